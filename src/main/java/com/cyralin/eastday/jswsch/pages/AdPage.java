/*
 * Builds a one-row banner from the ad_banner layout with an icon, a title and a button. When an
 * AdBean is given, its first mini image and its topic fill the row; without one, a bundled icon
 * and fixed text are shown. Tapping the button or the title opens the welcome activity of a fixed
 * external package if that package is installed, and otherwise starts an APK download from
 * Constants.APK_URL. Both click handlers cast the stored context to Activity, so the view must be
 * created with an Activity context.
 */
package com.cyralin.eastday.jswsch.pages;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cyralin.eastday.jswsch.Constants;
import com.cyralin.eastday.jswsch.R;
import com.cyralin.eastday.jswsch.Utils.Utils;
import com.cyralin.eastday.jswsch.model.AdDetailMode;

/**
 * 广告栏视图
 */
public class AdPage extends LinearLayout {
    private View view;
    private Context context;
    /**
     * Null when the one-argument constructor is used, which makes initView show the default icon
     * and text.
     */
    private AdDetailMode.AdBean adBean;
    private ImageView ivAd;
    private TextView tvTitle;
    private Button btnDownLoad;

    public AdPage(Context context, AdDetailMode.AdBean adBean) {
        super(context);
        this.context = context;
        this.adBean = adBean;
        // initView must run before addView because it creates the inflated view that is then
        // attached.
        initView();
        addView(view);
    }

    public AdPage(Context context) {
        super(context);
        this.context = context;
        initView();
        addView(view);
    }

    private void initView() {
        // Inflated with a null parent, so the XML root's layout attributes are ignored and addView
        // applies default layout params.
        view = LayoutInflater.from(context).inflate(R.layout.ad_banner, null);
        ivAd = (ImageView) view.findViewById(R.id.iv_ad_icon);
        tvTitle = (TextView) view.findViewById(R.id.tv_ad_title);
        btnDownLoad = (Button) view.findViewById(R.id.btn_ad_download);


        btnDownLoad.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Launches by explicit component, so the activity class name must match one inside
                // the installed package.
                if (Utils.isAppAvilible(context, "cn.com.jschina.toutiao")) {
                    Intent i = new Intent();
                    ComponentName cn = new ComponentName("cn.com.jschina.toutiao", "com.oa.eastfirst.activity.WelcomeActivity");
                    i.setComponent(cn);
                    ((Activity) context).startActivity(i);
                } else {
                    Utils.downloadApk((Activity) context, Constants.APK_URL,null);
                }
            }
        });
        tvTitle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
				// Unlike the button handler, any exception from the check or from the launch, such
				// as no matching activity, falls back to the download.
				try {
					if(Utils.isAppAvilible(context, "cn.com.jschina.toutiao")){
						Intent i = new Intent();
						ComponentName cn = new ComponentName("cn.com.jschina.toutiao","com.oa.eastfirst.activity.WelcomeActivity");
						i.setComponent(cn);
						((Activity) context).startActivity(i);
					}
					else{
						Utils.downloadApk((Activity) context, Constants.APK_URL,null);
					}
				} catch(Exception e) {
					Utils.downloadApk((Activity) context, Constants.APK_URL,null);
				}
            }
        });
        if (adBean == null) {
            Glide.with(context).load(R.drawable.icon_east).into(ivAd);
            tvTitle.setText("下载江苏头条，畅享海量视频和资讯");
        } else {
            // With no mini images, the icon keeps whatever the layout defines, and only the first
            // image is ever loaded.
            if (adBean.getMiniimg() != null&&adBean.getMiniimg().size()>0)
            Glide.with(context).load(adBean.getMiniimg().get(0).getSrc()).into(ivAd);
            tvTitle.setText(adBean.getTopic());
        }
    }
}
