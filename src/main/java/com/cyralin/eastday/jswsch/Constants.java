/*
 * Central table of request addresses, channel tables and result codes. setBaseUrl derives every
 * address field from one base, and the static block calls it once at class load, so the fields are
 * never null when first read. A later setBaseUrl call rewrites all of them together, including the
 * icon arrays. Code that has already copied an old value into its own variable keeps that old
 * value.
 */
package com.cyralin.eastday.jswsch;

/**
 * Server addresses and result codes. Every address is built from BASE_URL, which defaults to the
 * stand-in server on this machine (system property "jswsch.server" to point elsewhere). They are
 * non-final so that a test can point them at another server.
 */
public class Constants {

    public static String BASE_URL = System.getProperty("jswsch.server", "http://localhost:18360/");

    public static String NEWS_FEED_URL;
    public static String CLOUD_KEY_URL;
    public static String HOT_URL;
    public static String AD_URL;
    public static String APK_URL;
    public static String GET_OFFLINE_NEWS_LIST;
    public static String GET_BIND_HARDWARE_PHONELIST_URL;
    public static String CSS_LIST_URL;
    /** News and video pages: a link starting with one of these opens another detail screen. */
    public static String NEWS_PAGE_URL;
    public static String NEWS_VIDEO_URL;
    public static String[] LOCAL_CHANNEL_ICON;
    public static String[] CCTV_CHANNEL_ICON;

    /**
     * Points every address at the given base, which ends with '/'.
     */
    public static void setBaseUrl(String base) {
        // BASE_URL is assigned before the icon arrays are built because icons reads the field, not
        // the argument.
        BASE_URL = base;
        NEWS_FEED_URL = base + "news/feed";
        CLOUD_KEY_URL = base + "news/cloudkey";
        // Ends with '?', so a query string can follow it directly.
        HOT_URL = base + "tv/program?";
        AD_URL = base + "ad/list";
        APK_URL = base + "apk/app.apk";
        GET_OFFLINE_NEWS_LIST = base + "offline/list";
        GET_BIND_HARDWARE_PHONELIST_URL = base + "machine/list";
        CSS_LIST_URL = base + "css/get-css";
        NEWS_PAGE_URL = base + "pages";
        NEWS_VIDEO_URL = base + "video";
        LOCAL_CHANNEL_ICON = icons(LOCAL_CHANNEL_TVID);
        CCTV_CHANNEL_ICON = icons(CCTV_CHANNEL_TVID);
    }

    /**
     * Maps each channel id to BASE_URL followed by images/<id>.png and keeps the array order, so
     * icons[i] belongs to the channel at index i of the matching name and id arrays; for example,
     * the id jsws gives BASE_URL + images/jsws.png.
     */
    private static String[] icons(String[] tvids) {
        String[] icons = new String[tvids.length];
        for (int i = 0; i < tvids.length; i++) {
            icons[i] = BASE_URL + "images/" + tvids[i] + ".png";
        }
        return icons;
    }

    /** The header value the programme service checks. */
    public static String AUTHORIZATION = "APPCODE jswsch-tv";

    public static final String DEFAULT_NAME = "江苏卫视";
    public static final String DEFAULT_TVID = "jsws";

    /**
     * The name and id arrays are parallel: index i of each describes the same channel, so their
     * lengths and order must stay in step.
     */
    public static final String[] LOCAL_CHANNEL_NAME = {"江苏卫视", "江苏城市", "江苏综艺", "江苏影视", "江苏公共"};
    public static final String[] LOCAL_CHANNEL_TVID = {"jsws", "jscs", "jszy", "jsys", "jsgg"};
    public static final String[] CCTV_CHANNEL_NAME = {"CCTV-1 综合", "CCTV-2 财经", "CCTV-5 体育", "CCTV-13 新闻"};
    public static final String[] CCTV_CHANNEL_TVID = {"cctv1", "cctv2", "cctv5", "cctv13"};

    // After the channel arrays: static initialisers run in text order and setBaseUrl reads them.
    static {
        setBaseUrl(BASE_URL);
    }

    public static final int RESULT_OK = 1;
    public static final int RESULT_FAIL = 2;
    public static final int RESULT_ERROR = 3;
    public static final int RESULT_AD_OK = 4;
    public static final int RESULT_AD_ERROR = 5;
}
