package com.cyralin.eastday.jswsch.Utils;

import com.cyralin.eastday.jswsch.ConfigDiffrentAppConstants;

/**
 * 积分模块常量
 */
public class IntegralConstants {

    public static final String CLIENT="androidapp";

    /**
     * The trailing "?k=" leaves the query value for the caller to append; the same holds for the
     * other URLs ending in "=".
     */
    public static String INTEGRAL_URL = "https://"+ ConfigDiffrentAppConstants.TTKP_DFSHURUFA+"/point?k=";

    public static String INTEGRAL_RULER_URL = "https://"+ ConfigDiffrentAppConstants.TTKP_DFSHURUFA+"/integralrule";

    public static String EXCHANGE_SUCCESS_URL = "https://"+ ConfigDiffrentAppConstants.TTKP_DFSHURUFA+"/mall/success";

    public static String EXCHANGE_FAILURE_URL = "https://"+ ConfigDiffrentAppConstants.TTKP_DFSHURUFA+"/mall/failure";

    public static String EXCHANGE_RECORD_URL = "https://"+ ConfigDiffrentAppConstants.TTKP_DFSHURUFA+"/history?accid=";

    public static String WEIXIN_PAY_URL = "https://"+ ConfigDiffrentAppConstants.TTKP_DFSHURUFA+"/history/detail/id/2";

    public static String ZHIFUBAO_PAY_URL = "https://"+ ConfigDiffrentAppConstants.TTKP_DFSHURUFA+"/history/detail/id/1";

    public static String FIRST_SHARE_LOG_URL = "https://"+ ConfigDiffrentAppConstants.TTKP_DFSHURUFA+"/taskfinish/firstshare?k=";

    public static String EVERYTIEM_SHARE_LOG_URL = "https://"+ ConfigDiffrentAppConstants.TTKP_DFSHURUFA+"/taskfinish/share?k=";

    public static String REGISTERGIFT_URL = "https://"+ ConfigDiffrentAppConstants.TTKP_DFSHURUFA+"/reglog/newuser?k=";

    public static final String IS_THE_SAME_DAY = "is_the_same_day";// 是否是同一天

    public static final String IS_THE_SAME_DAY_SHARE = "is_the_same_day_share";// 是否是同一天分享


    public static final String EASTMRAKFLAG = "dongfanghao";

    //商城
    public static String INTEGRAL_MALL_URL = "https://"+ ConfigDiffrentAppConstants.JF_DFSHURUFA+"/autoLogin/login";

    //我的钱包
    public static String MINE_WALLET_URL = "https://"+ ConfigDiffrentAppConstants.JF_DFSHURUFA+"/recharge/alipay";

    /**
     * These three are complete fixed URLs that are not built from ConfigDiffrentAppConstants, so
     * they ignore the configured hosts.
     */
    public static String INTEGRAL_FOUND_MALL_URL = "https://points.example/autoLogin/login";

    public static String INTEGRAL_FOUND_MALL_TEST_URL = "https://testjf.shop.example/autoLogin/login";

    public static String INTEGRAL_ZHIBO_PAY_EST_URL = "https://test.points.example/zhibo/index";

    //夺宝城
    public static final String Lucky_Despoil_Treasure = "https://"+ ConfigDiffrentAppConstants.sUrlLucky_DespoilTreasure+"/duobao";

    public static String Lucky_Despoil_Treasure_URL = "https://"+ ConfigDiffrentAppConstants.sUrlLucky_DespoilTreasure+"/autoLogin/login";

    public static final int SHARE_THRESHOLD = 5;

    public static final String SHARECOUNT = "share_count";// 分享的次数

    public static final String SHARE_SUCCESS_COUNT = "share_success_count";// 分享成功的次数

    public static final String SHARE_RECORD = "share_record";// 分享记录


    //商城时间戳
    public static String INTEGRAL_MALL_TIMESTAMP_URL = "https://"+ ConfigDiffrentAppConstants.TJV1_DFSHURUFA+"/statistics/timestamp";


}
