/*
 * Opens the screen a tapped push notification points at. run first marks the notification as
 * opened in the app's shared preferences. It then reads the payload's JSON, picks the first
 * chapter or topic key present in a fixed priority order, and builds an Intent to that activity,
 * carrying the key's value as the verse number. Nothing is started when the payload has no JSON or
 * no known key, but the opened flag is still written. Before run is called, the global
 * AppState.callback must hold an ApplicationClass.NotificationCallback, and the
 * NotificationOpenResult passed to the constructor supplies the payload.
 */
package app.notify;

import android.content.Intent;

import com.zalrovik.bhagavadgita.ApplicationClass;
import com.zalrovik.bhagavadgita.ChapterEightActivity;
import com.zalrovik.bhagavadgita.ChapterEighteenActivity;
import com.zalrovik.bhagavadgita.ChapterElevenActivity;
import com.zalrovik.bhagavadgita.ChapterFifteenActivity;
import com.zalrovik.bhagavadgita.ChapterFiveActivity;
import com.zalrovik.bhagavadgita.ChapterFourActivity;
import com.zalrovik.bhagavadgita.ChapterFourteenActivity;
import com.zalrovik.bhagavadgita.ChapterNineActivity;
import com.zalrovik.bhagavadgita.ChapterOneActivity;
import com.zalrovik.bhagavadgita.ChapterSevenActivity;
import com.zalrovik.bhagavadgita.ChapterSeventeenActivity;
import com.zalrovik.bhagavadgita.ChapterSixActivity;
import com.zalrovik.bhagavadgita.ChapterSixteenActivity;
import com.zalrovik.bhagavadgita.ChapterTenActivity;
import com.zalrovik.bhagavadgita.ChapterThirteenActivity;
import com.zalrovik.bhagavadgita.ChapterThreeActivity;
import com.zalrovik.bhagavadgita.ChapterTwelveActivity;
import com.zalrovik.bhagavadgita.ChapterTwoActivity;
import com.zalrovik.bhagavadgita.DeathTopicActivity;
import com.zalrovik.bhagavadgita.DesireTopicActivity;
import com.zalrovik.bhagavadgita.HopeTopicActivity;
import com.zalrovik.bhagavadgita.KarmaTopicActivity;
import com.zalrovik.bhagavadgita.LifeTopicActivity;
import com.zalrovik.bhagavadgita.LoveTopicActivity;
import com.zalrovik.bhagavadgita.SelfKnowledgeTopicActivity;
import com.zalrovik.bhagavadgita.SoulTopicActivity;

import org.json.JSONObject;

/**
 * Runnable so it can be posted to whichever thread or handler calls run; its only state is the
 * final result given at construction, so an instance always replays the same notification.
 */
public final class NotificationOpenTask implements Runnable {
    @Override
    public void run() {
        // The cast throws ClassCastException if AppState.callback holds another type, and a null
        // callback fails on the next line; the callback's app field supplies the preferences,
        // editor and context used throughout run.
        ApplicationClass.NotificationCallback callback = (ApplicationClass.NotificationCallback) AppState.callback;
        // A fresh editor is stored in the app's editor field, replacing any editor already there,
        // so later code reading that field gets this one.
        callback.app.editor = callback.app.preferences.edit();
        callback.app.editor.putBoolean("IsNotificationOpened", true);
        // apply records the IsNotificationOpened flag before any routing below, so it is set even
        // when no key matches or parsing throws.
        callback.app.editor.apply();
        Intent intent = null;
        // The payload json may be null; then every lookup is skipped and intent stays null.
        JSONObject json = notification.payload.json;
        if (json != null) {
            // "80" marks a key that is absent from the payload
            String activityOne = json.optString("chapterOneActivity", "80");
            String activityTwo = json.optString("chapterTwoActivity", "80");
            String activityThree = json.optString("chapterThreeActivity", "80");
            String activityFour = json.optString("chapterFourActivity", "80");
            String activityFive = json.optString("chapterFiveActivity", "80");
            String activitySix = json.optString("chapterSixActivity", "80");
            String activitySeven = json.optString("chapterSevenActivity", "80");
            String activityEight = json.optString("chapterEightActivity", "80");
            String activityNine = json.optString("chapterNineActivity", "80");
            String activityTen = json.optString("chapterTenActivity", "80");
            String activityEleven = json.optString("chapterElevenActivity", "80");
            String activityTwelve = json.optString("chapterTwelveActivity", "80");
            String activityThirteen = json.optString("chapterThirteenActivity", "80");
            String activityFourteen = json.optString("chapterFourteenActivity", "80");
            String activityFifteen = json.optString("chapterFifteenActivity", "80");
            String activitySixteen = json.optString("chapterSixteenActivity", "80");
            String activitySeventeen = json.optString("chapterSeventeenActivity", "80");
            String activityEighteen = json.optString("chapterEighteenActivity", "80");
            // Topic keys are read in this order but tested below in a different one: love, death,
            // soul, self-knowledge, life, desire, karma, hope.
            String activityLove = json.optString("loveTopicActivity", "80");
            String activitySoul = json.optString("soulTopicActivity", "80");
            String activitySelf = json.optString("selfKnowledgeTopicActivity", "80");
            String activityDeath = json.optString("deathTopicActivity", "80");
            String activityHope = json.optString("hopeTopicActivity", "80");
            String activityKarma = json.optString("karmaTopicActivity", "80");
            String activityDesire = json.optString("desireTopicActivity", "80");
            String activityLife = json.optString("lifeTopicActivity", "80");
            // Only the first present key wins, and the chain tests chapters one to eighteen before
            // any topic. For {"chapterTwoActivity":"12","loveTopicActivity":"3"}, chapter one
            // yields "80" and chapter two yields "12", so ChapterTwoActivity opens with verse 12
            // and the love key is never used. A key whose value is the string "80" is treated the
            // same as a missing key.
            if (!activityOne.equals("80")) {
                intent = new Intent(callback.app.getApplicationContext(), ChapterOneActivity.class);
                // Every branch passes the value through Integer.parseInt, so a non-numeric value
                // such as "abc" throws NumberFormatException out of run before any activity
                // starts; the parsed number travels under the extra name verseNumberFromPush.
                intent.putExtra("verseNumberFromPush", Integer.parseInt(activityOne));
            } else if (!activityTwo.equals("80")) {
                intent = new Intent(callback.app.getApplicationContext(), ChapterTwoActivity.class);
                intent.putExtra("verseNumberFromPush", Integer.parseInt(activityTwo));
            } else if (!activityThree.equals("80")) {
                intent = new Intent(callback.app.getApplicationContext(), ChapterThreeActivity.class);
                intent.putExtra("verseNumberFromPush", Integer.parseInt(activityThree));
            } else if (!activityFour.equals("80")) {
                intent = new Intent(callback.app.getApplicationContext(), ChapterFourActivity.class);
                intent.putExtra("verseNumberFromPush", Integer.parseInt(activityFour));
            } else if (!activityFive.equals("80")) {
                intent = new Intent(callback.app.getApplicationContext(), ChapterFiveActivity.class);
                intent.putExtra("verseNumberFromPush", Integer.parseInt(activityFive));
            } else if (!activitySix.equals("80")) {
                intent = new Intent(callback.app.getApplicationContext(), ChapterSixActivity.class);
                intent.putExtra("verseNumberFromPush", Integer.parseInt(activitySix));
            } else if (!activitySeven.equals("80")) {
                intent = new Intent(callback.app.getApplicationContext(), ChapterSevenActivity.class);
                intent.putExtra("verseNumberFromPush", Integer.parseInt(activitySeven));
            } else if (!activityEight.equals("80")) {
                intent = new Intent(callback.app.getApplicationContext(), ChapterEightActivity.class);
                intent.putExtra("verseNumberFromPush", Integer.parseInt(activityEight));
            } else if (!activityNine.equals("80")) {
                intent = new Intent(callback.app.getApplicationContext(), ChapterNineActivity.class);
                intent.putExtra("verseNumberFromPush", Integer.parseInt(activityNine));
            } else if (!activityTen.equals("80")) {
                intent = new Intent(callback.app.getApplicationContext(), ChapterTenActivity.class);
                intent.putExtra("verseNumberFromPush", Integer.parseInt(activityTen));
            } else if (!activityEleven.equals("80")) {
                intent = new Intent(callback.app.getApplicationContext(), ChapterElevenActivity.class);
                intent.putExtra("verseNumberFromPush", Integer.parseInt(activityEleven));
            } else if (!activityTwelve.equals("80")) {
                intent = new Intent(callback.app.getApplicationContext(), ChapterTwelveActivity.class);
                intent.putExtra("verseNumberFromPush", Integer.parseInt(activityTwelve));
            } else if (!activityThirteen.equals("80")) {
                intent = new Intent(callback.app.getApplicationContext(), ChapterThirteenActivity.class);
                intent.putExtra("verseNumberFromPush", Integer.parseInt(activityThirteen));
            } else if (!activityFourteen.equals("80")) {
                intent = new Intent(callback.app.getApplicationContext(), ChapterFourteenActivity.class);
                intent.putExtra("verseNumberFromPush", Integer.parseInt(activityFourteen));
            } else if (!activityFifteen.equals("80")) {
                intent = new Intent(callback.app.getApplicationContext(), ChapterFifteenActivity.class);
                intent.putExtra("verseNumberFromPush", Integer.parseInt(activityFifteen));
            } else if (!activitySixteen.equals("80")) {
                intent = new Intent(callback.app.getApplicationContext(), ChapterSixteenActivity.class);
                intent.putExtra("verseNumberFromPush", Integer.parseInt(activitySixteen));
            } else if (!activitySeventeen.equals("80")) {
                intent = new Intent(callback.app.getApplicationContext(), ChapterSeventeenActivity.class);
                intent.putExtra("verseNumberFromPush", Integer.parseInt(activitySeventeen));
            } else if (!activityEighteen.equals("80")) {
                intent = new Intent(callback.app.getApplicationContext(), ChapterEighteenActivity.class);
                intent.putExtra("verseNumberFromPush", Integer.parseInt(activityEighteen));
            } else if (!activityLove.equals("80")) {
                // Topics come after all eighteen chapters, so a payload with both a chapter key
                // and a topic key always opens the chapter.
                intent = new Intent(callback.app.getApplicationContext(), LoveTopicActivity.class);
                intent.putExtra("verseNumberFromPush", Integer.parseInt(activityLove));
            } else if (!activityDeath.equals("80")) {
                intent = new Intent(callback.app.getApplicationContext(), DeathTopicActivity.class);
                intent.putExtra("verseNumberFromPush", Integer.parseInt(activityDeath));
            } else if (!activitySoul.equals("80")) {
                intent = new Intent(callback.app.getApplicationContext(), SoulTopicActivity.class);
                intent.putExtra("verseNumberFromPush", Integer.parseInt(activitySoul));
            } else if (!activitySelf.equals("80")) {
                intent = new Intent(callback.app.getApplicationContext(), SelfKnowledgeTopicActivity.class);
                intent.putExtra("verseNumberFromPush", Integer.parseInt(activitySelf));
            } else if (!activityLife.equals("80")) {
                intent = new Intent(callback.app.getApplicationContext(), LifeTopicActivity.class);
                intent.putExtra("verseNumberFromPush", Integer.parseInt(activityLife));
            } else if (!activityDesire.equals("80")) {
                intent = new Intent(callback.app.getApplicationContext(), DesireTopicActivity.class);
                intent.putExtra("verseNumberFromPush", Integer.parseInt(activityDesire));
            } else if (!activityKarma.equals("80")) {
                intent = new Intent(callback.app.getApplicationContext(), KarmaTopicActivity.class);
                intent.putExtra("verseNumberFromPush", Integer.parseInt(activityKarma));
            } else if (!activityHope.equals("80")) {
                intent = new Intent(callback.app.getApplicationContext(), HopeTopicActivity.class);
                intent.putExtra("verseNumberFromPush", Integer.parseInt(activityHope));
            }
        }
        // intent is still null here when the JSON is missing or holds none of the twenty-six keys;
        // then no activity is launched.
        if (intent != null) {
            // FLAG_ACTIVITY_NEW_TASK is required because the Intent is started from the
            // application object rather than an activity. FLAG_ACTIVITY_REORDER_TO_FRONT brings an
            // existing instance of the target activity forward instead of stacking a new one, and
            // that instance then gets this Intent through onNewIntent. setFlags replaces any flags
            // set earlier.
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NEW_TASK);
            // Launched from the application object, the same context used to build the Intent.
            callback.app.startActivity(intent);
        }
    }

    /**
     * The tapped notification's data; run reads only its payload's json.
     */
    public final NotificationOpenResult notification;

    /**
     * The result is stored as given; a null result makes run fail when it reaches
     * notification.payload, after the opened flag is already written.
     */
    public NotificationOpenTask(NotificationOpenResult notification) {
        this.notification = notification;
    }
}
