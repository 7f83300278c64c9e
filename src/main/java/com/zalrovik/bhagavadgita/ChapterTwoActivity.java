package com.zalrovik.bhagavadgita;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import b.b.c.k;

import app.verses.ui.ChapterTwoVerse1Fragment;
import app.verses.ui.ChapterTwoVerse2Fragment;
import app.verses.ui.ChapterTwoVerse3Fragment;
import app.verses.ui.ChapterTwoVerse4Fragment;
import app.verses.ui.ChapterTwoVerse5Fragment;
import app.verses.ui.ChapterTwoVerse6Fragment;
import app.verses.ui.ChapterTwoVerse7Fragment;
import app.verses.ui.ChapterTwoVerse8Fragment;
import app.verses.ui.ChapterTwoVerse9Fragment;
import app.verses.ui.ChapterTwoVerse10Fragment;
import app.verses.ui.ChapterTwoVerse11Fragment;
import app.verses.ui.ChapterTwoVerse12Fragment;
import app.verses.ui.ChapterTwoVerse13Fragment;
import app.verses.ui.ChapterTwoVerse14Fragment;
import app.verses.ui.ChapterTwoVerse15Fragment;
import app.verses.ui.ChapterTwoVerse16Fragment;
import app.verses.ui.ChapterTwoVerse17Fragment;
import app.verses.ui.ChapterTwoVerse18Fragment;
import app.verses.ui.ChapterTwoVerse19Fragment;
import app.verses.ui.ChapterTwoVerse20Fragment;
import app.verses.ui.ChapterTwoVerse21Fragment;
import app.verses.ui.ChapterTwoVerse22Fragment;
import app.verses.ui.ChapterTwoVerse23Fragment;
import app.verses.ui.ChapterTwoVerse24Fragment;
import app.verses.ui.ChapterTwoVerse25Fragment;
import app.verses.ui.ChapterTwoVerse26Fragment;
import app.verses.ui.ChapterTwoVerse27Fragment;
import app.verses.ui.ChapterTwoVerse28Fragment;
import app.verses.ui.ChapterTwoVerse29Fragment;
import app.verses.ui.ChapterTwoVerse30Fragment;
import app.verses.ui.ChapterTwoVerse31Fragment;
import app.verses.ui.ChapterTwoVerse32Fragment;
import app.verses.ui.ChapterTwoVerse33Fragment;
import app.verses.ui.ChapterTwoVerse34Fragment;
import app.verses.ui.ChapterTwoVerse35Fragment;
import app.verses.ui.ChapterTwoVerse36Fragment;
import app.verses.ui.ChapterTwoVerse37Fragment;
import app.verses.ui.ChapterTwoVerse38Fragment;
import app.verses.ui.ChapterTwoVerse39Fragment;
import app.verses.ui.ChapterTwoVerse40Fragment;
import app.verses.ui.ChapterTwoVerse41Fragment;
import app.verses.ui.ChapterTwoVerse42Fragment;
import app.verses.ui.ChapterTwoVerse43Fragment;
import app.verses.ui.ChapterTwoVerse44Fragment;
import app.verses.ui.ChapterTwoVerse45Fragment;
import app.verses.ui.ChapterTwoVerse46Fragment;
import app.verses.ui.ChapterTwoVerse47Fragment;
import app.verses.ui.ChapterTwoVerse48Fragment;
import app.verses.ui.ChapterTwoVerse49Fragment;
import app.verses.ui.ChapterTwoVerse50Fragment;
import app.verses.ui.ChapterTwoVerse51Fragment;
import app.verses.ui.ChapterTwoVerse52Fragment;
import app.verses.ui.ChapterTwoVerse53Fragment;
import app.verses.ui.ChapterTwoVerse54Fragment;
import app.verses.ui.ChapterTwoVerse55Fragment;
import app.verses.ui.ChapterTwoVerse56Fragment;
import app.verses.ui.ChapterTwoVerse57Fragment;
import app.verses.ui.ChapterTwoVerse58Fragment;
import app.verses.ui.ChapterTwoVerse59Fragment;
import app.verses.ui.ChapterTwoVerse60Fragment;
import app.verses.ui.ChapterTwoVerse61Fragment;
import app.verses.ui.ChapterTwoVerse62Fragment;
import app.verses.ui.ChapterTwoVerse63Fragment;
import app.verses.ui.ChapterTwoVerse64Fragment;
import app.verses.ui.ChapterTwoVerse65Fragment;
import app.verses.ui.ChapterTwoVerse66Fragment;
import app.verses.ui.ChapterTwoVerse67Fragment;
import app.verses.ui.ChapterTwoVerse68Fragment;
import app.verses.ui.ChapterTwoVerse69Fragment;
import app.verses.ui.ChapterTwoVerse70Fragment;
import app.verses.ui.ChapterTwoVerse71Fragment;
import app.verses.ui.ChapterTwoVerse72Fragment;
import app.verses.VersePagerAdapter;

import com.google.android.material.tabs.TabLayout;

/**
 * Screen for chapter two. Each of the 72 verse fragments keeps its audio state in static fields,
 * so this activity can pause one through its class name without holding a fragment instance.
 */
public class ChapterTwoActivity extends k {

    public String title;
    public int currentIndex;
    public int previousVerse;
    /**
     * Static, so the value is shared by every instance of this activity and outlives any single
     * instance while the process runs.
     */
    public static int activeChapter;
    public int languageCode;
    public boolean isPaused;
    public SharedPreferences preferences;
    public SharedPreferences.Editor prefsEditor;
    public VersePagerAdapter chapterAdapter;
    public TabLayout tabLayout;
    public LinearLayout controlsLayout;
    public String chapterName;
    public ViewPager viewPager;
    public String chapterTitle;
    public String chapterSubtitle;
    public int pageChangeCount = 0;
    public boolean isAutoPlay;
    public int scrollPosition;
    public int goToVerse;
    public int pushVerse;

    // Pauses the audio of the verse page with the given index, if it is playing.
    public final void stopPlayback(int index) {
        // index is the verse number, 1 to 72, not a zero-based page position. Any other value
        // matches no branch and the call does nothing. Branches come in two shapes: some fragments
        // expose their own pause method, and the rest are paused inline here.
        if (index==1) {
            // Inline pause pattern, repeated for several verses below. A player is paused only if
            // it exists and is playing, so calling this for an idle or never-started verse changes
            // nothing. After the pause, the fragment's static flag is cleared to match the player,
            // its hint label is shown again and its button goes back to the play icon.
            if (ChapterTwoVerse1Fragment.player != null && ChapterTwoVerse1Fragment.player.isPlaying()){
                ChapterTwoVerse1Fragment.player.pause();
                ChapterTwoVerse1Fragment.playing = false;
                TextView playLabel = ChapterTwoVerse1Fragment.playLabel;
                // The label is null-checked before it is made visible.
                if (playLabel != null)
                    playLabel.setVisibility(View.VISIBLE);
                ChapterTwoVerse1Fragment.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (index==2) {
            // The method names differ between fragments (pause, pausePlayback, pauseVerse), so a
            // rename in a fragment class must be matched in its branch here.
            ChapterTwoVerse2Fragment.pause();
        } else if (index==3) {
            if (ChapterTwoVerse3Fragment.mediaPlayer != null &&ChapterTwoVerse3Fragment.mediaPlayer.isPlaying()) {
                ChapterTwoVerse3Fragment.mediaPlayer.pause();
                ChapterTwoVerse3Fragment.isPlaying = false;
                TextView playTextView = ChapterTwoVerse3Fragment.playTextView;
                if (playTextView != null)
                    playTextView.setVisibility(View.VISIBLE);
                ChapterTwoVerse3Fragment.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (index==4) {
            ChapterTwoVerse4Fragment.pausePlayback();
        } else if (index==5) {
            ChapterTwoVerse5Fragment.pausePlayback();
        } else if (index==6) {
            if (ChapterTwoVerse6Fragment.mediaPlayer != null && ChapterTwoVerse6Fragment.mediaPlayer.isPlaying()) {
                ChapterTwoVerse6Fragment.mediaPlayer.pause();
                ChapterTwoVerse6Fragment.isPlaying = false;
                TextView playHintText = ChapterTwoVerse6Fragment.playHintText;
                if (playHintText != null)
                    playHintText.setVisibility(View.VISIBLE);
                ChapterTwoVerse6Fragment.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (index==7) {
            ChapterTwoVerse7Fragment.pausePlayback();
        } else if (index==8) {
            ChapterTwoVerse8Fragment.pausePlayback();
        } else if (index==9) {
            if (ChapterTwoVerse9Fragment.mediaPlayer != null && ChapterTwoVerse9Fragment.mediaPlayer.isPlaying()) {
                ChapterTwoVerse9Fragment.mediaPlayer.pause();
                // This fragment's flag is named playing, not isPlaying. Flag, label and button
                // names vary per verse, so each inline branch must use that fragment's own fields.
                ChapterTwoVerse9Fragment.playing = false;
                TextView playTextView = ChapterTwoVerse9Fragment.playTextView;
                if (playTextView != null)
                    playTextView.setVisibility(View.VISIBLE);
                ChapterTwoVerse9Fragment.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (index==10) {
            ChapterTwoVerse10Fragment.pausePlayback();
        } else if (index==11) {
            ChapterTwoVerse11Fragment.pausePlayback();
        } else if (index==12) {
            ChapterTwoVerse12Fragment.pausePlayback();
        } else if (index==13) {
            ChapterTwoVerse13Fragment.pausePlayback();
        } else if (index==14) {
            ChapterTwoVerse14Fragment.pausePlayback();
        } else if (index==15) {
            ChapterTwoVerse15Fragment.pause();
        } else if (index==16) {
            ChapterTwoVerse16Fragment.pausePlayback();
        } else if (index==17) {
            ChapterTwoVerse17Fragment.pausePlayback();
        } else if (index==18) {
            ChapterTwoVerse18Fragment.pausePlayback();
        } else if (index==19) {
            ChapterTwoVerse19Fragment.pausePlayback();
        } else if (index==20) {
            ChapterTwoVerse20Fragment.pausePlayback();
        } else if (index==21) {
            ChapterTwoVerse21Fragment.pausePlayback();
        } else if (index==22) {
            ChapterTwoVerse22Fragment.pausePlayback();
        } else if (index==23) {
            ChapterTwoVerse23Fragment.pausePlayback();
        } else if (index==24) {
            ChapterTwoVerse24Fragment.pausePlayback();
        } else if (index==25) {
            ChapterTwoVerse25Fragment.pausePlayback();
        } else if (index==26) {
            ChapterTwoVerse26Fragment.pausePlayback();
        } else if (index==27) {
            ChapterTwoVerse27Fragment.pausePlayback();
        } else if (index==28) {
            ChapterTwoVerse28Fragment.pausePlayback();
        } else if (index==29) {
            if (ChapterTwoVerse29Fragment.player != null && ChapterTwoVerse29Fragment.player.isPlaying()) {
                ChapterTwoVerse29Fragment.player.pause();
                ChapterTwoVerse29Fragment.isPlaying = false;
                TextView playTextView = ChapterTwoVerse29Fragment.playTextView;
                if (playTextView != null)
                    playTextView.setVisibility(View.VISIBLE);
                ChapterTwoVerse29Fragment.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (index==30) {
            ChapterTwoVerse30Fragment.pausePlayback();
        } else if (index==31) {
            ChapterTwoVerse31Fragment.pausePlayback();
        } else if (index==32) {
            ChapterTwoVerse32Fragment.pausePlayback();
        } else if (index==33) {
            ChapterTwoVerse33Fragment.pausePlayback();
        } else if (index==34) {
            if (ChapterTwoVerse34Fragment.mediaPlayer != null && ChapterTwoVerse34Fragment.mediaPlayer.isPlaying()) {
                ChapterTwoVerse34Fragment.mediaPlayer.pause();
                ChapterTwoVerse34Fragment.isPlaying = false;
                TextView playTextView = ChapterTwoVerse34Fragment.playTextView;
                if (playTextView != null)
                    playTextView.setVisibility(View.VISIBLE);
                ChapterTwoVerse34Fragment.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (index==35) {
            ChapterTwoVerse35Fragment.pausePlayback();
        } else if (index==36) {
            if (ChapterTwoVerse36Fragment.mediaPlayer != null && ChapterTwoVerse36Fragment.mediaPlayer.isPlaying()) {
                ChapterTwoVerse36Fragment.mediaPlayer.pause();
                ChapterTwoVerse36Fragment.isPlaying = false;
                TextView playLabel = ChapterTwoVerse36Fragment.playLabel;
                if (playLabel != null)
                    playLabel.setVisibility(View.VISIBLE);
                ChapterTwoVerse36Fragment.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (index==37) {
            ChapterTwoVerse37Fragment.pausePlayback();
        } else if (index==38) {
            ChapterTwoVerse38Fragment.pausePlayback();
        } else if (index==39) {
            if (ChapterTwoVerse39Fragment.mediaPlayer != null &&ChapterTwoVerse39Fragment.mediaPlayer.isPlaying()) {
                ChapterTwoVerse39Fragment.mediaPlayer.pause();
                ChapterTwoVerse39Fragment.playing = false;
                TextView playLabel = ChapterTwoVerse39Fragment.playLabel;
                if (playLabel != null)
                    playLabel.setVisibility(View.VISIBLE);
                ChapterTwoVerse39Fragment.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (index==40) {
            if (ChapterTwoVerse40Fragment.mediaPlayer != null &&ChapterTwoVerse40Fragment.mediaPlayer.isPlaying()) {
                ChapterTwoVerse40Fragment.mediaPlayer.pause();
                ChapterTwoVerse40Fragment.isPlaying = false;
                TextView playText = ChapterTwoVerse40Fragment.playText;
                if (playText != null)
                    playText.setVisibility(View.VISIBLE);
                ChapterTwoVerse40Fragment.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (index==41) {
            if (ChapterTwoVerse41Fragment.player != null && ChapterTwoVerse41Fragment.player.isPlaying()) {
                ChapterTwoVerse41Fragment.player.pause();
                ChapterTwoVerse41Fragment.isPlaying = false;
                TextView playLabelView = ChapterTwoVerse41Fragment.playLabelView;
                if (playLabelView != null)
                    playLabelView.setVisibility(View.VISIBLE);
                ChapterTwoVerse41Fragment.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (index==42) {
            if (ChapterTwoVerse42Fragment.mediaPlayer != null && ChapterTwoVerse42Fragment.mediaPlayer.isPlaying()) {
                ChapterTwoVerse42Fragment.mediaPlayer.pause();
                ChapterTwoVerse42Fragment.playing = false;
                TextView playTextView = ChapterTwoVerse42Fragment.playTextView;
                if (playTextView != null)
                    playTextView.setVisibility(View.VISIBLE);
                ChapterTwoVerse42Fragment.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (index==43) {
            // Verse 43 names its method pauseVerse.
            ChapterTwoVerse43Fragment.pauseVerse();
        } else if (index==44) {
            ChapterTwoVerse44Fragment.pausePlayback();
        } else if (index==45) {
            ChapterTwoVerse45Fragment.pausePlayback();
        } else if (index==46) {
            ChapterTwoVerse46Fragment.pausePlayback();
        } else if (index==47) {
            ChapterTwoVerse47Fragment.pausePlayback();
        } else if (index==48) {
            ChapterTwoVerse48Fragment.pausePlayback();
        } else if (index==49) {
            ChapterTwoVerse49Fragment.pausePlayback();
        } else if (index==50) {
            ChapterTwoVerse50Fragment.pausePlayback();
        } else if (index==51) {
            ChapterTwoVerse51Fragment.pausePlayback();
        } else if (index==52) {
            if (ChapterTwoVerse52Fragment.mediaPlayer != null && ChapterTwoVerse52Fragment.mediaPlayer.isPlaying()) {
                ChapterTwoVerse52Fragment.mediaPlayer.pause();
                ChapterTwoVerse52Fragment.isPlaying = false;
                TextView playText = ChapterTwoVerse52Fragment.playText;
                if (playText != null)
                    playText.setVisibility(View.VISIBLE);
                ChapterTwoVerse52Fragment.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (index==53) {
            if (ChapterTwoVerse53Fragment.mediaPlayer != null && ChapterTwoVerse53Fragment.mediaPlayer.isPlaying()) {
                ChapterTwoVerse53Fragment.mediaPlayer.pause();
                ChapterTwoVerse53Fragment.isPlaying = false;
                TextView playTextView = ChapterTwoVerse53Fragment.playTextView;
                if (playTextView != null)
                    playTextView.setVisibility(View.VISIBLE);
                ChapterTwoVerse53Fragment.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (index==54) {
            if (ChapterTwoVerse54Fragment.mediaPlayer != null && ChapterTwoVerse54Fragment.mediaPlayer.isPlaying()) {
                ChapterTwoVerse54Fragment.mediaPlayer.pause();
                // Verse 54 keeps its flag in isVersePlaying.
                ChapterTwoVerse54Fragment.isVersePlaying = false;
                TextView playTextView = ChapterTwoVerse54Fragment.playTextView;
                if (playTextView != null)
                    playTextView.setVisibility(View.VISIBLE);
                ChapterTwoVerse54Fragment.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (index==55) {
            ChapterTwoVerse55Fragment.pausePlayback();
        } else if (index==56) {
            ChapterTwoVerse56Fragment.pausePlayback();
        } else if (index==57) {
            ChapterTwoVerse57Fragment.pausePlayback();
        } else if (index==58) {
            ChapterTwoVerse58Fragment.pausePlayback();
        } else if (index==59) {
            ChapterTwoVerse59Fragment.pausePlayback();
        } else if (index==60) {
            ChapterTwoVerse60Fragment.pausePlayback();
        } else if (index==61) {
            ChapterTwoVerse61Fragment.pausePlayback();
        } else if (index==62) {
            ChapterTwoVerse62Fragment.pausePlayback();
        } else if (index==63) {
            ChapterTwoVerse63Fragment.pausePlayback();
        } else if (index==64) {
            ChapterTwoVerse64Fragment.pausePlayback();
        } else if (index==65) {
            if (ChapterTwoVerse65Fragment.mediaPlayer != null && ChapterTwoVerse65Fragment.mediaPlayer.isPlaying()) {
                ChapterTwoVerse65Fragment.mediaPlayer.pause();
                ChapterTwoVerse65Fragment.playing = false;
                TextView playTextView = ChapterTwoVerse65Fragment.playTextView;
                if (playTextView != null)
                    playTextView.setVisibility(View.VISIBLE);
                // Verse 65's button field is playVerseButton rather than playButton.
                ChapterTwoVerse65Fragment.playVerseButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (index==66) {
            ChapterTwoVerse66Fragment.pause();
        } else if (index==67) {
            ChapterTwoVerse67Fragment.pausePlayback();
        } else if (index==68) {
            ChapterTwoVerse68Fragment.pausePlayback();
        } else if (index==69) {
            if (ChapterTwoVerse69Fragment.mediaPlayer != null && ChapterTwoVerse69Fragment.mediaPlayer.isPlaying()) {
                ChapterTwoVerse69Fragment.mediaPlayer.pause();
                ChapterTwoVerse69Fragment.isPlaying = false;
                TextView playTextView = ChapterTwoVerse69Fragment.playTextView;
                if (playTextView != null)
                    playTextView.setVisibility(View.VISIBLE);
                ChapterTwoVerse69Fragment.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (index==70) {
            ChapterTwoVerse70Fragment.pausePlayback();
        } else if (index==71) {
            ChapterTwoVerse71Fragment.pausePlayback();
        } else if (index==72) {
            if (ChapterTwoVerse72Fragment.mediaPlayer != null && ChapterTwoVerse72Fragment.mediaPlayer.isPlaying()) {
                ChapterTwoVerse72Fragment.mediaPlayer.pause();
                ChapterTwoVerse72Fragment.isPlaying = false;
                TextView playHintText = ChapterTwoVerse72Fragment.playHintText;
                if (playHintText != null)
                    playHintText.setVisibility(View.VISIBLE);
                ChapterTwoVerse72Fragment.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        }
    }
    /**
     * super.onBackPressed() is not called, so the platform's default back handling does not run
     * from this method itself.
     */
    @Override
    public void onBackPressed() {
        ActivityUtils.prepareExit();

        // The current tab is saved only when goToVerse or pushVerse equals exactly 80. With any
        // other value, the position is not stored on this path. Saving happens before audio is
        // paused and the verse window is loaded.
        if(goToVerse==80||pushVerse==80)
            saveCurrentTab(currentIndex);
        // currentIndex is passed as a verse number. If it is 0 or above 72, no audio is paused.
        stopPlayback(currentIndex);
        loadVerseWindow();
        // getBoolean returns false when the key was never written, so MainActivity is started only
        // when true has been stored under IsNotificationOpened. preferences must already be
        // assigned by the time back is pressed, or this line throws a NullPointerException.
        if(preferences.getBoolean("IsNotificationOpened",false))
        {Intent i = new Intent(this,MainActivity.class);
            startActivity(i);}
    }
}
