/*
 * Shows a member's exchange records as list rows and offers an action for each by status: calling
 * customer service while undelivered, confirming receipt once delivered, and deleting the record.
 * getView fills a recycled row from lstDate and attaches three click handlers. Delete and confirm
 * each post the record's eId through AsyncHttpClient and react only when the JSON reply has status
 * "success". A successful delete collapses the row with a 300 ms height animation. Only when that
 * animation ends is message 12 sent to mHandler; the adapter itself never removes entries from
 * lstDate.
 */
package com.bellalia.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellalia.R;
import com.bellalia.bean.Exchangerecord_DataBean;
import com.bellalia.dialog.CustomDialog;
import com.bellalia.http.FlowersJsonHttpResponseHandler;
import com.bellalia.imagedisplay.ImageDisplay;
import com.bellalia.pattern.MyApplication;
import com.bellalia.prompt.Prompt;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.util.List;

import org.json.JSONObject;

public class Exchangerecordadapter extends BaseAdapter {
	private LayoutInflater listContainer;// 视图容器
	private Context context;
	/**
	 * Record list shared with the caller. getCount reads its size on every call, so it must not be
	 * null.
	 */
	private List<Exchangerecord_DataBean> lstDate;
	/**
	 * Receives message 12 once a deleted row has finished collapsing.
	 */
	private Handler mHandler;

	public Exchangerecordadapter(Context context, Handler mHandler,
			List<Exchangerecord_DataBean> lstDate) {
		this.context = context;
		this.lstDate = lstDate;
		this.mHandler = mHandler;
		listContainer = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return lstDate.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ListItemView listItemView;
		// Child views and the holder are looked up once per new row. Recycled rows reuse the
		// holder stored as the view's tag, so everything after this branch must reset every view a
		// previous row could have changed.
		if (convertView == null) {
			listItemView = new ListItemView();
			convertView = listContainer.inflate(R.layout.exchangerecord_item,
					null);
			listItemView.view_item = (LinearLayout) convertView.findViewById(R.id.view_item);
			listItemView.exchangerecord_receiving = (LinearLayout) convertView
					.findViewById(R.id.exchangerecord_receiving);
			listItemView.name = (TextView) convertView.findViewById(R.id.name);
			listItemView.integralmsll = (TextView) convertView
					.findViewById(R.id.integralmsll);
			listItemView.stock = (TextView) convertView.findViewById(R.id.stock);
			listItemView.mbutton = (TextView) convertView
					.findViewById(R.id.mbutton);
			listItemView.reminddelivery = (TextView) convertView
					.findViewById(R.id.reminddelivery);
			listItemView.exchangerecord_delete = (TextView) convertView
					.findViewById(R.id.exchangerecord_delete);
			listItemView.img = (ImageView) convertView.findViewById(R.id.img);
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) listItemView.img
					.getLayoutParams();
			// The image is a square whose side is one sixth of the second value from
			// getDisplayHightAndWightPx(); for 1080 that is 180 px. The size is set only at
			// creation, so recycled rows keep it.
			int w = MyApplication.getInstance().getDisplayHightAndWightPx()[1] / 6;
			params.height = w;
			params.width = w;
			listItemView.img.setLayoutParams(params);
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}

		listItemView.name.setText(lstDate.get(position).getName());
		listItemView.integralmsll.setText(lstDate.get(position).getIntegrate() + "	积分");
		listItemView.stock.setText("兑换时间	" + lstDate.get(position).getCreateDate());

		listItemView.mbutton.setTag(position);
		// Only "undelivery", "delivery" and "exchanged" set the label and which action views show.
		// Any other status leaves a recycled row with the text and visibility of the row it last
		// showed. getStatus() must not be null here.
		if (lstDate.get(position).getStatus().equals("undelivery")) {
			listItemView.mbutton.setText("待发货");
			listItemView.reminddelivery.setVisibility(View.VISIBLE);
			listItemView.exchangerecord_receiving.setVisibility(View.GONE);
		} else if (lstDate.get(position).getStatus().equals("delivery")) {
			listItemView.mbutton.setText("已发货");
			listItemView.reminddelivery.setVisibility(View.GONE);
			listItemView.exchangerecord_receiving.setVisibility(View.VISIBLE);
		} else if (lstDate.get(position).getStatus().equals("exchanged")) {
			listItemView.mbutton.setText("已完成");
			listItemView.reminddelivery.setVisibility(View.GONE);
			listItemView.exchangerecord_receiving.setVisibility(View.GONE);
		}

		ImageDisplay.getSingleton().ImageLoader(listItemView.img,lstDate.get(position).getImgpath() , true);
		
		
		// Listeners are replaced on every bind, so each handler closes over the holder and row
		// current at that bind.
		listItemView.reminddelivery.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CustomDialog.Builder builder = new CustomDialog.Builder(context);
				builder.setTitle("温馨提示");
				builder.setMessage("客服热线	400-000-0000");
				builder.setPositiveButton("立即拨打", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Intent phoneIntent = new Intent(
								Intent.ACTION_CALL,
								Uri.parse("tel:" + "400-000-0000"));
						context.startActivity(phoneIntent);
						dialog.dismiss();
					}
				});
				builder.setNegativeButton("稍后联系", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.create().show();
			}
		});

		// The delete handler reads the position back from this tag rather than from the getView
		// parameter; its local position shadows the outer one.
		listItemView.exchangerecord_delete.setTag(position);
		listItemView.exchangerecord_delete
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						final int position = (Integer) v.getTag();
						CustomDialog.Builder builder = new CustomDialog.Builder(
								context);
						builder.setTitle("温馨提示");
						builder.setMessage("确认移除当前订单?");
						builder.setPositiveButton("立即删除",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										// The loading prompt appears before the request. The
										// confirm dialog is dismissed as soon as the post is
										// queued, not when the reply arrives.
										Prompt.Loading(context, "订单删除中...");
										AsyncHttpClient client = new AsyncHttpClient();
										RequestParams params = new RequestParams();
										client.setTimeout(10000); 
										String URL = "https://m.flowershop.example/gqfshop/api/gqf/member!deleteExchangeById.action";
										// The record is sent under the parameter "eId", while
										// confirm-receipt sends the same id as "exchangeId".
										params.put("eId", lstDate.get(position)
												.geteId());
										client.post(URL, params, new FlowersJsonHttpResponseHandler(context, URL) {
													@Override
													public void onSuccess(String data) {
														try {
															JSONObject js = new JSONObject(data);
															// A reply without a "status" key throws
															// JSONException, which is caught and printed, so the
															// row stays. Any status other than "success" also
															// leaves it unchanged.
															if (js.getString("status")
																	.equals("success")) {

																// Collapses view_item from the holder captured at
																// bind time; lstDate is not changed here.
																deletePattern(listItemView.view_item, position);

															}
														} catch (Exception e) {
															e.printStackTrace();
														}
													}
													@Override
													public void onFailures() {
														//查询失败,采取进一步措施
														MyApplication.getInstance().Toast(context, "数据请求超时,请检查当前网络状况!");
														// The toast is shown before
														// FlowersJsonHttpResponseHandler's own failure
														// handling runs.
														super.onFailures();
													}
												});
										dialog.dismiss();
									}
								});
						builder.setNegativeButton("留下回忆",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								});
						builder.create().show();

					}
				});

		listItemView.exchangerecord_receiving.setTag(position);
		listItemView.exchangerecord_receiving
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(final View v) {
						final int position = (Integer) v.getTag();
						Prompt.Loading(context, "数据加载中...");
						AsyncHttpClient client = new AsyncHttpClient();
						RequestParams params = new RequestParams();
						client.setTimeout(10000); 
						String URL = "https://m.flowershop.example/gqfshop/api/gqf/member!affirmExchange.action";
						params.put("exchangeId", lstDate.get(position).geteId());
						client.post(URL, params, new FlowersJsonHttpResponseHandler(context, URL) {
									@Override
									public void onSuccess(String data) {
										try {
											JSONObject js = new JSONObject(data);
											if (js.getString("status").equals("success")) {
												// On success only the views change: the label is
												// updated and the tapped receive view is hidden. The
												// bean's status is untouched, so the next bind of
												// this row takes its label and visibility from
												// getStatus() again.
												listItemView.mbutton.setText("已兑换");
												v.setVisibility(View.GONE);
											}
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
									@Override
									public void onFailures() {
										//查询失败,采取进一步措施
										MyApplication.getInstance().Toast(context,"数据请求超时,请检查当前网络状况!");
										super.onFailures();
									}
								});
					}
				});

		return convertView;
	}

	/**
	 * Collapses the given row with a listener whose callbacks are all empty, so every follow-up
	 * happens in collapse through mHandler. The position argument is not used.
	 */
	private void deletePattern(View view, int position) {
		Animation.AnimationListener al = new Animation.AnimationListener() {
			@Override
			public void onAnimationEnd(Animation arg0) {
			}
			@Override
			public void onAnimationRepeat(Animation arg0) {
			}
			@Override
			public void onAnimationStart(Animation arg0) {
			}
		};
		collapse(view, al);
	}

	private void collapse(final View view, Animation.AnimationListener al) {
		// The height measured before the animation is the starting point. Each frame sets the
		// height to originHeight minus originHeight times the progress, so a 200 px row at 0.25
		// becomes 150 px.
		final int originHeight = view.getMeasuredHeight();
		Animation animation = new Animation() {
			@Override
			protected void applyTransformation(float interpolatedTime,
					Transformation t) {
				// On the final frame, where interpolatedTime is exactly 1, the height is not set
				// to zero. Message 12 is sent instead, which is the only signal that the collapse
				// has finished.
				if (interpolatedTime == 1) {
					mHandler.sendMessage(mHandler.obtainMessage(12));

				} else {
					view.getLayoutParams().height = originHeight
							- (int) (originHeight * interpolatedTime);
					view.requestLayout();
				}
			}
			@Override
			public boolean willChangeBounds() {
				return true;
			}
		};
		if (al != null) {
			animation.setAnimationListener(al);
		}
		animation.setDuration(300);
		view.startAnimation(animation);
	}

	/**
	 * Holder stored as the row view's tag, so child views are found only once per inflated row.
	 */
	public class ListItemView {
		private LinearLayout view_item;
		private LinearLayout exchangerecord_receiving;
		private TextView name;
		private TextView integralmsll;
		private TextView stock;
		private TextView mbutton;
		private TextView reminddelivery;
		private TextView exchangerecord_delete;
		private ImageView img;
	}

}
