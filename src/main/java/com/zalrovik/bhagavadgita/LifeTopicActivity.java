/*
 * Shows 115 verse pages in a ViewPager joined to a TabLayout, with one fragment class per page
 * added in a fixed order and tab titles in Devanagari or English depending on the stored language.
 * onCreate builds the pages, themes the screen from saved settings, opens on a random page or on
 * an index pushed in the intent, and then registers a tab listener. On each tab change the
 * listener does several things in turn. It refreshes the share texts through loadVerse and pauses
 * the page being left. It cancels the timers of the new page and its neighbours, passes the saved
 * auto-play setting to the new page, and may show an IronSource interstitial. The static fields
 * selectedVerse and currentVerse carry the tab index between these steps, so both page lists and
 * every index-keyed chain (autoPlayPage, cancelNearbyTimers, pauseVersePlayer, loadVerse and the
 * tab toast) must keep the same order.
 */
package com.zalrovik.bhagavadgita;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.content.SharedPreferences;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import androidx.appcompat.app.AppCompatActivity;

import app.verses.VersePagerAdapter;

import com.google.android.material.tabs.TabLayout;
import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.Toast;
import app.verses.VersePlayerFragment4;
import app.verses.ChapterVersesFragment6;
import app.verses.VerseAudioFragment2;
import app.verses.VersePlayerFragment7;
import app.verses.VersePlayerFragment8;
import app.verses.ChapterVersesFragment17;
import app.verses.VerseFragment8;
import app.verses.VersePlayerFragment10;
import app.verses.VerseFragment9;
import app.verses.ChapterSixteenFragment;
import app.verses.VerseAudioFragment4;
import app.verses.ChapterVersesFragment30;
import app.verses.ChapterVersesFragment33;
import app.verses.VerseFragment16;
import app.verses.VersePlayerFragment22;
import app.verses.VersePlayerFragment23;
import app.verses.VersePlayerFragment24;
import app.verses.VerseFragment19;
import app.verses.VersePlayerFragment30;
import app.verses.ChapterVersesFragment41;
import app.verses.VersePlayerFragment34;
import app.verses.ChapterVersesFragment49;
import app.verses.ChapterVersesFragment56;
import app.verses.VersePlayerFragment42;
import app.verses.ChapterVerseFragment4;
import app.verses.VersePlayerFragment43;
import app.verses.VersePlayerFragment46;
import app.verses.ChapterVersesFragment71;
import app.verses.ChapterVersesFragment76;
import app.verses.ChapterVersesFragment77;
import app.verses.ChapterVersesFragment78;
import app.verses.VersePlayerFragment51;
import app.verses.ChapterVersesFragment86;
import app.verses.ChapterVersesFragment88;
import app.verses.VersePlayerFragment56;
import app.verses.VerseAudioFragment8;
import app.verses.VersePlayerFragment60;
import app.verses.ChapterVersesFragment107;
import app.verses.ChapterVersesFragment109;
import app.verses.VerseFragment34;
import app.verses.ChapterVersesFragment110;
import app.verses.ChapterNineVersesFragment;
import app.verses.ChapterVersesFragment123;
import app.verses.VerseFragment36;
import app.verses.ChapterVersesFragment129;
import app.verses.VersePlayerFragment72;
import app.verses.ChapterVersesFragment134;
import app.verses.ChapterVersesFragment137;
import app.verses.VersePlayerFragment74;
import app.verses.ChapterVersesFragment140;
import app.verses.ChapterEighteenFragment7;
import app.verses.ChapterVersesFragment151;
import app.verses.ChapterVersesFragment156;
import app.verses.VersePlayerFragment89;
import app.verses.ChapterVersesFragment157;
import app.verses.VersePlayerFragment93;
import app.verses.ChapterVersesFragment168;
import app.verses.VersePlayerFragment98;
import app.verses.ChapterVersesFragment172;
import app.verses.ChapterVersesFragment173;
import app.verses.VerseFragment51;
import app.verses.VersePlayerFragment110;
import app.verses.ChapterVersesFragment177;
import app.verses.ChapterVersesFragment193;
import app.verses.ChapterVersesFragment197;
import app.verses.ChapterVersesFragment199;
import app.verses.ChapterVersesFragment201;
import app.verses.VerseFragment54;
import app.verses.ChapterVersesFragment203;
import app.verses.ChapterVersesFragment204;
import app.verses.ChapterVerseFragment13;
import app.verses.ChapterVersesFragment206;
import app.verses.ChapterTenVerseFragment9;
import app.verses.VersePlayerFragment129;
import app.verses.VersePlayerFragment131;
import app.verses.VersePlayerFragment132;
import app.verses.ChapterVersesFragment219;
import app.verses.VerseAudioFragment16;
import app.verses.VersePlayerFragment137;
import app.verses.ChapterVersesFragment225;
import app.verses.ChapterVersesFragment226;
import app.verses.VersePlayerFragment138;
import app.verses.VersePlayerFragment139;
import app.verses.VersePlayerFragment140;
import app.verses.ChapterVersesFragment245;
import app.verses.VerseFragment61;
import app.verses.ChapterVersesFragment250;
import app.verses.ChapterVersesFragment251;
import app.verses.ChapterVersesFragment252;
import app.verses.ChapterVersesFragment254;
import app.verses.ChapterVersesFragment255;
import app.verses.ChapterVersesFragment256;
import app.verses.ChapterVersesFragment257;
import app.verses.VerseFragment64;
import app.verses.ChapterVersesFragment265;
import app.verses.ChapterVersesFragment266;
import app.verses.ChapterVersesFragment274;
import app.verses.ChapterVersesFragment279;
import app.verses.ChapterVersesFragment281;
import app.verses.ChapterVersesFragment283;
import app.verses.ChapterVersesFragment285;
import app.verses.ChapterVersesFragment287;
import app.verses.VersePlayerFragment164;
import app.verses.VerseFragment67;
import app.verses.VerseFragment68;
import app.verses.VerseFragment69;
import app.verses.VerseFragment70;
import app.verses.ChapterVersesFragment302;
import app.verses.VersePlayerFragment170;
import app.verses.VersePlayerFragment173;
import app.verses.VersePlayerFragment174;
import app.verses.ChapterVersesFragment309;
import app.verses.ChapterVersesFragment310;
import app.verses.ChapterVersesFragment311;
import app.verses.ChapterNineVerse28Fragment;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import java.util.Objects;
import java.util.concurrent.ThreadLocalRandom;

/**
 * Activity that pages through the topic pages. Each page has its own class, VerseFragment68 to
 * ChapterEighteenFragment7, and a page's tab index is its position in the onCreate lists.
 */
public class LifeTopicActivity extends AppCompatActivity {

    public VersePagerAdapter adapter;
    public ViewPager vpPager;
    public LinearLayout llSpinner;
    public TabLayout tabLayout;
    /**
     * Static index of the page that was last selected. onTabSelected reads it as the page being
     * left before overwriting it, and onBackPressed pauses the page at this index.
     */
    public static int selectedVerse;
    public String include;
    /**
     * chapterTitle, verseText and verseMeaning are written by loadVerse and read by the share
     * item, which joins them in that order.
     */
    public String chapterTitle;
    public String verseText;
    public String verseMeaning;
    public int attachedPosition = 0;
    public boolean isOpen;

    /**
     * Read without a null check by both onBackPressed and autoPlayPage, so it must be assigned
     * before either can run.
     */
    public SharedPreferences preferences;

    public int onResumeIndex;
    public int offsetIndex;

    /**
     * The inherited back handling is not called, so this method alone decides what a back press
     * does. ActivityUtils finishes the activity.
     */
    @Override
    public void onBackPressed() {
        // Runs before the player and timer steps below, so those steps still see the current
        // selectedVerse and currentVerse.
        ActivityUtils.handleBackPress();
        // Releasing comes before loading, so the page at the old tab index is dropped before
        // cancelNearbyTimers builds the next one.
        pauseVersePlayer(selectedVerse);
        // currentVerse holds the same index as selectedVerse after onCreate and after every tab
        // change, so the page just paused and its two neighbours have their timers cancelled.
        cancelNearbyTimers();
        // IsNotificationOpened defaults to false, so MainActivity is started only when that flag
        // was saved as true. It is started after the pause and timer steps have run.
        if (preferences.getBoolean("IsNotificationOpened", false)) {
            // A plain explicit Intent with no flags, so MainActivity is started as a new activity
            // on top of the current task.
            Intent i = new Intent(this, MainActivity.class);
            startActivity(i);
        }
    }

    // Passes the saved auto-play setting to the page shown at the given tab index.
    public static void autoPlayPage(LifeTopicActivity activity, int index) {
        // IsAutoPlay defaults to true, so on a device where it was never saved every page gets
        // true. The preferences field must already be set, which onCreate does before the tab
        // listener that calls this method exists.
        boolean isAutoPlay = activity.preferences.getBoolean("IsAutoPlay", true);
        // Index N goes to the class at position N of the lists, for 0 through 114, which is 115 pages. Any other
        // value, including a negative one, matches no branch and the call does nothing.
        // Each page's autoplay method is called on the class, not on a page instance, so the value applies to that
        // page class as a whole. A new page needs its own import and its own branch here, or its
        // index is ignored.
        if (index == 0) {
            // Tab 0 is Chapter 1, Verse 31, the first page. The random start in onCreate draws
            // from 1 upward, so this branch runs only after a tab change or swipe to it.
            VerseFragment68.autoPlay(isAutoPlay);
        } else if (index == 1) {
            // Tab 1 is Chapter 1, Verse 35. This class takes the setting through restartPlayback,
            // so each branch names its own class's method.
            VersePlayerFragment129.restartPlayback(isAutoPlay);
        } else if (index == 2) {
            // Tab 2 is Chapter 1, Verse 37. VersePlayerFragment4 must stay third in both onCreate
            // lists for the setting to reach the page on screen.
            VersePlayerFragment4.autoStart(isAutoPlay);
        } else if (index == 3) {
            // Tab 3 is Chapter 1, Verse 40. It sits at the same position here as in
            // pauseVersePlayer and cancelNearbyTimers.
            VersePlayerFragment30.resetAndPlay(isAutoPlay);
        } else if (index == 4) {
            // Tab 4 is Chapter 1, Verse 45, the last chapter 1 page before the chapter 2 run
            // starts at tab 5.
            VersePlayerFragment46.playFromStart(isAutoPlay);
        } else if (index == 5) {
            // Tab 5 is Chapter 2, Verse 2, the first chapter 2 page. From here loadVerse switches
            // to the chapter 2 title.
            VersePlayerFragment164.autoPlay(isAutoPlay);
        } else if (index == 6) {
            // Tab 6 is Chapter 2, Verse 5. The boolean is passed unchanged, so a saved false
            // reaches this page as false.
            VersePlayerFragment89.autoPlay(isAutoPlay);
        } else if (index == 7) {
            // Tab 7 is Chapter 2, Verse 7. It is reached only after cancelNearbyTimers has already
            // run for index 7 and its neighbours.
            ChapterVersesFragment226.restartPlaybackIfVisible(isAutoPlay);
        } else if (index == 8) {
            // Tab 8 is Chapter 2, Verse 8, the ninth entry in both page lists.
            ChapterVersesFragment134.autoPlay(isAutoPlay);
        } else if (index == 9) {
            // Tab 9 is Chapter 2, Verse 11. Moving this class in the lists without moving this
            // branch would send the setting to a different page.
            ChapterVersesFragment173.playFromStart(isAutoPlay);
        } else if (index == 10) {
            // Tab 10 is Chapter 2, Verse 12, the eleventh page in both onCreate lists.
            VersePlayerFragment10.restartPlayback(isAutoPlay);
        } else if (index == 11) {
            // Tab 11 is Chapter 2, Verse 14. Its method is playIfRequested, unlike the autoPlay
            // name other pages use.
            ChapterVersesFragment137.playIfRequested(isAutoPlay);
        } else if (index == 12) {
            // Tab 12 is Chapter 2, Verse 15. Its method is restartIfFinished, used by no other
            // branch here.
            ChapterVersesFragment199.restartIfFinished(isAutoPlay);
        } else if (index == 13) {
            // Tab 13 is Chapter 2, Verse 18, paired with index 13 in pauseVersePlayer and
            // loadVerse.
            ChapterVersesFragment156.restartPlayback(isAutoPlay);
        } else if (index == 14) {
            // Tab 14 is Chapter 2, Verse 22, the fifteenth page. This class takes the setting
            // through resumePlayback.
            VerseFragment64.resumePlayback(isAutoPlay);
        } else if (index == 15) {
            // Tab 15 is Chapter 2, Verse 25. The setting is read once per call, so a change takes
            // effect on the next tab change.
            ChapterVersesFragment88.restartIfAutoPlay(isAutoPlay);
        } else if (index == 16) {
            // Tab 16 is Chapter 2, Verse 26, sixteen places after the first page.
            ChapterVerseFragment13.autoPlay(isAutoPlay);
        } else if (index == 17) {
            // Tab 17 is Chapter 2, Verse 27. It must stay eighteenth in both lists to line up with
            // this branch.
            ChapterVersesFragment177.playFromStart(isAutoPlay);
        } else if (index == 18) {
            // Tab 18 is Chapter 2, Verse 28, paired with the index 18 branches in the other
            // chains.
            VersePlayerFragment43.restartPlayback(isAutoPlay);
        } else if (index == 19) {
            // Tab 19 is Chapter 2, Verse 30. This class takes the setting through playAudio.
            ChapterVerseFragment4.playAudio(isAutoPlay);
        } else if (index == 20) {
            // Tab 20 is Chapter 2, Verse 33, the twenty-first page in both lists.
            ChapterVersesFragment257.playFromStart(isAutoPlay);
        } else if (index == 21) {
            // Tab 21 is Chapter 2, Verse 35. The value comes from IsAutoPlay, which defaults to
            // true.
            ChapterVersesFragment110.autoPlay(isAutoPlay);
        } else if (index == 22) {
            // Tab 22 is Chapter 2, Verse 37. Its timer is cancelled by cancelCountDown in
            // cancelNearbyTimers.
            ChapterVersesFragment204.restartPlayback(isAutoPlay);
        } else if (index == 23) {
            // Tab 23 is Chapter 2, Verse 38, the twenty-fourth page.
            ChapterVersesFragment86.restartPlayback(isAutoPlay);
        } else if (index == 24) {
            // Tab 24 is Chapter 2, Verse 45. This class takes the setting through replayVerse.
            VersePlayerFragment137.replayVerse(isAutoPlay);
        } else if (index == 25) {
            // Tab 25 is Chapter 2, Verse 46. Its method is restartIfNeeded, unlike the
            // neighbouring pages.
            VersePlayerFragment23.restartIfNeeded(isAutoPlay);
        } else if (index == 26) {
            // Tab 26 is Chapter 2, Verse 47, the twenty-seventh entry in both page lists.
            ChapterVersesFragment17.restartPlayback(isAutoPlay);
        } else if (index == 27) {
            // Tab 27 is Chapter 2, Verse 48, reached on a tab change to index 27.
            ChapterVersesFragment201.restartPlayback(isAutoPlay);
        } else if (index == 28) {
            // Tab 28 is Chapter 2, Verse 49. This class takes the setting through restartIfIdle.
            ChapterVersesFragment285.restartIfIdle(isAutoPlay);
        } else if (index == 29) {
            // Tab 29 is Chapter 2, Verse 50, the thirtieth page in both lists.
            VerseAudioFragment16.autoPlay(isAutoPlay);
        } else if (index == 30) {
            // Tab 30 is Chapter 2, Verse 51. Its wait timer is cancelled in cancelNearbyTimers by
            // cancelWaitTimer.
            VerseFragment16.replayIfRequested(isAutoPlay);
        } else if (index == 31) {
            // Tab 31 is Chapter 2, Verse 55. Like index 5 and index 9, its loadVerse text starts
            // with an extra first line.
            ChapterVersesFragment283.autoPlay(isAutoPlay);
        } else if (index == 32) {
            // Tab 32 is Chapter 2, Verse 57, the thirty-third page.
            ChapterVersesFragment56.restartPlayback(isAutoPlay);
        } else if (index == 33) {
            // Tab 33 is Chapter 2, Verse 58, paired with index 33 in pauseVersePlayer.
            ChapterVersesFragment251.restartPlayback(isAutoPlay);
        } else if (index == 34) {
            // Tab 34 is Chapter 2, Verse 66. In pauseVersePlayer this class is reached through
            // pause, not pausePlayback.
            ChapterVersesFragment255.restartPlayback(isAutoPlay);
        } else if (index == 35) {
            // Tab 35 is Chapter 2, Verse 67. Its method is playFromStartIfRequested.
            VersePlayerFragment139.playFromStartIfRequested(isAutoPlay);
        } else if (index == 36) {
            // Tab 36 is Chapter 2, Verse 70, the thirty-seventh page.
            ChapterVersesFragment287.restartPlayback(isAutoPlay);
        } else if (index == 37) {
            // Tab 37 is Chapter 2, Verse 71, the last chapter 2 page. Tab 38 starts chapter 3.
            ChapterVersesFragment310.playFromStart(isAutoPlay);
        } else if (index == 38) {
            // Tab 38 is Chapter 3, Verse 4, the first chapter 3 page. Its method is
            // playFromStartIfIdle.
            VerseAudioFragment4.playFromStartIfIdle(isAutoPlay);
        } else if (index == 39) {
            // Tab 39 is Chapter 3, Verse 5. This class takes the setting through replayIfStopped.
            ChapterVersesFragment219.replayIfStopped(isAutoPlay);
        } else if (index == 40) {
            // Tab 40 is Chapter 3, Verse 6, the forty-first page in both lists.
            ChapterVersesFragment193.replayIfRequested(isAutoPlay);
        } else if (index == 41) {
            // Tab 41 is Chapter 3, Verse 7. Its method is playWhenVisible.
            ChapterVersesFragment151.playWhenVisible(isAutoPlay);
        } else if (index == 42) {
            // Tab 42 is Chapter 3, Verse 8. It must keep position 42 in both onCreate lists.
            ChapterVersesFragment129.restartPlayback(isAutoPlay);
        } else if (index == 43) {
            // Tab 43 is Chapter 3, Verse 9. Its method is restartIfAutoPlay, a name index 15 and
            // index 70 also use.
            ChapterVersesFragment77.restartIfAutoPlay(isAutoPlay);
        } else if (index == 44) {
            // Tab 44 is Chapter 3, Verse 19. This class takes the setting through replay.
            VersePlayerFragment60.replay(isAutoPlay);
        } else if (index == 45) {
            // Tab 45 is Chapter 3, Verse 22, the forty-sixth page.
            ChapterVersesFragment172.autoPlay(isAutoPlay);
        } else if (index == 46) {
            // Tab 46 is Chapter 3, Verse 25, paired with index 46 in the other chains.
            VersePlayerFragment7.restartPlayback(isAutoPlay);
        } else if (index == 47) {
            // Tab 47 is Chapter 3, Verse 30, the forty-eighth page in both lists.
            VersePlayerFragment170.autoPlay(isAutoPlay);
        } else if (index == 48) {
            // Tab 48 is Chapter 3, Verse 34. This class takes the setting through
            // restartIfVisible.
            ChapterVersesFragment49.restartIfVisible(isAutoPlay);
        } else if (index == 49) {
            // Tab 49 is Chapter 3, Verse 35. It is reached after the page at index 48 or index 50,
            // or any other tab, is left.
            ChapterVersesFragment30.restartPlayback(isAutoPlay);
        } else if (index == 50) {
            // Tab 50 is Chapter 3, Verse 38. Its method is replayIfFinished.
            VerseAudioFragment2.replayIfFinished(isAutoPlay);
        } else if (index == 51) {
            // Tab 51 is Chapter 3, Verse 39, the fifty-second page.
            ChapterVersesFragment78.restartPlayback(isAutoPlay);
        } else if (index == 52) {
            // Tab 52 is Chapter 3, Verse 40. This class takes the setting through restartVerse.
            VerseFragment61.restartVerse(isAutoPlay);
        } else if (index == 53) {
            // Tab 53 is Chapter 3, Verse 41. Its method is replayIfNeeded, the name index 87 also
            // uses.
            ChapterVersesFragment274.replayIfNeeded(isAutoPlay);
        } else if (index == 54) {
            // Tab 54 is Chapter 3, Verse 43, the last chapter 3 page.
            ChapterVersesFragment302.resetAndPlay(isAutoPlay);
        } else if (index == 55) {
            // Tab 55 is Chapter 4, Verse 5, the first chapter 4 page.
            ChapterVersesFragment311.playFromStart(isAutoPlay);
        } else if (index == 56) {
            // Tab 56 is Chapter 4, Verse 6. Its timer is stopped by cancelCountDown in
            // cancelNearbyTimers.
            ChapterVersesFragment256.playFromStart(isAutoPlay);
        } else if (index == 57) {
            // Tab 57 is Chapter 4, Verse 7, the fifty-eighth page.
            ChapterVersesFragment203.autoPlay(isAutoPlay);
        } else if (index == 58) {
            // Tab 58 is Chapter 4, Verse 8. This class takes the setting through restartIfStopped.
            VerseFragment54.restartIfStopped(isAutoPlay);
        } else if (index == 59) {
            // Tab 59 is Chapter 4, Verse 11, paired with index 59 in the other chains.
            ChapterVersesFragment254.autoPlay(isAutoPlay);
        } else if (index == 60) {
            // Tab 60 is Chapter 4, Verse 13, the sixty-first page in both lists.
            VerseFragment8.restartPlayback(isAutoPlay);
        } else if (index == 61) {
            // Tab 61 is Chapter 4, Verse 14. It must stay at position 61 for the setting to reach
            // the shown page.
            VerseFragment34.restartPlayback(isAutoPlay);
        } else if (index == 62) {
            // Tab 62 is Chapter 4, Verse 18. Its method is playFromStart.
            VersePlayerFragment138.playFromStart(isAutoPlay);
        } else if (index == 63) {
            // Tab 63 is Chapter 4, Verse 20, the sixty-fourth page.
            VerseFragment9.restartPlayback(isAutoPlay);
        } else if (index == 64) {
            // Tab 64 is Chapter 4, Verse 21. Its timer uses cancelCountDown in cancelNearbyTimers.
            ChapterVersesFragment140.restartPlayback(isAutoPlay);
        } else if (index == 65) {
            // Tab 65 is Chapter 4, Verse 22. This class is paused through pauseVerse, not
            // pausePlayback.
            VersePlayerFragment140.restartIfRequested(isAutoPlay);
        } else if (index == 66) {
            // Tab 66 is Chapter 4, Verse 31, whose loadVerse texts are single lines.
            VersePlayerFragment93.autoPlay(isAutoPlay);
        } else if (index == 67) {
            // Tab 67 is Chapter 4, Verse 37. This class takes the setting through restart.
            VersePlayerFragment110.restart(isAutoPlay);
        } else if (index == 68) {
            // Tab 68 is Chapter 4, Verse 41, the sixty-ninth page.
            VersePlayerFragment24.restartPlayback(isAutoPlay);
        } else if (index == 69) {
            // Tab 69 is Chapter 4, Verse 42, the last chapter 4 page.
            VersePlayerFragment42.restartPlayback(isAutoPlay);
        } else if (index == 70) {
            // Tab 70 is Chapter 5, Verse 3, the first chapter 5 page.
            VerseFragment51.restartIfAutoPlay(isAutoPlay);
        } else if (index == 71) {
            // Tab 71 is Chapter 5, Verse 7. This class takes the setting through resumePlayback.
            VersePlayerFragment22.resumePlayback(isAutoPlay);
        } else if (index == 72) {
            // Tab 72 is Chapter 5, Verse 13, the seventy-third page in both lists.
            ChapterVersesFragment157.restartPlayback(isAutoPlay);
        } else if (index == 73) {
            // Tab 73 is Chapter 5, Verse 14. Its method is restartIfRequested, a name index 65
            // also uses.
            ChapterVersesFragment252.restartIfRequested(isAutoPlay);
        } else if (index == 74) {
            // Tab 74 is Chapter 5, Verse 16, paired with index 74 elsewhere.
            ChapterVersesFragment107.restartPlayback(isAutoPlay);
        } else if (index == 75) {
            // Tab 75 is Chapter 5, Verse 20, the seventy-sixth page.
            ChapterVersesFragment225.restartPlayback(isAutoPlay);
        } else if (index == 76) {
            // Tab 76 is Chapter 5, Verse 22. This class takes the setting through replay.
            VersePlayerFragment74.replay(isAutoPlay);
        } else if (index == 77) {
            // Tab 77 is Chapter 5, Verse 23, the seventy-eighth page.
            ChapterVersesFragment109.restartPlayback(isAutoPlay);
        } else if (index == 78) {
            // Tab 78 is Chapter 5, Verse 24, the last chapter 5 page.
            ChapterVersesFragment309.playFromStart(isAutoPlay);
        } else if (index == 79) {
            // Tab 79 is Chapter 6, Verse 1, the first chapter 6 page.
            VersePlayerFragment34.autoPlay(isAutoPlay);
        } else if (index == 80) {
            // Tab 80 is Chapter 6, Verse 2. Its method is autoStartPlayback.
            VerseFragment36.autoStartPlayback(isAutoPlay);
        } else if (index == 81) {
            // Tab 81 is Chapter 6, Verse 5. This class takes the setting through restartIfStopped.
            ChapterVersesFragment41.restartIfStopped(isAutoPlay);
        } else if (index == 82) {
            // Tab 82 is Chapter 6, Verse 6. Its method is restartPlaybackIfVisible.
            ChapterVersesFragment123.restartPlaybackIfVisible(isAutoPlay);
        } else if (index == 83) {
            // Tab 83 is Chapter 6, Verse 9. This class takes the setting through resumeIfVisible.
            ChapterVersesFragment6.resumeIfVisible(isAutoPlay);
        } else if (index == 84) {
            // Tab 84 is Chapter 6, Verse 10, the eighty-fifth page.
            VersePlayerFragment98.restartPlayback(isAutoPlay);
        } else if (index == 85) {
            // Tab 85 is Chapter 6, Verse 17, paired with index 85 elsewhere.
            VersePlayerFragment56.restartPlayback(isAutoPlay);
        } else if (index == 86) {
            // Tab 86 is Chapter 6, Verse 24. Its timer uses cancelCountdown.
            ChapterVersesFragment266.restartPlayback(isAutoPlay);
        } else if (index == 87) {
            // Tab 87 is Chapter 6, Verse 28. Its timer is stopped through stopCountdown in
            // cancelNearbyTimers.
            VersePlayerFragment132.replayIfNeeded(isAutoPlay);
        } else if (index == 88) {
            // Tab 88 is Chapter 6, Verse 29, the eighty-ninth page.
            VerseFragment70.autoPlay(isAutoPlay);
        } else if (index == 89) {
            // Tab 89 is Chapter 6, Verse 30, the ninetieth page in both lists.
            VersePlayerFragment131.restartPlayback(isAutoPlay);
        } else if (index == 90) {
            // Tab 90 is Chapter 6, Verse 34. This class takes the setting through
            // restartIfNotPlaying.
            VerseFragment69.restartIfNotPlaying(isAutoPlay);
        } else if (index == 91) {
            // Tab 91 is Chapter 6, Verse 35, whose loadVerse text starts with an extra first line.
            ChapterVersesFragment265.restartPlayback(isAutoPlay);
        } else if (index == 92) {
            // Tab 92 is Chapter 6, Verse 36, the ninety-third page.
            ChapterVersesFragment71.autoPlay(isAutoPlay);
        } else if (index == 93) {
            // Tab 93 is Chapter 6, Verse 47, the last chapter 6 page. No chapter 7 page follows
            // it.
            ChapterVersesFragment168.restartPlayback(isAutoPlay);
        } else if (index == 94) {
            // Tab 94 is Chapter 8, Verse 7, the first chapter 8 page.
            VerseFragment67.restartPlayback(isAutoPlay);
        } else if (index == 95) {
            // Tab 95 is Chapter 8, Verse 16. This class is paused through pauseVerse.
            VerseFragment19.restartIfRequested(isAutoPlay);
        } else if (index == 96) {
            // Tab 96 is Chapter 9, Verse 27, the first chapter 9 page.
            ChapterNineVersesFragment.restartPlayback(isAutoPlay);
        } else if (index == 97) {
            // Tab 97 is Chapter 9, Verse 28, the ninety-eighth page.
            ChapterNineVerse28Fragment.restartPlayback(isAutoPlay);
        } else if (index == 98) {
            // Tab 98 is Chapter 9, Verse 32, the last chapter 9 page.
            ChapterVersesFragment206.restartPlayback(isAutoPlay);
        } else if (index == 99) {
            // Tab 99 is Chapter 10, Verse 3, the only chapter 10 page. Its method is resetAndPlay.
            ChapterTenVerseFragment9.resetAndPlay(isAutoPlay);
        } else if (index == 100) {
            // Tab 100 is Chapter 11, Verse 55, the only chapter 11 page.
            ChapterVersesFragment245.restartPlayback(isAutoPlay);
        } else if (index == 101) {
            // Tab 101 is Chapter 12, Verse 10, the first of ten chapter 12 pages.
            ChapterVersesFragment281.restartPlayback(isAutoPlay);
        } else if (index == 102) {
            // Tab 102 is Chapter 12, Verse 11. Its method is replayIfIdle.
            VersePlayerFragment173.replayIfIdle(isAutoPlay);
        } else if (index == 103) {
            // Tab 103 is Chapter 12, Verse 12, the hundred and fourth page.
            ChapterVersesFragment33.restartPlayback(isAutoPlay);
        } else if (index == 104) {
            // Tab 104 is Chapter 12, Verse 13, paired with index 104 elsewhere.
            VersePlayerFragment174.restartPlayback(isAutoPlay);
        } else if (index == 105) {
            // Tab 105 is Chapter 12, Verse 14. This class takes the setting through
            // restartAndPlay.
            VersePlayerFragment51.restartAndPlay(isAutoPlay);
        } else if (index == 106) {
            // Tab 106 is Chapter 12, Verse 15. Its method is playFromStart.
            VersePlayerFragment8.playFromStart(isAutoPlay);
        } else if (index == 107) {
            // Tab 107 is Chapter 12, Verse 16. This class takes the setting through
            // autoStartPlayback.
            ChapterVersesFragment250.autoStartPlayback(isAutoPlay);
        } else if (index == 108) {
            // Tab 108 is Chapter 12, Verse 17. This class is paused through pauseVerse.
            ChapterVersesFragment197.restartPlayback(isAutoPlay);
        } else if (index == 109) {
            // Tab 109 is Chapter 12, Verse 18, the highest index the random start in onCreate can
            // choose.
            ChapterVersesFragment279.replayFromStart(isAutoPlay);
        } else if (index == 110) {
            // Tab 110 is Chapter 12, Verse 19. From here on, pages are reached only by a tab
            // change or a pushed index.
            VersePlayerFragment72.restartPlayback(isAutoPlay);
        } else if (index == 111) {
            // Tab 111 is Chapter 16, Verse 21, the only chapter 16 page.
            ChapterSixteenFragment.autoPlay(isAutoPlay);
        } else if (index == 112) {
            // Tab 112 is Chapter 18, Verse 2, the first chapter 18 page.
            ChapterVersesFragment76.restartPlayback(isAutoPlay);
        } else if (index == 113) {
            // Tab 113 is Chapter 18, Verse 3. Its method is playOnVisible.
            VerseAudioFragment8.playOnVisible(isAutoPlay);
        } else if (index == 114) {
            // Tab 114 is Chapter 18, Verse 11, the last page. An index of 115 or more falls past
            // this branch and does nothing.
            ChapterEighteenFragment7.restartPlayback(isAutoPlay);
        }
    }

    /**
     * The pager that holds pagerAdapter. The tab listener and the start-page logic in onCreate
     * move it.
     */
    public ViewPager viewPager;
    /**
     * Static, so the value is shared by every instance of this activity and stays set after one is
     * closed. It is the index passed to autoPlayPage.
     */
    public static int currentVerse;
    /**
     * Holds the 115 pages and their titles. Every index-keyed method in this class assumes the
     * order it is filled in.
     */
    public VersePagerAdapter pagerAdapter;
    public String label;
    /**
     * Holds the SelectLanguage value.
     */
    public int language;
    /**
     * Holds the IsNightMode setting.
     */
    public boolean nightMode;
    /**
     * Counts tab changes since the last ad attempt that was reached through a multiple of five.
     */
    public int interstitialCounter = 0;
    /**
     * Index pushed through the intent extra. The value 80 means the extra was absent.
     */
    public int pushVerse;
    /**
     * Root layout of the screen. Only the theming block in onCreate sets its background.
     */
    public LinearLayout contentLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The AppCompat base must run first, because setContentView and getSupportActionBar below
        // rely on the state it prepares.
        super.onCreate(savedInstanceState);

        // The layout must be set before any findViewById call below, or those lookups would find
        // no views.
        setContentView(R.layout.activity_chapter_one);

        // This layout gets the background drawable chosen by the night-mode or Background setting.
        contentLayout = findViewById(R.id.linear_layout);

        // The tabs are created later by setupWithViewPager, one for each page in pagerAdapter.
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.viewpager);

        //fragment adapter
        pagerAdapter = new VersePagerAdapter(getSupportFragmentManager());

        //actionbar
        ActionBar actionBar = getSupportActionBar();
        // requireNonNull throws NullPointerException when getSupportActionBar() returns null, ending onCreate before
        // any pages are added.
        Objects.requireNonNull(actionBar);
        // Shows the up arrow. Pressing it goes through onSupportNavigateUp, which runs the same
        // steps as a back press.
        actionBar.setDisplayHomeAsUpEnabled(true);

        //IronSource
        IronSource.init(this, "YOUR_IRONSOURCE_APP_KEY");
        // Starts loading an ad at once, so the first ad attempt on a tab change may already find
        // one ready.
        IronSource.loadInterstitial();
        // Only onInterstitialAdClosed acts. Every other callback is empty, so load and show
        // failures are ignored.
        IronSource.setInterstitialListener(new InterstitialListener() {
            @Override
            public void onInterstitialAdReady() {

            }

            @Override
            public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {

            }

            @Override
            public void onInterstitialAdOpened() {

            }

            @Override
            public void onInterstitialAdShowSucceeded() {

            }

            @Override
            public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {

            }

            @Override
            public void onInterstitialAdClicked() {

            }

            @Override
            public void onInterstitialAdClosed() {
                // Loads the next ad after each one is closed, so a later ad attempt can show it
                // instead of only starting a load.
                IronSource.loadInterstitial();
            }
        });

        //verse number passed by notification
        Intent intent = getIntent();
        // The default is 80, so when the activity was not opened with this extra, the random start
        // below is kept.
        pushVerse = intent.getIntExtra("verseNumberFromPush", 80);

        //shared preferences
        preferences = getApplicationContext().getSharedPreferences("com.example.bhagavadgita", MODE_PRIVATE);
        // Background defaults to 1, which picks the back_1 theme when nothing was saved.
        int selectBackground = preferences.getInt("Background", 1);
        // SelectLanguage defaults to 1, so without a saved choice the screen uses the first
        // Devanagari title and the Devanagari tab titles.
        final int selectedItem = preferences.getInt("SelectLanguage", 1);
        if (selectedItem == 1) setTitle("जिंदगी पर श्लोक");
        else if (selectedItem == 2) setTitle("जीवनावर श्लोक");
        else setTitle("Verses on Life");


        // Values 1 and 2 get Devanagari tab titles. Any other value, including 0 or 3, gets the
        // English titles from populateVerses. Both paths add the same classes in the same order.
        if (selectedItem == 1 || selectedItem == 2) {
            // Each add pair appends one page and its title, so fragments and titles stay the same
            // length and entry N of one goes with entry N of the other.
            pagerAdapter.fragments.add(new VerseFragment68());
            pagerAdapter.titles.add("अध्याय १, श्लोक ३१");
            pagerAdapter.fragments.add(new VersePlayerFragment129());
            pagerAdapter.titles.add("अध्याय १, श्लोक ३५");
            pagerAdapter.fragments.add(new VersePlayerFragment4());
            pagerAdapter.titles.add("अध्याय १, श्लोक ३७");
            pagerAdapter.fragments.add(new VersePlayerFragment30());
            pagerAdapter.titles.add("अध्याय १, श्लोक ४०");
            pagerAdapter.fragments.add(new VersePlayerFragment46());
            pagerAdapter.titles.add("अध्याय १, श्लोक ४५");
            // Position 5 starts the chapter 2 run, where loadVerse also switches to the chapter 2
            // title.
            pagerAdapter.fragments.add(new VersePlayerFragment164());
            pagerAdapter.titles.add("अध्याय २, श्लोक २");
            pagerAdapter.fragments.add(new VersePlayerFragment89());
            pagerAdapter.titles.add("अध्याय २, श्लोक ५");
            pagerAdapter.fragments.add(new ChapterVersesFragment226());
            pagerAdapter.titles.add("अध्याय २, श्लोक ७");
            pagerAdapter.fragments.add(new ChapterVersesFragment134());
            pagerAdapter.titles.add("अध्याय २, श्लोक ८");
            pagerAdapter.fragments.add(new ChapterVersesFragment173());
            pagerAdapter.titles.add("अध्याय २, श्लोक ११");
            pagerAdapter.fragments.add(new VersePlayerFragment10());
            pagerAdapter.titles.add("अध्याय २, श्लोक १२");
            pagerAdapter.fragments.add(new ChapterVersesFragment137());
            pagerAdapter.titles.add("अध्याय २, श्लोक १४");
            pagerAdapter.fragments.add(new ChapterVersesFragment199());
            pagerAdapter.titles.add("अध्याय २, श्लोक १५");
            pagerAdapter.fragments.add(new ChapterVersesFragment156());
            pagerAdapter.titles.add("अध्याय २, श्लोक १८");
            pagerAdapter.fragments.add(new VerseFragment64());
            pagerAdapter.titles.add("अध्याय २, श्लोक २२");
            pagerAdapter.fragments.add(new ChapterVersesFragment88());
            pagerAdapter.titles.add("अध्याय २, श्लोक २५");
            pagerAdapter.fragments.add(new ChapterVerseFragment13());
            pagerAdapter.titles.add("अध्याय २, श्लोक २६");
            pagerAdapter.fragments.add(new ChapterVersesFragment177());
            pagerAdapter.titles.add("अध्याय २, श्लोक २७");
            pagerAdapter.fragments.add(new VersePlayerFragment43());
            pagerAdapter.titles.add("अध्याय २, श्लोक २८");
            pagerAdapter.fragments.add(new ChapterVerseFragment4());
            pagerAdapter.titles.add("अध्याय २, श्लोक ३०");
            pagerAdapter.fragments.add(new ChapterVersesFragment257());
            pagerAdapter.titles.add("अध्याय २, श्लोक ३३");
            pagerAdapter.fragments.add(new ChapterVersesFragment110());
            pagerAdapter.titles.add("अध्याय २, श्लोक ३५");
            pagerAdapter.fragments.add(new ChapterVersesFragment204());
            pagerAdapter.titles.add("अध्याय २, श्लोक ३७");
            pagerAdapter.fragments.add(new ChapterVersesFragment86());
            pagerAdapter.titles.add("अध्याय २, श्लोक ३८");
            pagerAdapter.fragments.add(new VersePlayerFragment137());
            pagerAdapter.titles.add("अध्याय २, श्लोक ४५");
            pagerAdapter.fragments.add(new VersePlayerFragment23());
            pagerAdapter.titles.add("अध्याय २, श्लोक ४६");
            pagerAdapter.fragments.add(new ChapterVersesFragment17());
            pagerAdapter.titles.add("अध्याय २, श्लोक ४७");
            pagerAdapter.fragments.add(new ChapterVersesFragment201());
            pagerAdapter.titles.add("अध्याय २, श्लोक ४८");
            pagerAdapter.fragments.add(new ChapterVersesFragment285());
            pagerAdapter.titles.add("अध्याय २, श्लोक ४९");
            pagerAdapter.fragments.add(new VerseAudioFragment16());
            pagerAdapter.titles.add("अध्याय २, श्लोक ५०");
            pagerAdapter.fragments.add(new VerseFragment16());
            pagerAdapter.titles.add("अध्याय २, श्लोक ५१");
            pagerAdapter.fragments.add(new ChapterVersesFragment283());
            pagerAdapter.titles.add("अध्याय २, श्लोक ५५");
            pagerAdapter.fragments.add(new ChapterVersesFragment56());
            pagerAdapter.titles.add("अध्याय २, श्लोक ५७");
            pagerAdapter.fragments.add(new ChapterVersesFragment251());
            pagerAdapter.titles.add("अध्याय २, श्लोक ५८");
            pagerAdapter.fragments.add(new ChapterVersesFragment255());
            pagerAdapter.titles.add("अध्याय २, श्लोक ६६");
            pagerAdapter.fragments.add(new VersePlayerFragment139());
            pagerAdapter.titles.add("अध्याय २, श्लोक ६७");
            pagerAdapter.fragments.add(new ChapterVersesFragment287());
            pagerAdapter.titles.add("अध्याय २, श्लोक ७०");
            pagerAdapter.fragments.add(new ChapterVersesFragment310());
            pagerAdapter.titles.add("अध्याय २, श्लोक ७१");
            // Position 38 starts chapter 3, the same boundary loadVerse uses for its chapter
            // title.
            pagerAdapter.fragments.add(new VerseAudioFragment4());
            pagerAdapter.titles.add("अध्याय ३, श्लोक ४");
            pagerAdapter.fragments.add(new ChapterVersesFragment219());
            pagerAdapter.titles.add("अध्याय ३, श्लोक ५");
            pagerAdapter.fragments.add(new ChapterVersesFragment193());
            pagerAdapter.titles.add("अध्याय ३, श्लोक ६");
            pagerAdapter.fragments.add(new ChapterVersesFragment151());
            pagerAdapter.titles.add("अध्याय ३, श्लोक ७");
            pagerAdapter.fragments.add(new ChapterVersesFragment129());
            pagerAdapter.titles.add("अध्याय ३, श्लोक ८");
            pagerAdapter.fragments.add(new ChapterVersesFragment77());
            pagerAdapter.titles.add("अध्याय ३, श्लोक ९");
            pagerAdapter.fragments.add(new VersePlayerFragment60());
            pagerAdapter.titles.add("अध्याय ३, श्लोक १९");
            pagerAdapter.fragments.add(new ChapterVersesFragment172());
            pagerAdapter.titles.add("अध्याय ३, श्लोक २२");
            pagerAdapter.fragments.add(new VersePlayerFragment7());
            pagerAdapter.titles.add("अध्याय ३, श्लोक २५");
            pagerAdapter.fragments.add(new VersePlayerFragment170());
            pagerAdapter.titles.add("अध्याय ३, श्लोक ३०");
            pagerAdapter.fragments.add(new ChapterVersesFragment49());
            pagerAdapter.titles.add("अध्याय ३, श्लोक ३४");
            pagerAdapter.fragments.add(new ChapterVersesFragment30());
            pagerAdapter.titles.add("अध्याय ३, श्लोक ३५");
            pagerAdapter.fragments.add(new VerseAudioFragment2());
            pagerAdapter.titles.add("अध्याय ३, श्लोक ३८");
            pagerAdapter.fragments.add(new ChapterVersesFragment78());
            pagerAdapter.titles.add("अध्याय ३, श्लोक ३९");
            pagerAdapter.fragments.add(new VerseFragment61());
            pagerAdapter.titles.add("अध्याय ३, श्लोक ४०");
            pagerAdapter.fragments.add(new ChapterVersesFragment274());
            pagerAdapter.titles.add("अध्याय ३, श्लोक ४१");
            pagerAdapter.fragments.add(new ChapterVersesFragment302());
            pagerAdapter.titles.add("अध्याय ३, श्लोक ४३");
            // Position 55 starts chapter 4.
            pagerAdapter.fragments.add(new ChapterVersesFragment311());
            pagerAdapter.titles.add("अध्याय ४, श्लोक ५");
            pagerAdapter.fragments.add(new ChapterVersesFragment256());
            pagerAdapter.titles.add("अध्याय ४, श्लोक ६");
            pagerAdapter.fragments.add(new ChapterVersesFragment203());
            pagerAdapter.titles.add("अध्याय ४, श्लोक ७");
            pagerAdapter.fragments.add(new VerseFragment54());
            pagerAdapter.titles.add("अध्याय ४, श्लोक ८");
            pagerAdapter.fragments.add(new ChapterVersesFragment254());
            pagerAdapter.titles.add("अध्याय ४, श्लोक ११");
            pagerAdapter.fragments.add(new VerseFragment8());
            pagerAdapter.titles.add("अध्याय ४, श्लोक १३");
            pagerAdapter.fragments.add(new VerseFragment34());
            pagerAdapter.titles.add("अध्याय ४, श्लोक १४");
            pagerAdapter.fragments.add(new VersePlayerFragment138());
            pagerAdapter.titles.add("अध्याय ४, श्लोक १८");
            pagerAdapter.fragments.add(new VerseFragment9());
            pagerAdapter.titles.add("अध्याय ४, श्लोक २०");
            pagerAdapter.fragments.add(new ChapterVersesFragment140());
            pagerAdapter.titles.add("अध्याय ४, श्लोक २१");
            pagerAdapter.fragments.add(new VersePlayerFragment140());
            pagerAdapter.titles.add("अध्याय ४, श्लोक २२");
            pagerAdapter.fragments.add(new VersePlayerFragment93());
            pagerAdapter.titles.add("अध्याय ४, श्लोक ३१");
            pagerAdapter.fragments.add(new VersePlayerFragment110());
            pagerAdapter.titles.add("अध्याय ४, श्लोक ३७");
            pagerAdapter.fragments.add(new VersePlayerFragment24());
            pagerAdapter.titles.add("अध्याय ४, श्लोक ४१");
            pagerAdapter.fragments.add(new VersePlayerFragment42());
            pagerAdapter.titles.add("अध्याय ४, श्लोक ४२");
            // Position 70 starts chapter 5.
            pagerAdapter.fragments.add(new VerseFragment51());
            pagerAdapter.titles.add("अध्याय ५, श्लोक ३");
            pagerAdapter.fragments.add(new VersePlayerFragment22());
            pagerAdapter.titles.add("अध्याय ५, श्लोक ७");
            pagerAdapter.fragments.add(new ChapterVersesFragment157());
            pagerAdapter.titles.add("अध्याय ५, श्लोक १३");
            pagerAdapter.fragments.add(new ChapterVersesFragment252());
            pagerAdapter.titles.add("अध्याय ५, श्लोक १४");
            pagerAdapter.fragments.add(new ChapterVersesFragment107());
            pagerAdapter.titles.add("अध्याय ५, श्लोक १६");
            pagerAdapter.fragments.add(new ChapterVersesFragment225());
            pagerAdapter.titles.add("अध्याय ५, श्लोक २०");
            pagerAdapter.fragments.add(new VersePlayerFragment74());
            pagerAdapter.titles.add("अध्याय ५, श्लोक २२");
            pagerAdapter.fragments.add(new ChapterVersesFragment109());
            pagerAdapter.titles.add("अध्याय ५, श्लोक २३");
            pagerAdapter.fragments.add(new ChapterVersesFragment309());
            pagerAdapter.titles.add("अध्याय ५, श्लोक २४");
            // Position 79 starts chapter 6. It runs through position 93.
            pagerAdapter.fragments.add(new VersePlayerFragment34());
            pagerAdapter.titles.add("अध्याय ६, श्लोक १");
            pagerAdapter.fragments.add(new VerseFragment36());
            pagerAdapter.titles.add("अध्याय ६, श्लोक २");
            pagerAdapter.fragments.add(new ChapterVersesFragment41());
            pagerAdapter.titles.add("अध्याय ६, श्लोक ५");
            pagerAdapter.fragments.add(new ChapterVersesFragment123());
            pagerAdapter.titles.add("अध्याय ६, श्लोक ६");
            pagerAdapter.fragments.add(new ChapterVersesFragment6());
            pagerAdapter.titles.add("अध्याय ६, श्लोक ९");
            pagerAdapter.fragments.add(new VersePlayerFragment98());
            pagerAdapter.titles.add("अध्याय ६, श्लोक १०");
            pagerAdapter.fragments.add(new VersePlayerFragment56());
            pagerAdapter.titles.add("अध्याय ६, श्लोक १७");
            pagerAdapter.fragments.add(new ChapterVersesFragment266());
            pagerAdapter.titles.add("अध्याय ६, श्लोक २४");
            pagerAdapter.fragments.add(new VersePlayerFragment132());
            pagerAdapter.titles.add("अध्याय ६, श्लोक २८");
            pagerAdapter.fragments.add(new VerseFragment70());
            pagerAdapter.titles.add("अध्याय ६, श्लोक २९");
            pagerAdapter.fragments.add(new VersePlayerFragment131());
            pagerAdapter.titles.add("अध्याय ६, श्लोक ३०");
            pagerAdapter.fragments.add(new VerseFragment69());
            pagerAdapter.titles.add("अध्याय ६, श्लोक ३४");
            pagerAdapter.fragments.add(new ChapterVersesFragment265());
            pagerAdapter.titles.add("अध्याय ६, श्लोक ३५");
            pagerAdapter.fragments.add(new ChapterVersesFragment71());
            pagerAdapter.titles.add("अध्याय ६, श्लोक ३६");
            pagerAdapter.fragments.add(new ChapterVersesFragment168());
            pagerAdapter.titles.add("अध्याय ६, श्लोक ४७");
            // Position 94 starts chapter 8. There is no chapter 7 page in either list.
            pagerAdapter.fragments.add(new VerseFragment67());
            pagerAdapter.titles.add("अध्याय ८, श्लोक ७");
            pagerAdapter.fragments.add(new VerseFragment19());
            pagerAdapter.titles.add("अध्याय ८, श्लोक १६");
            // Position 96 starts the three chapter 9 pages.
            pagerAdapter.fragments.add(new ChapterNineVersesFragment());
            pagerAdapter.titles.add("अध्याय ९, श्लोक २७");
            pagerAdapter.fragments.add(new ChapterNineVerse28Fragment());
            pagerAdapter.titles.add("अध्याय ९, श्लोक २८");
            pagerAdapter.fragments.add(new ChapterVersesFragment206());
            pagerAdapter.titles.add("अध्याय ९, श्लोक ३२");
            // Position 99 is the single chapter 10 page.
            pagerAdapter.fragments.add(new ChapterTenVerseFragment9());
            pagerAdapter.titles.add("अध्याय १०, श्लोक ३");
            // Position 100 is the single chapter 11 page.
            pagerAdapter.fragments.add(new ChapterVersesFragment245());
            pagerAdapter.titles.add("अध्याय ११, श्लोक ५५");
            // Position 101 starts the ten chapter 12 pages, which run through position 110.
            pagerAdapter.fragments.add(new ChapterVersesFragment281());
            pagerAdapter.titles.add("अध्याय १२, श्लोक १०");
            pagerAdapter.fragments.add(new VersePlayerFragment173());
            pagerAdapter.titles.add("अध्याय १२, श्लोक ११");
            pagerAdapter.fragments.add(new ChapterVersesFragment33());
            pagerAdapter.titles.add("अध्याय १२, श्लोक १२");
            pagerAdapter.fragments.add(new VersePlayerFragment174());
            pagerAdapter.titles.add("अध्याय १२, श्लोक १३");
            pagerAdapter.fragments.add(new VersePlayerFragment51());
            pagerAdapter.titles.add("अध्याय १२, श्लोक १४");
            pagerAdapter.fragments.add(new VersePlayerFragment8());
            pagerAdapter.titles.add("अध्याय १२, श्लोक १५");
            pagerAdapter.fragments.add(new ChapterVersesFragment250());
            pagerAdapter.titles.add("अध्याय १२, श्लोक १६");
            pagerAdapter.fragments.add(new ChapterVersesFragment197());
            pagerAdapter.titles.add("अध्याय १२, श्लोक १७");
            pagerAdapter.fragments.add(new ChapterVersesFragment279());
            pagerAdapter.titles.add("अध्याय १२, श्लोक १८");
            pagerAdapter.fragments.add(new VersePlayerFragment72());
            pagerAdapter.titles.add("अध्याय १२, श्लोक १९");
            // Position 111 is the single chapter 16 page.
            pagerAdapter.fragments.add(new ChapterSixteenFragment());
            pagerAdapter.titles.add("अध्याय १६, श्लोक २१");
            // Position 112 starts the three chapter 18 pages.
            pagerAdapter.fragments.add(new ChapterVersesFragment76());
            pagerAdapter.titles.add("अध्याय १८, श्लोक २");
            pagerAdapter.fragments.add(new VerseAudioFragment8());
            pagerAdapter.titles.add("अध्याय १८, श्लोक ३");
            // Position 114 is the last page, so the adapter holds 115 entries, matching the count
            // in the toast below.
            pagerAdapter.fragments.add(new ChapterEighteenFragment7());
            pagerAdapter.titles.add("अध्याय १८, श्लोक ११");
        } else {
            // The English titles come from populateVerses. That method must add the same classes
            // in the same order as the branch above.
            populateVerses();
        }

        //night mode
        nightMode = preferences.getBoolean("IsNightMode", false);
        // nightMode carries the IsNightMode setting. When it is true, the Background choice is
        // ignored entirely.
        if (nightMode) {
            // back_5 is used in night mode whatever the Background value is.
            contentLayout.setBackgroundResource(R.drawable.back_5);
            // The tab strip takes the same colour as the action bar set just below.
            tabLayout.setBackgroundColor(getResources().getColor(R.color.nightModeDark));
            final ActionBar supportActionBar = getSupportActionBar();
            // Throws before the colour is set if there is no action bar.
            Objects.requireNonNull(supportActionBar);
            supportActionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.nightModeDark)));
            // The status bar uses the darker nightModeDarkOne, not the tab colour.
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.nightModeDarkOne));

        } else {

            // Values 1 to 3 pick back_1 to back_3. Any other value, including 0 or 4, falls to the
            // back_4 branch.
            if (selectBackground == 1) {
                contentLayout.setBackgroundResource(R.drawable.back_1);
                tabLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                // The action bar is fetched again for each branch and checked for null, as at the
                // top of onCreate.
                final ActionBar actionBar11 = getSupportActionBar();
                Objects.requireNonNull(actionBar11);
                actionBar11.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimary)));
                getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
            } else if (selectBackground == 2) {
                // Background value 2 uses back_2 with the colorPrimaryOne set.
                contentLayout.setBackgroundResource(R.drawable.back_2);
                tabLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimaryOne));
                final ActionBar actionBar12 = getSupportActionBar();
                Objects.requireNonNull(actionBar12);
                actionBar12.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimaryOne)));
                getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDarkOne));
            } else if (selectBackground == 3) {
                // Background value 3 uses back_3 with the colorPrimaryTwo set.
                contentLayout.setBackgroundResource(R.drawable.back_3);
                tabLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimaryTwo));
                final ActionBar actionBar13 = getSupportActionBar();
                Objects.requireNonNull(actionBar13);
                actionBar13.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimaryTwo)));
                getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDarkTwo));
            } else {
                // Reached for any Background value other than 1, 2 or 3.
                contentLayout.setBackgroundResource(R.drawable.back_4);
                tabLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimaryThree));
                final ActionBar supportActionBar = getSupportActionBar();
                Objects.requireNonNull(supportActionBar);
                supportActionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimaryThree)));
                getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDarkThree));
            }

        }


        // Same key and default as selectedItem at the top of onCreate, so here it holds the same
        // value.
        language = preferences.getInt("SelectLanguage", 1);
        // Language 1 and 2 pick the two Devanagari texts and any other value picks English. Each
        // states 115, which is the number of pages added above.
        Toast.makeText(this, language == 1 ? "अॅप को जिंदगी पर ११५ श्लोक मिले हैं।" :
                (language == 2 ? "अॅपला जीवनावर ११५ श्लोक सापडले." :
                        "App found 115 verses on Life."), Toast.LENGTH_SHORT).show();


        // The adapter must be attached before setupWithViewPager, which builds one tab for each
        // adapter page.
        viewPager.setAdapter(pagerAdapter);
        // Keeps the selected tab and the current page in step, so swipes as well as tab taps reach
        // onTabSelected.
        tabLayout.setupWithViewPager(viewPager);

        // nextInt(1, 110) returns 1 to 109 inclusive. Pages 0 and 110 to 114 are never the random
        // start.
        int random = ThreadLocalRandom.current().nextInt(1, 110);
        // loadVerse receives the random index here; a pushed index below relabels the shown
        // page.
        loadVerse(random);
        // For example, with random = 42 the pager opens on Chapter 3, Verse 8, and both static
        // indices hold 42 for the first tab change.
        viewPager.setCurrentItem(random);
        // Must match the page shown, because the first tab change pauses the page at this index.
        selectedVerse = random;
        // cancelNearbyTimers and autoPlayPage read this static value.
        currentVerse = random;

        // 80 means no verse number was passed
        if (pushVerse != 80) {

            // Any value other than 80 replaces the random start and is used as it stands as a
            // zero-based pager index. currentVerse, selectedVerse and the label all take the
            // pushed value, so the first tab change passes it to pauseVersePlayer.
            currentVerse = pushVerse;
            selectedVerse = pushVerse;
            // An index outside 0 to 114 matches no loadVerse branch, so the share texts stay those
            // set for the random index.
            loadVerse(pushVerse);
            // ViewPager clamps an out-of-range item to the nearest valid page, so a negative push
            // shows page 0 and 115 or more shows page 114.
            viewPager.setCurrentItem(pushVerse);

        } else {

            // The pager is already at random from the earlier call, so this call leaves it where
            // it is.
            viewPager.setCurrentItem(random);

        }

        // Only onTabSelected acts. The other two callbacks are empty.
        TabLayout.OnTabSelectedListener listener = new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            // Runs once for each newly selected tab after registration. It updates the indices,
            // shows a position toast, pauses the old page, cancels nearby timers, passes the
            // auto-play setting to the new page and may attempt an ad.
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                // interstitialCounter starts at 0 and is incremented before the check below. The first ad
                // attempt therefore comes on the fifth tab change (5 % 5 == 0), after which the
                // counter goes back to 0.
                interstitialCounter++;
                // loadVerse, selectedVerse and currentVerse all take tab.getPosition(), so the label and the
                // stored indices stay in step.
                loadVerse(tab.getPosition());
                // pauseVersePlayer is given the previous index, so it must run before selectedVerse is
                // overwritten on the next line. Moved after it, it would receive the newly
                // selected index instead.
                pauseVersePlayer(selectedVerse);
                // From here on, selectedVerse names the new page, which the next tab change or a
                // back press will pause.
                selectedVerse = tab.getPosition();
                // Set before cancelNearbyTimers and autoPlayPage below, which both read this
                // static value.
                currentVerse = tab.getPosition();
                // language is read again here for the SelectLanguage value (1, 2 or other).
                language = preferences.getInt("SelectLanguage", 1);

                // Position N gives the text for the (N+1)th verse; for example, position 36 in
                // English gives "This is 37th Verse.". A position above 114 matches nothing and
                // shows an empty toast.
                Toast.makeText(LifeTopicActivity.this, tab.getPosition() == 0 ? (language == 1 ? "यह पहला श्लोक है।" :
                        (language == 2 ? "हा पहिला श्लोक आहे." : "This is 1st Verse."))
                        : (tab.getPosition() == 1 ? (language == 1 ? "यह दुसरा श्लोक है।" :
                        (language == 2 ? "हा दुसरा श्लोक आहे." : "This is 2nd Verse."))
                        : (tab.getPosition() == 2 ? (language == 1 ? "यह तिसरा श्लोक है। " :
                        (language == 2 ? "हा तिसरा श्लोक आहे." : "This is 3rd Verse."))
                        : (tab.getPosition() == 3 ? (language == 1 ? "यह चौथा श्लोक है। " :
                        (language == 2 ? "हा चौथा श्लोक आहे." : "This is 4th Verse."))
                        : (tab.getPosition() == 4 ? (language == 1 ? "यह पांचवा श्लोक है। " :
                        (language == 2 ? "हा पाचवा श्लोक आहे." : "This is 5th Verse."))
                        : (tab.getPosition() == 5 ? (language == 1 ? "यह छठा श्लोक है। " :
                        (language == 2 ? "हा सहावा श्लोक आहे." : "This is 6th Verse."))
                        : (tab.getPosition() == 6 ? (language == 1 ? "यह सातवां श्लोक है। " :
                        (language == 2 ? "हा सातवा श्लोक आहे." : "This is 7th Verse."))
                        : (tab.getPosition() == 7 ? (language == 1 ? "यह आठवां श्लोक है।" :
                        (language == 2 ? "हा आठवा श्लोक आहे." : "This is 8th Verse."))
                        : (tab.getPosition() == 8 ? (language == 1 ? "यह नौवां श्लोक है।" :
                        (language == 2 ? "हा नववा श्लोक आहे." : "This is 9th Verse."))
                        : (tab.getPosition() == 9 ? (language == 1 ? "यह दसवां श्लोक है।" :
                        (language == 2 ? "हा दहावा श्लोक आहे." : "This is 10th Verse."))
                        : (tab.getPosition() == 10 ? (language == 1 ? "यह ग्यारहवां श्लोक है।" :
                        (language == 2 ? "हा अकरावा श्लोक आहे." : "This is 11th Verse."))
                        : (tab.getPosition() == 11 ? (language == 1 ? "यह बारहवां श्लोक है। " :
                        (language == 2 ? "हा बारावा श्लोक आहे." : "This is 12th Verse."))
                        : (tab.getPosition() == 12 ? (language == 1 ? "यह तेरहवां श्लोक है।" :
                        (language == 2 ? "हा तेरावा श्लोक आहे." : "This is 13th Verse."))
                        : (tab.getPosition() == 13 ? (language == 1 ? "यह चौदहवां श्लोक है। " :
                        (language == 2 ? "हा चौदावा श्लोक आहे." : "This is 14th Verse."))
                        : (tab.getPosition() == 14 ? (language == 1 ? "यह पंद्रहवा श्लोक है।" :
                        (language == 2 ? "हा पंधरावा श्लोक आहे." : "This is 15th Verse."))
                        : (tab.getPosition() == 15 ? (language == 1 ? "यह सोलहवां श्लोक है।" :
                        (language == 2 ? "हा सोळावा श्लोक आहे." : "This is 16th Verse."))
                        : (tab.getPosition() == 16 ? (language == 1 ? "यह सत्रहवां श्लोक है।" :
                        (language == 2 ? "हा सतरावा श्लोक आहे." : "This is 17th Verse."))
                        : (tab.getPosition() == 17 ? (language == 1 ? "यह अठारहवां श्लोक है।" :
                        (language == 2 ? "हा अठरावा श्लोक आहे." : "This is 18th Verse."))
                        : (tab.getPosition() == 18 ? (language == 1 ? "यह उन्नीसवां श्लोक है। " :
                        (language == 2 ? "हा एकोणीसावा श्लोक आहे." : "This is 19th Verse."))
                        : (tab.getPosition() == 19 ? (language == 1 ? "यह बीसवां श्लोक है।" :
                        (language == 2 ? "हा विसावा श्लोक आहे." : "This is 20th Verse."))
                        : (tab.getPosition() == 20 ? (language == 1 ? "यह इक्कीसवां श्लोक है।" :
                        (language == 2 ? "हा एकविसावा श्लोक आहे." : "This is 21st Verse."))
                        : (tab.getPosition() == 21 ? (language == 1 ? "यह बाइसवां श्लोक है।" :
                        (language == 2 ? "हा बाविसावा श्लोक आहे." : "This is 22nd Verse."))
                        : (tab.getPosition() == 22 ? (language == 1 ? "यह तेईसवां श्लोक है।" :
                        (language == 2 ? "हा तेविसावा श्लोक आहे." : "This is 23rd Verse."))
                        : (tab.getPosition() == 23 ? (language == 1 ? "यह चौबिसवां श्लोक है।" :
                        (language == 2 ? "हा चौविसावा श्लोक आहे." : "This is 24th Verse."))
                        : (tab.getPosition() == 24 ? (language == 1 ? "यह पचीसवां श्लोक है।" :
                        (language == 2 ? "हा पंचविसावा श्लोक आहे." : "This is 25th Verse."))
                        : (tab.getPosition() == 25 ? (language == 1 ? "यह छब्बीसवां श्लोक है।" :
                        (language == 2 ? "हा सव्विसावा श्लोक आहे." : "This is 26th Verse."))
                        : (tab.getPosition() == 26 ? (language == 1 ? "यह सत्ताइसवां श्लोक है।" :
                        (language == 2 ? "हा सत्ताविसावा श्लोक आहे." : "This is 27th Verse."))
                        : (tab.getPosition() == 27 ? (language == 1 ? "यह अठ्ठाईसवां श्लोक है।" :
                        (language == 2 ? "हा अठ्ठाविसावा श्लोक आहे." : "This is 28th Verse."))
                        : (tab.getPosition() == 28 ? (language == 1 ? "यह उनतीसवां श्लोक है।" :
                        (language == 2 ? "हा एकोणतिसावा श्लोक आहे." : "This is 29th Verse."))
                        : (tab.getPosition() == 29 ? (language == 1 ? "यह तिसवां श्लोक है।" :
                        (language == 2 ? "हा तिसावा श्लोक आहे." : "This is 30th Verse."))
                        : (tab.getPosition() == 30 ? (language == 1 ? "यह इकतीसवा श्लोक है।" :
                        (language == 2 ? "हा एकतिसावा श्लोक आहे." : "This is 31st Verse."))
                        : (tab.getPosition() == 31 ? (language == 1 ? "यह बत्तीसवां श्लोक है।" :
                        (language == 2 ? "हा बत्तीसावा श्लोक आहे." : "This is 32nd Verse."))
                        : (tab.getPosition() == 32 ? (language == 1 ? "यह तैंतीसवां श्लोक है।" :
                        (language == 2 ? "हा तेहेतिसावा श्लोक आहे." : "This is 33rd Verse."))
                        : (tab.getPosition() == 33 ? (language == 1 ? "यह चौंतीसवां श्लोक है।" :
                        (language == 2 ? "हा चौतिसावा श्लोक आहे." : "This is 34th Verse."))
                        : (tab.getPosition() == 34 ? (language == 1 ? "यह पैंतीसवां श्लोक है।" :
                        (language == 2 ? "हा पस्तीसावा श्लोक आहे." : "This is 35th Verse."))
                        : (tab.getPosition() == 35 ? (language == 1 ? "यह छत्तीसवां श्लोक है।" :
                        (language == 2 ? "हा छत्तीसावा श्लोक आहे." : "This is 36th Verse."))
                        : (tab.getPosition() == 36 ? (language == 1 ? "यह सैंतीसवां श्लोक है।" :
                        (language == 2 ? "हा सदतीसावा श्लोक आहे." : "This is 37th Verse."))
                        : (tab.getPosition() == 37 ? (language == 1 ? "यह अडतीसवां श्लोक है।" :
                        (language == 2 ? "हा अडतीसावा श्लोक आहे." : "This is 38th Verse."))
                        : (tab.getPosition() == 38 ? (language == 1 ? "यह उनतालीसवां श्लोक है।" :
                        (language == 2 ? "हा एकोणचाळीसावा श्लोक आहे." : "This is 39th Verse."))
                        : (tab.getPosition() == 39 ? (language == 1 ? "यह चालीसवां श्लोक है।" :
                        (language == 2 ? "हा चाळीसावा श्लोक आहे." : "This is 40th Verse."))
                        : (tab.getPosition() == 40 ? (language == 1 ? "यह इकतालीसवां श्लोक है।" :
                        (language == 2 ? "हा एक्केचाळीसावा श्लोक आहे." : "This is 41st Verse."))
                        : (tab.getPosition() == 41 ? (language == 1 ? "यह बयालीसवां श्लोक है।" :
                        (language == 2 ? "हा बेचाळीसावा श्लोक आहे." : "This is 42nd Verse."))
                        : (tab.getPosition() == 42 ? (language == 1 ? "यह तैंतालीसवां श्लोक है।" :
                        (language == 2 ? "हा त्रेचाळीसावा श्लोक आहे." : "This is 43rd Verse."))
                        : (tab.getPosition() == 43 ? (language == 1 ? "यह चवालीसवां श्लोक है।" :
                        (language == 2 ? "हा चव्वेचाळीसावा श्लोक आहे." : "This is 44th Verse."))
                        : (tab.getPosition() == 44 ? (language == 1 ? "यह पैंतालीसवां श्लोक है।" :
                        (language == 2 ? "हा पंचेचाळीसावा श्लोक आहे." : "This is 45th Verse."))
                        : (tab.getPosition() == 45 ? (language == 1 ? "यह छीयालीसवां श्लोक है।" :
                        (language == 2 ? "हा सेहेचाळीसावा श्लोक आहे." : "This is 46th Verse."))
                        : (tab.getPosition() == 46 ? (language == 1 ? "यह सैंतालीसवां श्लोक है।" :
                        (language == 2 ? "हा सत्तेचाळीसावा श्लोक आहे." : "This is 47th Verse."))
                        : (tab.getPosition() == 47 ? (language == 1 ? "यह अडतालीसवां श्लोक है।" :
                        (language == 2 ? "हा अठ्ठेचाळीसावा श्लोक आहे." : "This is 48th Verse."))
                        : (tab.getPosition() == 48 ? (language == 1 ? "यह उनचासवां श्लोक है।" :
                        (language == 2 ? "हा एकोणपन्नासावा श्लोक आहे." : "This is 49th Verse."))
                        : (tab.getPosition() == 49 ? (language == 1 ? "यह पचासवां श्लोक है।" :
                        (language == 2 ? "हा पन्नासावा श्लोक आहे." : "This is 50th Verse."))
                        : (tab.getPosition() == 50 ? (language == 1 ? "यह इक्याबनवां श्लोक है।" :
                        (language == 2 ? "हा एक्कावनवा श्लोक आहे." : "This is 51st Verse."))
                        : (tab.getPosition() == 51 ? (language == 1 ? "यह बावनवां श्लोक है।" :
                        (language == 2 ? "हा बावन्नवा श्लोक आहे." : "This is 52nd Verse."))
                        : (tab.getPosition() == 52 ? (language == 1 ? "यह तीरेपनवां श्लोक है।" :
                        (language == 2 ? "हा त्रेपन्नवा श्लोक आहे." : "This is 53rd Verse."))
                        : (tab.getPosition() == 53 ? (language == 1 ? "यह चौबनवां श्लोक है।" :
                        (language == 2 ? "हा चोपन्नवा श्लोक आहे." : "This is 54th Verse."))
                        : (tab.getPosition() == 54 ? (language == 1 ? "यह पचपनवां श्लोक है।" :
                        (language == 2 ? "हा पंचावन्नवा श्लोक आहे." : "This is 55th Verse."))
                        : (tab.getPosition() == 55 ? (language == 1 ? "यह छप्पनवां श्लोक है।" :
                        (language == 2 ? "हा छप्पनवा श्लोक आहे." : "This is 56th Verse."))
                        : (tab.getPosition() == 56 ? (language == 1 ? "यह सत्तावनवां श्लोक है।" :
                        (language == 2 ? "हा सत्तावनवा श्लोक आहे." : "This is 57th Verse."))
                        : (tab.getPosition() == 57 ? (language == 1 ? "यह अठ्ठावनवां श्लोक है।" :
                        (language == 2 ? "हा अठ्ठावनवा श्लोक आहे." : "This is 58th Verse."))
                        : (tab.getPosition() == 58 ? (language == 1 ? "यह उनसठवां श्लोक है।" :
                        (language == 2 ? "हा एकोणसाठवा श्लोक आहे." : "This is 59th Verse."))
                        : (tab.getPosition() == 59 ? (language == 1 ? "यह साठवां श्लोक है।" :
                        (language == 2 ? "हा साठवा श्लोक आहे." : "This is 60th Verse."))
                        : (tab.getPosition() == 60 ? (language == 1 ? "यह इकसठवां श्लोक है।" :
                        (language == 2 ? "हा एकसष्ठवा श्लोक आहे." : "This is 61st Verse."))
                        : (tab.getPosition() == 61 ? (language == 1 ? "यह बासठवां श्लोक है।" :
                        (language == 2 ? "हा बासष्ठवा श्लोक आहे." : "This is 62nd Verse."))
                        : (tab.getPosition() == 62 ? (language == 1 ? "यह तीरसठवां श्लोक है।" :
                        (language == 2 ? "हा त्रेसष्ठवा श्लोक आहे." : "This is 63rd Verse."))
                        : (tab.getPosition() == 63 ? (language == 1 ? "यह चौंसठवां श्लोक है।" :
                        (language == 2 ? "हा चौसष्ठवा श्लोक आहे." : "This is 64th Verse."))
                        : (tab.getPosition() == 64 ? (language == 1 ? "यह पैंसठवां श्लोक है।" :
                        (language == 2 ? "हा पासष्ठवा श्लोक आहे." : "This is 65th Verse."))
                        : (tab.getPosition() == 65 ? (language == 1 ? "यह छीयासठवां श्लोक है।" :
                        (language == 2 ? "हा सहासष्ठवा श्लोक आहे." : "This is 66th Verse."))
                        : (tab.getPosition() == 66 ? (language == 1 ? "यह सडसठवां श्लोक है।" :
                        (language == 2 ? "हा सदुसष्ठवा श्लोक आहे." : "This is 67th Verse."))
                        : (tab.getPosition() == 67 ? (language == 1 ? "यह अडसठवां श्लोक है।" :
                        (language == 2 ? "हा अडुसष्ठवा श्लोक आहे." : "This is 68th Verse."))
                        : (tab.getPosition() == 68 ? (language == 1 ? "यह उनहत्तरवां श्लोक है।" :
                        (language == 2 ? "हा एकोणसत्तरवा श्लोक आहे." : "This is 69th Verse."))
                        : (tab.getPosition() == 69 ? (language == 1 ? "यह सहत्तरवां श्लोक है।" :
                        (language == 2 ? "हा सत्तरवा श्लोक आहे." : "This is 70th Verse."))
                        : (tab.getPosition() == 70 ? (language == 1 ? "यह इकहत्तरवां श्लोक है।" :
                        (language == 2 ? "हा एक्काहत्तरवा श्लोक आहे." : "This is 71st Verse."))
                        : (tab.getPosition() == 71 ? (language == 1 ? "यह बहत्तरवां श्लोक है।" :
                        (language == 2 ? "हा बाहत्तरवा श्लोक आहे." : "This is 72nd Verse."))
                        : (tab.getPosition() == 72 ? (language == 1 ? "यह तिहत्तरवां श्लोक है।" :
                        (language == 2 ? "हा त्र्याहत्तरवा श्लोक आहे." : "This is 73rd Verse."))
                        : (tab.getPosition() == 73 ? (language == 1 ? "यह चौहत्तरवां श्लोक है।" :
                        (language == 2 ? "हा चौऱ्याहत्तरवा श्लोक आहे." : "This is 74th Verse."))
                        : (tab.getPosition() == 74 ? (language == 1 ? "यह पचहत्तरवां श्लोक है।" :
                        (language == 2 ? "हा पंच्याहत्तरवा श्लोक आहे." : "This is 75th Verse."))
                        : (tab.getPosition() == 75 ? (language == 1 ? "यह छीहत्तरवां श्लोक है।" :
                        (language == 2 ? "हा शहात्तरवा श्लोक आहे." : "This is 76th Verse."))
                        : (tab.getPosition() == 76 ? (language == 1 ? "यह सतहत्तरवां श्लोक है।" :
                        (language == 2 ? "हा सत्याहत्तरवा श्लोक आहे." : "This is 77th Verse."))
                        : (tab.getPosition() == 77 ? (language == 1 ? "यह अठहत्तरवां श्लोक है।" :
                        (language == 2 ? "हा अठ्ठ्याहत्तरवा श्लोक आहे." : "This is 78th Verse."))
                        : (tab.getPosition() == 78 ? (language == 1 ? "यह उनासिवां श्लोक है।" :
                        (language == 2 ? "हा एकोण ऐंशीवा श्लोक आहे." : "This is 79th Verse."))
                        : (tab.getPosition() == 79 ? (language == 1 ? "यह अस्सीवां श्लोक है।" :
                        (language == 2 ? "हा ऐंशीवा श्लोक आहे." : "This is 80th Verse."))
                        : (tab.getPosition() == 80 ? (language == 1 ? "यह इक्यासिवां श्लोक है।" :
                        (language == 2 ? "हा एक्क्याऐंशीवा श्लोक आहे." : "This is 81st Verse."))
                        : (tab.getPosition() == 81 ? (language == 1 ? "यह बयासीवां श्लोक है।" :
                        (language == 2 ? "हा ब्याऐंशीवा श्लोक आहे." : "This is 82nd Verse."))
                        : (tab.getPosition() == 82 ? (language == 1 ? "यह तीरासीवां श्लोक है।" :
                        (language == 2 ? "हा त्र्याऐंशीवा श्लोक आहे." : "This is 83rd Verse."))
                        : (tab.getPosition() == 83 ? (language == 1 ? "यह चौरासीवां श्लोक है।" :
                        (language == 2 ? "हा चौऱ्याऐंशीवा श्लोक आहे." : "This is 84th Verse."))
                        : (tab.getPosition() == 84 ? (language == 1 ? "यह पचासीवां श्लोक है।" :
                        (language == 2 ? "हा पंच्याऐंशीवा श्लोक आहे." : "This is 85th Verse."))
                        : (tab.getPosition() == 85 ? (language == 1 ? "यह छीयासीवां श्लोक है।" :
                        (language == 2 ? "हा शहाऐंशीवा श्लोक आहे." : "This is 86th Verse."))
                        : (tab.getPosition() == 86 ? (language == 1 ? "यह सतासीवां श्लोक है।" :
                        (language == 2 ? "हा सत्त्याऐंशीवा श्लोक आहे." : "This is 87th Verse."))
                        : (tab.getPosition() == 87 ? (language == 1 ? "यह अठासीवां श्लोक है।" :
                        (language == 2 ? "हा अठ्ठ्याऐंशीवा श्लोक आहे." : "This is 88th Verse."))
                        : (tab.getPosition() == 88 ? (language == 1 ? "यह नवासीवां श्लोक है।" :
                        (language == 2 ? "हा एकोणनव्वदवा श्लोक आहे." : "This is 89th Verse."))
                        : (tab.getPosition() == 89 ? (language == 1 ? "यह नब्बेवां श्लोक है।" :
                        (language == 2 ? "हा नव्वदवा श्लोक आहे." : "This is 90th Verse."))
                        : (tab.getPosition() == 90 ? (language == 1 ? "यह इक्यानबेवां श्लोक है।" :
                        (language == 2 ? "हा एक्क्याण्णववा श्लोक आहे." : "This is 91st Verse."))
                        : (tab.getPosition() == 91 ? (language == 1 ? "यह बानवेवां श्लोक है।" :
                        (language == 2 ? "हा ब्याण्णववा श्लोक आहे." : "This is 92nd Verse."))
                        : (tab.getPosition() == 92 ? (language == 1 ? "यह तिरानवेवां श्लोक है।" :
                        (language == 2 ? "हा त्र्याण्णववा श्लोक आहे." : "This is 93rd Verse."))
                        : (tab.getPosition() == 93 ? (language == 1 ? "यह चौरानवेवां श्लोक है।" :
                        (language == 2 ? "हा चौऱ्याण्णववा श्लोक आहे." : "This is 94th Verse."))
                        : (tab.getPosition() == 94 ? (language == 1 ? "यह पचानवेवां श्लोक है।" :
                        (language == 2 ? "हा पंच्याण्णववा श्लोक आहे." : "This is 95th Verse."))
                        : (tab.getPosition() == 95 ? (language == 1 ? "यह छीयानवेवां श्लोक है।" :
                        (language == 2 ? "हा शहाण्णववा श्लोक आहे." : "This is 96th Verse."))
                        : (tab.getPosition() == 96 ? (language == 1 ? "यह सत्तानवेवां श्लोक है।" :
                        (language == 2 ? "हा सत्त्याण्णववा श्लोक आहे." : "This is 97th Verse."))
                        : (tab.getPosition() == 97 ? (language == 1 ? "यह अठ्ठानवेवां श्लोक है।" :
                        (language == 2 ? "हा अठ्ठ्याण्णववा श्लोक आहे." : "This is 98th Verse."))
                        : (tab.getPosition() == 98 ? (language == 1 ? "यह निन्यानवे श्लोक है।" :
                        (language == 2 ? "हा नव्व्याण्णववा श्लोक आहे." : "This is 99th Verse."))
                        : (tab.getPosition() == 99 ? (language == 1 ? "यह सौवां श्लोक है।" :
                        (language == 2 ? "हा शंभरावा श्लोक आहे." : "This is 100th Verse."))
                        : (tab.getPosition() == 100 ? (language == 1 ? "यह एक सौ एकवां श्लोक है।" :
                        (language == 2 ? "हा एकशे एकवा श्लोक आहे." : "This is 101st Verse."))
                        : (tab.getPosition() == 101 ? (language == 1 ? "यह एक सौ दोवां श्लोक है।" :
                        (language == 2 ? "हा एकशे दोनवा श्लोक आहे." : "This is 102nd Verse."))
                        : (tab.getPosition() == 102 ? (language == 1 ? "यह एक सौ तीसरां श्लोक है।" :
                        (language == 2 ? "हा एकशे तीनवा श्लोक आहे." : "This is 103rd Verse."))
                        : (tab.getPosition() == 103 ? (language == 1 ? "यह एक सौ चौथा श्लोक है।" :
                        (language == 2 ? "हा एकशे चारवा श्लोक आहे." : "This is 104th Verse."))
                        : (tab.getPosition() == 104 ? (language == 1 ? "यह एक सौ पांचवा श्लोक है।" :
                        (language == 2 ? "हा एकशे पाचवा श्लोक आहे." : "This is 105th Verse."))
                        : (tab.getPosition() == 105 ? (language == 1 ? "यह एक सौ छठवां श्लोक है।" :
                        (language == 2 ? "हा एकशे सहावा श्लोक आहे." : "This is 106th Verse."))
                        : (tab.getPosition() == 106 ? (language == 1 ? "यह एक सौ सातवां श्लोक है।" :
                        (language == 2 ? "हा एकशे सातवा श्लोक आहे." : "This is 107th Verse."))
                        : (tab.getPosition() == 107 ? (language == 1 ? "यह एक सौ आठवां श्लोक है।" :
                        (language == 2 ? "हा एकशे आठवा श्लोक आहे." : "This is 108th Verse."))
                        : (tab.getPosition() == 108 ? (language == 1 ? "यह एक सौ नौवां श्लोक है।" :
                        (language == 2 ? "हा एकशे नववा श्लोक आहे." : "This is 109th Verse."))
                        : (tab.getPosition() == 109 ? (language == 1 ? "यह एक सौ दसवां श्लोक है।" :
                        (language == 2 ? "हा एकशे दहावा श्लोक आहे." : "This is 110th Verse."))
                        : (tab.getPosition() == 110 ? (language == 1 ? "यह एक सौ ग्यारहवां श्लोक है।" :
                        (language == 2 ? "हा एकशे अकरावा श्लोक आहे." : "This is 111th Verse."))
                        : (tab.getPosition() == 111 ? (language == 1 ? "यह एक सौ बारहवां श्लोक है।" :
                        (language == 2 ? "हा एकशे बारावा श्लोक आहे." : "This is 112th Verse."))
                        : (tab.getPosition() == 112 ? (language == 1 ? "यह एक सौ तेरहवां श्लोक है।" :
                        (language == 2 ? "हा एकशे तेरावा श्लोक आहे." : "This is 113th Verse."))
                        : (tab.getPosition() == 113 ? (language == 1 ? "यह एक सौ चौदहवां श्लोक है।" :
                        (language == 2 ? "हा एकशे चौदावा श्लोक आहे." : "This is 114th Verse."))
                        : (tab.getPosition() == 114 ? (language == 1 ? "यह एक सौ पंद्रहवां श्लोक है।" :
                        (language == 2 ? "हा एकशे पंधरावा श्लोक आहे." : "This is 115th Verse." ))
                        : "")))))))))) )))))))))) )))))))))) )))))))))) )))))))))) )))))))))) )))))))))) )))))))))) )))))))))) )))))))))) )))))))))) )))),
                        Toast.LENGTH_SHORT).show();
                // Cancels the timers of the new page and the pages beside it, because currentVerse
                // already holds the new index.
                cancelNearbyTimers();
                // autoPlayPage receives currentVerse after it has been set to the new index, not
                // the previous one.
                autoPlayPage(LifeTopicActivity.this, currentVerse);

                // interstitial on every fifth verse change, or when MainActivity.selectedItem is 6, 7 or 8
                if (interstitialCounter % 5 == 0 || MainActivity.selectedItem == 6 || MainActivity.selectedItem == 7||MainActivity.selectedItem==8) {
                    // When no ad is ready, a load is started instead and this tab change shows
                    // nothing.
                    if (IronSource.isInterstitialReady()) {
                        // Shows the ad under the placement name "IS_Interstitial".
                        IronSource.showInterstitial("IS_Interstitial");
                    } else {
                        IronSource.loadInterstitial();
                    }

                    // For example, with the counter at 4 and MainActivity.selectedItem at 7, the
                    // counter becomes 5, an ad is attempted and the counter resets while
                    // selectedItem stays 7. With the counter at 3, it becomes 4 and selectedItem
                    // is set to 0, so that trigger fires once.
                    if (interstitialCounter % 5 == 0) {
                        interstitialCounter = 0;
                    } else {
                        MainActivity.selectedItem = 0;
                    }

                }
            }

            // Tapping the tab already selected runs none of the onTabSelected steps.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        };
        // The listener is registered only after the starting page has been set, so picking that
        // page in onCreate does not bump interstitialCounter, show a toast, release a page or try an ad. A
        // new anonymous listener is built on every onCreate, so the contains check only stops this
        // same instance from being added twice.
        tabLayout.addOnTabSelectedListener(listener);
    }

    // Fills the verse pager with its fragments and their chapter-and-verse titles.
    public final void populateVerses() {
        
            // Verse 01.31
            pagerAdapter.fragments.add(new VerseFragment68());
            // Entry 0 here must be the same class as entry 0 in the Devanagari block of onCreate,
            // because the index chains do not check which list was used.
            pagerAdapter.titles.add("Chapter 1, Verse 31");

            // Verse 01.35
            pagerAdapter.fragments.add(new VersePlayerFragment129());
            pagerAdapter.titles.add("Chapter 1, Verse 35");

            // Verse 01.37
            pagerAdapter.fragments.add(new VersePlayerFragment4());
            pagerAdapter.titles.add("Chapter 1, Verse 37");

            // Verse 01.40
            pagerAdapter.fragments.add(new VersePlayerFragment30());
            pagerAdapter.titles.add("Chapter 1, Verse 40");

            // Verse 01.45
            pagerAdapter.fragments.add(new VersePlayerFragment46());
            pagerAdapter.titles.add("Chapter 1, Verse 45");

            // Verse 02.02
            pagerAdapter.fragments.add(new VersePlayerFragment164());
            // Entry 5 starts chapter 2, the same boundary as in the Devanagari block.
            pagerAdapter.titles.add("Chapter 2, Verse 2");

            // Verse 02.05
            pagerAdapter.fragments.add(new VersePlayerFragment89());
            pagerAdapter.titles.add("Chapter 2, Verse 5");

            // Verse 02.07
            pagerAdapter.fragments.add(new ChapterVersesFragment226());
            pagerAdapter.titles.add("Chapter 2, Verse 7");

            // Verse 02.08
            pagerAdapter.fragments.add(new ChapterVersesFragment134());
            pagerAdapter.titles.add("Chapter 2, Verse 8");

            // Verse 02.11
            pagerAdapter.fragments.add(new ChapterVersesFragment173());
            pagerAdapter.titles.add("Chapter 2, Verse 11");

            // Verse 02.12
            pagerAdapter.fragments.add(new VersePlayerFragment10());
            pagerAdapter.titles.add("Chapter 2, Verse 12");

            // Verse 02.14
            pagerAdapter.fragments.add(new ChapterVersesFragment137());
            pagerAdapter.titles.add("Chapter 2, Verse 14");

            // Verse 02.15
            pagerAdapter.fragments.add(new ChapterVersesFragment199());
            pagerAdapter.titles.add("Chapter 2, Verse 15");

            // Verse 02.18
            pagerAdapter.fragments.add(new ChapterVersesFragment156());
            pagerAdapter.titles.add("Chapter 2, Verse 18");

            // Verse 02.22
            pagerAdapter.fragments.add(new VerseFragment64());
            pagerAdapter.titles.add("Chapter 2, Verse 22");

            // Verse 02.25
            pagerAdapter.fragments.add(new ChapterVersesFragment88());
            pagerAdapter.titles.add("Chapter 2, Verse 25");

            // Verse 02.26
            pagerAdapter.fragments.add(new ChapterVerseFragment13());
            pagerAdapter.titles.add("Chapter 2, Verse 26");

            // Verse 02.27
            pagerAdapter.fragments.add(new ChapterVersesFragment177());
            pagerAdapter.titles.add("Chapter 2, Verse 27");

            // Verse 02.28
            pagerAdapter.fragments.add(new VersePlayerFragment43());
            pagerAdapter.titles.add("Chapter 2, Verse 28");

            // Verse 02.30
            pagerAdapter.fragments.add(new ChapterVerseFragment4());
            pagerAdapter.titles.add("Chapter 2, Verse 30");

            // Verse 02.33
            pagerAdapter.fragments.add(new ChapterVersesFragment257());
            pagerAdapter.titles.add("Chapter 2, Verse 33");

            // Verse 02.35
            pagerAdapter.fragments.add(new ChapterVersesFragment110());
            pagerAdapter.titles.add("Chapter 2, Verse 35");

            // Verse 02.37
            pagerAdapter.fragments.add(new ChapterVersesFragment204());
            pagerAdapter.titles.add("Chapter 2, Verse 37");

            // Verse 02.38
            pagerAdapter.fragments.add(new ChapterVersesFragment86());
            pagerAdapter.titles.add("Chapter 2, Verse 38");

            // Verse 02.45
            pagerAdapter.fragments.add(new VersePlayerFragment137());
            pagerAdapter.titles.add("Chapter 2, Verse 45");

            // Verse 02.46
            pagerAdapter.fragments.add(new VersePlayerFragment23());
            pagerAdapter.titles.add("Chapter 2, Verse 46");

            // Verse 02.47
            pagerAdapter.fragments.add(new ChapterVersesFragment17());
            pagerAdapter.titles.add("Chapter 2, Verse 47");

            // Verse 02.48
            pagerAdapter.fragments.add(new ChapterVersesFragment201());
            pagerAdapter.titles.add("Chapter 2, Verse 48");

            // Verse 02.49
            pagerAdapter.fragments.add(new ChapterVersesFragment285());
            pagerAdapter.titles.add("Chapter 2, Verse 49");

            // Verse 02.50
            pagerAdapter.fragments.add(new VerseAudioFragment16());
            pagerAdapter.titles.add("Chapter 2, Verse 50");

            // Verse 02.51
            pagerAdapter.fragments.add(new VerseFragment16());
            pagerAdapter.titles.add("Chapter 2, Verse 51");

            // Verse 02.55
            pagerAdapter.fragments.add(new ChapterVersesFragment283());
            pagerAdapter.titles.add("Chapter 2, Verse 55");

            // Verse 02.57
            pagerAdapter.fragments.add(new ChapterVersesFragment56());
            pagerAdapter.titles.add("Chapter 2, Verse 57");

            // Verse 02.58
            pagerAdapter.fragments.add(new ChapterVersesFragment251());
            pagerAdapter.titles.add("Chapter 2, Verse 58");

            // Verse 02.66
            pagerAdapter.fragments.add(new ChapterVersesFragment255());
            pagerAdapter.titles.add("Chapter 2, Verse 66");

            // Verse 02.67
            pagerAdapter.fragments.add(new VersePlayerFragment139());
            pagerAdapter.titles.add("Chapter 2, Verse 67");

            // Verse 02.70
            pagerAdapter.fragments.add(new ChapterVersesFragment287());
            pagerAdapter.titles.add("Chapter 2, Verse 70");

            // Verse 02.71
            pagerAdapter.fragments.add(new ChapterVersesFragment310());
            pagerAdapter.titles.add("Chapter 2, Verse 71");

            // Verse 03.04
            pagerAdapter.fragments.add(new VerseAudioFragment4());
            // Entry 38 starts chapter 3.
            pagerAdapter.titles.add("Chapter 3, Verse 4");

            // Verse 03.05
            pagerAdapter.fragments.add(new ChapterVersesFragment219());
            pagerAdapter.titles.add("Chapter 3, Verse 5");

            // Verse 03.06
            pagerAdapter.fragments.add(new ChapterVersesFragment193());
            pagerAdapter.titles.add("Chapter 3, Verse 6");

            // Verse 03.07
            pagerAdapter.fragments.add(new ChapterVersesFragment151());
            pagerAdapter.titles.add("Chapter 3, Verse 7");

            // Verse 03.08
            pagerAdapter.fragments.add(new ChapterVersesFragment129());
            pagerAdapter.titles.add("Chapter 3, Verse 8");

            // Verse 03.09
            pagerAdapter.fragments.add(new ChapterVersesFragment77());
            pagerAdapter.titles.add("Chapter 3, Verse 9");

            // Verse 03.19
            pagerAdapter.fragments.add(new VersePlayerFragment60());
            pagerAdapter.titles.add("Chapter 3, Verse 19");

            // Verse 03.22
            pagerAdapter.fragments.add(new ChapterVersesFragment172());
            pagerAdapter.titles.add("Chapter 3, Verse 22");

            // Verse 03.25
            pagerAdapter.fragments.add(new VersePlayerFragment7());
            pagerAdapter.titles.add("Chapter 3, Verse 25");

            // Verse 03.30
            pagerAdapter.fragments.add(new VersePlayerFragment170());
            pagerAdapter.titles.add("Chapter 3, Verse 30");

            // Verse 03.34
            pagerAdapter.fragments.add(new ChapterVersesFragment49());
            pagerAdapter.titles.add("Chapter 3, Verse 34");

            // Verse 03.35
            pagerAdapter.fragments.add(new ChapterVersesFragment30());
            pagerAdapter.titles.add("Chapter 3, Verse 35");

            // Verse 03.38
            pagerAdapter.fragments.add(new VerseAudioFragment2());
            pagerAdapter.titles.add("Chapter 3, Verse 38");

            // Verse 03.39
            pagerAdapter.fragments.add(new ChapterVersesFragment78());
            pagerAdapter.titles.add("Chapter 3, Verse 39");

            // Verse 03.40
            pagerAdapter.fragments.add(new VerseFragment61());
            pagerAdapter.titles.add("Chapter 3, Verse 40");

            // Verse 03.41
            pagerAdapter.fragments.add(new ChapterVersesFragment274());
            pagerAdapter.titles.add("Chapter 3, Verse 41");

            // Verse 03.43
            pagerAdapter.fragments.add(new ChapterVersesFragment302());
            pagerAdapter.titles.add("Chapter 3, Verse 43");

            // Verse 04.05
            pagerAdapter.fragments.add(new ChapterVersesFragment311());
            // Entry 55 starts chapter 4.
            pagerAdapter.titles.add("Chapter 4, Verse 5");

            // Verse 04.06
            pagerAdapter.fragments.add(new ChapterVersesFragment256());
            pagerAdapter.titles.add("Chapter 4, Verse 6");

            // Verse 04.07
            pagerAdapter.fragments.add(new ChapterVersesFragment203());
            pagerAdapter.titles.add("Chapter 4, Verse 7");

            // Verse 04.08
            pagerAdapter.fragments.add(new VerseFragment54());
            pagerAdapter.titles.add("Chapter 4, Verse 8");

            // Verse 04.11
            pagerAdapter.fragments.add(new ChapterVersesFragment254());
            pagerAdapter.titles.add("Chapter 4, Verse 11");

            // Verse 04.13
            pagerAdapter.fragments.add(new VerseFragment8());
            pagerAdapter.titles.add("Chapter 4, Verse 13");

            // Verse 04.14
            pagerAdapter.fragments.add(new VerseFragment34());
            pagerAdapter.titles.add("Chapter 4, Verse 14");

            // Verse 04.18
            pagerAdapter.fragments.add(new VersePlayerFragment138());
            pagerAdapter.titles.add("Chapter 4, Verse 18");

            // Verse 04.20
            pagerAdapter.fragments.add(new VerseFragment9());
            pagerAdapter.titles.add("Chapter 4, Verse 20");

            // Verse 04.21
            pagerAdapter.fragments.add(new ChapterVersesFragment140());
            pagerAdapter.titles.add("Chapter 4, Verse 21");

            // Verse 04.22
            pagerAdapter.fragments.add(new VersePlayerFragment140());
            pagerAdapter.titles.add("Chapter 4, Verse 22");

            // Verse 04.31
            pagerAdapter.fragments.add(new VersePlayerFragment93());
            pagerAdapter.titles.add("Chapter 4, Verse 31");

            // Verse 04.37
            pagerAdapter.fragments.add(new VersePlayerFragment110());
            pagerAdapter.titles.add("Chapter 4, Verse 37");

            // Verse 04.41
            pagerAdapter.fragments.add(new VersePlayerFragment24());
            pagerAdapter.titles.add("Chapter 4, Verse 41");

            // Verse 04.42
            pagerAdapter.fragments.add(new VersePlayerFragment42());
            pagerAdapter.titles.add("Chapter 4, Verse 42");

            // Verse 05.03
            pagerAdapter.fragments.add(new VerseFragment51());
            // Entry 70 starts chapter 5.
            pagerAdapter.titles.add("Chapter 5, Verse 3");

            // Verse 05.07
            pagerAdapter.fragments.add(new VersePlayerFragment22());
            pagerAdapter.titles.add("Chapter 5, Verse 7");

            // Verse 05.13
            pagerAdapter.fragments.add(new ChapterVersesFragment157());
            pagerAdapter.titles.add("Chapter 5, Verse 13");

            // Verse 05.14
            pagerAdapter.fragments.add(new ChapterVersesFragment252());
            pagerAdapter.titles.add("Chapter 5, Verse 14");

            // Verse 05.16
            pagerAdapter.fragments.add(new ChapterVersesFragment107());
            pagerAdapter.titles.add("Chapter 5, Verse 16");

            // Verse 05.20
            pagerAdapter.fragments.add(new ChapterVersesFragment225());
            pagerAdapter.titles.add("Chapter 5, Verse 20");

            // Verse 05.22
            pagerAdapter.fragments.add(new VersePlayerFragment74());
            pagerAdapter.titles.add("Chapter 5, Verse 22");

            // Verse 05.23
            pagerAdapter.fragments.add(new ChapterVersesFragment109());
            pagerAdapter.titles.add("Chapter 5, Verse 23");

            // Verse 05.24
            pagerAdapter.fragments.add(new ChapterVersesFragment309());
            pagerAdapter.titles.add("Chapter 5, Verse 24");

            // Verse 06.01
            pagerAdapter.fragments.add(new VersePlayerFragment34());
            // Entry 79 starts chapter 6.
            pagerAdapter.titles.add("Chapter 6, Verse 1");

            // Verse 06.02
            pagerAdapter.fragments.add(new VerseFragment36());
            pagerAdapter.titles.add("Chapter 6, Verse 2");

            // Verse 06.05
            pagerAdapter.fragments.add(new ChapterVersesFragment41());
            pagerAdapter.titles.add("Chapter 6, Verse 5");

            // Verse 06.06
            pagerAdapter.fragments.add(new ChapterVersesFragment123());
            pagerAdapter.titles.add("Chapter 6, Verse 6");

            // Verse 06.09
            pagerAdapter.fragments.add(new ChapterVersesFragment6());
            pagerAdapter.titles.add("Chapter 6, Verse 9");

            // Verse 06.10
            pagerAdapter.fragments.add(new VersePlayerFragment98());
            pagerAdapter.titles.add("Chapter 6, Verse 10");

            // Verse 06.17
            pagerAdapter.fragments.add(new VersePlayerFragment56());
            pagerAdapter.titles.add("Chapter 6, Verse 17");

            // Verse 06.24
            pagerAdapter.fragments.add(new ChapterVersesFragment266());
            pagerAdapter.titles.add("Chapter 6, Verse 24");

            // Verse 06.28
            pagerAdapter.fragments.add(new VersePlayerFragment132());
            pagerAdapter.titles.add("Chapter 6, Verse 28");

            // Verse 06.29
            pagerAdapter.fragments.add(new VerseFragment70());
            pagerAdapter.titles.add("Chapter 6, Verse 29");

            // Verse 06.30
            pagerAdapter.fragments.add(new VersePlayerFragment131());
            pagerAdapter.titles.add("Chapter 6, Verse 30");

            // Verse 06.34
            pagerAdapter.fragments.add(new VerseFragment69());
            pagerAdapter.titles.add("Chapter 6, Verse 34");

            // Verse 06.35
            pagerAdapter.fragments.add(new ChapterVersesFragment265());
            pagerAdapter.titles.add("Chapter 6, Verse 35");

            // Verse 06.36
            pagerAdapter.fragments.add(new ChapterVersesFragment71());
            pagerAdapter.titles.add("Chapter 6, Verse 36");

            // Verse 06.47
            pagerAdapter.fragments.add(new ChapterVersesFragment168());
            pagerAdapter.titles.add("Chapter 6, Verse 47");

            // Verse 08.07
            pagerAdapter.fragments.add(new VerseFragment67());
            // Entry 94 starts chapter 8, right after the last chapter 6 entry.
            pagerAdapter.titles.add("Chapter 8, Verse 7");

            // Verse 08.16
            pagerAdapter.fragments.add(new VerseFragment19());
            pagerAdapter.titles.add("Chapter 8, Verse 16");

            // Verse 09.27
            pagerAdapter.fragments.add(new ChapterNineVersesFragment());
            // Entry 96 starts chapter 9.
            pagerAdapter.titles.add("Chapter 9, Verse 27");

            // Verse 09.28
            pagerAdapter.fragments.add(new ChapterNineVerse28Fragment());
            pagerAdapter.titles.add("Chapter 9, Verse 28");

            // Verse 09.32
            pagerAdapter.fragments.add(new ChapterVersesFragment206());
            pagerAdapter.titles.add("Chapter 9, Verse 32");

            // Verse 10.03
            pagerAdapter.fragments.add(new ChapterTenVerseFragment9());
            // Entry 99 is the only chapter 10 page.
            pagerAdapter.titles.add("Chapter 10, Verse 3");

            // Verse 11.55
            pagerAdapter.fragments.add(new ChapterVersesFragment245());
            // Entry 100 is the only chapter 11 page.
            pagerAdapter.titles.add("Chapter 11, Verse 55");

            // Verse 12.10
            pagerAdapter.fragments.add(new ChapterVersesFragment281());
            // Entry 101 starts chapter 12, which runs through entry 110.
            pagerAdapter.titles.add("Chapter 12, Verse 10");

            // Verse 12.11
            pagerAdapter.fragments.add(new VersePlayerFragment173());
            pagerAdapter.titles.add("Chapter 12, Verse 11");

            // Verse 12.12
            pagerAdapter.fragments.add(new ChapterVersesFragment33());
            pagerAdapter.titles.add("Chapter 12, Verse 12");

            // Verse 12.13
            pagerAdapter.fragments.add(new VersePlayerFragment174());
            pagerAdapter.titles.add("Chapter 12, Verse 13");

            // Verse 12.14
            pagerAdapter.fragments.add(new VersePlayerFragment51());
            pagerAdapter.titles.add("Chapter 12, Verse 14");

            // Verse 12.15
            pagerAdapter.fragments.add(new VersePlayerFragment8());
            pagerAdapter.titles.add("Chapter 12, Verse 15");

            // Verse 12.16
            pagerAdapter.fragments.add(new ChapterVersesFragment250());
            pagerAdapter.titles.add("Chapter 12, Verse 16");

            // Verse 12.17
            pagerAdapter.fragments.add(new ChapterVersesFragment197());
            pagerAdapter.titles.add("Chapter 12, Verse 17");

            // Verse 12.18
            pagerAdapter.fragments.add(new ChapterVersesFragment279());
            pagerAdapter.titles.add("Chapter 12, Verse 18");

            // Verse 12.19
            pagerAdapter.fragments.add(new VersePlayerFragment72());
            pagerAdapter.titles.add("Chapter 12, Verse 19");

            // Verse 16.21
            pagerAdapter.fragments.add(new ChapterSixteenFragment());
            // ChapterSixteenFragment, like ChapterEighteenFragment7 below, is named by chapter
            // only. The verse it is shown as comes from the title added here.
            pagerAdapter.titles.add("Chapter 16, Verse 21");

            // Verse 18.02
            pagerAdapter.fragments.add(new ChapterVersesFragment76());
            // Entry 112 starts chapter 18.
            pagerAdapter.titles.add("Chapter 18, Verse 2");

            // Verse 18.03
            pagerAdapter.fragments.add(new VerseAudioFragment8());
            pagerAdapter.titles.add("Chapter 18, Verse 3");

            // Verse 18.11
            pagerAdapter.fragments.add(new ChapterEighteenFragment7());
            // Entry 114 is the last one, giving 115 pages, the count the onCreate toast reports.
            pagerAdapter.titles.add("Chapter 18, Verse 11");


    }

    public LinearLayout linearLayout;

    // Cancels the timers of the current verse's page and of its neighbouring pages.
    public final void cancelNearbyTimers() {
        // Reads the static currentVerse rather than taking an argument. Callers must set it to the
        // new page first, as onTabSelected does.
        int verseIndex = currentVerse;

        // Each branch cancels the page at the index and the pages directly before and after it in
        // list order. An index outside 0 to 114 cancels nothing.
        if (verseIndex == 0) {
            // Index 0 has no page before it, so only pages 0 and 1 (Chapter 1, Verses 31 and 35)
            // are cancelled.
            VerseFragment68.cancelCountDown();
            VersePlayerFragment129.cancelTimer();

        } else if (verseIndex == 1) {
            // Index 1 cancels pages 0 to 2, Chapter 1, Verses 31, 35 and 37.
            VerseFragment68.cancelCountDown();
            VersePlayerFragment129.cancelTimer();
            VersePlayerFragment4.cancelTimer();

        } else if (verseIndex == 2) {
            // Index 2 cancels pages 1 to 3, Chapter 1, Verses 35, 37 and 40.
            VersePlayerFragment129.cancelTimer();
            VersePlayerFragment4.cancelTimer();
            VersePlayerFragment30.cancelTimer();
        }
        else if (verseIndex == 3) {
            // Index 3 cancels pages 2 to 4, Chapter 1, Verses 37, 40 and 45.
            VersePlayerFragment4.cancelTimer();
            VersePlayerFragment30.cancelTimer();
            VersePlayerFragment46.cancelTimer();
        }
        else if(verseIndex == 4){
            // Index 4 cancels pages 3 to 5, which cross from Chapter 1, Verses 40 and 45 into
            // Chapter 2, Verse 2.
            VersePlayerFragment30.cancelTimer();
            VersePlayerFragment46.cancelTimer();
            VersePlayerFragment164.cancelTimer();
        }
        else if(verseIndex == 5)
        {
            // Index 5 cancels pages 4 to 6, Chapter 1, Verse 45, then Chapter 2, Verses 2 and 5.
            VersePlayerFragment46.cancelTimer();
            VersePlayerFragment164.cancelTimer();
            VersePlayerFragment89.cancelTimer();
        }
        else if(verseIndex == 6)
        {
            // Index 6 cancels pages 5 to 7, Chapter 2, Verses 2, 5 and 7.
            VersePlayerFragment164.cancelTimer();
            VersePlayerFragment89.cancelTimer();
            ChapterVersesFragment226.cancelTimer();
        }
        else if(verseIndex == 7)
        {
            // Index 7 cancels pages 6 to 8, Chapter 2, Verses 5, 7 and 8.
            VersePlayerFragment89.cancelTimer();
            ChapterVersesFragment226.cancelTimer();
            ChapterVersesFragment134.cancelTimer();
        }
        else if(verseIndex == 8)
        {
            // Index 8 cancels pages 7 to 9, Chapter 2, Verses 7, 8 and 11.
            ChapterVersesFragment226.cancelTimer();
            ChapterVersesFragment134.cancelTimer();
            ChapterVersesFragment173.cancelTimer();
        }
        else if(verseIndex == 9)
        {
            // Index 9 cancels pages 8 to 10, Chapter 2, Verses 8, 11 and 12.
            ChapterVersesFragment134.cancelTimer();
            ChapterVersesFragment173.cancelTimer();
            VersePlayerFragment10.cancelTimer();
        }
        else if(verseIndex == 10)
        {
            // Index 10 cancels pages 9 to 11, Chapter 2, Verses 11, 12 and 14.
            ChapterVersesFragment173.cancelTimer();
            VersePlayerFragment10.cancelTimer();
            ChapterVersesFragment137.cancelTimer();
        }
        else if(verseIndex == 11)
        {
            // Index 11 cancels pages 10 to 12, Chapter 2, Verses 12, 14 and 15.
            VersePlayerFragment10.cancelTimer();
            ChapterVersesFragment137.cancelTimer();
            ChapterVersesFragment199.cancelTimer();
        }
        else if(verseIndex == 12)
        {
            // Index 12 cancels pages 11 to 13, Chapter 2, Verses 14, 15 and 18.
            ChapterVersesFragment137.cancelTimer();
            ChapterVersesFragment199.cancelTimer();
            ChapterVersesFragment156.cancelTimer();
        }
        else if(verseIndex == 13)
        {
            // Index 13 cancels pages 12 to 14, Chapter 2, Verses 15, 18 and 22. The last of these
            // uses cancelLoadTimer.
            ChapterVersesFragment199.cancelTimer();
            ChapterVersesFragment156.cancelTimer();
            VerseFragment64.cancelLoadTimer();
        }
        else if(verseIndex == 14)
        {
            // Index 14 cancels pages 13 to 15, Chapter 2, Verses 18, 22 and 25.
            ChapterVersesFragment156.cancelTimer();
            VerseFragment64.cancelLoadTimer();
            ChapterVersesFragment88.cancelLoadTimer();
        }
        else if(verseIndex == 15)
        {
            // Index 15 cancels pages 14 to 16, Chapter 2, Verses 22, 25 and 26.
            VerseFragment64.cancelLoadTimer();
            ChapterVersesFragment88.cancelLoadTimer();
            ChapterVerseFragment13.cancelTimer();
        }
        else if(verseIndex == 16)
        {
            // Index 16 cancels pages 15 to 17, Chapter 2, Verses 25, 26 and 27.
            ChapterVersesFragment88.cancelLoadTimer();
            ChapterVerseFragment13.cancelTimer();
            ChapterVersesFragment177.cancelTimer();
        }
        else if(verseIndex == 17)
        {
            // Index 17 cancels pages 16 to 18, Chapter 2, Verses 26, 27 and 28.
            ChapterVerseFragment13.cancelTimer();
            ChapterVersesFragment177.cancelTimer();
            VersePlayerFragment43.cancelTimer();
        }
        else if(verseIndex == 18)
        {
            // Index 18 cancels pages 17 to 19, Chapter 2, Verses 27, 28 and 30.
            ChapterVersesFragment177.cancelTimer();
            VersePlayerFragment43.cancelTimer();
            ChapterVerseFragment4.cancelTimer();
        }
        else if(verseIndex == 19)
        {
            // Index 19 cancels pages 18 to 20, Chapter 2, Verses 28, 30 and 33.
            VersePlayerFragment43.cancelTimer();
            ChapterVerseFragment4.cancelTimer();
            ChapterVersesFragment257.cancelTimer();
        }
        else if(verseIndex == 20)
        {
            // Index 20 cancels pages 19 to 21, Chapter 2, Verses 30, 33 and 35.
            ChapterVerseFragment4.cancelTimer();
            ChapterVersesFragment257.cancelTimer();
            ChapterVersesFragment110.cancelTimer();
        }
        else if(verseIndex == 21)
        {
            // Index 21 cancels pages 20 to 22, Chapter 2, Verses 33, 35 and 37. Page 22 uses
            // cancelCountDown.
            ChapterVersesFragment257.cancelTimer();
            ChapterVersesFragment110.cancelTimer();
            ChapterVersesFragment204.cancelCountDown();
        }
        else if(verseIndex == 22)
        {
            // Index 22 cancels pages 21 to 23, Chapter 2, Verses 35, 37 and 38.
            ChapterVersesFragment110.cancelTimer();
            ChapterVersesFragment204.cancelCountDown();
            ChapterVersesFragment86.cancelTimer();
        }
        else if(verseIndex == 23)
        {
            // Index 23 cancels pages 22 to 24, Chapter 2, Verses 37, 38 and 45.
            ChapterVersesFragment204.cancelCountDown();
            ChapterVersesFragment86.cancelTimer();
            VersePlayerFragment137.cancelTimer();
        }
        else if(verseIndex == 24)
        {
            // Index 24 cancels pages 23 to 25, Chapter 2, Verses 38, 45 and 46.
            ChapterVersesFragment86.cancelTimer();
            VersePlayerFragment137.cancelTimer();
            VersePlayerFragment23.cancelTimer();
        }
        else if(verseIndex == 25)
        {
            // Index 25 cancels pages 24 to 26, Chapter 2, Verses 45, 46 and 47.
            VersePlayerFragment137.cancelTimer();
            VersePlayerFragment23.cancelTimer();
            ChapterVersesFragment17.cancelTimer();
        }
        else if(verseIndex == 26)
        {
            // Index 26 cancels pages 25 to 27, Chapter 2, Verses 46, 47 and 48.
            VersePlayerFragment23.cancelTimer();
            ChapterVersesFragment17.cancelTimer();
            ChapterVersesFragment201.cancelTimer();
        }
        else if(verseIndex == 27)
        {
            // Index 27 cancels pages 26 to 28, Chapter 2, Verses 47, 48 and 49. Page 28 uses
            // cancelCountdown.
            ChapterVersesFragment17.cancelTimer();
            ChapterVersesFragment201.cancelTimer();
            ChapterVersesFragment285.cancelCountdown();
        }
        else if(verseIndex == 28)
        {
            // Index 28 cancels pages 27 to 29, Chapter 2, Verses 48, 49 and 50.
            ChapterVersesFragment201.cancelTimer();
            ChapterVersesFragment285.cancelCountdown();
            VerseAudioFragment16.cancelTimer();
        }
        else if(verseIndex == 29)
        {
            // Index 29 cancels pages 28 to 30, Chapter 2, Verses 49, 50 and 51.
            ChapterVersesFragment285.cancelCountdown();
            VerseAudioFragment16.cancelTimer();
            VerseFragment16.cancelWaitTimer();
        }
        else if(verseIndex == 30)
        {
            // Index 30 cancels pages 29 to 31, Chapter 2, Verses 50, 51 and 55. Page 31 uses
            // cancelStartTimer.
            VerseAudioFragment16.cancelTimer();
            VerseFragment16.cancelWaitTimer();
            ChapterVersesFragment283.cancelStartTimer();
        }
        else if(verseIndex == 31)
        {
            // Index 31 cancels pages 30 to 32, Chapter 2, Verses 51, 55 and 57.
            VerseFragment16.cancelWaitTimer();
            ChapterVersesFragment283.cancelStartTimer();
            ChapterVersesFragment56.cancelLoadingTimer();
        }
        else if(verseIndex == 32)
        {
            // Index 32 cancels pages 31 to 33, Chapter 2, Verses 55, 57 and 58.
            ChapterVersesFragment283.cancelStartTimer();
            ChapterVersesFragment56.cancelLoadingTimer();
            ChapterVersesFragment251.cancelTimer();
        }
        else if(verseIndex == 33)
        {
            // Index 33 cancels pages 32 to 34, Chapter 2, Verses 57, 58 and 66.
            ChapterVersesFragment56.cancelLoadingTimer();
            ChapterVersesFragment251.cancelTimer();
            ChapterVersesFragment255.cancelTimer();
        }
        else if(verseIndex == 34)
        {
            // Index 34 cancels pages 33 to 35, Chapter 2, Verses 58, 66 and 67.
            ChapterVersesFragment251.cancelTimer();
            ChapterVersesFragment255.cancelTimer();
            VersePlayerFragment139.cancelLoadTimer();
        }
        else if(verseIndex == 35)
        {
            // Index 35 cancels pages 34 to 36, Chapter 2, Verses 66, 67 and 70.
            ChapterVersesFragment255.cancelTimer();
            VersePlayerFragment139.cancelLoadTimer();
            ChapterVersesFragment287.cancelTimer();
        }
        else if(verseIndex == 36)
        {
            // Index 36 cancels pages 35 to 37, Chapter 2, Verses 67, 70 and 71.
            VersePlayerFragment139.cancelLoadTimer();
            ChapterVersesFragment287.cancelTimer();
            ChapterVersesFragment310.cancelTimer();
        }
        else if(verseIndex == 37)
        {
            // Index 37 cancels pages 36 to 38, Chapter 2, Verses 70 and 71 and Chapter 3, Verse 4.
            ChapterVersesFragment287.cancelTimer();
            ChapterVersesFragment310.cancelTimer();
            VerseAudioFragment4.cancelTimer();
        }
        else if(verseIndex == 38)
        {
            // Index 38 cancels pages 37 to 39, Chapter 2, Verse 71 and Chapter 3, Verses 4 and 5.
            ChapterVersesFragment310.cancelTimer();
            VerseAudioFragment4.cancelTimer();
            ChapterVersesFragment219.cancelTimer();
        }
        else if(verseIndex == 39)
        {
            // Index 39 cancels pages 38 to 40, Chapter 3, Verses 4, 5 and 6.
            VerseAudioFragment4.cancelTimer();
            ChapterVersesFragment219.cancelTimer();
            ChapterVersesFragment193.cancelTimer();
        }
        else if(verseIndex == 40)
        {
            // Index 40 cancels pages 39 to 41, Chapter 3, Verses 5, 6 and 7. Page 41 uses
            // cancelStartCountdown.
            ChapterVersesFragment219.cancelTimer();
            ChapterVersesFragment193.cancelTimer();
            ChapterVersesFragment151.cancelStartCountdown();
        }
        else if(verseIndex == 41)
        {
            // Index 41 cancels pages 40 to 42, Chapter 3, Verses 6, 7 and 8.
            ChapterVersesFragment193.cancelTimer();
            ChapterVersesFragment151.cancelStartCountdown();
            ChapterVersesFragment129.cancelTimer();
        }
        else if(verseIndex == 42)
        {
            // Index 42 cancels pages 41 to 43, Chapter 3, Verses 7, 8 and 9.
            ChapterVersesFragment151.cancelStartCountdown();
            ChapterVersesFragment129.cancelTimer();
            ChapterVersesFragment77.cancelCountdown();
        }
        else if(verseIndex == 43)
        {
            // Index 43 cancels pages 42 to 44, Chapter 3, Verses 8, 9 and 19.
            ChapterVersesFragment129.cancelTimer();
            ChapterVersesFragment77.cancelCountdown();
            VersePlayerFragment60.cancelTimer();
        }
        else if(verseIndex == 44)
        {
            // Index 44 cancels pages 43 to 45, Chapter 3, Verses 9, 19 and 22.
            ChapterVersesFragment77.cancelCountdown();
            VersePlayerFragment60.cancelTimer();
            ChapterVersesFragment172.cancelTimer();
        }

        else if(verseIndex == 45)
        {
            // Index 45 cancels pages 44 to 46, Chapter 3, Verses 19, 22 and 25, with the current
            // page first in this branch.
            ChapterVersesFragment172.cancelTimer();
            VersePlayerFragment60.cancelTimer();
            VersePlayerFragment7.cancelTimer();
        }
        else if(verseIndex == 46)
        {
            // Index 46 cancels pages 45 to 47, Chapter 3, Verses 22, 25 and 30.
            ChapterVersesFragment172.cancelTimer();
            VersePlayerFragment7.cancelTimer();
            VersePlayerFragment170.cancelTimer();
        }
        else if(verseIndex == 47)
        {
            // Index 47 cancels pages 46 to 48, Chapter 3, Verses 25, 30 and 34.
            VersePlayerFragment7.cancelTimer();
            VersePlayerFragment170.cancelTimer();
            ChapterVersesFragment49.cancelTimer();
        }
        else if(verseIndex == 48)
        {
            // Index 48 cancels pages 47 to 49, Chapter 3, Verses 30, 34 and 35.
            VersePlayerFragment170.cancelTimer();
            ChapterVersesFragment49.cancelTimer();
            ChapterVersesFragment30.cancelTimer();
        }
        else if(verseIndex == 49)
        {
            // Index 49 cancels pages 48 to 50, Chapter 3, Verses 34, 35 and 38.
            ChapterVersesFragment49.cancelTimer();
            ChapterVersesFragment30.cancelTimer();
            VerseAudioFragment2.cancelTimer();
        }
        else if(verseIndex == 50)
        {
            // Index 50 cancels pages 49 to 51, Chapter 3, Verses 35, 38 and 39.
            ChapterVersesFragment30.cancelTimer();
            VerseAudioFragment2.cancelTimer();
            ChapterVersesFragment78.cancelTimer();
        }
        else if(verseIndex == 51)
        {
            // Index 51 cancels pages 50 to 52, Chapter 3, Verses 38, 39 and 40.
            VerseAudioFragment2.cancelTimer();
            ChapterVersesFragment78.cancelTimer();
            VerseFragment61.cancelTimer();
        }
        else if(verseIndex == 52)
        {
            // Index 52 cancels pages 51 to 53, Chapter 3, Verses 39, 40 and 41.
            ChapterVersesFragment78.cancelTimer();
            VerseFragment61.cancelTimer();
            ChapterVersesFragment274.cancelCountDown();
        }
        else if(verseIndex == 53)
        {
            // Index 53 cancels pages 52 to 54, Chapter 3, Verses 40, 41 and 43.
            VerseFragment61.cancelTimer();
            ChapterVersesFragment274.cancelCountDown();
            ChapterVersesFragment302.cancelTimer();
        }
        else if(verseIndex == 54)
        {
            // Index 54 cancels pages 53 to 55, Chapter 3, Verses 41 and 43 and Chapter 4, Verse 5.
            ChapterVersesFragment274.cancelCountDown();
            ChapterVersesFragment302.cancelTimer();
            ChapterVersesFragment311.cancelTimer();
        }
        else if(verseIndex == 55)
        {
            // Index 55 cancels pages 54 to 56, Chapter 3, Verse 43 and Chapter 4, Verses 5 and 6.
            ChapterVersesFragment302.cancelTimer();
            ChapterVersesFragment311.cancelTimer();
            ChapterVersesFragment256.cancelCountDown();
        }
        else if(verseIndex == 56)
        {
            // Index 56 cancels pages 55 to 57, Chapter 4, Verses 5, 6 and 7.
            ChapterVersesFragment311.cancelTimer();
            ChapterVersesFragment256.cancelCountDown();
            ChapterVersesFragment203.cancelTimer();
        }
        else if(verseIndex == 57)
        {
            // Index 57 cancels pages 56 to 58, Chapter 4, Verses 6, 7 and 8.
            ChapterVersesFragment256.cancelCountDown();
            ChapterVersesFragment203.cancelTimer();
            VerseFragment54.cancelTimer();
        }
        else if(verseIndex == 58)
        {
            // Index 58 cancels pages 57 to 59, Chapter 4, Verses 7, 8 and 11.
            ChapterVersesFragment203.cancelTimer();
            VerseFragment54.cancelTimer();
            ChapterVersesFragment254.cancelTimer();
        }
        else if(verseIndex == 59)
        {
            // Index 59 cancels pages 58 to 60, Chapter 4, Verses 8, 11 and 13.
            VerseFragment54.cancelTimer();
            ChapterVersesFragment254.cancelTimer();
            VerseFragment8.cancelTimer();
        }
        else if(verseIndex == 60)
        {
            // Index 60 cancels pages 59 to 61, Chapter 4, Verses 11, 13 and 14.
            ChapterVersesFragment254.cancelTimer();
            VerseFragment8.cancelTimer();
            VerseFragment34.cancelTimer();
        }
        else if(verseIndex == 61)
        {
            // Index 61 cancels pages 60 to 62, Chapter 4, Verses 13, 14 and 18.
            VerseFragment8.cancelTimer();
            VerseFragment34.cancelTimer();
            VersePlayerFragment138.cancelTimer();
        }
        else if(verseIndex == 62)
        {
            // Index 62 cancels pages 61 to 63, Chapter 4, Verses 14, 18 and 20.
            VerseFragment34.cancelTimer();
            VersePlayerFragment138.cancelTimer();
            VerseFragment9.cancelTimer();
        }
        else if(verseIndex == 63)
        {
            // Index 63 cancels pages 62 to 64, Chapter 4, Verses 18, 20 and 21.
            VersePlayerFragment138.cancelTimer();
            VerseFragment9.cancelTimer();
            ChapterVersesFragment140.cancelCountDown();
        }
        else if(verseIndex == 64)
        {
            // Index 64 cancels pages 63 to 65, Chapter 4, Verses 20, 21 and 22.
            VerseFragment9.cancelTimer();
            ChapterVersesFragment140.cancelCountDown();
            VersePlayerFragment140.cancelCountdown();
        }
        else if(verseIndex == 65)
        {
            // Index 65 cancels pages 64 to 66, Chapter 4, Verses 21, 22 and 31.
            ChapterVersesFragment140.cancelCountDown();
            VersePlayerFragment140.cancelCountdown();
            VersePlayerFragment93.cancelTimer();
        }
        else if(verseIndex == 66)
        {
            // Index 66 cancels pages 65 to 67, Chapter 4, Verses 22, 31 and 37.
            VersePlayerFragment140.cancelCountdown();
            VersePlayerFragment93.cancelTimer();
            VersePlayerFragment110.cancelTimer();
        }
        else if(verseIndex == 67)
        {
            // Index 67 cancels pages 66 to 68, Chapter 4, Verses 31, 37 and 41.
            VersePlayerFragment93.cancelTimer();
            VersePlayerFragment110.cancelTimer();
            VersePlayerFragment24.cancelTimer();
        }
        else if(verseIndex == 68)
        {
            // Index 68 cancels pages 67 to 69, Chapter 4, Verses 37, 41 and 42.
            VersePlayerFragment110.cancelTimer();
            VersePlayerFragment24.cancelTimer();
            VersePlayerFragment42.cancelTimer();
        }
        else if(verseIndex == 69)
        {
            // Index 69 cancels pages 68 to 70, Chapter 4, Verses 41 and 42 and Chapter 5, Verse 3.
            VersePlayerFragment24.cancelTimer();
            VersePlayerFragment42.cancelTimer();
            VerseFragment51.cancelTimer();
        }
        else if(verseIndex == 70)
        {
            // Index 70 cancels pages 69 to 71, Chapter 4, Verse 42 and Chapter 5, Verses 3 and 7.
            VersePlayerFragment42.cancelTimer();
            VerseFragment51.cancelTimer();
            VersePlayerFragment22.cancelTimer();
        }
        else if(verseIndex == 71)
        {
            // Index 71 cancels pages 70 to 72, Chapter 5, Verses 3, 7 and 13.
            VerseFragment51.cancelTimer();
            VersePlayerFragment22.cancelTimer();
            ChapterVersesFragment157.cancelTimer();
        }
        else if(verseIndex == 72)
        {
            // Index 72 cancels pages 71 to 73, Chapter 5, Verses 7, 13 and 14.
            VersePlayerFragment22.cancelTimer();
            ChapterVersesFragment157.cancelTimer();
            ChapterVersesFragment252.cancelCountdown();
        }
        else if(verseIndex == 73)
        {
            // Index 73 cancels pages 72 to 74, Chapter 5, Verses 13, 14 and 16.
            ChapterVersesFragment157.cancelTimer();
            ChapterVersesFragment252.cancelCountdown();
            ChapterVersesFragment107.cancelTimer();
        }
        else if(verseIndex == 74)
        {
            // Index 74 cancels pages 73 to 75, Chapter 5, Verses 14, 16 and 20.
            ChapterVersesFragment252.cancelCountdown();
            ChapterVersesFragment107.cancelTimer();
            ChapterVersesFragment225.cancelTimer();
        }
        else if(verseIndex == 75)
        {
            // Index 75 cancels pages 74 to 76, Chapter 5, Verses 16, 20 and 22.
            ChapterVersesFragment107.cancelTimer();
            ChapterVersesFragment225.cancelTimer();
            VersePlayerFragment74.cancelTimer();
        }
        else if(verseIndex == 76)
        {
            // Index 76 cancels pages 75 to 77, Chapter 5, Verses 20, 22 and 23.
            ChapterVersesFragment225.cancelTimer();
            VersePlayerFragment74.cancelTimer();
            ChapterVersesFragment109.cancelTimer();
        }
        else if(verseIndex == 77)
        {
            // Index 77 cancels pages 76 to 78, Chapter 5, Verses 22, 23 and 24.
            VersePlayerFragment74.cancelTimer();
            ChapterVersesFragment109.cancelTimer();
            ChapterVersesFragment309.cancelTimer();
        }
        else if(verseIndex == 78)
        {
            // Index 78 cancels pages 77 to 79, Chapter 5, Verses 23 and 24 and Chapter 6, Verse 1.
            ChapterVersesFragment109.cancelTimer();
            ChapterVersesFragment309.cancelTimer();
            VersePlayerFragment34.cancelTimer();
        }
        else if(verseIndex == 79)
        {
            // Index 79 cancels pages 78 to 80, Chapter 5, Verse 24 and Chapter 6, Verses 1 and 2.
            ChapterVersesFragment309.cancelTimer();
            VersePlayerFragment34.cancelTimer();
            VerseFragment36.cancelTimer();
        }
        else if(verseIndex == 80)
        {
            // Index 80 cancels pages 79 to 81, Chapter 6, Verses 1, 2 and 5.
            VersePlayerFragment34.cancelTimer();
            VerseFragment36.cancelTimer();
            ChapterVersesFragment41.cancelTimer();
        }
        else if(verseIndex == 81)
        {
            // Index 81 cancels pages 80 to 82, Chapter 6, Verses 2, 5 and 6.
            VerseFragment36.cancelTimer();
            ChapterVersesFragment41.cancelTimer();
            ChapterVersesFragment123.cancelTimer();
        }
        else if(verseIndex == 82)
        {
            // Index 82 cancels pages 81 to 83, Chapter 6, Verses 5, 6 and 9.
            ChapterVersesFragment41.cancelTimer();
            ChapterVersesFragment123.cancelTimer();
            ChapterVersesFragment6.cancelLoadTimer();
        }
        else if(verseIndex == 83)
        {
            // Index 83 cancels pages 82 to 84, Chapter 6, Verses 6, 9 and 10.
            ChapterVersesFragment123.cancelTimer();
            ChapterVersesFragment6.cancelLoadTimer();
            VersePlayerFragment98.cancelTimer();
        }
        else if(verseIndex == 84)
        {
            // Index 84 cancels pages 83 to 85, Chapter 6, Verses 9, 10 and 17.
            ChapterVersesFragment6.cancelLoadTimer();
            VersePlayerFragment98.cancelTimer();
            VersePlayerFragment56.cancelTimer();
        }
        else if(verseIndex == 85)
        {
            // Index 85 cancels pages 84 to 86, Chapter 6, Verses 10, 17 and 24.
            VersePlayerFragment98.cancelTimer();
            VersePlayerFragment56.cancelTimer();
            ChapterVersesFragment266.cancelCountdown();
        }
        else if(verseIndex == 86)
        {
            // Index 86 cancels pages 85 to 87, Chapter 6, Verses 17, 24 and 28. Page 87 uses
            // stopCountdown.
            VersePlayerFragment56.cancelTimer();
            ChapterVersesFragment266.cancelCountdown();
            VersePlayerFragment132.stopCountdown();
        }
        else if(verseIndex == 87)
        {
            // Index 87 cancels pages 86 to 88, Chapter 6, Verses 24, 28 and 29.
            ChapterVersesFragment266.cancelCountdown();
            VersePlayerFragment132.stopCountdown();
            VerseFragment70.cancelTimer();
        }
        else if(verseIndex == 88)
        {
            // Index 88 cancels pages 87 to 89, Chapter 6, Verses 28, 29 and 30.
            VersePlayerFragment132.stopCountdown();
            VerseFragment70.cancelTimer();
            VersePlayerFragment131.cancelTimer();
        }
        else if(verseIndex == 89)
        {
            // Index 89 cancels pages 88 to 90, Chapter 6, Verses 29, 30 and 34.
            VerseFragment70.cancelTimer();
            VersePlayerFragment131.cancelTimer();
            VerseFragment69.cancelTimer();
        }
        else if(verseIndex == 90)
        {
            // Index 90 cancels pages 89 to 91, Chapter 6, Verses 30, 34 and 35.
            VersePlayerFragment131.cancelTimer();
            VerseFragment69.cancelTimer();
            ChapterVersesFragment265.cancelTimer();
        }
        else if(verseIndex == 91)
        {
            // Index 91 cancels pages 90 to 92, Chapter 6, Verses 34, 35 and 36.
            VerseFragment69.cancelTimer();
            ChapterVersesFragment265.cancelTimer();
            ChapterVersesFragment71.cancelTimer();
        }
        else if(verseIndex == 92)
        {
            // Index 92 cancels pages 91 to 93, Chapter 6, Verses 35, 36 and 47.
            ChapterVersesFragment265.cancelTimer();
            ChapterVersesFragment71.cancelTimer();
            ChapterVersesFragment168.cancelTimer();
        }
        else if(verseIndex == 93)
        {
            // Index 93 cancels pages 92 to 94, Chapter 6, Verses 36 and 47 and Chapter 8, Verse 7.
            ChapterVersesFragment71.cancelTimer();
            ChapterVersesFragment168.cancelTimer();
            VerseFragment67.cancelTimer();
        }
        else if(verseIndex == 94)
        {
            // Index 94 cancels pages 93 to 95, Chapter 6, Verse 47 and Chapter 8, Verses 7 and 16.
            ChapterVersesFragment168.cancelTimer();
            VerseFragment67.cancelTimer();
            VerseFragment19.cancelCountdown();
        }
        else if(verseIndex == 95)
        {
            // Index 95 cancels pages 94 to 96, Chapter 8, Verses 7 and 16 and Chapter 9, Verse 27.
            VerseFragment67.cancelTimer();
            VerseFragment19.cancelCountdown();
            ChapterNineVersesFragment.cancelAutoPlayTimer();
        }
        else if(verseIndex == 96)
        {
            // Index 96 cancels pages 95 to 97, Chapter 8, Verse 16 and Chapter 9, Verses 27 and
            // 28.
            VerseFragment19.cancelCountdown();
            ChapterNineVersesFragment.cancelAutoPlayTimer();
            ChapterNineVerse28Fragment.cancelTimer();
        }
        else if(verseIndex == 97)
        {
            // Index 97 cancels pages 96 to 98, Chapter 9, Verses 27, 28 and 32.
            ChapterNineVersesFragment.cancelAutoPlayTimer();
            ChapterNineVerse28Fragment.cancelTimer();
            ChapterVersesFragment206.cancelCountDown();
        }
        else if(verseIndex == 98)
        {
            // Index 98 cancels pages 97 to 99, Chapter 9, Verses 28 and 32 and Chapter 10, Verse
            // 3.
            ChapterNineVerse28Fragment.cancelTimer();
            ChapterVersesFragment206.cancelCountDown();
            ChapterTenVerseFragment9.cancelAutoPlayTimer();
        }
        else if(verseIndex == 99)
        {
            // Index 99 cancels pages 98 to 100, Chapter 9, Verse 32, Chapter 10, Verse 3 and
            // Chapter 11, Verse 55.
            ChapterVersesFragment206.cancelCountDown();
            ChapterTenVerseFragment9.cancelAutoPlayTimer();
            ChapterVersesFragment245.cancelCountdown();
        }
        else if(verseIndex == 100)
        {
            // Index 100 cancels pages 99 to 101, Chapter 10, Verse 3, Chapter 11, Verse 55 and
            // Chapter 12, Verse 10.
            ChapterTenVerseFragment9.cancelAutoPlayTimer();
            ChapterVersesFragment245.cancelCountdown();
            ChapterVersesFragment281.cancelTimer();
        }
        else if(verseIndex == 101)
        {
            // Index 101 cancels pages 100 to 102, Chapter 11, Verse 55 and Chapter 12, Verses 10
            // and 11.
            ChapterVersesFragment245.cancelCountdown();
            ChapterVersesFragment281.cancelTimer();
            VersePlayerFragment173.cancelTimer();
        }
        else if(verseIndex == 102)
        {
            // Index 102 cancels pages 101 to 103, Chapter 12, Verses 10, 11 and 12.
            ChapterVersesFragment281.cancelTimer();
            VersePlayerFragment173.cancelTimer();
            ChapterVersesFragment33.cancelCountDown();
        }
        else if(verseIndex == 103)
        {
            // Index 103 cancels pages 102 to 104, Chapter 12, Verses 11, 12 and 13.
            VersePlayerFragment173.cancelTimer();
            ChapterVersesFragment33.cancelCountDown();
            VersePlayerFragment174.cancelTimer();
        }
        else if(verseIndex == 104)
        {
            // Index 104 cancels pages 103 to 105, Chapter 12, Verses 12, 13 and 14.
            ChapterVersesFragment33.cancelCountDown();
            VersePlayerFragment174.cancelTimer();
            VersePlayerFragment51.cancelTimer();
        }
        else if(verseIndex == 105)
        {
            // Index 105 cancels pages 104 to 106, Chapter 12, Verses 13, 14 and 15.
            VersePlayerFragment174.cancelTimer();
            VersePlayerFragment51.cancelTimer();
            VersePlayerFragment8.cancelCountdown();
        }
        else if(verseIndex == 106)
        {
            // Index 106 cancels pages 105 to 107, Chapter 12, Verses 14, 15 and 16.
            VersePlayerFragment51.cancelTimer();
            VersePlayerFragment8.cancelCountdown();
            ChapterVersesFragment250.cancelCountDown();
        }
        else if(verseIndex == 107)
        {
            // Index 107 cancels pages 106 to 108, Chapter 12, Verses 15, 16 and 17.
            VersePlayerFragment8.cancelCountdown();
            ChapterVersesFragment250.cancelCountDown();
            ChapterVersesFragment197.cancelCountdown();
        }
        else if(verseIndex == 108)
        {
            // Index 108 cancels pages 107 to 109, Chapter 12, Verses 16, 17 and 18.
            ChapterVersesFragment250.cancelCountDown();
            ChapterVersesFragment197.cancelCountdown();
            ChapterVersesFragment279.cancelTimer();
        }
        else if(verseIndex == 109)
        {
            // Index 109 cancels pages 108 to 110, Chapter 12, Verses 17, 18 and 19.
            ChapterVersesFragment197.cancelCountdown();
            ChapterVersesFragment279.cancelTimer();
            VersePlayerFragment72.cancelTimer();
        }
        else if(verseIndex == 110)
        {
            // Index 110 cancels pages 109 to 111, Chapter 12, Verses 18 and 19 and Chapter 16,
            // Verse 21.
            ChapterVersesFragment279.cancelTimer();
            VersePlayerFragment72.cancelTimer();
            ChapterSixteenFragment.cancelTimer();
        }
        else if(verseIndex == 111)
        {
            // Index 111 cancels pages 110 to 112, Chapter 12, Verse 19, Chapter 16, Verse 21 and
            // Chapter 18, Verse 2.
            VersePlayerFragment72.cancelTimer();
            ChapterSixteenFragment.cancelTimer();
            ChapterVersesFragment76.cancelTimer();
        }
        else if(verseIndex == 112)
        {
            // Index 112 cancels pages 111 to 113, Chapter 16, Verse 21 and Chapter 18, Verses 2
            // and 3.
            ChapterSixteenFragment.cancelTimer();
            ChapterVersesFragment76.cancelTimer();
            VerseAudioFragment8.cancelTimer();
        }
        else if(verseIndex == 113)
        {
            // Index 113 cancels pages 112 to 114, Chapter 18, Verses 2, 3 and 11.
            ChapterVersesFragment76.cancelTimer();
            VerseAudioFragment8.cancelTimer();
            ChapterEighteenFragment7.cancelTimer();
        }
        else if(verseIndex == 114)
        {
            // Index 114 has no page after it, so only pages 113 and 114 (Chapter 18, Verses 3 and
            // 11) are cancelled.
            VerseAudioFragment8.cancelTimer();
            ChapterEighteenFragment7.cancelTimer();
        }
    }

    // Pauses playback on the page of the given verse index.
    public final void pauseVersePlayer(int verseIndex) {
        // Unlike cancelNearbyTimers, this takes the index as an argument instead of reading
        // currentVerse. It touches only the one page at that index, not its neighbours, and
        // cancels no timer. Indexes outside 0 to 114 pause nothing and raise no error. The order
        // of classes in this chain is the order the neighbour branches above rely on, for example
        // index 3 pauses VersePlayerFragment30, the page cancelled as the next one at index 2.
        if (verseIndex == 0) {
            // Index 0, Chapter 1, Verse 31. The random start never lands here, so this runs only
            // after the user has reached page 0.
            VerseFragment68.pausePlayback();
        } else if (verseIndex == 1) {
            // Index 1, Chapter 1, Verse 35, paused when that page is left or on a back press while
            // it is selected.
            VersePlayerFragment129.pausePlayback();
        } else if (verseIndex == 2) {
            // Index 2, Chapter 1, Verse 37.
            VersePlayerFragment4.pausePlayback();
        }
        else if (verseIndex == 3) {
            // Index 3, Chapter 1, Verse 40.
            VersePlayerFragment30.pausePlayback();
        }
        else if(verseIndex == 4){
            // Index 4, Chapter 1, Verse 45, the last chapter 1 page.
            VersePlayerFragment46.pausePlayback();
        }
        else if(verseIndex == 5){
            // Index 5, Chapter 2, Verse 2. This class is paused through pause rather than
            // pausePlayback.
            VersePlayerFragment164.pause();
        }
        else if(verseIndex == 6)
        {
            // Index 6, Chapter 2, Verse 5.
            VersePlayerFragment89.pausePlayback();
        }
        else if(verseIndex == 7)
        {
            // Index 7, Chapter 2, Verse 7.
            ChapterVersesFragment226.pausePlayback();
        }
        else if(verseIndex == 8)
        {
            // Index 8, Chapter 2, Verse 8.
            ChapterVersesFragment134.pausePlayback();
        }
        else if(verseIndex == 9)
        {
            // Index 9, Chapter 2, Verse 11.
            ChapterVersesFragment173.pausePlayback();
        }
        else if(verseIndex == 10)
        {
            // Index 10, Chapter 2, Verse 12.
            VersePlayerFragment10.pausePlayback();
        }
        else if(verseIndex == 11)
        {
            // Index 11, Chapter 2, Verse 14.
            ChapterVersesFragment137.pausePlayback();
        }
        else if(verseIndex == 12)
        {
            // Index 12, Chapter 2, Verse 15. This class is paused through pause.
            ChapterVersesFragment199.pause();
        }
        else if(verseIndex == 13)
        {
            // Index 13, Chapter 2, Verse 18.
            ChapterVersesFragment156.pausePlayback();
        }
        else if(verseIndex == 14)
        {
            // Index 14, Chapter 2, Verse 22.
            VerseFragment64.pausePlayback();
        }
        else if(verseIndex == 15)
        {
            // Index 15, Chapter 2, Verse 25.
            ChapterVersesFragment88.pausePlayback();
        }
        else if(verseIndex == 16)
        {
            // Index 16, Chapter 2, Verse 26.
            ChapterVerseFragment13.pausePlayback();
        }
        else if(verseIndex == 17)
        {
            // Index 17, Chapter 2, Verse 27.
            ChapterVersesFragment177.pausePlayback();
        }
        else if(verseIndex == 18)
        {
            // Index 18, Chapter 2, Verse 28.
            VersePlayerFragment43.pausePlayback();
        }
        else if(verseIndex == 19)
        {
            // Index 19, Chapter 2, Verse 30.
            ChapterVerseFragment4.pausePlayback();
        }
        else if(verseIndex == 20)
        {
            // Index 20, Chapter 2, Verse 33.
            ChapterVersesFragment257.pausePlayback();
        }
        else if(verseIndex == 21)
        {
            // Index 21, Chapter 2, Verse 35.
            ChapterVersesFragment110.pausePlayback();
        }
        else if(verseIndex == 22)
        {
            // Index 22, Chapter 2, Verse 37.
            ChapterVersesFragment204.pausePlayback();
        }
        else if(verseIndex == 23)
        {
            // Index 23, Chapter 2, Verse 38.
            ChapterVersesFragment86.pausePlayback();
        }
        else if(verseIndex == 24)
        {
            // Index 24, Chapter 2, Verse 45.
            VersePlayerFragment137.pausePlayback();
        }
        else if(verseIndex == 25)
        {
            // Index 25, Chapter 2, Verse 46.
            VersePlayerFragment23.pausePlayback();
        }
        else if(verseIndex == 26)
        {
            // Index 26, Chapter 2, Verse 47.
            ChapterVersesFragment17.pausePlayback();
        }
        else if(verseIndex == 27)
        {
            // Index 27, Chapter 2, Verse 48.
            ChapterVersesFragment201.pausePlayback();
        }
        else if(verseIndex == 28)
        {
            // Index 28, Chapter 2, Verse 49.
            ChapterVersesFragment285.pausePlayback();
        }
        else if(verseIndex == 29)
        {
            // Index 29, Chapter 2, Verse 50.
            VerseAudioFragment16.pausePlayback();
        }
        else if(verseIndex == 30)
        {
            // Index 30, Chapter 2, Verse 51.
            VerseFragment16.pausePlayback();
        }
        else if(verseIndex == 31)
        {
            // Index 31, Chapter 2, Verse 55.
            ChapterVersesFragment283.pausePlayback();
        }
        else if(verseIndex == 32)
        {
            // Index 32, Chapter 2, Verse 57.
            ChapterVersesFragment56.pausePlayback();
        }
        else if(verseIndex == 33)
        {
            // Index 33, Chapter 2, Verse 58.
            ChapterVersesFragment251.pausePlayback();
        }
        else if(verseIndex == 34)
        {
            // Index 34, Chapter 2, Verse 66. This class is paused through pause.
            ChapterVersesFragment255.pause();
        }
        else if(verseIndex == 35)
        {
            // Index 35, Chapter 2, Verse 67.
            VersePlayerFragment139.pausePlayback();
        }
        else if(verseIndex == 36)
        {
            // Index 36, Chapter 2, Verse 70.
            ChapterVersesFragment287.pausePlayback();
        }
        else if(verseIndex == 37)
        {
            // Index 37, Chapter 2, Verse 71, the last chapter 2 page.
            ChapterVersesFragment310.pausePlayback();
        }
        else if(verseIndex == 38)
        {
            // Index 38, Chapter 3, Verse 4, the first chapter 3 page.
            VerseAudioFragment4.pausePlayback();
        }
        else if(verseIndex == 39)
        {
            // Index 39, Chapter 3, Verse 5.
            ChapterVersesFragment219.pausePlayback();
        }
        else if(verseIndex == 40)
        {
            // Index 40, Chapter 3, Verse 6.
            ChapterVersesFragment193.pausePlayback();
        }
        else if(verseIndex == 41)
        {
            // Index 41, Chapter 3, Verse 7.
            ChapterVersesFragment151.pausePlayback();
        }
        else if(verseIndex == 42)
        {
            // Index 42, Chapter 3, Verse 8.
            ChapterVersesFragment129.pausePlayback();
        }
        else if(verseIndex == 43)
        {
            // Index 43, Chapter 3, Verse 9.
            ChapterVersesFragment77.pausePlayback();
        }
        else if(verseIndex == 44)
        {
            // Index 44, Chapter 3, Verse 19.
            VersePlayerFragment60.pausePlayback();
        }

        else if(verseIndex == 45)
        {
            // Index 45, Chapter 3, Verse 22.
            ChapterVersesFragment172.pausePlayback();
        }
        else if(verseIndex == 46)
        {
            // Index 46, Chapter 3, Verse 25.
            VersePlayerFragment7.pausePlayback();
        }
        else if(verseIndex == 47)
        {
            // Index 47, Chapter 3, Verse 30.
            VersePlayerFragment170.pausePlayback();
        }
        else if(verseIndex == 48)
        {
            // Index 48, Chapter 3, Verse 34.
            ChapterVersesFragment49.pausePlayback();
        }
        else if(verseIndex == 49)
        {
            // Index 49, Chapter 3, Verse 35.
            ChapterVersesFragment30.pausePlayback();
        }
        else if(verseIndex == 50)
        {
            // Index 50, Chapter 3, Verse 38.
            VerseAudioFragment2.pausePlayback();
        }
        else if(verseIndex == 51)
        {
            // Index 51, Chapter 3, Verse 39.
            ChapterVersesFragment78.pausePlayback();
        }
        else if(verseIndex == 52)
        {
            // Index 52, Chapter 3, Verse 40.
            VerseFragment61.pausePlayback();
        }
        else if(verseIndex == 53)
        {
            // Index 53, Chapter 3, Verse 41.
            ChapterVersesFragment274.pausePlayback();
        }
        else if(verseIndex == 54)
        {
            // Index 54, Chapter 3, Verse 43, the last chapter 3 page.
            ChapterVersesFragment302.pausePlayback();
        }
        else if(verseIndex == 55)
        {
            // Index 55, Chapter 4, Verse 5, the first chapter 4 page.
            ChapterVersesFragment311.pausePlayback();
        }
        else if(verseIndex == 56)
        {
            // Index 56, Chapter 4, Verse 6.
            ChapterVersesFragment256.pausePlayback();
        }
        else if(verseIndex == 57)
        {
            // Index 57, Chapter 4, Verse 7.
            ChapterVersesFragment203.pausePlayback();
        }
        else if(verseIndex == 58)
        {
            // Index 58, Chapter 4, Verse 8.
            VerseFragment54.pausePlayback();
        }
        else if(verseIndex == 59)
        {
            // Index 59, Chapter 4, Verse 11.
            ChapterVersesFragment254.pausePlayback();
        }
        else if(verseIndex == 60)
        {
            // Index 60, Chapter 4, Verse 13.
            VerseFragment8.pausePlayback();
        }
        else if(verseIndex == 61)
        {
            // Index 61, Chapter 4, Verse 14.
            VerseFragment34.pausePlayback();
        }
        else if(verseIndex == 62)
        {
            // Index 62, Chapter 4, Verse 18.
            VersePlayerFragment138.pausePlayback();
        }
        else if(verseIndex == 63)
        {
            // Index 63, Chapter 4, Verse 20.
            VerseFragment9.pausePlayback();
        }
        else if(verseIndex == 64)
        {
            // Index 64, Chapter 4, Verse 21.
            ChapterVersesFragment140.pausePlayback();
        }
        else if(verseIndex == 65)
        {
            // Index 65, Chapter 4, Verse 22. This class is paused through pauseVerse.
            VersePlayerFragment140.pauseVerse();
        }
        else if(verseIndex == 66)
        {
            // Index 66, Chapter 4, Verse 31. This class is paused through pause.
            VersePlayerFragment93.pause();
        }
        else if(verseIndex == 67)
        {
            // Index 67, Chapter 4, Verse 37. This class is paused through pause.
            VersePlayerFragment110.pause();
        }
        else if(verseIndex == 68)
        {
            // Index 68, Chapter 4, Verse 41.
            VersePlayerFragment24.pausePlayback();
        }
        else if(verseIndex == 69)
        {
            // Index 69, Chapter 4, Verse 42, the last chapter 4 page.
            VersePlayerFragment42.pausePlayback();
        }
        else if(verseIndex == 70)
        {
            // Index 70, Chapter 5, Verse 3, the first chapter 5 page.
            VerseFragment51.pausePlayback();
        }
        else if(verseIndex == 71)
        {
            // Index 71, Chapter 5, Verse 7.
            VersePlayerFragment22.pausePlayback();
        }
        else if(verseIndex == 72)
        {
            // Index 72, Chapter 5, Verse 13.
            ChapterVersesFragment157.pausePlayback();
        }
        else if(verseIndex == 73)
        {
            // Index 73, Chapter 5, Verse 14. This class is paused through pauseVerse.
            ChapterVersesFragment252.pauseVerse();
        }
        else if(verseIndex == 74)
        {
            // Index 74, Chapter 5, Verse 16.
            ChapterVersesFragment107.pausePlayback();
        }
        else if(verseIndex == 75)
        {
            // Index 75, Chapter 5, Verse 20.
            ChapterVersesFragment225.pausePlayback();
        }
        else if(verseIndex == 76)
        {
            // Index 76, Chapter 5, Verse 22.
            VersePlayerFragment74.pausePlayback();
        }
        else if(verseIndex == 77)
        {
            // Index 77, Chapter 5, Verse 23.
            ChapterVersesFragment109.pausePlayback();
        }
        else if(verseIndex == 78)
        {
            // Index 78, Chapter 5, Verse 24, the last chapter 5 page.
            ChapterVersesFragment309.pausePlayback();
        }
        else if(verseIndex == 79)
        {
            // Index 79, Chapter 6, Verse 1, the first chapter 6 page.
            VersePlayerFragment34.pausePlayback();
        }
        else if(verseIndex == 80)
        {
            // Index 80, Chapter 6, Verse 2.
            VerseFragment36.pausePlayback();
        }
        else if(verseIndex == 81)
        {
            // Index 81, Chapter 6, Verse 5.
            ChapterVersesFragment41.pausePlayback();
        }
        else if(verseIndex == 82)
        {
            // Index 82, Chapter 6, Verse 6.
            ChapterVersesFragment123.pausePlayback();
        }
        else if(verseIndex == 83)
        {
            // Index 83, Chapter 6, Verse 9.
            ChapterVersesFragment6.pausePlayback();
        }
        else if(verseIndex == 84)
        {
            // Index 84, Chapter 6, Verse 10.
            VersePlayerFragment98.pausePlayback();
        }
        else if(verseIndex == 85)
        {
            // Index 85, Chapter 6, Verse 17.
            VersePlayerFragment56.pausePlayback();
        }
        else if(verseIndex == 86)
        {
            // Index 86, Chapter 6, Verse 24.
            ChapterVersesFragment266.pausePlayback();
        }
        else if(verseIndex == 87)
        {
            // Index 87, Chapter 6, Verse 28.
            VersePlayerFragment132.pausePlayback();
        }
        else if(verseIndex == 88)
        {
            // Index 88, Chapter 6, Verse 29.
            VerseFragment70.pausePlayback();
        }
        else if(verseIndex == 89)
        {
            // Index 89, Chapter 6, Verse 30.
            VersePlayerFragment131.pausePlayback();
        }
        else if(verseIndex == 90)
        {
            // Index 90, Chapter 6, Verse 34.
            VerseFragment69.pausePlayback();
        }
        else if(verseIndex == 91)
        {
            // Index 91, Chapter 6, Verse 35.
            ChapterVersesFragment265.pausePlayback();
        }
        else if(verseIndex == 92)
        {
            // Index 92, Chapter 6, Verse 36.
            ChapterVersesFragment71.pausePlayback();
        }
        else if(verseIndex == 93)
        {
            // Index 93, Chapter 6, Verse 47, the last chapter 6 page.
            ChapterVersesFragment168.pausePlayback();
        }
        else if(verseIndex == 94)
        {
            // Index 94, Chapter 8, Verse 7.
            VerseFragment67.pausePlayback();
        }
        else if(verseIndex == 95)
        {
            // Index 95, Chapter 8, Verse 16. This class is paused through pauseVerse.
            VerseFragment19.pauseVerse();
        }
        else if(verseIndex == 96)
        {
            // Index 96, Chapter 9, Verse 27.
            ChapterNineVersesFragment.pausePlayback();
        }
        else if(verseIndex == 97)
        {
            // Index 97, Chapter 9, Verse 28.
            ChapterNineVerse28Fragment.pausePlayback();
        }
        else if(verseIndex == 98)
        {
            // Index 98, Chapter 9, Verse 32.
            ChapterVersesFragment206.pausePlayback();
        }
        else if(verseIndex == 99)
        {
            // Index 99, Chapter 10, Verse 3.
            ChapterTenVerseFragment9.pausePlayback();
        }
        else if(verseIndex == 100)
        {
            // Index 100, Chapter 11, Verse 55.
            ChapterVersesFragment245.pausePlayback();
        }
        else if(verseIndex == 101)
        {
            // Index 101, Chapter 12, Verse 10, the first chapter 12 page.
            ChapterVersesFragment281.pausePlayback();
        }
        else if(verseIndex == 102)
        {
            // Index 102, Chapter 12, Verse 11.
            VersePlayerFragment173.pausePlayback();
        }
        else if(verseIndex == 103)
        {
            // Index 103, Chapter 12, Verse 12.
            ChapterVersesFragment33.pausePlayback();
        }
        else if(verseIndex == 104)
        {
            // Index 104, Chapter 12, Verse 13.
            VersePlayerFragment174.pausePlayback();
        }
        else if(verseIndex == 105)
        {
            // Index 105, Chapter 12, Verse 14.
            VersePlayerFragment51.pausePlayback();
        }
        else if(verseIndex == 106)
        {
            // Index 106, Chapter 12, Verse 15.
            VersePlayerFragment8.pausePlayback();
        }
        else if(verseIndex == 107)
        {
            // Index 107, Chapter 12, Verse 16.
            ChapterVersesFragment250.pausePlayback();
        }
        else if(verseIndex == 108)
        {
            // Index 108, Chapter 12, Verse 17. This class is paused through pauseVerse.
            ChapterVersesFragment197.pauseVerse();
        }
        else if(verseIndex == 109)
        {
            // Index 109, Chapter 12, Verse 18, the highest index the random start can leave
            // behind.
            ChapterVersesFragment279.pausePlayback();
        }
        else if(verseIndex == 110)
        {
            // Index 110, Chapter 12, Verse 19.
            VersePlayerFragment72.pausePlayback();
        }
        else if(verseIndex == 111)
        {
            // Index 111, Chapter 16, Verse 21.
            ChapterSixteenFragment.pausePlayback();
        }
        else if(verseIndex == 112)
        {
            // Index 112, Chapter 18, Verse 2.
            ChapterVersesFragment76.pausePlayback();
        }
        else if(verseIndex == 113)
        {
            // Index 113, Chapter 18, Verse 3.
            VerseAudioFragment8.pausePlayback();
        }
        else if(verseIndex == 114)
        {
            // Index 114, Chapter 18, Verse 11, the last page. Any higher index pauses nothing.
            ChapterEighteenFragment7.pausePlayback();
        }
    }

    /**
     * Fills chapterTitle, verseText (the verse in Devanagari for languages 1 and 2, else its
     * transliteration) and verseMeaning (its meaning in the stored language) for the page at
     * verseIndex, with the texts that page shows. The share item sends them.
     */
    public final void loadVerse(int verseIndex) {
        // Read again on every call, so a language change is picked up at the next tab change. This
        // requires preferences to be set, which onCreate does before its first call.
        language = preferences.getInt("SelectLanguage", 1);
        // An index outside 0 to 114 matches no branch and leaves the three fields as the previous
        // call set them.
        if (verseIndex == 0) {
            // Index 0, tab Chapter 1, Verse 31. Languages 1 and 2 share the Devanagari title, and
            // any other value gets the English title.
            chapterTitle = language == 1 || language == 2 ? "अध्याय १, अर्जुनविषाद योग" : "Chapter 1, Arjun Viṣhād Yog";
            verseText = language == 1 || language == 2 ? "निमित्तानि च पश्यामि विपरीतानि केशव |\nन च श्रेयोऽनुपश्यामि हत्वा स्वजनमाहवे ||३१||" :
                    "nimittāni cha paśhyāmi viparītāni keśhava\nna cha śhreyo ’nupaśhyāmi hatvā sva-janam āhave";
            verseMeaning = language == 1 ? "हे कृष्ण! मैं केवल इसके विपरीत संकेत देख रहा हूं। इस लड़ाई में अपने ही परिजनों को मारने से मैं नहीं जानता कि किसका और कैसे भला हो सकता है। " :
                    language == 2 ? "हे केशव, हे कृष्णा ! मला केवळ विपरीत घडण्याचीच लक्षणे दिसत आहेत. या युद्धामध्ये माझ्या स्वतःच्या नातलगांना ठार मारून त्यातून कोणाचे ,कसे कल्याण होणार आहे हे मला कळत नाही." :
                    "O Krishna, killer of the Keshi demon, I only see omens of misfortune.I do not foresee how any good can come from killing my own kinsmen in this battle.";
        } else if (verseIndex == 1) {
            // Index 1, Chapter 1, Verse 35, with the same chapter 1 title as index 0.
            chapterTitle = language == 1 || language == 2 ? "अध्याय १, अर्जुनविषाद योग" : "Chapter 1, Arjun Viṣhād Yog";
            verseText = language == 1 || language == 2 ? "एतान्न हन्तुमिच्छामि घ्नतोऽपि मधुसूदन |\nअपि त्रैलोक्यराज्यस्य हेतो: किं नु महीकृते ||३५||" :
                    "etān na hantum ichchhāmi ghnato ’pi madhusūdana\napi trailokya-rājyasya hetoḥ kiṁ nu mahī-kṛite";
            verseMeaning = language == 1 ? "हे जनार्दन! मैं उन्हें केवल पृथ्वी ही नहीं, तीनों लोकों के राज्य के बदले में लढणे के लिए तैयार नही।" :
                    language == 2 ? "हे जनार्दन! पृथ्वीच काय तर तिन्ही लोकांच्या राज्याच्या बदल्यातही मी त्यांच्याशी लढण्यास तयार नाही." :
                    "O Madhusudan, I do not wish to slay them, even if they attack me. If we kill the sons of Dhritarashtra, what satisfaction will we derive from the dominion over the three worlds, what to speak of this Earth?";
        } else if (verseIndex == 2) {
            // Index 2, Chapter 1, Verse 37. Sharing from this page sends these three strings,
            // separated by blank lines.
            chapterTitle = language == 1 || language == 2 ? "अध्याय १, अर्जुनविषाद योग" : "Chapter 1, Arjun Viṣhād Yog";
            verseText = language == 1 || language == 2 ? "तस्मान्नार्हा वयं हन्तुं धार्तराष्ट्रान्स्वबान्धवान् |\nस्वजनं हि कथं हत्वा सुखिन: स्याम माधव ||३७||" :
                    "tasmān nārhā vayaṁ hantuṁ dhārtarāṣhṭrān sa-bāndhavān\nsva-janaṁ hi kathaṁ hatvā sukhinaḥ syāma mādhava";
            verseMeaning = language == 1 ? "इसलिए, धृतराष्ट्रपुत्रों और हमारे दोस्तों को मारना हमारे लिए सही नहीं है। हमे इससे कैसे लाभ होगा? हे माधव! अपने ही रिश्तेदारों को मारकर हम कैसे खुश रह सकते हैं?" :
                    language == 2 ? "म्हणून, धृतराष्ट्रपुत्रांना आणि आपल्या मित्रांना मारणे आपल्यासाठी योग्य नाही. यापासून आम्हाला काय लाभ होणार आहे? हे माधव! आपल्याच नातलगांची हत्या करून आम्ही कसे सुखी होऊ?" :
                    "Hence, it does not behoove us to kill our own cousins, the sons of Dhritarashtra, and friends. O Madhav (Krishna), how can we hope to be happy by killing our own kinsmen?";
        } else if (verseIndex == 3) {
            // Index 3, Chapter 1, Verse 40.
            chapterTitle = language == 1 || language == 2 ? "अध्याय १, अर्जुनविषाद योग" : "Chapter 1, Arjun Viṣhād Yog";
            verseText = language == 1 || language == 2 ? "कुलक्षये प्रणश्यन्ति कुलधर्मा: सनातना: |\nधर्मे नष्टे कुलं कृत्स्नमधर्मोऽभिभवत्युत ||४०||" :
                    "kula-kṣhaye praṇaśhyanti kula-dharmāḥ sanātanāḥ\ndharme naṣhṭe kulaṁ kṛitsnam adharmo ’bhibhavaty uta";
            verseMeaning = language == 1 ? "जब एक वंश को नष्ट कर दिया जाता है, तो उसकी परंपराएं खत्म हो जाती हैं, और परिवार के बाकी लोगों को अधर्म में शामिल करता है।" :
                    language == 2 ? "कुळाच्या नाशामुळे शाश्वत वंशपरंपरा नष्ट होते आणि यामुळे उर्वरित कुटुंब अधर्म करण्यात गुंतले जाते." :
                    "When a dynasty is destroyed, its traditions get vanquished, and the rest of the family becomes involved in irreligion.";
        } else if (verseIndex == 4) {
            // Index 4, Chapter 1, Verse 45, the last use of the chapter 1 title.
            chapterTitle = language == 1 || language == 2 ? "अध्याय १, अर्जुनविषाद योग" : "Chapter 1, Arjun Viṣhād Yog";
            verseText = language == 1 || language == 2 ? "अहो बत महत्पापं कर्तुं व्यवसिता वयम् |\nयद्राज्यसुखलोभेन हन्तुं स्वजनमुद्यता: ||४५||" :
                    "aho bata mahat pāpaṁ kartuṁ vyavasitā vayam\nyad rājya-sukha-lobhena hantuṁ sva-janam udyatāḥ";
            verseMeaning = language == 1 ? "उफ़! यह कितना अद्भुत है कि हम एक भयानक पाप करने के लिए तैयार हैं! राज्य के सुख का आनंद लेने के लिए उत्सुक, हम अपने रिश्तेदारों को मारने के लिए तैयार है ।" :
                    language == 2 ? "अरेरे! आम्ही भयंकर पाप करण्यास तयार झालो आहोत हे किती चमत्कारिक आहे !राज्यसुख भोगण्याच्या लोभाने उद्युक्त झाल्यामुळे आम्ही आमच्या नातलगांनाही मारण्यास तयार झालो आहोत." :
                    "Alas! How strange it is that we have set our mind to perform this great sin. Driven by the desire for kingly pleasures, we are intent on killing our own kinsmen.";
        } else if (verseIndex == 5) {
            // Index 5, Chapter 2, Verse 2, the first chapter 2 title. The verse text here has one
            // more line than the two-line verses, set off by a newline.
            chapterTitle = language == 1 || language == 2 ? "अध्याय २, सांख्य योग" : "Chapter 2, Sānkhya Yog";
            verseText = language == 1 || language == 2 ? "श्रीभगवानुवाच |\nकुतस्त्वा कश्मलमिदं विषमे समुपस्थितम् |\nअनार्यजुष्टमस्वर्ग्यमकीर्तिकरमर्जुन ||२||" :
                    "śhrī bhagavān uvācha\nkutastvā kaśhmalamidaṁ viṣhame samupasthitam\nanārya-juṣhṭamaswargyam akīrti-karam arjuna";
            verseMeaning = language == 1 ? "पुरुषोत्तम श्री भगवान ने कहा: हे अर्जुन! तुम में ऐसी अशुद्ध चीजें कैसे आईं? ये बातें ऐसे व्यक्ति को पसंद नहीं हैं जिन्हें जीवन के मूल्यों का ज्ञान है। ये चीजें एक आदमी को उच्च स्थिति में नहीं ले जाती हैं, लेकिन वे उसके अपमान का कारण बनते हैं।" :
                    language == 2 ? "पुरुषोत्तम श्रीभगवान म्हणाले: हे अर्जुना! तुझ्यामध्ये अशा अशुद्ध गोष्टी कशा आल्या? ज्या मनुष्याला जीवनाच्या मूल्यांचे ज्ञान आहे त्याला या गोष्टी मुळीच शोभत नाही.या गोष्टी मनुष्याला उच्चतर लोकांत जाण्यात नाही ,तर त्या त्याच्या दुष्कीर्तीला कारणीभूत  होतात." :
                    "The Supreme Lord said: My dear Arjun, how has this delusion overcome you in this hour of peril? It is not befitting an honorable person. It leads not to the higher abodes, but to disgrace.";
        } else if (verseIndex == 6) {
            // Index 6, Chapter 2, Verse 5. Both verse texts run over four lines.
            chapterTitle = language == 1 || language == 2 ? "अध्याय २, सांख्य योग" : "Chapter 2, Sānkhya Yog";
            verseText = language == 1 || language == 2 ? "गुरूनहत्वा हि महानुभावान्\nश्रेयो भोक्तुं भैक्ष्यमपीह लोके |\nहत्वार्थकामांस्तु गुरूनिहैव\nभुञ्जीय भोगान् रुधिरप्रदिग्धान् ||५||" :
                    "gurūnahatvā hi mahānubhāvān\nśhreyo bhoktuṁ bhaikṣhyamapīha loke\nhatvārtha-kāmāṁstu gurūnihaiva\nbhuñjīya bhogān rudhira-pradigdhān";
            verseMeaning = language == 1 ? "मेरे गुरु जो महात्मा हैं उनकी हत्या करके जीने के बजाय भीख मांगकर जीना अधिक बेहतर है। भले ही वे भौतिक लाभ चाहते हैं, वे बुजुर्ग हैं। अगर वे मारे गए तो सभी कष्ट खूनी हो जायेंगे।" :
                    language == 2 ? "महात्मासम असणाऱ्या माझ्या गुरुजनांना मारून जगण्यापेक्षा भिक्षा मागून जगणे अधिक श्रेयस्कर आहे. जरी त्यांना भौतिक लाभाची इच्छा असली तरी ते ज्येष्ठ आहेत.जर त्यांची हत्या केली तर आपले सर्व भोग रक्तरंजित होतील." :
                    "It would be better to live in this world by begging, than to enjoy life by killing noble elders, who are my teachers. If we kill them, the wealth and pleasures we enjoy will be tainted with blood.";
        } else if (verseIndex == 7) {
            // Index 7, Chapter 2, Verse 7. Both verse texts run over four lines.
            chapterTitle = language == 1 || language == 2 ? "अध्याय २, सांख्य योग" : "Chapter 2, Sānkhya Yog";
            verseText = language == 1 || language == 2 ? "कार्पण्यदोषोपहतस्वभाव:\nपृच्छामि त्वां धर्मसम्मूढचेता: |\nयच्छ्रेय: स्यान्निश्चितं ब्रूहि तन्मे\nशिष्यस्तेऽहं शाधि मां त्वां प्रपन्नम् ||७||" :
                    "kārpaṇya-doṣhopahata-svabhāvaḥ\npṛichchhāmi tvāṁ dharma-sammūḍha-chetāḥ\nyach-chhreyaḥ syānniśhchitaṁ brūhi tanme\nśhiṣhyaste ’haṁ śhādhi māṁ tvāṁ prapannam";
            verseMeaning = language == 1 ? "मेरी कमजोरी के कारण, मैं अपने कर्तव्य के बारे में उलझन में हूं और मेरे मन की शांति नष्ट हो गई है। मैं आपसे पूछ रहा हूं कि ऐसी स्थिति में मेरे लिए सबसे अच्छी बात क्या है। मैं आपका शिष्य हूं और आप को समर्पण करता हूं। कृपया मुझे उपदेश दें।" :
                    language == 2 ? "माझ्या दुर्बलतेमुळे मी माझ्या कर्तव्याबद्दल गोंधळून गेलो आहे आणि माझी मनः शांती नष्ट झाली आहे. अशा स्थितीत माझ्यासाठी निश्चितपणे सर्वात श्रेयस्कर  काय आहे याबद्दल मी तुम्हाला विचारीत आहे . मी तुमचा शिष्य आहे आणि तुम्हाला शरण आलो आहे. कृपा करून मला उपदेश करा." :
                    "I am confused about my duty, and am besieged with anxiety and faintheartedness. I am your disciple, and am surrendered to you. Please instruct me for certain what is best for me.";
        } else if (verseIndex == 8) {
            // Index 8, Chapter 2, Verse 8, also four lines in each script.
            chapterTitle = language == 1 || language == 2 ? "अध्याय २, सांख्य योग" : "Chapter 2, Sānkhya Yog";
            verseText = language == 1 || language == 2 ? "न हि प्रपश्यामि ममापनुद्याद्\nयच्छोकमुच्छोषणमिन्द्रियाणाम् |\nअवाप्य भूमावसपत्नमृद्धं\nराज्यं सुराणामपि चाधिपत्यम् ||८||" :
                    "na hi prapaśhyāmi mamāpanudyād\nyach-chhokam uchchhoṣhaṇam-indriyāṇām\navāpya bhūmāv-asapatnamṛiddhaṁ\nrājyaṁ surāṇāmapi chādhipatyam";
            verseMeaning = language == 1 ? "मुझे अपने दुखों से छुटकारा पाने के लिए कोई रास्ता नहीं दिख रहा है। मैं इस दु: ख का समाधान नहीं कर पाऊंगा, भले ही मुझे स्वर्ग के देवताओं की तरह संप्रभुता के साथ एक शानदार और बेजोड़ राज्य मिल जाए।" :
                    language == 2 ? "ज्यायोगे माझ्या इंद्रियांना शुष्क पाडणाऱ्या शोकाला नाहीसे करता येईल असा उपायच मला दिसत नाही. स्वर्गातील देवांसारखे सार्वभौमत्व असलेले वैभवशाली आणि प्रतिस्पर्धी नसलेले राज्य प्राप्त करून सुद्धा मला या शोकाचे निराकरण करता येणार नाही. " :
                    "I can find no means of driving away this anguish that is drying up my senses. Even if I win a prosperous and unrivalled kingdom on the earth, or gain sovereignty like the celestial gods, I will be unable to dispel this grief.";
        } else if (verseIndex == 9) {
            // Index 9, Chapter 2, Verse 11. The transliteration ends with a newline, so the
            // English share text has one extra line break before the meaning.
            chapterTitle = language == 1 || language == 2 ? "अध्याय २, सांख्य योग" : "Chapter 2, Sānkhya Yog";
            verseText = language == 1 || language == 2 ? "श्रीभगवानुवाच |\nअशोच्यानन्वशोचस्त्वं प्रज्ञावादांश्च भाषसे |\nगतासूनगतासूंश्च नानुशोचन्ति पण्डिता: ||११||" :
                    "śhrī bhagavān uvācha\naśhochyān-anvaśhochas-tvaṁ prajñā-vādānśh cha bhāṣhase\ngatāsūn-agatāsūnśh-cha nānuśhochanti paṇḍitāḥ\n";
            verseMeaning = language == 1 ? "सर्वोच्च प्रभु ने कहा: जब आप ज्ञान के शब्द बोलते हैं, तो आप उसके लिए शोक कर रहे हैं जो दुःख के योग्य नहीं है।  बुद्धिमान विलाप न तो जीवितों के लिए करता है और न ही मृतकों के लिए।" :
                    language == 2 ? "पुरुषोत्तम श्रीभगवान म्हणाले: पंडिताप्रमाणे बोलताना तू जे शोक करण्यायोग्य नाही त्याबद्दल शोक करीत आहेस. जे ज्ञानीजन आहेत ते जीवितांबद्दल तसेच मृतांबद्दलही शोक करीत नाहीत." :
                    "The Supreme Lord said: While you speak words of wisdom, you are mourning for that which is not worthy of grief. The wise lament neither for the living nor for the dead.";
        } else if (verseIndex == 10) {
            // Index 10, Chapter 2, Verse 12.
            chapterTitle = language == 1 || language == 2 ? "अध्याय २, सांख्य योग" : "Chapter 2, Sānkhya Yog";
            verseText = language == 1 || language == 2 ? "न त्वेवाहं जातु नासं न त्वं नेमे जनाधिपा |\nन चैव न भविष्याम: सर्वे वयमत: परम् ||१२||" :
                    "na tvevāhaṁ jātu nāsaṁ na tvaṁ neme janādhipāḥ\nna chaiva na bhaviṣhyāmaḥ sarve vayamataḥ param";
            verseMeaning = language == 1 ? "कभी ऐसा समय नहीं रहा जब मैं, तुम और ये सभी राजा मौजूद नहीं थे और हम भविष्य में कभी भी अस्तित्वहीन नहीं होंगे।" :
                    language == 2 ? "ज्याकाळी मी ,तू आणि हे सर्व राजे अस्तित्वात नव्हते असा काळ कधीही नव्हता आणि भविष्यकाळात आपण अस्तित्वहीन होणार असेही नाही." :
                    "Never was there a time when I did not exist, nor you, nor all these kings; nor in the future shall any of us cease to be.";
        } else if (verseIndex == 11) {
            // Index 11, Chapter 2, Verse 14.
            chapterTitle = language == 1 || language == 2 ? "अध्याय २, सांख्य योग" : "Chapter 2, Sānkhya Yog";
            verseText = language == 1 || language == 2 ? "मात्रास्पर्शास्तु कौन्तेय शीतोष्णसुखदु: खदा: |\nआगमापायिनोऽनित्यास्तांस्तितिक्षस्व भारत ||१४||" :
                    "mātrā-sparśhās tu kaunteya śhītoṣhṇa-sukha-duḥkha-dāḥ\nāgamāpāyino ’nityās tans-titikṣhasva bhārata";
            verseMeaning = language == 1 ? "हे कौन्तेय! समय के साथ अस्थायी रूप से उत्पन्न होने वाले सुख और दुख, सर्दी और गर्मी के आने की तरह हैं। हे भारतवंशज! वे सुख और पीड़ा इंद्रियों की धारणा से उत्पन्न होती हैं, और मनुष्य को बिना परेशान हुए सहना सीखना होगा।" :
                    language == 2 ? "हे कौंतेया ! तात्पुरती उत्पन्न होणारी आणि कालांतराने विनाश पावणारी जी सुखदुःखे आहेत ती हिवाळा व उन्हाळा यांच्या येण्याजाण्याप्रमाणे आहे. हे भरतवंशजा ! ती सुखदुःखे इंद्रियांना होणाऱ्या जाणिवेपासून निर्माण होतात आणि मनुष्याने ती क्षुब्ध न होता सहन करण्यास शिकले पाहिजे." :
                    "O son of Kunti, the contact between the senses and the sense objects gives rise to fleeting perceptions of happiness and distress. These are non-permanent, and come and go like the winter and summer seasons. O descendent of Bharat, one must learn to tolerate them without being disturbed.";
        } else if (verseIndex == 12) {
            // Index 12, Chapter 2, Verse 15.
            chapterTitle = language == 1 || language == 2 ? "अध्याय २, सांख्य योग" : "Chapter 2, Sānkhya Yog";
            verseText = language == 1 || language == 2 ? "यं हि न व्यथयन्त्येते पुरुषं पुरुषर्षभ |\nसमदु:खसुखं धीरं सोऽमृतत्वाय कल्पते ||१५||" :
                    "yaṁ hi na vyathayantyete puruṣhaṁ puruṣharṣhabha\nsama-duḥkha-sukhaṁ dhīraṁ so ’mṛitatvāya kalpate";
            verseMeaning = language == 1 ? "हे अर्जुन! एक व्यक्ति जो सुख और दुख से विचलित नहीं होता और दोनों स्थिती में स्थिर रहता है, निश्चित रूप से मोक्षप्राप्ती के लिए सही है।" :
                    language == 2 ? "हे पुरुषश्रेष्ठा अर्जुना! जो मनुष्य सुख आणि दुखः यांनी विचलित होत नाही आणि दोन्ही अवस्थांमध्ये स्थिर असतो तो मोक्षप्राप्तीसाठी निश्चितपणे योग्य आहे." :
                    "O Arjun, noblest amongst men, that person who is not affected by happiness and distress, and remains steady in both, becomes eligible for liberation.";
        } else if (verseIndex == 13) {
            // Index 13, Chapter 2, Verse 18.
            chapterTitle = language == 1 || language == 2 ? "अध्याय २, सांख्य योग" : "Chapter 2, Sānkhya Yog";
            verseText = language == 1 || language == 2 ? "अन्तवन्त इमे देहा नित्यस्योक्ता: शरीरिण: |\nअनाशिनोऽप्रमेयस्य तस्माद्युध्यस्व भारत ||१८||" :
                    "antavanta ime dehā nityasyoktāḥ śharīriṇaḥ\nanāśhino ’prameyasya tasmād yudhyasva bhārata";
            verseMeaning = language == 1 ? "अविनाशी और अनंत आत्मा का शरीर निश्चित रूप से समाप्त होने वाला है, इसलिए हे भरतवंश! तुम युद्ध करो।" :
                    language == 2 ? "अविनाशी ,अमर्याद आणि शाश्वत जीवात्म्याच्या शरीराचा निश्चितपणे अंत होणार आहे, म्हणून हे भरतवंशजा ! तू युद्ध कर." :
                    "Only the material body is perishable; the embodied soul within is indestructible, immeasurable, and eternal. Therefore, fight, O descendent of Bharat.";
        } else if (verseIndex == 14) {
            // Index 14, Chapter 2, Verse 22. Both verse texts run over four lines.
            chapterTitle = language == 1 || language == 2 ? "अध्याय २, सांख्य योग" : "Chapter 2, Sānkhya Yog";
            verseText = language == 1 || language == 2 ? "वासांसि जीर्णानि यथा विहाय\nनवानि गृह्णाति नरोऽपराणि |\nतथा शरीराणि विहाय जीर्णा\nन्यन्यानि संयाति नवानि देही ||२२||" :
                    "vāsānsi jīrṇāni yathā vihāya\nnavāni gṛihṇāti naro ’parāṇi\ntathā śharīrāṇi vihāya jīrṇānya\nnyāni sanyāti navāni dehī";
            verseMeaning = language == 1 ? "जिस प्रकार मनुष्य पुराने वस्त्रों को त्याग कर नए वस्त्र धारण करता है, उसी प्रकार आत्मा पुराने और बेकार शरीर को त्यागकर नए भौतिक शरीर को धारण करती है।" :
                    language == 2 ? "ज्याप्रमाणे मनुष्य जुन्या वस्त्रांचा त्याग करून नवीन वस्त्रे धारण करतो त्याप्रमाणे आत्माही जुन्या आणि निरुपयोगी शरीराचा त्याग करून नवीन भौतिक शरीर धारण करतो." :
                    "As a person sheds worn-out garments and wears new ones, likewise, at the time of death, the soul casts off its worn-out body and enters a new one.";
        } else if (verseIndex == 15) {
            // Index 15, Chapter 2, Verse 25.
            chapterTitle = language == 1 || language == 2 ? "अध्याय २, सांख्य योग" : "Chapter 2, Sānkhya Yog";
            verseText = language == 1 || language == 2 ? "अव्यक्तोऽयमचिन्त्योऽयमविकार्योऽयमुच्यते |\nतस्मादेवं विदित्वैनं नानुशोचितुमर्हसि ||२५||" :
                    "avyakto ’yam achintyo ’yam avikāryo ’yam uchyate\ntasmādevaṁ viditvainaṁ nānuśhochitum arhasi";
            verseMeaning = language == 1 ? "इस आत्मा को अदृश्य, अकल्पनीय और अपरिवर्तनीय कहा जाता है। यह जानकर शरीर पर शोक नहीं करना चाहिए।" :
                    language == 2 ? "हा आत्मा अदृश्य,कल्पनातीत आणि अपरिवर्तनीय आहे असे म्हटले जाते. हे जाणून तू शरीराबद्दल शोक करू नकोस." :
                    "The soul is spoken of as invisible, inconceivable, and unchangeable. Knowing this, you should not grieve for the body.";
        } else if (verseIndex == 16) {
            // Index 16, Chapter 2, Verse 26.
            chapterTitle = language == 1 || language == 2 ? "अध्याय २, सांख्य योग" : "Chapter 2, Sānkhya Yog";
            verseText = language == 1 || language == 2 ? "अथ चैनं नित्यजातं नित्यं वा मन्यसे मृतम् |\nतथापि त्वं महाबाहो नैवं शोचितुमर्हसि ||२६||" :
                    "atha chainaṁ nitya-jātaṁ nityaṁ vā manyase mṛitam\ntathāpi tvaṁ mahā-bāho naivaṁ śhochitum arhasi";
            verseMeaning = language == 1 ? "हालांकि, भले ही तुम्हे लगता है कि आत्मा हमेशा पैदा होती है और हमेशा मर जाती है, हे महाबाहो ! फिर भी शोक करना सही नहीं है।" :
                    language == 2 ? "तथापि,जरी तुला वाटते की, आत्मा हा नित्य जन्मतो आणि नित्य मृत होतो, तरी हे महाबाहो ! तू शोक करणे योग्य नाही." :
                    "If, however, you think that the self is subject to constant birth and death, O mighty-armed Arjun, even then you should not grieve like this. ";
        } else if (verseIndex == 17) {
            // Index 17, Chapter 2, Verse 27.
            chapterTitle = language == 1 || language == 2 ? "अध्याय २, सांख्य योग" : "Chapter 2, Sānkhya Yog";
            verseText = language == 1 || language == 2 ? "जातस्य हि ध्रुवो मृत्युर्ध्रुवं जन्म मृतस्य च |\nतस्मादपरिहार्येऽर्थे न त्वं शोचितुमर्हसि ||२७||" :
                    "jātasya hi dhruvo mṛityur dhruvaṁ janma mṛitasya cha\ntasmād aparihārye ’rthe na tvaṁ śhochitum arhasi";
            verseMeaning = language == 1 ? "जो पैदा हुआ है उसकी मृत्यु निश्चित है और जो मरा है उसका जन्म निश्चित है। इसलिए आपको अपने अपरिहार्य कर्तव्य में शोक  करना योग्य नहीं।" :
                    language == 2 ? "जो जन्मला आहे त्याचा मृत्यू निश्चित आहे आणि जो मृत झाला आहे त्याचा जन्म निश्चित आहे. म्हणून तुझ्या अपरिहार्य कर्तव्यपालनात तू शोक करणे योग्य नाही." :
                    "Death is certain for one who has been born, and rebirth is inevitable for one who has died. Therefore, you should not lament over the inevitable.";
        } else if (verseIndex == 18) {
            // Index 18, Chapter 2, Verse 28.
            chapterTitle = language == 1 || language == 2 ? "अध्याय २, सांख्य योग" : "Chapter 2, Sānkhya Yog";
            verseText = language == 1 || language == 2 ? "अव्यक्तादीनि भूतानि व्यक्तमध्यानि भारत |\nअव्यक्तनिधनान्येव तत्र का परिदेवना ||२८||" :
                    "avyaktādīni bhūtāni vyakta-madhyāni bhārata\navyakta-nidhanānyeva tatra kā paridevanā";
            verseMeaning = language == 1 ? "सभी जीव शुरू मे अव्यक्त रहते है, बीच मी व्यक्त हो जाते है और विनाश के बाद फिर से अव्यक्त हो जाते है. तो शोक करने की क्या आवश्यकता है?" :
                    language == 2 ? "समस्त जीव प्रारंभी अव्यक्त असतात ,मध्यावस्थेत व्यक्त असतात आणि विनाशानंतर पुन्हा अव्यक्त होतात . म्हणून शोक करण्याची काय आवश्यकता आहे?" :
                    "O scion of Bharat, all created beings are unmanifest before birth, manifest in life, and again unmanifest on death. So why grieve?";
        } else if (verseIndex == 19) {
            // Index 19, Chapter 2, Verse 30.
            chapterTitle = language == 1 || language == 2 ? "अध्याय २, सांख्य योग" : "Chapter 2, Sānkhya Yog";
            verseText = language == 1 || language == 2 ? "देही नित्यमवध्योऽयं देहे सर्वस्य भारत |\nतस्मात्सर्वाणि भूतानि न त्वं शोचितुमर्हसि ||३०||" :
                    "dehī nityam avadhyo ’yaṁ dehe sarvasya bhārata\ntasmāt sarvāṇi bhūtāni na tvaṁ śhochitum arhasi";
            verseMeaning = language == 1 ? "हे अर्जुन, शरीर के भीतर रहने वाली आत्मा अमर है; इसलिए, आपको किसी के लिए शोक नहीं करना चाहिए।" :
                    language == 2 ? "हे भारातवंशजा ! या देहामध्ये जो वास करतो त्याचा कधीच वाढ होऊ शकत नाही. म्हणून कोणत्याही प्राणीमात्रांसाठी  तू शोक करण्याची आवश्यकता नाही." :
                    "O Arjun, the soul that dwells within the body is immortal; therefore, you should not mourn for anyone.";
        } else if (verseIndex == 20) {
            // Index 20, Chapter 2, Verse 33.
            chapterTitle = language == 1 || language == 2 ? "अध्याय २, सांख्य योग" : "Chapter 2, Sānkhya Yog";
            verseText = language == 1 || language == 2 ? "अथ चेतत्त्वमिमं धर्म्यं संग्रामं न करिष्यसि |\nतत: स्वधर्मं कीर्तिं च हित्वा पापमवाप्स्यसि ||३३||" :
                    "atha chet tvam imaṁ dharmyaṁ saṅgrāmaṁ na kariṣhyasi\ntataḥ sva-dharmaṁ kīrtiṁ cha hitvā pāpam avāpsyasi";
            verseMeaning = language == 1 ? "लेकिन यदि तुम धर्मयुद्ध करने का अपना कर्तव्य नहीं निभाते हो, तो तुम निश्चित रूप से अपने कर्तव्य को करने में लापरवाही से पाप करोगे और इस प्रकार तुम एक योद्धा के रूप में अपनी प्रतिष्ठा खो दोगे।" :
                    language == 2 ? "परंतु तू जर धर्मयुद्ध करण्ण्याचे तुझे कर्तव्य केले नाहीस तर कर्तव्य करण्यामध्ये निष्काळजीपणा केल्यामुळे तुला निश्चितपणे पाप लागेल आणि याप्रमाणे योद्धा म्हणून तू तुझी कीर्ती गमावशील." :
                    "If, however, you refuse to fight this righteous war, abandoning your social duty and reputation, you will certainly incur sin.";
        } else if (verseIndex == 21) {
            // Index 21, Chapter 2, Verse 35.
            chapterTitle = language == 1 || language == 2 ? "अध्याय २, सांख्य योग" : "Chapter 2, Sānkhya Yog";
            verseText = language == 1 || language == 2 ? "भयाद्रणादुपरतं मंस्यन्ते त्वां महारथा: |\nयेषां च त्वं बहुमतो भूत्वा यास्यसि लाघवम् ||३५||" :
                    "bhayād raṇād uparataṁ mansyante tvāṁ mahā-rathāḥ\nyeṣhāṁ cha tvaṁ bahu-mato bhūtvā yāsyasi lāghavam";
            verseMeaning = language == 1 ? "महान योद्धा, सेनापति जिन्होंने तुम्हारी प्रसिद्धि और सफलता की प्रशंसा की है, वे सोचेंगे कि तुमने युद्ध के मैदान को डर से छोड़ दिया है, और इस प्रकार वे तुमसे घृणा ही करेंगे।" :
                    language == 2 ? "ज्या मोठमोठ्या महारथी, सेनापतींनी तुझ्या नावलौकिकाची आणि यशाची वाखाणणी केली आहे ,त्यांना वाटेल की, केवेल भीतीमुळे तू रणांगण सोडले आहेस आणि याप्रमाणे ते तुला तुच्छच समजतील. " :
                    "The great generals who hold you in high esteem will think that you fled from the battlefield out of fear, and thus will lose their respect for you.";
        } else if (verseIndex == 22) {
            // Index 22, Chapter 2, Verse 37.
            chapterTitle = language == 1 || language == 2 ? "अध्याय २, सांख्य योग" : "Chapter 2, Sānkhya Yog";
            verseText = language == 1 || language == 2 ? "हतो वा प्राप्स्यसि स्वर्गं जित्वा वा भोक्ष्यसे महीम् |\nतस्मादुत्तिष्ठ कौन्तेय युद्धाय कृतनिश्चय: ||३७||" :
                    "hato vā prāpsyasi swargaṁ jitvā vā bhokṣhyase mahīm\ntasmād uttiṣhṭha kaunteya yuddhāya kṛita-niśhchayaḥ";
            verseMeaning = language == 1 ? "हे कौन्तेया! तुम युद्ध के मैदान में मारे जाओगे तो तुम्हे स्वर्ग प्राप्त होगा या तुम विजयी होंगे तो तुम पृथ्वी के राज्य का आनंद लोगे। इसलिए उठो और युद्ध करो।" :
                    language == 2 ? "हे कौन्तेया! रणभूमीवर तू मारला जाशील आणि तुला स्वर्गप्राप्ती होईल किंवा तू विजयश्री प्राप्त करून पृथ्वीचे साम्राज्य उपभोगशील. म्हणून दृढनिश्चयी होऊन ऊठ आणि युद्ध कर.  " :
                    "If you fight, you will either be slain on the battlefield and go to the celestial abodes, or you will gain victory and enjoy the kingdom on earth. Therefore arise with determination, O son of Kunti, and be prepared to fight.";
        } else if (verseIndex == 23) {
            // Index 23, Chapter 2, Verse 38.
            chapterTitle = language == 1 || language == 2 ? "अध्याय २, सांख्य योग" : "Chapter 2, Sānkhya Yog";
            verseText = language == 1 || language == 2 ? "सुखदु:खे समे कृत्वा लाभालाभौ जयाजयौ |\nततो युद्धाय युज्यस्व नैवं पापमवाप्स्यसि ||३८||" :
                    "sukha-duḥkhe same kṛtvā lābhālābhau jayājayau\ntato yuddhāya yujyasva naivaṁ pāpam avāpsyasi";
            verseMeaning = language == 1 ? "सुख या दुःख, लाभ या हानि, जीत या हार के बारे में सोचे बिना युद्ध के लिए युद्ध करो। ऐसा करने से तुम्हे पाप नाही लगेगा ।" :
                    language == 2 ? "सुख अथवा दुखः ,लाभ किंवा हानी, जय किंवा पराजय याचा विचार न करता तू  युद्धासाठी म्हणून युद्ध कर. असे केल्याने तुला पाप लागणार नाही. " :
                    "Fight for the sake of duty, treating alike happiness and distress, loss and gain, victory and defeat. Fulfilling your responsibility in this way, you will never incur sin.";
        } else if (verseIndex == 24) {
            // Index 24, Chapter 2, Verse 45.
            chapterTitle = language == 1 || language == 2 ? "अध्याय २, सांख्य योग" : "Chapter 2, Sānkhya Yog";
            verseText = language == 1 || language == 2 ? "त्रैगुण्यविषया वेदा निस्त्रैगुण्यो भवार्जुन |\nनिर्द्वन्द्वो नित्यसत्त्वस्थो निर्योगक्षेम आत्मवान् ||४५||" :
                    "trai-guṇya-viṣhayā vedā nistrai-guṇyo bhavārjuna\nnirdvandvo nitya-sattva-stho niryoga-kṣhema ātmavān";
            verseMeaning = language == 1 ? "वेद मुख्य रूप से भौतिक प्रकृति के तीन गुणों की चर्चा करते हैं। हे अर्जुन! इन तीन गुणों से परे स्थित हो जाओ, सभी संघर्षों से मुक्त हो जाओ, और लाभ और सुरक्षा की चिंताओं से खुद को मुक्त करो।" :
                    language == 2 ? "वेद प्रामुख्याने भौतिक प्रकृतीच्या तीन गुणांचे विवेचन करतात. हे अर्जुना ! या तीन गुणांच्या पलीकडे स्थित हो, सर्व द्वंद्वांतून मुक्त हो आणि लाभ व रक्षण यांच्या काळजीतून मुक्त होऊन आत्मपरायण कर." :
                    "The Vedas deal with the three modes of material nature, O Arjun. Rise above the three modes to a state of pure spiritual consciousness. Freeing yourself from dualities, eternally fixed in truth, and without concern for material gain and safety, be situated in the self.";
        } else if (verseIndex == 25) {
            // Index 25, Chapter 2, Verse 46.
            chapterTitle = language == 1 || language == 2 ? "अध्याय २, सांख्य योग" : "Chapter 2, Sānkhya Yog";
            verseText = language == 1 || language == 2 ? "यावानर्थ उदपाने सर्वत: सम्प्लुतोदके |\nतावान्सर्वेषु वेदेषु ब्राह्मणस्य विजानत: ||४६||" :
                    "yāvān artha udapāne sarvataḥ samplutodake\ntāvānsarveṣhu vedeṣhu brāhmaṇasya vijānataḥ";
            verseMeaning = language == 1 ? "एक छोटे से कुएँ द्वारा किए जा सकने वाले सभी कार्य एक बड़े जलाशय से जल्दी से किए जा सकते हैं। इसी प्रकार, एक बुद्धिमान व्यक्ति जो वेदों के पीछे के उद्देश्य को जानता है, वेदों से संबंधित सभी कार्यों को आसानी से प्राप्त कर लेता है।" :
                    language == 2 ? "लहान विहिरीद्वारे होऊ शकणारी सर्व कार्ये मोठ्या जलाशयातून त्वरित होऊ शकतात. त्याप्रमाणे ज्याला वेदांमागचा हेतू  माहीत  आहे त्या ज्ञानी मनुष्याला वेदांशी संबंधित असलेली सर्व कार्ये सहजपणे प्राप्त होतात.  " :
                    "Whatever purpose is served by a small well of water is naturally served in all respects by a large lake. Similarly, one who realizes the Absolute Truth also fulfills the purpose of all the Vedas.";
        } else if (verseIndex == 26) {
            // Index 26, Chapter 2, Verse 47.
            chapterTitle = language == 1 || language == 2 ? "अध्याय २, सांख्य योग" : "Chapter 2, Sānkhya Yog";
            verseText = language == 1 || language == 2 ? "कर्मण्येवाधिकारस्ते मा फलेषु कदाचन |\nमा कर्मफलहेतुर्भूर्मा ते सङ्गोऽस्त्वकर्मणि||४७||" :
                    "karmaṇy-evādhikāras te mā phaleṣhu kadāchana\nmā karma-phala-hetur bhūr mā te saṅgo ’stvakarmaṇi";
            verseMeaning = language == 1 ? "तुम्हे अपने नियत कर्म का अधिकार है, लेकिन तुम्हें अपने कर्मों के फल पर कोई अधिकार नहीं है। यह कभी न सोचें कि तुम अपने कर्मों के परिणामों के लिए जिम्मेदार हैं इसके अलावा,अपने कर्तव्य को नहीं करने के लिए आदी मत बनो।" :
                    language == 2 ? "तुझे नियत कर्म करण्याचा तुला अधिकार आहे, पण कर्मफळांवर तुझा अधिकार नाही. तुझ्या कर्मफळास तू कारणीभूत आहे असे कधीही समजू नकोस तसेच तुझे कर्तव्य न करण्यामध्येही तू आसक्त होऊ नकोस." :
                    "You have a right to perform your prescribed duties, but you are not entitled to the fruits of your actions. Never consider yourself to be the cause of the results of your activities, nor be attached to inaction.";
        } else if (verseIndex == 27) {
            // Index 27, Chapter 2, Verse 48.
            chapterTitle = language == 1 || language == 2 ? "अध्याय २, सांख्य योग" : "Chapter 2, Sānkhya Yog";
            verseText = language == 1 || language == 2 ? "योगस्थ: कुरु कर्माणि सङ्गं त्यक्त्वा धनञ्जय |\nसिद्ध्यसिद्ध्यो: समो भूत्वा समत्वं योग उच्यते||४८|| " :
                    "yoga-sthaḥ kuru karmāṇi saṅgaṁ tyaktvā dhanañjaya\nsiddhy-asiddhyoḥ samo bhūtvā samatvaṁ yoga uchyate";
            verseMeaning = language == 1 ? "हे अर्जुन! सफलता और असफलता के सभी लगाव को छोड़ दो और सद्भाव में अपने कर्म करो। इस तरह के संयोजन को योग कहा जाता है।" :
                    language == 2 ? "हे अर्जुना ! यश आणि अपयशाबद्दल संपूर्ण आसक्तीचा त्याग करून समभावाने तुझे कर्म कर. अशा समभावालाच योग असे म्हटले जाते." :
                    "Be steadfast in the performance of your duty, O Arjun, abandoning attachment to success and failure. Such equanimity is called Yog.";
        } else if (verseIndex == 28) {
            // Index 28, Chapter 2, Verse 49.
            chapterTitle = language == 1 || language == 2 ? "अध्याय २, सांख्य योग" : "Chapter 2, Sānkhya Yog";
            verseText = language == 1 || language == 2 ? "दूरेण ह्यवरं कर्म बुद्धियोगाद्धनञ्जय |\nबुद्धौ शरणमन्विच्छ कृपणा: फलहेतव:||४९||" :
                    "dūreṇa hy-avaraṁ karma buddhi-yogād dhanañjaya\nbuddhau śharaṇam anvichchha kṛipaṇāḥ phala-hetavaḥ";
            verseMeaning = language == 1 ? "हे धनंजय! भक्ति सेवा के द्वारा ऐसे सभी निष्काम कर्मों से छुटकारा पाओ और उस भावना में ईश्वर के प्रति समर्पण करो। जो लोग अपने श्रम का फल भोगना चाहते हैं, वे कृपण ही हैं।" :
                    language == 2 ? "हे धनंजया ! भक्तिमय सेवेद्वारे सर्व निंद्य अशा कर्मांना दूर सार आणि त्या भावनेमध्येच भगवंतांना शरण जा. जे आपल्या कर्मफळांचा उपभोग घेऊ इच्छितात ते कृपणच आहेत." :
                    "Seek refuge in divine knowledge and insight, O Arjun, and discard reward-seeking actions that are certainly inferior to works performed with the intellect established in Divine knowledge. Miserly are those who seek to enjoy the fruits of their works.";
        } else if (verseIndex == 29) {
            // Index 29, Chapter 2, Verse 50.
            chapterTitle = language == 1 || language == 2 ? "अध्याय २, सांख्य योग" : "Chapter 2, Sānkhya Yog";
            verseText = language == 1 || language == 2 ? "बुद्धियुक्तो जहातीह उभे सुकृतदुष्कृते |\nतस्माद्योगाय युज्यस्व योग: कर्मसु कौशलम्||५०||" :
                    "buddhi-yukto jahātīha ubhe sukṛita-duṣhkṛite\ntasmād yogāya yujyasva yogaḥ karmasu kauśalam";
            verseMeaning = language == 1 ? "भक्ति सेवा में लगा व्यक्ति इस जीवन में भी अच्छे और बुरे कर्मों से मुक्त होता है, इसलिए योग से मुक्त होने की कोशिश करो, क्योंकि योग सभी कर्मों में कुशलता है।" :
                    language == 2 ? "भक्तिपूर्ण सेवेमध्ये संलग्न झालेला मनुष्य या जन्मात सुद्धा चांगल्या आणि वाईट कर्मांपासून मुक्त होतो म्हणून योगमुक्त होण्याचा प्रयत्न कर, कारण योग हेच सर्व कर्मांतील कौशल्य आहे.  " :
                    "One who prudently practices the science of work without attachment can get rid of both good and bad reactions in this life itself. Therefore, strive for Yog, which is the art of working skillfully (in proper consciousness).";
        } else if (verseIndex == 30) {
            // Index 30, Chapter 2, Verse 51.
            chapterTitle = language == 1 || language == 2 ? "अध्याय २, सांख्य योग" : "Chapter 2, Sānkhya Yog";
            verseText = language == 1 || language == 2 ? "कर्मजं बुद्धियुक्ता हि फलं त्यक्त्वा मनीषिण: |\nजन्मबन्धविनिर्मुक्ता: पदं गच्छन्त्यनामयम्||५१||" :
                    "karma-jaṁ buddhi-yuktā hi phalaṁ tyaktvā manīṣhiṇaḥ\njanma-bandha-vinirmuktāḥ padaṁ gachchhanty-anāmayam";
            verseMeaning = language == 1 ? "इस तरह, भगवान की भक्ति सेवा में संलग्न होकर, महान संतों या भक्तों को भौतिक दुनिया के कर्म फल से मुक्त कर दिया जाता है। इस तरह वे जन्म और मृत्यु के चक्र से मुक्त हो जाते हैं और सभी दुखों से परे एक स्थान प्राप्त कर लेते हैं।" :
                    language == 2 ? "याप्रमाणे भगवंतांच्या भक्तिपूर्ण सेवेमध्ये संलग्न होऊन महान ऋषीमुनी अथवा भक्तगन भौतिक जगातील कर्मफळातून मुक्त होतात. अशा रीतीने ते जन्ममृत्यूच्या चक्रातून मुक्त होतात आणि सर्व दुःखांच्या पलीकडील स्थानाची प्राप्ती करतात." :
                    "The wise endowed with equanimity of intellect, abandon attachment to the fruits of actions, which bind one to the cycle of life and death. By working in such consciousness, they attain the state beyond all suffering.";
        } else if (verseIndex == 31) {
            // Index 31, Chapter 2, Verse 55. As at index 5, the verse text starts with an extra
            // line.
            chapterTitle = language == 1 || language == 2 ? "अध्याय २, सांख्य योग" : "Chapter 2, Sānkhya Yog";
            verseText = language == 1 || language == 2 ? "श्रीभगवानुवाच |\nप्रजहाति यदा कामान्सर्वान्पार्थ मनोगतान् |\nआत्मन्येवात्मना तुष्ट: स्थितप्रज्ञस्तदोच्यते||५५||" :
                    "śhrī bhagavān uvācha\nprajahāti yadā kāmān sarvān pārtha mano-gatān\nātmany-evātmanā tuṣhṭaḥ sthita-prajñas tadochyate";
            verseMeaning = language == 1 ? "प्रभु ने कहा: हे पार्थ! जब कोई व्यक्ति मानसिक तर्क से उत्पन्न सभी प्रकार की कामुक इच्छाओं का त्याग करता है, और इस प्रकार उसका शुद्ध मन केवल आत्मा में संतुष्ट होता है, तो उसे प्रज्ञा की स्थिति में, अर्थात् शुद्ध देवत्व की स्थिति में स्थित कहा जाता है।" :
                    language == 2 ? "श्रीभगवान म्हणाले: हे पार्था ! मानसिक तर्कवितर्कामुळे उत्पन्न झालेल्या इंद्रीयतृप्तीच्या सर्व प्रकारच्या इच्छांचा मनुष्य जेव्हा त्याग करतो आणि याप्रमाणे त्याचे शुद्ध झालेले मन जेव्हा केवळ आत्म्यामध्येच संतुष्ट होते तेव्हा तो स्थितप्रज्ञ अर्थात, विशुद्ध दिव्यावस्थेत स्थित झाला आहे असे म्हटले जाते. " :
                    "The Supreme Lord said: O Parth, when one discards all selfish desires and cravings of the senses that torment the mind, and becomes satisfied in the realization of the self, such a person is said to be transcendentally situated.";
        } else if (verseIndex == 32) {
            // Index 32, Chapter 2, Verse 57.
            chapterTitle = language == 1 || language == 2 ? "अध्याय २, सांख्य योग" : "Chapter 2, Sānkhya Yog";
            verseText = language == 1 || language == 2 ? "य: सर्वत्रानभिस्नेहस्तत्तत्प्राप्य शुभाशुभम् |\nनाभिनन्दति न द्वेष्टि तस्य प्रज्ञा प्रतिष्ठिता||५७||" :
                    "yaḥ sarvatrānabhisnehas tat tat prāpya śhubhāśhubham\nnābhinandati na dveṣhṭi tasya prajñā pratiṣhṭhitā";
            verseMeaning = language == 1 ? "इस भौतिक दुनिया में कोई भी व्यक्ति जो शुभ या अशुभ चीजों की प्राप्ति से प्रभावित नहीं होता है, और जो इस तरह की शुभाशुभ चीजों की प्रशंसा या निंदा नहीं करता है, वह पूरी तरह से पूर्ण ज्ञान में निश्चित है।" :
                    language == 2 ? "या भौतिक जगात जो कोणी शुभ अथवा अशुभ गीष्टींच्या प्राप्तीपासून प्रभावित होत नाही आणि जो अशा प्राप्त शुभाशुभ गोष्टींची स्तुती किंवा निंदाही करत नाही ,तो पूर्ण ज्ञानामध्ये दृढपणे स्थिर असतो." :
                    "One who remains unattached under all conditions, and is neither delighted by good fortune nor dejected by tribulation, he is a sage with perfect knowledge.";
        } else if (verseIndex == 33) {
            // Index 33, Chapter 2, Verse 58.
            chapterTitle = language == 1 || language == 2 ? "अध्याय २, सांख्य योग" : "Chapter 2, Sānkhya Yog";
            verseText = language == 1 || language == 2 ? "यदा संहरते चायं कूर्मोऽङ्गानीव सर्वश: |\nइन्द्रियाणीन्द्रियार्थेभ्यस्तस्य प्रज्ञा प्रतिष्ठिता||५८||" :
                    "yadā sanharate chāyaṁ kūrmo ’ṅgānīva sarvaśaḥ\nindriyāṇīndriyārthebhyas tasya prajñā pratiṣhṭhitā";
            verseMeaning = language == 1 ? "जिस प्रकार कछुआ अपने अंगों को अपने खोल में लपेटता है, उसी प्रकार, जो अपनी इंद्रियों को इंद्रियविषयो से आच्छादित करता है, वह पूर्ण चेतना में स्थित होता है।" :
                    language == 2 ? "ज्याप्रमाणे कासव आपले अवयव आपल्या कवचात आवरून घेतो त्याप्रमाणे जो आपल्या इंद्रियांना ,इंद्रीयविषयांपासून आवरून घेतो तो पूर्ण चेतनेमध्ये दृढपणे स्थित होतो. " :
                    "One who is able to withdraw the senses from their objects, just as a tortoise withdraws its limbs into its shell, is established in divine wisdom.";
        } else if (verseIndex == 34) {
            // Index 34, Chapter 2, Verse 66.
            chapterTitle = language == 1 || language == 2 ? "अध्याय २, सांख्य योग" : "Chapter 2, Sānkhya Yog";
            verseText = language == 1 || language == 2 ? "नास्ति बुद्धिरयुक्तस्य न चायुक्तस्य भावना |\nन चाभावयत: शान्तिरशान्तस्य कुत: सुखम्||६६||" :
                    "nāsti buddhir-ayuktasya na chāyuktasya bhāvanā\nna chābhāvayataḥ śhāntir aśhāntasya kutaḥ sukham";
            verseMeaning = language == 1 ? "वह जो ईश्वर से संबंधित नहीं है उसके पास दिव्य बुद्धि नहीं है या उसका दिमाग स्थिर नहीं हो सकता है। दिव्य बुद्धि और स्थिर मन के बिना शांति की कोई संभावना नहीं है, और शांति के बिना खुशी कैसे हो सकती है?" :
                    language == 2 ? "जो भगवंतांशी संबधित नाही त्याच्याकडे दिव्य बुद्धीही असत नाही किंवा त्याचे मन स्थिर असू शकत नाही. दिव्य बुद्धी आणि स्थिर मनाशिवाय शांती प्राप्त होण्याची शक्यताच नाही आणि शांतीवाचून सुखप्राप्ती कशी होऊ शकेल?" :
                    "But an undisciplined person, who has not controlled the mind and senses, can neither have a resolute intellect nor steady contemplation on God. For one who never unites the mind with God there is no peace; and how can one who lacks peace be happy?";
        } else if (verseIndex == 35) {
            // Index 35, Chapter 2, Verse 67.
            chapterTitle = language == 1 || language == 2 ? "अध्याय २, सांख्य योग" : "Chapter 2, Sānkhya Yog";
            verseText = language == 1 || language == 2 ? "इन्द्रियाणां हि चरतां यन्मनोऽनुविधीयते |\nतदस्य हरति प्रज्ञां वायुर्नावमिवाम्भसि||६७||" :
                    "indriyāṇāṁ hi charatāṁ yan mano ’nuvidhīyate\ntadasya harati prajñāṁ vāyur nāvam ivāmbhasi";
            verseMeaning = language == 1 ? "जैसे हवा पानी के पार नाव को ओढती है इसी प्रकार, यदि मन भटकने वाली इंद्रियों में से किसी एक पर ध्यान केंद्रित करता है, वह भाव मनुष्य की बुद्धि को गुमराह करती है।" :
                    language == 2 ? "ज्याप्रमाणे सोसाट्याच्या वाऱ्याने पाण्यातील नाव इतस्ततः ओढून नेली जाते त्याप्रमाने भटकणाऱ्या कोणत्याही एका इंद्रियावर मन केंद्रित झाले तर ते इंद्रिय मनुष्याची बुद्धी हरण करते." :
                    "Just as a strong wind sweeps a boat off its chartered course on the water, even one of the senses on which the mind focuses can lead the intellect astray.";
        } else if (verseIndex == 36) {
            // Index 36, Chapter 2, Verse 70. Both verse texts run over four lines.
            chapterTitle = language == 1 || language == 2 ? "अध्याय २, सांख्य योग" : "Chapter 2, Sānkhya Yog";
            verseText = language == 1 || language == 2 ? "आपूर्यमाणमचलप्रतिष्ठं\nसमुद्रमाप: प्रविशन्ति यद्वत् |\nतद्वत्कामा यं प्रविशन्ति सर्वे\nस शान्तिमाप्नोति न कामकामी||७०||" :
                    "āpūryamāṇam achala-pratiṣhṭhaṁ\nsamudram āpaḥ praviśhanti yadvat\ntadvat kāmā yaṁ praviśhanti sarve\nsa śhāntim āpnoti na kāma-kāmī";
            verseMeaning = language == 1 ? "जिस तरह समुद्र में विलय होने वाली नदियों के पानी के लगातार प्रवाह से समुद्र अविचलित रहता है, उसी तरह ऋषि जो अपने चारों ओर वांछनीय वस्तुओं के प्रवाह के बावजूद अप्रकाशित है, शांति प्राप्त करता है, और न कि वह व्यक्ति जो इच्छाओं को पूरा करने के लिए भाग लेता है।" :
                    language == 2 ? "ज्याप्रमाणे समुद्र हा नेहमी भरत असूनही शांत असतो त्याप्रमाणे तो मनुष्य, समुद्रात अव्याहतपणे प्रवेश करणाऱ्या नद्यारूपी इच्छांच्या प्रवाहाने विचलित होत नाही, केवळ तोच शांती प्राप्त करू शकतो आणि अशा इच्छा तृप्त करण्यासाठी जो झगडतो त्याला शांती प्राप्त होत नाही." :
                    "Just as the ocean remains undisturbed by the incessant flow of waters from rivers merging into it, likewise the sage who is unmoved despite the flow of desirable objects all around him attains peace, and not the person who strives to satisfy desires.";
        } else if (verseIndex == 37) {
            // Index 37, Chapter 2, Verse 71, the last use of the chapter 2 title.
            chapterTitle = language == 1 || language == 2 ? "अध्याय २, सांख्य योग" : "Chapter 2, Sānkhya Yog";
            verseText = language == 1 || language == 2 ? "विहाय कामान्य: सर्वान्पुमांश्चरति नि:स्पृह: |\nनिर्ममो निरहङ्कार: स शान्तिमधिगच्छति||७१||" :
                    "vihāya kāmān yaḥ sarvān pumānśh charati niḥspṛihaḥ\nnirmamo nirahankāraḥ sa śhāntim adhigachchhati";
            verseMeaning = language == 1 ? "जिस व्यक्ति ने भावना संतुष्टि की सभी इच्छाओं को त्याग दिया है, जो इच्छाहीनता का जीवन जी रहा है, जिसने पूरी तरह से स्वामित्व की भावना को त्याग दिया है, जिसके पास अपनी जगह पर कोई गलत अहंकार नहीं है, केवल वो ही वास्तविक शांति प्राप्त कर सकता है।" :
                    language == 2 ? "ज्या मनुष्याने इंद्रीयतृप्तीच्या सर्व इच्छांचा त्याग केला आहे, जो निःस्पृह अथवा इच्छारहित जीवन जगत आहे, ज्याने पूर्णपणे स्वामित्वाच्या भावनांचा त्याग केला आहे, ज्याच्या ठिकाणी मिथ्या अहंकार नाही तोच केवळ वास्तविक शांती प्राप्त करू शकतो." :
                    "That person, who gives up all material desires and lives free from a sense of greed, proprietorship, and egoism, attains perfect peace.";
        } else if (verseIndex == 38) {
            // Index 38, Chapter 3, Verse 4, the first chapter 3 title, matching the tab boundary
            // in both lists.
            chapterTitle = language == 1 || language == 2 ? "अध्याय ३, कर्म योग" : "Chapter 3, Karma Yog";
            verseText = language == 1 || language == 2 ? "न कर्मणामनारम्भान्नैष्कर्म्यं पुरुषोऽश्नुते |\nन च संन्यसनादेव सिद्धिं समधिगच्छति ||४||" :
                    "na karmaṇām anārambhān naiṣhkarmyaṁ puruṣho ’śhnute\nna cha sannyasanād eva siddhiṁ samadhigachchhati";
            verseMeaning = language == 1 ? " केवल कर्म न करने से मनुष्य कर्म के बंधन से मुक्त नहीं हो सकता और न ही मनुष्य केवल संन्यास द्वारा सिद्धि प्राप्त कर सकता है।" :
                    language == 2 ? "केवळ कर्म न करण्याने मनुष्य कर्मबंधनातून मुक्त होऊ शकत नाही तसेच केवळ संन्यासानेही मनुष्य सिद्धी प्राप्त करू शकत नही. " :
                    "One cannot achieve freedom from karmic reactions by merely abstaining from work, nor can one attain perfection of knowledge by mere physical renunciation.";
        } else if (verseIndex == 39) {
            // Index 39, Chapter 3, Verse 5.
            chapterTitle = language == 1 || language == 2 ? "अध्याय ३, कर्म योग" : "Chapter 3, Karma Yog";
            verseText = language == 1 || language == 2 ? " न हि कश्चित्क्षणमपि जातु तिष्ठत्यकर्मकृत् |\nकार्यते ह्यवश: कर्म सर्व: प्रकृतिजैर्गुणै: ||५||" :
                    "na hi kaśhchit kṣhaṇam api jātu tiṣhṭhatyakarma-kṛit\nkāryate hyavaśhaḥ karma sarvaḥ prakṛiti-jair guṇaiḥ";
            verseMeaning = language == 1 ? "प्राकृतिक गुणों से प्राप्त गुणों के अनुसार, मनुष्य निष्काम भाव से कर्म करने के लिए बाध्य होता है, इसलिए किसी को भी एक क्षण के लिए भी कर्म करने से रोका नहीं जा सकता है।" :
                    language == 2 ? "प्राकृतिक गुणांपासून प्राप्त केलेल्या गुणांनुसार मनुष्याला असाहाय्यपणे कर्म करण्यास भाग पाडले जाते, म्हणून कोणालाही एक क्षणभर सुद्धा काही कर्म करण्यापासून परावृत्त करता येत नाही." :
                    "There is no one who can remain without action even for a moment. Indeed, all beings are compelled to act by their qualities born of material nature (the three guṇas).";
        } else if (verseIndex == 40) {
            // Index 40, Chapter 3, Verse 6.
            chapterTitle = language == 1 || language == 2 ? "अध्याय ३, कर्म योग" : "Chapter 3, Karma Yog";
            verseText = language == 1 || language == 2 ? "कर्मेन्द्रियाणि संयम्य य आस्ते मनसा स्मरन् |\nइन्द्रियार्थान्विमूढात्मा मिथ्याचार: स उच्यते ||६||" :
                    "karmendriyāṇi sanyamya ya āste manasā smaran\nindriyārthān vimūḍhātmā mithyāchāraḥ sa uchyate";
            verseMeaning = language == 1 ? "वह जो इंद्रियों पर संयम करता है, लेकिन जिसका मन इंद्रियविषयो पर विचार कर रहा है, वह निश्चित रूप से खुद को धोखा दे रहा है, और ऐसे व्यक्ति को झूठा कहा जाता है।" :
                    language == 2 ? "जो कर्मेंद्रिये संयमित करतो ,परंतु ज्याचे मन इंद्रीयविषयांचे चिंतन करीत आहे तो निश्चितपणे स्वतःची फसवणूक  करतो आणि अशा मनुष्याला मिथ्याचारी म्हटले जाते." :
                    "Those who restrain the external organs of action, while continuing to dwell on sense objects in the mind, certainly delude themselves and are to be called hypocrites.";
        } else if (verseIndex == 41) {
            // Index 41, Chapter 3, Verse 7.
            chapterTitle = language == 1 || language == 2 ? "अध्याय ३, कर्म योग" : "Chapter 3, Karma Yog";
            verseText = language == 1 || language == 2 ? "यस्त्विन्द्रियाणि मनसा नियम्यारभतेऽर्जुन |\nकर्मेन्द्रियै: कर्मयोगमसक्त: स विशिष्यते ||७||" :
                    "yas tvindriyāṇi manasā niyamyārabhate ’rjuna\nkarmendriyaiḥ karma-yogam asaktaḥ sa viśhiṣhyate";
            verseMeaning = language == 1 ? "दूसरी ओर, यदि कोई ईमानदार व्यक्ति इंद्रियों को मन के माध्यम से नियंत्रित करने की कोशिश कर रहा है और बिना लगाव के कर्म योग की शुरुआत कर रहा है, तो वह व्यक्ति श्रेष्ठ है।" :
                    language == 2 ? "याउलट एखादी प्रामाणिक व्यक्ती मनाद्वारे इंद्रियांना संयमित करण्याचा प्रयत्न करीत असेल आणि आसक्ती न ठेवता कर्मयोगाचा प्रारंभ करीत असेल तर ती व्यक्ती अधिक श्रेष्ठ आहे. " :
                    "But those karm yogis who control their knowledge senses with the mind, O Arjun, and engage the working senses in working without attachment, are certainly superior.";
        } else if (verseIndex == 42) {
            // Index 42, Chapter 3, Verse 8.
            chapterTitle = language == 1 || language == 2 ? "अध्याय ३, कर्म योग" : "Chapter 3, Karma Yog";
            verseText = language == 1 || language == 2 ? "नियतं कुरु कर्म त्वं कर्म ज्यायो ह्यकर्मण: |\nशरीरयात्रापि च ते न प्रसिद्ध्येदकर्मण: ||८||" :
                    "niyataṁ kuru karma tvaṁ karma jyāyo hyakarmaṇaḥ\nśharīra-yātrāpi cha te na prasiddhyed akarmaṇaḥ";
            verseMeaning = language == 1 ? "अपने नियत कर्म करो, क्योंकि यह कर्म न करने से बेहतर है। मनुष्य कर्म किए बिना अपने शरीर का निर्वाह नहीं कर सकता।" :
                    language == 2 ? "तुझे नियत कर्म तू कर , कारण हे कर्म न करण्यापेक्षा श्रेष्ठ आहे . कर्म केल्यावाचून मनुष्य आपल्या शरीराचाही उदरनिर्वाह करू शकत नाही." :
                    "You should thus perform your prescribed Vedic duties, since action is superior to inaction. By ceasing activity, even your bodily maintenance will not be possible.";
        } else if (verseIndex == 43) {
            // Index 43, Chapter 3, Verse 9.
            chapterTitle = language == 1 || language == 2 ? "अध्याय ३, कर्म योग" : "Chapter 3, Karma Yog";
            verseText = language == 1 || language == 2 ? "यज्ञार्थात्कर्मणोऽन्यत्र लोकोऽयं कर्मबन्धन: |\nतदर्थं कर्म कौन्तेय मुक्तसङ्ग: समाचर ||९||" :
                    "yajñārthāt karmaṇo ’nyatra loko ’yaṁ karma-bandhanaḥ\ntad-arthaṁ karma kaunteya mukta-saṅgaḥ samāchara";
            verseMeaning = language == 1 ? "भगवान विष्णु के लिए एक बलिदान (यज्ञ) के रूप में कर्म करना चाहिए, अन्यथा, कर्म इस भौतिक दुनिया में बंधन का कारण बनता है। इसलिये हे कौंतेया ! भगवान विष्णु की संतुष्टि के लिए अपना कर्म करो और इस तरह तुम हमेशा कर्म से मुक्त रहोगे।" :
                    language == 2 ? "श्रीविष्णुप्रीत्यर्थ यज्ञ म्हणून कर्म केले पाहिजे, नाही तर कर्म हे या भौतिक जगामध्ये बंधनास कारणीभूत ठरते. म्हणून हे कौंतेया ! तू आपल्या नियत कर्मांचे पालन श्रीविष्णूंच्या संतोषार्थ कर आणि या प्रकारे तू नेहमी कर्मबंधनातून नेहमी मुक्त राहशील." :
                    "Work must be done as a yajña (sacrifice) to the Supreme Lord; otherwise, work causes bondage in this material world. Therefore, O son of Kunti, perform your prescribed duties, without being attached to the results, for the satisfaction of God.";
        } else if (verseIndex == 44) {
            // Index 44, Chapter 3, Verse 19.
            chapterTitle = language == 1 || language == 2 ? "अध्याय ३, कर्म योग" : "Chapter 3, Karma Yog";
            verseText = language == 1 || language == 2 ? "तस्मादसक्त: सततं कार्यं कर्म समाचर |\nअसक्तो ह्याचरन्कर्म परमाप्नोति पूरुष: ||१९||" :
                    "tasmād asaktaḥ satataṁ kāryaṁ karma samāchara\nasakto hyācharan karma param āpnoti pūruṣhaḥ";
            verseMeaning = language == 1 ? "इसलिए मनुष्य को कर्म के फल के प्रति लगाव के बिना कर्तव्य के रूप में कर्म करना चाहिए, क्योंकि बिना लगाव के कर्म करने से वह प्रभु को प्राप्त करता है।" :
                    language == 2 ? "म्हणून कार्मफळांवर आसक्ती न ठेवता मनुष्याने कर्तव्य म्हणून  कर्म केले पाहिजे कारण अनासक्त होऊन कर्म केल्याने त्याला परमेश्वरप्राप्ती होते." :
                    "Therefore, giving up attachment, perform actions as a matter of duty, for by working without being attached to the fruits, one attains the Supreme.";
        } else if (verseIndex == 45) {
            // Index 45, Chapter 3, Verse 22.
            chapterTitle = language == 1 || language == 2 ? "अध्याय ३, कर्म योग" : "Chapter 3, Karma Yog";
            verseText = language == 1 || language == 2 ? "न मे पार्थास्ति कर्तव्यं त्रिषु लोकेषु किञ्चन |\nनानवाप्तमवाप्तव्यं वर्त एव च कर्मणि ||२२||" :
                    "na me pārthāsti kartavyaṁ triṣhu lokeṣhu kiñchana\nnānavāptam avāptavyaṁ varta eva cha karmaṇi";
            verseMeaning = language == 1 ? "हे पार्थ! इन तीन लोकों में मेरे लिए कोई नियत कर्म नहीं है, मेरे पास कुछ भी कमी नहीं है और मुझे कुछ हासिल करने की आवश्यकता नहीं है और फिर भी मैं निर्धारित कर्म करता हूं।" :
                    language == 2 ? "हे पार्थ ! या तिन्ही लोकांमध्ये माझ्यासाठी कोणतेही नियत कर्म नाही ,मला कशाची उणीव नाही तसेच मला काही प्राप्त करावायची आवश्यकता नाही आणि तरीसुद्धा मी नियत कर्मांचे आचरण करतो." :
                    "There is no duty for me to do in all the three worlds, O Parth, nor do I have anything to gain or attain. Yet, I am engaged in prescribed duties.";
        } else if (verseIndex == 46) {
            // Index 46, Chapter 3, Verse 25.
            chapterTitle = language == 1 || language == 2 ? "अध्याय ३, कर्म योग" : "Chapter 3, Karma Yog";
            verseText = language == 1 || language == 2 ? " सक्ता: कर्मण्यविद्वांसो यथा कुर्वन्ति भारत |\nकुर्याद्विद्वांस्तथासक्तश्चिकीर्षुर्लोकसंग्रहम् ||२५||" :
                    "saktāḥ karmaṇyavidvānso yathā kurvanti bhārata\nkuryād vidvāns tathāsaktaśh chikīrṣhur loka-saṅgraham";
            verseMeaning = language == 1 ? "जिस प्रकार अज्ञानी लोग अपने कर्मों को फलों की आसक्ति के साथ करते हैं, उसी प्रकार एक विद्वान व्यक्ति को भी अपने कर्मों को बिना लगाव के सही मार्ग पर ले जाने के लिए करना चाहिए।" :
                    language == 2 ? "ज्याप्रमाणे अज्ञानी लोक फळांच्या आसक्तीने आपले कर्म करतात त्याचप्रमाणे लोकांना योग्य मार्गावर नेण्याकरिता विद्वान मनुष्याने अनासक्त होऊन कर्म करावे. " :
                    "As ignorant people perform their duties with attachment to the results, O scion of Bharat, so should the wise act without attachment, for the sake of leading people on the right path.";
        } else if (verseIndex == 47) {
            // Index 47, Chapter 3, Verse 30.
            chapterTitle = language == 1 || language == 2 ? "अध्याय ३, कर्म योग" : "Chapter 3, Karma Yog";
            verseText = language == 1 || language == 2 ? "मयि सर्वाणि कर्माणि संन्यस्याध्यात्मचेतसा |\nनिराशीर्निनर्ममो भूत्वा युध्यस्व विगतज्वर: ||३०||" :
                    "mayi sarvāṇi karmāṇi sannyasyādhyātma-chetasā\nnirāśhīr nirmamo bhūtvā yudhyasva vigata-jvaraḥ";
            verseMeaning = language == 1 ? "तो हे अर्जुन! मेरे सभी ज्ञान के साथ,बिना लाभ के अपने सभी कर्मों को मुझे समर्पित करके, स्वामित्व का दावा किए बिना और आलस्य के बिना युद्ध करो।" :
                    language == 2 ? "म्हणून हे अर्जुन ! माझ्या पूर्ण ज्ञानाने युक्त होऊन , मला तुझी सर्व कर्मे समर्पित करून लाभेच्छा न ठेवता , स्वामित्वाचा दावा न करता आणि आलस्यरहित होऊन युद्ध कर." :
                    "Performing all works as an offering unto me, constantly meditate on me as the Supreme. Become free from desire and selfishness, and with your mental grief departed, fight!";
        } else if (verseIndex == 48) {
            // Index 48, Chapter 3, Verse 34.
            chapterTitle = language == 1 || language == 2 ? "अध्याय ३, कर्म योग" : "Chapter 3, Karma Yog";
            verseText = language == 1 || language == 2 ? "इन्द्रियस्येन्द्रियस्यार्थे रागद्वेषौ व्यवस्थितौ |\nतयोर्न वशमागच्छेत्तौ ह्यस्य परिपन्थिनौ ||३४||" :
                    "indriyasyendriyasyārthe rāga-dveṣhau vyavasthitau\ntayor na vaśham āgachchhet tau hyasya paripanthinau";
            verseMeaning = language == 1 ? "इंद्रियों और इंद्रियों के प्रति लगाव और विरोध को नियंत्रित करने के लिए नियम हैं। मनुष्य को इस तरह के लगाव और घृणा से प्रभावित नहीं होना चाहिए क्योंकि वे आत्म-साक्षात्कार के रास्ते में बाधाएं हैं।" :
                    language == 2 ? "इंद्रिय आणि इंद्रीयविषय यांच्याशी संबंधित आसक्ती आणि विरक्ती यांना नियंत्रित करण्यासाठी नियम आहेत. मनुष्याने अशा आसक्ती आणि विरक्तीने प्रभावित होऊ नये कारण आत्मसाक्षात्काराच्या मार्गात ते अडथळेच आहेत. " :
                    "The senses naturally experience attachment and aversion to the sense objects, but do not be controlled by them, for they are way-layers and foes.";
        } else if (verseIndex == 49) {
            // Index 49, Chapter 3, Verse 35.
            chapterTitle = language == 1 || language == 2 ? "अध्याय ३, कर्म योग" : "Chapter 3, Karma Yog";
            verseText = language == 1 || language == 2 ? "श्रेयान्स्वधर्मो विगुण: परधर्मात्स्वनुष्ठितात् |\nस्वधर्मे निधनं श्रेय: परधर्मो भयावह: ||३५||" :
                    "śhreyān swa-dharmo viguṇaḥ para-dharmāt sv-anuṣhṭhitāt\nswa-dharme nidhanaṁ śhreyaḥ para-dharmo bhayāvahaḥ";
            verseMeaning = language == 1 ? "दूसरों के कर्मों का पूरी तरह से पालन करने की तुलना में अपने नियत कर्मों का पालन करना बेहतर है। भले ही अपने कर्म को करते समय कोई नष्ट हो जाए, दूसरे के कर्म करने से अच्छा है क्योंकि दूसरे के मार्ग पर चलना ही भयावह है।" :
                    language == 2 ? "इतरांच्या कर्मांचे उत्तम रीतीने पालन करण्यापेक्षा स्वतःच्या नियत कर्माचे पालन करणे अधिक श्रेयस्कर आहे. स्वतःचे कर्म करताना जरी एखाद्याचा विनाश झाला तरी दुसऱ्याचे कर्म करण्यापेक्षा ते श्रेयस्कर आहे कारण दुसऱ्याच्या मार्गाचे अनुसरण करणे भयावह आहे.    " :
                    "It is far better to perform one’s natural prescribed duty, though tinged with faults, than to perform another’s prescribed duty, though perfectly. In fact, it is preferable to die in the discharge of one’s duty, than to follow the path of another, which is fraught with danger.";
        } else if (verseIndex == 50) {
            // Index 50, Chapter 3, Verse 38.
            chapterTitle = language == 1 || language == 2 ? "अध्याय ३, कर्म योग" : "Chapter 3, Karma Yog";
            verseText = language == 1 || language == 2 ? "धूमेनाव्रियते वह्निर्यथादर्शो मलेन च |\nयथोल्बेनावृतो गर्भस्तथा तेनेदमावृतम् ||३८||" :
                    "dhūmenāvriyate vahnir yathādarśho malena cha\nyatholbenāvṛito garbhas tathā tenedam āvṛitam";
            verseMeaning = language == 1 ? "जिस तरह आग को धुएं से, दर्पण को धूल , और गर्भ से एक भ्रूण छुपा दिया जाता है, उसी तरह किसी जीव इस काम से  विभिन्न तरीकों से ढँक दिया जाता है।" :
                    language == 2 ? "ज्याप्रमाणे धुराने अग्नी ,धुळीने आरसा आणि वारेने गर्भ वेष्टिला जातो त्याचप्रमाणे जीव, या कामाद्वारे विविध प्रमाणात आच्छादिला जातो." :
                    "Just as a fire is covered by smoke, a mirror is masked by dust, and an embryo is concealed by the womb, similarly one’s knowledge gets shrouded by desire.";
        } else if (verseIndex == 51) {
            // Index 51, Chapter 3, Verse 39.
            chapterTitle = language == 1 || language == 2 ? "अध्याय ३, कर्म योग" : "Chapter 3, Karma Yog";
            verseText = language == 1 || language == 2 ? "आवृतं ज्ञानमेतेन ज्ञानिनो नित्यवैरिणा |\nकामरूपेण कौन्तेय दुष्पूरेणानलेन च ||३९||" :
                    "āvṛitaṁ jñānam etena jñānino nitya-vairiṇā\nkāma-rūpeṇa kaunteya duṣhpūreṇānalena cha";
            verseMeaning = language == 1 ? "इस प्रकार बुद्धिमान आत्मा की विशुद्ध चेतना काम के रूप में अपने शाश्वत दुश्मन से अभिभूत है। काम कभी संतुष्ट नहीं होता है और यह आग की तरह जलता रहता है।" :
                    language == 2 ? "याप्रमाणे ज्ञानी जीवाची शुद्ध चेतना त्याच्या कामरूपी नित्य शत्रूद्वारा अच्छादिली जाते. काम कधीच संतुष्ट होत नाही आणि तो अग्नीप्रमाणे जळत असतो." :
                    "The knowledge of even the most discerning gets covered by this perpetual enemy in the form of insatiable desire, which is never satisfied and burns like fire, O son of Kunti.";
        } else if (verseIndex == 52) {
            // Index 52, Chapter 3, Verse 40.
            chapterTitle = language == 1 || language == 2 ? "अध्याय ३, कर्म योग" : "Chapter 3, Karma Yog";
            verseText = language == 1 || language == 2 ? "इन्द्रियाणि मनो बुद्धिरस्याधिष्ठानमुच्यते |\nएतैर्विमोहयत्येष ज्ञानमावृत्य देहिनम् ||४०||" :
                    "indriyāṇi mano buddhir asyādhiṣhṭhānam uchyate\netair vimohayatyeṣha jñānam āvṛitya dehinam";
            verseMeaning = language == 1 ? "इंद्रियाँ, मन और बुद्धि इस काम के निवास स्थान हैं। इनके द्वारा काम आत्मा के शुद्ध ज्ञान को समाहित करता है और उसे मोहित करता है." :
                    language == 2 ? "इंद्रिय, मन, आणि बुद्धी ही या कामाची निवासस्थाने आहेत. यांच्याद्वारे काम आत्म्याच्या शुद्ध ज्ञानाला आच्छादित करतो आणि त्याला मोहित करतो." :
                    "The senses, mind, and intellect are said to be breeding grounds of desire. Through them, it clouds one’s knowledge and deludes the embodied soul.";
        } else if (verseIndex == 53) {
            // Index 53, Chapter 3, Verse 41.
            chapterTitle = language == 1 || language == 2 ? "अध्याय ३, कर्म योग" : "Chapter 3, Karma Yog";
            verseText = language == 1 || language == 2 ? "तस्मात्त्वमिन्द्रियाण्यादौ नियम्य भरतर्षभ |\nपाप्मानं प्रजहि ह्येनं ज्ञानविज्ञाननाशनम् ||४१||" :
                    "tasmāt tvam indriyāṇyādau niyamya bharatarṣabha\npāpmānaṁ prajahi hyenaṁ jñāna-vijñāna-nāśhanam";
            verseMeaning = language == 1 ? "तो हे भरतर्षभ अर्जुन! इंद्रियों को नियंत्रित करके शुरू से ही पाप के इस महान प्रतीक ( काम ) को नियंत्रित करो और इस काम का वध करो जो आत्म-ज्ञान के ज्ञान को नष्ट कर देता है।" :
                    language == 2 ? "म्हणून हे भरतर्षभ अर्जुन ! इंद्रियांचे नियमन करून पापाच्या या महान प्रतीकाचा ( काम ) प्रारंभीच निग्रह कर आणि आत्मसाक्षात्काराच्या ज्ञानाचा विनाश करणाऱ्या या कामाचा वध कर." :
                    "Therefore, O best of the Bharatas, in the very beginning bring the senses under control and slay this enemy called desire, which is the embodiment of sin and destroys knowledge and realization.";
        } else if (verseIndex == 54) {
            // Index 54, Chapter 3, Verse 43, the last use of the chapter 3 title.
            chapterTitle = language == 1 || language == 2 ? "अध्याय ३, कर्म योग" : "Chapter 3, Karma Yog";
            verseText = language == 1 || language == 2 ? "एवं बुद्धे: परं बुद्ध्वा संस्तभ्यात्मानमात्मना |\nजहि शत्रुं महाबाहो कामरूपं दुरासदम् ||४३||" :
                    "evaṁ buddheḥ paraṁ buddhvā sanstabhyātmānam ātmanā\njahi śhatruṁ mahā-bāho kāma-rūpaṁ durāsadam";
            verseMeaning = language == 1 ? "इस प्रकार हम स्वयं , भौतिक इंद्रियां, मन और बुद्धि से श्रेष्ठ हैं यह जानकर , हे महाबाहु अर्जुन ! मनुष्य को सचेत रूप से आध्यात्मिक बुद्धि के माध्यम से मन को स्थिर करना चाहिए और इस प्रकार इस कामरुपी लालची शत्रु को आध्यात्मिक शक्ति द्वारा जीतना चाहिए।" :
                    language == 2 ? "याप्रमाणे आपण स्वतः , भौतिक इंद्रिये , मन आणि बुद्धी यांच्यापेक्षा श्रेष्ठ आहोत असे जाणून , हे महाबाहो अर्जुन ! मनुष्याने विचारपूर्वक आध्यात्मिक बुद्धीद्वारे मनाला स्थिर केले पाहिजे आणि याप्रमाणे आध्यात्मिक शक्तीद्वारे या कामरूपी अतृप्त शत्रूवर विजय प्राप्त केला पाहिजे." :
                    "Thus knowing the soul to be superior to the material intellect, O mighty armed Arjun, subdue the self (senses, mind, and intellect) by the self (strength of the soul), and kill this formidable enemy called lust.";
        } else if (verseIndex == 55) {
            // Index 55, Chapter 4, Verse 5, the first chapter 4 title. The verse text starts with
            // an extra line.
            chapterTitle = language == 1 || language == 2 ? "अध्याय ४, ज्ञानकर्मसंन्यास योग" : "Chapter 4, Jñāna Karm Sanyās Yog";
            verseText = language == 1 || language == 2 ? "श्रीभगवानुवाच |\nबहूनि मे व्यतीतानि जन्मानि तव चार्जुन |\nतान्यहं वेद सर्वाणि न त्वं वेत्थ परन्तप ||५||" :
                    "śhrī bhagavān uvācha\nbahūni me vyatītāni janmāni tava chārjuna\ntānyahaṁ veda sarvāṇi na tvaṁ vettha parantapa";
            verseMeaning = language == 1 ? "प्रभु ने कहा: तुम और मैं कई बार पैदा हुए हैं। हे परंतप! मैं उन सभी जन्मों को याद कर सकता हूं; लेकिन तुम याद नहीं कर सकते।" :
                    language == 2 ? "श्रीभगवान म्हणाले: माझे आणि तुझे अनेकानेक जन्म होऊन गेले आहेत. हे परंतप ! मी ते सर्व जन्म आठवू शकतो ; पण तू आठवू शकत नाही." :
                    "The Supreme Lord said: Both you and I have had many births, O Arjun. You have forgotten them, while I remember them all, O Parantapa.";
        } else if (verseIndex == 56) {
            // Index 56, Chapter 4, Verse 6.
            chapterTitle = language == 1 || language == 2 ? "अध्याय ४, ज्ञानकर्मसंन्यास योग" : "Chapter 4, Jñāna Karm Sanyās Yog";
            verseText = language == 1 || language == 2 ? "अजोऽपि सन्नव्ययात्मा भूतानामीश्वरोऽपि सन् |\nप्रकृतिं स्वामधिष्ठाय सम्भवाम्यात्ममायया ||६||" :
                    "ajo ’pi sannavyayātmā bhūtānām īśhvaro ’pi san\nprakṛitiṁ svām adhiṣhṭhāya sambhavāmyātma-māyayā";
            verseMeaning = language == 1 ? "भले ही मैं अजन्मा हूँ और मेरा दिव्य शरीर कभी नष्ट नहीं होता और भले ही मैं इन सभी प्राणियों का ईश्वर हूँ, हर युग में मैं अपने मूल दिव्य रूप में अवतरित होता हूँ।" :
                    language == 2 ? "मी जरी अजन्मा आहे आणि माझ्या दिव्य शरीराचा कधीच नाश होत नाही आणि मी या जरी सर्व प्राणीमात्रांचा ईश्वर आहे ,तरी प्रत्येक युगायुगात मी माझ्या मुळ दिव्य रुपात अवतीर्ण होत असतो." :
                    "Although I am unborn, the Lord of all living entities, and have an imperishable nature, yet I appear in this world by virtue of Yogmaya, my divine power.";
        } else if (verseIndex == 57) {
            // Index 57, Chapter 4, Verse 7.
            chapterTitle = language == 1 || language == 2 ? "अध्याय ४, ज्ञानकर्मसंन्यास योग" : "Chapter 4, Jñāna Karm Sanyās Yog";
            verseText = language == 1 || language == 2 ? "यदा यदा हि धर्मस्य ग्लानिर्भवति भारत |\nअभ्युत्थानमधर्मस्य तदात्मानं सृजाम्यहम् ||७||" :
                    "yadā yadā hi dharmasya glānir bhavati bhārata\nabhyutthānam adharmasya tadātmānaṁ sṛjāmyaham";
            verseMeaning = language == 1 ? "जब भी और जहाँ भी धर्माचरण का पतन होता है और अधर्म प्रबल होता है, उस समय हे भारता ! मैं खुद अवतार लेता हू।" :
                    language == 2 ? "जेव्हा जेव्हा आणि जेथे जेथे धर्माचरणाचा ऱ्हास होतो आणि अधर्माचे वर्चस्व होते, त्या वेळी हे भारता ! मी स्वतः अवतीर्ण होतो. " :
                    "Whenever there is a decline in righteousness and an increase in unrighteousness, O Arjun, at that time I manifest myself on earth.";
        } else if (verseIndex == 58) {
            // Index 58, Chapter 4, Verse 8.
            chapterTitle = language == 1 || language == 2 ? "अध्याय ४, ज्ञानकर्मसंन्यास योग" : "Chapter 4, Jñāna Karm Sanyās Yog";
            verseText = language == 1 || language == 2 ? "परित्राणाय साधूनां विनाशाय च दुष्कृताम् |\nधर्मसंस्थापनार्थाय सम्भवामि युगे युगे ||८||" :
                    "paritrāṇāya sādhūnāṁ vināśhāya cha duṣhkṛitām\ndharma-sansthāpanārthāya sambhavāmi yuge yuge";
            verseMeaning = language == 1 ? "भक्तों के उद्धार के लिए और दुष्टों के विनाश के लिए और धर्म की पुनर्स्थापना के लिए, मैं खुद को युगों युगों में प्रकट करता हूं।" :
                    language == 2 ? "भक्तांचा उद्धार करण्याकरिता आणि दुष्टांचा विनाश करण्याकरिता तसेच धर्माची पुनर्स्थापना करण्याकरिता मी स्वतः युगायुगात प्रकट होतो." :
                    "To protect the righteous, to annihilate the wicked, and to reestablish the principles of dharma I appear on this earth, age after age.";
        } else if (verseIndex == 59) {
            // Index 59, Chapter 4, Verse 11.
            chapterTitle = language == 1 || language == 2 ? "अध्याय ४, ज्ञानकर्मसंन्यास योग" : "Chapter 4, Jñāna Karm Sanyās Yog";
            verseText = language == 1 || language == 2 ? "ये यथा मां प्रपद्यन्ते तांस्तथैव भजाम्यहम् |\nमम वर्त्मानुवर्तन्ते मनुष्या: पार्थ सर्वश: ||११||" :
                    "ye yathā māṁ prapadyante tāns tathaiva bhajāmyaham\nmama vartmānuvartante manuṣhyāḥ pārtha sarvaśhaḥ";
            verseMeaning = language == 1 ? "जो जिस भी भाव से मेरी शरण मे आते है, उसके अनुरूप मै उन्हे फल देता हू। हे पार्थ! हर कोई हर तरह से मेरी राह पर चलता है।" :
                    language == 2 ? "जे ज्या भावाने मला शरण येतात, त्याच्या अनुरूप फळ मी त्यांना देतो. हे पार्था ! सर्वजन माझ्या मार्गाचे सर्व प्रकारे अनुसरण करतात." :
                    "In whatever way people surrender unto me, I reciprocate with them accordingly. Everyone follows my path, knowingly or unknowingly, O son of Pritha.";
        } else if (verseIndex == 60) {
            // Index 60, Chapter 4, Verse 13.
            chapterTitle = language == 1 || language == 2 ? "अध्याय ४, ज्ञानकर्मसंन्यास योग" : "Chapter 4, Jñāna Karm Sanyās Yog";
            verseText = language == 1 || language == 2 ? "चातुर्वर्ण्यं मया सृष्टं गुणकर्मविभागश: |\nतस्य कर्तारमपि मां विद्ध्यकर्तारमव्ययम् ||१३||" :
                    "chātur-varṇyaṁ mayā sṛiṣhṭaṁ guṇa-karma-vibhāgaśhaḥ\ntasya kartāram api māṁ viddhyakartāram avyayam";
            verseMeaning = language == 1 ? "भौतिक प्रकृति के तीन गुण और कर्म जो उनसे मेल खाते है उसके अनुसार मानव समाज को चार भागों में विभाजित किया है, और तुम्हे पता होना चाहिए कि, हालांकि मैं इस प्रणाली का निर्माता हूं, मै सनातन होणे के कारण मुझे गैर-कर्ता ही जानो।" :
                    language == 2 ? "भौतिक प्रकृतीचे तीन गुण आणि त्यांना अनुरूप अशा कर्माला अनुसरून मी मानवी समजाचे चार विभाग केले आहेत आणि तू जाणले पाहिजे की , जरी मी या व्यवस्थेचा कर्ता असलो तरीही मी अव्ययी असल्यामुळे अकर्ताच आहे." :
                    "The four categories of occupations were created by me according to people’s qualities and activities. Although I am the creator of this system, know me to be the non-doer and eternal.";
        } else if (verseIndex == 61) {
            // Index 61, Chapter 4, Verse 14.
            chapterTitle = language == 1 || language == 2 ? "अध्याय ४, ज्ञानकर्मसंन्यास योग" : "Chapter 4, Jñāna Karm Sanyās Yog";
            verseText = language == 1 || language == 2 ? "न मां कर्माणि लिम्पन्ति न मे कर्मफले स्पृहा |\nइति मां योऽभिजानाति कर्मभिर्न स बध्यते ||१४||" :
                    "na māṁ karmāṇi limpanti na me karma-phale spṛihā\niti māṁ yo ’bhijānāti karmabhir na sa badhyate";
            verseMeaning = language == 1 ? "मैं किसी कर्म से बंधा नहीं हूं और मुझे कर्म के फल की कोई इच्छा नहीं है। यहां तक कि वह जो मेरे बारे में इस सच्चाई को जानता है, वह कर्म के फल से बाध्य नहीं है।" :
                    language == 2 ? "कोणत्याही कर्माने मी बद्ध होत नाही तसेच मला कर्मफळाची आकांक्षाही नाही. जो माझ्याबद्दलचे हे सत्य जाणतो तो सुद्धा कर्मफळांनी बद्ध होत नाही." :
                    "Activities do not taint me, nor do I desire the fruits of action. One who knows me in this way is never bound by the karmic reactions of work.";
        } else if (verseIndex == 62) {
            // Index 62, Chapter 4, Verse 18.
            chapterTitle = language == 1 || language == 2 ? "अध्याय ४, ज्ञानकर्मसंन्यास योग" : "Chapter 4, Jñāna Karm Sanyās Yog";
            verseText = language == 1 || language == 2 ? " कर्मण्यकर्म य: पश्येदकर्मणि च कर्म य: |\nस बुद्धिमान्मनुष्येषु स युक्त: कृत्स्नकर्मकृत् ||१८||" :
                    "karmaṇyakarma yaḥ paśhyed akarmaṇi cha karma yaḥ\nsa buddhimān manuṣhyeṣhu sa yuktaḥ kṛitsna-karma-kṛit";
            verseMeaning = language == 1 ? "जो कर्म में अकर्म देखता है और अकर्म में कर्म देखता है वह एक बुद्धिमान व्यक्ति है और भले ही वह सभी प्रकार के कर्मों में तल्लीन हो, वह दिव्य स्तर पर स्थित है।" :
                    language == 2 ? "जो कर्मात अकर्म पाहतो आणि अकर्मात कर्म पाहतो तो बुद्धिमान मनुष्य होय आणि जरी तो सर्व प्रकारच्या कर्मांमध्ये मग्न असला तरी तो दिव्य स्तरावर स्थित आहे." :
                    "Those who see action in inaction and inaction in action are truly wise amongst humans. Although performing all kinds of actions, they are yogis and masters of all their actions.";
        } else if (verseIndex == 63) {
            // Index 63, Chapter 4, Verse 20.
            chapterTitle = language == 1 || language == 2 ? "अध्याय ४, ज्ञानकर्मसंन्यास योग" : "Chapter 4, Jñāna Karm Sanyās Yog";
            verseText = language == 1 || language == 2 ? "त्यक्त्वा कर्मफलासङ्गं नित्यतृप्तो निराश्रय: |\nकर्मण्यभिप्रवृत्तोऽपि नैव किञ्चित्करोति स: ||२०||" :
                    "tyaktvā karma-phalāsaṅgaṁ nitya-tṛipto nirāśhrayaḥ\nkarmaṇyabhipravṛitto ’pi naiva kiñchit karoti saḥ";
            verseMeaning = language == 1 ? "अपने कर्म के प्रति सभी लगाव को त्यागकर, जो निरंतर संतुष्ट और स्वतंत्र है, भले ही सभी प्रकार के कर्मों में तल्लीन हो, वह कोई भी सकाम कर्म नहीं करता है।" :
                    language == 2 ? "आपल्या कर्मफळावरील सर्व आसक्तीचा त्याग करून ,नित्य तृप्त आणि स्वतंत्र असणारा, जरी सर्व प्रकारच्या कर्मांमध्ये मग्न असला तरी तो कोणतेही सकाम कर्म करीत नाही. " :
                    "Such people, having given up attachment to the fruits of their actions, are always satisfied and not dependent on external things. Despite engaging in activities, they do not do anything at all.";
        } else if (verseIndex == 64) {
            // Index 64, Chapter 4, Verse 21.
            chapterTitle = language == 1 || language == 2 ? "अध्याय ४, ज्ञानकर्मसंन्यास योग" : "Chapter 4, Jñāna Karm Sanyās Yog";
            verseText = language == 1 || language == 2 ? "निराशीर्यतचित्तात्मा त्यक्तसर्वपरिग्रह: |\nशारीरं केवलं कर्म कुर्वन्नाप्नोति किल्बिषम् ||२१||" :
                    "nirāśhīr yata-chittātmā tyakta-sarva-parigrahaḥ\nśhārīraṁ kevalaṁ karma kurvan nāpnoti kilbiṣham";
            verseMeaning = language == 1 ? "ऐसा ज्ञानी व्यक्ति पूरी तरह से नियंत्रित मन और बुद्धि के साथ कर्म करता है, हमारे पास मौजूद सभी चीजों में निपुणता की भावना का त्याग करता है और जीवन की आवश्यकताओं के लिए ही कर्म करता है। इस प्रकार कर्म करने से वह पाप कर्मों से प्रभावित नहीं होता है।" :
                    language == 2 ? "असा ज्ञानी मनुष्य पूर्णपणे नियंत्रित मन आणि बुद्धीद्वारे कर्म करतो, आपल्याकडे असणाऱ्या सर्व गोष्टींवरील स्वामित्वाच्या भावनेचा त्याग करतो आणि जीवनावश्यक असणाऱ्या वस्तूंकरिताच कर्म करतो. अशा प्रकारे कर्म केल्याने तो पापकर्मांनी प्रभावित होत नाही." :
                    "Free from expectations and the sense of ownership, with mind and intellect fully controlled, they incur no sin, even though performing actions by one’s body. ";
        } else if (verseIndex == 65) {
            // Index 65, Chapter 4, Verse 22.
            chapterTitle = language == 1 || language == 2 ? "अध्याय ४, ज्ञानकर्मसंन्यास योग" : "Chapter 4, Jñāna Karm Sanyās Yog";
            verseText = language == 1 || language == 2 ? "यदृच्छालाभसन्तुष्टो द्वन्द्वातीतो विमत्सर: |\nसम: सिद्धावसिद्धौ च कृत्वापि न निबध्यते ||२२||" :
                    "yadṛichchhā-lābha-santuṣhṭo dvandvātīto vimatsaraḥ\nsamaḥ siddhāvasiddhau cha kṛitvāpi na nibadhyate";
            verseMeaning = language == 1 ? "जो आसानी से मिलने वाले लाभों से संतुष्ट है, जो संघर्ष से मुक्त है और ईर्ष्या नहीं करता है, और जो सफलता और असफलता में भी दृढ़ है, भले ही वह सभी प्रकार के कर्म करता हो, वह कभी भी इसके लिए बाध्य नहीं होता है।" :
                    language == 2 ? "जो सहजपणे होणाऱ्या लाभाने संतुष्ट असतो, जो द्वंदापासून मुक्त आहे आणि मत्सर करीत नाही ,तसेच जो यशापयशामध्येही स्थिर असतो तो जरी सर्व प्रकारची कर्मे करीत असला तरी त्यामुळे कधीच बद्ध होत नाही.  " :
                    "Content with whatever gain comes of its own accord, and free from envy, they are beyond the dualities of life. Being equipoised in success and failure, they are not bound by their actions, even while performing all kinds of activities.";
        } else if (verseIndex == 66) {
            // Index 66, Chapter 4, Verse 31. Both verse texts are a single line with no newline,
            // so the shared verse has no line break.
            chapterTitle = language == 1 || language == 2 ? "अध्याय ४, ज्ञानकर्मसंन्यास योग" : "Chapter 4, Jñāna Karm Sanyās Yog";
            verseText = language == 1 || language == 2 ? "नायं लोकोऽस्त्ययज्ञस्य कुतोऽन्य: कुरुसत्तम ||३१||" :
                    "nāyaṁ loko ’styayajñasya kuto ’nyaḥ kuru-sattama";
            verseMeaning = language == 1 ? "हे कुरुश्रेष्ठ! यज्ञ के बिना मनुष्य इस संसार में या इस जीवन में कभी भी सुख प्राप्त नहीं कर सकता। तो अगले जीवन के बारे में क्या बताऊ?" :
                    language == 2 ? "हे कुरुश्रेष्ठा ! यज्ञ केल्याविना मनुष्य या लोकामध्ये किंवा या जीवनामध्ये कधीच सुखप्राप्ती करू शकत नाही. तर पुढील जीवनाबद्दल काय सांगावे?" :
                    "O best of the Kurus, those who perform no sacrifice find no happiness either in this world or the next.";
        } else if (verseIndex == 67) {
            // Index 67, Chapter 4, Verse 37.
            chapterTitle = language == 1 || language == 2 ? "अध्याय ४, ज्ञानकर्मसंन्यास योग" : "Chapter 4, Jñāna Karm Sanyās Yog";
            verseText = language == 1 || language == 2 ? "यथैधांसि समिद्धोऽग्निर्भस्मसात्कुरुतेऽर्जुन |\nज्ञानाग्नि: सर्वकर्माणि भस्मसात्कुरुते तथा ||३७||" :
                    "yathaidhānsi samiddho ’gnir bhasma-sāt kurute ’rjuna\njñānāgniḥ sarva-karmāṇi bhasma-sāt kurute tathā";
            verseMeaning = language == 1 ? "जिस प्रकार एक धधकती हुई अग्नि लकडी जलाती है, उसी प्रकार हे अर्जुन! ज्ञान की अग्नि सभी प्राकृत कर्मबन्धनों को भस्म कर देती है।" :
                    language == 2 ? "ज्याप्रमाणे प्रज्वलित अग्नी सरपण भस्मसात करून टाकतो, त्याचप्रमाणे हे अर्जुना ! ज्ञानरूप अग्नी सर्व प्राकृत कर्मबंधने भस्मसात करून टाकते." :
                    "As a kindled fire reduces wood to ashes, O Arjun, so does the fire of knowledge burn to ashes all reactions from material activities.";
        } else if (verseIndex == 68) {
            // Index 68, Chapter 4, Verse 41.
            chapterTitle = language == 1 || language == 2 ? "अध्याय ४, ज्ञानकर्मसंन्यास योग" : "Chapter 4, Jñāna Karm Sanyās Yog";
            verseText = language == 1 || language == 2 ? "योगसंन्यस्तकर्माणं ज्ञानसञ्छिन्नसंशयम् |\nआत्मवन्तं न कर्माणि निबध्नन्ति धनञ्जय ||४१||" :
                    "yoga-sannyasta-karmāṇaṁ jñāna-sañchhinna-sanśhayam\nātmavantaṁ na karmāṇi nibadhnanti dhanañjaya";
            verseMeaning = language == 1 ? "जो अपने कर्म का त्याग करके भक्ति कर्म करता है और जिसका संदेह दिव्य ज्ञान से नष्ट हो गया है, वह वास्तव में आत्मस्थित है। हे धनंजय ! वह कर्मबन्धन से बंधा नहीं होता है।" :
                    language == 2 ? "आपल्या कर्मफळांचा त्याग करून जो भक्तीयोगयुक्त कर्म करतो आणि दिव्य ज्ञानाद्वारे ज्याचे संशय नष्ट झाले आहेत तोच वास्तविकपणे आत्मस्थित आहे. याप्रमाणे हे धनंजया ! तो कर्मबंधनांनी बद्ध होत नाही." :
                    "O Arjun, actions do not bind those who have renounced karm in the fire of Yog, whose doubts have been dispelled by knowledge, and who are situated in knowledge of the self.";
        } else if (verseIndex == 69) {
            // Index 69, Chapter 4, Verse 42, the last chapter 4 title. The language 2 meaning ends
            // with a newline.
            chapterTitle = language == 1 || language == 2 ? "अध्याय ४, ज्ञानकर्मसंन्यास योग" : "Chapter 4, Jñāna Karm Sanyās Yog";
            verseText = language == 1 || language == 2 ? "तस्मादज्ञानसम्भूतं हृत्स्थं ज्ञानासिनात्मन: |\nछित्त्वैनं संशयं योगमातिष्ठोत्तिष्ठ भारत ||४२||" :
                    "tasmād ajñāna-sambhūtaṁ hṛit-sthaṁ jñānāsinātmanaḥ\nchhittvainaṁ sanśhayaṁ yogam ātiṣhṭhottiṣhṭha bhārata";
            verseMeaning = language == 1 ? "इसलिये अज्ञानता के कारण तुम्हारे हृदय में जो शंकाएँ उत्पन्न हुई हैं, उन्हें ज्ञान के शास्त्रों द्वारा दूर किया जाना चाहिए। हे भारत! उठो और युद्ध करो।" :
                    language == 2 ? "म्हणून अज्ञानामुळे तुझ्या हृदयात जे संशय उत्पन्न झाले आहेत ते ज्ञानरूपी शास्त्राने छाटून टाकले पाहिजेत. हे भारता ! योगयुक्त होऊन ऊठ आणि युद्ध कर.\n" :
                    "Therefore, with the sword of knowledge, cut asunder the doubts that have arisen in your heart. O scion of Bharat, establish yourself in karm yog. Arise, stand up, and take action!";
        } else if (verseIndex == 70) {
            // Index 70, Chapter 5, Verse 3, the first chapter 5 title.
            chapterTitle = language == 1 || language == 2 ? "अध्याय ५, कर्मसंन्यास योग" : "Chapter 5, Karm Sanyās Yog";
            verseText = language == 1 || language == 2 ? "ज्ञेय: स नित्यसंन्यासी यो न द्वेष्टि न काङ् क्षति |\nनिर्द्वन्द्वो हि महाबाहो सुखं बन्धात्प्रमुच्यते ||३||" :
                    "jñeyaḥ sa nitya-sannyāsī yo na dveṣhṭi na kāṅkṣhati\nnirdvandvo hi mahā-bāho sukhaṁ bandhāt pramuchyate";
            verseMeaning = language == 1 ? "हे महाबाहु अर्जुन! वह जो नफ़रत नहीं करता और अपने फल की आकांक्षा नहीं करता, उसे हमेशा पता होना चाहिए कि वह एक धर्मनिष्ठ है। एक व्यक्ति जो सभी प्रकार के संघर्षों से मुक्त है, आसानी से शारीरिक बंधन पर काबू पा लेता है और पूरी तरह से मुक्त हो जाता है।" :
                    language == 2 ? "हे महाबाहो अर्जुना ! जो द्वेष करीत नाही तसेच आपल्या कर्मफळांची आकांक्षा करीत नाही तो नेहमी संन्यासीच असल्याचे जाणावे. सर्व प्रकारच्या द्वंद्वातून मुक्त असणारा असा मनुष्य सहजपणे भौतिक  बंधन पार करतो आणि पूर्णपणे मुक्त होतो." :
                    "The karm yogis, who neither desire nor hate anything, should be considered always renounced. Free from all dualities, they are easily liberated from the bonds of material energy.";
        } else if (verseIndex == 71) {
            // Index 71, Chapter 5, Verse 7. The language 1 meaning ends with a newline.
            chapterTitle = language == 1 || language == 2 ? "अध्याय ५, कर्मसंन्यास योग" : "Chapter 5, Karm Sanyās Yog";
            verseText = language == 1 || language == 2 ? "योगयुक्तो विशुद्धात्मा विजितात्मा जितेन्द्रिय: |\nसर्वभूतात्मभूतात्मा कुर्वन्नपि न लिप्यते ||७||" :
                    "yoga-yukto viśhuddhātmā vijitātmā jitendriyaḥ\nsarva-bhūtātma-bhūtātmā kurvann api na lipyate";
            verseMeaning = language == 1 ? "जो भक्ति कर्म करता है, वह शुद्ध आत्मा है और अपने मन और इंद्रियों को संयमित करता है वह सभी को प्रिय है और सभी से प्यार करता है। भले ही ऐसा व्यक्ति कर्म कर रहा हो, वह कभी बाध्य नहीं होता।\n" :
                    language == 2 ? "जो भक्तिपूर्ण कर्म करतो, विशुद्ध आत्मा आहे आणि आपले मन व इंद्रिये संयमित करतो तो सर्वांना प्रिय असतो आणि सर्वजन त्याला प्रिय असतात. असा मनुष्य जरी कर्म करीत असला तरी तो कधीच बद्ध होत नाही." :
                    "The karm yogis, who are of purified intellect, and who control the mind and senses, see the Soul of all souls in every living being. Though performing all kinds of actions, they are never entangled.  ";
        } else if (verseIndex == 72) {
            // Index 72, Chapter 5, Verse 13.
            chapterTitle = language == 1 || language == 2 ? "अध्याय ५, कर्मसंन्यास योग" : "Chapter 5, Karm Sanyās Yog";
            verseText = language == 1 || language == 2 ? "सर्वकर्माणि मनसा संन्यस्यास्ते सुखं वशी |\nनवद्वारे पुरे देही नैव कुर्वन्न कारयन् ||१३||" :
                    "sarva-karmāṇi manasā sannyasyāste sukhaṁ vaśhī\nnava-dvāre pure dehī naiva kurvan na kārayan";
            verseMeaning = language == 1 ? "जब अवतार शरीर अपने स्वभाव को संयमित करता है और मन के माध्यम से सभी कर्मों का त्याग करता है, तब वह कर्म किये बिना, नौ दरवाजे के इस शहर (भौतिक शरीर) में खुशी से रहता है।" :
                    language == 2 ? "जेव्हा देहधारी जीव आपली प्रकृती संयमित करतो आणि मनाद्वारे सर्व कर्मांचा त्याग करतो, तेव्हा तो कर्म न करता तसेच कर्म न करविता, नऊ द्वारे असलेल्या या नगरात ( भौतिक शरीर ) सुखाने राहतो. " :
                    "The embodied beings who are self-controlled and detached reside happily in the city of nine gates, free from thinking they are the doers or the cause of anything.";
        } else if (verseIndex == 73) {
            // Index 73, Chapter 5, Verse 14.
            chapterTitle = language == 1 || language == 2 ? "अध्याय ५, कर्मसंन्यास योग" : "Chapter 5, Karm Sanyās Yog";
            verseText = language == 1 || language == 2 ? "न कर्तृत्वं न कर्माणि लोकस्य सृजति प्रभु: |\nन कर्मफलसंयोगं स्वभावस्तु प्रवर्तते ||१४||" :
                    "na kartṛitvaṁ na karmāṇi lokasya sṛijati prabhuḥ\nna karma-phala-saṅyogaṁ svabhāvas tu pravartate";
            verseMeaning = language == 1 ? "शारीरिक नगरी का स्वामी, देहधारी जीव, न तो कर्म की निर्मिती करता है, न ही वह लोगों को कर्म करने के लिए प्रेरित करता है। यह सभी कार्य प्राकृतिक गुणों द्वारा किए जाते है।" :
                    language == 2 ? "देहरूपी नगराचा स्वामी, देहधारी जीव हा कर्माची निर्मिती करीत नाही, तसेच तो लोकांना कार्य करण्यास प्रवृत्तही करीत नाही किंवा कर्मफळेही निर्माण करीत नाही. हे सर्व कार्य प्राकृतिक गुणांद्वारे केले जाते." :
                    "Neither the sense of doership nor the nature of actions comes from God; nor does He create the fruits of actions. All this is enacted by the modes of material nature (guṇas).";
        } else if (verseIndex == 74) {
            // Index 74, Chapter 5, Verse 16.
            chapterTitle = language == 1 || language == 2 ? "अध्याय ५, कर्मसंन्यास योग" : "Chapter 5, Karm Sanyās Yog";
            verseText = language == 1 || language == 2 ? "ज्ञानेन तु तदज्ञानं येषां नाशितमात्मन: |\nतेषामादित्यवज्ज्ञानं प्रकाशयति तत्परम् ||१६||" :
                    "jñānena tu tad ajñānaṁ yeṣhāṁ nāśhitam ātmanaḥ\nteṣhām āditya-vaj jñānaṁ prakāśhayati tat param";
            verseMeaning = language == 1 ? "लेकिन, जब आत्मा अज्ञान को नष्ट करने वाले ज्ञान से प्रबुद्ध होता है, तो उसका ज्ञान सभी चीजों को प्रकट करता है, जिस तरह सूर्य दिन में सभी चीजों को प्रकाशित करता है।" :
                    language == 2 ? "परंतु, जेव्हा अज्ञानाचा नाश करणाऱ्या ज्ञानाने जिव प्रबुद्ध होतो, तेव्हा ज्याप्रमाणे सूर्य दिवसा सर्व वस्तूंना प्रकाशित करतो त्याप्रमाणे त्याचे ज्ञान सर्व गोष्टी प्रकट करते.  " :
                    "But for those, in whom this ignorance of the self is destroyed by divine knowledge, that knowledge reveals the Supreme Entity, just as the sun illumines everything in daytime.";
        } else if (verseIndex == 75) {
            // Index 75, Chapter 5, Verse 20.
            chapterTitle = language == 1 || language == 2 ? "अध्याय ५, कर्मसंन्यास योग" : "Chapter 5, Karm Sanyās Yog";
            verseText = language == 1 || language == 2 ? "न प्रहृष्येत्प्रियं प्राप्य नोद्विजेत्प्राप्य चाप्रियम् |\nस्थिरबुद्धिरसम्मूढो ब्रह्मविद् ब्रह्मणि स्थित: ||२०||" :
                    "na prahṛiṣhyet priyaṁ prāpya nodvijet prāpya chāpriyam\nsthira-buddhir asammūḍho brahma-vid brahmaṇi sthitaḥ";
            verseMeaning = language == 1 ? "जो मनुष्य किसी प्रिय वस्तु को प्राप्त करने पर आनन्दित नहीं होता है और अप्रिय वस्तु प्राप्त होने पर शोक नहीं करता है, जिसकी बुद्धि स्थिर होती है, जो मोहरहित है और भगवद-विज्ञान को जानता है, वह पहले से ही ब्रह्म में स्थित है।" :
                    language == 2 ? "जो मनुष्य प्रिय वस्तू प्राप्त झाल्यावर हर्षून जात नाही तसेच अप्रिय वस्तू प्राप्त झाल्यावर शोक करीत नाही, ज्याची बुद्धी स्थिर आहे, जो मोहरहित आहे आणि भगवद् विज्ञान जाणतो तो पूर्वीच  ब्रम्हामध्ये स्थित असतो." :
                    "Established in God, having a firm understanding of divine knowledge and not hampered by delusion, they neither rejoice in getting something pleasant nor grieve on experiencing the unpleasant.";
        } else if (verseIndex == 76) {
            // Index 76, Chapter 5, Verse 22.
            chapterTitle = language == 1 || language == 2 ? "अध्याय ५, कर्मसंन्यास योग" : "Chapter 5, Karm Sanyās Yog";
            verseText = language == 1 || language == 2 ? "ये हि संस्पर्शजा भोगा दु:खयोनय एव ते |\nआद्यन्तवन्त: कौन्तेय न तेषु रमते बुध: ||२२||" :
                    "ye hi sansparśha-jā bhogā duḥkha-yonaya eva te\nādyantavantaḥ kaunteya na teṣhu ramate budhaḥ";
            verseMeaning = language == 1 ? "बुद्धिमान मनुष्य दुख के कारण में भाग नहीं लेता है जो भौतिक इंद्रियों के संयोजन से उत्पन्न होता है। हे कौन्तेय! ऐसे सुखों की शुरुआत और अंत होता है, इसलिए बुद्धिमान व्यक्ति इनका आनंद नहीं लेता है।" :
                    language == 2 ? "भौतिक इंद्रियांच्या संयोगापासून उत्पन्न होणाऱ्या दुःखांच्या कारणामध्ये बुद्धिमान मनुष्य भाग घेत नाही. हे कौंतेया ! अशा सुखांना आरंभ आणि शेवट असतो म्हणून बुद्धिमान मनुष्य त्यामध्ये आनंद घेत नाही." :
                    "The pleasures that arise from contact with the sense objects, though appearing as enjoyable to worldly-minded people, are verily a source of misery. O son of Kunti, such pleasures have a beginning and an end, and so the wise do not delight in them.";
        } else if (verseIndex == 77) {
            // Index 77, Chapter 5, Verse 23.
            chapterTitle = language == 1 || language == 2 ? "अध्याय ५, कर्मसंन्यास योग" : "Chapter 5, Karm Sanyās Yog";
            verseText = language == 1 || language == 2 ? "शक्नोतीहैव य: सोढुं प्राक्शरीरविमोक्षणात् |\nकामक्रोधोद्भवं वेगं स युक्त: स सुखी नर: ||२३|| " :
                    "śhaknotīhaiva yaḥ soḍhuṁ prāk śharīra-vimokṣhaṇāt\nkāma-krodhodbhavaṁ vegaṁ sa yuktaḥ sa sukhī naraḥ";
            verseMeaning = language == 1 ? "वर्तमान शरीर को छोड़ने से पहले, यदि मनुष्य प्राकृतिक इंद्रियों के आवेगों को सहन कर सकता है और काम और क्रोध की गति को नियंत्रित कर सकता है, तो वह ठीक से स्थित है और वह इस दुनिया में खुश है।" :
                    language == 2 ? "वर्तमान शरीराचा त्याग करण्यापूर्वी, जर मनुष्य प्राकृत इंद्रियांचा आवेग सहन करू शकला आणि काम आणि क्रोध यांच्या वेगांना आवरू शकला तर तो योग्य प्रकारे स्थित आहे आणि या जगात तो सुखी असतो." :
                    "Those persons are yogis, who before giving up the body are able to check the forces of desire and anger; and they alone are happy.";
        } else if (verseIndex == 78) {
            // Index 78, Chapter 5, Verse 24, the last chapter 5 title.
            chapterTitle = language == 1 || language == 2 ? "अध्याय ५, कर्मसंन्यास योग" : "Chapter 5, Karm Sanyās Yog";
            verseText = language == 1 || language == 2 ? "योऽन्त:सुखोऽन्तरारामस्तथान्तज्र्योतिरेव य: ।\nस योगी ब्रह्मनिर्वाणं ब्रह्मभूतोऽधिगच्छति ।।२४।।" :
                    "yo 'ntaḥ-sukho 'ntar-ārāmas tathāntar-jyotir eva yaḥ\nsa yogī brahma-nirvāṇaṁ brahma-bhūto 'dhigachchhati";
            verseMeaning = language == 1 ? "वह जिसकी खुशी दिल में है, जो दिल में सक्रिय है और दिल में खुशी का अनुभव करता है, और वह जिसका लक्ष्य दिल में है वास्तव में एक परिपूर्ण योगी है। वह ब्रह्म में मुक्त हो जाता है और अंत में ब्रह्म को प्राप्त करता है।" :
                    language == 2 ? "ज्याचे सुख अंतःकरणात आहे, तो अंतरात सक्रीय आहे आणि अंतरातच आनंद अनुभवत असतो आणि ज्याचे ध्येय अंतरातच आहे तो वास्तविकपणे परिपूर्ण योगी आहे. तो ब्रह्मामध्ये मुक्त होतो आणि शेवटी ब्रम्हाची प्राप्ती करतो." :
                    "Those who are happy within themselves, enjoying the delight of God within, and are illumined by the inner light, such yogis are united with the Lord and are liberated from material existence.";
        } else if (verseIndex == 79) {
            // Index 79, Chapter 6, Verse 1, the first chapter 6 title. The verse text starts with
            // an extra line.
            chapterTitle = language == 1 || language == 2 ? "अध्याय ६, ध्यान योग" : "Chapter 6, Dhyān Yog";
            verseText = language == 1 || language == 2 ? "श्रीभगवानुवाच |\nअनाश्रित: कर्मफलं कार्यं कर्म करोति य: |\nस संन्यासी च योगी च न निरग्निर्न चाक्रिय: ||१||" :
                    "śhrī bhagavān uvācha\nanāśhritaḥ karma-phalaṁ kāryaṁ karma karoti yaḥ\nsa sannyāsī cha yogī cha na niragnir na chākriyaḥ";
            verseMeaning = language == 1 ? "भगवान ने कहा: जो अपने कर्म के फल से जुड़ा नहीं है और अपने कर्मों को एक कर्तव्य के रूप में करता है वह एक वास्तविक तपस्वी और एक वास्तविक योगी है, लेकिन वह जो अग्निहोत्रिक कर्म नहीं करता है और जो अपना कर्तव्य नहीं करता है वह न तो संन्यासी है और न ही योगी है।" :
                    language == 2 ? "श्रीभगवान म्हणाले: जो आपल्या कर्मफळांवर आसक्त नसून कर्तव्य म्हणून आपले कर्म करतो तोच वास्तविक संन्यासी आणि वास्तविक योगी होय, पण जो अग्निहोत्रादिक कर्म करीत नाही तसेच आपले कर्तव्यही करीत नाही तो संन्यासीही नाही किंवा योगीसुद्धा नाही." :
                    "The Supreme Lord said: Those who perform prescribed duties without desiring the results of their actions are actual sanyāsīs (renunciates) and yogis, not those who have merely ceased performing sacrifices such as agni-hotra yajña or abandoned bodily activities.";
        } else if (verseIndex == 80) {
            // Index 80, Chapter 6, Verse 2.
            chapterTitle = language == 1 || language == 2 ? "अध्याय ६, ध्यान योग" : "Chapter 6, Dhyān Yog";
            verseText = language == 1 || language == 2 ? "यं संन्यासमिति प्राहुर्योगं तं विद्धि पाण्डव |\nन ह्यसंन्यस्तसङ्कल्पो योगी भवति कश्चन ||२||" :
                    "yaṁ sannyāsam iti prāhur yogaṁ taṁ viddhi pāṇḍava\nna hyasannyasta-saṅkalpo yogī bhavati kaśhchana";
            verseMeaning = language == 1 ? "हे पांडुपुत्र! जिसे संन्यास कहा जाता है, वह योग या ब्रह्म से जुड़ जाना है। क्योंकि मनुष्य तब तक योगी नहीं बन सकता जब तक वह इंद्रिय संतुष्टि की इच्छा का त्याग नहीं करता।" :
                    language == 2 ? "हे पांडुपुत्रा ! ज्याला संन्यास म्हणतात तोच योग किंवा ब्रम्हाशी युक्त होणे होय. कारण जोपर्यंत मनुष्य इंद्रीयतृप्तीच्या इच्छेचा त्याग करीत नाही तोपर्यंत तो योगी होऊच शकत नाही." :
                    "What is known as sanyās is non-different from Yog, for none become yogis without renouncing worldly desires.";
        } else if (verseIndex == 81) {
            // Index 81, Chapter 6, Verse 5.
            chapterTitle = language == 1 || language == 2 ? "अध्याय ६, ध्यान योग" : "Chapter 6, Dhyān Yog";
            verseText = language == 1 || language == 2 ? "उद्धरेदात्मनात्मानं नात्मानमवसादयेत् |\nआत्मैव ह्यात्मनो बन्धुरात्मैव रिपुरात्मन: ||५||" :
                    "uddhared ātmanātmānaṁ nātmānam avasādayet\nātmaiva hyātmano bandhur ātmaiva ripur ātmanaḥ";
            verseMeaning = language == 1 ? "मनुष्य को अपने मन के माध्यम से खुद का अध: पतन होणे के बिना, खुद का उद्धार करना चाहिये। मन बद्ध जीव का मित्र और साथ ही साथ शत्रु भी है।" :
                    language == 2 ? "मनुष्याने आपल्या मनाद्वारे स्वतःची अधोगती होऊ न देता, स्वतःचा उद्धार केला पाहिजे. मन हे बद्ध जीवाचा मित्र तसेच शत्रूही आहे.   " :
                    "Elevate yourself through the power of your mind, and not degrade yourself, for the mind can be the friend and also the enemy of the self.";
        } else if (verseIndex == 82) {
            // Index 82, Chapter 6, Verse 6.
            chapterTitle = language == 1 || language == 2 ? "अध्याय ६, ध्यान योग" : "Chapter 6, Dhyān Yog";
            verseText = language == 1 || language == 2 ? "बन्धुरात्मात्मनस्तस्य येनात्मैवात्मना जित: |\nअनात्मनस्तु शत्रुत्वे वर्ते तात्मैव शत्रुवत् ||६||" :
                    "bandhur ātmātmanas tasya yenātmaivātmanā jitaḥ\nanātmanas tu śhatrutve vartetātmaiva śhatru-vat";
            verseMeaning = language == 1 ? "जिसने मन को जीत लिया है, उसके लिए मन सबसे अच्छा दोस्त है; लेकिन जो ऐसा करने में विफल रहा है, उसके लिए उसका मन ही परम शत्रु है।" :
                    language == 2 ? "ज्याने मनाला जिंकले आहे , त्याच्यासाठी मन हे सर्वोत्तम मित्र आहे ; परंतु जो असे करण्यामध्ये अपयशी झाला आहे त्याच्यासाठी त्याचे मन हे परम शत्रू आहे." :
                    "For those who have conquered the mind, it is their friend. For those who have failed to do so, the mind works like an enemy.";
        } else if (verseIndex == 83) {
            // Index 83, Chapter 6, Verse 9.
            chapterTitle = language == 1 || language == 2 ? "अध्याय ६, ध्यान योग" : "Chapter 6, Dhyān Yog";
            verseText = language == 1 || language == 2 ? "सुहृन्मित्रार्युदासीनमध्यस्थद्वेष्यबन्धुषु |\nसाधुष्वपि च पापेषु समबुद्धिर्विशिष्यते ||९||" :
                    "suhṛin-mitrāryudāsīna-madhyastha-dveṣhya-bandhuṣhu\nsādhuṣhvapi cha pāpeṣhu sama-buddhir viśhiṣhyate";
            verseMeaning = language == 1 ? "मनुष्य को तब अधिक उन्नत या विशेष माना जाता है जब वह सच्चे हितैषी, मित्र, तटस्थ, मध्यस्थ, घृणा करने वाला, मित्र और शत्रु, गुणी और पापी इन सभी को समान भाव से देखता है।" :
                    language == 2 ? "मनुष्य जेव्हा प्रामाणिक हितचिंतक, सुहृद, तटस्थ , मध्यस्थ, द्वेषी , मित्र आणि शत्रू, पुण्यवान आणि पापी या सर्वांकडे समबुद्धीने पाहतो, तेव्हा तो अधिक प्रगत किंवा विशेष मानला जातो. " :
                    "The yogis look upon all—well-wishers, friends, foes, the pious, and the sinners—with an impartial intellect. The yogi who is of equal intellect toward friend, companion, and foe, neutral among enemies and relatives, and impartial between the righteous and sinful, is considered to be distinguished among humans.";
        } else if (verseIndex == 84) {
            // Index 84, Chapter 6, Verse 10.
            chapterTitle = language == 1 || language == 2 ? "अध्याय ६, ध्यान योग" : "Chapter 6, Dhyān Yog";
            verseText = language == 1 || language == 2 ? "योगी युञ्जीत सततमात्मानं रहसि स्थित: |\nएकाकी यतचित्तात्मा निराशीरपरिग्रह: ||१०||" :
                    "yogī yuñjīta satatam ātmānaṁ rahasi sthitaḥ\nekākī yata-chittātmā nirāśhīr aparigrahaḥ";
            verseMeaning = language == 1 ? "योगी को अपने शरीर, मन और आत्मा को प्रभु के साथ एकजुट करना चाहिए। उसे एकांत में अकेला रहना चाहिए और ध्यान से मन को शांत करना चाहिए। वह आकांक्षा और संग्रह या स्वामित्व की भावना से मुक्त होना चाहिए।" :
                    language == 2 ? "योगी व्यक्तीने आपले शरीर, मन आणि आत्मा भगवंतांच्या ठायी युक्त केले पाहिजे. त्याने एकांतस्थळी एकटे राहावे आणि काळजीपूर्वक मनाला सतत संयमित केले पाहिजे. त्याने आकांक्षा आणि संग्रहाच्या किंवा स्वामित्वाच्या भावनेपासून मुक्त असले पाहिजे." :
                    "Those who seek the state of Yog should reside in seclusion, constantly engaged in meditation with a controlled mind and body, getting rid of desires and possessions for enjoyment.";
        } else if (verseIndex == 85) {
            // Index 85, Chapter 6, Verse 17.
            chapterTitle = language == 1 || language == 2 ? "अध्याय ६, ध्यान योग" : "Chapter 6, Dhyān Yog";
            verseText = language == 1 || language == 2 ? "युक्ताहारविहारस्य युक्तचेष्टस्य कर्मसु |\nयुक्तस्वप्नावबोधस्य योगो भवति दु:खहा ||१७||" :
                    "yuktāhāra-vihārasya yukta-cheṣhṭasya karmasu\nyukta-svapnāvabodhasya yogo bhavati duḥkha-hā";
            verseMeaning = language == 1 ? "एक व्यक्ति जो अपने आहार, नींद, विहार या मनोरंजन और कर्म की आदतों में नियमित है, योग अभ्यास के माध्यम से सभी सांसारिक दुखों का निदान कर सकता है।" :
                    language == 2 ? "जो मनुष्य आपल्या आहार, निद्रा, विहार किंवा करमणूक आणि कर्म करण्याच्या सवयीत नियमित असतो , तो योगाभ्यासाद्वारे सर्व संसारिक दुःखाचे निदान करू शकतो.  " :
                    "But those who are temperate in eating and recreation, balanced in work, and regulated in sleep, can mitigate all sorrows by practicing Yog.";
        } else if (verseIndex == 86) {
            // Index 86, Chapter 6, Verse 24.
            chapterTitle = language == 1 || language == 2 ? "अध्याय ६, ध्यान योग" : "Chapter 6, Dhyān Yog";
            verseText = language == 1 || language == 2 ? "सङ्कल्पप्रभवान्कामांस्त्यक्त्वा सर्वानशेषत: |\nमनसैवेन्द्रियग्रामं विनियम्य समन्तत: ||२४||" :
                    "saṅkalpa-prabhavān kāmāns tyaktvā sarvān aśheṣhataḥ\nmanasaivendriya-grāmaṁ viniyamya samantataḥ";
            verseMeaning = language == 1 ? "मानसिक तर्क से उत्पन्न होने वाली सभी भौतिक इच्छाओं के पूर्ण त्याग के साथ, मन द्वारा सभी इंद्रियों पर संयम किया जाना चाहिए।" :
                    language == 2 ? "मानसिक तर्कामुळे उत्पन्न झालेल्या सर्व भौतिक कामनांचा पूर्ण त्याग करून मनाद्वारे सर्व इंद्रियांना सर्व बाजूंनी संयमित केले पाहिजे." :
                    "Completely renouncing all desires arising from thoughts of the world, one should restrain the senses from all sides with the mind. ";
        } else if (verseIndex == 87) {
            // Index 87, Chapter 6, Verse 28.
            chapterTitle = language == 1 || language == 2 ? "अध्याय ६, ध्यान योग" : "Chapter 6, Dhyān Yog";
            verseText = language == 1 || language == 2 ? "युञ्जन्नेवं सदात्मानं योगी विगतकल्मष: |\nसुखेन ब्रह्मसंस्पर्शमत्यन्तं सुखमश्नुते ||२८||" :
                    "yuñjann evaṁ sadātmānaṁ yogī vigata-kalmaṣhaḥ\nsukhena brahma-sansparśham atyantaṁ sukham aśhnute";
            verseMeaning = language == 1 ? "इस प्रकार योगी, जो निरंतर योग के अभ्यास में लगा रहता है, सभी भौतिक दोषों से मुक्त हो जाता है और भगवान की दिव्य प्रेममयी सेवा में पूर्ण आनंद की सर्वोच्च स्थिति को प्राप्त कर लेता है।" :
                    language == 2 ? "याप्रमाणे योगाभ्यासामध्ये निरंतर युक्त असलेला योगी सर्व भौतिक दोषांतून मुक्त होतो आणि भगवंतांच्या दिव्या प्रेममयी सेवेमध्ये , परिपूर्ण सुखाच्या परमोच्च अवस्थेची प्राप्ती करतो." :
                    "The self-controlled yogi, thus uniting the self with God, becomes free from material contamination, and being in constant touch with the Supreme, achieves the highest state of perfect happiness.";
        } else if (verseIndex == 88) {
            // Index 88, Chapter 6, Verse 29.
            chapterTitle = language == 1 || language == 2 ? "अध्याय ६, ध्यान योग" : "Chapter 6, Dhyān Yog";
            verseText = language == 1 || language == 2 ? "सर्वभूतस्थमात्मानं सर्वभूतानि चात्मनि |\nईक्षते योगयुक्तात्मा सर्वत्र समदर्शन: ||२९||" :
                    "sarva-bhūta-stham ātmānaṁ sarva-bhūtāni chātmani\nīkṣhate yoga-yuktātmā sarvatra sama-darśhanaḥ";
            verseMeaning = language == 1 ? "वास्तविक योगी मुझे सभी प्राणियों में देखता है और सभी प्राणियों को मुझमें देखता है। निस्संदेह आत्मसाक्षात्कारी व्यक्ति मुझे हर जगह देखता है।" :
                    language == 2 ? "वास्तविक योगी, सर्व प्राणीमात्रांमध्ये मला पाहतो  आणि सर्व प्राणीमात्रांना सुद्धा माझ्यामध्ये पाहतो. निःसंदेह आत्मसाक्षात्कारी व्यक्ती मला सर्वत्र पाहते. " :
                    "The true yogis, uniting their consciousness with God, see with equal eye, all living beings in God and God in all living beings.    ";
        } else if (verseIndex == 89) {
            // Index 89, Chapter 6, Verse 30.
            chapterTitle = language == 1 || language == 2 ? "अध्याय ६, ध्यान योग" : "Chapter 6, Dhyān Yog";
            verseText = language == 1 || language == 2 ? "यो मां पश्यति सर्वत्र सर्वं च मयि पश्यति |\nतस्याहं न प्रणश्यामि स च मे न प्रणश्यति ||३०||" :
                    "yo māṁ paśhyati sarvatra sarvaṁ cha mayi paśhyati\ntasyāhaṁ na praṇaśhyāmi sa cha me na praṇaśhyati";
            verseMeaning = language == 1 ? "वह जो मुझे हर जगह देखता है और मुझमें सब कुछ देखता है, मैं उसे कभी अलग नहीं करता, न ही वह मुझे कभी अलग करता है।" :
                    language == 2 ? "जो मला सर्वत्र पाहतो आणि सर्व काही माझ्यामध्ये पाहतो, त्याला मी कधी दुरावत नाही, तसेच तोही मला कधी दुरावत नाही.  " :
                    "For those who see me everywhere and see all things in me, I am never lost, nor are they ever lost to me.";
        } else if (verseIndex == 90) {
            // Index 90, Chapter 6, Verse 34.
            chapterTitle = language == 1 || language == 2 ? "अध्याय ६, ध्यान योग" : "Chapter 6, Dhyān Yog";
            verseText = language == 1 || language == 2 ? "चञ्चलं हि मन: कृष्ण प्रमाथि बलवद्दृढम् |\nतस्याहं निग्रहं मन्ये वायोरिव सुदुष्करम् ||३४||" :
                    "chañchalaṁ hi manaḥ kṛiṣhṇa pramāthi balavad dṛiḍham\ntasyāhaṁ nigrahaṁ manye vāyor iva su-duṣhkaram";
            verseMeaning = language == 1 ? "हे कृष्ण! मन चंचल, अराजक, जिद्दी और बहुत मजबूत है, इसलिए मुझे लगता है कि हवा को नियंत्रित करने की तुलना में मन को नियंत्रित करना अधिक कठिन है।" :
                    language == 2 ? "हे कृष्ण ! मन हे चंचल, उच्छृंखल, दुराग्रही आणि अत्यंत बलवान असल्यामुळे मनाचा निग्रह करणे हे वायुला नियंत्रण करण्यापेक्षाही अत्यंत कठीण आहे असे मला वाटते.  " :
                    "The mind is very restless, turbulent, strong and obstinate, O Krishna. It appears to me that it is more difficult to control than the wind.";
        } else if (verseIndex == 91) {
            // Index 91, Chapter 6, Verse 35. The verse text starts with an extra line.
            chapterTitle = language == 1 || language == 2 ? "अध्याय ६, ध्यान योग" : "Chapter 6, Dhyān Yog";
            verseText = language == 1 || language == 2 ? "श्रीभगवानुवाच |\nअसंशयं महाबाहो मनो दुर्निग्रहं चलम् |\nअभ्यासेन तु कौन्तेय वैराग्येण च गृह्यते ||३५|| " :
                    "śhrī bhagavān uvācha\nasanśhayaṁ mahā-bāho mano durnigrahaṁ chalam\nabhyāsena tu kaunteya vairāgyeṇa cha gṛihyate";
            verseMeaning = language == 1 ? "भगवान कृष्ण ने कहा: हे महाबाहु कौंतेय! बेचैन मन निस्संदेह नियंत्रित करने के लिए बेहद मुश्किल है; लेकिन उचित अध्ययन और अनासक्ति के साथ, मन को वश में करना संभव है।" :
                    language == 2 ? "भगवान श्रीकृष्ण म्हणाले: हे महाबाहू कौंतेया ! चंचल मनाला संयमित करणे निःसंशय अत्यंत कठीण आहे; पण योग्य अभ्यासाने आणि अनासक्तीद्वारे मनाला वश करणे शक्य आहे. " :
                    "Lord Krishna said: O mighty-armed son of Kunti, what you say is correct; the mind is indeed very difficult to restrain. But by practice and detachment, it can be controlled.";
        } else if (verseIndex == 92) {
            // Index 92, Chapter 6, Verse 36.
            chapterTitle = language == 1 || language == 2 ? "अध्याय ६, ध्यान योग" : "Chapter 6, Dhyān Yog";
            verseText = language == 1 || language == 2 ? "असंयतात्मना योगो दुष्प्राप इति मे मति: |\nवश्यात्मना तु यतता शक्योऽवाप्तुमुपायत: ||३६||" :
                    "asaṅyatātmanā yogo duṣhprāpa iti me matiḥ\nvaśhyātmanā tu yatatā śhakyo ’vāptum upāyataḥ";
            verseMeaning = language == 1 ? "जिसका मन बेचैन है, उसके लिए आत्मसाक्षात्कार होना कठिन है; लेकिन जिसका मन संयमित होता है और जो सही साधनों से प्रयास करता है मुझे लगता है कि वह सफलता के प्रति निश्चित है।" :
                    language == 2 ? "ज्याचे मन उच्छृंखल आहे त्याला आत्मसाक्षात्कार होणे कठीण आहे; परंतु ज्याचे मन संयमित आहे आणि जो योग्य साधनांद्वारे  प्रयत्न करतो त्याला निश्चितच यशाची शाश्वती आहे, असे माझे मत आहे." :
                    "Yog is difficult to attain for one whose mind is unbridled. However, those who have learnt to control the mind, and who strive earnestly by the proper means, can attain perfection in Yog. This is my opinion.";
        } else if (verseIndex == 93) {
            // Index 93, Chapter 6, Verse 47, the last chapter 6 title.
            chapterTitle = language == 1 || language == 2 ? "अध्याय ६, ध्यान योग" : "Chapter 6, Dhyān Yog";
            verseText = language == 1 || language == 2 ? "योगिनामपि सर्वेषां मद्गतेनान्तरात्मना |\nश्रद्धावान्भजते यो मां स मे युक्ततमो मत: ||४७||" :
                    "yoginām api sarveṣhāṁ mad-gatenāntar-ātmanā\nśhraddhāvān bhajate yo māṁ sa me yuktatamo mataḥ";
            verseMeaning = language == 1 ? "और सभी योगियों में, जो हमेशा मुझ पर दृढ़ विश्वास के साथ रहता है, हृदय में मेरा ध्यान करता है और मुझे दिव्य प्रेम प्रदान करता है, वह पूरी तरह से मेरे साथ योगयुक्त है, मुझे लगता है कि वह सबसे श्रेष्ठ योगी हैं। " :
                    language == 2 ? "आणि सर्व योग्यांमध्ये, जो दृढ श्रद्धेने सदैव माझ्यामध्ये वास करतो, अंतःकरणात माझे चिंतन करतो आणि माझी दिव्य प्रेममयी सेवा करतो , तो माझ्याशी पूर्णपणे योगयुक्त असतो; तोच सर्वश्रेष्ठ योगी होय, असे माझे मत आहे.  " :
                    "Of all yogis, those whose minds are always absorbed in me, and who engage in devotion to me with great faith, them I consider to be the highest of all.";
        } else if (verseIndex == 94) {
            // Index 94, Chapter 8, Verse 7, the first chapter 8 title.
            chapterTitle = language == 1 || language == 2 ? "अध्याय ८, अक्षरब्रह्म योग" : "Chapter 8, Akṣhar Brahma Yog";
            verseText = language == 1 || language == 2 ? "तस्मात्सर्वेषु कालेषु मामनुस्मर युध्य च |\nमय्यर्पितमनोबुद्धिर्मामेवैष्यस्यसंशयम् ||७||" :
                    "tasmāt sarveṣhu kāleṣhu mām anusmara yudhya cha\nmayyarpita-mano-buddhir mām evaiṣhyasyasanśhayam";
            verseMeaning = language == 1 ? "तो हे अर्जुन! तुम्हें हमेशा मेरा स्मरण करना चाहिए और साथ ही साथ तुम्हें अपने युद्ध धर्म का आचरण करना चाहिए। अपने कर्मों को मुझे समर्पित करके और अपने मन और बुद्धि को मुझ में स्थिर करके, तुम निस्संदेह मुझे प्राप्त करोगे।" :
                    language == 2 ? "म्हणून हे अर्जुना ! तू सदैव माझे स्मरण केले पाहिजे आणि त्याचबरोबर तुला आपल्या युध्दरुपी स्वधर्माचेही आचरण केले पाहिजे. तुझी कर्मे मला अर्पण केल्याने आणि तुझ्या मनाला आणि बुद्धीला माझ्या ठायी स्थिर केल्याने, तुला निःसंदेह माझी प्राप्ती होईल. " :
                    "Therefore, always remember Me and also do your duty of fighting the war. With mind and intellect surrendered to Me, you will definitely attain Me; of this, there is no doubt.";
        } else if (verseIndex == 95) {
            // Index 95, Chapter 8, Verse 16.
            chapterTitle = language == 1 || language == 2 ? "अध्याय ८, अक्षरब्रह्म योग" : "Chapter 8, Akṣhar Brahma Yog";
            verseText = language == 1 || language == 2 ? "आब्रह्मभुवनाल्लोका: पुनरावर्तिनोऽर्जुन |\nमामुपेत्य तु कौन्तेय पुनर्जन्म न विद्यते ||१६||" :
                    "ā-brahma-bhuvanāl lokāḥ punar āvartino ’rjuna\nmām upetya tu kaunteya punar janma na vidyate";
            verseMeaning = language == 1 ? "प्राकृत दुनिया के सबसे ऊंचे ब्रह्मलोक से लेकर सबसे नीचे तक, सभी लोक दुःख के स्थान हैं। इन लोकों में लगातार जन्म और मृत्यु होती है। लेकिन हे कौंतेया ! वह जो मेरे धाम को प्राप्त करता है, उसका कभी पुनर्जन्म नहीं होता।" :
                    language == 2 ? "प्राकृत जगतातल्या अत्युच्च ब्राह्मलोकापासून ते सर्वांत खालच्या लोकांपर्यंत सर्व लोक दुःखाची स्थाने आहेत. या लोकांत वारंवार जन्म-मृत्यू होतात. परंतु हे कौंतेया ! जो माझ्या धामाची प्राप्ती करतो त्याला कधीच पुनर्जन्म नसतो." :
                    "In all the worlds of this material creation, up to the highest abode of Brahma, you will be subject to rebirth, O Arjun. But on attaining My Abode, O son of Kunti, there is no further rebirth.";
        } else if (verseIndex == 96) {
            // Index 96, Chapter 9, Verse 27, the first chapter 9 title.
            chapterTitle = language == 1 || language == 2 ? "अध्याय ९, राजविद्या राजगृह्य योग" : "Chapter 9, Rāja Vidyā Rāja Gruhyā Yog";
            verseText = language == 1 || language == 2 ? "यत्करोषि यदश्नासि यज्जुहोषि ददासि यत् |\nयत्तपस्यसि कौन्तेय तत्कुरुष्व मदर्पणम् ||२७||" :
                    "yat karoṣhi yad aśhnāsi yaj juhoṣhi dadāsi yat\nyat tapasyasi kaunteya tat kuruṣhva mad-arpaṇam";
            verseMeaning = language == 1 ? "हे कौंतेया ! तुम जो भी कर्म करते हो, जो भी खाते हो, जो कुछ हवन करते हो या दान करते हो और जो भी तपस्या करते हो, वो सब मुझे अर्पण करो।" :
                    language == 2 ? "हे कौंतेया ! तू जे जे कर्म करतोस, जे जे खातोस, जे जे हवन करतोस किंवा दान देतोस आणि तू जे तप करतोस, ते तू सर्व मला अर्पण कर." :
                    "Whatever you do, whatever you eat, whatever you offer as oblation to the sacred fire, whatever you bestow as a gift, and whatever austerities you perform, O son of Kunti, do them as an offering to Me.";
        } else if (verseIndex == 97) {
            // Index 97, Chapter 9, Verse 28.
            chapterTitle = language == 1 || language == 2 ? "अध्याय ९, राजविद्या राजगृह्य योग" : "Chapter 9, Rāja Vidyā Rāja Gruhyā Yog";
            verseText = language == 1 || language == 2 ? "शुभाशुभफलैरेवं मोक्ष्यसे कर्मबन्धनै: |\nसंन्यासयोगयुक्तात्मा विमुक्तो मामुपैष्यसि ||२८||" :
                    "śhubhāśhubha-phalair evaṁ mokṣhyase karma-bandhanaiḥ\nsannyāsa-yoga-yuktātmā vimukto mām upaiṣhyasi";
            verseMeaning = language == 1 ? "इस तरह तुम कर्मबन्धन और कर्मबन्धन के शुभाशुभ फलों से मुक्त हो जाओगे। इस संन्यास योग को प्राप्त करके और दृढ़तापूर्वक अपने मन को मुझ पर स्थिर करके, तुम मुक्त हो जाओगे और मुझे प्राप्त करोगे।" :
                    language == 2 ? "याप्रमाणे कर्मबंधने तथा कार्मबंधनांच्या शुभाशुभ फळांपासून तुझी सुटका होईल. या संन्यासयोगाने युक्त होऊन माझ्यावर दृढपणे मन स्थि केल्याने तू मुक्त होऊन मलाच प्राप्त होशील." :
                    "By dedicating all your works to Me, you will be freed from the bondage of good and bad results. With your mind attached to Me through renunciation, you will be liberated and will reach Me.";
        } else if (verseIndex == 98) {
            // Index 98, Chapter 9, Verse 32.
            chapterTitle = language == 1 || language == 2 ? "अध्याय ९, राजविद्या राजगृह्य योग" : "Chapter 9, Rāja Vidyā Rāja Gruhyā Yog";
            verseText = language == 1 || language == 2 ? "मां हि पार्थ व्यपाश्रित्य येऽपि स्यु: पापयोनय: |\nस्त्रियो वैश्यास्तथा शूद्रास्तेऽपि यान्ति परां गतिम् ||३२||" :
                    "māṁ hi pārtha vyapāśhritya ye ’pi syuḥ pāpa-yonayaḥ\nstriyo vaiśhyās tathā śhūdrās te ’pi yānti parāṁ gatim";
            verseMeaning = language == 1 ? "हे पार्थ! जो लोग मेरी शरण लेते हैं, फिर वो हालांकि नीच जाति, स्त्री, वैश्य और शूद्र से हैं, वे भी परम गति को प्राप्त कर सकते हैं।" :
                    language == 2 ? "हे पार्था ! जे माझा आश्रय घेतात, मग ते जरी नीच कुळातील, स्त्री, वैश्य आणि शुद्र असले तरी ते परम गती प्राप्त करू शकतात. " :
                    "All those who take refuge in Me, whatever their birth, race, sex, or caste, even those whom society scorns, will attain the supreme destination.";
        } else if (verseIndex == 99) {
            // Index 99, Chapter 10, Verse 3, the only chapter 10 title.
            chapterTitle = language == 1 || language == 2 ? "अध्याय १०, विभूती योग" : "Chapter 10, Vibhūti Yog";
            verseText = language == 1 || language == 2 ? "यो मामजमनादिं च वेत्ति लोकमहेश्वरम् |\nअसम्मूढ: स मर्त्येषु सर्वपापै: प्रमुच्यते ||३||" :
                    "yo māmajam anādiṁ cha vetti loka-maheśhvaram\nasammūḍhaḥ sa martyeṣhu sarva-pāpaiḥ pramuchyate";
            verseMeaning = language == 1 ? "सभी पुरुषों में मोहरहित हुआ जो मनुष्य मुझे अजन्मा, नित्य, सभी लोकों का स्वामी के रूप में जानता है, वह ही सभी पापों से मुक्त होता हैं।" :
                    language == 2 ? "सर्व मनुष्यांमध्ये मोहरहित झालेला जो मनुष्य मला अजन्मा, अनादी, सर्व जगतांचा स्वामी म्हणून जाणतो, तोच केवळ सर्व पापांपासून मुक्त होतो. " :
                    "Those who know me as unborn and beginningless, and as the Supreme Lord of the universe, they among mortals are free from illusion and released from all evils.";
        } else if (verseIndex == 100) {
            // Index 100, Chapter 11, Verse 55, the only chapter 11 title.
            chapterTitle = language == 1 || language == 2 ? "अध्याय ११, विश्वरूप दर्शन योग" : "Chapter 11, Viśhwarūp Darśhan Yog";
            verseText = language == 1 || language == 2 ? "मत्कर्मकृन्मत्परमो मद्भक्त: सङ्गवर्जित: |\nनिर्वैर: सर्वभूतेषु य: स मामेति पाण्डव ||५५||" :
                    "mat-karma-kṛin mat-paramo mad-bhaktaḥ saṅga-varjitaḥ\nnirvairaḥ sarva-bhūteṣhu yaḥ sa mām eti pāṇḍava";
            verseMeaning = language == 1 ? "हे अर्जुन! जो सकाम कर्म और बुद्धिवाद के जुड़ाव से मुक्त होकर मेरी शुद्ध भक्ति में संलग्न होता है, जो मेरे लिए कर्म करता है, जो मुझे अपने जीवन का अंतिम लक्ष्य मानता है और सभी प्राणियों से मित्रता का व्यवहार करता है, वह मुझे निश्चित रूप से प्राप्त करता है।" :
                    language == 2 ? "हे अर्जुना ! जो सकाम कर्म आणि तर्कवादाच्या संगातून मुक्त होऊन माझ्या विशुद्ध भक्तीमध्ये संलग्न होतो,जो माझ्याप्रीत्यर्थ कर्म करतो, मला आपल्या जीवनाचे परम लक्ष्य मनतो आणि सर्व प्राणीमात्रांशी मित्रत्वाने वागतो तो निश्चितपणे मला प्राप्त होतो." :
                    "Those who perform all their duties for my sake, who depend upon me and are devoted to me, who are free from attachment, and are without malice toward all beings, such devotees certainly come to me.";
        } else if (verseIndex == 101) {
            // Index 101, Chapter 12, Verse 10, the first of ten chapter 12 titles.
            chapterTitle = language == 1 || language == 2 ? "अध्याय १२, भक्ति योग" : "Chapter 12, Bhakti Yog";
            verseText = language == 1 || language == 2 ? "अभ्यासेऽप्यसमर्थोऽसि मत्कर्मपरमो भव |\nमदर्थमपि कर्माणि कुर्वन्सिद्धिमवाप्स्यसि ||१०||" :
                    "abhyāse ’py asamartho ’si mat-karma-paramo bhava\nmad-artham api karmāṇi kurvan siddhim avāpsyasi";
            verseMeaning = language == 1 ? "यदि आप भक्ति योग के नियमों का पालन करने में असमर्थ हैं, तो मेरे लिए केवल कर्म करें, क्योंकि मेरे लिए कर्म करने से आपको पूर्ण उपलब्धि (सिद्धी ) प्राप्त होगी।" :
                    language == 2 ? "जर तू भक्तियोगाच्या विधीविधानांचे पालन करण्यात असमर्थ असशील तर केवळ माझ्याकरिता कर्म कर, कारण माझ्याकरिता कर्म केल्याने तुला पूर्ण सिद्धी प्राप्त होईल." :
                    "If you cannot practice remembering Me with devotion, then just try to work for Me. Thus performing devotional service to Me, you shall achieve the stage of perfection.";
        } else if (verseIndex == 102) {
            // Index 102, Chapter 12, Verse 11.
            chapterTitle = language == 1 || language == 2 ? "अध्याय १२, भक्ति योग" : "Chapter 12, Bhakti Yog";
            verseText = language == 1 || language == 2 ? "अथैतदप्यशक्तोऽसि कर्तुं मद्योगमाश्रित: |\nसर्वकर्मफलत्यागं तत: कुरु यतात्मवान् ||११||" :
                    "athaitad apy aśhakto ’si kartuṁ mad-yogam āśhritaḥ\nsarva-karma-phala-tyāgaṁ tataḥ kuru yatātmavān";
            verseMeaning = language == 1 ? "हालाँकि, यदि तुम मेरी भावनाओं के साथ कर्म करने में असमर्थ होगे तो कर्म के सभी फलों का त्याग करके कर्म करने का और आत्मस्थित होने का प्रयास करो।" :
                    language == 2 ? "तथापि, तू जर माझ्या भावनेने युक्त होऊन कर्म करण्यात असमर्थ असशील तर सर्व कर्मफळांचा त्याग करून कर्म करण्याचा आणि आत्मस्थित होण्याचा प्रयत्न कर." :
                    "If you are unable to even work for Me in devotion, then try to renounce the fruits of your actions and be situated in the self.";
        } else if (verseIndex == 103) {
            // Index 103, Chapter 12, Verse 12.
            chapterTitle = language == 1 || language == 2 ? "अध्याय १२, भक्ति योग" : "Chapter 12, Bhakti Yog";
            verseText = language == 1 || language == 2 ? "श्रेयो हि ज्ञानमभ्यासाज्ज्ञानाद्ध्यानं विशिष्यते |\nध्यानात्कर्मफलत्यागस्त्यागाच्छान्तिरनन्तरम् ||१२||" :
                    "śhreyo hi jñānam abhyāsāj jñānād dhyānaṁ viśhiṣhyate\ndhyānāt karma-phala-tyāgas tyāgāch chhāntir anantaram";
            verseMeaning = language == 1 ? "यदि तुम इस तरह का अध्ययन नहीं कर सकते तो ज्ञान की खोज में खुद को व्यस्त रखों। हालाँकि, ज्ञान से ध्यान श्रेष्ठ है और ध्यान से ही कर्मफलों का त्याग श्रेष्ठ है, क्योंकि कर्मफलों का ऐसा त्याग मनुष्य को मानसिक शांति देता है।" :
                    language == 2 ? "तुला जर असा अभ्यास करणे शक्य नसेल तर ज्ञानाचे अनुशीलन करण्यात तू स्वतःला संलग्न कर. तथापि, ज्ञानापेक्षा ध्यान श्रेष्ठ आहे आणि ध्यानापेक्षाही कर्मफळांचा त्याग करणे श्रेष्ठ आहे, कारण अशा कर्मफळत्यागामुळे मनुष्याला मनःशांती प्राप्त होते." :
                    "Better than mechanical practice is knowledge; better than knowledge is meditation. Better than meditation is renunciation of the fruits of actions, for peace immediately follows such renunciation.";
        } else if (verseIndex == 104) {
            // Index 104, Chapter 12, Verse 13.
            chapterTitle = language == 1 || language == 2 ? "अध्याय १२, भक्ति योग" : "Chapter 12, Bhakti Yog";
            verseText = language == 1 || language == 2 ? "अद्वेष्टा सर्वभूतानां मैत्र: करुण एव च |\nनिर्ममो निरहङ्कार: समदु:खसुख: क्षमी ||१३||" :
                    "adveṣhṭā sarva-bhūtānāṁ maitraḥ karuṇa eva cha\nnirmamo nirahankāraḥ sama-duḥkha-sukhaḥ kṣhamī";
            verseMeaning = language == 1 ? "वह जो जीवों से घृणा नहीं करता है और सभी जीवों का सबसे अच्छा दोस्त है, जो झूठे अहंकार से मुक्त है और खुद को भगवान नहीं मानता है, जो सुख और दुःख में समानता बनाए रखता है, और जो क्षमा करता है, वह मुझे बहुत प्रिय है।" :
                    language == 2 ? "जो जीवांचा द्वेष करीत नाही आणि सर्व जीवांचा सुहृदय मित्र आहे, जो मिथ्या अहंकारापासून मुक्त आहे आणि स्वतःला स्वामी समजत नाही, जो सुखदुःखामध्ये समभाव राखतो आणि जो क्षमाशील आहे, तो मला अत्यंत प्रिय आहे.  " :
                    "Those devotees are very dear to Me who are free from malice toward all living beings, who are friendly, and compassionate. They are free from attachment to possessions and egotism, equipoised in happiness and distress, and ever-forgiving.";
        } else if (verseIndex == 105) {
            // Index 105, Chapter 12, Verse 14.
            chapterTitle = language == 1 || language == 2 ? "अध्याय १२, भक्ति योग" : "Chapter 12, Bhakti Yog";
            verseText = language == 1 || language == 2 ? "सन्तुष्ट: सततं योगी यतात्मा दृढनिश्चय: |\nमय्यर्पितमनोबुद्धिर्यो मद्भक्त: स मे प्रिय: ||१४||" :
                    "santuṣhṭaḥ satataṁ yogī yatātmā dṛiḍha-niśhchayaḥ\nmayy arpita-mano-buddhir yo mad-bhaktaḥ sa me priyaḥ";
            verseMeaning = language == 1 ? "जो सदैव संतुष्ट रहता है, आत्मसंयमी है और अपने मन और बुद्धि को मुझ पर स्थिर करके जो दृढ़ संकल्प के साथ भक्ति में संलग्न हुआ है, वह मुझे बहुत प्रिय है।" :
                    language == 2 ? "जो सदैव तृप्त असतो, आत्मसंयमी आहे आणि आपले मन व बुद्धी माझ्यावर स्थिर करून जो दृढ निश्चयाने भक्तीमध्ये संलग्न झालेला आहे, तो मला अत्यंत प्रिय आहे." :
                    "Those devotees are very dear to Me who are ever-contented, steadily united with Me in devotion, self-controlled, firm in conviction, and dedicated to Me in mind and intellect.";
        } else if (verseIndex == 106) {
            // Index 106, Chapter 12, Verse 15.
            chapterTitle = language == 1 || language == 2 ? "अध्याय १२, भक्ति योग" : "Chapter 12, Bhakti Yog";
            verseText = language == 1 || language == 2 ? "यस्मान्नोद्विजते लोको लोकान्नोद्विजते च य: |\nहर्षामर्षभयोद्वेगैर्मुक्तो य: स च मे प्रिय: ||१५||" :
                    "yasmān nodvijate loko lokān nodvijate cha yaḥ\nharṣhāmarṣha-bhayodvegair mukto yaḥ sa cha me priyaḥ";
            verseMeaning = language == 1 ? "जो किसी को चिंतित नहीं करता है और जो किसी और की वजह से परेशान नहीं होता है, जो आनंद और दुःख, भय और चिंता में संतुलन बनाए रखता है वह मुझे बहुत प्रिय है।" :
                    language == 2 ? "ज्याच्यामुळे कोणीही उद्विग्न होत नाही आणि जो इतर कोणामुळे उद्विग्न होत नाही, जो हर्ष आणि दुःख, भय आणि चिंता यामध्ये समभाव राखतो तो मला अत्यंत प्रिय आहे." :
                    "Those who are not a source of annoyance to anyone and who in turn are not agitated by anyone, who are equal in pleasure and pain, and free from fear and anxiety, such devotees of Mine are very dear to Me.";
        } else if (verseIndex == 107) {
            // Index 107, Chapter 12, Verse 16.
            chapterTitle = language == 1 || language == 2 ? "अध्याय १२, भक्ति योग" : "Chapter 12, Bhakti Yog";
            verseText = language == 1 || language == 2 ? "अनपेक्ष: शुचिर्दक्ष उदासीनो गतव्यथ: |\nसर्वारम्भपरित्यागी यो मद्भक्त: स मे प्रिय: ||१६||" :
                    "anapekṣhaḥ śhuchir dakṣha udāsīno gata-vyathaḥ\nsarvārambha-parityāgī yo mad-bhaktaḥ sa me priyaḥ";
            verseMeaning = language == 1 ? "जो मेरा भक्त सामान्य दैनिक गतिविधियों पर निर्भर नहीं रहता, जो शुद्ध, कुशल, चिंता मुक्त, दुःख से मुक्त और कोई फल पाने के लिए कठिन प्रयास नहीं करता हैं, वह मुझे बहुत प्रिय है।" :
                    language == 2 ? "जो माझा भक्त साधारण दैनंदिन क्रियांवर अवलंबून नसतो, जो शुद्ध, कुशल, चिंतारहित, दुःखमुक्त आणि कोणतेही फळ प्राप्त करण्यासाठी महत्प्रयास करीत नाही, तो मला अत्यंत प्रिय आहे. " :
                    "Those who are indifferent to worldly gain, externally and internally pure, skillful, without cares, untroubled, and free from selfishness in all undertakings, such devotees of Mine are very dear to Me.";
        } else if (verseIndex == 108) {
            // Index 108, Chapter 12, Verse 17.
            chapterTitle = language == 1 || language == 2 ? "अध्याय १२, भक्ति योग" : "Chapter 12, Bhakti Yog";
            verseText = language == 1 || language == 2 ? "यो न हृष्यति न द्वेष्टि न शोचति न काङ् क्षति |\nशुभाशुभपरित्यागी भक्तिमान्य: स मे प्रिय: ||१७||" :
                    "yo na hṛiṣhyati na dveṣhṭi na śhochati na kāṅkṣhati\nśhubhāśhubha-parityāgī bhaktimān yaḥ sa me priyaḥ";
            verseMeaning = language == 1 ? "जो न तो आनन्दित होता हैं या न ही दुःखी होता है, न शोक करता हैं या न आकांक्षा करता है और जिसने शुभाशुभ चीजों का त्याग किया है, ऐसा भक्त मुझे बहुत प्रिय है।" :
                    language == 2 ? "जो हर्षितही होत नाही किंवा दुःखही करीत नाही, शोकही करीत नाही किंवा आकांक्षाही करीत नाही आणि ज्याने शुभाशुभ गोष्टींचा त्याग केला आहे, असा भक्त मला अत्यंत प्रिय आहे." :
                    "Those who neither rejoice in mundane pleasures nor despair in worldly sorrows, who neither lament for any loss nor hanker for any gain, who renounce both good and evil deeds, such persons who are full of devotion are very dear to Me.";
        } else if (verseIndex == 109) {
            // Index 109, Chapter 12, Verse 18.
            chapterTitle = language == 1 || language == 2 ? "अध्याय १२, भक्ति योग" : "Chapter 12, Bhakti Yog";
            verseText = language == 1 || language == 2 ? "सम: शत्रौ च मित्रे च तथा मानापमानयो: |\nशीतोष्णसुखदु:खेषु सम: सङ्गविवर्जित: ||१८||" :
                    "samaḥ śhatrau cha mitre cha tathā mānāpamānayoḥ\nśhītoṣhṇa-sukha-duḥkheṣhu samaḥ saṅga-vivarjitaḥ";
            verseMeaning = language == 1 ? "जो आदमी दुश्मन और दोस्त के स्थान पर समान है, जो मान और अपमान, ठंड और गर्मी, सुख और दुःख में समानता बनाए रखता है, वह मुझे बहुत प्रिय है।" :
                    language == 2 ? "जो मनुष्य शत्रू आणि मित्र यांच्या ठिकाणी समान असतो, जो मानापमान, शीत-उष्ण, सुख-दुःख यामध्ये समभाव राखतो, तो मला अत्यंत प्रिय आहे. " :
                    "Those, who are alike to friend and foe, equipoised in honor and dishonor, cold and heat, joy and sorrow, and are free from all unfavorable association, such persons are very dear to Me. ";
        } else if (verseIndex == 110) {
            // Index 110, Chapter 12, Verse 19, the last chapter 12 title.
            chapterTitle = language == 1 || language == 2 ? "अध्याय १२, भक्ति योग" : "Chapter 12, Bhakti Yog";
            verseText = language == 1 || language == 2 ? "तुल्यनिन्दास्तुतिर्मौनी सन्तुष्टो येन केनचित् |\nअनिकेत: स्थिरमतिर्भक्तिमान्मे प्रियो नर: ||१९||" :
                    "tulya-nindā-stutir maunī santuṣhṭo yena kenachit\naniketaḥ sthira-matir bhaktimān me priyo naraḥ";
            verseMeaning = language == 1 ? "जो प्रशंसा और निंदा में समानता बनाए रखता है, जो हमेशा कुसंग से मुक्त होता है, जो हमेशा शांत रहता है और जो कुछ भी मिलता है उससे संतुष्ट रहता है, जो गृहस्थ की परवाह नहीं करता, जो ज्ञान में स्थित है और भक्ति में संलग्न हुआ है, वह मुझे बहुत प्रिय है।" :
                    language == 2 ? "जो स्तुती-निंदा यामध्ये समभाव राखतो, जो कुसंगापासून नेहमी मुक्त असतो, सदैव शांत आणि जे काही मिळेल त्यात संतुष्ट असतो, जो घरादाराची काळजी करीत नाही, ज्ञानामध्ये स्थित आहे आणि भक्तीमध्ये संलग्न झालेला आहे तो मला अत्यंत प्रिय आहे." :
                    "Those who take praise and reproach alike, who are given to silent contemplation, content with what comes their way, without attachment to the place of residence, whose intellect is firmly fixed in Me, and who are full of devotion to Me, such persons are very dear to Me.";
        } else if (verseIndex == 111) {
            // Index 111, Chapter 16, Verse 21, the only chapter 16 title.
            chapterTitle = language == 1 || language == 2 ? "अध्याय १६, दैवासुरसंपविभाग योग" : "Chapter 16, DaivāsuraSampad Vibhāg Yog";
            verseText = language == 1 || language == 2 ? "त्रिविधं नरकस्येदं द्वारं नाशनमात्मन: |\nकाम: क्रोधस्तथा लोभस्तस्मादेतत्त्रयं त्यजेत् ||२१||" :
                    "tri-vidhaṁ narakasyedaṁ dvāraṁ nāśhanam ātmanaḥ\nkāmaḥ krodhas tathā lobhas tasmād etat trayaṁ tyajet";
            verseMeaning = language == 1 ? "काम, क्रोध और लोभ ये नरक के तीन द्वार हैं। प्रत्येक बुद्धिमान को इनका त्याग करना चाहिए, क्योंकि ये तीनों आत्मा को नष्ट कर देते हैं।" :
                    language == 2 ? "काम, क्रोध आणि लोभ ही नरकामध्ये जाण्याची तीन द्वारे आहेत. प्रत्येक बुद्धिमान मनुष्याने त्यांचा त्याग केला पाहिजे, कारण या तीन्हींमुळे आत्म्याचा विनाश होतो." :
                    "There are three gates leading to the hell of self-destruction for the soul—lust, anger, and greed. Therefore, all should abandon these three.";
        } else if (verseIndex == 112) {
            // Index 112, Chapter 18, Verse 2, the first chapter 18 title. The verse text starts
            // with an extra line.
            chapterTitle = language == 1 || language == 2 ? "अध्याय १८, मोक्षसंन्यास योग" : "Chapter 18, Mokṣha Sanyās Yog";
            verseText = language == 1 || language == 2 ? "श्रीभगवानुवाच |\nकाम्यानां कर्मणां न्यासं सन्न्यासं कवयो विदु: |\nसर्वकर्मफलत्यागं प्राहुस्त्यागं विचक्षणा: ||२||" :
                    "śhrī-bhagavān uvācha\nkāmyānāṁ karmaṇāṁ nyāsaṁ sannyāsaṁ kavayo viduḥ\nsarva-karma-phala-tyāgaṁ prāhus tyāgaṁ vichakṣhaṇāḥ";
            verseMeaning = language == 1 ? "भगवान ने कहा, भौतिक इच्छाओं के आधार पर कर्म के त्याग को बुद्धिमानों द्वारा संन्यास कहा जाता है और सभी कर्मों के फल के त्याग को बुद्धिमान लोगों द्वारा त्याग कहा जाता है।" :
                    language == 2 ? "श्रीभगवान म्हणाले, भौतिक इच्छांवर आधारलेल्या कर्मांच्या त्यागाला विद्वज्जन संन्यास असे म्हणतात आणि सर्व कार्यांच्या फळाचा त्याग करण्याला बुद्धिमान लोक त्याग असे म्हणतात. " :
                    "The Supreme Divine Personality said: Giving up of actions motivated by desire is what the wise understand as sanyās. Relinquishing the fruits of all actions is what the learned declare to be tyāg.";
        } else if (verseIndex == 113) {
            // Index 113, Chapter 18, Verse 3.
            chapterTitle = language == 1 || language == 2 ? "अध्याय १८, मोक्षसंन्यास योग" : "Chapter 18, Mokṣha Sanyās Yog";
            verseText = language == 1 || language == 2 ? "त्याज्यं दोषवदित्येके कर्म प्राहुर्मनीषिण: |\nयज्ञदानतप:कर्म न त्याज्यमिति चापरे ||३||" :
                    "tyājyaṁ doṣha-vad ity eke karma prāhur manīṣhiṇaḥ\nyajña-dāna-tapaḥ-karma na tyājyam iti chāpare";
            verseMeaning = language == 1 ? "कुछ विद्वान यह घोषणा करते हैं कि सभी प्रकार के सकाम कर्म को दोषपूर्ण माना जाना चाहिए, लेकिन अन्य विचारकों का कहना है कि यज्ञ, दान, तप जैसे कर्म को कभी नहीं छोड़ना चाहिए।" :
                    language == 2 ? "काही विद्वज्जन घोषित करतात की, सर्व प्रकारच्या सकाम कर्मांना दोषपूर्ण समजून त्यागले पाहिजे, परंतु इतर विचारवंतांचे असे म्हणणे आहे की, यज्ञ, दान, तप अशा कर्मांचा कधीही त्याग करू नये. " :
                    "Some learned people declare that all kinds of actions should be given up as evil, while others maintain that acts of sacrifice, charity, and penance should never be abandoned.";
        } else if (verseIndex == 114) {
            // Index 114, Chapter 18, Verse 11, the last branch. It matches the last entry in both
            // page lists.
            chapterTitle = language == 1 || language == 2 ? "अध्याय १८, मोक्षसंन्यास योग" : "Chapter 18, Mokṣha Sanyās Yog";
            verseText = language == 1 || language == 2 ? "न हि देहभृता शक्यं त्यक्तुं कर्माण्यशेषत: |\nयस्तु कर्मफलत्यागी स त्यागीत्यभिधीयते ||११||" :
                    "na hi deha-bhṛitā śhakyaṁ tyaktuṁ karmāṇy aśheṣhataḥ\nyas tu karma-phala-tyāgī sa tyāgīty abhidhīyate";
            verseMeaning = language == 1 ? "जीवित व्यक्तियों के लिए सभी कर्मों को त्याग करना वास्तव में संभव नहीं है। लेकिन जो कर्मफल का त्याग करता है वही सच्चा त्यागी है।" :
                    language == 2 ? "देहधारी जीवांना सर्व कर्मांचा त्याग करणे खरोखर शक्य नाही. परंतु जो कर्मफळाचा त्याग करतो तोच खरा त्यागी होय." :
                    "For the embodied being, it is impossible to give up activities entirely. But those who relinquish the fruits of their actions are said to be truly renounced.";
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the menu that holds the share item handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.verse_action_menu_share, menu);
        // Returning true makes the menu appear.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the share item is handled here. Every item, including this one, also goes to the
        // base class.
        if (item.getItemId() == R.id.share_verse) {
            // A text/plain ACTION_SEND intent, so any app that accepts plain text can receive it.
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            // For example, on the English page at index 38 the text is "Chapter 3, Karma Yog", a
            // blank line, the transliteration, two blank lines, then the meaning. onCreate always
            // calls loadVerse with a valid index first, so none of the three fields is null by
            // then.
            intent.putExtra(Intent.EXTRA_TEXT, chapterTitle + "\n\n" + verseText + "\n\n\n" + verseMeaning);
            // The chooser is shown every time, titled "Share via".
            startActivity(Intent.createChooser(intent, "Share via"));
        }
        // The base result is returned even after a share, so the base class still sees the item.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Runs the same back steps as the system back button, including the MainActivity start
        // when IsNotificationOpened is true.
        onBackPressed();
        // The base up navigation runs after onBackPressed has done its work.
        return super.onSupportNavigateUp();
    }
}
