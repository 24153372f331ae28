/*
 * Lets a logged-in user rate an order item on three star bars and write a review, then posts it to
 * the evaluation endpoint. onCreate loads the layout and the "id" preferences before init wires
 * the views. The rating listeners overwrite three grade fields, and the text watcher keeps a
 * character counter current. The submit button checks the stored login id and non-empty text, then
 * sends the grades together with the "order_id" and "goodsId" intent extras. A "success" status
 * closes the screen; any other status shows the server's message.
 */
package com.bellalia.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellalia.R;
import com.bellalia.http.Filowers_false_JsonHttpResponseHandler;
import com.bellalia.pattern.MyApplication;
import com.bellalia.prompt.Prompt;
import com.bellalia.widget.BaseActivity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

public class CommentActivity extends BaseActivity {
	private RatingBar ratingbar1,ratingbar2,ratingbar3;
	private SharedPreferences Loginid;
	private EditText opinion_view;
	private TextView number;
	/**
	 * Starts at 5 and is overwritten only by ratingbar1; it is posted as "quality".
	 */
	private float sanitationGrade = 5f;//卫生
	/**
	 * Overwritten only by ratingbar3; it is posted as "customService".
	 */
	private float serviceGrade = 5f;//服务评分、
	/**
	 * Overwritten only by ratingbar2; it is posted as "logistics".
	 */
	private float onTimeGrade = 5f;//准时等级
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comment);
		// Read again at submit time, and an empty "id" entry there counts as logged out.
		Loginid = getSharedPreferences("id", MODE_PRIVATE);
		init();
	}
	/**
	 * onTextChanged always fires before afterTextChanged, so temp already holds the new text when
	 * the counter is drawn. For example, 37 typed characters show "37/100字". The number view must
	 * be assigned before the first edit.
	 */
	TextWatcher mTextWatcher = new TextWatcher() {  
        private CharSequence temp;
        @Override  
        public void onTextChanged(CharSequence s, int start, int before,  
                int count) {  
            temp = s;  
        }  
        @Override  
        public void beforeTextChanged(CharSequence s, int start,  
                int count, int after) {  
        }  
        @Override  
        public void afterTextChanged(Editable s) {  
        	number.setText(temp.length()+"/100字");
        }  
    }; 
	private void init() {
		// Element 1 of the returned array is used as the width, and the header is one eighth of it
		// tall, e.g. 1080 gives a height of 135.
		int width = MyApplication.getInstance().getDisplayHightAndWightPx()[1];
		RelativeLayout inc_home=(RelativeLayout) findViewById(R.id.inc_home);		
		android.widget.RelativeLayout.LayoutParams params=new android.widget.RelativeLayout.LayoutParams(width, width/8);
		inc_home.setLayoutParams(params);
		TextView mTextView=(TextView) findViewById(R.id.top_text);
		mTextView.setText("我要评价");
		ImageView back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		ratingbar1=(RatingBar) findViewById(R.id.ratingbar1);
		// fromUser is ignored, so changes made in code also update the grade.
		ratingbar1.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating,boolean fromUser) {
				sanitationGrade=rating;
			}
		});
		ratingbar2=(RatingBar) findViewById(R.id.ratingbar2);
		ratingbar2.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating,boolean fromUser) {
				onTimeGrade=rating;
			}
		});
		ratingbar3=(RatingBar) findViewById(R.id.ratingbar3);
		ratingbar3.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating,boolean fromUser) {
				serviceGrade=rating;
			}
		});
		opinion_view=(EditText) findViewById(R.id.opinion_view);
        opinion_view.addTextChangedListener(mTextWatcher);  
		number=(TextView) findViewById(R.id.number);
		Button opinion_button=(Button) findViewById(R.id.opinion_button);
		opinion_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

			    // 判断是否已经登录
                if (Loginid.getString("id", "").equals("")) {
                    // 跳转到登录页
                    Intent intent = new Intent(CommentActivity.this, LoginActivity.class);
                    startActivity(intent);
                }else {
                    // 判断输入内容是否为空
                    if (!opinion_view.getText().toString().equals("") && opinion_view.getText().toString() != null) {
                        Prompt.Loading(CommentActivity.this, "数据加载中...");
                        AsyncHttpClient client = new AsyncHttpClient();
                        client.setTimeout(10000);
                        RequestParams params = new RequestParams();
                        // These values come from the launching intent's extras and are sent as
                        // they are.
                        params.put("orderId", getIntent().getStringExtra("order_id"));
                        params.put("productId", getIntent().getStringExtra("goodsId"));
                        // The float grades are turned into strings by concatenation, e.g. 4.5f is
                        // sent as "4.5" and the default 5f as "5.0".
                        params.put("quality", sanitationGrade+"");
                        params.put("logistics", onTimeGrade+"");
                        params.put("customService", serviceGrade+"");
                        params.put("content", opinion_view.getText().toString());

                        String url = "https://m.shop.example/shop/api/app/evaluation!evaluate.action";
                        client.post(url, params, new Filowers_false_JsonHttpResponseHandler() {

                            @Override
                            public void onSuccess(String jsonData) {
                                System.out.println("评价 ："+jsonData);
                                try {
                                    JSONObject object = new JSONObject(jsonData);
                                    // A missing "status" or "message" key, or a body that is not
                                    // JSON, lands in the catch and is only printed.
                                    if (object.getString("status").equals("success")) {
                                        finish();
                                    }else {
                                        MyApplication.getInstance().Toast(CommentActivity.this,object.getString("message"));
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }


                            @Override
                            public void onFailures() {
                                MyApplication.getInstance().Toast(CommentActivity.this,"网络异常,请检查当前网络!");
                            }
                        });
                    }else {
                        MyApplication.getInstance().Toast(CommentActivity.this,"评价信息不能为空!");
                    }
                }
			}
		});
	}
}
