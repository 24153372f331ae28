/*
 * FragmentActivity counterpart of BaseActivity that uses the same window setup, header binding,
 * TCAgent page tracking and JSON envelope parsing, and reuses BaseActivity.IHeadClickListener for
 * header clicks. onCreate prepares the window and status bar tint, and the overridden
 * setContentView(int) binds the header views from the inflated layout. It also adds createBuilder,
 * which returns a CustomDialog builder already given a title, a message and two buttons that only
 * dismiss the dialog.
 */
package com.bellalia.widget;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellalia.R;
import com.bellalia.Transparent.SystemBarTintManager;
import com.bellalia.dialog.CustomDialog;
import com.bellalia.pattern.MyApplication;
import com.tendcloud.tenddata.TCAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment父类
 */
public class BaseFragmentActivity extends FragmentActivity {

	/**
	 * Static and shared by all instances; each onCreate replaces it with the simple name of the
	 * activity class created most recently.
	 */
	protected static String TAG;
	protected RelativeLayout mRLHead;
	protected ImageView mIVLeft, mIVRight;
	protected TextView mTVTitle, mTVRight;
	/**
	 * Optional hook that is consulted before the default header click handling.
	 */
	private BaseActivity.IHeadClickListener mClickListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TAG = this.getClass().getSimpleName();
		// Has to precede setting the content view, so it is done in onCreate before the subclass
		// inflates its layout.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus(true);
		}

		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		// The colour resource comes from setTranslucentBar, which subclasses may override.
		tintManager.setStatusBarTintResource(setTranslucentBar());
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	@Override
	public void setContentView(int layoutResId) {
		super.setContentView(layoutResId);
		// Header views are looked up only after inflation; until this runs, mRLHead and the other
		// header fields are null.
		initHead();
	}

	@Override
	protected void onResume() {
		// Uses the same page name as onPause so TCAgent can pair the start and end of the page.
		TCAgent.onPageStart(BaseFragmentActivity.this, setTakingData());
		super.onResume();
	}

	@Override
	protected void onPause() {
		TCAgent.onPageEnd(BaseFragmentActivity.this, setTakingData());
		super.onPause();
	}

	protected int setTranslucentBar() {
		return R.color.black;
	}

	protected String setTakingData() {
		return "鲜花易买家Home页面";
	}

	private void initHead() {

		// Returns null when the layout has no header, and then every header field is left unset.
		mRLHead = (RelativeLayout) findViewById(R.id.top_rl);

		if (mRLHead != null) {
			int arr[] = MyApplication.getInstance().getDisplayHightAndWightPx();
			int screenWidth = arr[1];
			ViewGroup.LayoutParams lp = mRLHead.getLayoutParams();
			// Header height is arr[1] divided by 8; for example 720 gives 90 px.
			lp.height = screenWidth / 8;
			mRLHead.setLayoutParams(lp);

			mIVLeft = (ImageView) findViewById(R.id.back);
			// When top_rl is present, the back, rght_view and rght_btn views are assumed to exist,
			// otherwise these calls throw.
			mIVLeft.setOnClickListener(new HeadClickListener());

			mTVTitle = (TextView) findViewById(R.id.top_text);
			mTVRight = (TextView) findViewById(R.id.rght_view);
			mTVRight.setOnClickListener(new HeadClickListener());

			mIVRight = (ImageView) findViewById(R.id.rght_btn);
			mIVRight.setOnClickListener(new HeadClickListener());
		}
	}

	/**
	 * 创建对话框
	 * 
	 * @param title
	 * @param str
	 * @return
	 */
	protected CustomDialog.Builder createBuilder(String title, String str) {
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		// A null or empty title falls back to the default prompt title.
		builder.setTitle(TextUtils.isEmpty(title) ? "温馨提示" : title);
		builder.setMessage(str);
		// Both buttons only dismiss the dialog; callers can set them again on the returned builder
		// to attach their own actions.
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		return builder;
	}

	/**
	 * 解析结果实体
	 * 
	 * @param result
	 * @return
	 * @throws JSONException
	 * @throws NullPointerException
	 */
	protected JSONObject parserResultHead(String result) throws JSONException, NullPointerException {
		// Passes false, so a toast is shown only for a non-success status.
		return parserResultHead(result, false);
	}

	/**
	 * 解析结果实体
	 * 
	 * @param result
	 * @return
	 * @throws JSONException
	 * @throws NullPointerException
	 */
	protected JSONObject parserResultHead(String result, boolean isToast)
			throws JSONException, NullPointerException {
		JSONObject data = null;
		JSONObject ob = new JSONObject(result);
		String status = ob.getString("status");
		// A missing status makes getString throw JSONException before this check is reached; an
		// empty or other value leads to the error path.
		if (TextUtils.isEmpty(status) || !status.equals("success")) {
			// On failure the message is always shown, whatever the caller passed.
			isToast = true;
		} else {
			// Throws if data is absent or not a JSON object.
			data = ob.getJSONObject("data");
		}

		if (isToast) {
			// A message field is required whenever a toast is shown, including a successful
			// response when the caller passed true.
			MyApplication.getInstance().Toast(this, ob.getString("message"));
		}
		return data;
	}

	/**
	 * 初始化事件
	 * 
	 * @param onclickListener
	 */
	protected void setHeadClickListener(BaseActivity.IHeadClickListener onclickListener) {
		mClickListener = onclickListener;
	}

	class HeadClickListener implements android.view.View.OnClickListener {
		@Override
		public void onClick(View v) {
			if (mClickListener != null) {
				// A true result means the custom listener handled the click and the default is
				// skipped.
				if (mClickListener.headClick(v)) {//自定义head按钮事件成功
					return;
				}
			}

			switch (v.getId()) {
				case R.id.back://返回键
					// Closing the activity is the only built-in header action.
					finish();
					break;

				default:
					break;
			}
		}
	}
}
