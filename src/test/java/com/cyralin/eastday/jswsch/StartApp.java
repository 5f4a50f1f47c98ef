package com.cyralin.eastday.jswsch;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app as its host would: builds MainActivity, lets the loopers and the background work
 * run for a bounded time (-Dstart.seconds, default 15), prints the texts on the screen and writes
 * target/screen.png. Not part of the default test run: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Loopers.run(Long.getLong("start.seconds", 15) * 1000);
        View decor = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        Loopers.shownTexts(decor, texts);
        System.out.println("==== screen texts ====");
        for (String text : texts) {
            System.out.println(text);
        }
        Loopers.writePng(decor, "target/screen.png");
        System.out.println("==== wrote target/screen.png ====");
    }
}
