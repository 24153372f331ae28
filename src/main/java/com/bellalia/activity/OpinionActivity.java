/*
 * Collects feedback text, shows a live length counter and posts the text with a stored member id.
 * onCreate opens the "id" preferences before initView so the submit handler can read the id. The
 * watcher keeps the latest text in temp on each change and writes its length to the counter
 * afterwards. Submitting rejects empty text; otherwise it shows a loading prompt and posts the
 * form. A "success" status opens a dialog whose button closes the page, and a failed request shows
 * a network toast.
 */
package com.bellalia.activity;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellalia.R;
import com.bellalia.http.FlowersJsonHttpResponseHandler;
import com.bellalia.pattern.MyApplication;
import com.bellalia.prompt.Prompt;
import com.bellalia.widget.BaseActivity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

/**
 * 意见反馈类
 *
 */
public class OpinionActivity extends BaseActivity {

	private EditText opinion_view;
	private TextView number;
	/**
	 * Private preferences file "id"; its "id" key is read at submission time.
	 */
	private SharedPreferences Loginid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.opinion);
		// Must be opened before initView, because the submit button's handler reads it.
		Loginid = this.getSharedPreferences("id", this.MODE_PRIVATE);

		initView();
	}

	private void initView() {
		// 设置标题栏高度
		int width = MyApplication.getInstance().getDisplayHightAndWightPx()[1];
		RelativeLayout inc_home = (RelativeLayout) findViewById(R.id.inc_home);
		// Same sizing as other screens: full width value and one eighth of it as height.
		inc_home.setLayoutParams(new LinearLayout.LayoutParams(width, width / 8));
		TextView top_text = (TextView) findViewById(R.id.top_text);
		top_text.setText("意见反馈");
		ImageView back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});

		TextView opinion = (TextView) findViewById(R.id.opinion);
		opinion.setText("我们知道我们的业务还不成熟，有许多地方需要改进，所以我们需要您的反馈意见，您的意见是我们前进的动力^_^。");
		opinion_view = (EditText) findViewById(R.id.opinion_view);
		// The watcher is a field initializer, so it already exists when onCreate runs.
		opinion_view.addTextChangedListener(mTextWatcher);
		number = (TextView) findViewById(R.id.number);

		// 点击反馈意见上传数据
		Button opinion_button = (Button) findViewById(R.id.opinion_button);
		opinion_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Blank feedback only produces a toast; no request is sent.
				if (opinion_view.getText().toString().equals("") || opinion_view.getText().toString() == null) {
					MyApplication.getInstance().Toast(OpinionActivity.this, "反馈内容不能为空!");
				} else {
					Prompt.Loading(OpinionActivity.this, "提交中...");

					AsyncHttpClient client = new AsyncHttpClient();

					// Requests give up after 10 seconds.
					client.setTimeout(10 * 1000);
					RequestParams params = new RequestParams();
					final String url = "https://m.shop.example/gqfshop/api/gqf/option!save.action";
					// With no stored id, an empty memberId is posted.
					params.put("memberId", Loginid.getString("id", ""));
					params.put("yijian", opinion_view.getText().toString());
					client.post(url, params, new FlowersJsonHttpResponseHandler(OpinionActivity.this, url) {
						public void onSuccess(String jsonData) {
							try {
								JSONObject ob = new JSONObject(jsonData);
								// Any other status shows nothing; a missing status key throws and
								// lands in the catch below.
								if (ob.getString("status").equals("success")) {
									final AlertDialog dlg = new AlertDialog.Builder(OpinionActivity.this).create();
									// The dialog is shown first, and then its window content is
									// replaced with toast_dialog, so the ids below are looked up
									// in that layout.
									dlg.show();
									Window window = dlg.getWindow();
									window.setContentView(R.layout.toast_dialog);
									TextView title = (TextView) window.findViewById(R.id.title);
									title.getPaint().setFakeBoldText(true);
									TextView prompt = (TextView) window.findViewById(R.id.prompt);
									prompt.setText("提交成功,感谢您宝贵的意见!");
									TextView ok = (TextView) window.findViewById(R.id.btn_ok);
									//确定按钮销毁当前页面
									ok.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											dlg.cancel();
											// Closing the dialog also finishes the activity,
											// returning the user to the previous screen.
											finish();
										}
									});
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						public void onFailures() {
							// Request failures only produce this toast.
							MyApplication.getInstance().Toast(OpinionActivity.this, "网络异常,请检查当前网络!");
						}
					});
				}
			}
		});
	}

	// 提示字用，得到用户回复
	CharSequence temp;
	TextWatcher mTextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

			// Keeps the whole current text, not just the changed part, for the counter.
			temp = arg0;
		}

		@Override
		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

		}

		@Override
		public void afterTextChanged(Editable arg0) {

			// Shows the text length, e.g. 12 characters become "12/150字".
			number.setText(temp.length() + "/150字");

		}
	};
}
