package com.cyralin.eastday.jswsch.Utils;

import android.content.Context;
import android.text.TextUtils;

import com.cyralin.eastday.jswsch.io.FileUtils;
import com.cyralin.eastday.jswsch.model.Image;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class HtmlUtils {

    /**
     * getHtmlImageListWithReplace sets this on each img when imageState is false, and createImgUri
     * uses it for the placeholder that replaces video frames.
     */
    private static final String ASSERT_DEFAULT_IMG = "file:///android_asset/webview_no_image.png";//占位图地址

    /**
     * createHtmlByTmpl swaps in this day-theme placeholder when images are held back; it uses the
     * night one below when curState is 0.
     */
    public final static String ASSERT_LODE_IMG_DAY = "file:///android_asset/webview_load_more_day.png";//占位图地址

    public final static String ASSERT_LODE_IMG_NIGHT = "file:///android_asset/webview_load_more_night.png";//占位图地址

    /**
     * createHtmlByTmpl links one of these stylesheets directly after the theme CSS, day or night
     * to match curState.
     */
    public final static String ASSET_NEWS_IMG_BG_DAY = "file:///android_asset/newsimgbg_day.css";//占位图样式

    public final static String ASSET_NEWS_IMG_BG_NIGHT = "file:///android_asset/newsimgbg_night.css";//占位图样式

    /**
     * 获取网页标题
     *
     * @param doc
     * @return
     */
    public static String getHtmlTitle(final Document doc) {
        return (doc == null) ? null : doc.title();
    }

    /**
     * 获取新闻标题
     *
     * @param doc
     * @return
     */
    public static String getContentTitle(final Document doc) {
        // Returns null when doc is null or has no #title. An existing #title with no .title inside
        // gives an empty string, because the text of an empty Elements set is empty.
        String content = null;
        if (doc != null && doc.select("#title") != null && doc.select("#title").size() > 0) {
            content = null;
            try {
                Element titles = doc.select("#title").get(0);
                // Only the first #title is read; the text of every .title element under it is
                // joined with spaces.
                content = titles.getElementsByClass("title").text();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return content;
    }

    /**
     * 获取稻粉号作者名称
     *
     * @param doc
     * @return
     */
    public static String getHtmlDfhTitle(final Document doc) {
        // Returns the value attribute of the hidden nickname_forapp element. The result is null
        // only for a null doc and an empty string when the element is absent. getHtmlUserName
        // reads the same element in the same way.
        if (doc == null) {
            return null;
        }
        String content = "";
        final Element element = doc.getElementById("nickname_forapp");
        if (element != null) {
            content = element.attr("value");
        }
        return content;
    }

    /**
     * 获取新闻来源
     *
     * @param doc
     * @return
     */
    public static String getHtmlSrc(final Document doc) {
        // Returns null when doc is null or has no #title; otherwise returns the joined text of the
        // .src elements under the first #title, which is empty if there are none.
        return (doc != null && doc.select("#title").size() > 0) ? (doc
                .select("#title").get(0)).getElementsByClass("src").text()
                : null;
    }

    /**
     * 获取文章id
     *
     * @param doc
     * @return
     */
    public static String getHtmlId(final Document doc) {
        // Follows the same pattern as the other *_forapp readers: null for a null doc, the value
        // attribute of uid_forapp, or an empty string when that element is missing.
        if (doc == null) {
            return null;
        } else {
            String content = "";
            final Element element = doc.getElementById("uid_forapp");
            if (element != null) {
                content = element.attr("value");
            }
            return content;
        }
    }

    /**
     * 获取作者头像
     *
     * @param doc
     * @return
     */
    public static String getHtmlAva(final Document doc) {
        // Returns the value of avatar_forapp, with the same null and empty-string cases as
        // getHtmlId.
        if (doc == null) {
            return null;
        } else {
            String content = "";
            final Element element = doc.getElementById("avatar_forapp");
            if (element != null) {
                content = element.attr("value");
            }
            return content;
        }
    }

    /**
     * 获取新闻时间
     *
     * @param doc
     * @return
     */
    public static String getHtmlTime(final Document doc) {
        // Returns the value of datetime_forapp, with the same null and empty-string cases as
        // getHtmlId.
        if (doc == null) {
            return null;
        } else {
            String content = "";
            final Element element = doc.getElementById("datetime_forapp");
            if (element != null) {
                content = element.attr("value");
            }
            return content;
        }
    }

    /**
     * 获取稻粉号发布者名字
     *
     * @param doc
     * @return
     */
    public static String getHtmlUserName(final Document doc) {
        if (doc == null) {
            return null;
        } else {
            String content = "";
            final Element element = doc.getElementById("nickname_forapp");
            if (element != null) {
                content = element.attr("value");
            }
            return content;
        }
    }

    /**
     * 去掉新闻标题
     *
     * @param doc
     * @return
     */
    public static String removeHtmlTitle(final Document doc) {
        // Unlike getContentTitle, this changes doc. It returns the .title text followed directly
        // by the .src text, with no separator, and then removes the first #title, so later reads
        // such as getHtmlContent no longer include it. Exceptions are printed and swallowed.
        String content = null;
        if (doc != null && doc.select("#title") != null && doc.select("#title").size() > 0) {
            content = null;
            try {
                Element titles = doc.select("#title").get(0);
                content = titles.getElementsByClass("title").text() + titles.getElementsByClass("src").text();
                titles.remove();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return content;
    }

    /**
     * 获取网页的内容
     *
     * @param doc
     * @return
     */
    public static String getHtmlContent(final Document doc) {
        String content = null;
        if (doc != null) {
            Element element = doc.body();
            if (element != null) {
                // A page without an element with id content gives its whole body as the content.
                Element contentElement = element.getElementById("content");
                content = (contentElement != null ? contentElement : element).html();
            }
        }
        return content;
    }

    /**
     * 获取网页中的图片列表，并替换为本地地址,替换到视频
     *
     * @param doc        网页文档
     * @param path       图片的本地目录
     * @param imgList    传入列表容器对象，输出图片srouce地址列表
     * @param imageState true 显示图片，false 不显示图片
     */
    public static String getHtmlImageListWithReplace(Document doc,
                                                     String path, List<String> imgList, boolean imageState) {
        // Changes doc in place and returns its full HTML. imgList must be non-null; it receives
        // the original src of every img, in document order, whatever imageState is.
        if (doc == null) {
            return null;
        } else {
            Elements linkElements = doc.getElementsByTag("img");
            for (Element element : linkElements) {
                String imgSrc = element.attr("src");
                if (imageState) {//是否加载图片
                    // When images are on but path is empty, src is left unchanged.
                    if (!TextUtils.isEmpty(path)) {//对加载到本地图片进行处理
                        element.attr("src", getImageLocalFileUri(path, imgSrc));
                    }
                } else {//不加载图片，先临时使用其他背景图
                    element.attr("src", ASSERT_DEFAULT_IMG);
                }
                imgList.add(imgSrc);
            }
            if (!imageState) {//不加载图片时，去掉视频内容
                // Video frames are replaced only after the img loop has run, so the placeholder
                // img tags inserted for them are never added to imgList.
                linkElements = doc.getElementsByClass("video_iframe");
                for (Element element : linkElements) {
                    final String imgUri = createImgUri();
                    // The placeholder is inserted after the frame before the frame is removed, so
                    // it takes the frame's place in the parent.
                    element.after(imgUri);
                    element.remove();
                }
            }
            return doc.html();
        }
    }

    /**
     * 将视频替换为占位图
     *
     * @param responseString
     * @return
     */
    public static String replaceVideo(String responseString) {
        if (TextUtils.isEmpty(responseString)) {
            return null;
        } else {
            // Jsoup.parse builds a full document, so the returned HTML has html, head and body
            // wrappers even when the input was a fragment; null or empty input gives null.
            Document doc = Jsoup.parse(responseString);
            Elements linkElements = doc.getElementsByClass("video_iframe");
            for (Element element : linkElements) {
                final String imgUri = createImgUri();
                element.after(imgUri);
                element.remove();
            }
            return doc.html();
        }
    }

    /**
     * 获取网页中的图片列表
     *
     * @param responseString 网页文档
     * @return
     */
    public static List<Image> getHtmlImageList(String responseString) {
        // Returns null for null or empty input; otherwise returns one Image per img tag, in
        // document order, and jsoup's attr gives an empty string for any missing attribute.
        if (TextUtils.isEmpty(responseString)) {
            return null;
        } else {
            Document doc = Jsoup.parse(responseString);
            List<Image> imgList = new ArrayList<Image>();
            Elements linkElements = doc.getElementsByTag("img");
            for (Element element : linkElements) {
                String imgSrc = element.attr("src");
                String imgOriginalSrc = element.attr("original_src");
                String imgName = element.attr("alt");
                Image image = new Image();
                image.setSrc(imgSrc);
                image.setOriginal_src(imgOriginalSrc);
                image.setImgname(imgName);
                imgList.add(image);
            }
            return imgList;

        }
    }


    /**
     * 移除掉额外的div头
     *
     * @param contentString
     * @return
     */
    public static String removeExtraDivr(final String contentString) {

        // Cuts everything from the first exact match of this tag onward and closes the page. For
        // example, "<p>a</p><div id=\"news_check\">x</div></body></html>" becomes
        // "<p>a</p></body></html>". contentString must be non-null.
        String regular = "<div id=\"news_check\">";
        int i = contentString.indexOf(regular);
        if (i < 0) {
            return contentString;
        }
        String tag = "</body></html>";
        return (contentString.substring(0, i)) + tag;

    }

    /**
     * 获取网页中的链接列表，并替换为本地地址
     *
     * @param doc      网页文档
     * @param path     网页文章根目录
     * @param linkList 传入列表容器对象
     */
    public static String getLinkListWithReplace(Document doc, String path,
                                                List<String> linkList) {
        if (doc == null) {
            return null;
        } else {
            Elements linkElements = doc.getElementsByTag("link");
            for (Element element : linkElements) {
                String imgSrc = element.attr("href");
                if (!TextUtils.isEmpty(path)) {
                    // 修改链接的本地地址
                    String fileName = Utils.to16MD5(imgSrc);
                    String fileUri = "file://" + path + "/" + fileName;
                    element.attr("href", fileUri);
                }
                linkList.add(imgSrc);
            }
            return doc.html();
        }
    }

    /**
     * 获取网页中的图片列表，并替换为本地地址
     *
     * @param pageString 网页内容
     * @param path       网页文章根目录
     * @param imgList    [out] 传入列表容器对象，输出图片srouce地址列表
     * @return
     */
    public static String getResListWithReplace(String pageString,
                                               String path, List<String> imgList, List<String> linkList, boolean imageState) {

        if (TextUtils.isEmpty(pageString)) {
            return null;
        } else {
            // Cuts the trailing news_check block before parsing, then rewrites links first and
            // images second on the same document. The HTML returned by the image step already
            // contains the link changes.
            Document doc = Jsoup.parse(removeExtraDivr(pageString));
            getLinkListWithReplace(doc, path, linkList);
            return getHtmlImageListWithReplace(doc, path, imgList, imageState);
        }

    }

    /**
     * 得到本地URI地址
     *
     * @param path 本地文件路径
     * @param url  原始URL地址
     * @return 返回新的URL地址
     */
    public static String getImageLocalFileUri(String path, String url) {
        String[] parts = url.split("\\.");
        String extension = parts[parts.length - 1];
        String fName = Utils.to16MD5(url) + "." + extension;
        return "file://" + path + "/" + fName;
    }


    /**
     * 根据模板生成HTML，保留标题
     */
    public static String createHtmlByTmpl(Context context, int curState, List<String> reslist, String basePath,
                                          String nightCssFileName, String dayCssFileName, String contentHtml, String cacheHtml) {
        // Passes isWeb as false, so the #title block is kept.
        return createHtmlByTmpl(context, curState, reslist, basePath, nightCssFileName, dayCssFileName, contentHtml,
                cacheHtml, false);
    }

    /**
     * 根据应用的模板，将抓取的网页整合成新的HTML
     *
     * @param basePath    文章基目录
     * @param contentHtml 抓取到的html内容
     * @param cacheHtml   模板html内容
     * @param reslist     返回需要下载列表
     * @param isWeb       是否去掉标题
     * @return 整合好的HTML文件
     */
    public static String createHtmlByTmpl(Context context, int curState, List<String> reslist, String basePath,
                                          String nightCssFileName, String dayCssFileName, String contentHtml, String cacheHtml, boolean isWeb) {

        // Returns null before touching reslist if any required argument is null. Otherwise reslist
        // is cleared and refilled, so it holds only the stylesheets this call found missing.
        if (null == reslist || context == null || contentHtml == null || cacheHtml == null) {
            return null;
        }
        reslist.clear();
        Document resDoc = Jsoup.parse(contentHtml);
        String title = getContentTitle(resDoc);
        String content = getHtmlContent(resDoc);
        String src = getHtmlSrc(resDoc);

        Document cDoc = Jsoup.parse(cacheHtml);
        // 替换css链接
        Elements linkElements = cDoc.getElementsByTag("link");
        // The template must contain at least one link element. Its first link is repointed to the
        // theme CSS: curState 0 selects night and any other value selects day. The matching
        // image-background stylesheet goes right after it.
        Element linkStyle = linkElements.get(0);
        if (curState == 0) {// 夜间模式
            String cssUrl = FileUtils.getInterFilePath(basePath, nightCssFileName, context);
            cssUrl = "file://" + cssUrl;
            linkStyle.attr("href", cssUrl);
            linkStyle.after(createLinkOnUri(HtmlUtils.ASSET_NEWS_IMG_BG_NIGHT));
        } else {// 日间模式
            String cssUrl = FileUtils.getInterFilePath(basePath, dayCssFileName, context);
            cssUrl = "file://" + cssUrl;
            linkStyle.attr("href", cssUrl);
            linkStyle.after(createLinkOnUri(HtmlUtils.ASSET_NEWS_IMG_BG_DAY));
        }

        // 传进来的link 中获取需要下载的css
        linkElements = resDoc.getElementsByTag("link");
        // Each article stylesheet is inserted before the theme link, so the article CSS comes
        // first and the theme CSS comes later and wins equal-specificity conflicts. A cached file
        // is used only if it exists and is longer than 10 bytes; otherwise the remote href is kept
        // and the URL is queued in reslist.
        for (Element element : linkElements) {
            // 增加新的css link
            String url = element.attr("href");
            // 需要替换本地sdk路径
            String name = HtmlUtils.getCssFileNameFromUrl(url);
            String fName = FileUtils.getInterFilePath(basePath, name, context);
            File file = new File(fName);
            String cssPath = url;
            if (file.exists() && file.length() > 10) {
                cssPath = "file://" + fName;
            } else {
                reslist.add(url);
            }
            String newHtml = createLinkOnUri(cssPath);
            linkStyle.before(newHtml);
        }

        // The title fills both the page title and the template's .title, the source fills .src,
        // and the article's content fills #content. isWeb removes the whole #title block after it
        // has been filled.
        cDoc.select("title").html(title);
        cDoc.select("#title").select(".title").html(title);
        cDoc.select("#title").select(".src").html(src);
        if (isWeb) {
            cDoc.select("#title").remove();
        }
        cDoc.select("#content").html(content);
        boolean image_mode = CacheUtils.getBoolean(context, "image_mode", false);
        boolean mWifi = false;
        if (NetworkUtils.getNetworkState(context) == NetworkUtils.NETWORK_WIFI)
            mWifi = true;
        // The placeholder is used only when the image_mode preference is on and the network state
        // is not NETWORK_WIFI. The real URL is kept in original_src so it can be restored. The placeholder
        // follows the theme: curState 0 means night.
        if (image_mode && !mWifi) {// 无图模式下且非WiFi状态，把图片换成占位图，同时去掉链接的样式
            Elements elements = cDoc.getElementsByTag("img");
            for (Element element : elements) {
                element.attr("original_src", element.attr("src"));
                element.attr("src", curState == 0 ? HtmlUtils.ASSERT_LODE_IMG_NIGHT : HtmlUtils.ASSERT_LODE_IMG_DAY);
            }
            // This clears the class of every anchor in the page, not only the anchors around
            // images.
            Elements elementsA = cDoc.getElementsByTag("a");
            for (Element element : elementsA) {
                element.attr("class", "");
            }
        }
        return cDoc.toString();
    }

    /***
     * 离线环境
     *
     * @param context
     * @param nocxtFile
     * @param curState
     * @param basePath
     * @param nightCssFileName
     * @param dayCssFileName
     * @param cacheHtml
     * @return
     */
    public static String createLocalHtmlData(Context context, File nocxtFile, int curState, String basePath,
                                             String nightCssFileName, String dayCssFileName, String cacheHtml) {

        try {
            // Reads the saved article from disk as UTF-8. Any failure during parsing or merging is
            // printed and gives an empty string, while a page with no link after the head swap
            // gives null.
            Document resDoc = Jsoup.parse(nocxtFile, "utf-8");
            String title = getContentTitle(resDoc);
            String content = getHtmlContent(resDoc);
            String src = getHtmlSrc(resDoc);

            Document cDoc = Jsoup.parse(cacheHtml);
            // The template's head is replaced by the article's own head, so the links and title
            // now come from the article. The theme CSS is then added after the last of those
            // links, so it is applied after them.
            cDoc.head().replaceWith(resDoc.head());
            // 替换css链接
            Elements linkElements = cDoc.getElementsByTag("link");
            if (linkElements == null || linkElements.size() == 0) {
                return null;
            }
            Element linkStyle = linkElements.get(linkElements.size() - 1);
            if (curState == 0) {// 夜间模式
                String cssUrl = FileUtils.getInterFilePath(basePath, nightCssFileName, context);
                cssUrl = "file://" + cssUrl;
                String newHtml = createLinkOnUri(cssUrl);
                linkStyle.after(newHtml);
            } else {// 日间模式
                String cssUrl = FileUtils.getInterFilePath(basePath, dayCssFileName, context);
                cssUrl = "file://" + cssUrl;

                String newHtml = createLinkOnUri(cssUrl);
                linkStyle.after(newHtml);
            }
            cDoc.select("title").html(title);
            cDoc.select("#title").select(".title").html(title);
            cDoc.select("#title").select(".src").html(src);
            cDoc.select("#content").html(content);
            // This edits the serialized text rather than the elements, so only anchors whose
            // markup starts exactly with <a class="img-wrap" lose that class.
            return cDoc.toString().replaceAll("<a class=\"img-wrap\"", "<a class=\"\"");//去掉图片外层链接的样式
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

    }

    /**
     * 生成CSS样式链接标签
     *
     * @param filePath 文件本地
     * @return
     */
    private static String createLinkOnUri(String filePath) {
        // Places filePath verbatim inside a double-quoted href.
        StringBuilder builder = new StringBuilder();
        builder.append("<link rel='stylesheet' href=\"").append(filePath)
                .append("\"/>");
        return builder.toString();

    }

    /**
     * 生成图片标签URI引用脚本
     *
     * @return
     */
    private static String createImgUri() {
        // Builds a full-width img tag whose src is the no-image placeholder, written unquoted.
        StringBuilder builder = new StringBuilder();
        builder.append("<img style='width: 100%' alt='' src=").append(ASSERT_DEFAULT_IMG)
                .append(" >");
        return builder.toString();

    }

    /**
     * 从URL中获取样式文件名称
     *
     * @param url URL地址
     * @return 返回样式名
     */
    public static String getCssFileNameFromUrl(String url) {
        // Keeps the last segment after "/": "x/style.css" gives "style.css", and "x/style/" gives
        // "style" because split drops trailing empty strings. Null, empty, or "/" (which splits to
        // nothing) is returned unchanged.
        if (!TextUtils.isEmpty(url)) {
            String[] strArray = url.split("/");
            if (strArray.length > 0) {
                url = strArray[strArray.length - 1];
            }
        }
        return url;
    }

}
