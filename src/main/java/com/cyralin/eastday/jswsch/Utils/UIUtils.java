/*
 * Static UI helpers that read resources through BaseApplication's context, convert between dp, sp
 * and pixels, and format publish times as relative text. The time helpers count whole minutes
 * between now and a timestamp and pick a unit by range, with suffixes taken from the
 * news_list_time_style and news_list_divider_style arrays. transfer first parses a date string
 * with getMillionSeconds. setSourceText labels a TextView by an integer content type.
 */
package com.cyralin.eastday.jswsch.Utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.Selection;
import android.text.Spannable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cyralin.eastday.jswsch.BaseApplication;
import com.cyralin.eastday.jswsch.R;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class UIUtils {
    public static int SMALLEST = 15;
    public static int NORMAL = 17;
    public static int LARGER = 19;
    public static int LARGEST = 21;
    public static int TEXTSIZE = NORMAL;
    private static int flag = 1;
    /**
     * Shared across calls: transfer overwrites it after each successful parse.
     */
    private static long millionSeconds;
    private static DecimalFormat mDecimalForm = new DecimalFormat("0.00");
    private static StringBuffer sb;
    private static final float VIDEO_B_TO_MB = 1024 * 1024f; // 1M
    private static String mUserAgent;
    private static final String TIME_FORMAT_hhmm = "hh:mm";

    public static Context getContext() {
        return BaseApplication.getContext();
    }

    /** 返回xml中string.xml文件中字符串 */
    public static String getString(int id) {
        return getContext().getResources().getString(id);
    }

    /** 返回drawable资源 */
    public static Drawable getDrawable(int id) {
        return getContext().getResources().getDrawable(id);
    }

    /** 以字符串数组到获取资源文件的方式，获取并创建字符串数组 */
    public static String[] getStringArray(int id) {
        return getContext().getResources().getStringArray(id);
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dip2px(int dip) {
        // 获得当前屏幕密度因子
        float density = getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest for non-negative input, so 10 dp at
        // density 2.75 gives 27.5 + 0.5 = 28 px.
        return (int) (dip * density + 0.5);
    }

    /**
     * 根据手机的分辨率从 sp 的单位 转成为 px(像素)
     */
    public static int sp2pxNew(float spValue) {
        final float fontScale = getContext().getResources().getDisplayMetrics().scaledDensity;
        // scaledDensity includes the user's font-size setting, so 14 sp at scale 3.0 gives 42 px.
        return (int) (spValue * fontScale + 0.5f);
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    public static int px2dip(int px) {
        float density = getContext().getResources().getDisplayMetrics().density;
        // Inverse of dip2px with the same rounding: 28 px at density 2.75 gives about 10.18 + 0.5,
        // truncated to 10 dp.
        return (int) (px / density + 0.5);
    }

    public static String transfer(String date) {
        String result = null;
        // Null input returns "". Text that does not parse as yyyy-MM-dd HH:mm returns null after
        // the ParseException is printed, so callers can get either "" or null.
        try {
            if (date == null) {
                return "";
            }
            millionSeconds = getMillionSeconds(date);// 将日期字符串解析为毫秒
            result = getTransferResult(millionSeconds);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String getTransferResult(long millionSeconds) {
        String[] timeStyle = getStringArray(R.array.news_list_time_style);
        int time;
        long currentTimeMillis = System.currentTimeMillis();
        // Whole elapsed minutes, truncated. A future timestamp gives a negative value and lands in
        // the first branch. The array must hold at least five entries.
        time = (int) ((currentTimeMillis - millionSeconds) / (1000 * 60));
        String transferResult;
        if (time <= 0) {
            transferResult = timeStyle[0];
        } else if ((time >= 1) && (time < 60)) {
            transferResult = time + timeStyle[1];
        } else if ((time < 60 * 24) && (time >= 60)) {
            transferResult = time / 60 + timeStyle[2];
        } else if ((time <= 60 * 24 * 30) && (time >= 60 * 24)) {
            transferResult = time / (60 * 24) + timeStyle[3];
        } else if (time >= 60 * 24 * 30) {
            transferResult = time / (60 * 24 * 30) + timeStyle[4];
        } else {
            transferResult = timeStyle[0];
        }
        return transferResult;
    }

    // 设置光标在最后
    public static void setEditTextCursorLocation(EditText editText) {
        CharSequence text = editText.getText();
        // Moves the caret to the end by putting a collapsed selection there; if the text is not
        // Spannable, nothing changes.
        if (text instanceof Spannable) {
            Spannable spanText = (Spannable) text;
            Selection.setSelection(spanText, text.length());
        }
    }

    public static ColorStateList getColorStateList(int mTabTextColorResId) {
        return getContext().getResources().getColorStateList(mTabTextColorResId);
    }

    /** 返回inflate布局文件 */
    public static View inflate(int id) {
        return View.inflate(getContext(), id, null);
    }

    public static int getDimens(int id) {
        return getContext().getResources().getDimensionPixelSize(id);
    }

    public static int getColor(int id) {
        return getContext().getResources().getColor(id);
    }

    public static ColorStateList getColorselector(int id) {
        return getContext().getResources().getColorStateList(id);
    }

    /** 获取时间毫秒 */
    public static long getMillionSeconds(String date) throws ParseException {
        // Uses a new formatter on each call and parses in the default time zone. Text that does
        // not start in this pattern throws ParseException.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return sdf.parse(date).getTime();
    }

    public static String getDateForMill(long mill) {
        // Formats the instant as eight digits (year, month, day) in the default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(mill);
        return sdf.format(calendar.getTime());
    }

    public static void setSourceText(TextView tv, int type) {
        // Type 7 also puts the hot_new drawable on the left. The other cases leave any existing
        // compound drawables as they are, and types outside 0 to 7 change nothing.
        switch (type) {
            case 0:
                tv.setText("暖文");
                tv.setTextColor(UIUtils.getColor(R.color.color_2f72a7));
                break;
            case 1:
                tv.setText("广告");
                tv.setTextColor(UIUtils.getColor(R.color.color_7));
                break;
            case 2:
                tv.setText("原创");
                tv.setTextColor(UIUtils.getColor(R.color.color_2f72a7));
                break;
            case 3:// 视频
                tv.setText("视频");
                tv.setTextColor(UIUtils.getColor(R.color.color_2f72a7));
                break;
            case 4:// 专题
                tv.setText("专题");
                tv.setTextColor(UIUtils.getColor(R.color.color_f24a3e));
                break;
            case 5:// 推荐
                tv.setText("推荐");
                tv.setTextColor(UIUtils.getColor(R.color.color_f24a3e));
                break;
            case 6:// 热门
                tv.setText("热门");
                tv.setTextColor(UIUtils.getColor(R.color.color_f24a3e));
                break;
            case 7:// 置顶
                tv.setText("置顶");
                tv.setTextColor(UIUtils.getColor(R.color.color_f24a3e));
                tv.setCompoundDrawablesWithIntrinsicBounds(getDrawable(R.drawable.hot_new), null, null, null);
                break;
        }
    }

    public static String getAddRefreshTransferResult(long millionSeconds) {
        String[] timeStyle = getStringArray(R.array.news_list_divider_style);
        int time;
        long currentTimeMillis = System.currentTimeMillis();
        // Unlike getTransferResult, up to 10 minutes uses timeStyle[0], and anything beyond 30
        // days also falls back to timeStyle[0]. The array needs at least four entries, and 45
        // minutes gives 45 plus timeStyle[1].
        time = (int) ((currentTimeMillis - millionSeconds) / (1000 * 60));
        String transferResult;
        if (time <= 10) {
            transferResult = timeStyle[0];
        } else if (time > 10 && time < 60) {
            transferResult = time + timeStyle[1];
        } else if ((time < 60 * 24) && (time >= 60)) {
            transferResult = time / 60 + timeStyle[2];
        } else if ((time <= 60 * 24 * 30) && (time >= 60 * 24)) {
            transferResult = time / (60 * 24) + timeStyle[3];
        } else {
            transferResult = timeStyle[0];
        }
        return transferResult;
    }

    /**
     * 发布时间显示
     *
     * @param time
     * @return
     */
    public static String transfer1(long time) {
        int t;
        long currentTimeMillis = System.currentTimeMillis();
        t = (int) ((currentTimeMillis - time) / (1000 * 60));
        String result;
        // Zero or negative minutes, including future times, show 1分钟前. 1 to 60 show minutes, so
        // exactly 60 gives 60分钟前. 61 to 1439 show whole hours, so 90 gives 1小时前. A day or more
        // shows the date as year-month-day in the default time zone.
        if (t > 0) {
            if (t <= 60) {
                result = t + "分钟前";
            } else if (t < 60 * 24 && t >= 60) {
                result = t / 60 + "小时前";
            } else {
                Date d = new Date(time);
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                result = sdf.format(d);
            }
        } else {
            result = "1分钟前";
        }
        return result;
    }
}
