/*
 * Runs the offline download end to end. setUp serves two pages with their stylesheet and images.
 * download hands channels to the OffLineDownLoadManager singleton, starts the run and builds
 * OffLineDownLoadService from the intent the manager started. The run works on its own thread, so
 * tests wait on the manager's downloading flag, its channel progress or the listener's record in
 * told, then read what the run wrote under the app's offline files directory. setUp and tearDown
 * reset the flag, the channel list and the listener, because the singleton lives across tests.
 */
package com.cyralin.eastday.jswsch;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.cyralin.eastday.jswsch.Utils.Utils;
import com.cyralin.eastday.jswsch.activity.NewsDetailHardwareActivity;
import com.cyralin.eastday.jswsch.common.newdetail.OffLineDownLoadInfo;
import com.cyralin.eastday.jswsch.common.newdetail.OffLineDownLoadManager;
import com.cyralin.eastday.jswsch.common.newdetail.OffLineDownLoadService;
import com.cyralin.eastday.jswsch.common.newdetail.OffLineDownloadFileUtil;
import com.cyralin.eastday.jswsch.common.newdetail.OffLineNewsInfo;
import com.cyralin.eastday.jswsch.model.TitleInfo;
import com.cyralin.eastday.jswsch.model.TopNewsInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J12 (offline download through OffLineDownLoadService) and J13 (reading a downloaded page offline). */
@RunWith(RobolectricTestRunner.class)
public class OffLineDownloadTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A singleton, so whatever one test leaves in it reaches the next test unless it is reset.
     */
    private final OffLineDownLoadManager manager = OffLineDownLoadManager.getInstance();
    private ActivityController<MainActivity> main;
    private ActivityController<NewsDetailHardwareActivity> detail;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        // Pages a and b are served without delay here; a test that needs a slow page serves it
        // again with a delay, which replaces this answer.
        for (String name : new String[]{"a", "b"}) {
            answerPage(name, 0);
            TestServer.answer("/css/" + name + ".css", "p{color:red}");
            TestServer.answer("/images/p" + name + ".png", "PNG");
            TestServer.answer("/images/m" + name + ".png", "PNG");
        }
        main = Robolectric.buildActivity(MainActivity.class).setup();
        // The flag and the selected channel list are reset, since the manager keeps both from
        // earlier tests.
        manager.setInDownLoading(false);
        manager.getTitleInfoList().clear();
    }

    @After
    public void tearDown() throws Exception {
        // The listener is removed so that it collects nothing from a later test's run.
        manager.unregisterDownloadChangeListener(listener);
        manager.setInDownLoading(false);
        if (detail != null) {
            detail.pause().stop().destroy();
        }
        main.pause().stop().destroy();
    }

    private static String url(String path) {
        return Constants.BASE_URL + path;
    }

    /** A news page with a stylesheet and an image, answered after the delay. */
    private static void answerPage(String name, int delayMs) {
        // The stylesheet and image are linked by absolute URLs on BASE_URL, which the tests expect
        // to be rewritten to local file paths. setHeadersDelay holds back the whole answer by
        // delayMs, which keeps the run on that page long enough to read its progress.
        TestServer.answer("/pages/" + name + ".html", new MockResponse().setBody("<html><head><link rel=\"stylesheet\" href=\"" + url("css/" + name + ".css") + "\"></head><body><div id=\"title\">"
                + "<h1 class=\"title\">TITLE-" + name + "</h1><p class=\"src\">SRC-" + name + "</p></div><div id=\"content\">"
                + "<p>TEXT-" + name + "</p><img src=\"" + url("images/p" + name + ".png") + "\"></div></body></html>")
                .setHeadersDelay(delayMs, TimeUnit.MILLISECONDS));
    }

    private static String item(String name, String videonews) {
        // A videonews value of 1 marks a video item; every item has one small image named m plus
        // the page name.
        return "{\"url\":\"" + url("pages/" + name + ".html") + "\",\"videonews\":\"" + videonews
                + "\",\"bigpic\":\"0\",\"miniimg\":[{\"src\":\"" + url("images/m" + name + ".png") + "\"}],\"lbimg\":[]}";
    }

    private static void offlineList(String... items) {
        TestServer.answer("/offline/list", "{\"data\":[" + String.join(",", items) + "]}");
    }

    /** Starts the download of the channels as the app does and runs the service it starts. */
    private ServiceController<OffLineDownLoadService> download(boolean textOnly, String... typesAndNames) {
        // Arguments come in pairs of channel type and channel name, one TitleInfo per pair.
        for (int i = 0; i < typesAndNames.length; i += 2) {
            TitleInfo info = new TitleInfo();
            info.setType(typesAndNames[i]);
            info.setName(typesAndNames[i + 1]);
            manager.addSelectInfo(info);
        }
        // The text-only choice and the downloading flag are set before startDownLoad, so the run
        // sees them.
        manager.setOnlyDownloadText(textOnly);
        manager.setInDownLoading(true);
        manager.startDownLoad();
        // Robolectric records a started service intent instead of running the service, so the test
        // builds the service from that intent and delivers the start command itself.
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(OffLineDownLoadService.class.getName(), intent.getComponent().getClassName());
        // startCommand(0, 1) passes flags 0 and start id 1; the cancel test later delivers its
        // intent as start id 2.
        return Robolectric.buildService(OffLineDownLoadService.class, intent).create().startCommand(0, 1);
    }

    private File saved(String type, String name) {
        // Each channel type gets its own directory under the app's external files directory named
        // offline.
        return new File(new File(app.getExternalFilesDir("offline"), type), name);
    }

    private String page(String type, String name) throws Exception {
        // A page is saved under Utils.to16MD5 of its URL in its channel's directory; null means
        // nothing was saved.
        File file = saved(type, Utils.to16MD5(url("pages/" + name + ".html")));
        return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : null;
    }

    @SuppressWarnings("unchecked")
    private List<OffLineNewsInfo> savedList(String type) {
        // readObject is given the type both as its folder and as its name; the result is cast to a
        // list of OffLineNewsInfo and is null when no list was saved.
        return (List<OffLineNewsInfo>) OffLineDownloadFileUtil.readObject(app, type, type);
    }

    /** What the download told a registered listener, one line a call. */
    private final List<String> told = new CopyOnWriteArrayList<>();
    private final OffLineDownLoadManager.DownloadChangeListener listener = new OffLineDownLoadManager.DownloadChangeListener() {
        public void singelNewsFinished(OffLineDownLoadInfo info) {
            told.add("news " + info.getProgress());
        }

        public void singelChannelFinished(OffLineDownLoadInfo info) {
            told.add("channel " + info.getChannelName() + " " + info.getPercent() + " " + info.getProgress());
        }

        public void allChannelFinished(OffLineDownLoadInfo info) {
            told.add("all " + info.isDownLoadAllFinisnedSuccess());
        }
    };

    /** The run clears its flag on its own thread just before it tells the listeners, so a test waits for both. */
    private boolean endedAndTold() {
        return !manager.isInDownLoading() && !told.isEmpty() && told.get(told.size() - 1).startsWith("all ");
    }

    private boolean progressIs(String progress) {
        // The manager holds the progress of the channel being built; it can still be null before
        // the run reaches a channel.
        OffLineDownLoadInfo info = manager.getBuildSingelChannelInfo();
        return info != null && progress.equals(info.getProgress());
    }

    @Test
    public void downloadSavesListPagesImagesAndCssAndReportsProgress() throws Exception {
        // Page b answers late, so the run can be seen at 1/3 while it waits for b.
        answerPage("b", 1500);
        offlineList(item("a", "0"), item("b", "0"), item("c", "1"));
        download(false, "guonei", "国内");
        // Progress counts all three list items, including the video item.
        assertTrue(Loopers.runUntil(() -> progressIs("1/3"), 5000));
        OffLineDownLoadInfo info = manager.getBuildSingelChannelInfo();
        assertEquals("国内", info.getChannelName());
        // Percent counts channels, one of one here.
        assertEquals("1/1", info.getPercent());
        assertTrue(Loopers.runUntil(() -> !manager.isInDownLoading(), 8000));

        RecordedRequest list = TestServer.takeRequest("/offline/list");
        String form = list.getBody().readUtf8();
        // The list is asked for in a form body carrying the channel type and a count of 40.
        assertTrue(form, form.contains("type=guonei") && form.contains("num=40"));
        String dir = saved("guonei", "").getAbsolutePath();
        String a = page("guonei", "a");
        // The saved page links its stylesheet through a file URL in the channel directory, named
        // by the MD5 of the stylesheet URL, and its image by the name getImageName gives.
        assertTrue(a, a.contains("TEXT-a") && a.contains("file://" + dir + "/" + Utils.to16MD5(url("css/a.css"))));
        assertTrue(a.contains("file://" + dir + "/" + manager.getImageName(url("images/pa.png"))));
        assertTrue(page("guonei", "b").contains("TEXT-b"));
        assertTrue(saved("guonei", Utils.to16MD5(url("css/a.css"))).isFile());
        // pa is the image inside page a, and ma and mb are the thumbnails of the two items that
        // are not videos.
        for (String image : new String[]{"pa", "ma", "mb"}) {
            assertTrue(image, saved("guonei", manager.getImageName(url("images/" + image + ".png"))).isFile());
        }
        // A video item is kept in the list but neither its page nor its thumbnail is fetched.
        assertNull(page("guonei", "c"));
        assertFalse(saved("guonei", manager.getImageName(url("images/mc.png"))).exists());
        // The saved list keeps all three items in list order, each tagged with the channel name.
        List<OffLineNewsInfo> items = savedList("guonei");
        assertEquals(3, items.size());
        assertEquals(url("pages/a.html"), items.get(0).getUrl());
        assertEquals("国内", items.get(0).getTagName());
    }

    @Test
    public void textOnlyDownloadSavesNoImagesAndLeavesOutPagesThatFail() throws Exception {
        // Page b answers 404, so it fails and must be left out of the saved list.
        TestServer.answer("/pages/b.html", new MockResponse().setResponseCode(404));
        offlineList(item("a", "0"), item("b", "0"));
        manager.registerDownloadChangeListener(listener);
        download(true, "toutiao", "头条");
        assertTrue(Loopers.runUntil(this::endedAndTold, 8000));
        // Each news item reports progress, the failed one included; then the channel reports its
        // percent and progress, and last the run reports overall success.
        assertEquals(Arrays.asList("news 1/2", "news 2/2", "channel 头条 1/1 2/2", "all true"), told);
        String a = page("toutiao", "a");
        // Text-only mode keeps the page text but drops the image link.
        assertTrue(a, a.contains("TEXT-a") && !a.contains("images/pa.png"));
        assertFalse(saved("toutiao", manager.getImageName(url("images/ma.png"))).exists());
        List<OffLineNewsInfo> items = savedList("toutiao");
        assertEquals(1, items.size());
        assertEquals(url("pages/a.html"), items.get(0).getUrl());
        // The tag saved for type toutiao is expected to be 推荐, not the name 头条 passed in.
        assertEquals("推荐", items.get(0).getTagName());
    }

    @Test
    public void stoppedDownloadFetchesNoFurtherPageAndSavesNoList() throws Exception {
        answerPage("b", 1500);
        offlineList(item("a", "0"), item("b", "0"), item("c", "0"));
        ServiceController<OffLineDownLoadService> service = download(true, "guonei", "国内");
        // Stopping waits until a is done and the slow page b is being fetched.
        assertTrue(Loopers.runUntil(() -> progressIs("1/3"), 5000));
        // The flag is cleared before cancelDownLoad, which starts the service with a cancel
        // intent; the test delivers that intent as start id 2.
        manager.setInDownLoading(false);
        manager.cancelDownLoad();
        Intent cancel = shadowOf(app).getNextStartedService();
        assertEquals(OffLineDownLoadManager.CANCEL_TAG, cancel.getAction());
        service.withIntent(cancel).startCommand(0, 2);
        // The page being fetched still finishes and moves progress to 2/3, but c must never be
        // requested.
        assertTrue(Loopers.runUntil(() -> progressIs("2/3"), 5000));
        Loopers.run(300);
        assertFalse(manager.isInDownLoading());
        RecordedRequest request;
        // Drains every recorded page request and checks that none of them asked for c.
        while ((request = TestServer.takeRequest("/pages/")) != null) {
            assertFalse(request.getPath(), request.getPath().startsWith("/pages/c.html"));
        }
        assertNull(page("guonei", "c"));
        // A stopped run saves no list for its channel.
        assertNull(savedList("guonei"));
    }

    @Test
    public void serverDownEndsTheRunAsAFailureWithNothingSaved() throws Exception {
        String address = Constants.GET_OFFLINE_NEWS_LIST;
        // Nothing listens on port 1 of the loopback address, so the list fetch fails for both
        // channels.
        Constants.GET_OFFLINE_NEWS_LIST = "http://127.0.0.1:1/offline/list";
        try {
            manager.registerDownloadChangeListener(listener);
            download(true, "guonei", "国内", "toutiao", "头条");
            assertTrue(Loopers.runUntil(this::endedAndTold, 8000));
            // Only the overall callback arrives, with false; no news or channel callback is made.
            assertEquals(Arrays.asList("all false"), told);
        } finally {
            Constants.GET_OFFLINE_NEWS_LIST = address;
        }
        assertNull(savedList("guonei"));
        assertNull(savedList("toutiao"));
        // Not even the channel directory is created.
        assertFalse(saved("guonei", "").exists());
    }

    @Test
    public void detailScreenOpenedFromOffLineShowsTheSavedPage() throws Exception {
        offlineList(item("a", "0"));
        download(true, "guonei", "国内");
        assertTrue(Loopers.runUntil(() -> !manager.isInDownLoading(), 8000));
        assertNotNull(page("guonei", "a"));
        // Any page the screen shows from here on must come from the saved file.
        TestServer.start(); // the server answers nothing from here on

        TopNewsInfo info = new TopNewsInfo();
        info.setUrl(url("pages/a.html"));
        Bundle extras = new Bundle();
        extras.putSerializable("topNewsInfo", info);
        // The type and from offLine extras send the screen to the saved page in that channel's
        // folder rather than to the network.
        extras.putString("type", "guonei");
        extras.putString("from", "offLine");
        extras.putString("index", "1");
        detail = Robolectric.buildActivity(NewsDetailHardwareActivity.class,
                new Intent(app, NewsDetailHardwareActivity.class).putExtras(extras)).setup();
        // The WebView is found by searching from the decor view rather than by an id.
        final WebView webView = webView(detail.get().getWindow().getDecorView());
        assertNotNull(webView);
        assertTrue(Loopers.runUntil(() -> shadowOf(webView).getLastLoadDataWithBaseURL() != null, 5000));
        String data = shadowOf(webView).getLastLoadDataWithBaseURL().data;
        // The saved page is shown through the day template with its title and text, and the error
        // view stays hidden.
        assertTrue(data, data.contains("TEXT-a") && data.contains("TITLE-a") && data.contains("static_day.css"));
        assertEquals(View.GONE, detail.get().findViewById(R.id.ll_fail_laoding).getVisibility());
    }

    private static WebView webView(View view) {
        // Depth-first search that returns the first WebView found in child order, or null when
        // there is none.
        if (view instanceof WebView) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
