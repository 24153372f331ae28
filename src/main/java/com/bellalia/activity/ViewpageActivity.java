/*
 * Shows goods categories as swipeable tabs. Classification posts a request and parses the reply
 * into ClassificationBean. The result is stored in the static
 * FlowersDataPersistence.mclassificationbean. Only when there is at least one category does it
 * attach TabPageIndicatorAdapter to the pager and bind the TabPageIndicator. The adapter reads
 * count, titles and each page's sign from that shared bean, so the bean must be stored before the
 * adapter is attached. Each page is an ItemFragment that receives its category sign under the key
 * "arg".
 */
package com.bellalia.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.bellalia.R;
import com.bellalia.bean.ClassificationBean;
import com.bellalia.fregment.ItemFragment;
import com.bellalia.http.Filowers_false_JsonHttpResponseHandler;
import com.bellalia.http.FlowersDataPersistence;
import com.bellalia.pattern.MyApplication;
import com.bellalia.prompt.Prompt;
import com.bellalia.widget.BaseFragmentActivity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.viewpagerindicator.TabPageIndicator;

import org.json.JSONObject;

public class ViewpageActivity extends BaseFragmentActivity {
	private ViewPager pager;  
    private TabPageIndicator indicator;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.viewpage_main);
		
		// Element 1 of the returned array is used as the width, and the header height is width /
		// 8.
		int width=MyApplication.getInstance().getDisplayHightAndWightPx()[1];
		RelativeLayout      inc_home=(RelativeLayout) findViewById(R.id.inc_home);
		LayoutParams titleParams = new LayoutParams(width, width/8);                         
		inc_home.setLayoutParams(titleParams); 
		
		TextView top_text=(TextView) findViewById(R.id.top_text);
		top_text.setText("更多分类");
			    
		ImageView back=(ImageView) findViewById(R.id.back);
		back.setOnClickListener(new OnClickListener() {
       			
       			@Override
       			public void onClick(View arg0) {
       				// Back only closes the screen and sets no result.
       				finish();
       			}
       		});
		
        // Assigned before the request starts so the response callback can attach the adapter to
        // it.
        pager = (ViewPager) findViewById(R.id.pager);
        
        Classification();
	}

	/**
	 * 获取分类导航目录
	 */
	private void Classification() {
		Prompt.Loading(ViewpageActivity.this, "数据加载中...");
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(10 * 1000); // 超时10秒
		RequestParams params = new RequestParams();
		client.post("https://m.flowershop.example/gqfshop/api/gqf/goods_category!list.action", params, new Filowers_false_JsonHttpResponseHandler(){
			@Override
			public void onSuccess(String jsonData) {
				ObjectMapper mapper = new ObjectMapper();
				try {
					
						JSONObject object = new JSONObject(jsonData);
						// A non-success status shows the server's message and leaves the pager
						// empty.
						if (object.getString("status").equals("success")) {
                            ClassificationBean bean=mapper.readValue(jsonData, new TypeReference<ClassificationBean>(){});
                            // Must be stored before the adapter is created, because every adapter
                            // method reads this static bean.
                            FlowersDataPersistence.mclassificationbean=bean;
                            // With zero categories, no adapter is set and the indicator stays
                            // unbound.
                            if(bean.getData().getCategory().size()>0){
                            	FragmentPagerAdapter adapter=new TabPageIndicatorAdapter(getSupportFragmentManager());
                            	pager.setAdapter(adapter);
                            	// Bound only after setAdapter, because the indicator builds its
                            	// tabs from the pager's adapter.
                            	indicator = (TabPageIndicator)findViewById(R.id.indicator);
                            	indicator.setViewPager(pager);
							}
							
						}else {
							MyApplication.getInstance().Toast(
									ViewpageActivity.this, object.getString("message"));
						}
				} catch (Exception e) {
					// Parse and mapping errors are only printed; the screen stays empty.
					e.printStackTrace();
				}
			
					}

			@Override
			public void onFailures() {
				MyApplication.getInstance().Toast(
						ViewpageActivity.this, "数据请求超时,请检查您的当前网络!");
					}
				});
	}
	/**
	 * Inner class with no state of its own; everything it returns comes from
	 * FlowersDataPersistence.mclassificationbean.
	 */
	class TabPageIndicatorAdapter extends FragmentPagerAdapter {
		public TabPageIndicatorAdapter(FragmentManager fm) {
			super(fm);
		}

		/**
		 * FragmentPagerAdapter calls this only when it holds no fragment for the position, and
		 * each call builds a new ItemFragment; for example, position 0 gets the first category's
		 * sign as "arg".
		 */
		public Fragment getItem(int position) {	
			Fragment fragment = new ItemFragment();
			 Bundle args = new Bundle();
			 args.putString("arg",FlowersDataPersistence.mclassificationbean.getData().getCategory().get(position).getSign());
			 fragment.setArguments(args);
			 return fragment;
		}
		/**
		 * The tab label is the category name at the same index as the page.
		 */
		public CharSequence getPageTitle(int position) {
			return FlowersDataPersistence.mclassificationbean.getData().getCategory().get(position).getName();
		}
		/**
		 * Always at least 1 here, since the adapter is only created when the category list is
		 * non-empty.
		 */
		public int getCount() {
			return FlowersDataPersistence.mclassificationbean.getData().getCategory().size();
		} 
		
	}

}
