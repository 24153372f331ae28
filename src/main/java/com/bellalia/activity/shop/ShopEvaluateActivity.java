/*
 * Lets the user rate an order on three star bars, write text and attach cropped camera photos,
 * then posts the evaluation. onCreate loads the order detail by order id and shows its products in
 * the list, and publishing reads the first product's id from that list's adapter, so it does
 * nothing until the detail has loaded. Photos go camera → temp.jpg → crop → a bitmap saved under a
 * time-based name, whose path is appended to the list shared with the grid adapter. With photos
 * the evaluation goes through AddcommodityUtil's upload, without them through a plain form post in
 * setEvaluate. Both paths re-enable the publish button and finish with RESULT_OK only when the
 * server reports success.
 */
package com.bellalia.activity.shop;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bellalia.R;
import com.bellalia.adapter.OrderDetailsadapter;
import com.bellalia.adapter.shop.EvaluateVoucherAdapter;
import com.bellalia.bean.OrderDetailsBean;
import com.bellalia.bean.OrderDetailsDataOrderProductListBean;
import com.bellalia.http.FlowersJsonHttpResponseHandler;
import com.bellalia.pattern.MyApplication;
import com.bellalia.prompt.Prompt;
import com.bellalia.util.AddcommodityUtil;
import com.bellalia.util.LogCatUtil;
import com.bellalia.widget.BaseActivity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单评价界面
 */
public class ShopEvaluateActivity extends BaseActivity implements
		View.OnClickListener, RatingBar.OnRatingBarChangeListener,
		AddcommodityUtil.OnUploadProcessListener {
	private RatingBar mRBDescribe;
	private RatingBar mRBSend;
	private ListView listviewexpanded;
	private RatingBar mRBAttitude;
	private EditText mETSuggest;
	private EvaluateVoucherAdapter madapter;
	private GridView mGVImage;
	private TextView mTVPublish;

	/**
	 * Paths of saved photos; the same list object is held by the grid adapter and handed to the
	 * upload utility, so appending here and notifying the adapter shows a new thumbnail.
	 */
	private List<String> list = new ArrayList<String>();
	/**
	 * Grades start at 5, so publishing without touching a bar sends full marks; the <= 0 checks in
	 * setUpLoad only fire when a bar is set to 0.
	 */
	private float sanitationGrade = 5;
	private float serviceGrade = 5;
	private float onTimeGrade = 5;
	private String mOrderId;
	// 拍照的调用码
	private int PHOTOHRAPH = 1;
	private int PHOTORESOULT = 3;
	private String IMAGE_UNSPECIFIED = "image/*";
	/**
	 * Overwritten with the absolute path of each photo saved by SavePicInLocal.
	 */
	private String photoPath = "image/*";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_evaluate);

		// Sent as "id" to fetch the detail and as "orderId" with the evaluation.
		mOrderId = getIntent().getStringExtra("order_id");
		mRBDescribe = (RatingBar) findViewById(R.id.order_evaluate_describe);
		mRBDescribe.setOnRatingBarChangeListener(this);
		mRBSend = (RatingBar) findViewById(R.id.order_evaluate_send);
		mRBSend.setOnRatingBarChangeListener(this);
		mRBAttitude = (RatingBar) findViewById(R.id.order_evaluate_attitude);
		mRBAttitude.setOnRatingBarChangeListener(this);
		mETSuggest = (EditText) findViewById(R.id.order_evaluate_suggest);
		mGVImage = (GridView) findViewById(R.id.order_evaluate_gv1);
		madapter = new EvaluateVoucherAdapter(this, list);
		mGVImage.setAdapter(madapter);
		findViewById(R.id.order_evaluate_iv_camera).setOnClickListener(this);
		findViewById(R.id.order_evaluate_camera).setOnClickListener(this);
		mTVPublish = (TextView) findViewById(R.id.order_evaluate_publish);
		mTVPublish.setOnClickListener(this);
		mTVTitle.setText("订单评价");
		listviewexpanded = (ListView) findViewById(R.id.listviewexpanded);
       //订单详情
		OrderDetail();
	}

	/**
	 * 
	 * 订单详情
	 */
	private void OrderDetail() {
		Prompt.Loading(this, "数据加载中...");
		AsyncHttpClient client = new AsyncHttpClient();
		final RequestParams params = new RequestParams();
		// 10-second timeout; a timeout or network failure ends in onFailures and its toast.
		client.setTimeout(10000);
		final String URL = "https://m.shop.example/gqfshop/api/gqf/order!getOrderDetail.action";
		params.put("id", mOrderId);
		client.post(URL, params,
				new FlowersJsonHttpResponseHandler(this, URL) {

					@Override
					public void onSuccess(String response) {
						try {
							JSONObject json = new JSONObject(response);
							// Only a "success" status is parsed; otherwise the server message is
							// shown and the list keeps no adapter, so publish returns without
							// sending.
							if (json.getString("status").equals("success")) {
								OrderDetailsBean bean=new Gson().fromJson(response,new TypeToken<OrderDetailsBean>(){}.getType());

								listviewexpanded.setAdapter(new OrderDetailsadapter(ShopEvaluateActivity.this, bean.getData().getOrder().getProductList()));
							} else {
								MyApplication.getInstance().Toast(
										ShopEvaluateActivity.this,
										json.getString("message"));
							}


						} catch (Exception e) {

							e.printStackTrace();
						}
					}
					@Override
					public void onFailures() {
						MyApplication.getInstance().Toast(
								ShopEvaluateActivity.this,"数据请求超时,请检查您的当前网络!");

					}
				});

	}

	@Override
	protected String setTakingData() {
		return "订单评价";
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.order_evaluate_iv_camera:
		case R.id.order_evaluate_camera:
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// The camera writes the full-size image to the fixed file temp.jpg at the external
			// storage root, which onActivityResult reopens; each capture replaces the previous
			// one.
			intent.putExtra(
					MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(new File(Environment
							.getExternalStorageDirectory(), "temp.jpg")));
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				startActivityForResult(intent, PHOTOHRAPH);

			} else {

				startActivityForResult(intent, PHOTOHRAPH);

			}
			break;
		case R.id.order_evaluate_publish:
			// 上传发表的内容
			setUpLoad();
			break;
		default:
			break;
		}
	}

	/**
	 * 评价
	 */
	@Override
	public void onRatingChanged(RatingBar ratingBar, float rating,
			boolean fromUser) {
		// Maps each bar to its grade by view id; the rating is stored whether or not the change
		// came from the user.
		switch (ratingBar.getId()) {
		case R.id.order_evaluate_describe:
			sanitationGrade = rating;
			break;
		case R.id.order_evaluate_send:
			onTimeGrade = rating;
			break;
		case R.id.order_evaluate_attitude:
			serviceGrade = rating;
			break;

		default:
			break;
		}
	}

	/** 处理拍照和裁剪的返回结果 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Handled before the null-data check because a camera given EXTRA_OUTPUT may return no
		// data intent; resultCode is not checked, so crop starts whenever the camera returns.
		if (requestCode == PHOTOHRAPH) {
			File picture = new File(Environment.getExternalStorageDirectory()
					+ "/temp.jpg");
			startPhotoZoom(Uri.fromFile(picture));
		}

		if (data == null) {
			return;
		}

		// The crop was started with return-data, so the cropped bitmap arrives in the extras under
		// "data".
		if (requestCode == PHOTORESOULT) {
			Bundle extras = data.getExtras();
			if (extras != null) {
				Bitmap photo = extras.getParcelable("data");
				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				photo.compress(Bitmap.CompressFormat.JPEG, 75, stream);

				// Saving appends the file path to list and refreshes the grid.
				SavePicInLocal(photo);

			}
		}

	}

	/**
	 * 裁剪图片方法实现
	 * 
	 * @param uri
	 */
	public void startPhotoZoom(Uri uri) {
		// Asks for a square 1:1 crop scaled to 64×64, returned as a bitmap in the result intent
		// rather than a file, and delivered under PHOTORESOULT.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, IMAGE_UNSPECIFIED);
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 64);
		intent.putExtra("outputY", 64);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, PHOTORESOULT);
	}

	/**
	 * 通过时间获取图片的名称
	 * 
	 * @return 图片的名称
	 */
	@SuppressLint("SimpleDateFormat")
	private String getPhotoFileName() {
		// Names take the form IMG_yyyyMMdd_HHmmss.jpg, so two photos saved within the same second
		// share one file while both paths are added to list.
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + ".jpg";
	}

	/**
	 * 保存图片在本地
	 * 
	 * @param bitmap
	 */
	private void SavePicInLocal(Bitmap bitmap) {
		FileOutputStream fos = null;
		BufferedOutputStream bos = null;
		ByteArrayOutputStream baos = null;
		byte[] imageByte;
		try {
			baos = new ByteArrayOutputStream();
			// PNG is lossless and ignores the quality argument.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
			imageByte = baos.toByteArray();
			File file = new File(Environment.getExternalStorageDirectory(),
					getPhotoFileName());
			fos = new FileOutputStream(file);
			bos = new BufferedOutputStream(fos);
			bos.write(imageByte);
			// The path is recorded only after the write returns; if any earlier step throws,
			// nothing is added to list.
			photoPath = file.getAbsolutePath();
			list.add(photoPath);
			madapter.notifyDataSet(list);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Each stream is closed in its own try so a failure does not skip the rest; closing
			// bos first flushes its buffered bytes into fos.
			try {
				if (baos != null)
					baos.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				if (bos != null)
					bos.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				if (fos != null)
					fos.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 上传评论内容
	 */
	private void setUpLoad() {
		// The adapter exists only after a successful detail load.
		if (listviewexpanded.getAdapter() == null) {// 订单详情未取到
			return;
		}
		// The evaluation is tied to the order's first product only.
		String productId=((OrderDetailsDataOrderProductListBean)listviewexpanded.getAdapter().getItem(0)).getId();
		if (sanitationGrade <= 0) {
			MyApplication.getInstance().Toast(ShopEvaluateActivity.this,
					"鲜花质量不能为空");
			return;
		}
		if (onTimeGrade <= 0) {
			MyApplication.getInstance().Toast(ShopEvaluateActivity.this,
					"物流速度不能为空");
			return;
		}
		if (serviceGrade <= 0) {
			MyApplication.getInstance().Toast(ShopEvaluateActivity.this,
					"客服态度不能为空");
			return;
		}
		// Ratings are checked before the text, so only the first failing check shows a toast.
		String content = mETSuggest.getText().toString();
		if (TextUtils.isEmpty(content)) {
			MyApplication.getInstance().Toast(ShopEvaluateActivity.this,
					"评价内容不能为空");
			return;
		}
		// Disabled to block a second submission; onUploadDone or the setEvaluate callbacks enable
		// it again.
		mTVPublish.setClickable(false);
		Prompt.Loading(ShopEvaluateActivity.this, "数据提交中...");
		final Map<String, String> params = new HashMap<String, String>();
		params.put("orderId", mOrderId);
		params.put("productId",productId);
		// Floats become strings such as "4.5" or "5.0".
		params.put("quality", sanitationGrade + "");
		params.put("logistics", onTimeGrade + "");
		params.put("customService", serviceGrade + "");
		params.put("content", content);
		final String URL = "https://m.shop.example/gqfshop/api/gqf/evaluation!evaluate.action";
		// With photos, the files and fields go through AddcommodityUtil and the result comes back
		// in onUploadDone.
		if (list != null && list.size() > 0) {
			AddcommodityUtil uploadUtil = AddcommodityUtil.getInstance();
			uploadUtil.toUploadFile(list, URL, params, this);
			uploadUtil.setOnUploadProcessListener(this);
		} else {
			setEvaluate(params);
		}
	}

	@Override
	public void onUploadDone(int responseCode, String message) {
		LogCatUtil.E(this, "上传成功");
		try {
			// 只有服务器接受了评价才关闭页面；失败时提示已显示，可再次发表
			if (responseCode == AddcommodityUtil.UPLOAD_SUCCESS_CODE
					&& "success".equals(new JSONObject(message).optString("status"))) {
				setResult(RESULT_OK);
				finish();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Re-enabled on every outcome, including a JSON error, so the user can publish again.
		mTVPublish.setClickable(true);
	}

	@Override
	public void onUploadProcess(int uploadSize) {
		LogCatUtil.E(this, "上传进度");

	}

	@Override
	public void initUpload(int fileSize) {
		LogCatUtil.E(this, "初始上传");
	}

	/**
	 * Form-post path used when no photos are attached; it sends the same fields to the same
	 * endpoint.
	 */
	private void setEvaluate(final Map<String, String> args) {
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(10000);
		final RequestParams params = new RequestParams(args);
		final String URL = "https://m.shop.example/gqfshop/api/gqf/evaluation!evaluate.action";
		client.post(URL, params, new FlowersJsonHttpResponseHandler(this, URL) {

			@Override
			public void onSuccess(String response) {
				super.onSuccess(response);
				try {
					// A non-null result from parserResultHead counts as acceptance; the finally
					// block re-enables the button whatever happens.
					if (parserResultHead(response, true) != null) {
						setResult(RESULT_OK);
						finish();
					}
				} catch (NullPointerException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				} finally {
					mTVPublish.setClickable(true);
				}
			}

			@Override
			public void onFailures() {
				super.onFailures();
				mTVPublish.setClickable(true);
			}
		});
	}
}
