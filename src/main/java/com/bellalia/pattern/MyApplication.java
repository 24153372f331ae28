/*
 * Application subclass that serves as the process-wide store: a static instance, screen-size and
 * dp helpers, a toast shortcut, and plain fields that carry location, payment, note, voucher and
 * update-URL values between order pages. getInstance returns null until onCreate has run. The
 * image loader is initialised there as well, before any screen uses it.
 */
package com.bellalia.pattern;

import android.app.Application;
import android.content.Context;
import android.util.DisplayMetrics;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 应用全局: 屏幕尺寸、提示、定位以及下单过程中在页面之间传递的值
 */
public class MyApplication extends Application {

	private static MyApplication instance;
	/** 定位坐标 "经度,纬度" */
	private String location = "";
	/** 定位地址描述 */
	private String location_name = "";
	/** 选中的支付方式下标 */
	private int payid;
	/** 语音留言文件路径 */
	private String voice_str = "";
	/**
	 * Buyer's note carried from the note page to order submission.
	 */
	private String memberMemo = "";
	private String blessing = "";
	/** 0: 红包 1: 代金券 */
	private String redandvouchers = "0";
	/**
	 * Id and name of the voucher or red packet that was chosen, set together with redandvouchers.
	 */
	private String vouchers_id = "";
	private String vouchers_name = "";
	/** 新版本安装包地址 */
	private String wcsApkService = "";
	/**
	 * Never assigned in this class, so getSearchLayoutTop returns 0.
	 */
	private int searchLayoutTop;

	public static MyApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Must run before anything calls getInstance, which Android guarantees because
		// Application.onCreate runs before any activity, service or receiver is created.
		instance = this;
		// Universal Image Loader must be initialised before its first displayImage call, as
		// ImageDisplay and ImageCycleView rely on.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	/** 屏幕高和宽(px): [0] 高, [1] 宽 */
	public int[] getDisplayHightAndWightPx() {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		return new int[] { dm.heightPixels, dm.widthPixels };
	}

	public int dp2px(float dp) {
		// Adding 0.5 before the int cast rounds to the nearest pixel instead of truncating: 3dp at
		// density 1.5 is 4.5, which becomes 5 rather than 4.
		return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
	}

	public void Toast(Context context, String text) {
		android.widget.Toast.makeText(context, text, android.widget.Toast.LENGTH_SHORT).show();
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getLocation_name() {
		return location_name;
	}

	public void setLocation_name(String location_name) {
		this.location_name = location_name;
	}

	public int getPayid() {
		return payid;
	}

	public void setPayid(int payid) {
		this.payid = payid;
	}

	public String getVoice_str() {
		return voice_str;
	}

	public void setVoice_str(String voice_str) {
		this.voice_str = voice_str;
	}

	public String getMemberMemo() {
		return memberMemo;
	}

	public String getBlessing() {
		return blessing;
	}

	public void setMemberMemo(String memberMemo) {
		this.memberMemo = memberMemo;
	}

	public void setBlessing(String blessing) {
		this.blessing = blessing;
	}

	public void setRedandvouchers(String redandvouchers) {
		this.redandvouchers = redandvouchers;
	}

	public void setVouchers_id(String vouchers_id) {
		this.vouchers_id = vouchers_id;
	}

	public void setVouchers_name(String vouchers_name) {
		this.vouchers_name = vouchers_name;
	}

	public String getWcsApkService() {
		return wcsApkService;
	}

	public void setWcsApkService(String wcsApkService) {
		this.wcsApkService = wcsApkService;
	}

	public int getSearchLayoutTop() {
		return searchLayoutTop;
	}
}
