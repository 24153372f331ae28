/*
 * Shows one recommended goods item. It posts the goods id to a detail endpoint and fills up to two
 * package buttons with price and specification, tagging each button with its ProductBean. It also
 * renders the item's introduction HTML in a WebView. A click on a package button opens the login
 * screen when no user id is stored. Otherwise it opens the purchase screen with the tagged
 * product's price, id and specification. Because onClick reads the tags that initData sets, a
 * button clicked before the response arrives does nothing.
 */
package com.bellalia.activity.product;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bellalia.R;
import com.bellalia.activity.LoginActivity;
import com.bellalia.activity.PurchaseimmediatelyActivity;
import com.bellalia.bean.RecommendsingleProductBean;
import com.bellalia.bean.home.HomeGoodsBean;
import com.bellalia.http.FlowersJsonHttpResponseHandler;
import com.bellalia.pattern.MyApplication;
import com.bellalia.prompt.Prompt;
import com.bellalia.widget.BaseActivity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RecommendSingleProductActivity extends BaseActivity implements View.OnClickListener {
	private TextView mTVOne; // 套餐一
	private TextView mTVTwo; // 套餐二
	private View mLine; // 划线
	private WebView single_product_recommend;
	
	/**
	 * Preferences file "id"; an empty "id" entry is treated as not logged in.
	 */
	private SharedPreferences Loginid;
	/**
	 * Comes from the "goods" extra. Its goods id is the request parameter, and its home image is
	 * forwarded on purchase.
	 */
	private HomeGoodsBean.Goods mGoods;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_single_product_recommend);
		mTVTitle.setText("推荐单品");
		
		mTVOne = (TextView) findViewById(R.id.single_product_recommend_tv_one);
		mTVOne.setOnClickListener(this);
		mTVTwo = (TextView) findViewById(R.id.single_product_recommend_tv_two);
		mTVTwo.setOnClickListener(this);
		mLine = findViewById(R.id.single_product_recommend_line);
		single_product_recommend = (WebView) findViewById(R.id.single_product_recommend);
		//config the WebView
		single_product_recommend.getSettings().setDefaultTextEncodingName("UTF -8");
		single_product_recommend.getSettings().setUseWideViewPort(true); //自适应屏幕
		single_product_recommend.getSettings().setLoadWithOverviewMode(true); //自适应屏幕
	    // Loads every clicked link inside this WebView, and returning true tells the WebView not
	    // to handle the URL itself as well.
	    single_product_recommend.setWebViewClient(new WebViewClient (){
	           @Override
	            public boolean shouldOverrideUrlLoading(WebView view , String url) {
	                view .loadUrl(url);
	                 return true;
	           }
	    });
		// Must be set before initData runs, because initData reads the goods id from it.
		mGoods = (HomeGoodsBean.Goods) getIntent().getSerializableExtra("goods");
		Loginid = getSharedPreferences("id", MODE_PRIVATE);
	    initData();
	}

	@Override
	protected String setTakingData() {
		return "推荐单品";
	}

	private void initData() {
		Prompt.Loading(this,"商品详情加载中...");
		AsyncHttpClient client = new AsyncHttpClient();
		// Requests time out after 10 seconds, which leads to onFailures.
		client.setTimeout(10000);
		RequestParams params = new RequestParams();
		params.add("id", mGoods.getGoods_id());
		String Url = "https://m.shop.example/gqfshop/api/shopper/shopper!singleDetail.action";
	    client.post(Url, params ,new FlowersJsonHttpResponseHandler(this, Url) {
			@Override
			public void onSuccess(String jsonData) {
				// An empty response is ignored and leaves the screen as laid out.
				if (!TextUtils.isEmpty(jsonData)) {
					try {
						 JSONObject jo= new JSONObject(jsonData);
	                        // Only a "success" status is processed. A missing key makes getString
	                        // throw JSONException, which is caught below.
	                        if (jo.getString("status").equals("success")) {
	                        	String data=jo.getString("data");

	                        	RecommendsingleProductBean bean = new Gson().fromJson(data, new TypeToken<RecommendsingleProductBean>(){}.getType());
	                        	if(bean!=null && bean.getProduct()!=null){
	                        		List<RecommendsingleProductBean.ProductBean> temp = bean.getProduct();
		                        	// Only a list of exactly two reveals the second button and the
		                        	// line. With any other size, only the first product is shown.
		                        	if(temp.size()==2){
		                        		//套餐二
		                             	mLine.setVisibility(View.VISIBLE);
		                        		mTVTwo.setVisibility(View.VISIBLE);
		                        		// The tag carries the ProductBean that onClick reads when
		                        		// this button is pressed.
		                        		mTVTwo.setTag(temp.get(1));
		                        		mTVTwo.setText("￥"+bean.getProduct().get(1).getPrice()+"("+bean.getProduct().get(1).getSpecification()+")");
		                        	}
		                        	//套餐一
		                        	mTVOne.setText("￥"+bean.getProduct().get(0).getPrice()+"("+bean.getProduct().get(0).getSpecification()+")");
	                             	mTVOne.setTag(temp.get(0));
	                             	
	                             	String html="<center>"+bean.getIntroduction()+"</center>";
	                             	// The fixed base URL lets relative links and images in the
	                             	// introduction resolve against the shop site.
	                             	single_product_recommend.loadDataWithBaseURL("https://m.shop.example", html,"text/html", "utf-8",null );
	                        	}
	                        }
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			@Override 
			public void onFailures() {
				// Runs on failure; the user sees a timeout toast, and the buttons keep no tag.
				MyApplication.getInstance().Toast(RecommendSingleProductActivity.this,"数据请求超时，请检查当期网络");
			}
		}); 
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.single_product_recommend_tv_one:
		// Both buttons share one branch, and the tag decides which product is bought.
		case R.id.single_product_recommend_tv_two:
			Intent mIntent = null;
			// An empty stored id sends the user to log in rather than to purchase.
			if(Loginid.getString("id", "").equals("")){
				mIntent = new Intent(this, LoginActivity.class);
			}else{
				RecommendsingleProductBean.ProductBean pb = (RecommendsingleProductBean.ProductBean) v.getTag();
				// pb is null when the button has no tag yet, so no intent is built and the click
				// does nothing.
				if(pb != null){
					mIntent = new Intent(this, PurchaseimmediatelyActivity.class);
					// Quantity is always "1", and the price string is parsed to a float for the
					// money extra.
					mIntent.putExtra("sum","1");
					mIntent.putExtra("money",Float.parseFloat(pb.getPrice()));
					mIntent.putExtra("orde_id", pb.getId());
					mIntent.putExtra("source", "3");
					mIntent.putExtra("name", pb.getSpecification());
					// The isOneKey extra carries the goods' home image value.
					mIntent.putExtra("isOneKey", mGoods.getHome_img());
				}
			}
			
			if(mIntent != null){
				startActivity(mIntent);
			}
			break;
		default:
			break;
		}
	}
}
