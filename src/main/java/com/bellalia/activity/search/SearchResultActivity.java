/*
 * Shows goods search results in a GridView and re-queries when the sort, filter or layout changes.
 * The search runs by keyword or by attribute, depending on whether the typeName extra is present.
 * One RequestParams object is shared by every request. The sort labels and the filter result
 * change keys in it, so each new query keeps the earlier keys. A checkbox switches the grid
 * between one and two columns by rebuilding the adapter over the last results. The filter label
 * opens FilterMenuActivity for a result, and tapping an item opens the product details screen.
 */
package com.bellalia.activity.search;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bellalia.R;
import com.bellalia.activity.Product_detailsActivity;
import com.bellalia.adapter.search.SearchResultAdapter;
import com.bellalia.bean.home.search.KeywordQueryBean;
import com.bellalia.bean.home.search.QueryBean;
import com.bellalia.dao.SearchOperationDao;
import com.bellalia.http.FlowersJsonHttpResponseHandler;
import com.bellalia.pattern.MyApplication;
import com.bellalia.util.LogCatUtil;
import com.bellalia.widget.BaseActivity;
import com.bellalia.widget.CustomEditText;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索结果界面
 * 
 */
public class SearchResultActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {
	private static final String TAG = "SearchResultActivity";
	private TextView mTVSales, mTVPrice;// 销量／价格
	private CustomEditText mETSearch;
	private ImageView mIVBack;// 顶部返回
	private TextView mTVfilter;// 右上角筛选
	private CheckBox mCBComprehensive;// 综合列表排序
	private CheckBox mCBChange;// 列表切换
	private GridView mGVResult;
	private KeywordQueryBean mBean;
	/**
	 * Text of the last sort label pressed; pressing the same label again sends nothing, and a
	 * filter result resets it to null.
	 */
	private String mLastText;
	/**
	 * Used only to build the response handler; the request itself goes through SearchOperationDao.
	 */
	String mUrl = null;
	/**
	 * Copy of the layout checkbox state: true means one column, false means two.
	 */
	private boolean isChecked;
	/**
	 * Shared by every query; put replaces a key already present, so later requests keep earlier
	 * settings.
	 */
	private RequestParams params = null;
	private String mSearch, mTypeName;//从搜索界面跳转到列表界面要携带的参数

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		mSearch = intent.getStringExtra("search");
		mTypeName = intent.getStringExtra("typeName");
		setContentView(R.layout.activity_search_result);
		mIVBack = (ImageView) findViewById(R.id.search_result_iv_back);
		mETSearch = (CustomEditText) findViewById(R.id.search_result_input);
		mETSearch.setHint(mSearch);
		// TYPE_NULL stops the soft keyboard, so the field acts as a button that returns to the
		// previous screen.
		mETSearch.setInputType(InputType.TYPE_NULL);
		mETSearch.setOnClickListener(this);
		mCBChange = (CheckBox) findViewById(R.id.search_result_cb_change);// 改变列表
		mCBComprehensive = (CheckBox) findViewById(R.id.search_result_cb_comprehensive);// 综合
		mTVSales = (TextView) findViewById(R.id.search_result_tv_sales);
		mTVPrice = (TextView) findViewById(R.id.search_result_tv_price);
		mTVfilter = (TextView) findViewById(R.id.search_result_tv_filter);
		mGVResult = (GridView) findViewById(R.id.search_result_gv);
		mGVResult.setOnItemClickListener(this);
		// 点击事件
		mIVBack.setOnClickListener(this);
		mTVSales.setOnClickListener(this);
		mTVPrice.setOnClickListener(this);
		mTVfilter.setOnClickListener(this);

		mCBChange.setOnCheckedChangeListener(this);
		mCBComprehensive.setOnCheckedChangeListener(this);
		// 初始化时判定列表样式
		mCBChange.setChecked(false);
		// 关键字查询
		params = new RequestParams();

		// Every query asks for page 1 with 30 records, and no code here requests a later page.
		params.add("pager.pageNumber", "1");
		params.add("pager.pageSize", "30");// 查询结果的页号//查询结果每页的记录数
		mUrl = "https://m.flowershop.example/shop/api/shopper/shopper!searchGoods.action";

		// With no typeName the search text is sent as pager.keyword; otherwise it is sent as a
		// one-element JSON array pairing typeName with the search text.
		if (TextUtils.isEmpty(mTypeName)) {// 关键字查询
			params.put("pager.keyword", mSearch);
			getKeywordQuery(params);
		} else {// 属性查询
			List<QueryBean> temp = new ArrayList<QueryBean>();
			temp.add(new QueryBean(mTypeName, mSearch));
			String attrJson = new Gson().toJson(temp);
			params.put("attrJson", attrJson);
			getKeywordQuery(params);
		}
	}

	private void getKeywordQuery(final RequestParams params) {
		SearchOperationDao.getSearchResult(this, params, new FlowersJsonHttpResponseHandler(this, mUrl) {

			@Override
			public void onSuccess(String jsonData) {
				super.onSuccess(jsonData);
				try {
					JSONObject resultHead = SearchResultActivity.this.parserResultHead(jsonData);
					if (resultHead != null) {
						mBean = new Gson().fromJson(resultHead.toString(), new TypeToken<KeywordQueryBean>() {
						}.getType());
						// Results get a new adapter that uses the current one- or two-column mode.
						if (null != mBean && mBean.getGoods() != null && mBean.getGoods().size() != 0) {
							mGVResult.setAdapter(new SearchResultAdapter(SearchResultActivity.this, isChecked, mBean
									.getGoods()));
						} else {
							// An empty result clears any existing adapter's data and shows the
							// toast; mBean still holds the empty result.
							if (mGVResult.getAdapter() != null && mGVResult.getAdapter().getCount() > 0) {
								((SearchResultAdapter) mGVResult.getAdapter()).clearData();
							}
							MyApplication.getInstance().Toast(SearchResultActivity.this.getApplicationContext(), "该产品还未入库，我们会尽快完善产品库");
						}
					}
				} catch (NullPointerException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

		}, true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_result_iv_back:// 返回
		// Tapping the search field leaves this screen, the same as the back icon.
		case R.id.search_result_input:
			finish();
			break;
		case R.id.search_result_tv_sales:// 销量
			// Pressing the sort that is already active sends no request.
			if (!mTVSales.getText().equals(mLastText)) {
				mLastText = mTVSales.getText().toString();
				mTVSales.setTextColor(getResources().getColor(R.color.bg_333333));
				mTVPrice.setTextColor(getResources().getColor(R.color.bg_999999));
				changeShow();
				// 销量排序
				params.put("pager.orderBy", "favoriteCount");
				getKeywordQuery(params);
			}
			break;
		case R.id.search_result_tv_price:// 价格
			if (!mTVPrice.getText().equals(mLastText)) {
				mLastText = mTVPrice.getText().toString();
				mTVSales.setTextColor(getResources().getColor(R.color.bg_999999));
				mTVPrice.setTextColor(getResources().getColor(R.color.bg_333333));
				// 价格排序
				params.put("pager.orderBy", "price");
				changeShow();
				getKeywordQuery(params);
			}
			break;
		case R.id.search_result_tv_filter:// 筛选
			mTVSales.setTextColor(getResources().getColor(R.color.bg_999999));
			mTVPrice.setTextColor(getResources().getColor(R.color.bg_999999));
			// Request code 1 is the one onActivityResult checks for, and isMore true selects the
			// server-loaded filters.
			startActivityForResult(new Intent(this, FilterMenuActivity.class).putExtra("isMore", true), 1);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled filter or missing data leaves the query unchanged.
		if (requestCode == 1 &&  resultCode == RESULT_OK && data != null) {
			String filter = data.getStringExtra("result");
			LogCatUtil.E(this, "筛选数据====》" + filter);
			// Clearing it lets either sort label be pressed again, while the last pager.orderBy
			// stays in params.
			mLastText = null;
			mETSearch.setHint(getResources().getString(R.string.search_hint));
			changeShow();
			// 筛选条件参数
			params.remove("pager.keyword");
			params.put("attrJson", filter);
			getKeywordQuery(params);
		}
	}

	/**
	 * 改变列表样式
	 */
	private void changeShow() {
		// Single-column mode uses no padding and no spacing; two-column mode uses
		// indicator_right_padding on the top, left and right and between cells.
		int size = 0;
		if (isChecked) {
			mGVResult.setNumColumns(1);
		} else {
			size = getResources().getDimensionPixelOffset(R.dimen.indicator_right_padding);
			mGVResult.setNumColumns(2);
		}
		mGVResult.setPadding(size, size, size, 0);
		mGVResult.setHorizontalSpacing(size);
		mGVResult.setVerticalSpacing(size);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.search_result_cb_change:
			// The field is stored before changeShow reads it.
			this.isChecked = isChecked;
			changeShow();
			// Rebuilding the adapter over the same goods switches the item layout; before the
			// first response there is nothing to rebuild.
			if (null != mBean) {
				mGVResult.setAdapter(new SearchResultAdapter(SearchResultActivity.this, isChecked, mBean.getGoods()));
			}
			
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		KeywordQueryBean.GoodsResult goods = (KeywordQueryBean.GoodsResult) parent.getAdapter().getItem(position);
		Intent intent = new Intent(this, Product_detailsActivity.class);
		// 携带参数
		intent.putExtra("id", goods.getGoodsId());
		intent.putExtra("busbaseId", goods.getBusbaseId());
		intent.putExtra("sign", goods.getSign());
		intent.putExtra("act_source", "1");// 进入详情界面的来源标记
		// LoginOut is passed on from the incoming intent and defaults to false.
		intent.putExtra("LoginOut",getIntent()!= null? getIntent().getBooleanExtra("LoginOut", false): false);
		startActivity(intent);
	}

}
