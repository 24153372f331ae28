/*
 * Shows video rows with a wide cover image, title, creation date, play count and points price.
 * getView inflates a row only when no recycled view is passed, sizes the cover to the screen width
 * and half that height, and keeps the views in a holder stored as the view's tag. Each bind sets
 * the texts and asks the Universal Image Loader singleton to load the cover from a fixed server
 * address plus the bean's image path.
 */
package com.bellalia.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellalia.R;
import com.bellalia.bean.VideolistDataVideoBean;
import com.bellalia.cache.AnimateFirstDisplayListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class VideoListAdapter extends BaseAdapter {

	private List<VideolistDataVideoBean> lstDate; // 数据
	private LayoutInflater listContainer; // 布局加载器
	private Context context;

	public VideoListAdapter(Context mContext,
			List<VideolistDataVideoBean> lstDate) {
		// The context must be an Activity, since getView casts it to reach the window manager.
		this.context = mContext;
		this.lstDate = lstDate;// 表单数据
		listContainer = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return lstDate.size();
	}

	/**
	 * getItem returns null and getItemId returns 0, so rows can't be looked up through the
	 * adapter.
	 */
	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@SuppressLint("InflateParams")
	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ListItemView listItemView;
		if (convertView == null) {
			listItemView = new ListItemView();
			// 通过布局加载器获取视图文件
			convertView = listContainer.inflate(R.layout.videolist_item, null);
			// 获取图片视图文件
			listItemView.videoList_img = (ImageView) convertView
					.findViewById(R.id.videoList_img);
			/* 读取布局参数 */
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) listItemView.videoList_img
					.getLayoutParams();
			// 获取窗口管理器
			WindowManager wm = ((Activity) context).getWindowManager();
			// 获取屏幕的宽度
			int Width = wm.getDefaultDisplay().getWidth();
			// 重新计算图片的尺寸
			layoutParams.height = Width / 2;
			// The cover spans the full screen width at a 2:1 ratio, e.g. a 1080-pixel-wide screen
			// gives 1080×540. It is set only at inflation, and recycled views keep these params.
			layoutParams.width = Width;
			// 设置布局参数
			listItemView.videoList_img.setLayoutParams(layoutParams);
			listItemView.videolist_title = (TextView) convertView
					.findViewById(R.id.videolist_title);
			listItemView.videolist_time = (TextView) convertView
					.findViewById(R.id.videolist_time);
			listItemView.num = (TextView) convertView.findViewById(R.id.num);
			listItemView.score = (TextView) convertView
					.findViewById(R.id.score);
			// 保存视图文件
			convertView.setTag(listItemView);
		} else {
			// 获取缓存的视图文件
			listItemView = (ListItemView) convertView.getTag();
		}
		// Binds the texts for this position, then loads the cover with a new options object built
		// on each bind. Those options skip the memory cache, keep a disk cache and decode as
		// RGB_565 at 2 bytes per pixel.
		VideolistDataVideoBean bean = lstDate.get(position);
		listItemView.videolist_title.setText(bean.getVideotitle());
		listItemView.videolist_time.setText(bean.getCreateDate());
		// Play count and score get fixed suffixes, e.g. a count of 12 shows "12次播放".
		listItemView.num.setText(bean.getNum() + "次播放");
		listItemView.score.setText(bean.getScore() + "积分观看");
		/* 图片显示 */
		ImageLoader.getInstance().displayImage("https://m.shop.example/shop"+bean.getVideoImg(),
				listItemView.videoList_img,
				new DisplayImageOptions.Builder().cacheInMemory(false)
						.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
						.build(), new AnimateFirstDisplayListener());
		return convertView;
	}

	public class ListItemView {
		private ImageView videoList_img;
		private TextView videolist_title;
		private TextView videolist_time;
		private TextView num;
		private TextView score;
	}
}
