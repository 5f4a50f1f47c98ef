/*
 * Drives the detail screen through the real feed. Each test serves a feed and pages from
 * TestServer, starts MainActivity and taps a row to get the intent it fires. It then starts
 * NewsDetailHardwareActivity with that intent under Robolectric. Every activity built through
 * start is kept in started, so tearDown can pause, stop and destroy them in start order. Helpers
 * find the first WebView in a view tree and read what its shadow was last told to load. This lets
 * the tests check the page URL for preload 0 items and the filled template for preload 1 items.
 */
package com.cyralin.eastday.jswsch;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;

import com.cyralin.eastday.jswsch.Utils.CacheUtils;
import com.cyralin.eastday.jswsch.activity.NewsDetailHardwareActivity;
import com.cyralin.eastday.jswsch.model.TopNewsInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** J6-J8: the detail screen opened by a tap on a feed row; its error view, closing, links and ad banner. */
@RunWith(RobolectricTestRunner.class)
public class NewsDetailTest {
    /**
     * Every controller built by start goes here, including the feed screen and each detail screen
     * opened from it, so tearDown can take all of them down.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();
    private MainActivity main;
    private ListView feed;

    @Before
    public void setUp() throws Exception {
        // The cloud key answer is set before any screen starts, so a key request made while
        // starting finds an answer.
        TestServer.start();
        TestServer.answer("/news/cloudkey", "key");
    }

    @After
    public void tearDown() {
        // Controllers are taken down in the order they were started, so the feed screen goes
        // before the detail screens opened from it.
        for (ActivityController<?> c : started) {
            c.pause().stop().destroy();
        }
    }

    /**
     * Builds one feed item as JSON text; kind is appended raw just before the closing brace, so it
     * must be empty or start with a comma. For example, item("d1", 1, "") gives rowkey d1, url
     * NEWS_PAGE_URL/d1.html and preload 1.
     */
    private static String item(String key, int preload, String kind) {
        return "{\"rowkey\":\"" + key + "\",\"type\":\"toutiao\",\"topic\":\"T\",\"url\":\"" + Constants.NEWS_PAGE_URL
                + "/" + key + ".html\",\"preload\":" + preload + kind + "}";
    }

    /** Serves the news page of the item: title HEAD-key, text BODY-key. */
    private static void servePage(String key) {
        // Title and text sit in separate divs with id title and id content, and the preload 1
        // tests look for both inside the template the screen fills.
        TestServer.answer("/pages/" + key + ".html", "<div id=\"title\"><h1 class=\"title\">HEAD-" + key
                + "</h1></div><div id=\"content\"><p>BODY-" + key + "</p></div>");
    }

    /** Starts the app with these items in its feed; waits for the rows. */
    private void startFeed(String... items) throws Exception {
        // String.join with a comma keeps the items a valid JSON array, and no items gives an empty
        // array inside the stat 1 envelope.
        TestServer.answer("/news/feed", "{\"stat\":\"1\",\"data\":[" + String.join(",", items) + "],\"endkey\":\"e\"}");
        main = start(MainActivity.class, null);
        feed = (ListView) main.findViewById(R.id.listView);
        // The count includes header and footer views, so the wait is for both plus one row per
        // item; with one header, one footer and six items it waits for 8.
        assertTrue(Loopers.runUntil(() -> feed.getCount() >= feed.getHeaderViewsCount() + feed.getFooterViewsCount()
                + items.length, 10000));
    }

    /** Taps the row, again while taps come too quickly; returns the intent it starts. */
    private Intent tapRow(int pos) throws Exception {
        // Adapter positions count the header views, so feed position pos is shifted past them
        // before scrolling.
        int at = pos + feed.getHeaderViewsCount();
        feed.setSelection(at);
        // setSelection takes effect on a later layout pass, so the test waits until the row is in
        // the visible range before reading its child view.
        assertTrue(Loopers.runUntil(() -> feed.getFirstVisiblePosition() <= at && at <= feed.getLastVisiblePosition(), 2000));
        // getChildAt is indexed from the first visible row, not from the start of the adapter.
        View row = feed.getChildAt(at - feed.getFirstVisiblePosition());
        // The click is repeated until a start is seen, because the feed may ignore taps that come
        // too quickly after one another; peek leaves the intent queued so that it is taken only
        // once below.
        assertTrue(Loopers.runUntil(() -> {
            row.performClick();
            return shadowOf(main).peekNextStartedActivity() != null;
        }, 3000));
        return shadowOf(main).getNextStartedActivity();
    }

    private <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setup runs create, start and resume and makes the window visible, so the views are
        // measured and laid out before the test reads them.
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        started.add(c);
        return c.get();
    }

    private NewsDetailHardwareActivity open(Intent intent) {
        // Fails at once if the tap started a different screen, rather than building the wrong
        // activity.
        assertEquals(NewsDetailHardwareActivity.class.getName(), intent.getComponent().getClassName());
        return start(NewsDetailHardwareActivity.class, intent);
    }

    private static String url(Intent intent) {
        // The feed passes the tapped item as a serializable TopNewsInfo under topNewsInfo, and its
        // url is what the tests compare.
        return ((TopNewsInfo) intent.getSerializableExtra("topNewsInfo")).getUrl();
    }

    private static WebView web(View v) {
        // Depth-first search: it returns v itself if v is a WebView, otherwise the first WebView
        // found among its children in order, or null when there is none; the loop ends as soon as
        // w is set.
        WebView w = v instanceof WebView ? (WebView) v : null;
        for (int i = 0; w == null && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            w = web(((ViewGroup) v).getChildAt(i));
        }
        return w;
    }

    /** The data the native page's WebView (in the list's first row) loads. */
    private static String loadedData(Activity a) throws Exception {
        // The one-slot array lets the lambda store the WebView it finds, since a lambda can only
        // capture effectively final locals.
        WebView[] w = new WebView[1];
        // Both the WebView and its first loadDataWithBaseURL call can come after the activity has
        // started, so the search is repeated until the data is seen.
        assertTrue(Loopers.runUntil(() -> (w[0] = web(a.findViewById(R.id.listView))) != null
                && shadowOf(w[0]).getLastLoadDataWithBaseURL() != null, 8000));
        return shadowOf(w[0]).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void everyRowKindOpensDetail_preload0LoadsUrl_preload1FillsTemplate() throws Exception {
        // img leaves its image array open so each kind closes it with as many entries as it needs,
        // and video ends with the bigpic key so the value appended next picks a big or a small
        // video.
        String img = ",\"miniimg\":[{\"src\":\"x\"}", video = ",\"videonews\":\"1\",\"lbimg\":[{}],\"bigpic\":";
        // no image, one image, three images, big image, big video, small video; preload 0 and 1 in turn
        String[] kinds = {"", img + "]", img + ",{},{}]", ",\"bigpic\":\"1\",\"lbimg\":[{}]", video + "\"1\"", video + "\"0\""};
        String[] items = new String[kinds.length];
        for (int i = 0; i < kinds.length; i++) {
            // i % 2 alternates preload: d0, d2 and d4 get 0, and d1, d3 and d5 get 1.
            items[i] = item("d" + i, i % 2, kinds[i]);
        }
        // Only d1's page is served, since only the first two intents are opened below and only d1
        // is a preload 1 item among them.
        servePage("d1");
        startFeed(items);
        List<Intent> intents = new ArrayList<>();
        for (int i = 0; i < kinds.length; i++) {
            intents.add(tapRow(i));
            assertEquals(Constants.NEWS_PAGE_URL + "/d" + i + ".html", url(intents.get(i)));
        }
        // d0 has preload 0, so the screen loads the page URL itself in the original WebView and
        // hides the native part.
        Activity original = open(intents.get(0));
        String loaded = shadowOf(web(original.findViewById(R.id.originalWebcontent))).getLastLoadedUrl();
        // The loaded URL must be the page URL followed by a query string; the message argument
        // shows the actual URL when the check fails.
        assertTrue(loaded, loaded.startsWith(Constants.NEWS_PAGE_URL + "/d0.html?"));
        assertEquals(View.GONE, original.findViewById(R.id.nativecontent).getVisibility());

        // d1 has preload 1, so the screen fetches the page itself and loads a template filled with
        // its title and text into the native list's WebView.
        Activity nativ = open(intents.get(1));
        String data = loadedData(nativ);
        assertTrue(data, data.contains("<h1 class=\"title\">HEAD-d1</h1>") && data.contains("<p>BODY-d1</p>"));
        assertTrue(data.contains("static_day.css"));
        assertEquals(View.GONE, nativ.findViewById(R.id.originalWebcontent).getVisibility());
    }

    @Test
    public void pageWithoutContentElementShowsItsBodyInTheTemplate() throws Exception {
        // The page has no content div, so the text can reach the template only through the page
        // body.
        TestServer.answer("/pages/dn.html", "<div id=\"title\"><h1 class=\"title\">HEAD-dn</h1></div><p>BODY-dn</p>");
        startFeed(item("dn", 1, ""));
        String data = loadedData(open(tapRow(0)));
        assertTrue(data, data.contains("<h1 class=\"title\">HEAD-dn</h1>") && data.contains("<p>BODY-dn</p>"));
    }

    @Test
    public void failedPageShowsErrorView_tapLoadsAgain() throws Exception {
        startFeed(item("de", 1, ""));
        Intent intent = tapRow(0);
        // Taken before the activity starts, so the closing time check covers everything from
        // opening to the reload.
        long opened = SystemClock.uptimeMillis();
        Activity a = open(intent);
        View error = a.findViewById(R.id.ll_fail_laoding);
        // No page is served for de yet, so the fetch fails; the error view must appear and the
        // loading view must be hidden.
        assertTrue(Loopers.runUntil(() -> error.getVisibility() == View.VISIBLE, 8000));
        assertEquals(View.GONE, a.findViewById(R.id.iv_nativeLoading).getVisibility());
        // The page is served only now, so a successful load can come only from the reload started
        // by the tap.
        servePage("de");
        error.performClick();
        assertTrue(loadedData(a).contains("BODY-de"));
        assertEquals(View.GONE, error.getVisibility());
        // Loaded by the tap, before the screen's own 5 s reload timer.
        assertTrue(SystemClock.uptimeMillis() - opened < 5000);
    }

    @Test
    public void newsLinkOpensThatLink_outsideLinkLoadsInPlace_backWalksItThenCloses() throws Exception {
        startFeed(item("dl", 0, ""));
        NewsDetailHardwareActivity a = open(tapRow(0));
        WebView wv = web(a.findViewById(R.id.originalWebcontent));
        // The WebViewClient is taken from the shadow so the test can hand it URLs directly, as a
        // link tap inside the page would.
        WebViewClient client = shadowOf(wv).getWebViewClient();
        String news = Constants.NEWS_PAGE_URL + "/other.html";
        // A URL under NEWS_PAGE_URL must be taken over by the client and open a new detail screen
        // with that URL; the call is repeated until that start is seen.
        assertTrue(Loopers.runUntil(() -> client.shouldOverrideUrlLoading(wv, news)
                && shadowOf(a).peekNextStartedActivity() != null, 3000));
        assertEquals(news, url(shadowOf(a).getNextStartedActivity()));
        // Nothing listens on port 1 of the loopback address, so no page arrives; the test checks
        // only that the client loads the URL in the same WebView.
        String outside = "http://127.0.0.1:1/elsewhere.html";
        client.shouldOverrideUrlLoading(wv, outside);
        assertEquals(outside, shadowOf(wv).getLastLoadedUrl());

        // Two history entries give the WebView something to go back to, so the first back press
        // walks history instead of closing.
        shadowOf(wv).pushEntryToHistory(news);
        shadowOf(wv).pushEntryToHistory(outside);
        // With history present, back must call goBack once and keep the screen open.
        a.onBackPressed();
        assertFalse(a.isFinishing());
        assertEquals(1, shadowOf(wv).getGoBackInvocations());
        // The title bar's back button closes the screen even while history remains.
        a.findViewById(R.id.detail_title_back).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void noImageModeTapOnImageOutsideFiguresKeepsScreen_tapOnListedImageShowsIt() throws Exception {
        // The image_mode flag is stored before the app starts, so the screens started below see
        // it.
        CacheUtils.putBoolean(RuntimeEnvironment.getApplication(), "image_mode", true);
        startFeed(item("dg", 0, ""));
        NewsDetailHardwareActivity a = open(tapRow(0));
        WebView wv = web(a.findViewById(R.id.originalWebcontent));
        // The page script reaches the app through the object added under the name NewsDetail; the
        // test calls its methods by reflection, as the script would.
        Object bridge = shadowOf(wv).getJavascriptInterface("NewsDetail");
        // Registers a single image, so index 0 is in the list and index 1 is outside it.
        bridge(bridge, "getImageInfo", "alt#_#http://127.0.0.1:1/p.png#_#10#_#10@_@");
        // Index 1 is past the one listed image, so the screen must stay open.
        bridge(bridge, "showImageGallery", "1");
        Loopers.run(200);
        assertFalse(a.isFinishing());
        // Index 0 is the listed image; in this mode the screen answers by calling the page's
        // replace function with that index through a javascript URL.
        bridge(bridge, "showImageGallery", "0");
        Loopers.run(200);
        assertEquals("javascript:replace('0')", shadowOf(wv).getLastLoadedUrl());
    }

    private static void bridge(Object bridge, String method, String arg) throws Exception {
        // getDeclaredMethod looks only at the bridge's own class, and setAccessible allows the
        // call even when the method is not public; the method must take exactly one String.
        Method m = bridge.getClass().getDeclaredMethod(method, String.class);
        m.setAccessible(true);
        m.invoke(bridge, arg);
    }

    @Test
    public void adErrorAnswerLeavesBannerHiddenWithoutCrash() throws Exception {
        List<Throwable> uncaught = new ArrayList<>();
        // The default handler is replaced so that a crash on any thread is recorded instead of
        // ending the run; finally puts the old handler back for later tests.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> uncaught.add(e));
        try {
            // The ad list answers 500 with an HTML body, so the answer cannot be read as the JSON
            // ad list.
            TestServer.answer("/ad/list", new MockResponse().setResponseCode(500).setBody("<html>busy</html>"));
            startFeed(item("dz", 0, ""));
            Activity a = open(tapRow(0));
            // Confirms that the screen really asked for ads, so the hidden banner follows from the
            // failed answer rather than from a missing request.
            assertNotNull(TestServer.takeRequest("/ad/list"));
            // Gives the failed answer time to be handled by its callback before crashes and the
            // banner are checked.
            Loopers.run(2500);
            assertEquals(uncaught.toString(), 0, uncaught.size());
            assertEquals(View.GONE, a.findViewById(R.id.ll_ad).getVisibility());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    @Test
    public void pullDownClosesNativePage() throws Exception {
        servePage("dp");
        startFeed(item("dp", 1, ""));
        Activity a = open(tapRow(0));
        // Waits until the native template has loaded, so the gesture acts on a ready page.
        loadedData(a);
        // The finger goes down at y 200 and moves down in steps of 20 to y 800, a 600 pixel drag
        // with no sideways motion; the screen must stay open through the moves.
        a.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 200, 0));
        for (int y = 220; y <= 800; y += 20) {
            a.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        assertFalse(a.isFinishing());
        // Only the release ends the gesture and closes the screen.
        a.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100, 800, 0));
        assertTrue(a.isFinishing());
    }

    @Test
    public void adBannerShowsServedAdsAndTurns_buttonDownloadsApkOrOpensInstalledApp() throws Exception {
        // Three ads give the banner three pages to turn through.
        TestServer.answer("/ad/list", "{\"data\":[{\"topic\":\"AD-1\"},{\"topic\":\"AD-2\"},{\"topic\":\"AD-3\"}]}");
        startFeed(item("da", 0, ""));
        Activity a = open(tapRow(0));
        ViewGroup banner = (ViewGroup) a.findViewById(R.id.banner_view);
        // The banner builds one child per served ad.
        assertTrue(Loopers.runUntil(() -> banner.getChildCount() == 3, 6000));
        assertTrue(a.findViewById(R.id.ll_ad).isShown() && banner.getChildAt(0).isShown());
        // The banner turns by itself: child 1 must show within 3 s with child 0 hidden, and child
        // 2 must follow.
        assertTrue(Loopers.runUntil(() -> banner.getChildAt(1).isShown(), 3000));
        assertFalse(banner.getChildAt(0).isShown());
        List<String> texts = new ArrayList<>();
        // Collects the texts of the banner views that are shown at this moment.
        Loopers.shownTexts(banner, texts);
        assertTrue(texts.toString(), texts.contains("AD-1") && !texts.contains("AD-2"));
        assertTrue(Loopers.runUntil(() -> banner.getChildAt(2).isShown(), 3000));

        // The button is taken from the second child; every ad child has a button with the same id.
        View button = banner.getChildAt(1).findViewById(R.id.btn_ad_download);
        button.performClick();
        // No app with that package is installed yet, so the first tap must queue exactly one
        // DownloadManager request for APK_URL.
        DownloadManager dm = a.getSystemService(DownloadManager.class);
        assertEquals(1, shadowOf(dm).getRequestCount());
        assertEquals(Constants.APK_URL, shadowOf(shadowOf(dm).getRequest(0)).getUri().toString());
        // Once the package is installed, the same tap must launch that app instead, and the
        // download count must stay at 1.
        PackageInfo app = new PackageInfo();
        app.packageName = "cn.com.jschina.toutiao";
        shadowOf(a.getPackageManager()).installPackage(app);
        button.performClick();
        assertEquals(app.packageName, shadowOf(a).getNextStartedActivity().getComponent().getPackageName());
        assertEquals(1, shadowOf(dm).getRequestCount());
    }
}
