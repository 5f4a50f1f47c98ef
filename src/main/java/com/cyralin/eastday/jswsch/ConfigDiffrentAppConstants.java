/*
 * Compile-time string constants grouped for one build. Because they are static final Strings, the
 * compiler copies them into every class that reads them, so changing one means recompiling those
 * readers too.
 */
package com.cyralin.eastday.jswsch;

/**
 * The values that differ from one build of the app to another: its ids, version and the hosts
 * that IntegralConstants joins.
 */
public class ConfigDiffrentAppConstants {
    public static final String APPTYPEID = "JSWSCH";
    public static final String APPVER = "010000";
    public static final String SOFTID = "jswsch";
    public static final String SOFTNAME = "JSWSCHAndroid";
    public static final String sSmsKey = "jswsch";

    public static final String TTKP_DFSHURUFA = "points.example";
    public static final String JF_DFSHURUFA = "shop.example";
    public static final String TJV1_DFSHURUFA = "stat.example";
    public static final String sUrlLucky_DespoilTreasure = "lucky.example";
}
