package com.cyralin.eastday.jswsch.Utils;

import android.os.Build;

import com.cyralin.eastday.jswsch.AndroidContext;
import com.cyralin.eastday.jswsch.ConfigDiffrentAppConstants;
import com.cyralin.eastday.jswsch.presenter.retrofit.NetworkUtil;
import com.umeng.analytics.AnalyticsConfig;

/**
 * Type of APP parameters class
 *
 */
public class AppParamUtil {
    public static String getQidForH5() {
        // Always null.
        return null;
    }

    /**
     * Title: getUid <br/>
     * Description: id <br/>
     */
    public static String getUid() {
        return Utils.getIme(AndroidContext.instance().get());
    }

    /**
     * Title: getSoftType <br/>
     * Description: software type <br/>
     */
    public static String getSoftType() {

        return ConfigDiffrentAppConstants.SOFTID;
    }

    /**
     * Title: getSoftName <br/>
     * Description: the name of the software <br/>
     */
    public static String getSoftName() {

        return ConfigDiffrentAppConstants.SOFTNAME;
    }

    /**
     * Title: getNewstype <br/>
     * Description: Android version of the sign <br/>
     */
    public static String getNewstype() {

        // Null when "newtype" was never stored.
        return CacheUtils.getString(UIUtils.getContext(), "newtype", null);
    }

    /**
     * Title: getOsVersion <br/>
     * Description: type of the operating system version of <br/>
     */
    public static String getOsVersion() {

        // The version is appended with no separator, e.g. "Android" + "7.1" gives "Android7.1".
        return "Android" + Utils.getSystemVersion();
    }

    /**
     * Title: getOs <br/>
     * Description: type of the operating system <br/>
     */
    public static String getOs() {

        // Capitalised, unlike getPlantform, which returns lowercase "android".
        return "Android";
    }

    /**
     * Title: getIme
     * Description: equipment only number  <br/>
     */
    public static String getIme() {

        return Utils.getIme(UIUtils.getContext());
    }

    /**
     * Title: getAndroidID
     * Description: equipment only number  <br/>
     */
    public static String getAndroidID() {

        return Utils.getAndroidID(UIUtils.getContext());
    }

    /**
     * Title: getAppQid
     * Description: channel id <br/>
     */
    public static String getAppQid() {

        // Null until "app_qid" has been cached. getCleanAppQid reads the channel from the Umeng
        // config instead.
        return CacheUtils.getString(UIUtils.getContext(), "app_qid", null);
    }

    /**
     * Title: getCleanAppQid
     * Description: clean channel id <br/>
     */
    public static String getCleanAppQid() {

        return AnalyticsConfig.getChannel(UIUtils.getContext());
    }

    /**
     * Title: getPlantform <br/>
     * Description: platform, fixed value:android <br/>
     */
    public static String getPlantform() {

        return "android";
    }

    /**
     * Title: getApptypeid
     * Description: plantform software id <br/>
     */
    public static String getAppTypeId() {

        return ConfigDiffrentAppConstants.APPTYPEID;
    }

    /**
     * Title: getVersionName <br/>
     * Description: version name <br/>
     */
    public static String getVersionName() {
        return Utils.getVersionName(UIUtils.getContext());
    }

    /**
     * Title: getAppver
     * Description: Plantform's agreement version number <br/>
     */
    public static String getAppVer() {

        return ConfigDiffrentAppConstants.APPVER;
    }

    /**
     * Title: getDeviceId <br/>
     * Description: the only id of the phone (the Android ID) <br/>
     *
     * @return deviceid
     */

    public static String getDeviceId() {
        // Returns the same value as getAndroidID.
        return Utils.getAndroidID(UIUtils.getContext());
    }

    /**
     * Title: getDevice <br/>
     * Description: the model name of the phone <br/>
     */
    public static String getDevice() {
        return Build.MODEL;
    }

    /**
     * Title: getDeviceFactoryName  <br/>
     * Description:  the name of phone manufacturers <br/>
     *
     * @return deviceTacturer
     */
    public static String getDeviceFactoryName() {
        return Build.MANUFACTURER;
    }

    /**
     * Title: getIsWifi <br/>
     * Description: the network type of the mobile phone <br/>
     */
    public static String getIsWifi() {
        // Despite the name, this returns the network type string, not a boolean.
        return NetworkUtil.getNetType(UIUtils.getContext());
    }

    /**
     * Title: getSmsSign <br/>
     * Description: sign information for the phone number (MD5 of the number and the sms key) <br/>
     */
    public static String getSmsSign(String phoneNum) {
        // The key is appended after the number before hashing. A null number becomes the text
        // "null" through string concatenation.
        return Utils.toMD5(phoneNum + ConfigDiffrentAppConstants.sSmsKey);
    }


    public static int getScreenWidth() {
        return Utils.getScreenWidth(UIUtils.getContext());
    }


    public static int getScreenHeight() {
        return Utils.getScreenHeight(UIUtils.getContext());
    }

    public static String getSystemVersion() {
        return Utils.getSystemVersion();
    }



}
