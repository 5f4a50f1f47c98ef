/*
 * Builds GradientDrawable backgrounds from a fill color, an optional stroke, a corner radius and
 * an optional alpha, and sets a drawable as a view's background. Colors arrive either as packed
 * ARGB ints or as strings that Color.parseColor parses. The corner radius is given in dp and
 * converted through DensityUtils.dp2px with the context from UIUtils. The stroke width goes to
 * setStroke unchanged, in pixels. Each factory call creates a new GradientDrawable, so changing
 * one result does not affect drawables returned by other calls.
 */
package com.cyralin.eastday.jswsch.Utils;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 创建shapedrawable
 */
public class ShapeDrawableUtil {

	/**
	 * @param solidColor  按钮颜色
	 * @param strokColor  边框颜色
	 * @param cornerRadius 圆角半径
	 * @param strokWidth 边框宽度
	 */
	public static GradientDrawable getShapeDrawable(int solidColor,int strokColor,int cornerRadius,int strokWidth) {
		GradientDrawable mGroupDrawable = new GradientDrawable();
		mGroupDrawable.setColor(solidColor);
		// The radius is in dp: a value of 4 goes through dp2px before reaching setCornerRadius,
		// which takes pixels.
		mGroupDrawable.setCornerRadius(DensityUtils.dp2px(UIUtils.getContext(), cornerRadius));
		// The stroke width is not converted, so 2 means 2 pixels on every screen density.
		mGroupDrawable.setStroke(strokWidth, strokColor);
		return mGroupDrawable;
	}

	/**
	 * @param solidColor  按钮颜色
	 * @param strokColor  边框颜色
	 * @param cornerRadius 圆角半径
	 * @param strokWidth 边框宽度
	 */
	public static GradientDrawable getShapeDrawable(int solidColor,int strokColor,int cornerRadius,int strokWidth,int alpha) {
		GradientDrawable mGroupDrawable = new GradientDrawable();
		mGroupDrawable.setColor(solidColor);
		mGroupDrawable.setCornerRadius(DensityUtils.dp2px(UIUtils.getContext(), cornerRadius));
		mGroupDrawable.setStroke(strokWidth, strokColor);
		// Alpha applies to the whole drawable, fill and stroke alike, in the range 0 to 255, where
		// 255 is opaque and 0 is invisible.
		mGroupDrawable.setAlpha(alpha);
		return mGroupDrawable;
	}

	/**
	 * @param solidColor  按钮颜色
	 * @param strokColor  边框颜色
	 * @param cornerRadius 圆角半径
	 * @param strokWidth 边框宽度
	 */
	public static GradientDrawable getShapeDrawable(String solidColor,String strokColor,int cornerRadius,int strokWidth) {
		// parseColor accepts forms such as #RRGGBB or #AARRGGBB and throws
		// IllegalArgumentException on a string it cannot parse, before any drawable is built.
		int solidColorCode = Color.parseColor(solidColor);
		int strokColorCode = Color.parseColor(strokColor);

		GradientDrawable mGroupDrawable = new GradientDrawable();
		mGroupDrawable.setColor(solidColorCode);
		mGroupDrawable.setCornerRadius(DensityUtils.dp2px(UIUtils.getContext(), cornerRadius));
		mGroupDrawable.setStroke(strokWidth, strokColorCode);
		return mGroupDrawable;
	}

	/**
	 * @param solidColor  按钮颜色
	 * @param strokColor  边框颜色
	 * @param cornerRadius 圆角半径
	 * @param strokWidth 边框宽度
	 */
	public static GradientDrawable getShapeDrawable(String solidColor,String strokColor,int cornerRadius,int strokWidth,int alpha) {
		int solidColorCode = Color.parseColor(solidColor);
		int strokColorCode = Color.parseColor(strokColor);

		GradientDrawable mGroupDrawable = new GradientDrawable();
		mGroupDrawable.setColor(solidColorCode);
		mGroupDrawable.setCornerRadius(DensityUtils.dp2px(UIUtils.getContext(), cornerRadius));
		mGroupDrawable.setStroke(strokWidth, strokColorCode);
		mGroupDrawable.setAlpha(alpha);
		return mGroupDrawable;
	}

	/**
	 * @param solidColor 按钮颜色
	 * @param cornerRadius 圆角半径
	 */
	public static GradientDrawable getShapeDrawable(int solidColor,int cornerRadius) {
		
		GradientDrawable mGroupDrawable = new GradientDrawable();
		mGroupDrawable.setColor(solidColor);
		// There is no setStroke call, so this variant has no border.
		mGroupDrawable.setCornerRadius(DensityUtils.dp2px(UIUtils.getContext(), cornerRadius));
		return mGroupDrawable;
	}

	/**
	 * @param solidColor 按钮颜色
	 * @param cornerRadius 圆角半径
	 */
	public static GradientDrawable getShapeDrawable(int solidColor,int cornerRadius,int alpha) {

		GradientDrawable mGroupDrawable = new GradientDrawable();
		mGroupDrawable.setColor(solidColor);
		mGroupDrawable.setCornerRadius(DensityUtils.dp2px(UIUtils.getContext(), cornerRadius));
		mGroupDrawable.setAlpha(alpha);
		return mGroupDrawable;
	}
	
	/**
	 * @param solidColor 按钮颜色
	 * @param cornerRadius 圆角半径
	 */
	public static GradientDrawable getShapeDrawable(String solidColor,int cornerRadius) {
		// The string overloads differ from the int ones only in parsing the color first.
		int solidColorCode = Color.parseColor(solidColor);
		GradientDrawable mGroupDrawable = new GradientDrawable();
		mGroupDrawable.setColor(solidColorCode);
		mGroupDrawable.setCornerRadius(DensityUtils.dp2px(UIUtils.getContext(), cornerRadius));
		return mGroupDrawable;
	}

	/**
	 * @param solidColor 按钮颜色
	 * @param cornerRadius 圆角半径
	 */
	public static GradientDrawable getShapeDrawable(String solidColor,int cornerRadius,int alpha) {
		int solidColorCode = Color.parseColor(solidColor);
		GradientDrawable mGroupDrawable = new GradientDrawable();
		mGroupDrawable.setColor(solidColorCode);
		mGroupDrawable.setCornerRadius(DensityUtils.dp2px(UIUtils.getContext(), cornerRadius));
		mGroupDrawable.setAlpha(alpha);
		return mGroupDrawable;
	}


	/**
	 * @param strokColor  边框颜色
	 * @param cornerRadius 圆角半径
	 * @param strokWidth 边框宽度
	 */
	public static GradientDrawable getNewsTagDrawable(int strokColor,int cornerRadius,int strokWidth) {
		// Only the rounded outline is set by this call; no fill color is given.
		GradientDrawable mGroupDrawable = new GradientDrawable();
		mGroupDrawable.setCornerRadius(DensityUtils.dp2px(UIUtils.getContext(), cornerRadius));
		mGroupDrawable.setStroke(strokWidth, strokColor);
		return mGroupDrawable;
	}

	/**
	 * 设置背景drawable
	 */
	public static void setBackgroundDrawable(View view,Drawable drawable) {
		// Each overload forwards to View.setBackgroundDrawable, replacing whatever background the
		// view had.
		view.setBackgroundDrawable(drawable);
	}

	/**
	 * The TextView, RelativeLayout and LinearLayout overloads resolve to the same View call and
	 * add no behaviour of their own.
	 */
	public static void setBackgroundDrawable(TextView view,Drawable drawable) {
		view.setBackgroundDrawable(drawable);
	}

	public static void setBackgroundDrawable(RelativeLayout view,Drawable drawable) {
		view.setBackgroundDrawable(drawable);
	}

	public static void setBackgroundDrawable(LinearLayout view,Drawable drawable) {
		view.setBackgroundDrawable(drawable);
	}
}
