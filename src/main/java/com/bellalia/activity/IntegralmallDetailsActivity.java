/*
 * Shows one points-mall item and decides whether the member can redeem it. A "judgment" extra of
 * "0" means the item is read from the list stored in FlowersDataPersistence at index "id". Any
 * other value is posted as mId to getMallById, and the item is read from the reply. Either way,
 * the image, name and point cost fill the views, and comparing the cost with the passed-in total
 * shows either the redeem button or the not-enough-points view. The redeem button first checks for
 * a default delivery address, then opens IntegralexchangeActivity or offers to add one.
 */
package com.bellalia.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellalia.R;
import com.bellalia.bean.Integralmall_DataIntegralMallBean;
import com.bellalia.dialog.CustomDialog;
import com.bellalia.http.FlowersDataPersistence;
import com.bellalia.http.FlowersJsonHttpResponseHandler;
import com.bellalia.imagedisplay.ImageDisplay;
import com.bellalia.pattern.MyApplication;
import com.bellalia.prompt.Prompt;
import com.bellalia.widget.BaseActivity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

/**
 * 积分商城——>>>  商品详情
 * */
public class IntegralmallDetailsActivity extends BaseActivity {
	private ImageView integralmalldetails_img;
	private TextView integralmalldetails_name;
	private TextView integralmalldetails_stock;
	private TextView integral_adequate;//积分可兑换  btn
	private LinearLayout integral_lack;//积分不足  btn
	private Integralmall_DataIntegralMallBean mIntegralmall_DataBean;
	/**
	 * Index into the stored goods list, used only when judgment is "0"; it is -1 if the extra is
	 * missing.
	 */
	private int integralmall_id;//跳转过来积分商品位置
	private String judgment;//"0" 为商品列表跳转，否则为广告跳转（商品ID）
	private String imgpath;//传值图片
	private String name;//传值名字
	/**
	 * Point cost as text; it is parsed to int for the comparison and forwarded unchanged to the
	 * exchange screen.
	 */
	private String stock;//传值所需积分
	/**
	 * Point total from the caller, -1 if absent, which makes any cost of 0 or more unaffordable.
	 */
	private int integral;//积分
	private SharedPreferences Loginid;//id
	/**
	 * Item key from the caller, passed through to the exchange screen.
	 */
	private String content;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.integralmalldetails);
		integralmall_id = getIntent().getIntExtra("id", -1);
		integral = getIntent().getIntExtra("integral", -1);
		judgment = getIntent().getStringExtra("judgment");
		content = getIntent().getStringExtra("content");
		Loginid = getSharedPreferences("id", MODE_PRIVATE);
		init();
	}
	private void init(){
		// The width from index 1 sizes a title bar of width/8 and a square product image of width
		// × width.
		int width = MyApplication.getInstance().getDisplayHightAndWightPx()[1];//获得屏幕宽度
		RelativeLayout inc_home = (RelativeLayout) findViewById(R.id.inc_home);
		inc_home.setLayoutParams(new LinearLayout.LayoutParams(width,width/8));		
		//标题栏文字
		TextView top_text = (TextView) findViewById(R.id.top_text);
		top_text.setText("商品详情");
		//标题栏 返回键
        ImageView back =(ImageView) findViewById(R.id.back); 
        back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			}); 
        integralmalldetails_img = (ImageView) findViewById(R.id.integralmalldetails_img);
        integralmalldetails_img.setLayoutParams(new LinearLayout.LayoutParams(width, width));
        integralmalldetails_name = (TextView) findViewById(R.id.integralmalldetails_name);
        integralmalldetails_stock = (TextView) findViewById(R.id.integralmalldetails_stock);
        integral_adequate = (TextView)findViewById(R.id.integral_adequate);
        integral_adequate.setOnClickListener(new View.OnClickListener() {
        	   @SuppressWarnings("unchecked")
				@Override
				public void onClick(View v) {
        		    // Redeeming depends on the member having a default receiver address; only a
        		    // success status opens the exchange screen.
        		    Prompt.Loading(IntegralmallDetailsActivity.this, "加载中...");
	        	    AsyncHttpClient client = new AsyncHttpClient();
	        	    RequestParams params = new RequestParams(); 
	        	    // 1000*10 ms gives the same 10 s timeout as the other requests.
	        	    client.setTimeout(1000*10);
	        	    //接口地址
					String URL = "https://m.flowers.example/gqfshop/api/gqf/receiver!getDefaultReceiver.action";
	        	    params.put("memberId",Loginid.getString("id", ""));
					client.post(URL, params,new FlowersJsonHttpResponseHandler(IntegralmallDetailsActivity.this, URL) {
							@Override
							public void onFailures() {
								// Shows a timeout toast on failure; the success path checks the
								// status itself.
								MyApplication.getInstance().Toast(IntegralmallDetailsActivity.this, "数据请求超时,请检查您的当前网络!");
							}
							@Override
							public void onSuccess(String content) {
								try {
										// 解析Json
									JSONObject json = new JSONObject(content);
									if(json.getString("status").equals("success")){
						            	    Intent it_in=new Intent(IntegralmallDetailsActivity.this,IntegralexchangeActivity.class);
						            	    // imgpath, name and stock are filled later in init or
						            	    // by the getMallById reply, so a press before that
						            	    // reply arrives forwards nulls.
						            	    it_in.putExtra("imgpath", imgpath);
						            	    it_in.putExtra("name", name);
						            	    it_in.putExtra("stock", stock);
						            	    // The reply parameter is also named content, so the
						            	    // field is reached through the outer instance to
						            	    // forward the item key rather than the JSON.
						            	    it_in.putExtra("content", IntegralmallDetailsActivity.this.content);
						            		startActivity(it_in);
									}else{
										// Any status other than success is treated as no address
										// on file, and the dialog offers to open AddressActivity.
										CustomDialog.Builder builder = new CustomDialog.Builder(IntegralmallDetailsActivity.this);
										builder.setTitle("温馨提示");
										builder.setMessage("您还未添加任何收货地址!");
										builder.setPositiveButton("立即添加",
												 new android.content.DialogInterface.OnClickListener() {
													 
													 @Override
													 public void onClick(DialogInterface dialog, int which) {
														 Intent it_in=new Intent(IntegralmallDetailsActivity.this,AddressActivity.class);
												         startActivity(it_in);
														dialog.dismiss();
													
													}
												});
			
										builder.setNegativeButton("暂不添加",
												new android.content.DialogInterface.OnClickListener() {
													@Override
													public void onClick(DialogInterface dialog, int which) {
														
														dialog.dismiss();
													}
												});
										builder.create().show();
									}
								}catch(Exception e){
									e.printStackTrace();
								}
							}
		        	    });
	        	    }		
		});
        integral_lack= (LinearLayout) findViewById(R.id.integral_lack);
        // judgment must be non-null here; the list path also needs the stored goods bean to still
        // hold an item at integralmall_id.
        if(judgment.equals("0")){
	        mIntegralmall_DataBean = FlowersDataPersistence.mintegralmallbean.getData().getIntegralMall().get(integralmall_id);
	        imgpath = mIntegralmall_DataBean.getImgpath();
			name =  mIntegralmall_DataBean.getName();
			stock =  mIntegralmall_DataBean.getIntegrate();
	        ImageDisplay.getSingleton().ImageLoader(integralmalldetails_img, imgpath,false);
	        integralmalldetails_name.setText(name);
	        integralmalldetails_stock.setText(stock);
	        // The cost must parse as an integer; e.g. integral 500 and stock "300" leave 200, so
	        // the redeem button shows, while stock "600" shows the not-enough view.
	        int integralmall_data = Integer.parseInt(stock);
	        if(integral - integralmall_data >= 0){
	        	integral_adequate.setVisibility(View.VISIBLE);
	        }else{
	        	integral_lack.setVisibility(View.VISIBLE);
	        }
        }else{
        	AsyncHttpClient client = new AsyncHttpClient();
    		// 100 * 100 ms is a 10 s timeout.
    		client.setTimeout(100 * 100);
    		RequestParams params = new RequestParams();
    		params.put("mId", judgment);
    		final String url = "https://m.flowers.example/gqfshop/api/gqf/member!getMallById.action";
    		client.post(url, params, new FlowersJsonHttpResponseHandler(
    				IntegralmallDetailsActivity.this, url) {
    			@Override
    			public void onSuccess(String content) {
    				
    				try {
    					JSONObject json = new JSONObject(content);
    					if (json.getString("status").equals("success")) {
    						// The item sits two levels deep, under data.data, and each level is
    						// re-parsed from its string form.
    						JSONObject json_data = new JSONObject(json
									.getString("data"));
    						JSONObject json_content_data = new JSONObject(json_data
									.getString("data"));
    						imgpath = json_content_data.getString("imgpath");
    						name = json_content_data.getString("name");
    						stock =json_content_data.getString("integrate");
    						ImageDisplay.getSingleton().ImageLoader(integralmalldetails_img, imgpath,false);
    				        integralmalldetails_name.setText(name);
    				        integralmalldetails_stock.setText(stock);
    				        // Same affordability rule as the list path; here a non-numeric cost
    				        // throws into the catch, leaving the image and text set but changing
    				        // neither view's visibility.
    				        int integralmall_data = Integer.parseInt(stock);
    				        if(integral - integralmall_data >= 0){
    				        	integral_adequate.setVisibility(View.VISIBLE);
    				        }else{
    				        	integral_lack.setVisibility(View.VISIBLE);
    				        }
    					}
    				} catch (Exception e) {
    					e.printStackTrace();
    				}
    			}

    		});
        }
        
	}
}
