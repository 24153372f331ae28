/*
 * Lets the user pick a receiving site from areas grouped under pinyin initials, with a letter side
 * bar and a text filter. onCreate wires the views in init and then requests the areas. A success
 * reply is stored through FlowersDataPersistence.setMsiteselectionbean, turned by filledData into
 * SortModels carrying sort letters and child sites, sorted by PinyinComparator and shown with
 * every group expanded. Tapping a site saves its name and id to the "id" preferences and finishes
 * with result 500. The back button and the back key finish with 256 and an empty "desc". The side
 * bar and the filter read adapter and SourceDateList, which stay null until the load succeeds.
 */
package com.bellalia.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.bellalia.R;
import com.bellalia.adapter.PinnedHeaderExpandableAdapter;
import com.bellalia.bean.ChildrenBean;
import com.bellalia.bean.SiteSelectionBean;
import com.bellalia.bean.SiteSelectionDataAreaBean;
import com.bellalia.bean.SiteSelectionDataAreaChildrenBean;
import com.bellalia.http.FlowersDataPersistence;
import com.bellalia.http.FlowersJsonHttpResponseHandler;
import com.bellalia.pattern.MyApplication;
import com.bellalia.prompt.Prompt;
import com.bellalia.sortlistview.PingYinUtil;
import com.bellalia.sortlistview.PinyinComparator;
import com.bellalia.sortlistview.SortModel;
import com.bellalia.view.ClearEditText;
import com.bellalia.view.PinnedHeaderExpandableListView;
import com.bellalia.view.SideBar;
import com.bellalia.widget.BaseActivity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

/**
 * 网点的选择，加入分类实现侧滑
 * 
 */
public class SiteSelectionActivity extends BaseActivity{
	/**
	 * The full sorted area list; it is null until loaded, and filterData falls back to it when the
	 * filter text is empty.
	 */
	private List<SortModel> SourceDateList;
	private SharedPreferences Loginid;

	private PinnedHeaderExpandableListView explistview;
	private PinnedHeaderExpandableAdapter adapter;
	private SharedPreferences.Editor mloginid;
	/**
	 * 上方弹出字母
	 */
	private TextView dialog;
	/**
	 * 右侧竖排
	 */
	private SideBar sideBar;

	/**
	 * 根据拼音来排列ListView里面的数据类
	 */
	private PinyinComparator pinyinComparator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_siteselection);
		Loginid = getSharedPreferences("id", MODE_PRIVATE);
		init();
		/**
		 * 得到总区域
		 */
		SetSiteHttp();
	}

	private void init() {
		int width = MyApplication.getInstance().getDisplayHightAndWightPx()[1];
		RelativeLayout inc_home = (RelativeLayout) findViewById(R.id.inc_home);
		inc_home.setLayoutParams(new LinearLayout.LayoutParams(width, width / 8));
		TextView top_text = (TextView) findViewById(R.id.top_text);
		top_text.setText("收货区域选择");

		// 返回按钮
		final ImageView Back = (ImageView) findViewById(R.id.back);
		Back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Bundle bundle = new Bundle();
				bundle.putString("desc", "");
				// Result 256 with an empty "desc" signals that nothing was chosen; onKeyDown sends
				// the same result for the back key.
				SiteSelectionActivity.this.setResult(256,
						new Intent().putExtras(bundle));
				finish();
			}
		});

		explistview =(PinnedHeaderExpandableListView) findViewById(R.id.explistview);
		explistview.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				Bundle bundle = new Bundle();
				
				// commit writes synchronously, so site_name and site_id are stored before the
				// caller sees result 500.
				mloginid = Loginid.edit();
				mloginid.putString("site_name", ((ChildrenBean) adapter.getChild(groupPosition, childPosition)).getName());
				mloginid.putString("site_id", ((ChildrenBean) adapter.getChild(groupPosition, childPosition)).getId());
				mloginid.commit();
				
				// The bundle is empty; the caller has to read the choice from preferences, not
				// from the extras.
				setResult(500, new Intent().putExtras(bundle));
				finish();
				return true;
			}
		});
		explistview.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {

				// Returning true consumes group clicks, so groups cannot be collapsed and stay
				// expanded as set after loading.
				return true;
			}
		});
		// 实例化汉字转拼音类
		pinyinComparator = new PinyinComparator();

		sideBar = (SideBar) findViewById(R.id.sidrbar);
		dialog = (TextView) findViewById(R.id.dialog);
		sideBar.setTextView(dialog);
		// 设置右侧触摸监听
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				// 该字母首次出现的位置（区域尚未加载时为-1）
				int position = adapter == null ? -1 : adapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					explistview.setSelection(position);
				}
			}
		});
		ClearEditText mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);
		mClearEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Refilters on every keystroke; before data arrives filterData returns at once.
				filterData(s.toString());
 			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key behaves like the back button. The menu key is consumed because flag stays
		// true, and all other keys go to super.
		boolean flag = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			Bundle bundle = new Bundle();
			bundle.putString("desc", "");
			SiteSelectionActivity.this.setResult(256,
					new Intent().putExtras(bundle));
			finish();
			break;
		case KeyEvent.KEYCODE_MENU:
			// 屏蔽菜单键
			break;
		default:
			flag = super.onKeyDown(keyCode, event);
			break;
		}
		return flag;
	}
	/**
	 * 获取收货区域数据
	 */
	private void SetSiteHttp() {
		Prompt.Loading(this, "数据加载中...");
		AsyncHttpClient client = new AsyncHttpClient();
		// Allows 30 seconds before onFailures shows the network toast.
		client.setTimeout(30000);
		RequestParams params = new RequestParams();
		final String Url = "https://shop.example/gqfshop/api/area!getHomeArea.action";
		client.post(Url, params, new FlowersJsonHttpResponseHandler(this, Url) {
			@Override
			public void onSuccess(String jsonData) {
				ObjectMapper mapper = new ObjectMapper();
				try {
					JSONObject object = new JSONObject(jsonData);
					if (object.getString("status").equals("success")) {
						SiteSelectionBean bean = mapper.readValue(jsonData,
								new TypeReference<SiteSelectionBean>() {
								});
						FlowersDataPersistence.setMsiteselectionbean(bean);
                        // Only a non-empty area list shows the side bar and creates the adapter;
                        // otherwise adapter stays null and the side bar and filter do nothing.
                        if (bean.getData().getArea().size() != 0) {		
							sideBar.setVisibility(View.VISIBLE);	
                        	SourceDateList = filledData(bean.getData().getArea());
							// 根据a-z进行排序源数据
							Collections.sort(SourceDateList, pinyinComparator);
							adapter = new PinnedHeaderExpandableAdapter(
									SourceDateList, SiteSelectionActivity.this, explistview);
							explistview.setAdapter(adapter);	
							// Loops over the area count; filledData produces one SortModel per
							// area, so this matches the group count.
							for (int i = 0; i < bean.getData().getArea().size(); i++) {
								explistview.expandGroup(i);
							}
						}
					} else {
						MyApplication.getInstance().Toast(
								SiteSelectionActivity.this,
								object.getString("message"));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailures() {
				MyApplication.getInstance().Toast(
						SiteSelectionActivity.this,
						"数据请求超时,请检查您的当前网络!");
			}
		});
	}

	/**
	 * 未处理过的数据
	 * 
	 * @param date
	 */
	private List<SortModel> filledData(List<SiteSelectionDataAreaBean> date) {
		// Produces one SortModel per area, in input order, with the display name, a sort letter
		// and copies of its children. The letter is the first character of the pinyin first-spell,
		// upper-cased: "B" is kept, and anything outside A to Z becomes "#".
		List<SortModel> mSortList = new ArrayList<SortModel>();

		for (int i = 0; i < date.size(); i++) {
			SortModel sortModel = new SortModel();
			sortModel.setName(date.get(i).getName());
			// 汉字转换成拼音
			String str = date.get(i).getName();
			// Only the text passed to the pinyin conversion is swapped; the display name set above
			// stays unchanged, so this one city takes its sort letter from the replacement text.
			if (str.equals("重庆市")) {
				str = "冲庆市";
			}
			String pinyin = PingYinUtil.getPingYin(str);
			// An empty conversion result makes substring throw, which aborts the whole load
			// through the catch in onSuccess.
			String sortString = PingYinUtil.converterToFirstSpell(pinyin)
					.substring(0, 1).toUpperCase();

			if (sortString.matches("[A-Z]")) {
				sortModel.setSortLetters(sortString.toUpperCase());
			} else {
				sortModel.setSortLetters("#");
			}
			System.out.println("前面大家伙东西？" + str);
			// Children are copied with only id and name, which is what onChildClick later saves.
			List<ChildrenBean> mchildren = new ArrayList<ChildrenBean>();
			for (int j = 0; j < date.get(i).getChildren().size(); j++) {
				ChildrenBean children = new ChildrenBean();
				children.setId(date.get(i).getChildren().get(j).getId());
				children.setName(date.get(i).getChildren().get(j).getName());
				System.out.println("看看呢？？" + date.get(i).getChildren().get(j).getName());
				mchildren.add(children);
				sortModel.setChildren(mchildren);
			}
			mSortList.add(sortModel);
		}
		return mSortList;

	}

	/**
	 * 根据输入框中的值来过滤数据并更新listview
	 * 
	 * @param filterStr
	 */
	private void filterData(String filterStr) {
		// 数据尚未加载完成
		if (SourceDateList == null || adapter == null) {
			return;
		}
		List<SortModel> filterDateList = new ArrayList<SortModel>();

		if (TextUtils.isEmpty(filterStr)) {
			// Empty text reuses SourceDateList itself, so the sort below re-sorts the source list
			// in place.
			filterDateList = SourceDateList;
		} else {
			filterDateList.clear();
			for (SortModel sortModel : SourceDateList) {
				String name = sortModel.getName();
				if (name.indexOf(filterStr) != -1
						|| PingYinUtil.getPingYin(name).startsWith(
								filterStr)) {
					filterDateList.add(sortModel);
				}
			}
		}

		// 根据a-z进行排序
		Collections.sort(filterDateList, pinyinComparator);
		adapter.updateListView(filterDateList);
	}
}
