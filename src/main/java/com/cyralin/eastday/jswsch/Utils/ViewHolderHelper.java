/*
 * Formats the footer of a news list item: the comment and read counts, and either a relative
 * publish time or a row of tag labels. Tags come from one of two sources. The first is the last
 * eight characters of the entity's titledisplay string. When that string is empty, a set of
 * separate flag fields is used instead. Both sources map to positions 0 to 7, which
 * UIUtils.setSourceText turns into a label. cancelList collects the positions into the static
 * lists hot and hotIndex, and setTimeOrKeyWordsNew reads them back in the same call. The count
 * thresholds are loaded once, when the class initialises.
 */
package com.cyralin.eastday.jswsch.Utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyralin.eastday.jswsch.R;
import com.cyralin.eastday.jswsch.model.NewsEntity;
import com.cyralin.eastday.jswsch.model.TitleInfo;

import java.util.ArrayList;
import java.util.List;

public class ViewHolderHelper {
    private static final String SUP_FLAG = "1001";// 命中推荐
    private static final String NUAN_WEN = "nuanwen";
    public static final String EAST_FLAG = "1";// 东方号



    /**
     * Serves both as the cut-off for switching to the ten-thousand unit and as the divisor that
     * gives the count in that unit.
     */
    private static final int MAX_COMMENT_OR_READ_SIZE = 10000;
    public static final int TITLE_DISPLAY_FLAG = 0B110001;
    public static final int TITLE_DISPLAY_LENGTH = 8;
    /**
     * Parallel lists: hotIndex holds a tag position, and hot holds the matching flag at the same
     * index. They are static, so their contents last only until the next cancelList clears them.
     */
    private  static List<Boolean> hot = new ArrayList<>();
    private static List<Integer> hotIndex = new ArrayList<>();


    private static int mLimitCommentNumber = 0;
    private static int mLimitReadNumber = 0;

    static {
        // A stored value of -1 hides the matching count in every update method, and it is also the
        // default when the key is absent. Any other value is the count that must be exceeded
        // before the number is shown.
        mLimitCommentNumber = CacheUtils.getInt(UIUtils.getContext(), "xxl_pinglun_num", -1);
        mLimitReadNumber = CacheUtils.getInt(UIUtils.getContext(), "xxl_yuedu_num", -1);
    }

    public static void markReadNews(TextView mTitleTv, NewsEntity info) {
    }



    /**
     * 获取新闻图集评论数和阅读数
     */
    public static void updateTuJiCommentAndReadStatus(NewsEntity info, TextView mCommentTv, TextView mReadTv) {
        //评论数
        //如果当前评论状态是开启，且评论大于某一值
        if (mLimitCommentNumber != -1 && info.getComment_count() > mLimitCommentNumber) {
            // Below ten thousand the raw count is shown, for example 356 followed by the comment
            // suffix.
            if (info.getComment_count() < MAX_COMMENT_OR_READ_SIZE) {
                mCommentTv.setText(info.getComment_count() + UIUtils.getString(R.string.comment));
            } else {// 评论数大于1W
                // Integer division drops the remainder, so 25300 comments become 2 followed by the
                // ten-thousand suffix.
                int prefixSize = info.getComment_count() / MAX_COMMENT_OR_READ_SIZE;
                mCommentTv.setText(prefixSize + UIUtils.getString(R.string.wan_comment));
            }
            mCommentTv.setVisibility(View.VISIBLE);// 显示
        } else {
            mCommentTv.setVisibility(View.GONE);// 隐藏
        }

        //阅读数
        int readNumber;
        // A url pv that does not parse as an int counts as 0, and this includes null. A 0 passes
        // the check below only if the stored limit is under -1.
        try {
            readNumber = Integer.parseInt(info.getUrlpv());
        } catch (NumberFormatException e) {
            readNumber = 0;
            e.printStackTrace();
        }
        // Follows the same rule as for comments. In this gallery variant a hidden read count uses
        // GONE, so it gives up its space in the layout.
        if (mLimitReadNumber != -1 && readNumber > mLimitReadNumber) {
            if (readNumber < MAX_COMMENT_OR_READ_SIZE) {
                mReadTv.setText(readNumber + UIUtils.getString(R.string.read));
            } else {
                int prefixSize = readNumber / MAX_COMMENT_OR_READ_SIZE;// 文本前缀
                mReadTv.setText(prefixSize + UIUtils.getString(R.string.wan_read));
            }
            mReadTv.setVisibility(View.VISIBLE);// 显示
        } else {
            mReadTv.setVisibility(View.GONE);// 隐藏
        }
    }

    /**
     * 获取新闻评论数和阅读数
     */
    public static void updateCommentAndReadStatus(NewsEntity info, TextView mCommentTv, TextView mReadTv) {
        //评论数
        //如果当前评论状态是开启，且评论大于某一值
        if (mLimitCommentNumber != -1 && info.getComment_count() > mLimitCommentNumber) {
            if (info.getComment_count() < MAX_COMMENT_OR_READ_SIZE) {
                mCommentTv.setText(info.getComment_count() + UIUtils.getString(R.string.comment));
            } else {// 评论数大于1W
                int prefixSize = info.getComment_count() / MAX_COMMENT_OR_READ_SIZE;
                mCommentTv.setText(prefixSize + UIUtils.getString(R.string.wan_comment));
            }
            mCommentTv.setVisibility(View.VISIBLE);// 显示
        } else {
            mCommentTv.setVisibility(View.GONE);// 隐藏
        }

        //阅读数
        int readNumber;
        try {
            readNumber = Integer.parseInt(info.getUrlpv());
        } catch (NumberFormatException e) {
            readNumber = 0;
            e.printStackTrace();
        }
        if (mLimitReadNumber != -1 && readNumber > mLimitReadNumber) {
            if (readNumber < MAX_COMMENT_OR_READ_SIZE) {
                mReadTv.setText(readNumber + UIUtils.getString(R.string.read));
            } else {
                int prefixSize = readNumber / MAX_COMMENT_OR_READ_SIZE;// 文本前缀
                mReadTv.setText(prefixSize + UIUtils.getString(R.string.wan_read));
            }
            mReadTv.setVisibility(View.VISIBLE);// 显示
        } else {
            // Unlike the gallery variant, INVISIBLE keeps the read view's space, so neighbouring
            // views do not shift when the count is hidden.
            mReadTv.setVisibility(View.INVISIBLE);// 隐藏
        }
    }


    /**
     * 获取新闻评论数和阅读数
     */
    public static void updateCommentAndReadStatus2(NewsEntity info, TextView mCommentTv, TextView mReadTv, TextView mCommentTv1, TextView mReadTv1) {
        //评论数
        //如果当前评论状态是开启，且评论大于某一值
        if (mLimitCommentNumber != -1 && info.getComment_count() > mLimitCommentNumber) {
            // Writes the same text and visibility to both pairs of views, so the two layouts
            // always show the same state.
            if (info.getComment_count() < MAX_COMMENT_OR_READ_SIZE) {
                mCommentTv.setText(info.getComment_count() + UIUtils.getString(R.string.comment));
                mCommentTv1.setText(info.getComment_count() + UIUtils.getString(R.string.comment));
            } else {// 评论数大于1W
                int prefixSize = info.getComment_count() / MAX_COMMENT_OR_READ_SIZE;
                mCommentTv.setText(prefixSize + UIUtils.getString(R.string.wan_comment));
                mCommentTv1.setText(prefixSize + UIUtils.getString(R.string.wan_comment));
            }
            mCommentTv.setVisibility(View.VISIBLE);// 显示
            mCommentTv1.setVisibility(View.VISIBLE);// 显示
        } else {
            mCommentTv.setVisibility(View.GONE);// 隐藏
            mCommentTv1.setVisibility(View.GONE);// 隐藏
        }

        //阅读数
        int readNumber;
        try {
            readNumber = Integer.parseInt(info.getUrlpv());
        } catch (NumberFormatException e) {
            readNumber = 0;
            e.printStackTrace();
        }
        if (mLimitReadNumber != -1 && readNumber > mLimitReadNumber) {
            if (readNumber < MAX_COMMENT_OR_READ_SIZE) {
                mReadTv.setText(readNumber + UIUtils.getString(R.string.read));
                mReadTv1.setText(readNumber + UIUtils.getString(R.string.read));
            } else {
                int prefixSize = readNumber / MAX_COMMENT_OR_READ_SIZE;// 文本前缀
                mReadTv.setText(prefixSize + UIUtils.getString(R.string.wan_read));
                mReadTv1.setText(prefixSize + UIUtils.getString(R.string.wan_read));
            }
            mReadTv.setVisibility(View.VISIBLE);// 显示
            mReadTv1.setVisibility(View.VISIBLE);// 显示
        } else {
            mReadTv.setVisibility(View.INVISIBLE);// 隐藏
            mReadTv1.setVisibility(View.INVISIBLE);// 隐藏
        }
    }


    public static void setTimeOrKeyWordsNew(NewsEntity singleNewsInfo, LinearLayout mTimeOrKeyWordsLL, TitleInfo titleInfo, TextView newTime) {

        // Must run first, because it clears and refills hot and hotIndex, which the branch below
        // reads.
        cancelList(singleNewsInfo,titleInfo);
        // No tag positions were collected, so the time is shown in place of the tag row.
        if (hot.size() == 0) {


            String ts = singleNewsInfo.getTs();
            String time;
            // A non-empty ts is parsed as a long timestamp; otherwise the date field is formatted
            // by UIUtils.transfer.
            if (TextUtils.isEmpty(ts)){
                time = UIUtils.transfer(singleNewsInfo.getDate());
            }else {
                time = UIUtils.getTransferResult(Long.parseLong(singleNewsInfo.getTs()));
            }
            newTime.setTextColor(ResourcesUtil.getColor(R.color.day_source));
            mTimeOrKeyWordsLL.setVisibility(View.GONE);
            newTime.setText(time);
            newTime.setVisibility(View.VISIBLE);
        } else {
            mTimeOrKeyWordsLL.setVisibility(View.VISIBLE);
            newTime.setVisibility(View.GONE);
            //进行标签显示
            mTimeOrKeyWordsLL.removeAllViews();
            // The row is emptied first so a reused row keeps no labels from an earlier item. One
            // TextView is added per collected position, in the order the positions were collected.
            for (int i = 0; i < hot.size(); i++) {
                if (hot.get(i)) {
                    TextView tv = new TextView(UIUtils.getContext());
                    tv.setTextSize(11);
                    UIUtils.setSourceText(tv, hotIndex.get(i));
                    LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // The last label gets a 5dp right margin and every other label gets 2dp.
                    if (i == hot.size() - 1) {
                        llParams.setMargins(0, 0, UIUtils.dip2px(5), 0);
                    } else {
                        llParams.setMargins(0, 0, UIUtils.dip2px(2), 0);
                    }
                    mTimeOrKeyWordsLL.addView(tv, llParams);

                }

            }
        }

    }

    private static void cancelList(NewsEntity singleNewsInfo, TitleInfo info) {
        hot.clear();
        hotIndex.clear();


        // An empty titledisplay falls back to the separate flag fields. Otherwise the string is
        // decoded using the channel type from titleInfo.
        if (TextUtils.isEmpty(singleNewsInfo.getTitledisplay())){
            singleTitleDisplayOrign(singleNewsInfo,info);
        }else {
            String type = info.getType();
            signTitleDisplay(singleNewsInfo, type);
        }




    }

    /**
     * Takes the channel type from the entity itself rather than from a TitleInfo.
     */
    private static void cancelList(NewsEntity singleNewsInfo) {
        hot.clear();
        hotIndex.clear();
        String type = singleNewsInfo.getType();
       signTitleDisplay(singleNewsInfo, type);

    }

    /**
     * titleDisplay 新标记打标签
     *
     * @param singleNewsInfo
     * @param type
     */
    private static void signTitleDisplay(NewsEntity singleNewsInfo, String type) {
        String titleDisplay = singleNewsInfo.getTitledisplay();
        // Strings shorter than eight characters give no tags. Longer strings contribute only their
        // last eight characters.
        if (!TextUtils.isEmpty(titleDisplay) && titleDisplay.length()>=TITLE_DISPLAY_LENGTH) {
            String newTitleDisplay = titleDisplay.substring(titleDisplay.length() - TITLE_DISPLAY_LENGTH);
            char[] stringArr = newTitleDisplay.toCharArray();
            // Scans from position 7 down to 1 and adds each '1'. For example, a tail of 00100101
            // yields hotIndex 7, 5, 2. Position 0 is handled below because it depends on the
            // channel.
            for (int count = stringArr.length-1; count > 0; count--) {
                if ('1' == stringArr[count]) {
                    hot.add(true);
                    hotIndex.add(count);
                }
            }

            // 第一位标记在暖文频道不显示
            if ('1' == stringArr[0]) {
                        // Position 0 is added last, and it is skipped in the nuanwen channel.
                        if (!NUAN_WEN.equals(type)){
                            hot.add(true);
                            hotIndex.add(0);
                        }

            }
        }

    }

    /**
     * Returns 1 when position 2 of the last eight titledisplay characters is "1". It returns 0
     * otherwise, including for strings shorter than eight.
     */
    public static int signEast(String titleDisplay){
        int east = 0;
        if (!TextUtils.isEmpty(titleDisplay) && titleDisplay.length()>=TITLE_DISPLAY_LENGTH) {
            String newTitleDisplay = titleDisplay.substring(titleDisplay.length() - TITLE_DISPLAY_LENGTH);
            int length = newTitleDisplay.length();
            // With a length of 8, the range length - 6 to length - 5 selects index 2, so 00100000
            // returns 1. This is the same position that singleTitleDisplayOrign uses for the east
            // field.
            String eastflag = newTitleDisplay.substring(length - 6, length - 5);
            if (EAST_FLAG.equals(eastflag)) {
                east=1;
            }
        }
        return east;


    }

    /**
     * Builds the same positions from individual fields so the labels match the titledisplay path.
     * The mapping is suptop 1001 to 7, isadv to 1, isvideo to 3, issptopic to 4, isJian to 5,
     * hotnews to 6, isnxw to 0 and east to 2. The order of these checks, not the position numbers,
     * decides the label order.
     */
    private static void singleTitleDisplayOrign(NewsEntity singleNewsInfo, TitleInfo titleInfo) {
        if (SUP_FLAG.equals(singleNewsInfo.getSuptop())) {//推荐
            hot.add(true);
            hotIndex.add(7);
        }


        if ("1".equals(singleNewsInfo.getIsadv())) {// 广告
            hot.add(true);
            hotIndex.add(1);
        }

        if ("1".equals(singleNewsInfo.getHotnews())) {// 热图
            hot.add(true);
            hotIndex.add(6);
        }

        if ("1".equals(singleNewsInfo.getIsvideo())) {// 视频
            hot.add(true);
            hotIndex.add(3);
        }

        if (1 == singleNewsInfo.getIssptopic()) {// 专题
            hot.add(true);
            hotIndex.add(4);
        }
        if ("1".equals(singleNewsInfo.getIsJian())) {// 荐
            hot.add(true);
            hotIndex.add(5);
        }

        if ("1".equals(singleNewsInfo.getIsnxw())) {

            // As with position 0 in signTitleDisplay, this flag is dropped in the nuanwen channel.
            if (!NUAN_WEN.equals(titleInfo.getType())) {
                hot.add(true);
                hotIndex.add(0);
            }
        }

        if (1 == singleNewsInfo.getEast()) {// 东方号
            hot.add(true);
            hotIndex.add(2);
        }
    }


    public static void toastTitleDisplay(Context context,String tit) {
    }
}
