/*
 * Shows product reviews, where each row has a masked reviewer name, a star rating with its number,
 * the text, the date, an avatar and an optional grid of review pictures. Whether pictures show is
 * fixed per adapter by the seePicture flag. Views found on first inflation are cached in a
 * ViewHolder tag and reused for recycled rows. Field binding runs inside a try block, so a review
 * whose data fails to bind leaves its row partly filled instead of stopping the list from
 * rendering.
 */
package com.bellalia.adapter.evaluate;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bellalia.R;
import com.bellalia.adapter.shop.ShopClassificationAdapter;
import com.bellalia.bean.ObtainEvaluationDataEvaluationBean;
import com.bellalia.imagedisplay.ImageDisplay;
import com.bellalia.util.RoundedImageView;

import java.util.List;

public class EvaluateAdapter extends BaseAdapter {
	private static final String TAG = "EvaluateAdapter";
	private final Context mContext;
	private boolean mSeePicture;
	private List<ObtainEvaluationDataEvaluationBean> mData;

	/**
	 * 构造器
	 * 
	 * @param context
	 * @param seePicture
	 * @param data
	 */
	public EvaluateAdapter(Context context,boolean seePicture,List<ObtainEvaluationDataEvaluationBean> data) {
		mContext = context;
		mData = data;
		mSeePicture = seePicture;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, while getItem and getView still index the list directly.
		return mData == null ? 0 : mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * @see android.widget.Adapter#getView(int, View, ViewGroup)
	 */
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh ;
		if (null == convertView) {
			vh = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_evaluate, parent,false);
			vh.mHead = (RoundedImageView) convertView.findViewById(R.id.item_evaluate_iv);
			vh.mTVName = (TextView) convertView.findViewById(R.id.item_evaluate_tv_name);
			vh.mRBStar = (RatingBar) convertView.findViewById(R.id.item_evaluate_rt);
			vh.mTVNum = (TextView) convertView.findViewById(R.id.item_evaluate_tv_num);
			vh.mTVContent = (TextView)convertView.findViewById(R.id.item_evaluate_tv_content);
			vh.mTVTime = (TextView) convertView.findViewById(R.id.item_evaluate_tv_time);
			vh.mTVRemark = (TextView) convertView.findViewById(R.id.item_evaluate_tv_remark);
			vh.mInterval = convertView.findViewById(R.id.item_evaluate_tv_interval);
			vh.mGVPicture=(GridView) convertView.findViewById(R.id.item_evaluate_gv);
			vh.mLLAnswer = (LinearLayout) convertView.findViewById(R.id.item_evaluate_ll_shopAnswer);
			vh.mTVAnaserContent = (TextView) convertView.findViewById(R.id.item_evaluate_tv_answerContent);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		//图片是否可见
		if (mSeePicture) {
			vh.mGVPicture.setVisibility(View.VISIBLE);
			// A new picture adapter is built on every bind, recycled rows included, so the grid
			// always reflects this position's images.
			vh.mGVPicture.setAdapter(new ShopClassificationAdapter(mContext, mData.get(position).getImages()));
		} else {
			vh.mGVPicture.setVisibility(View.GONE);
		}
		//店铺回复框隐藏
		vh.mLLAnswer.setVisibility(View.GONE);
		try {
		
			//设置控件的值
			ObtainEvaluationDataEvaluationBean evaluation = mData.get(position);
			//用户名只显示首尾字符，中间用***代替
			
			String name = evaluation.getUsername();
			if (!TextUtils.isEmpty(name)) {
				// Keeps the first and last characters around "***", so "abcde" becomes "a***e". A
				// one-character name "a" becomes "a***a" because both substrings take the same
				// character.
				name = new StringBuilder().append(name.substring(0, 1)).append("***").append(name.substring(name.length() - 1, name.length())).toString();
			}
			vh.mTVName.setText(name);
			//评分为字符串，转换为float
			String num = evaluation.getState();
			// A state that is null or not a number throws here, and the catch below skips the
			// remaining fields. Content, time and avatar then keep whatever the recycled view last
			// showed.
			vh.mRBStar.setRating(Float.parseFloat(num));
			vh.mTVNum.setText(num);
			//设置评论的内容
			vh.mTVContent.setText(evaluation.getContent());
			//设置评论的时间
			vh.mTVTime.setText(evaluation.getCreateDate());
			//设置头像
			ImageDisplay.getSingleton().ImageLoader(vh.mHead, evaluation.getHeadPortrait(), false);
			
		}catch (NullPointerException e) {
			// Each caught exception is only printed, and the row is still returned with whatever
			// was bound before the failure.
			e.printStackTrace();
		}catch (OutOfMemoryError e) {
			e.printStackTrace();
		}catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return convertView;
	}

	private class ViewHolder {
		private RoundedImageView mHead;
		private TextView mTVName;
		private RatingBar mRBStar;
		private TextView mTVNum;
		private TextView mTVContent;
		private TextView mTVTime;
		private TextView mTVRemark;
		private View mInterval;
		private GridView mGVPicture;
		private LinearLayout mLLAnswer;
		private TextView mTVAnaserContent;
	}
}
