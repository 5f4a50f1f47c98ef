/*
 * Holds small helpers: a test-page check on article URLs and an order-preserving duplicate removal
 * for TitleInfo lists.
 */
package com.cyralin.eastday.jswsch.Utils;

import android.content.Context;
import android.text.TextUtils;

import com.cyralin.eastday.jswsch.model.TitleInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class ETutil {
    public static final String TAG = ETutil.class.getCanonicalName();

    private static final String TEST_PHONE0 = "10000000000";
    private static final String TEST_URL = "http://news.sample.example/mobile/151211060730721.html";

    private static List<String> testPhoneList = new ArrayList<>();

    static {
        testPhoneList.add(TEST_PHONE0);
    }


    /**
     * Only the URL decides the result; context is not read, and any URL that contains the test
     * address as a substring matches.
     */
    public static boolean isTestPhoneOrWebPage(Context context, String detailURL) {
        if (!TextUtils.isEmpty(detailURL)) {
            if (detailURL.contains(TEST_URL)) {
                return true;
            }
        }

        return false;
    }



    /**
     * Removes duplicate elements from the list, keeping the original order.
     */
    public static List<TitleInfo> removeDuplicateWithOrder(List<TitleInfo> list) {
        // Equality comes from TitleInfo's equals and hashCode, and the first occurrence is kept,
        // so [a, b, a, c] becomes [a, b, c].
        Set<TitleInfo> set = new HashSet<>();
        List<TitleInfo> newList = new ArrayList<>();
        for (Iterator<TitleInfo> iter = list.iterator(); iter.hasNext(); ) {
            TitleInfo element = iter.next();
            if (set.add(element)) newList.add(element);
        }
        // The passed list itself is rewritten and returned, so it must be modifiable.
        list.clear();
        list.addAll(newList);

        return list;
    }
}
