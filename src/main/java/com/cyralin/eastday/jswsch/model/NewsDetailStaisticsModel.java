/*
 * Builds the parameters sent with news-detail statistics. Each method puts name-value pairs into a
 * list in a fixed order, taking some values from its arguments and the rest from device and app
 * fields it inherits from StatisticsModel. The two public builders pass their list to the
 * inherited getParamsByGetParamsType and return the resulting string, while the two private
 * builders return the list itself. getIsPush reads one query value out of a page url.
 */
package com.cyralin.eastday.jswsch.model;

import android.content.Context;
import android.text.TextUtils;

import com.cyralin.eastday.jswsch.Utils.UIUtils;
import com.cyralin.eastday.jswsch.presenter.retrofit.NetUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class  NewsDetailStaisticsModel extends  StatisticsModel{

    /**
     * Only forwards the context to the superclass. Every inherited field read below comes from
     * that object.
     */
    public NewsDetailStaisticsModel(Context context) {
        super(context);
    }

    /**
     * Three pairs in all. The ttaccid key carries the ttloginid value, and fr is passed through as
     * given.
     */
    public String getWebShareParams(String fr){
        List<NameValuePair> paramsList= new ArrayList<>();
        paramsList.add(new BasicNameValuePair("ttaccid", ttloginid));
        paramsList.add(new BasicNameValuePair("apptypeid",apptypeid));
        paramsList.add(new BasicNameValuePair("fr", fr));
        return getParamsByGetParamsType(paramsList);
    }

    public String getWebLoadingParams(  String newsIndex,
                                        String newsType,
                                        TopNewsInfo newsInfo, boolean needIme){
        // Stores the address in the inherited macAddress field on every call before it is sent as
        // "wma", so later reads of that field see the new value. It uses UIUtils.getContext(), not
        // the context given to the constructor.
        macAddress = NetUtils.getMacAddress(UIUtils.getContext());
        // Stays "" when newsInfo is null. When newsInfo is present, its getRecommendtype result is
        // sent as it comes, null included.
        String recommendType = "";
        if (newsInfo != null) {
            recommendType = newsInfo.getRecommendtype();
        }
        List<NameValuePair> paramsList= new ArrayList<>();
        paramsList.add(new BasicNameValuePair("idx", newsIndex));
        paramsList.add(new BasicNameValuePair("fr", newsType));
        paramsList.add(new BasicNameValuePair("recommendtype", recommendType));
        // When needIme is false the ime key is left out entirely rather than sent empty.
        if (needIme) {
            paramsList.add(new BasicNameValuePair("ime",ime));
        }
        paramsList.add(new BasicNameValuePair("ver", ver));
        // Appending "" turns the inherited value into its text form, and density is converted the
        // same way further down.
        paramsList.add(new BasicNameValuePair("time", time + ""));
        paramsList.add(new BasicNameValuePair("appqid", appqid));
        paramsList.add(new BasicNameValuePair("pkgname", packageName));
        paramsList.add(new BasicNameValuePair("wma", macAddress));
        paramsList.add(new BasicNameValuePair("aid", androidID));
        paramsList.add(new BasicNameValuePair("aaid", aaid));
        paramsList.add(new BasicNameValuePair("device",  device));
        paramsList.add(new BasicNameValuePair("density", density + ""));
        paramsList.add(new BasicNameValuePair("conn", connectType));
        paramsList.add(new BasicNameValuePair("carrier", carrierName));
        paramsList.add(new BasicNameValuePair("ttloginid", ttloginid));
        paramsList.add(new BasicNameValuePair("apptypeid", apptypeid));
        paramsList.add(new BasicNameValuePair("appver", appver));
        return getParamsByGetParamsType(paramsList);
    }
    /**
     * Returns the ispush value from the url's query string, or null when there is no query or no
     * ispush key. Only the text between the first '?' and any second '?' is parsed. A repeated key
     * keeps its last value, a value is cut at its first '=', and a pair without '=' has the value
     * "". If a step throws, for example on a null url, the exception is printed and the pairs read
     * so far are still searched.
     */
    public String getIsPush(String webUrl) {
        Map<String,String> tempMap=new HashMap<>();
        try {
            // For "page?x=1&ispush=1" the split gives "page" and "x=1&ispush=1". The pairs then
            // map x to "1" and ispush to "1", so the method returns "1".
            String[] args = webUrl.split("\\?");
            if (args.length > 1) {
                String[] arg = args[1].split("&");
                for (int i = 0; i < arg.length; i++) {
                    String[] split = arg[i].split("=");
                    // String.split drops trailing empty strings, so "ispush=" splits to length 1
                    // and also maps to "". A pair like "=5" stores "5" under the key "".
                    tempMap.put(split[0], split.length > 1 ? split[1] : "");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // HashMap.get gives null when no ispush key was stored.
        return tempMap.get("ispush");
    }


    /**
     * Returns the list for the caller to encode. ime is sent under both uid and ime, act_from goes
     * out as act_pos, and browser_type is always paired with a null value.
     */
    private List<NameValuePair> getLogParams(String act_from, String from, String to, String newsType,
            String newsIndex, String isHot,String recommendtype,String ispush,String suptop,int pgnum,String searchKey) {
        List<NameValuePair> paramsList= new ArrayList<>();
        paramsList.add(new BasicNameValuePair("uid", ime));
        paramsList.add(new BasicNameValuePair("softtype", softType));
        paramsList.add(new BasicNameValuePair("softname",softName));
        paramsList.add(new BasicNameValuePair("newstype", newsType));
        paramsList.add(new BasicNameValuePair("from", from));
        paramsList.add(new BasicNameValuePair("to", to));
        paramsList.add(new BasicNameValuePair("os_type", osType));
        paramsList.add(new BasicNameValuePair("browser_type",null));
        paramsList.add(new BasicNameValuePair("pixel",pix));

        paramsList.add(new BasicNameValuePair("ime", ime));
        paramsList.add(new BasicNameValuePair("idx", newsIndex));
        paramsList.add(new BasicNameValuePair("ishot", isHot));
        paramsList.add(new BasicNameValuePair("ver", ver));
        paramsList.add(new BasicNameValuePair("appqid", appqid));
        paramsList.add(new BasicNameValuePair("ttloginid", ttloginid));
        paramsList.add(new BasicNameValuePair("apptypeid", apptypeid));
        paramsList.add(new BasicNameValuePair("appver", appver));
        paramsList.add(new BasicNameValuePair("recommendtype", recommendtype));

        paramsList.add(new BasicNameValuePair("ispush", ispush));
        // Reuses androidID, the same value sent as aid by getWebLoadingParams.
        paramsList.add(new BasicNameValuePair("deviceid", androidID));
        paramsList.add(new BasicNameValuePair("act_pos", act_from));
        // A null or empty suptop is sent as "0", while "1" stays "1".
        String  sup=TextUtils.isEmpty(suptop)?"0":suptop;
        paramsList.add(new BasicNameValuePair("suptop",sup));
        // Sent as decimal text, so a pgnum of 3 becomes "3".
        paramsList.add(new BasicNameValuePair("pgnum",pgnum+""));
        // A null or empty searchKey leaves the searchwords key out entirely.
        if(!TextUtils.isEmpty(searchKey)){
            paramsList.add(new BasicNameValuePair("searchwords",searchKey));

        }
        return paramsList;


    }


    /**
     * Returns a list, not a string. userPosition goes out as des, and ime is sent under both uid
     * and ime.
     */
    private List<NameValuePair> getOnlineLogParams(String url,String type,String userPosition) {
        List<NameValuePair> paramsList= new ArrayList<>();

        paramsList.add(new BasicNameValuePair("url", url));
        paramsList.add(new BasicNameValuePair("uid", ime));
        paramsList.add(new BasicNameValuePair("qid", qid));
        paramsList.add(new BasicNameValuePair("apptypeid", apptypeid));
        paramsList.add(new BasicNameValuePair("ime", ime));
        paramsList.add(new  BasicNameValuePair("loginid",ttloginid));
        paramsList.add(new BasicNameValuePair("type", type));
        // A fixed "10" that stays the same whatever the arguments are.
        paramsList.add(new BasicNameValuePair("intervaltime", "10"));
        paramsList.add(new BasicNameValuePair("ver", ver));
        paramsList.add(new BasicNameValuePair("appqid", appqid));
        paramsList.add(new BasicNameValuePair("os", osType));
        // ttloginid is sent a second time here, after loginid carried the same value.
        paramsList.add(new  BasicNameValuePair("ttloginid",ttloginid));
        paramsList.add(new  BasicNameValuePair("des",userPosition));
        return paramsList;

    }

}
