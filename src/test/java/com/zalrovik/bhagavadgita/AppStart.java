/*
 * Starts the main screen under Robolectric with native graphics, lets the main looper's queued
 * work run, and then uses the window's root view twice. printText walks the tree depth first and
 * prints what the screen shows. The same root is then drawn into a bitmap that is written out as a
 * PNG. The order matters: the screen is set up, the looper is idled, and only then are the views
 * read and drawn.
 */
package com.zalrovik.bhagavadgita;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start command: starts the app (MainActivity) under Robolectric, prints the text it
 * shows and saves a screenshot to target/screenshot.png. Named outside surefire's test patterns.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // setup() drives the activity through create, start and resume, so the decor view is laid
        // out and has a size; Bitmap.createBitmap throws if the width or height is zero.
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs work already posted to the main looper, so text set by posted tasks is in place
        // before it is printed.
        ShadowLooper.idleMainLooper();
        View root = activity.getWindow().getDecorView();
        printText(root);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Creates the output folder if it is missing, since FileOutputStream fails on a missing
        // directory; if the folder already exists, mkdirs returns false and that result is
        // ignored.
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
            // PNG is lossless, so the quality argument of 100 has no effect here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Prints the text of every shown TextView, in the order of the view tree. */
    static void printText(View view) {
        // A view that is INVISIBLE or GONE ends the walk for its whole subtree, so text inside a
        // hidden container is never printed.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println(((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                printText(((ViewGroup) view).getChildAt(i));
    }
}
