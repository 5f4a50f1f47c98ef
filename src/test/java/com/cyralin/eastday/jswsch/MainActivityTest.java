/*
 * Robolectric tests that drive the real main activity against a local TestServer. Each test queues
 * a JSON feed answer, starts the activity, waits with Loopers until rows show, then checks tabs,
 * list contents, started intents or finishing. The helpers build feed items whose topic is "T-"
 * plus the key and whose url lies under PAGES, find fragments by class, and read shown texts.
 * setUp empties the shared RunningActivityManager so that activities from earlier tests do not
 * change which screen counts as running.
 */
package com.cyralin.eastday.jswsch;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.cyralin.eastday.jswsch.Utils.RunningActivityManager;
import com.cyralin.eastday.jswsch.Utils.RunningActivityManagerUtil;
import com.cyralin.eastday.jswsch.Utils.StartActivityUtils;
import com.cyralin.eastday.jswsch.Utils.TmpExtendParamManager;
import com.cyralin.eastday.jswsch.activity.NewsDetailHardwareActivity;
import com.cyralin.eastday.jswsch.fragment.HotFragment;
import com.cyralin.eastday.jswsch.fragment.NewsFragment;
import com.cyralin.eastday.jswsch.fragment.SatelliteFrament;
import com.cyralin.eastday.jswsch.model.NewsEntity;
import com.cyralin.eastday.jswsch.model.TopNewsInfo;
import com.cyralin.eastday.jswsch.presenter.NewsDetailRedirectHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The app's shell: the main screen's tabs, the detail-screen openers and relaunch, the back gesture. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final String DETAIL = NewsDetailHardwareActivity.class.getName();
    /**
     * Every item's url and every url expectation below is built from this prefix.
     */
    private static final String PAGES = "http://127.0.0.1:1/pages/";

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        RunningActivityManager m = RunningActivityManager.getInstance();
        // The manager is a singleton, so activities from earlier tests would otherwise stay in it
        // and affect the isMainActivityActive checks.
        for (Activity a; (a = m.getCurrentRunningActivity()) != null; ) m.removeActivity(a); // other tests'
    }

    private static String item(String key, String extra) {
        // Example: item("a1", "") gives rowkey a1, topic T-a1, type toutiao and url PAGES +
        // "a1.html". extra goes inside the object after bigpic, adding keys or repeating ones such
        // as type.
        return "{\"rowkey\":\"" + key + "\",\"type\":\"toutiao\",\"topic\":\"T-" + key + "\",\"source\":\"S\",\"date\":"
                + "\"2024-05-01 10:00\",\"url\":\"" + PAGES + key + ".html\",\"preload\":0,\"bigpic\":\"0\"" + extra + "}";
    }

    private static void answerFeed(String... items) {
        // Wraps the items in the feed envelope answered for /news/feed.
        TestServer.answer("/news/feed", "{\"stat\":\"1\",\"data\":[" + String.join(",", items) + "],\"endkey\":\"e\"}");
    }

    private static <T> T fragment(MainActivity a, Class<T> c) {
        // Returns the first attached fragment of the class, or null.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (c.isInstance(f)) return c.cast(f);
        return null;
    }

    private static List<String> texts(View v) {
        List<String> texts = new ArrayList<>();
        Loopers.shownTexts(v, texts);
        return texts;
    }

    private static String url(Intent i) {
        // Detail intents carry the page as a serialized TopNewsInfo extra.
        return ((TopNewsInfo) i.getSerializableExtra("topNewsInfo")).getUrl();
    }

    @Test
    public void startShowsNewsTabFirstTabsSwitchAndRetapRefreshes() throws Exception {
        // Of five items only a1 and a2 are plain rows; the weather, live-show and ad items are
        // meant to be dropped.
        answerFeed(item("a1", ""), item("w", ",\"type\":\"weather_flag\""), item("live", ",\"isliveshow\":\"1\""),
                item("ad", ",\"isadv\":\"1\",\"bigpic\":\"1\""), item("a2", ""));
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity a = c.get();
        Fragment[] tabs = {fragment(a, NewsFragment.class), fragment(a, HotFragment.class),
                fragment(a, SatelliteFrament.class)};
        View decor = a.getWindow().getDecorView();
        assertTrue(RunningActivityManagerUtil.isMainActivityActive());
        // Starting the main screen opens nothing on top of it.
        assertNull(shadowOf(a).getNextStartedActivity());
        // told it is shown, the news tab loads by itself; kinds the list has no row for are left out
        assertTrue(Loopers.runUntil(() -> texts(decor).contains("T-a2"), 10000));
        List<String> shown = texts(decor);
        assertTrue(shown.contains("T-a1"));
        assertFalse(shown.contains("T-w") || shown.contains("T-live") || shown.contains("T-ad"));
        int[] ids = {R.id.tab_news, R.id.tab_tv, R.id.tab_satellite};
        // When k is 0 the loop checks the tab shown at start without a click; when k is 3 it
        // returns to news.
        int[] order = {0, 1, 2, 0}; // as started, then tapped in turn
        for (int k = 0; k < order.length; k++) {
            int t = order[k];
            if (k > 0) a.findViewById(ids[t]).performClick();
            Loopers.run(200);
            for (int i = 0; i < 3; i++) {
                // Exactly the tapped tab is visible and carries the user-visible hint; the others
                // are hidden and do not.
                assertEquals(i == t, tabs[i].isVisible());
                assertEquals(i == t, tabs[i].getUserVisibleHint());
            }
            // T-a1 shows only under the news tab, which proves the other tabs hide its list.
            assertEquals(t == 0, texts(decor).contains("T-a1"));
        }
        TestServer.takeRequest("/none"); // drains the requests so far
        a.findViewById(R.id.tab_news).performClick(); // the shown tab again: it refreshes
        // Polls until a feed request arrives, and since the earlier requests were drained, that
        // request is the retap's refresh.
        assertTrue(Loopers.runUntil(() -> TestServer.takeRequest("/news/feed") != null, 10000));

        // Destroying the main screen must take it off the running list.
        c.pause().stop().destroy();
        assertFalse(RunningActivityManagerUtil.isMainActivityActive());
    }

    @Test
    public void loadMoreMovesPinnedItemsToTopOnce() throws Exception {
        // Twenty rows keep the end out of view, so load-more waits until the list is moved down
        // below.
        String[] page = new String[20]; // longer than the screen
        // Expected order: the two pinned items first, then the twenty first-page rows, then m; the
        // weather item is absent.
        List<String> expected = new ArrayList<>(Arrays.asList("T-s1", "T-s2"));
        for (int i = 0; i < page.length; i++) {
            page[i] = item("p" + i, "");
            expected.add("T-p" + i);
        }
        expected.add("T-m");
        answerFeed(page);
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        ListView list = fragment(c.get(), NewsFragment.class).getView().findViewById(R.id.listView);
        // getCount includes header and footer rows, so this holds once the first page is in.
        assertTrue(Loopers.runUntil(() -> list.getCount() > 20, 10000));
        // the next page starts with two pinned items: they go to the top, and only there
        answerFeed(item("s1", ",\"suptop\":\"1001\""), item("s2", ",\"suptop\":\"1001\""), item("m", ""),
                item("w", ",\"type\":\"weather_flag\""));
        list.setSelection(20); // the end shows: loads more
        // Twenty-two positions from the first page plus at least one row from the second.
        assertTrue(Loopers.runUntil(() -> list.getCount() > 23, 10000));
        List<String> topics = new ArrayList<>();
        // Adapter entries that are not NewsEntity, such as header and footer entries, are skipped.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object o = list.getAdapter().getItem(i);
            if (o instanceof NewsEntity) topics.add(((NewsEntity) o).getTopic());
        }
        // Only the first 23 topics are compared, so m following directly after the first page
        // shows the pinned items were not also kept at their place in the page.
        assertEquals(expected, topics.subList(0, 23)); // (a later page may follow)
        assertFalse(topics.contains("T-w"));
        c.pause().stop().destroy();
    }

    @Test
    public void h5OpenerAndRelaunchOpenTheDetailScreen() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity a = c.get();
        TopNewsInfo info = new TopNewsInfo();
        info.setUrl(PAGES + "h.html");
        // main screen alive: it opens the main screen with the detail screen on top
        StartActivityUtils.enterToNewsDetailActivityFromH5(a, info, null, false);
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(DETAIL, detail.getComponent().getClassName());
        assertEquals("h5ToApp", detail.getStringExtra("from"));
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        StartActivityUtils.enterToNewsDetailActivityFromH5(a, info, null, false, 9); // no such type
        assertNull(shadowOf(a).getNextStartedActivity());
        StartActivityUtils.startWebViewActivity(a, PAGES + "w.html", "k1", "v1");
        assertEquals(PAGES + "w.html", url(shadowOf(a).getNextStartedActivity()));
        // startWebViewActivity also stores the extra key and value in TmpExtendParamManager.
        assertEquals("v1", TmpExtendParamManager.getInstance(a).getTmpExtendParam("k1"));
        c.pause().stop().destroy();

        // main screen gone: the app is relaunched with IntentTag and the bundle, and opens the detail screen
        StartActivityUtils.enterToNewsDetailActivityFromH5(app, info, null, false);
        Intent relaunch = shadowOf(app).getNextStartedActivity();
        // IntentTag 1 marks the relaunch. A fresh main activity started with this intent must then
        // open the detail screen for the same page.
        assertEquals(1, relaunch.getIntExtra("IntentTag", 0));
        ActivityController<MainActivity> c2 = Robolectric.buildActivity(MainActivity.class, relaunch).setup();
        detail = shadowOf(c2.get()).getNextStartedActivity();
        assertEquals(DETAIL, detail.getComponent().getClassName());
        assertEquals(PAGES + "h.html", url(detail));
        c2.pause().stop().destroy();
    }

    @Test
    public void listTapOpensDetailForTopicGalleryEastAndVideoRows() throws Exception {
        answerFeed(item("topic", ",\"issptopic\":1"), item("gallery", ",\"istuji\":1"), item("east", ",\"east\":1"),
                item("video", ",\"videonews\":\"1\",\"preload\":1"));
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity a = c.get();
        ListView list = fragment(a, NewsFragment.class).getView().findViewById(R.id.listView);
        assertTrue(Loopers.runUntil(() -> texts(list).contains("T-video"), 10000));
        for (String key : new String[]{"topic", "gallery", "east", "video"}) {
            View row = null;
            for (int i = 0; i < list.getChildCount(); i++) {
                if (texts(list.getChildAt(i)).contains("T-" + key)) row = list.getChildAt(i);
            }
            // The lambda below can only capture effectively final locals, hence the copy of row
            // and the one-element array for the result.
            View tap = row;
            Intent[] next = new Intent[1];
            // a tap within a second of the one before is dropped: tap until one is taken
            assertTrue(key, Loopers.runUntil(() -> {
                tap.performClick();
                return (next[0] = shadowOf(a).getNextStartedActivity()) != null;
            }, 3000));
            assertEquals(DETAIL, next[0].getComponent().getClassName());
            // Each kind of row opens the plain detail screen with its own url and toutiao as the
            // source.
            assertEquals(PAGES + key + ".html", url(next[0]));
            assertEquals("toutiao", next[0].getStringExtra("from"));
        }
        c.pause().stop().destroy();
    }

    /**
     * Sends DOWN, two MOVEs and UP, 20 ms apart at y 300. x goes 160, 160 + dx/2, 160 + dx, 160 +
     * dx, so with dx 200 that is 160, 260, 360, 360.
     */
    private static boolean swipe(Activity a, float dx) {
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 4; i++) {
            a.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, actions[i], 160 + dx * Math.min(i, 2) / 2, 300, 0));
        }
        // The swipe counts as going back when it leaves the activity finishing.
        return a.isFinishing();
    }

    @Test
    public void rightSwipeGoesBackWhenTheBackGestureIsOn() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        Intent intent = new Intent(main.get(), NewsDetailHardwareActivity.class).putExtras(
                NewsDetailRedirectHelper.packageBundle(main.get(), PAGES + "g.html", "toutiao", "toutiao", 0));
        ActivityController<NewsDetailHardwareActivity> d =
                Robolectric.buildActivity(NewsDetailHardwareActivity.class, intent).setup();
        assertFalse(swipe(main.get(), 200)); // the main screen has no back gesture
        // A left swipe does not close the detail screen; the right swipe below does.
        assertFalse(swipe(d.get(), -200));
        assertTrue(swipe(d.get(), 200));
        d.pause().stop().destroy();
        main.pause().stop().destroy();
    }
}
