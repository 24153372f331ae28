/*
 * Base activity that screens can extend to get a title-less window, a tinted translucent status
 * bar, a shared header bar and analytics page tracking. onCreate sets up the window, and the
 * overridden setContentView(int) then binds the header views from the inflated layout. onResume
 * and onPause report the page to TCAgent under the name from setTakingData. parserResultHead
 * unwraps the server's status/data/message JSON, and header clicks go first to an optional
 * IHeadClickListener before the default back handling.
 */
package com.bellalia.widget;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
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
import com.bellalia.pattern.MyApplication;
import com.tendcloud.tenddata.TCAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity基类
 */
public class BaseActivity extends Activity {

	/**
	 * Static, so one value is shared by every instance; each onCreate overwrites it with the
	 * simple class name of the activity created most recently.
	 */
	protected static String TAG;
	protected RelativeLayout mRLHead;
	protected ImageView mIVLeft, mIVRight;
	protected TextView mTVTitle, mTVRight;
	private IHeadClickListener mClickListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TAG = this.getClass().getSimpleName();
		// Must run before any content is set, which is why it sits in onCreate ahead of the
		// subclass's setContentView call.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus(true);
		}

		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		// Subclasses pick the tint colour by overriding setTranslucentBar, since it is called here
		// during onCreate.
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
		// The header views exist only after the layout is inflated, so the header fields stay null
		// until this has run.
		initHead();
	}

	@Override
	protected void onResume() {
		// The same name is passed to onPageStart and onPageEnd so the two calls form a matching
		// pair for the page.
		TCAgent.onPageStart(BaseActivity.this, setTakingData());
		super.onResume();
	}

	@Override
	protected void onPause() {
		TCAgent.onPageEnd(BaseActivity.this, setTakingData());
		super.onPause();
	}

	protected int setTranslucentBar() {
		return R.color.black;
	}

	protected String setTakingData() {
		return "鲜花易买家Home页面";
	}

	private void initHead() {
		mRLHead = (RelativeLayout) findViewById(R.id.top_rl);
		// Layouts without a top_rl view skip header setup entirely; when top_rl exists, back,
		// rght_view and rght_btn must exist too, or the setOnClickListener calls throw.
		if (mRLHead != null) {
			int arr[] = MyApplication.getInstance().getDisplayHightAndWightPx();
			int screenWidth = arr[1];
			ViewGroup.LayoutParams lp = mRLHead.getLayoutParams();
			// Header height is one eighth of arr[1]; for example 1080 gives 135 px.
			lp.height = screenWidth / 8;
			mRLHead.setLayoutParams(lp);

			mIVLeft = (ImageView) findViewById(R.id.back);
			// Every header view gets its own listener instance, but all of them read the same
			// mClickListener from the activity.
			mIVLeft.setOnClickListener(new HeadClickListener());

			mTVTitle = (TextView) findViewById(R.id.top_text);
			mTVRight = (TextView) findViewById(R.id.rght_view);
			mTVRight.setOnClickListener(new HeadClickListener());

			mIVRight = (ImageView) findViewById(R.id.rght_btn);
			mIVRight.setOnClickListener(new HeadClickListener());
		}
	}

	/**
	 * With isToast false, a toast appears only when the status is not success.
	 */
	protected JSONObject parserResultHead(String result) throws JSONException, NullPointerException {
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
		if (TextUtils.isEmpty(status) || !status.equals("success")) {//status为空或者不为"success"
			// Any status other than "success" forces a toast of the message field, and null is
			// returned.
			isToast = true;
		} else {
			// Throws JSONException if data is missing or is not an object; with isToast true, a
			// successful response also needs a message field.
			data = ob.getJSONObject("data");
		}

		if (isToast) {
			MyApplication.getInstance().Toast(this, ob.getString("message"));
		}
		return data;
	}

	public interface IHeadClickListener {
		/**
		 * Return true to consume the click and skip the default handling.
		 */
		boolean headClick(View v);
	}

	/**
	 * 初始化事件
	 * 
	 * @param onclickListener
	 */
	protected void setHeadClickListener(IHeadClickListener onclickListener) {
		mClickListener = onclickListener;
	}

	class HeadClickListener implements android.view.View.OnClickListener {
		@Override
		public void onClick(View v) {
			if (mClickListener != null) {
				if (mClickListener.headClick(v)) {//自定义head按钮事件成功
					return;
				}
			}

			switch (v.getId()) {
				// Only the back view has default behaviour; clicks on the other header views do
				// nothing unless the custom listener handles them.
				case R.id.back://返回键
					finish();
					break;

				default:
					break;
			}
		}
	}
}
