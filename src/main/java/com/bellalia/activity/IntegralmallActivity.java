/*
 * Runs the points mall screen: a banner pager of ads, the member's current point total and a grid
 * of redeemable goods, each filled by its own asynchronous POST started from onCreate. The ad and
 * goods replies are parsed with Jackson and stored in static fields of FlowersDataPersistence. The
 * pager adapter, the banner tap handler, the grid click listener and the details screen all read
 * those fields back by index. A scroll listener moves the search bar between an inline container
 * and a pinned one once scrolling passes the banner's lower edge. Tapping a banner or a grid item
 * opens IntegralmallDetailsActivity with an index, the point total and an item key.
 */
package com.bellalia.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.bellalia.R;
import com.bellalia.adapter.Integralmalldapter;
import com.bellalia.bean.IntegralmallAdBean;
import com.bellalia.bean.IntegralmallBean;
import com.bellalia.http.FlowersDataPersistence;
import com.bellalia.http.FlowersJsonHttpResponseHandler;
import com.bellalia.imagedisplay.ImageDisplay;
import com.bellalia.pattern.MyApplication;
import com.bellalia.prompt.Prompt;
import com.bellalia.util.MyScrollView;
import com.bellalia.view.ChildViewPager;
import com.bellalia.widget.BaseActivity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

/**
 * 积分商城
 * */
public class IntegralmallActivity extends BaseActivity implements 
MyScrollView.OnScrollListener,ViewPager.OnPageChangeListener  {
	private GridView grid_view_tow;
	private MyScrollView myScrollView;
	private LinearLayout search01;
	private LinearLayout search02;
	private RelativeLayout search_edit;
	private TextView integralmall_totle;
	private FrameLayout framelayout_frament1;
	/**
	 * Scroll offset at which the search bar is pinned; it stays 0 until the window first gains
	 * focus, so before then every scroll position counts as past it.
	 */
	private int suspension_height;//悬浮框高度
	/**
	 * Width in pixels from MyApplication; the title bar and banner heights are fractions of it.
	 */
	private int width;
	//广告栏 相关
	private int selectItems = 0;// 记录当前广告位置
	private ChildViewPager viewPager;
	/**
	 * One dot per ad, with the same length and order as mImageViews; setImageBackground highlights
	 * the dot for the current page.
	 */
	private ImageView[] tips;
	private ImageView[] mImageViews;
	/**
	 * Point total parsed in getTotleIntegral; it stays 0 until that reply arrives, and a tap that
	 * comes earlier passes that 0 on.
	 */
	private int integral;//当前积分
	//SharedPreferences id
	private SharedPreferences Loginid;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.integralmall);
			// The member id is read from the "id" preferences file; if the key is absent, an empty
			// memberId is sent.
			Loginid = getSharedPreferences("id", MODE_PRIVATE);
			init();//初始化组建 widget
			// The three requests run in parallel and their replies may land in any order; each
			// reply touches only its own views, apart from integral, which the tap handlers read
			// later.
			getIntegralmallAd();//积分商城头部广告栏
			getTotleIntegral();//当前积分  总计
			getIntegralMall(); //获取 积分商品信息
			myScrollView.smoothScrollTo(0, 0);
	}
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if(hasFocus){
			// Once focus arrives the layout has been measured, so getBottom gives the banner
			// frame's real lower edge; read in onCreate it would still be 0.
			suspension_height = framelayout_frament1.getBottom();//获取悬浮框高度
		}
	}
	private void init(){
		// Index 1 of the display array is taken as the width; e.g. 1080 px gives a 135 px title
		// bar and a 360 px tall banner frame.
		width = MyApplication.getInstance().getDisplayHightAndWightPx()[1];//获得屏幕宽度
		RelativeLayout inc_home = (RelativeLayout) findViewById(R.id.inc_home);
		inc_home.setLayoutParams(new LinearLayout.LayoutParams(width,width/8));		
		//标题栏文字
		TextView top_text = (TextView) findViewById(R.id.top_text);
		top_text.setText("积分商城");
		//标题栏 返回键
        ImageView back =(ImageView) findViewById(R.id.back); 
        back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			}); 
		//兑换记录按钮
		findViewById(R.id.exchange_btn).setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				startActivity(new Intent(IntegralmallActivity.this, Exchangerecord.class));
			}
		});
		grid_view_tow =(GridView)findViewById(R.id.grid_view);
		grid_view_tow.setOnItemClickListener(new gridView_ItemClickListener());
		myScrollView = (MyScrollView) findViewById(R.id.myScrollView);
		myScrollView.setOnScrollListener(this);
		search01 = (LinearLayout) findViewById(R.id.suspension_view01);
		search02 = (LinearLayout) findViewById(R.id.suspension_view02);
		search_edit = (RelativeLayout) findViewById(R.id.search_edit);
		integralmall_totle = (TextView)findViewById(R.id.integralmall_totle);
		framelayout_frament1 = (FrameLayout)findViewById(R.id.framelayout_frament1);
		framelayout_frament1.setLayoutParams(new LinearLayout.LayoutParams(width, width/3));
	}
	// 滚动超过悬浮框高度时，将 search_edit 移到顶部悬浮容器，否则移回原位
	@Override
	public void onScroll(int y) {
		if (y >= suspension_height) {
			// The parent checks keep each switch to a single move, because adding a view that
			// already has a parent throws IllegalStateException; without them every scroll event
			// would detach and reattach the bar.
			if (search_edit.getParent() != search01) {
				search02.removeView(search_edit);
				search01.addView(search_edit);
			}
		} else {
			if (search_edit.getParent() != search02) {
				search01.removeView(search_edit);
				search02.addView(search_edit);
			}
		}
	}
	//当前积分  总计  methond：getTotleIntegral
	private void getTotleIntegral() {
		Prompt.Loading(IntegralmallActivity.this, "数据加载中...");
		AsyncHttpClient client = new AsyncHttpClient();
		// 100 * 100 is 10000 ms, a 10 s timeout, the same as the other requests here.
		client.setTimeout(100 * 100);
		RequestParams params = new RequestParams();
		params.put("memberId",Loginid.getString("id", ""));
		final String url = "https://m.flowers.example/gqfshop/api/gqf/member!getTotleIntegral.action";
		client.post(url, params, new FlowersJsonHttpResponseHandler(
				IntegralmallActivity.this, url) {
			@Override
			public void onSuccess(String content) {
				
				try {
					JSONObject json = new JSONObject(content);
					if (json.getString("status").equals("success")) {
						// The text is set before the parse, so a non-numeric total still appears
						// on screen while the thrown exception is only printed and integral keeps
						// its old value.
						integralmall_totle.setText(json.getString("totle"));
						integral = Integer.parseInt(json.getString("totle"));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		});
	}
	//积分商品信息  methond：getIntegralMall
	private void getIntegralMall() {
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(100 * 100);
		RequestParams params = new RequestParams();
		final String url = "https://m.flowers.example/gqfshop/api/gqf/member!getIntegralMall.action";
		client.post(url, params, new FlowersJsonHttpResponseHandler(
				IntegralmallActivity.this, url) {
			@Override
			public void onSuccess(String content) {
				
				try {
					ObjectMapper mapper = new ObjectMapper();
					JSONObject json = new JSONObject(content);
					if (json.getString("status").equals("success")) {
						IntegralmallBean mIntegralmallBean = mapper.readValue(content, new TypeReference<IntegralmallBean>(){});
						// Stored globally so the grid click listener and the details screen can
						// find items by grid position; an empty list still stores the bean but
						// leaves the grid without an adapter.
						FlowersDataPersistence.mintegralmallbean = mIntegralmallBean;
						if( mIntegralmallBean.getData().getIntegralMall().size() > 0){
							Integralmalldapter madapter = new Integralmalldapter(IntegralmallActivity.this , mIntegralmallBean.getData().getIntegralMall());
							grid_view_tow.setAdapter(madapter);
						}	
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		});
	}

	//积分商城中的广告信息  methond：getIntegralmallAd
	private void getIntegralmallAd() {
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(100 * 100);
		RequestParams params = new RequestParams();
		final String url = "https://m.flowers.example/gqfshop/api/system!getIntegralmallAd.action";
		client.post(url, params, new FlowersJsonHttpResponseHandler(
				IntegralmallActivity.this, url) {
			@Override
			public void onSuccess(String content) {
				
				try {
					ObjectMapper mapper = new ObjectMapper();
					JSONObject json = new JSONObject(content);	
					if (json.getString("status").equals("success")) {
						IntegralmallAdBean mIntegralmallAdBean = mapper.readValue(content, new TypeReference<IntegralmallAdBean>(){});
						// Stored before viewPager_img runs, because that method,
						// MyAdapter.getCount and the banner tap handler all read the ad list from
						// this static field rather than from a parameter.
						FlowersDataPersistence.mintegralmalladbean = mIntegralmallAdBean;
						if( mIntegralmallAdBean.getData().getContent().size() > 0){
							viewPager_img();//刷新
						}					
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		});
	}
   //广告ViewPager
	private void viewPager_img() {
		// Builds the banner from the stored ad list, one dot and one image per entry, then
		// attaches the adapter and makes this activity the page listener; each call appends more
		// dots to viewGroup.
		ViewGroup group = (ViewGroup) findViewById(R.id.viewGroup);
		// 利用viewpager 实现广告栏
		viewPager = (ChildViewPager) findViewById(R.id.viewPager);
		viewPager.setOnSingleTouchListener(new ChildViewPager.OnSingleTouchListener() {
			@SuppressWarnings("unchecked")
			@Override
			public void onSingleTouch() {
				// 事件处理
				Intent it_in=new Intent(IntegralmallActivity.this,IntegralmallDetailsActivity.class);
				// selectItems is the index last set through onPageSelected, 0 before any swipe, so
				// a tap opens the ad that is on screen.
				it_in.putExtra("id", selectItems);
				it_in.putExtra("integral", integral);
				// Both "judgment" and "content" carry the ad's content value; since it is not "0",
				// the details screen posts it as mId to getMallById.
				it_in.putExtra("judgment", FlowersDataPersistence.mintegralmalladbean.getData().getContent().get(selectItems).getContent());
				it_in.putExtra("content", FlowersDataPersistence.mintegralmalladbean.getData().getContent().get(selectItems).getContent());
				startActivity(it_in);
				
			}
		});
		/**
		 * 创建广告栏 小圆点，全局小圆点tips
		 */
		tips = new ImageView[FlowersDataPersistence.mintegralmalladbean.getData().getContent().size()];
		for (int i = 0; i < tips.length; i++) {
			ImageView imageView = new ImageView(this);
			// Each dot is a 10×10 px view with a 5 px margin on each side.
			imageView.setLayoutParams(new ViewGroup.LayoutParams(10, 10));
			tips[i] = imageView;
			if (i == 0) {
				tips[i].setBackgroundResource(R.drawable.dot_selected);
			} else {
				tips[i].setBackgroundResource(R.drawable.dot_unselected); 
			}
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT));
			layoutParams.leftMargin = 5;
			layoutParams.rightMargin = 5;
			viewPager.setLayoutParams(new FrameLayout.LayoutParams(width, width / 3));
			group.addView(imageView, layoutParams);
		}
		/**
		 * 图片加载至 ImageView
		 */
		// 将图片装载到数组中
		mImageViews = new ImageView[FlowersDataPersistence.mintegralmalladbean.getData().getContent().size()];
		// The images are built once here and reused by MyAdapter; ImageDisplay loads each ad's
		// imgpath into its view.
		for (int i = 0; i < mImageViews.length; i++) {
			ImageView imageView = new ImageView(this);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);// 调用自适应的模式
			mImageViews[i] = imageView;
			ImageDisplay.getSingleton().ImageLoader(
					imageView, FlowersDataPersistence.mintegralmalladbean.getData().getContent()
							.get(i).getImgpath(),false);
			
		}
		// 设置Adapter
		viewPager.setAdapter(new MyAdapter());
		// 设置滚动监听
		viewPager.setOnPageChangeListener(this);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int arg0) {
		// The modulo keeps the index inside the arrays, e.g. with 3 ads page 4 maps to dot 1; the
		// result also becomes selectItems for the banner tap.
		setImageBackground(arg0 % mImageViews.length);
	}

	/**
	 * 设置选中的tip的背景
	 * 
	 * @param selectItems
	 */
	private void setImageBackground(int selectItems) {
		// The parameter hides the field of the same name, so the stored value the tap handler
		// reads is written through this.
		this.selectItems = selectItems;
		for (int i = 0; i < tips.length; i++) {
			if (i == selectItems) {
				tips[i].setBackgroundResource(R.drawable.dot_selected);
			} else {
				tips[i].setBackgroundResource(R.drawable.dot_unselected);
			}
		}
	}

	/**
	 * 填充ViewPager的页面适配器
	 * */
	public  class MyAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// The page count is read live from the static bean, so that bean must be set before
			// the adapter is attached.
			return FlowersDataPersistence.mintegralmalladbean.getData().getContent().size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// The pages are the ImageViews themselves, so an identity comparison is enough.
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {

		}

		@Override
		public Object instantiateItem(View container, int position) {
			// The stored image is added at index 0 of the pager; any exception while adding it is
			// swallowed, and the same view is still returned as the page key.
			try {
				((ViewPager) container).addView(mImageViews[position % mImageViews.length], 0);
				
			}catch (Exception e) {
			}
			return mImageViews[position % mImageViews.length];
		}
	}
	
	class gridView_ItemClickListener implements AdapterView.OnItemClickListener{

		@SuppressWarnings("unchecked")
		@Override
		public void onItemClick(AdapterView<?> adapt, View view, int position,
				long id) {
			Intent it_in=new Intent(IntegralmallActivity.this,IntegralmallDetailsActivity.class);
			// The grid position becomes "id", which the details screen uses to index the same
			// stored list; a "judgment" of "0" tells it to read that list instead of fetching.
			it_in.putExtra("id", position);
			it_in.putExtra("judgment", "0");
			it_in.putExtra("integral", integral);
			// "content" carries the item's IntegralMallId, which the details screen forwards to
			// the exchange screen.
			it_in.putExtra("content", FlowersDataPersistence.mintegralmallbean.getData().getIntegralMall().get(position).getIntegralMallId());
			startActivity(it_in);
		}
	 }
}
