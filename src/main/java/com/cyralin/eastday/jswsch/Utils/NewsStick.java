/*
 * Manages pinned entries at the head of a news list; an entry counts as pinned when its suptop
 * equals SUP_FLAG. getSupIndex measures the pinned run at the front of a list. supReplaceOldSup
 * uses that count to swap the run for fresh pinned items. setSup and setSupList mark entries by
 * fixed position.
 */
package com.cyralin.eastday.jswsch.Utils;

import com.cyralin.eastday.jswsch.model.NewsEntity;

import java.util.ArrayList;
import java.util.List;

public class NewsStick {


    public static final String SUP_FLAG = "1001";

    private NewsStick() {

    }

    /**
     * 获取列表开头连续置顶新闻的数量
     *
     * @param newsLists
     * @return
     */
    public static int getSupIndex(final List<NewsEntity> newsLists) {
        // Counts only the leading run and stops at the first null or unpinned entry. For example,
        // flags [1001, 1001, 0, 1001] give 2, and a null or empty list gives 0.
        int supIndex = 0;
        if (newsLists != null && !newsLists.isEmpty()) {
            int size = newsLists.size();
            for (int i = 0; i < size; i++) {
                NewsEntity entity = newsLists.get(i);
                if (entity != null) {
                    if (!SUP_FLAG.equals(entity.getSuptop())) {
                        break;
                    } else {
                        supIndex++;
                    }
                } else {
                    break;
                }
            }
        }
        return supIndex;
    }

    /**
     * 用新的置顶替换原有的置顶
     *
     * @param supItems
     * @return
     */
    public static List<NewsEntity> supReplaceOldSup(final List<NewsEntity> allItems, final List<NewsEntity> supItems,
                                                    final int supIndex) {
        // Changes allItems in place and returns the same list. When supIndex is 0, or larger than
        // the list, nothing changes.
        if (allItems != null && supItems != null && supIndex != 0 && allItems.size() >= supIndex) {
            // Removing from the back keeps the lower indices valid. Removing front to back at
            // index i would skip every other entry.
            for (int i = supIndex - 1; i >= 0; i--) {
                allItems.remove(i);
            }
            allItems.addAll(0, supItems);
        }
        return allItems;
    }


    /**
     * 将前两条设为置顶
     */
    public static void setSup(final List<NewsEntity> datalist) {
        // The list needs at least two entries.
        datalist.get(0).setSuptop(SUP_FLAG);
        datalist.get(1).setSuptop(SUP_FLAG);
    }

    /**
     * 取出第6、7条，设为置顶后返回
     */
    public static List<NewsEntity> setSupList(final List<NewsEntity> datalist) {
        List<NewsEntity> supList = new ArrayList<>();
        // After the first removal the old 7th entry shifts to index 5, so removing index 5 twice
        // takes the 6th and 7th entries. The list needs at least seven entries.
        supList.add(datalist.remove(5));
        supList.add(datalist.remove(5));
        supList.get(0).setSuptop(SUP_FLAG);
        supList.get(1).setSuptop(SUP_FLAG);
        return supList;
    }

}
