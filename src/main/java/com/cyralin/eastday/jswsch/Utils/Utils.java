/*
 * Static helpers with no state of their own, covering device identity and build info, text
 * digests, files, news lists and dates. The asset copy and the file read both resolve their target
 * through FileUtils.getInterFilePath. A file written by copyAssertToCacheDir under a given path
 * and name is therefore the one readFileFromCacheDir later returns for the same pair.
 */
package com.cyralin.eastday.jswsch.Utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.cyralin.eastday.jswsch.adapter.NewsInformationAdapter;
import com.cyralin.eastday.jswsch.fragment.NewsFragment;
import com.cyralin.eastday.jswsch.io.FileUtils;
import com.cyralin.eastday.jswsch.model.NewsEntity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class Utils {

    /** The device id, or the Android id where the device id cannot be read. */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIme(Context context) {
        String ime = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Any failure leaves ime null, and an empty or null id falls back to ANDROID_ID.
            ime = tm.getDeviceId();
        } catch (Exception e) {
            // No permission, or no telephony on this device.
        }
        return TextUtils.isEmpty(ime) ? getAndroidID(context) : ime;
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidID(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getVersionName(Context context) {
        return AppInfoUtil.getVersionName(context);
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** The app's internal folder, which also holds the copied page template and css. */
    public static String getInternalStoragePath(Context context) {
        return context.getFilesDir().getAbsolutePath();
    }

    /** The 32-character lower-case hex MD5 of the text. */
    public static String toMD5(String text) {
        try {
            // Hashes the UTF-8 bytes, so the same text gives the same digest on every device
            // whatever its default charset.
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // The mask b & 0xff turns the signed byte into 0..255, so a byte of -1 prints as
                // ff rather than a sign-extended value; %02x pads values below 16, so 10 becomes
                // 0a.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // Any failure yields null, which to16MD5 passes on.
            return null;
        }
    }

    /** The 16-character MD5: the middle of the 32-character one. */
    public static String to16MD5(String text) {
        String md5 = toMD5(text);
        // Characters 8 to 23, that is, bytes 4 to 11 of the digest.
        return md5 == null ? null : md5.substring(8, 24);
    }

    public static boolean isAppAvilible(Context context, String packageName) {
        try {
            // Flag 0 asks for basic info only; reaching the next line is enough to show the
            // package is installed.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Downloads the APK with the system's DownloadManager into the app's external Download folder,
     * under fileName, or the last part of the url when fileName is null.
     */
    public static void downloadApk(Activity activity, String url, String fileName) {
        if (fileName == null) {
            // For example, a url ending in /apk/app.apk is saved as app.apk.
            fileName = Uri.parse(url).getLastPathSegment();
        }
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        // The app's own external files folder needs no storage permission from API 19 on.
        request.setDestinationInExternalFilesDir(activity, Environment.DIRECTORY_DOWNLOADS, fileName);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        ((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
    }

    /** Copies assets/name to path/name in the app's internal folder; false when that fails. */
    public static boolean copyAssertToCacheDir(Context context, String path, String name) {
        File file = new File(FileUtils.getInterFilePath(path, name, context));
        // Creates any missing folders under path first, because otherwise FileOutputStream would
        // fail.
        file.getParentFile().mkdirs();
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getAssets().open(name);
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int count;
            // Copies in 8 KB chunks until read returns -1 at the end of the asset, writing only
            // the count actually read each time.
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            // Both streams are closed however the try ends, including after the early returns.
            FileUtils.close(in);
            FileUtils.close(out);
        }
    }

    /** The text of path/name in the app's internal folder, or "" when it cannot be read. */
    public static String readFileFromCacheDir(Context context, String path, String name) {
        File file = new File(FileUtils.getInterFilePath(path, name, context));
        // The buffer is sized from the file length up front. A missing file has length 0, so
        // FileInputStream throws and the method returns an empty string.
        byte[] data = new byte[(int) file.length()];
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            int read = 0;
            // Loops because one read may return fewer bytes than asked for; an early -1 stops it,
            // and only the bytes read are decoded.
            while (read < data.length) {
                int count = in.read(data, read, data.length - read);
                if (count == -1) {
                    break;
                }
                read += count;
            }
            return new String(data, 0, read, "UTF-8");
        } catch (IOException e) {
            return "";
        } finally {
            FileUtils.close(in);
        }
    }

    /**
     * Membership uses equals: an item is dropped when its type matches one of UNSHOWN_TYPES or its
     * other-object key matches one of UNSHOWN_KEYS.
     */
    private static final List<String> UNSHOWN_TYPES = Arrays.asList(NewsInformationAdapter.LOCAL_SERVICE,
            NewsFragment.WEATHER_FLAG);
    private static final List<String> UNSHOWN_KEYS = Arrays.asList(NewsInformationAdapter.CHOOSE_LOCAL_CITY,
            NewsInformationAdapter.NEWS_BREAKFAST, NewsInformationAdapter.HOT_WORD,
            NewsInformationAdapter.INTEREST_LABEL);

    /**
     * Removes, in place, the items the news list has no row for (null items, local service,
     * weather, city choice, breakfast, hot words, labels, live shows and picture ads) and returns
     * the same list.
     */
    public static List<NewsEntity> filterNews(List<NewsEntity> list) {
        if (list == null) {
            return null;
        }
        // Removing through the iterator is what lets an element be dropped mid-loop without a
        // ConcurrentModificationException; the list passed in must therefore support remove.
        for (Iterator<NewsEntity> it = list.iterator(); it.hasNext(); ) {
            NewsEntity news = it.next();
            if (news == null || UNSHOWN_TYPES.contains(news.getType())
                    || UNSHOWN_KEYS.contains(news.getOtherObjectKey()) || "1".equals(news.getIsliveshow())
                    || ("1".equals(news.getIsadv()) && "1".equals(news.getIspicnews()))) {
                it.remove();
            }
        }
        return list;
    }

    public static Date getToday() {
        return new Date();
    }

    /** yyyy-MM-dd, the form the programme server reads. */
    public static String dateToString(Date date) {
        // A new SimpleDateFormat is built on each call because the class is not thread-safe;
        // Locale.US keeps the digits ASCII.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
    }

    /** The date with its weekday, e.g. "2024-05-01 星期三". */
    public static String dateToStringWithWeek(Date date) {
        // Locale.CHINA makes EEEE print the weekday in Chinese.
        return new SimpleDateFormat("yyyy-MM-dd EEEE", Locale.CHINA).format(date);
    }

    public static Date preDay(Date date) {
        return addDays(date, -1);
    }

    public static Date nextDay(Date date) {
        return addDays(date, 1);
    }

    /**
     * Calendar.add rolls over month and year ends, so the day after the last day of a month is the
     * first day of the next.
     */
    private static Date addDays(Date date, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar.getTime();
    }
}
