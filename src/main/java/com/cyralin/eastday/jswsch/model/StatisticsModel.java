/*
 * Gathers device, app and network details into protected fields once, in the constructor. It also
 * offers three ways to flatten a list of name-value pairs for a request: a JSON object, key=value
 * text joined by ampersands, and tab-separated values. The flattening methods read none of the
 * device fields, and each returns null for a null or empty list.
 */
package com.cyralin.eastday.jswsch.model;

import android.content.Context;
import android.text.TextUtils;

import com.cyralin.eastday.jswsch.BaseApplication;
import com.cyralin.eastday.jswsch.ConfigDiffrentAppConstants;
import com.cyralin.eastday.jswsch.Utils.CacheUtils;
import com.cyralin.eastday.jswsch.Utils.NetworkUtils;
import com.cyralin.eastday.jswsch.Utils.UIUtils;
import com.cyralin.eastday.jswsch.Utils.Utils;
import com.cyralin.eastday.jswsch.presenter.retrofit.HttpRequestParamsCommon;
import com.cyralin.eastday.jswsch.presenter.retrofit.NetUtils;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class StatisticsModel {

    protected Context mContext;

    private static final String TAB = "\t";
    private static final String EQUAL = "=";
    private static final String AMPERSAND = "&";

    protected float density;
    protected String ime;
    protected String phoneModel;
    protected String device;
    protected String pix;
    protected String connectType;
    protected String androidID;
    protected String packageName;
    protected String appqid;
    protected String softType;
    protected String softName;

    protected String appver;
    protected String apptypeid;

    protected String ttloginid = null;
    protected String userName = null;
    protected String userIcon = null;
    protected String qid = null;

    protected String ver;//版本号
    protected long time;//设备时间（毫秒）
    protected String aaid;
    protected String osType;//操作系统类型
    protected String macAddress; //mac地址
    protected String carrierName; //运营商
    /**
     * Fields are filled right here, so every value, including time and connectType, reflects the
     * moment of construction and stays that way for the life of the instance.
     */
    public StatisticsModel(Context context) {
        mContext = context;
        preparedConstantParams();
    }

    private static final String ACCOUNT_HEAD_DEFAULT = "https://img.example/app/default.png";
    private static final String ACCOUNT_HEAD_BOY = "https://img.example/app/boy.png";
    private static final String ACCOUNT_HEAD_GIRL = "https://img.example/app/girl.png";

    /**
     * Most lookups use UIUtils.getContext or BaseApplication rather than the passed context; only
     * device uses mContext. pix joins width and height, e.g. 1080 by 1920 gives 1080x1920.
     */
    private void preparedConstantParams() {
        appver = ConfigDiffrentAppConstants.APPVER;
        apptypeid = ConfigDiffrentAppConstants.APPTYPEID;
        density = BaseApplication.mPixelDensityF;
        int screenWidth = UIUtils.getContext().getResources().getDisplayMetrics().widthPixels;
        int screenHeigth = UIUtils.getContext().getResources().getDisplayMetrics().heightPixels;
        pix = screenWidth + "x" + screenHeigth;
        ime = Utils.getIme(BaseApplication.getContext());
        time = System.currentTimeMillis();
        phoneModel = NetUtils.getPhoneModel();
        device = Utils.getAndroidID(mContext);
        connectType = NetworkUtils.getNetworkState(UIUtils.getContext()) + "";
        androidID = NetUtils.getAndroidID(UIUtils.getContext());
        packageName = UIUtils.getContext().getPackageName();
        appqid = CacheUtils.getString(UIUtils.getContext(), "app_qid", null);
        ver = Utils.getVersionName(UIUtils.getContext());
        softType = HttpRequestParamsCommon.softtype;
        softName = HttpRequestParamsCommon.softname;
        osType = "Android" + Utils.getSystemVersion();
        qid = null;
    }

    protected String getJsonParams(List<NameValuePair> mParams) {
        String result = null;
        if (mParams != null && mParams.size() != 0) {
            JSONObject jsonObject = new JSONObject();
            for (int i = 0; i < mParams.size(); i++) {
                NameValuePair pair = mParams.get(i);
                String key = pair.getName();
                // Null or empty values become the text null, not a JSON null, so the key always
                // appears: a=1 and b empty give {"a":"1","b":"null"}. A repeated name keeps only
                // its last value, since put replaces it.
                String value = TextUtils.isEmpty(pair.getValue()) ? "null" : pair.getValue();
                try {
                    jsonObject.put(key, value);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            result = jsonObject.toString();
        }
        return result;
    }


    /**
     * 获取get方式请求拼接后参数的url
     *
     * @param mParams get方式需要拼接的参数
     * @return 返回拼接后的url
     */
    public String getParamsByGetParamsType(List<NameValuePair> mParams) {
        // Appends each pair as key=value& using values exactly as getValue returns them, then
        // drops the final ampersand. For example, a=1 and b=2 build a=1&b=2& and return a=1&b=2; a
        // null value is written as null.
        String result = null;
        if (mParams != null && mParams.size() != 0) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < mParams.size(); i++) {
                NameValuePair pair = mParams.get(i);
                String key = pair.getName();
                String value = pair.getValue();
                sb.append(key).append(EQUAL).append(value).append(AMPERSAND);
            }
            if (sb.length() > 1) {
                result = sb.substring(0, sb.length() - 1);
            }
        }
        return result;
    }

    /**
     * 获取自定制协议请求拼接后的参数列表
     *
     * @param mParams 需要拼接的参数
     * @return 返回拼接后的
     */
    public String getParamsByCustomTABType(List<NameValuePair> mParams) {
        // Keeps only the values, in list order, each followed by a tab, then drops the last tab,
        // so position alone tells fields apart and an empty value keeps its slot: x, empty, z give
        // x, tab, tab, z. A single pair with an empty value builds one tab, fails the length check
        // and returns null.
        String result = null;
        if (mParams != null && mParams.size() != 0) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < mParams.size(); i++) {
                NameValuePair pair = mParams.get(i);
                String value = pair.getValue();
                sb.append(value).append(TAB);
            }
            if (sb.length() > 1) {
                result = sb.substring(0, sb.length() - 1);
            }
        }
        return result;
    }
}
