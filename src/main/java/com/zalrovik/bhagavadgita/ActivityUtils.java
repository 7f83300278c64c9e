/*
 * Keeps a static reference to the activity now resumed, using the lifecycle callbacks, so static
 * helpers can finish it or its whole affinity group without being handed an activity. The
 * reference is set on resume and cleared on that activity's own pause.
 */
package com.zalrovik.bhagavadgita;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * The back and exit steps of the screens. A screen's onBackPressed calls one of these first, in
 * place of the inherited back handling: the shown screen is finished, so the user returns to the
 * screen below it (MainActivity, or the chapter lists); exitApp leaves the app. The application
 * registers this class for the activity callbacks, so the screen in front is known here.
 */
public class ActivityUtils implements Application.ActivityLifecycleCallbacks {

    /** The screen in front, or null when none is resumed. */
    public static Activity currentActivity;

    /** Leaves the app: finishes the main screen and every screen below it. */
    public static void exitApp() {
        if (currentActivity != null)
            currentActivity.finishAffinity();
    }

    /** Finishes the screen in front, as the inherited back handling does. */
    public static void handleBackPress() {
        if (currentActivity != null)
            currentActivity.finish();
    }

    /**
     * These three names all do exactly what handleBackPress does.
     */
    public static void handleBackPressed() {
        handleBackPress();
    }

    public static void onBackNavigation() {
        handleBackPress();
    }

    public static void onActivityBack() {
        handleBackPress();
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // The identity check means a pause only clears the reference if it still points at the
        // pausing activity, so it never wipes out a screen that resumed in the meantime.
        if (currentActivity == activity)
            currentActivity = null;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
