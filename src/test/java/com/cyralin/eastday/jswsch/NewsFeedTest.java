/*
 * Checks the news tab's feed list. Each test sets the feed answer on TestServer, starts
 * MainActivity through start and finds the XListView in the visible fragment. rows reads the
 * adapter between its header and footer, and topics and cached turn those rows into short strings,
 * so a whole list state is checked in one assertion. The app controller is shared: start takes
 * down the previous app before building a new one, which lets a test restart the app to see what
 * its cache shows. sent takes the next recorded feed request so its paging parameters can be
 * checked.
 */
package com.cyralin.eastday.jswsch;

import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;

import com.cyralin.eastday.jswsch.model.NewsEntity;
import com.cyralin.eastday.jswsch.presenter.retrofit.PreLoadingManager;
import com.cyralin.eastday.jswsch.xlistview.XListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.*;

/** The news tab's feed (J2-J5, J9), from MainActivity's start. */
@RunWith(RobolectricTestRunner.class)
public class NewsFeedTest {

    /**
     * The feed path on TestServer, used both to set answers and to take recorded requests.
     */
    private static final String FEED = "/news/feed";
    private ActivityController<MainActivity> app;
    private XListView list;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        TestServer.takeRequest("/none"); // drops earlier tests' requests
    }

    @After
    public void tearDown() {
        app.pause().stop().destroy();
    }

    private void start() {
        // A test that restarts the app takes the old one down first, so only one MainActivity runs
        // at a time and the next start reads what the last one cached.
        if (app != null) {
            tearDown();
        }
        app = Robolectric.buildActivity(MainActivity.class).setup();
        // All tab fragments are in the manager, but only the visible one holding a listView is
        // used, so the news tab must be the one shown at start.
        for (Fragment f : app.get().getSupportFragmentManager().getFragments()) {
            if (f.isVisible() && f.getView().findViewById(R.id.listView) != null) {
                list = (XListView) f.getView().findViewById(R.id.listView);
            }
        }
    }

    private static String item(String key, int preload, String extra) { // a NewsEntity
        // The url is BASE_URL plus pages/key.html, the same paths the preload test serves; extra
        // is appended raw before the closing brace.
        return "{\"rowkey\":\"" + key + "\",\"topic\":\"T-" + key + "\",\"date\":\"2024-05-01 10:00\",\"url\":\""
                + Constants.BASE_URL + "pages/" + key + ".html\",\"preload\":" + preload + extra + "}";
    }

    /** Items prefix+from .. prefix+(to-1), newest first; odd ones preload 1. */
    private static String feed(String prefix, int from, int to) {
        // For example, feed("k", 10, 13) gives items k10, k11 and k12 with preload 0, 1 and 0,
        // newkey k10 and endkey k12.
        List<String> items = new ArrayList<>();
        for (int i = from; i < to; i++) {
            items.add(item(prefix + i, i % 2, ""));
        }
        return feed(prefix + from, prefix + (to - 1), items.toArray(new String[0]));
    }

    private static String feed(String newkey, String endkey, String... items) {
        // Arrays.toString joins the items with a comma and a space inside brackets, which is still
        // a valid JSON array.
        return "{\"stat\":\"1\",\"data\":" + Arrays.toString(items) + ",\"endkey\":\"" + endkey
                + "\",\"newkey\":\"" + newkey + "\"}";
    }

    private List<NewsEntity> rows() {
        List<NewsEntity> rows = new ArrayList<>();
        // Adapter index 0 is the header and the last index is the footer; the rows are everything
        // between them.
        for (int i = 1; i < list.getAdapter().getCount() - 1; i++) { // header and footer left out
            rows.add((NewsEntity) list.getAdapter().getItem(i));
        }
        return rows;
    }

    private String topics() {
        StringBuilder sb = new StringBuilder();
        for (NewsEntity row : rows()) {
            // A row without a url is the divider and shows as div; other rows show their topic and
            // index, as in T-k8#-1.
            sb.append(row.getUrl() == null ? " div" : " " + row.getTopic() + "#" + row.getIndex());
        }
        return sb.toString().trim();
    }

    /** 1 for each row whose page PreLoadingManager holds. */
    private String cached() {
        String cached = "";
        for (NewsEntity row : rows()) {
            // Builds one digit per row, 1 when PreLoadingManager holds that row's page, so 0101
            // means the second and fourth rows are preloaded.
            cached += PreLoadingManager.getInstance(app.get()).getHtmldata(row) != null ? 1 : 0;
        }
        return cached;
    }

    private static String shown(View view) {
        List<String> texts = new ArrayList<>();
        Loopers.shownTexts(view, texts);
        return texts.toString();
    }

    private boolean waitRows(int n) throws Exception {
        // Waits up to 10 s for at least n rows; more rows also pass.
        return Loopers.runUntil(() -> rows().size() >= n, 10000);
    }

    private boolean waitShown(View view, String text) throws Exception {
        return Loopers.runUntil(() -> shown(view).contains(text), 10000);
    }

    private HttpUrl sent() throws Exception {
        // Fails the test when no feed request was recorded, so every call to sent also checks that
        // the app really asked.
        RecordedRequest request = TestServer.takeRequest(FEED);
        assertNotNull("a feed request", request);
        return request.getRequestUrl();
    }

    /** Pulls the list down by hand, once its header has closed, and lets go. */
    private void pull() throws Exception {
        // A pull starts only after any earlier refresh header has closed; otherwise the gesture
        // would begin on an open header.
        assertTrue(Loopers.runUntil(() -> list.getHeadVisibleHeight() == 0, 3000));
        // Fourteen events from y 5 to y 655 in steps of 50: down at the first, up at the last and
        // moves between, a 650 pixel pull.
        for (int y = 0; y <= 650; y += 50) {
            int action = y == 0 ? MotionEvent.ACTION_DOWN : y == 650 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            list.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 100, y + 5, 0));
        }
    }

    private View loadingView() {
        // The loading view is a sibling of the list in its parent, so it is looked up from the
        // parent.
        return ((View) list.getParent()).findViewById(R.id.loadingView);
    }

    @Test
    public void emptyFeedRefreshesByItselfAndShowsEveryRowKind() throws Exception {
        String img = "{\"src\":\"x.png\"}";
        // Six items of the kinds listed below, with newkey a and endkey f.
        TestServer.answer(FEED, feed("a", "f", item("a", 0, ""), item("b", 0, ",\"miniimg\":[" + img + "]"),
                item("c", 0, ",\"miniimg\":[" + img + "," + img + "," + img + "]"),
                item("d", 0, ",\"bigpic\":\"1\",\"lbimg\":[" + img + "]"),
                item("e", 0, ",\"bigpic\":\"1\",\"videonews\":\"1\",\"lbimg\":[" + img + "]"),
                item("f", 0, ",\"videonews\":\"1\",\"lbimg\":[" + img + "]")));
        start();
        assertTrue(waitRows(6));
        assertFalse(loadingView().isShown());
        HttpUrl sent = sent();
        // The first refresh asks for page 1 and sends no start key.
        assertEquals("1", sent.queryParameter("pgnum"));
        assertNull(sent.queryParameter("startkey"));
        String kinds = "";
        // Each row is scrolled into view and its topic must be shown, so every view type is really
        // inflated and bound.
        for (int i = 1; i <= 6; i++) {
            kinds += list.getAdapter().getItemViewType(i) + " ";
            list.setSelection(i);
            assertTrue(waitShown(list, rows().get(i - 1).getTopic()));
        }
        // no image, one image, three images, big image, big video, small video
        assertEquals("0 1 2 3 7 10 ", kinds);
    }

    @Test
    public void cacheShowsTheLatest20AtOnceAtTheNextStart() throws Exception {
        // 22 items, k10 to k31, which is more than the 20 the cache keeps.
        TestServer.answer(FEED, feed("k", 10, 32));
        start();
        assertTrue(waitRows(22));
        sent();
        // The next start would get a 500, so the rows it shows must come from the cache.
        TestServer.answer(FEED, new MockResponse().setResponseCode(500));
        start();
        assertTrue(Loopers.runUntil(() -> rows().size() > 0, 3000));
        Loopers.run(300);
        // A start that has cached rows sends no feed request within 300 ms.
        assertNull(TestServer.takeRequest(FEED));
        assertFalse(loadingView().isShown());
        // Only the first 20 of the 22 items are kept, k10 to k29, so the last cached row is T-k29.
        assertEquals(20, rows().size());
        assertEquals("T-k29", rows().get(19).getTopic());
        // a pull after a restart is saved on top of the cached items
        TestServer.answer(FEED, feed("k9", "k31", item("k9", 0, "")));
        pull();
        assertTrue(waitRows(22));
        start();
        assertTrue(Loopers.runUntil(() -> rows().size() > 0, 3000));
        assertEquals(20, rows().size());
        assertEquals("T-k9", rows().get(0).getTopic());
        assertEquals("T-k28", rows().get(19).getTopic());
    }

    @Test
    public void pullDownAddsNewerItemsOnTopWithDividerAndCount() throws Exception {
        // Three items, k10 to k12, numbered 1 to 3.
        TestServer.answer(FEED, feed("k", 10, 13));
        start();
        assertTrue(waitRows(3));
        sent();
        // The pull returns two newer items, k8 and k9.
        TestServer.answer(FEED, feed("k8", "k12", item("k8", 0, ""), item("k9", 0, "")));
        pull();
        // The pull shows the number of new items, 2 here, after the app name, along with the time
        // of the last update.
        assertTrue(waitShown(list, app.get().getString(R.string.app_name) + "为您推荐了2条新内容"));
        assertTrue(shown(list), shown(list).contains("上次更新：刚刚"));
        HttpUrl sent = sent();
        // A pull asks for pgnum -1 and sends the newest key shown, k10, as newkey.
        assertEquals("-1", sent.queryParameter("pgnum"));
        assertEquals("k10", sent.queryParameter("newkey"));
        assertTrue(waitRows(6));
        // New items go on top and are numbered down from 0, so k8 gets -1 and k9 gets 0; a divider
        // row follows, and the old rows keep 1 to 3.
        assertEquals("T-k8#-1 T-k9#0 div T-k10#1 T-k11#2 T-k12#3", topics());
        // The divider sits at adapter position 3, after the header and the two new rows, and has
        // view type 6.
        assertEquals(6, list.getAdapter().getItemViewType(3));
        assertTrue(shown(list), shown(list).contains("看到这里"));
    }

    @Test
    public void loadMoreAtTheBottomOnceSixShowAndNumberingGoesOn() throws Exception {
        TestServer.answer(FEED, feed("k", 10, 15));
        start();
        assertTrue(waitRows(5));
        sent();
        // Selecting position 6 with only five rows sends no load-more request, as the test name
        // says loading more waits until six rows show.
        list.setSelection(6);
        Loopers.run(500);
        assertNull(TestServer.takeRequest(FEED));
        // A pull adds k9 and a divider, giving 7 rows, enough for load more.
        TestServer.answer(FEED, feed("k9", "k14", item("k9", 0, "")));
        pull();
        assertTrue(waitRows(7));
        sent();
        TestServer.answer(FEED, feed("k", 15, 18));
        // Scrolling to position 8 starts load more, which adds k15 to k17 at the bottom.
        list.setSelection(8);
        assertTrue(waitRows(10));
        // Numbering goes on from the old rows: k15 gets 6, after k14 at 5.
        assertEquals("T-k9#0 div T-k10#1 T-k11#2 T-k12#3 T-k13#4 T-k14#5 T-k15#6 T-k16#7 T-k17#8", topics());
        HttpUrl sent = sent();
        // Load more sends the last key shown as startkey, page 2, and the index of the last row,
        // 5, as idx.
        assertEquals("k14", sent.queryParameter("startkey"));
        assertEquals("2", sent.queryParameter("pgnum"));
        assertEquals("5", sent.queryParameter("idx"));
    }

    @Test
    public void failuresShowNoNetworkTapRetriesEmptyShowsRestHint() throws Exception {
        String feedUrl = Constants.NEWS_FEED_URL;
        // Nothing listens on port 1 of the loopback address, so the first load fails with a
        // connection error; finally restores the address so later tests reach TestServer.
        Constants.NEWS_FEED_URL = "http://127.0.0.1:1/news/feed"; // nothing listens there
        try {
            start();
            assertTrue(waitShown(loadingView(), "网络不给力"));
        } finally {
            Constants.NEWS_FEED_URL = feedUrl;
        }
        // The retry reaches the server but gets a 500, which must show the loading text first and
        // then the same failure text.
        TestServer.answer(FEED, new MockResponse().setResponseCode(500));
        loadingView().performClick();
        assertTrue(shown(loadingView()).contains("正在加载"));
        assertTrue(waitShown(loadingView(), "网络不给力"));
        // Confirms that the retry really reached the server.
        sent();
        TestServer.answer(FEED, feed("k", 10, 16));
        loadingView().performClick();
        assertTrue(waitRows(6));
        assertFalse(loadingView().isShown());
        // An empty data array from a pull keeps the six rows and shows the hint instead.
        TestServer.answer(FEED, "{\"stat\":\"1\",\"data\":[]}");
        pull();
        assertTrue(waitShown(list, "暂无更新，休息一会儿吧"));
        assertEquals(6, rows().size());
    }

    @Test
    public void statZeroFetchesACloudKeyAndRetriesOnce() throws Exception {
        final String key = "key" + System.nanoTime(); // the kept key outlives a test
        final MockWebServer server = TestServer.start();
        final Dispatcher answers = server.getDispatcher();
        // Wraps the saved dispatcher: a feed request whose key parameter is not the fresh key gets
        // stat 0, and every other request goes on to the usual answers.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                HttpUrl url = request.getRequestUrl();
                return url.encodedPath().equals(FEED) && !key.equals(url.queryParameter("key"))
                        ? new MockResponse().setBody("{\"stat\":\"0\"}") : answers.dispatch(request);
            }
        });
        try {
            // The first cloud key answer is the wrong key, so the feed request and its one retry
            // both get stat 0.
            TestServer.answer("/news/cloudkey", "old" + key);
            TestServer.answer(FEED, feed("k", 10, 13));
            start();
            // Two feed requests are expected, the first with whatever key the app holds and the
            // retry with the fetched old key; no third request follows, so the retry happens only
            // once.
            assertTrue(waitShown(loadingView(), "网络不给力"));
            sent();
            assertEquals("old" + key, sent().queryParameter("key"));
            assertNull(TestServer.takeRequest(FEED));
            // Now the cloud key matches, so the tapped retry fetches it and gets the feed.
            TestServer.answer("/news/cloudkey", key);
            loadingView().performClick();
            assertTrue(waitRows(3));
            assertNotNull(TestServer.takeRequest("/news/cloudkey"));
            assertEquals(key, sent().queryParameter("key"));
        } finally {
            // Puts the saved dispatcher back so that later tests get their usual answers.
            server.setDispatcher(answers);
        }
    }

    @Test
    public void scrollingPreloadsThePagesOfNativeItems() throws Exception {
        String p = "p" + System.nanoTime() + "x"; // pages stay cached across tests
        for (int i = 10; i < 30; i++) {
            // Each page's body is its own name, so getHtmldata of a row can be compared with the
            // name directly.
            TestServer.answer("/pages/" + p + i + ".html", p + i);
        }
        TestServer.answer(FEED, feed(p, 10, 30));
        start();
        assertTrue(waitRows(20));
        // Right after the refresh only the preload 1 rows among the first 8 are cached, which are
        // rows 1, 3, 5 and 7.
        assertTrue(Loopers.runUntil(() -> cached().equals("01010101000000000000"), 5000));
        // Row index 1 is item p11, whose page body is p11.
        assertEquals(p + 11, PreLoadingManager.getInstance(app.get()).getHtmldata(rows().get(1)));
        list.smoothScrollToPosition(17);
        // preload 1 (odd rows): the first 8 after the refresh, then those shown where the scroll stops
        assertTrue(Loopers.runUntil(() -> {
            // Visible positions count the header, so 1 is taken off to get row indices.
            int first = list.getFirstVisiblePosition() - 1;
            int last = list.getLastVisiblePosition() - 1;
            String want = "";
            for (int j = 0; j < 20; j++) {
                want += j % 2 == 1 && (j < 8 || j >= first && j <= last) ? 1 : 0;
            }
            // first > 9 makes sure the scroll has moved past the rows preloaded at refresh before
            // the cache pattern is compared.
            return first > 9 && want.equals(cached());
        }, 5000));
    }
}
