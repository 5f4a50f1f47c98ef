/*
 * Holds javascript: URL scripts for the news detail WebView page, plus the name of the bridge
 * object they call. Each script works on the page's DOM, mostly inside the element with id
 * content. Results go back through window.NewsDetail, so the Java object must be registered under
 * JAVASCRIPT_TAG for those calls to arrive.
 */
package com.cyralin.eastday.jswsch.Utils.javascript;

public class JavaScriptEntity {
    /**
     * Numbers every img inside content by setting its id to its index. On click, an image that has
     * not finished loading is reloaded with a random query appended, and the index is then passed
     * to showImageGallery.
     */
    public static final String JAVASCRIPT_IMAGE_CLICK = "javascript:(function assignImageClickAction(){var imgs=document.getElementById('content').getElementsByTagName('img');var length=imgs.length;for(var i=0;i<length;i++){  var img=imgs[i];  img.id = i;  img.onclick=function(){  var image = new Image();  image.src = this.src;  if(!image.complete){  this.src = this.src + '?'+Math.random() ;}var clickId = this.id ;\twindow.NewsDetail.showImageGallery(clickId);return false;\t} }})()";
    /**
     * Sets the body background, the text colour and the img-wrap backgrounds, then reports the
     * theme through updateTheme: '1' here and '0' in the night script.
     */
    public static final String JAVASCRIPT_THEME_DAY = "javascript:(function(){document.getElementsByTagName('body')[0].style.background='#f8f8f8';document.getElementsByTagName('body')[0].style.webkitTextFillColor= '#000000';var imgs = document.getElementsByClassName('img-wrap') ;for(i = 0; i < imgs.length; i++){\t\timgs[i].style.background='#E9E9E9';}window.NewsDetail.updateTheme('1'); })()";
    public static final String JAVASCRIPT_THEME_NIGHT = "javascript:(function(){document.getElementsByTagName('body')[0].style.background='#212121';document.getElementsByTagName('body')[0].style.webkitTextFillColor= '#777777';var imgs = document.getElementsByClassName('img-wrap') ;for(i = 0; i < imgs.length; i++){\t\timgs[i].style.background='#292929';}window.NewsDetail.updateTheme('0'); })()";
    /**
     * Removes the first element with class pswp from the page.
     */
    public static final String JAVASCRIPT_STOP_IMAGEGALLERY0 = "javascript:(function removePSWP(){var pswps=document.getElementsByClassName('pswp') ;var pswp = pswps[0] ;pswp.parentNode.removeChild(pswp);})()";
    public static final String JAVASCRIPT_STOP_IMAGEGALLERY1 = "javascript:(function stopA(){var gallery = document.getElementsByClassName('my-simple-gallery') ;gallery[0].className=' ' ;})()";

    public static final String JAVASCRIPT_GET_CONTENT_TEXT = "javascript:(function(){var jcontent = document.getElementById('content').innerText ;window.NewsDetail.getWebContent(jcontent); })()";

    public static final String JAVASCRIPT_GET_IAMGEARRAY = "javascript:(function getElements(){  var sb = '' ; var figureTag=document.getElementById('content').getElementsByTagName('figure'); for(var i = 0;i<figureTag.length;i++){\tvar imgAlts =  figureTag[i].getElementsByClassName('noclick') ; \tvar imgAlt =' ' ; if(imgAlts.length>=1){imgAltTag = imgAlts[0].getElementsByTagName('p') ; imgAlt = imgAltTag[0].innerHTML ;};\t  var imgTag = figureTag[i].getElementsByTagName('img') ;\t  var imgSrc = imgTag[0].src ;var imgwidth = imgTag[0].width ;var imgheight = imgTag[0].height ;var msg = imgAlt+'#_#'+imgSrc+'#_#'+imgwidth+'#_#'+imgheight+'@_@' ;sb = sb+msg ;}window.NewsDetail.getImageInfo(sb); })()";


    public static final String JAVASCRIPT_TAG = "NewsDetail";

}
