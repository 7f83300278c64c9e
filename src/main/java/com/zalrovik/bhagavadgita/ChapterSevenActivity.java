package com.zalrovik.bhagavadgita;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import b.b.c.k;

import app.verses.ChapterVersesFragment3;
import app.verses.ChapterVersesFragment4;
import app.verses.VersePlayerFragment18;
import app.verses.VerseFragment11;
import app.verses.VerseFragment22;
import app.verses.VersePlayerFragment33;
import app.verses.ChapterVersesFragment68;
import app.verses.VersePlayerFragment47;
import app.verses.VersePagerAdapter;
import app.verses.VerseAudioFragment6;
import app.verses.ChapterVersesFragment99;
import app.verses.ChapterVerseFragment5;
import app.verses.VerseAudioFragment9;
import app.verses.ChapterVersesFragment120;
import app.verses.ChapterVersesFragment121;
import app.verses.ChapterVersesFragment145;
import app.verses.ChapterVerseFragment7;
import app.verses.ChapterVersesFragment146;
import app.verses.VerseFragment47;
import app.verses.ChapterVersesFragment166;
import app.verses.ChapterVersesFragment167;
import app.verses.VersePlayerFragment119;
import app.verses.VersePlayerFragment120;
import app.verses.ChapterVersesFragment210;
import app.verses.ChapterSevenVerseFragment;
import app.verses.ChapterVersesFragment238;
import app.verses.Chapter7VerseFragment;
import app.verses.VerseFragment66;
import app.verses.VersePlayerFragment159;
import app.verses.ChapterVersesFragment294;
import app.verses.ChapterSevenVerse25Fragment;

import com.google.android.material.tabs.TabLayout;

/**
 * Verse screen for chapter seven. It holds a tab layout, a view pager with its adapter and the
 * preferences it reads on back press, and pauses any verse audio before leaving.
 */
public class ChapterSevenActivity extends k {


    public TabLayout tabLayout;
    /**
     * Static, so the value is shared by every instance of this activity and outlives a single
     * instance while the process lives.
     */
    public static int currentPage=0;
    public SharedPreferences prefs;
    public SharedPreferences.Editor editorPrefs;

    public String favKey;

    public boolean isFavorite;

    public int language;
    public int prevLesson;
    public int goToVerse;
    public int goToSubVerse;
    public int pushVerse;
    public int lastVerse;

    public boolean nightMode;

    public ViewPager pager;

    public VersePagerAdapter pagerAdapter;
    /**
     * Starts at zero for every new instance, unlike currentPage.
     */
    public int pageChangeCount = 0;

    public LinearLayout touchLayout;

    public String verseText;
    public String explanationText;

    public String chapterTitle;


    // Pauses the audio of the fragment that belongs to the given lesson, if it is playing.
    public final void pauseVerseAudio(int lesson)
    {
        // Lesson numbers map to fragment classes in a fixed order that does not follow the class
        // names. A value outside 1 to 30 matches no case and nothing is paused. Each fragment
        // keeps its player and views in static fields, so this acts on class state, not on a
        // fragment instance.
        switch (lesson){

            case 1:
                // Checked first because calling isPlaying on a null player would throw.
                if(ChapterVersesFragment3.mediaPlayer!=null){
                    // Only a playing player is paused, so a stopped or already paused one is left
                    // untouched and the views keep their state.
                    if(ChapterVersesFragment3.mediaPlayer.isPlaying()){
                        ChapterVersesFragment3.mediaPlayer.pause();
                        // The flag is cleared together with the pause so the fragment's own state
                        // matches the player when its button is next pressed.
                        ChapterVersesFragment3.isAudioPlaying= false;
                        // The hint view may be null and is checked. The play button is not
                        // checked, so it must be set whenever this player is playing.
                        if (ChapterVersesFragment3.playTextView != null) {
                            ChapterVersesFragment3.playTextView.setVisibility(View.VISIBLE);
                        }
                        // Shows the play icon again so the button offers to resume.
                        ChapterVersesFragment3.playButton.setBackgroundResource(R.drawable.ic_play);
                    }
                }
                break;

            case 2:
                if(ChapterVersesFragment167.mediaPlayer!=null){
                    if(ChapterVersesFragment167.mediaPlayer.isPlaying()){
                        ChapterVersesFragment167.mediaPlayer.pause();
                        ChapterVersesFragment167.playing = false;
                        if(ChapterVersesFragment167.playText!=null){
                            ChapterVersesFragment167.playText.setVisibility(View.VISIBLE);
                        }
                        ChapterVersesFragment167.playButton.setBackgroundResource(R.drawable.ic_play);
                    }
                }
                break;

            case 3:
                if(VersePlayerFragment120.mediaPlayer!=null){
                    if(VersePlayerFragment120.mediaPlayer.isPlaying()){
                        VersePlayerFragment120.mediaPlayer.pause();
                        VersePlayerFragment120.playing = false;
                        if(VersePlayerFragment120.playTextView !=null){
                            VersePlayerFragment120.playTextView.setVisibility(View.VISIBLE);
                        }
                        VersePlayerFragment120.playButton.setBackgroundResource(R.drawable.ic_play);
                    }
                }
                break;

            case 4:
                if(ChapterVersesFragment210.mediaPlayer!=null){
                    if(ChapterVersesFragment210.mediaPlayer.isPlaying()){
                        ChapterVersesFragment210.mediaPlayer.pause();
                        ChapterVersesFragment210.isPlaying = false;
                        if(ChapterVersesFragment210.playText!=null){
                            ChapterVersesFragment210.playText.setVisibility(View.VISIBLE);
                        }
                        ChapterVersesFragment210.playButton.setBackgroundResource(R.drawable.ic_play);
                    }
                }
                break;


            case 5:
                if(VersePlayerFragment119.mediaPlayer!=null){
                    if(VersePlayerFragment119.mediaPlayer.isPlaying()){
                        VersePlayerFragment119.mediaPlayer.pause();
                        VersePlayerFragment119.playing = false;
                        if(VersePlayerFragment119.playText!=null){
                            VersePlayerFragment119.playText.setVisibility(View.VISIBLE);
                        }
                        VersePlayerFragment119.playButton.setBackgroundResource(R.drawable.ic_play);
                    }
                }
                break;


            case 6:
                if(ChapterVersesFragment68.mediaPlayer!=null){
                    if(ChapterVersesFragment68.mediaPlayer.isPlaying()){
                        ChapterVersesFragment68.mediaPlayer.pause();
                        ChapterVersesFragment68.isPlaying = false;
                        if(ChapterVersesFragment68.playTextView!=null){
                            ChapterVersesFragment68.playTextView.setVisibility(View.VISIBLE);
                        }
                        ChapterVersesFragment68.playButton.setBackgroundResource(R.drawable.ic_play);
                    }
                }
                break;

            case 7:
                if(VersePlayerFragment18.mediaPlayer!=null){
                    if(VersePlayerFragment18.mediaPlayer.isPlaying()){
                        VersePlayerFragment18.mediaPlayer.pause();
                        VersePlayerFragment18.playing = false;
                        if(VersePlayerFragment18.playTextView!=null){
                            VersePlayerFragment18.playTextView.setVisibility(View.VISIBLE);
                        }
                        VersePlayerFragment18.playButton.setBackgroundResource(R.drawable.ic_play);
                    }
                }

                break;

            case 8:
                if(VerseAudioFragment6.mediaPlayer!=null){
                    if(VerseAudioFragment6.mediaPlayer.isPlaying()){
                        VerseAudioFragment6.mediaPlayer.pause();
                        VerseAudioFragment6.isPlaying = false;
                        if(VerseAudioFragment6.playLabelText!=null){
                            VerseAudioFragment6.playLabelText.setVisibility(View.VISIBLE);
                        }
                        VerseAudioFragment6.playButton.setBackgroundResource(R.drawable.ic_play);
                    }
                }

                break;

            case 9:
                if(VerseFragment66.mediaPlayer!=null){
                    if(VerseFragment66.mediaPlayer.isPlaying()){
                        VerseFragment66.mediaPlayer.pause();
                        VerseFragment66.playing = false;
                        if(VerseFragment66.playTextView!=null){
                            VerseFragment66.playTextView.setVisibility(View.VISIBLE);
                        }
                        VerseFragment66.playButton.setBackgroundResource(R.drawable.ic_play);
                    }
                }

                break;

            // Each fragment names its flag and views differently (playing, isPlaying,
            // isAudioPlaying, isVersePlaying, playVerseButton, playLabel and others). A case must
            // use the names of its own class.
            case 10:
                if(ChapterVersesFragment120.mediaPlayer!=null){
                    if(ChapterVersesFragment120.mediaPlayer.isPlaying()){
                        ChapterVersesFragment120.mediaPlayer.pause();
                        ChapterVersesFragment120.isVersePlaying = false;
                        if(ChapterVersesFragment120.playTextView!=null){
                            ChapterVersesFragment120.playTextView.setVisibility(View.VISIBLE);
                        }
                        ChapterVersesFragment120.playVerseButton.setBackgroundResource(R.drawable.ic_play);
                    }
                }
                break;

            case 11:
                if(ChapterVersesFragment145.mediaPlayer!=null){
                    if(ChapterVersesFragment145.mediaPlayer.isPlaying()){
                        ChapterVersesFragment145.mediaPlayer.pause();
                        ChapterVersesFragment145.playing = false;
                        if(ChapterVersesFragment145.playTextView!=null){
                            ChapterVersesFragment145.playTextView.setVisibility(View.VISIBLE);
                        }
                        ChapterVersesFragment145.playButton.setBackgroundResource(R.drawable.ic_play);
                    }
                }

                break;


            case 12:
                if(ChapterSevenVerseFragment.mediaPlayer!=null){
                    if(ChapterSevenVerseFragment.mediaPlayer.isPlaying()){
                        ChapterSevenVerseFragment.mediaPlayer.pause();
                        ChapterSevenVerseFragment.isPlaying = false;
                        if(ChapterSevenVerseFragment.playTextView!=null){
                            ChapterSevenVerseFragment.playTextView.setVisibility(View.VISIBLE);
                        }
                        ChapterSevenVerseFragment.playButton.setBackgroundResource(R.drawable.ic_play);
                    }
                }
                break;

            case 13:
                if(ChapterVerseFragment7.mediaPlayer!=null){
                    if(ChapterVerseFragment7.mediaPlayer.isPlaying()){
                        ChapterVerseFragment7.mediaPlayer.pause();
                        ChapterVerseFragment7.playing = false;
                        if(ChapterVerseFragment7.playTextView!=null){
                            ChapterVerseFragment7.playTextView.setVisibility(View.VISIBLE);
                        }
                        ChapterVerseFragment7.playButton.setBackgroundResource(R.drawable.ic_play);
                    }
                }
                break;

            case 14:
                if(ChapterVersesFragment238.mediaPlayer!=null){
                    if(ChapterVersesFragment238.mediaPlayer.isPlaying()){
                        ChapterVersesFragment238.mediaPlayer.pause();
                        ChapterVersesFragment238.isPlaying = false;
                        if(ChapterVersesFragment238.playTextView!=null){
                            ChapterVersesFragment238.playTextView.setVisibility(View.VISIBLE);
                        }
                        ChapterVersesFragment238.playVerseButton.setBackgroundResource(R.drawable.ic_play);
                    }
                }
                break;

            case 15:
                if(VerseFragment47.mediaPlayer!=null){
                    if(VerseFragment47.mediaPlayer.isPlaying()){
                        VerseFragment47.mediaPlayer.pause();
                        VerseFragment47.playing = false;
                        if(VerseFragment47.playTextView!=null){
                            VerseFragment47.playTextView.setVisibility(View.VISIBLE);
                        }
                        VerseFragment47.playButton.setBackgroundResource(R.drawable.ic_play);
                    }
                }
                break;

            case 16:
                if(ChapterVersesFragment99.mediaPlayer!=null){
                    if(ChapterVersesFragment99.mediaPlayer.isPlaying()){
                        ChapterVersesFragment99.mediaPlayer.pause();
                        ChapterVersesFragment99.isPlaying = false;
                        if(ChapterVersesFragment99.playTextView!=null){
                            ChapterVersesFragment99.playTextView.setVisibility(View.VISIBLE);
                        }
                        ChapterVersesFragment99.playButton.setBackgroundResource(R.drawable.ic_play);
                    }
                }
                break;

            case 17:
                // This fragment exposes pausePlayback, so the pause is delegated to it instead of
                // being done on its fields here.
                VerseFragment22.pausePlayback();

                break;

            case 18:
                if(VerseAudioFragment9.mediaPlayer!=null){
                    if(VerseAudioFragment9.mediaPlayer.isPlaying()){
                        VerseAudioFragment9.mediaPlayer.pause();
                        VerseAudioFragment9.isPlaying = false;
                        if(VerseAudioFragment9.playTextView!=null){
                            VerseAudioFragment9.playTextView.setVisibility(View.VISIBLE);
                        }
                        VerseAudioFragment9.playButton.setBackgroundResource(R.drawable.ic_play);
                    }
                }
                break;

            case 19:
                if(ChapterVersesFragment294.mediaPlayer!=null){
                    if(ChapterVersesFragment294.mediaPlayer.isPlaying()){
                        ChapterVersesFragment294.mediaPlayer.pause();
                        ChapterVersesFragment294.isPlaying = false;
                        if(ChapterVersesFragment294.playTextView!=null){
                            ChapterVersesFragment294.playTextView.setVisibility(View.VISIBLE);
                        }
                        ChapterVersesFragment294.playButton.setBackgroundResource(R.drawable.ic_play);
                    }
                }
                break;

            case 20:
                if(Chapter7VerseFragment.mediaPlayer!=null){
                    if(Chapter7VerseFragment.mediaPlayer.isPlaying()){
                        Chapter7VerseFragment.mediaPlayer.pause();
                        Chapter7VerseFragment.isPlaying = false;
                        if(Chapter7VerseFragment.playHintText!=null){
                            Chapter7VerseFragment.playHintText.setVisibility(View.VISIBLE);
                        }
                        Chapter7VerseFragment.playButton.setBackgroundResource(R.drawable.ic_play);
                    }
                }
                break;

            case 21:
                if(VersePlayerFragment33.mediaPlayer!=null){
                    if(VersePlayerFragment33.mediaPlayer.isPlaying()){
                        VersePlayerFragment33.mediaPlayer.pause();
                        VersePlayerFragment33.isPlaying = false;
                        if(VersePlayerFragment33.playTextView!=null){
                            VersePlayerFragment33.playTextView.setVisibility(View.VISIBLE);
                        }
                        VersePlayerFragment33.playButton.setBackgroundResource(R.drawable.ic_play);
                    }
                }
                break;

            case 22:
                if(ChapterVersesFragment146.mediaPlayer!=null){
                    if(ChapterVersesFragment146.mediaPlayer.isPlaying()){
                        ChapterVersesFragment146.mediaPlayer.pause();
                        ChapterVersesFragment146.playing = false;
                        if(ChapterVersesFragment146.playTextView!=null){
                            ChapterVersesFragment146.playTextView.setVisibility(View.VISIBLE);
                        }
                        ChapterVersesFragment146.playButton.setBackgroundResource(R.drawable.ic_play);
                    }
                }
                break;

            case 23:
                if(ChapterVersesFragment121.mMediaPlayer!=null){
                    if(ChapterVersesFragment121.mMediaPlayer.isPlaying()){
                        ChapterVersesFragment121.mMediaPlayer.pause();
                        ChapterVersesFragment121.isPlay = false;
                        if(ChapterVersesFragment121.playTextView!=null){
                            ChapterVersesFragment121.playTextView.setVisibility(View.VISIBLE);
                        }
                        ChapterVersesFragment121.playVerseButton.setBackgroundResource(R.drawable.ic_play);
                    }
                }
                break;

            case 24:
                if(ChapterVersesFragment4.mediaPlayer!=null){
                    if(ChapterVersesFragment4.mediaPlayer.isPlaying()){
                        ChapterVersesFragment4.mediaPlayer.pause();
                        ChapterVersesFragment4.isPlaying = false;
                        if(ChapterVersesFragment4.playLabelText!=null){
                            ChapterVersesFragment4.playLabelText.setVisibility(View.VISIBLE);
                        }
                        ChapterVersesFragment4.playButton.setBackgroundResource(R.drawable.ic_play);
                    }
                }
                break;

            case 25:
                if(ChapterSevenVerse25Fragment.mediaPlayer!=null){
                    if(ChapterSevenVerse25Fragment.mediaPlayer.isPlaying()){
                        ChapterSevenVerse25Fragment.mediaPlayer.pause();
                        ChapterSevenVerse25Fragment.isPlaying = false;
                        if(ChapterSevenVerse25Fragment.playTextView!=null){
                            ChapterSevenVerse25Fragment.playTextView.setVisibility(View.VISIBLE);
                        }
                        ChapterSevenVerse25Fragment.playButton.setBackgroundResource(R.drawable.ic_play);
                    }
                }
                break;

            case 26:
                if(ChapterVerseFragment5.player!=null){
                    if(ChapterVerseFragment5.player.isPlaying()){
                        ChapterVerseFragment5.player.pause();
                        ChapterVerseFragment5.playing = false;
                        if(ChapterVerseFragment5.playLabel!=null){
                            ChapterVerseFragment5.playLabel.setVisibility(View.VISIBLE);
                        }
                        ChapterVerseFragment5.playButton.setBackgroundResource(R.drawable.ic_play);
                    }
                }
                break;

            case 27:
                // Delegated to the fragment's own pausePlayback, like lessons 17 and 30.
                VersePlayerFragment47.pausePlayback();
                break;

            case 28:
                if(VersePlayerFragment159.mediaPlayer!=null){
                    if(VersePlayerFragment159.mediaPlayer.isPlaying()){
                        VersePlayerFragment159.mediaPlayer.pause();
                        VersePlayerFragment159.isPlaying = false;
                        if(VersePlayerFragment159.playTextView!=null){
                            VersePlayerFragment159.playTextView.setVisibility(View.VISIBLE);
                        }
                        VersePlayerFragment159.playButton.setBackgroundResource(R.drawable.ic_play);
                    }
                }
                break;

            case 29:
                if(VerseFragment11.mediaPlayer!=null){
                    if(VerseFragment11.mediaPlayer.isPlaying()){
                        VerseFragment11.mediaPlayer.pause();
                        VerseFragment11.playing = false;
                        if(VerseFragment11.playTextView!=null){
                            VerseFragment11.playTextView.setVisibility(View.VISIBLE);
                        }
                        VerseFragment11.playButton.setBackgroundResource(R.drawable.ic_play);
                    }
                }
                break;

            case 30:
                // Delegated to the fragment's own pausePlayback, like lessons 17 and 27.
                ChapterVersesFragment166.pausePlayback();
                break;

        }
    }


    @Override
    public void onBackPressed()
    {

        // Runs on every back press, before any of the steps that depend on state.
        ExitHandler.onScreenExit();

        // The tab is saved only for this value of goToVerse or pushVerse. It is saved before the
        // audio is paused, and both steps use the same prevLesson.
        if((goToVerse == 80)||(pushVerse ==80))
        {
            saveCurrentTab(prevLesson);
        }

        // prevLesson chooses the fragment whose audio is paused. If it was never set it stays 0,
        // which matches no case.
        pauseVerseAudio(prevLesson);

        // Runs after the pause, so it starts with the current lesson's audio already stopped.
        preloadNearbyPages();

        // If the key was never written, getBoolean returns the default false and MainActivity is
        // not started.
        if(prefs.getBoolean("IsNotificationOpened",false)){
            Intent i = new Intent(this,MainActivity.class);
            startActivity(i);
        }

    }
}
