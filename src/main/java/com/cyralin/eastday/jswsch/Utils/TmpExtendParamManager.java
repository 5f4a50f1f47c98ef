/*
 * Keeps one process-wide map from string keys to values held through soft references. One screen
 * can put an object and another can fetch it by key, while the garbage collector may still reclaim
 * it under memory pressure. getTmpExtendParam returns null for an empty key, a key never added or
 * since removed, or a reclaimed value.
 */
package com.cyralin.eastday.jswsch.Utils;

import android.content.Context;
import android.text.TextUtils;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 临时存储额外参数的类(使用静态变量方式传递参数)
 */
public class TmpExtendParamManager {

	private static TmpExtendParamManager mInstance;
	private Map<String, SoftReference<Object>> mTmpExtendParamMap;
	private Context mContext;

	public static TmpExtendParamManager getInstance(Context context) {
		if (mInstance==null){
			synchronized (TmpExtendParamManager.class) {
				if (mInstance==null){
					// Stores the application context, so the singleton does not keep whichever
					// Activity first called it.
					mInstance=new TmpExtendParamManager(context.getApplicationContext());
				}
			}
		}
		return mInstance;
	}

	private TmpExtendParamManager(Context context) {
		mContext = context;
		mTmpExtendParamMap = new HashMap<String, SoftReference<Object>>();
	}

	/**
	 * 添加临时额外参数
	 *
	 * @param key
	 * @param tmpExtendParam
	 */
	public void addTmpExtendParam(String key, Object tmpExtendParam) {
		if (TextUtils.isEmpty(key) || tmpExtendParam == null) {
			return;
		}
		SoftReference<Object> sr = new SoftReference<Object>(tmpExtendParam);
		mTmpExtendParamMap.put(key, sr);
	}

	/**
	 * 获得临时额外的参数
	 *
	 * @param key
	 * @return
	 */
	public Object getTmpExtendParam(String key) {
		Object o = null;
		if (TextUtils.isEmpty(key)) {
			return null;
		}
		SoftReference<Object> sr = mTmpExtendParamMap.get(key);
		if (sr != null) {
			o = sr.get();
		}
		return o;
	}

	/**
	 * 移除临时额外的参数
	 *
	 * @param key
	 */
	public void removeTmpExtendParam(String key) {
		if (TextUtils.isEmpty(key)) {
			return;
		} else {
			mTmpExtendParamMap.remove(key);
		}
	}

}
