package com.cyralin.eastday.jswsch;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cyralin.eastday.jswsch.fragment.HotFragment;
import com.cyralin.eastday.jswsch.fragment.SatelliteFrament;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J10 (the programme tab) and J11 (the satellite channel tab), from MainActivity's start. */
@RunWith(RobolectricTestRunner.class)
public class TvProgrammeTest {

    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    private static String programmes(String time, String name) {
        return "{\"status\":\"0\",\"result\":{\"program\":[{\"time\":\"" + time + "\",\"name\":\"" + name + "\"}]}}";
    }

    private View tab(int tabId, Class<? extends Fragment> type) {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().findViewById(tabId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fragment : controller.get().getSupportFragmentManager().getFragments()) {
            if (fragment.getClass() == type) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        Loopers.shownTexts(view, texts);
        return texts;
    }

    private static boolean shows(View view, String... wanted) {
        return texts(view).containsAll(Arrays.asList(wanted));
    }

    private static boolean shown(View root, int id) {
        return root.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The programme request with that query, recorded by the server. */
    private static RecordedRequest request(String date, String tvid) throws Exception {
        String path = "/tv/program?date=" + date + "&tvid=" + tvid;
        RecordedRequest request;
        while ((request = TestServer.takeRequest("/tv/program")) != null) {
            if (request.getPath().equals(path)) {
                return request;
            }
        }
        throw new AssertionError("no request " + path);
    }

    private static String day(int offset) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, offset);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(calendar.getTime());
    }

    @Test
    public void programmeTabListsTodayThenPreviousAndNextDay() throws Exception {
        TestServer.answer("/tv/program", programmes("08:00", "早安江苏"));
        final View hot = tab(R.id.tab_tv, HotFragment.class);
        assertTrue(Loopers.runUntil(() -> shows(hot, "08:00", "早安江苏"), 5000));
        RecordedRequest request = request(day(0), Constants.DEFAULT_TVID);
        assertEquals(Constants.AUTHORIZATION, request.getHeader("Authorization"));
        String date = ((TextView) hot.findViewById(R.id.tv_date)).getText().toString();
        assertTrue(date, date.startsWith(day(0)) && date.contains("星期"));

        TestServer.answer("/tv/program", programmes("21:10", "最强大脑"));
        hot.findViewById(R.id.btn_pre_day).performClick();
        assertTrue(Loopers.runUntil(() -> shows(hot, "最强大脑"), 5000));
        assertFalse(shows(hot, "早安江苏"));
        request(day(-1), Constants.DEFAULT_TVID);

        TestServer.answer("/tv/program", programmes("22:00", "明日之星"));
        hot.findViewById(R.id.btn_next_day).performClick();
        hot.findViewById(R.id.btn_next_day).performClick();
        assertTrue(Loopers.runUntil(() -> shows(hot, "明日之星"), 5000));
        assertTrue(((TextView) hot.findViewById(R.id.tv_date)).getText().toString().startsWith(day(1)));
        request(day(1), Constants.DEFAULT_TVID);
    }

    @Test
    public void answerForAnEarlierDayThatArrivesLastIsNotShown() throws Exception {
        TestServer.answer("/tv/program", programmes("08:00", "早安江苏"));
        final View hot = tab(R.id.tab_tv, HotFragment.class);
        assertTrue(Loopers.runUntil(() -> shows(hot, "早安江苏"), 5000));
        TestServer.answer("/tv/program", new MockResponse().setBody(programmes("21:10", "昨日节目"))
                .setHeadersDelay(1500, TimeUnit.MILLISECONDS));
        hot.findViewById(R.id.btn_pre_day).performClick();
        request(day(-1), Constants.DEFAULT_TVID);
        Thread.sleep(300); // the server has taken the slow answer
        TestServer.answer("/tv/program", programmes("22:00", "今日节目"));
        hot.findViewById(R.id.btn_next_day).performClick();
        assertTrue(Loopers.runUntil(() -> shows(hot, "今日节目"), 5000));
        Loopers.run(2000);
        assertTrue(shows(hot, "今日节目") && !texts(hot).contains("昨日节目"));
        assertTrue(((TextView) hot.findViewById(R.id.tv_date)).getText().toString().startsWith(day(0)));
    }

    @Test
    public void networkFailureShowsRetryPanelAndStatusOtherThanZeroShowsNoProgramme() throws Exception {
        TestServer.answer("/tv/program", new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST));
        final View hot = tab(R.id.tab_tv, HotFragment.class);
        assertTrue(Loopers.runUntil(() -> shown(hot, R.id.ll_fail_load), 8000));
        assertFalse(shown(hot, R.id.lv_hot_program) || shown(hot, R.id.lv_circular) || shown(hot, R.id.tv_noprogram));

        TestServer.answer("/tv/program", programmes("08:00", "早安江苏"));
        hot.findViewById(R.id.btn_retry).performClick();
        assertFalse(shown(hot, R.id.ll_fail_load));
        assertTrue(Loopers.runUntil(() -> shows(hot, "早安江苏"), 5000));

        // The programme service's answer for a day without programmes, then one that is not JSON.
        TestServer.answer("/tv/program", "{\"status\":\"201\",\"msg\":\"no programme\"}");
        hot.findViewById(R.id.btn_pre_day).performClick();
        assertTrue(Loopers.runUntil(() -> shown(hot, R.id.tv_noprogram), 5000));
        assertFalse(shown(hot, R.id.lv_hot_program) || shown(hot, R.id.ll_fail_load));
        assertTrue(shows(hot, "暂无节目"));

        TestServer.answer("/tv/program", "<html>busy</html>");
        hot.findViewById(R.id.btn_next_day).performClick();
        assertFalse(shown(hot, R.id.tv_noprogram));
        assertTrue(Loopers.runUntil(() -> shown(hot, R.id.tv_noprogram) && !shown(hot, R.id.lv_circular), 5000));
        assertFalse(shown(hot, R.id.lv_hot_program));
    }

    @Test
    public void satelliteTabListsLocalAndCctvChannelsAndOpensOneOnTop() throws Exception {
        TestServer.answer("/tv/program", programmes("20:00", "体育新闻"));
        final View satellite = tab(R.id.tab_satellite, SatelliteFrament.class);
        assertTrue(Loopers.runUntil(() -> shows(satellite, Constants.LOCAL_CHANNEL_NAME), 5000));
        assertFalse(texts(satellite).contains(Constants.CCTV_CHANNEL_NAME[0]));

        satellite.findViewById(R.id.tv_channel_cctv).performClick();
        assertTrue(Loopers.runUntil(() -> shows(satellite, Constants.CCTV_CHANNEL_NAME), 5000));
        assertFalse(texts(satellite).contains(Constants.LOCAL_CHANNEL_NAME[0]));

        ListView channels = (ListView) satellite.findViewById(R.id.lv_satellite);
        ViewGroup container = (ViewGroup) satellite.findViewById(R.id.satellite_container);
        View footer = channels.getChildAt(channels.getChildCount() - 1);
        float x = footer.getWidth() / 2f, y = footer.getTop() + footer.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        channels.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        channels.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        Loopers.run(300); // a tap on the footer below the channels opens nothing
        assertEquals(1, container.getChildCount());

        channels.performItemClick(null, 2, 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, container.getChildCount());
        final View top = container.getChildAt(1);
        assertEquals(Constants.CCTV_CHANNEL_NAME[2], ((TextView) top.findViewById(R.id.tv_title_name)).getText());
        assertTrue(shown(top, R.id.iv_title_left));
        assertTrue(Loopers.runUntil(() -> shows(top, "20:00", "体育新闻"), 5000));
        request(day(0), Constants.CCTV_CHANNEL_TVID[2]);

        top.findViewById(R.id.iv_title_left).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, container.getChildCount());
        assertTrue(shows(satellite, Constants.CCTV_CHANNEL_NAME));
    }
}
