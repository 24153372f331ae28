/*
 * Lets the user ask for a refund on one order: when the screen opens it sends two requests in
 * parallel, one for the refund reasons that fill a spinner and one for the order's products that
 * fill a list. The user can take photos, which are cropped and saved as files. On submit it sends
 * the reason, description, order id, member id and the saved photo paths through AddcommodityUtil.
 * Each photo passes through two activity results in turn: the camera writes temp.jpg, the crop
 * activity returns a bitmap, and that bitmap is saved and its path appended to list. The order id
 * comes from the launching intent's "order_id" extra and is read again at submit.
 */
package com.bellalia.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bellalia.R;
import com.bellalia.adapter.OrderDetailsadapter;
import com.bellalia.adapter.shop.EvaluateVoucherAdapter;
import com.bellalia.bean.OrderDetailsBean;
import com.bellalia.http.FlowersJsonHttpResponseHandler;
import com.bellalia.pattern.MyApplication;
import com.bellalia.prompt.Prompt;
import com.bellalia.util.AddcommodityUtil;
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

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 订单退款
 */
public class OrderRefundActivity extends BaseActivity implements View.OnClickListener,AddcommodityUtil.OnUploadProcessListener{

	/**
	 * Refund reasons from the server, appended in response order; it backs the spinner adapter
	 * built in initData.
	 */
	private List<String> data_list = new ArrayList<String>();
	private Spinner spinner;
	/**
	 * Private preferences file named "id"; at submit its "id" key supplies the member id.
	 */
	private SharedPreferences Loginid;
	private GridView mGVImage;
    private LinearLayout photograph;

	/**
	 * Request codes that let onActivityResult tell the camera result from the crop result.
	 */
	private int PHOTOHRAPH = 1 ;// 拍照
	private int PHOTORESOULT = 3 ;// 结果
	private String IMAGE_UNSPECIFIED = "image/*";
	/**
	 * Replaced with the saved file's absolute path each time a cropped photo is stored.
	 */
	private String photoPath  = IMAGE_UNSPECIFIED;
	/**
	 * Absolute paths of the saved photos, shown by the grid and passed whole to the upload at
	 * submit; nothing here removes entries.
	 */
	private List<String> list = new ArrayList<String>();
	private EditText mETSuggest;
	private EvaluateVoucherAdapter madapter;
	private ArrayAdapter<String> arr_adapter;
	private ListView listviewexpanded;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_orderrefund);
		initView();
		RefundReasonList();
		OrderDetail();
	}

	private void initView() {
		Loginid = getSharedPreferences("id", MODE_PRIVATE);
		// The title bar takes this value as its width and one eighth of it as its height; for
		// example, 1080 gives 1080 by 135 pixels.
		int width = MyApplication.getInstance().getDisplayHightAndWightPx()[1];
		RelativeLayout title = (RelativeLayout) findViewById(R.id.title);
		title.setLayoutParams(new LinearLayout.LayoutParams(width, width/8));
		((TextView)findViewById(R.id.top_text)).setText("退款申请");
		ImageView back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		mETSuggest = (EditText)findViewById(R.id.order_evaluate_suggest);
		mGVImage = (GridView)findViewById(R.id.order_evaluate_gv);
		spinner = (Spinner)findViewById(R.id.spinner);

		findViewById(R.id.order_evaluate_publish).setOnClickListener(this);
		// The adapter is given the list that SavePicInLocal appends to, and is told of each new
		// path through notifyDataSet.
		madapter = new EvaluateVoucherAdapter(this, list);
		mGVImage.setAdapter(madapter);
		listviewexpanded = (ListView) findViewById(R.id.listviewexpanded);
		photograph = (LinearLayout) findViewById(R.id.photograph);
		photograph.setOnClickListener(this);
	}

	
	/**
	 * 获取退款理由列表
	 */
	private void RefundReasonList(){

		// The post returns at once and the callback runs later, so the spinner has no adapter
		// until a success response arrives; the submit check on the selected item covers a pending
		// or failed load.
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		client.setTimeout(10000);
		final String URL = "https://m.flowershop.example/gqfshop/api/shopper/consumer!refundReasonList.action";
		client.post(URL, params, new FlowersJsonHttpResponseHandler(this,URL){
			public void onSuccess(String json){

				try {

					JSONObject object = new JSONObject(json);
					// Expects "data" to be a JSON string holding an object whose "list" array
					// contains the reason strings; any parse error is caught and printed, which
					// leaves the spinner empty.
					if (object.getString("status").equals("success")) {
						JSONObject transitData = new JSONObject(object.getString("data"));
						JSONArray transitListArray = transitData.getJSONArray("list");
						for (int n = 0; n < transitListArray.length(); n++) {
							data_list.add(transitListArray.getString(n));
						}
						// Built only after every reason is added, so the spinner shows the full
						// list.
						initData();

					}else{
						MyApplication.getInstance().Toast(OrderRefundActivity.this, object.getString("message"));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailures() {
				MyApplication.getInstance().Toast(OrderRefundActivity.this, "数据请求超时,请检查您的当前网络!");

			}

		});
	}

	/**
	 * 获取退款订单
	 */
	private void OrderDetail(){
    	Prompt.Loading(this, "数据加载中...");
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		client.setTimeout(10000);
		final String URL = "https://m.flowershop.example/gqfshop/api/gqf/order!getOrderDetail.action";
		// Null if the launcher passed no order_id; the same extra is read again at submit.
		String id=getIntent().getStringExtra("order_id");
		params.put("id", id);
		client.post(URL, params, new FlowersJsonHttpResponseHandler(this,URL){
			public void onSuccess(String json){

				try {

					JSONObject object = new JSONObject(json);
					 if (object.getString("status").equals("success")) {
						 // Parses the whole response into the bean; a null data, order or product
						 // list throws inside the try, is only printed, and leaves the product
						 // list empty.
						 OrderDetailsBean bean = new Gson().fromJson(json,
								 new TypeToken<OrderDetailsBean>() {
					  }.getType());
						 listviewexpanded.setAdapter(new OrderDetailsadapter(OrderRefundActivity.this,bean.getData().getOrder().getProductList()));
				}else{
					MyApplication.getInstance().Toast(OrderRefundActivity.this, object.getString("message"));
				  }
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailures() {
				MyApplication.getInstance().Toast(OrderRefundActivity.this, "数据请求超时,请检查您的当前网络!");

			}

		});
	}
	private void initData() {

		//适配器
		arr_adapter= new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, data_list);
		//设置样式
		arr_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		//加载适配器
		spinner.setAdapter(arr_adapter);


	}
	/**
	 * Names are IMG_ followed by eight date digits, an underscore, six time digits and .jpg, so
	 * two photos saved in the same second get the same name and the later write replaces the
	 * earlier file.
	 */
	@SuppressLint("SimpleDateFormat") 
	private String getPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + ".jpg";
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// This check comes before the null-data test because the camera was given EXTRA_OUTPUT,
		// and such a capture may return no data intent; the photo is read back from the fixed
		// temp.jpg path it was told to write.
		if (requestCode == PHOTOHRAPH && resultCode == RESULT_OK) {// 设置文件保存路径这里放在跟目录下
			File picture = new File(Environment.getExternalStorageDirectory() + "/temp.jpg");
			startPhotoZoom(Uri.fromFile(picture));
		}

		if (data == null) {
			return;
		}

		// The crop request asked for return-data, so the cropped 64 by 64 bitmap comes back under
		// the "data" extra rather than as a file.
		if (requestCode == PHOTORESOULT) {	
			Bundle extras = data.getExtras();
			if (extras != null && extras.getParcelable("data") != null) {	
				Bitmap photo = extras.getParcelable("data");		
				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				photo.compress(Bitmap.CompressFormat.JPEG, 75, stream);
				SavePicInLocal(photo);
			}

		}
	}

	private void SavePicInLocal(Bitmap bitmap) { // 保存图片在本地
		ByteArrayOutputStream baos = null;
		BufferedOutputStream bos = null;
		FileOutputStream fos = null;
		try {
			baos = new ByteArrayOutputStream();
			// PNG is lossless, so the quality argument has no effect; the bytes go to a file in
			// the external storage root named by getPhotoFileName.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
			byte[] bitmapByte = baos.toByteArray();

			File picFile = new File(Environment.getExternalStorageDirectory(), getPhotoFileName());
			fos = new FileOutputStream(picFile);
			bos = new BufferedOutputStream(fos);
			bos.write(bitmapByte);

			// The path is recorded only if the write did not throw, so a failed save adds nothing
			// to the grid or the upload.
			photoPath = picFile.getAbsolutePath();
			list.add(photoPath);
			madapter.notifyDataSet(list);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (baos != null) {
				try {
					baos.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// bos is closed before fos so its buffered bytes are flushed into the file stream
			// while that stream is still open.
			if (bos != null) {
				try {
					bos.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (fos != null) {
				try {
					fos.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	public void startPhotoZoom(Uri uri) { // 设置裁剪
		// Uses the crop action with a 1:1 aspect and a 64 by 64 output; the result comes back
		// under request code PHOTORESOULT.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, IMAGE_UNSPECIFIED);
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 64);
		intent.putExtra("outputY", 64);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, PHOTORESOULT);
	}

	public void onClick(View v) {
		AddcommodityUtil uploadUtil;
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.order_evaluate_publish:
			if(mETSuggest.getText().equals("")||mETSuggest.getText().length()==0){
				MyApplication.getInstance().Toast(this, "请输入问题描述。");
			}else if(spinner.getSelectedItem()==null){
				// 退款原因尚未加载或加载失败
				MyApplication.getInstance().Toast(this, "请选择退款原因。");
			}else{
    		Prompt.Loading(this, "数据提交中...");
			Map<String, String> params = new HashMap<String, String>();
			// The selected item is a reason string from data_list; the form fields are sent under
			// exactly these keys.
			params.put("refundLog.refundReason", spinner.getSelectedItem().toString());
			params.put("refundLog.descrip", mETSuggest.getText().toString());
			params.put("refundLog.order.id", getIntent().getStringExtra("order_id"));
			params.put("refundLog.member.id", Loginid.getString("id", ""));
			String connectURL = "https://m.flowershop.example/gqfshop/api/shopper/consumer!saveRefund.action";
			
			// A shared instance from getInstance; this activity is set as its listener before each
			// upload, and list may be empty when no photo was taken.
			uploadUtil = AddcommodityUtil.getInstance();
			uploadUtil.setOnUploadProcessListener(this); 
			
			uploadUtil.toUploadFile(list, connectURL,params,OrderRefundActivity.this);
		}
			
			break;
		case R.id.photograph:// 调用照相机拍照
			// The camera writes its picture to temp.jpg in the external storage root, replacing
			// any earlier one; onActivityResult reads that same path.
			Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); 
			cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, 
					Uri.fromFile(new File(Environment.getExternalStorageDirectory(),"temp.jpg"))); //设置照相后图片文件的名字 和 它的路径--SD卡根目录
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				startActivityForResult(cameraIntent, PHOTOHRAPH);
	          }else{
	        	  startActivityForResult(cameraIntent, PHOTOHRAPH);
	          } // 照相返回图片
			break;
		}
	}

	@Override
	public void onUploadDone(int responseCode, String message) {

	}

	@Override
	public void onUploadProcess(int uploadSize) {

	}

	@Override
	public void initUpload(int fileSize) {

	}

}
