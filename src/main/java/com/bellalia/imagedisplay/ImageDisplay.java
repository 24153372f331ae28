/*
 * Loads an image into an ImageView through Universal Image Loader from a shared singleton.
 * Relative paths get the image server prefix. Loading, empty and failed states all show the same
 * placeholder, and results are cached in memory and on disk. Rounded corners are optional.
 */
package com.bellalia.imagedisplay;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bellalia.R;
import com.bellalia.cache.AnimateFirstDisplayListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * 图片显示(Universal Image Loader)
 */
public class ImageDisplay {

	private static final String IMAGE_HOST = "https://m.shop.example/shop";
	private static ImageDisplay singleton;

	/**
	 * synchronized so that concurrent first calls cannot create two instances.
	 */
	public static synchronized ImageDisplay getSingleton() {
		if (singleton == null) {
			singleton = new ImageDisplay();
		}
		return singleton;
	}

	/**
	 * @param url 图片地址, 无协议(如 file://)的相对地址加图片服务器前缀
	 * @param isRound 圆角显示
	 */
	public void ImageLoader(ImageView view, String url, boolean isRound) {
		if (!TextUtils.isEmpty(url) && !url.contains("://")) {
			url = IMAGE_HOST + url;
		}
		DisplayImageOptions.Builder options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_category_icon)
				.showImageForEmptyUri(R.drawable.default_category_icon)
				.showImageOnFail(R.drawable.default_category_icon)
				.cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565);
		if (isRound) {
			// Rounded corners with a radius of 20, applied only when isRound is true.
			options.displayer(new RoundedBitmapDisplayer(20));
		}
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(url, view, options.build(),
				new AnimateFirstDisplayListener());
	}
}
