/*
 * Lets Robolectric tests wait on real background work. runUntil alternates between advancing the
 * paused main looper by 50 ms and sleeping 50 ms of real time, so posted main-thread callbacks and
 * other threads' work both move on, and it checks a condition in between. shownTexts walks a view
 * tree depth-first and collects the trimmed, non-blank texts of shown TextViews. writePng renders
 * a view to a file for inspection.
 */
package com.cyralin.eastday.jswsch;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helpers: runs the main looper while the app's background threads work, and reads the screen.
 */
public final class Loopers {

    private Loopers() {
    }

    /** Runs the main looper, its clock kept with the wall clock, until the condition holds or the time is up. */
    public static boolean runUntil(Callable<Boolean> condition, long timeoutMs) throws Exception {
        long end = System.currentTimeMillis() + timeoutMs;
        // The condition is checked after the looper runs, so work posted just before the call can
        // already satisfy it. A null condition runs until the time is up and returns false.
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition != null && condition.call()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    /** Runs the main looper for the given time. */
    public static void run(long ms) throws Exception {
        runUntil(null, ms);
    }

    /** Collects the texts of the shown TextViews under the view. */
    public static void shownTexts(View view, List<String> texts) {
        // isShown also checks ancestors, so a hidden parent skips its whole subtree.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                shownTexts(group.getChildAt(i), texts);
            }
        }
    }

    /** Draws the view into a PNG file. */
    public static void writePng(View view, String path) throws IOException {
        // The bitmap is at least 1 px each way, because a view not yet laid out has a width or
        // height of 0, which createBitmap rejects.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
