package com.zalrovik.bhagavadgita;

import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import b.b.c.k;

import app.verses.ChapterVersesFragment7;
import app.verses.ChapterVersesFragment8;
import app.verses.VerseFragment4;
import app.verses.ChapterVersesFragment27;
import app.verses.VerseAudioFragment3;
import app.verses.ChapterVerseFragment2;
import app.verses.VersesFragment;
import app.verses.ChapterVersesFragment44;
import app.verses.ChapterVersesFragment46;
import app.verses.ChapterVersesFragment74;
import app.verses.ChapterVersesFragment75;
import app.verses.VersePlayerFragment49;
import app.verses.VersePagerAdapter;
import app.verses.VersePlayerFragment58;
import app.verses.VersePlayerFragment59;
import app.verses.VersePlayerFragment70;
import app.verses.ChapterVersesFragment127;
import app.verses.ChapterVersesFragment149;
import app.verses.VersePlayerFragment84;
import app.verses.VersePlayerFragment101;
import app.verses.ChapterVersesFragment170;
import app.verses.ChapterVersesFragment189;
import app.verses.ChapterVersesFragment191;
import app.verses.ChapterVersesFragment214;
import app.verses.ChapterVersesFragment216;
import app.verses.ChapterVersesFragment217;
import app.verses.VerseAudioFragment18;
import app.verses.ChapterVersesFragment244;
import app.verses.VersePlayerFragment147;
import app.verses.ChapterVersesFragment269;
import app.verses.ChapterVersesFragment271;
import app.verses.ChapterVersesFragment272;
import app.verses.VersePlayerFragment169;
import app.verses.ChapterVersesFragment298;
import app.verses.ChapterVersesFragment300;

import com.google.android.material.tabs.TabLayout;

/**
 * Activity that pauses the verse audio chosen by its chapter value on back press and, depending on
 * a stored preference, opens MainActivity.
 */
public class ChapterThirteenActivity extends k {
  /**
   * Static, so one value is shared by every instance of this activity rather than kept per screen.
   */
  public static int batchIndex;
  public ViewPager viewPager;
  public VersePagerAdapter adapter;
  public int pendingMenuCode;
  public int chapter;
  public String verseTitle;
  public boolean isAudioPlaying;
  public int initialVerse;
  public SharedPreferences prefs;
  public SharedPreferences.Editor editor;
  public boolean isAutoPlayEnabled;
  public LinearLayout contentLayout;
  public int language;
  public int goToVerse;
  public int pushVerse;
  public String sanskritText;
  public String appLink;
  public String chapterTitle;
  public TabLayout tabLayout;
  public int tabSelectCount = 0;

  // Pauses the verse audio of the fragment matching the given index and restores its play button.
  public final void pauseVersePlayer(int mp) {
    // Each index from 1 to 34 maps to exactly one fragment's player. Any other value, including 0
    // or a negative number, falls through every branch and nothing is paused. The players and
    // views are read from static fields, so this needs no fragment instance but only reaches
    // whatever those fields hold at the time of the call.
    if (mp == 1) {
      // Field names differ between fragments (mediaPlayer or player; isPlaying, playing,
      // isVersePlaying or isPlayingVerse), so each branch names its own fields instead of sharing
      // one code path.
      MediaPlayer mediaPlayer1 = VersePlayerFragment70.mediaPlayer;
      // Pausing happens only when a player exists and is currently playing. A null, stopped or
      // already paused player leaves the flag, label and button untouched, so a repeated call has
      // no further effect.
      if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
        VersePlayerFragment70.mediaPlayer.pause();
        // The flag, label and button are updated in the same step as the pause so the fragment's
        // shown state matches the paused player.
        VersePlayerFragment70.isPlaying = false;
        TextView textView1 = VersePlayerFragment70.playTextView;
        // The label is null-checked before use, but the button is used directly, so it must be
        // assigned whenever this fragment's player is playing.
        if (textView1 != null) textView1.setVisibility(View.VISIBLE);
        VersePlayerFragment70.playButton.setBackgroundResource(R.drawable.ic_play);
      }
    } else if (mp == 2) {
      MediaPlayer mediaPlayer2 = VersePlayerFragment49.player;
      if (mediaPlayer2 != null && mediaPlayer2.isPlaying()) {
        VersePlayerFragment49.player.pause();
        VersePlayerFragment49.isVersePlaying = false;
        TextView textView2 = VersePlayerFragment49.playTextView;
        if (textView2 != null) textView2.setVisibility(View.VISIBLE);
        VersePlayerFragment49.playButton.setBackgroundResource(R.drawable.ic_play);
      }
    } else if (mp == 3) {
      MediaPlayer mediaPlayer3 = VersePlayerFragment59.mediaPlayer;
      if (mediaPlayer3 != null && mediaPlayer3.isPlaying()) {
        VersePlayerFragment59.mediaPlayer.pause();
        VersePlayerFragment59.playing = false;
        TextView textView3 = VersePlayerFragment59.playLabelView;
        if (textView3 != null) textView3.setVisibility(View.VISIBLE);
        VersePlayerFragment59.playButton.setBackgroundResource(R.drawable.ic_play);
      }
    } else if (mp == 4) {
      MediaPlayer mediaPlayer4 = ChapterVersesFragment27.mediaPlayer;
      if (mediaPlayer4 != null && mediaPlayer4.isPlaying()) {
        ChapterVersesFragment27.mediaPlayer.pause();
        ChapterVersesFragment27.isPlaying = false;
        TextView textView4 = ChapterVersesFragment27.playText;
        if (textView4 != null) textView4.setVisibility(View.VISIBLE);
        ChapterVersesFragment27.playButton.setBackgroundResource(R.drawable.ic_play);
      }
    } else if (mp == 5) {
      MediaPlayer mediaPlayer5 = ChapterVersesFragment7.mediaPlayer;
      if (mediaPlayer5 != null && mediaPlayer5.isPlaying()) {
        ChapterVersesFragment7.mediaPlayer.pause();
        ChapterVersesFragment7.playing = false;
        TextView textView5 = ChapterVersesFragment7.playText;
        if (textView5 != null) textView5.setVisibility(View.VISIBLE);
        ChapterVersesFragment7.playVerseButton.setBackgroundResource(R.drawable.ic_play);
      }
    } else if (mp == 6) {
      MediaPlayer mediaPlayer6 = ChapterVersesFragment189.mediaPlayer;
      if (mediaPlayer6 != null && mediaPlayer6.isPlaying()) {
        ChapterVersesFragment189.mediaPlayer.pause();
        ChapterVersesFragment189.isPlaying = false;
        TextView textView6 = ChapterVersesFragment189.playText;
        if (textView6 != null) textView6.setVisibility(View.VISIBLE);
        ChapterVersesFragment189.playVerseButton.setBackgroundResource(R.drawable.ic_play);
      }
    } else if (mp == 7) {
      MediaPlayer mediaPlayer7 = ChapterVersesFragment149.mediaPlayer;
      if (mediaPlayer7 != null && mediaPlayer7.isPlaying()) {
        ChapterVersesFragment149.mediaPlayer.pause();
        ChapterVersesFragment149.isPlayingVerse = false;
        TextView textView7 = ChapterVersesFragment149.playTextView;
        if (textView7 != null) textView7.setVisibility(View.VISIBLE);
        ChapterVersesFragment149.playButton.setBackgroundResource(R.drawable.ic_play);
      }
    } else if (mp == 8) {
      MediaPlayer mediaPlayer8 = ChapterVersesFragment214.mediaPlayer;
      if (mediaPlayer8 != null && mediaPlayer8.isPlaying()) {
        ChapterVersesFragment214.mediaPlayer.pause();
        ChapterVersesFragment214.isVersePlaying = false;
        TextView textView8 = ChapterVersesFragment214.playTextView;
        if (textView8 != null) textView8.setVisibility(View.VISIBLE);
        ChapterVersesFragment214.playVerseButton.setBackgroundResource(R.drawable.ic_play);
      }
    } else if (mp == 9) {
      MediaPlayer mediaPlayer9 = ChapterVersesFragment74.mediaPlayer;
      if (mediaPlayer9 != null && mediaPlayer9.isPlaying()) {
        ChapterVersesFragment74.mediaPlayer.pause();
        ChapterVersesFragment74.playing = false;
        TextView textView9 = ChapterVersesFragment74.playTextView;
        if (textView9 != null) textView9.setVisibility(View.VISIBLE);
        ChapterVersesFragment74.playVerseButton.setBackgroundResource(R.drawable.ic_play);
      }
    } else if (mp == 10) {
      MediaPlayer mediaPlayer10 = ChapterVersesFragment244.mediaPlayer;
      if (mediaPlayer10 != null && mediaPlayer10.isPlaying()) {
        ChapterVersesFragment244.mediaPlayer.pause();
        ChapterVersesFragment244.playing = false;
        TextView textView10 = ChapterVersesFragment244.playText;
        if (textView10 != null) textView10.setVisibility(View.VISIBLE);
        ChapterVersesFragment244.playButton.setBackgroundResource(R.drawable.ic_play);
      }
    } else if (mp == 11) {
      MediaPlayer mediaPlayer11 = ChapterVersesFragment269.mediaPlayer;
      if (mediaPlayer11 != null && mediaPlayer11.isPlaying()) {
        ChapterVersesFragment269.mediaPlayer.pause();
        ChapterVersesFragment269.isPlaying = false;
        TextView textView11 = ChapterVersesFragment269.playTextView;
        if (textView11 != null) textView11.setVisibility(View.VISIBLE);
        ChapterVersesFragment269.playButton.setBackgroundResource(R.drawable.ic_play);
      }
    } else if (mp == 12) {
      MediaPlayer mediaPlayer12 = ChapterVersesFragment127.mediaPlayer;
      if (mediaPlayer12 != null && mediaPlayer12.isPlaying()) {
        ChapterVersesFragment127.mediaPlayer.pause();
        ChapterVersesFragment127.isVersePlaying = false;
        TextView textView12 = ChapterVersesFragment127.playTextView;
        if (textView12 != null) textView12.setVisibility(View.VISIBLE);
        ChapterVersesFragment127.playVerseButton.setBackgroundResource(R.drawable.ic_play);
      }
    } else if (mp == 13) {
      MediaPlayer mediaPlayer13 = ChapterVersesFragment271.mediaPlayer;
      if (mediaPlayer13 != null && mediaPlayer13.isPlaying()) {
        ChapterVersesFragment271.mediaPlayer.pause();
        ChapterVersesFragment271.isPlaying = false;
        TextView textView13 = ChapterVersesFragment271.playTextView;
        if (textView13 != null) textView13.setVisibility(View.VISIBLE);
        ChapterVersesFragment271.playButton.setBackgroundResource(R.drawable.ic_play);
      }
    } else if (mp == 14) {
      MediaPlayer mediaPlayer14 = VersesFragment.mediaPlayer;
      if (mediaPlayer14 != null && mediaPlayer14.isPlaying()) {
        VersesFragment.mediaPlayer.pause();
        VersesFragment.isPlaying = false;
        TextView textView14 = VersesFragment.playLabel;
        if (textView14 != null) textView14.setVisibility(View.VISIBLE);
        VersesFragment.playButton.setBackgroundResource(R.drawable.ic_play);
      }
    } else if (mp == 15) {
      MediaPlayer mediaPlayer15 = VersePlayerFragment169.mediaPlayer;
      if (mediaPlayer15 != null && mediaPlayer15.isPlaying()) {
        VersePlayerFragment169.mediaPlayer.pause();
        VersePlayerFragment169.isPlaying = false;
        TextView textView15 = VersePlayerFragment169.playTextView;
        if (textView15 != null) textView15.setVisibility(View.VISIBLE);
        VersePlayerFragment169.playButton.setBackgroundResource(R.drawable.ic_play);
      }
    } else if (mp == 16) {
      MediaPlayer mediaPlayer16 = ChapterVersesFragment216.mediaPlayer;
      if (mediaPlayer16 != null && mediaPlayer16.isPlaying()) {
        ChapterVersesFragment216.mediaPlayer.pause();
        ChapterVersesFragment216.isPlaying = false;
        TextView textView16 = ChapterVersesFragment216.playTextView;
        if (textView16 != null) textView16.setVisibility(View.VISIBLE);
        ChapterVersesFragment216.playButton.setBackgroundResource(R.drawable.ic_play);
      }
    } else if (mp == 17) {
      // Index 17 hands the pause to the fragment's own pausePlayback instead of changing its
      // fields here, so any null or playing checks are that method's.
      VersePlayerFragment101.pausePlayback();
    } else if (mp == 18) {
      MediaPlayer mediaPlayer18 = VerseAudioFragment18.mediaPlayer;
      if (mediaPlayer18 != null && mediaPlayer18.isPlaying()) {
        VerseAudioFragment18.mediaPlayer.pause();
        VerseAudioFragment18.isPlaying = false;
        TextView textView18 = VerseAudioFragment18.playTextView;
        if (textView18 != null) textView18.setVisibility(View.VISIBLE);
        VerseAudioFragment18.playVerseButton.setBackgroundResource(R.drawable.ic_play);
      }
    } else if (mp == 19) {
      MediaPlayer mediaPlayer19 = VersePlayerFragment58.mediaPlayer;
      if (mediaPlayer19 != null && mediaPlayer19.isPlaying()) {
        VersePlayerFragment58.mediaPlayer.pause();
        VersePlayerFragment58.playing = false;
        TextView textView19 = VersePlayerFragment58.playTextView;
        if (textView19 != null) textView19.setVisibility(View.VISIBLE);
        VersePlayerFragment58.playButton.setBackgroundResource(R.drawable.ic_play);
      }
    } else if (mp == 20) {
      MediaPlayer mediaPlayer20 = VersePlayerFragment84.mediaPlayer;
      if (mediaPlayer20 != null && mediaPlayer20.isPlaying()) {
        VersePlayerFragment84.mediaPlayer.pause();
        VersePlayerFragment84.playing = false;
        TextView textView20 = VersePlayerFragment84.playTextView;
        if (textView20 != null) textView20.setVisibility(View.VISIBLE);
        VersePlayerFragment84.playButton.setBackgroundResource(R.drawable.ic_play);
      }
    } else if (mp == 21) {
      MediaPlayer mediaPlayer21 = ChapterVersesFragment272.mediaPlayer;
      if (mediaPlayer21 != null && mediaPlayer21.isPlaying()) {
        ChapterVersesFragment272.mediaPlayer.pause();
        ChapterVersesFragment272.playing = false;
        TextView textView21 = ChapterVersesFragment272.playText;
        if (textView21 != null) textView21.setVisibility(View.VISIBLE);
        ChapterVersesFragment272.playVerseButton.setBackgroundResource(R.drawable.ic_play);
      }
    } else if (mp == 22) {
      MediaPlayer mediaPlayer22 = ChapterVersesFragment46.mediaPlayer;
      if (mediaPlayer22 != null && mediaPlayer22.isPlaying()) {
        ChapterVersesFragment46.mediaPlayer.pause();
        ChapterVersesFragment46.isPlaying = false;
        TextView textView22 = ChapterVersesFragment46.playText;
        if (textView22 != null) textView22.setVisibility(View.VISIBLE);
        ChapterVersesFragment46.playButton.setBackgroundResource(R.drawable.ic_play);
      }
    } else if (mp == 23) {
      MediaPlayer mediaPlayer23 = ChapterVerseFragment2.mediaPlayer;
      if (mediaPlayer23 != null && mediaPlayer23.isPlaying()) {
        ChapterVerseFragment2.mediaPlayer.pause();
        ChapterVerseFragment2.isPlaying = false;
        TextView textView23 = ChapterVerseFragment2.playTextView;
        if (textView23 != null) textView23.setVisibility(View.VISIBLE);
        ChapterVerseFragment2.playButton.setBackgroundResource(R.drawable.ic_play);
      }
    } else if (mp == 24) {
      MediaPlayer mediaPlayer24 = ChapterVersesFragment217.mediaPlayer;
      if (mediaPlayer24 != null && mediaPlayer24.isPlaying()) {
        ChapterVersesFragment217.mediaPlayer.pause();
        ChapterVersesFragment217.isPlaying = false;
        TextView textView24 = ChapterVersesFragment217.playLabel;
        if (textView24 != null) textView24.setVisibility(View.VISIBLE);
        ChapterVersesFragment217.playButton.setBackgroundResource(R.drawable.ic_play);
      }
    } else if (mp == 25) {
      MediaPlayer mediaPlayer25 = ChapterVersesFragment191.mediaPlayer;
      if (mediaPlayer25 != null && mediaPlayer25.isPlaying()) {
        ChapterVersesFragment191.mediaPlayer.pause();
        ChapterVersesFragment191.playing = false;
        TextView textView25 = ChapterVersesFragment191.playText;
        if (textView25 != null) textView25.setVisibility(View.VISIBLE);
        ChapterVersesFragment191.playButton.setBackgroundResource(R.drawable.ic_play);
      }
    } else if (mp == 26) {
      MediaPlayer mediaPlayer26 = VerseFragment4.player;
      if (mediaPlayer26 != null && mediaPlayer26.isPlaying()) {
        VerseFragment4.player.pause();
        VerseFragment4.playing = false;
        TextView textView26 = VerseFragment4.playTextView;
        if (textView26 != null) textView26.setVisibility(View.VISIBLE);
        VerseFragment4.playButton.setBackgroundResource(R.drawable.ic_play);
      }
    } else if (mp == 27) {
      MediaPlayer mediaPlayer27 = ChapterVersesFragment300.mediaPlayer;

      if (mediaPlayer27 != null && mediaPlayer27.isPlaying()) {
        ChapterVersesFragment300.mediaPlayer.pause();
        ChapterVersesFragment300.playing = false;
        TextView textView27 = ChapterVersesFragment300.playText;
        if (textView27 != null) textView27.setVisibility(View.VISIBLE);
        ChapterVersesFragment300.playButton.setBackgroundResource(R.drawable.ic_play);
      }
    } else if (mp == 28) {
      // Like index 17, this delegates to the fragment's own pausePlayback.
      ChapterVersesFragment170.pausePlayback();
    } else if (mp == 29) {
      // Delegates to the fragment's own pausePlayback, as for indexes 17 and 28.
      VersePlayerFragment147.pausePlayback();
    } else if (mp == 30) {
      MediaPlayer mediaPlayer30 = ChapterVersesFragment298.mediaPlayer;
      if (mediaPlayer30 != null && mediaPlayer30.isPlaying()) {
        ChapterVersesFragment298.mediaPlayer.pause();
        ChapterVersesFragment298.playing = false;
        TextView textView30 = ChapterVersesFragment298.playTextView;
        if (textView30 != null) textView30.setVisibility(View.VISIBLE);
        ChapterVersesFragment298.playButton.setBackgroundResource(R.drawable.ic_play);
      }
    } else if (mp == 31) {
      MediaPlayer mediaPlayer31 = VerseAudioFragment3.mediaPlayer;
      if (mediaPlayer31 != null && mediaPlayer31.isPlaying()) {
        VerseAudioFragment3.mediaPlayer.pause();
        VerseAudioFragment3.isPlaying = false;
        TextView textView31 = VerseAudioFragment3.playTextView;
        if (textView31 != null) textView31.setVisibility(View.VISIBLE);
        VerseAudioFragment3.playVerseButton.setBackgroundResource(R.drawable.ic_play);
      }
    } else if (mp == 32) {
      // Delegates to the fragment's own pausePlayback, as for indexes 17, 28 and 29.
      ChapterVersesFragment75.pausePlayback();
    } else if (mp == 33) {
      MediaPlayer mediaPlayer33 = ChapterVersesFragment44.mediaPlayer;
      if (mediaPlayer33 != null && mediaPlayer33.isPlaying()) {
        ChapterVersesFragment44.mediaPlayer.pause();
        ChapterVersesFragment44.playing = false;
        TextView textView33 = ChapterVersesFragment44.playText;
        if (textView33 != null) textView33.setVisibility(View.VISIBLE);
        ChapterVersesFragment44.playButton.setBackgroundResource(R.drawable.ic_play);
      }
    } else if (mp == 34) {
      MediaPlayer mediaPlayer34 = ChapterVersesFragment8.mediaPlayer;
      if (mediaPlayer34 != null && mediaPlayer34.isPlaying()) {
        ChapterVersesFragment8.mediaPlayer.pause();
        ChapterVersesFragment8.playing = false;
        TextView textView34 = ChapterVersesFragment8.playTextView;
        if (textView34 != null) textView34.setVisibility(View.VISIBLE);
        ChapterVersesFragment8.playButton.setBackgroundResource(R.drawable.ic_play);
      }
    }


  }


  /**
   * Runs in a fixed order: clear pending state, save the tab when required, pause this chapter's
   * audio, reset the batch, then open MainActivity only when the stored flag is set.
   */
  @Override public void onBackPressed() {
    ActivityUtils.clearPending();
    // The tab is saved only when goToVerse or pushVerse equals 80. Any other pair of values skips
    // saving.
    if (goToVerse == 80 || pushVerse == 80) {
      saveCurrentTab(chapter);
    }
    // chapter is also used as the player index, so only values 1 to 34 pause anything. For
    // example, chapter 13 pauses ChapterVersesFragment271's player, and chapter 0 pauses nothing.
    pauseVersePlayer(chapter);
    initBatch();
    // prefs must be assigned before a back press, because it is read without a null check. If the
    // "IsNotificationOpened" key is missing, it counts as false and MainActivity is not started.
    if (prefs.getBoolean("IsNotificationOpened", false)) {
      final Intent intent = new Intent(ChapterThirteenActivity.this, MainActivity.class);
      // Pausing and the batch reset have already run at this point, so they happen whether or not
      // MainActivity is opened.
      startActivity(intent);
    }
  }
}
