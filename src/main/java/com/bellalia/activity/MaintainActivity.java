/*
 * Shows the logged-in member's profile, lets the user choose a new head portrait from the gallery
 * or camera, and submits it together with the name. The popup buttons start the picker or camera,
 * onActivityResult routes each result by request code, startPhotoZoom adds a crop step, and
 * SavePicInLocal writes the chosen bitmap to tempFile and records it in photoPath. Submit uploads
 * that file through UploadUtil. A receiver for "jason.maintain.action" reads the server reply, and
 * on success returns the nickname to the caller and finishes. The fields photoPath and nick_name
 * are shared by all of these steps.
 */
package com.bellalia.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellalia.R;
import com.bellalia.http.FlowersJsonHttpResponseHandler;
import com.bellalia.imagedisplay.ImageDisplay;
import com.bellalia.pattern.MyApplication;
import com.bellalia.prompt.Prompt;
import com.bellalia.util.UploadUtil;
import com.bellalia.widget.BaseActivity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MaintainActivity extends BaseActivity implements UploadUtil.OnUploadProcessListener {
	/**
	 * Result code given to setResult after a successful update, along with the nickname under
	 * "nickname_str".
	 */
	private int MEMBER = 256;
	/**
	 * Compared with resultCode; 0 is Activity.RESULT_CANCELED, so a cancelled child activity is
	 * ignored.
	 */
	private int NONE = 0;
	/**
	 * Request codes that onActivityResult uses to tell the camera, gallery and crop results apart.
	 */
	private int PHOTOHRAPH = 1;
	private int PHOTOZOOM = 2;
	private int PHOTORESOULT = 3;
	private ImageView head;
	private TextView company;
	private String nick_name;
	private SharedPreferences Loginid;
	private String IMAGE_UNSPECIFIED = "image/*";
	private PopupWindow sharepop;

	/**
	 * The timestamped name is computed once when the activity is built, so every save in one
	 * instance overwrites the same file.
	 */
	private File tempFile = new File(Environment.getExternalStorageDirectory(), getPhotoFileName());
	private String photoPath = IMAGE_UNSPECIFIED;
	
	/** 接收反馈信息 **/
	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				// Expects a "jsonData" extra holding JSON with "status" and "message"; a missing
				// or malformed payload is caught below and only logged.
				JSONObject object = new JSONObject(intent.getStringExtra("jsonData"));
				if (object.getString("status").equals("success")) {
					MyApplication.getInstance().Toast(MaintainActivity.this, object.getString("message"));
					Bundle bundle = new Bundle();
					bundle.putString("nickname_str", nick_name);
					Intent mIntent = new Intent();
					mIntent.putExtras(bundle);
					MaintainActivity.this.setResult(MEMBER, mIntent);
					finish();
				} else {
					MyApplication.getInstance().Toast(MaintainActivity.this, object.getString("message"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.maintain);
		// 动态注册广播      
		IntentFilter filter = new IntentFilter("jason.maintain.action");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			// From API 33 the receiver must declare its export flag; NOT_EXPORTED means broadcasts
			// from other apps are not delivered to it.
			registerReceiver(broadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(broadcastReceiver, filter);
		}
		// Holds the member id under key "id", sent with both the detail request and the update; an
		// empty string is sent if none is stored.
		Loginid = getSharedPreferences("id", Context.MODE_PRIVATE);
		initView();
	}
	@SuppressLint("SimpleDateFormat")
	private String getPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		// The quoted IMG is literal text, so names have the form IMG_yyyyMMdd_HHmmss.jpg with
		// one-second resolution.
		SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + ".jpg";
	}

	/** 初始化页面 **/
	@SuppressLint("InflateParams")
	private void initView() {
		// The element at index 1 is used as the width, and the title bar gets an eighth of it,
		// e.g. 1080 px wide gives a 135 px bar.
		int width = MyApplication.getInstance().getDisplayHightAndWightPx()[1];
		RelativeLayout inc_home = (RelativeLayout) findViewById(R.id.inc_home);
		inc_home.setLayoutParams(new LinearLayout.LayoutParams(width, (width / 8)));

		((TextView) findViewById(R.id.top_text)).setText("个人资料");
		ImageView back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		View popview = LayoutInflater.from(this).inflate(R.layout.img_upload, null);
		// The popup covers the whole screen; its content is the upload choice sheet.
		sharepop = new PopupWindow(popview, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, false);
		sharepop.setFocusable(true);
		sharepop.setAnimationStyle(R.style.AlterDialogAnima);
		sharepop.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));

		TextView share_cancell = (TextView) popview.findViewById(R.id.share_cancel);
		share_cancell.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				sharepop.dismiss();
			}
		});
		// Touches that reach the popup root rather than one of its buttons close the popup;
		// returning false leaves the event unconsumed.
		popview.setOnTouchListener(new View.OnTouchListener() {
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				sharepop.dismiss();
				return false;
			}
		});

		// 图库
		TextView share_weibo_button = (TextView) popview.findViewById(R.id.share_weibo_button);
		share_weibo_button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// Opens the gallery with crop extras asking for a square 124 by 124 image; the
				// result comes back under PHOTOZOOM.
				Intent inten = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI); 
				inten.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED); 
				inten.putExtra("output", Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "temp.jpg")));
				inten.putExtra("crop", "true");
				inten.putExtra("aspectX", 1);// 裁剪框比例
				inten.putExtra("aspectY", 1);
				inten.putExtra("outputX", 124);// 输出图片大小
				inten.putExtra("outputY", 124);
				startActivityForResult(inten, PHOTOZOOM);// 用户点击了从图库选择，那么启动图库程序
				sharepop.dismiss();
			}
		});

		// 照相
		TextView share_weixin_py_button = (TextView) popview.findViewById(R.id.share_weixin_py_button);
		share_weixin_py_button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// The camera writes its picture to temp.jpg on external storage, the same path
				// onActivityResult reads for PHOTOHRAPH.
				intent.putExtra("output", Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "temp.jpg")));
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
					startActivityForResult(intent, PHOTOHRAPH);
				} else {
					startActivityForResult(intent, PHOTOHRAPH);
				}
				sharepop.dismiss();
			}
		});

		head = (ImageView) findViewById(R.id.head);
		company = (TextView) findViewById(R.id.company);

		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(10000);
		RequestParams params = new RequestParams();
		String url = "https://m.flowershop.example/gqfshop/api/gqf/member!getMemberDetail.action";
		params.put("id", Loginid.getString("id", ""));
		// On success, fills the name and portrait from the "data" object; nick_name set here is
		// what the nickname editor receives.
		client.post(url, params, new FlowersJsonHttpResponseHandler(MaintainActivity.this, url) {
			@Override
			public void onSuccess(String jsonData) {
				try {
					JSONObject object = new JSONObject(jsonData);
					if (object.getString("status").equals("success")) {
						JSONObject user = new JSONObject(object.getString("data"));
						nick_name = user.getString("name");
						company.setText(nick_name);
						ImageDisplay.getSingleton().ImageLoader(head, user.getString("headPortrait"), false);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFailures() {
				MyApplication.getInstance().Toast(MaintainActivity.this, "获取数据超时,请检查当前网络!");
			}
		});

		/** 修改头像信息 **/
		findViewById(R.id.maintain).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				View decorView = getWindow().getDecorView();
				// Anchored to the decor view so the full-screen popup slides in from the bottom of
				// the window.
				sharepop.showAtLocation(decorView, Gravity.BOTTOM, 0, 0);
			}
		});
		/** 修改昵称信息 **/
		findViewById(R.id.nickname).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(MaintainActivity.this, NicknameActivity.class);
				intent.putExtra("nick_name", nick_name);
				// The edited name comes back under request code 11.
				startActivityForResult(intent, 11);
			}
		});
		/** 修改个人信息 **/
		Button submit = (Button) findViewById(R.id.submit);
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// True only after a picture result has stored a file path; otherwise the activity
				// closes without sending anything, even if the name changed.
				if (photoPath.length()>8) {
					Prompt.Loading(MaintainActivity.this, "提交中...");
					Map<String, String> params = new HashMap<String, String>();
					params.put("id", Loginid.getString("id", ""));
					params.put("name", company.getText().toString());
					UploadUtil uploadUtil = UploadUtil.getInstance();
					uploadUtil.setOnUploadProcessListener(MaintainActivity.this);
					String connectURL = "https://m.flowershop.example/gqfshop/api/gqf/member!update.action";
					// The image is sent as the "headerFile" part, with id and name as form fields;
					// onUploadDone ends the loading prompt.
					uploadUtil.uploadFile(MaintainActivity.this, photoPath, "headerFile", connectURL, params);
				}else {
					finish();
				}
			}
		});
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled result skips every branch below, including a returned nickname.
		if (resultCode == NONE)
			return;
		// 拍照
		if (requestCode == PHOTOHRAPH) {
			// The camera's output file is passed to the crop activity, whose result arrives as
			// PHOTORESOULT; this runs even when data is null.
			File picture = new File(Environment.getExternalStorageDirectory() + "/temp.jpg");
			// 设置裁剪图片的uri
			startPhotoZoom(Uri.fromFile(picture));
		}
		if (data != null) {
			// 读取相册缩放图片
			if (requestCode == PHOTOZOOM) {
				File picture = new File(Environment.getExternalStorageDirectory() + "/temp.jpg");
				// photoPath first points at temp.jpg; when the gallery also returns a content URI,
				// that image is decoded and SavePicInLocal replaces photoPath with tempFile's
				// path.
				photoPath = picture.getPath();
				Bitmap bmp = BitmapFactory.decodeFile(picture.getPath());
				if (data.getData() != null) {// 图库返回的所选图片
					try {
						bmp = BitmapFactory.decodeStream(getContentResolver().openInputStream(data.getData()));
						SavePicInLocal(bmp);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				head.setImageBitmap(bmp);
			}
			// 处理结果
			if (requestCode == PHOTORESOULT) {
				Bundle extras = data.getExtras();
				if (extras != null) {
					// Because the crop intent set return-data, the cropped thumbnail bitmap comes
					// back in the "data" extra instead of a file.
					Bitmap photo = extras.getParcelable("data");
					ByteArrayOutputStream stream = new ByteArrayOutputStream();
					photo.compress(Bitmap.CompressFormat.JPEG, 75, stream);// (0 - 100)压缩文件
					head.setImageBitmap(photo);
					SavePicInLocal(photo);
				}
			}
			// 返回的昵称信息
			if (requestCode == 11) {
				nick_name = (String) data.getCharSequenceExtra("nickname_str");
				company.setText(nick_name);
			}
		}
	}
	public void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, IMAGE_UNSPECIFIED);
		// crop=true设置在开启的Intent中显示的VIEW可裁剪
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// Crops taken with the camera are requested at 64 by 64, smaller than the 124 by 124 asked
		// for through the gallery.
		intent.putExtra("outputX", 64);
		intent.putExtra("outputY", 64);
		intent.putExtra("return-data", true);// return-data=true传递的为缩略图
		startActivityForResult(intent, PHOTORESOULT);
	}

	/**
	 * Encodes the bitmap as PNG (the quality value is ignored for PNG) and writes it to tempFile.
	 * photoPath changes only if every step up to the write succeeds, so a failure leaves the
	 * earlier path in place.
	 */
	private void SavePicInLocal(Bitmap bitmap) {
		ByteArrayOutputStream baos = null;
		byte[] buffer = null;
		BufferedOutputStream bos = null;
		FileOutputStream fos = null;
		try {
			baos = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
			buffer = baos.toByteArray();
			fos = new FileOutputStream(tempFile);
			bos = new BufferedOutputStream(fos);
			bos.write(buffer);
			photoPath = tempFile.getAbsolutePath();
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
			// Closing the buffered stream before the file stream flushes the buffered bytes into
			// the file; closing fos first would lose them.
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

	/**
	 * Progress callbacks are not used; only completion matters here.
	 */
	@Override
	public void initUpload(int fileSize) {
	}
	@Override
	public void onUploadProcess(int uploadSize) {
	}
	@Override
	public void onUploadDone(int responseCode, String message) {
		// Dismisses the loading prompt whatever the response code; success handling happens in the
		// broadcast receiver.
		Prompt.cloase();
	}

}
