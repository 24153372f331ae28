/*
 * First-run area picker: it fetches the area tree, groups areas under pinyin initials, and saves
 * the chosen sub-area before moving on to MainActivity. SetSiteHttp parses the response, stores
 * the bean in FlowersDataPersistence, and builds sorted SortModel entries with filledData.
 * SourceDateList and adapter stay null until that succeeds; the side bar and the search box both
 * check for this before using them. Picking a child writes the site name and id plus a first-run
 * flag, then replaces this screen with MainActivity.
 */
package com.bellalia.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.bellalia.R;
import com.bellalia.adapter.FirstHeaderExpandableAdapter;
import com.bellalia.bean.ChildrenBean;
import com.bellalia.bean.SiteSelectionBean;
import com.bellalia.bean.SiteSelectionDataAreaBean;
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

public class First_SiteSelectionActivity extends BaseActivity
{
	private SharedPreferences Loginid;
	/**
	 * Created fresh on each child click and committed straight away.
	 */
	private SharedPreferences.Editor mloginid;
	
	private PinnedHeaderExpandableListView explistview;
	private SideBar sideBar;
	private TextView dialog;
	
	/**
	 * Full sorted list that filterData always starts from, so filtering never loses entries.
	 */
	private List<SortModel> SourceDateList;
	
	private PinyinComparator pinyinComparator;
	private FirstHeaderExpandableAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_siteselection);
		Loginid=getSharedPreferences("id", Context.MODE_PRIVATE);
		init();
		SetSiteHttp();
	}

	private void init()
	{
		int width= MyApplication.getInstance().getDisplayHightAndWightPx()[1];
		RelativeLayout inc_home=(RelativeLayout) findViewById(R.id.inc_home);
		LinearLayout.LayoutParams inc_home_params=new LinearLayout.LayoutParams(width,width/8);
		inc_home.setLayoutParams(inc_home_params);
		TextView top_text=(TextView) findViewById(R.id.top_text);
		top_text.setText("区域选择");
		
		ImageView back=(ImageView) findViewById(R.id.back);
		// With the back arrow hidden, choosing a sub-area is the only way forward from this
		// screen.
		back.setVisibility(View.GONE);
		
		
		explistview=(PinnedHeaderExpandableListView) findViewById(R.id.explistview);
		explistview.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) 
			{
				mloginid=Loginid.edit();
				// The adapter returns a plain object, so the child is cast to ChildrenBean to read
				// its name and id.
				mloginid.putString("site_name", ((ChildrenBean) adapter.getChild(groupPosition, childPosition)).getName());
				mloginid.putString("site_id", ((ChildrenBean) adapter.getChild(groupPosition, childPosition)).getId());
		        // Stored as "1" next to the chosen site in the same "id" preferences file.
		        mloginid.putString("first_siteselection_id", "1");
				// commit writes synchronously, so MainActivity can read the new site as soon as it
				// starts.
				mloginid.commit();
				
				Intent intent=new Intent(First_SiteSelectionActivity.this,MainActivity.class);
				startActivity(intent);
				// finish keeps the back button from returning to the picker.
				finish();
				
				return true;
			}
		});
		
		explistview.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) 
			{
				// Returning true consumes group clicks, so the expanded groups cannot be collapsed
				// by tapping a header.
				return true;
			}
		});
		
		pinyinComparator=new PinyinComparator();
		sideBar=(SideBar) findViewById(R.id.sidrbar);
		dialog=(TextView) findViewById(R.id.dialog);
		sideBar.setTextView(dialog);
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			
			@Override
			public void onTouchingLetterChanged(String s)
			{
				// Gives -1 before the data loads or when no group has that letter, and in either
				// case the list does not move.
				int position=adapter==null?-1:adapter.getPositionForSection(s.charAt(0));
				if(position!=-1)
				{
					explistview.setSelection(position);
				}
			}
		});
		
		
		ClearEditText mClearEditText=(ClearEditText) findViewById(R.id.filter_edit);
		mClearEditText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) 
			{
				// Filters on every keystroke, using the whole current text.
				filterData(s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void afterTextChanged(Editable s) {}
		});
	}

	//区域选择请求
	private void SetSiteHttp() 
	{
		Prompt.Loading(this, "数据加载中...");
		
		AsyncHttpClient client=new AsyncHttpClient();
		
		// Thirty-second timeout, longer than the other screens' ten seconds.
		client.setTimeout(30000);
		
		RequestParams params=new RequestParams();
		
		final String Url="https://m.flowershop.example/gqfshop/api/area!getHomeArea.action";

		client.post(Url, params, new FlowersJsonHttpResponseHandler(this, Url) {
			
			@Override
			public void onSuccess(String jsonData)
			{
				ObjectMapper mapper=new ObjectMapper();
				try
				{
					JSONObject object=new JSONObject(jsonData);
					
					if(object.getString("status").equals("success"))
					{
						SiteSelectionBean bean=mapper.readValue(jsonData, new TypeReference<SiteSelectionBean>() {});
						FlowersDataPersistence.setMsiteselectionbean(bean);
						
						// An empty area list leaves the side bar in its layout state and creates
						// no adapter.
						if(bean.getData().getArea().size()!=0)
						{
							sideBar.setVisibility(View.VISIBLE);
							SourceDateList=filledData(bean.getData().getArea());
							// Sorted before the adapter is built, so group order matches the side
							// bar letters.
							Collections.sort(SourceDateList, pinyinComparator);
							
							adapter=new FirstHeaderExpandableAdapter(SourceDateList, First_SiteSelectionActivity.this, explistview);
							explistview.setAdapter(adapter);

							// One group per area, so this loop expands every group that was just
							// created.
							for (int i = 0; i < bean.getData().getArea().size(); i++)							
							{
								explistview.expandGroup(i);				
							}
						}
					}else {
						MyApplication.getInstance().Toast(First_SiteSelectionActivity.this, object.getString("message"));
					}
				} catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailures() 
			{
				MyApplication.getInstance().Toast(First_SiteSelectionActivity.this, "数据请求超时,请检查您的当前网络!");
			}
		});
	}
	
	//数据重新拼接
	private List<SortModel> filledData(List<SiteSelectionDataAreaBean> date)
	{
		List<SortModel> mSortList=new ArrayList<SortModel>();
		
		for (int i = 0; i < date.size(); i++) 
		{
			SortModel sortModel=new SortModel();
			sortModel.setName(date.get(i).getName());

			String str=date.get(i).getName();
			// The replacement is used only to compute the sort letter; the name shown, set above,
			// is unchanged.
			if(str.equals("重庆市"))
			{
				str="冲庆市";
			}
			
			String pinyin=PingYinUtil.getPingYin(str);
			// Keeps the first letter of the pinyin initials, upper-cased; an empty result here
			// would throw in substring.
			String sortString=PingYinUtil.converterToFirstSpell(pinyin).substring(0,1).toUpperCase();

			// Names whose initial is not A to Z are grouped under "#".
			if(sortString.matches("[A-Z]"))
			{
				sortModel.setSortLetters(sortString.toUpperCase());
			}else 
			{
				sortModel.setSortLetters("#");
			}
			
			List<ChildrenBean> mchildren=new ArrayList<ChildrenBean>();
			for (int j = 0; j < date.get(i).getChildren().size(); j++) 
			{
				ChildrenBean children=new ChildrenBean();
				children.setId(date.get(i).getChildren().get(j).getId());
				children.setName(date.get(i).getChildren().get(j).getName());
				mchildren.add(children);
				
				// Called again on every child with the same list, so an area with no children
				// never gets setChildren called.
				sortModel.setChildren(mchildren);
			}

			mSortList.add(sortModel);
		}
		
		return mSortList;
	}

	//搜索框匹配
	private void filterData(String filterStr)
	{
		// 数据尚未加载完成
		if(SourceDateList==null||adapter==null)
		{
			return;
		}
		List<SortModel> filterDateList=new ArrayList<SortModel>();
		
		if(TextUtils.isEmpty(filterStr))
		{
			// An empty query shows the full list again.
			filterDateList=SourceDateList;
		}else 
		{
			filterDateList.clear();
			for(SortModel sortModel:SourceDateList)
			{
				String name=sortModel.getName();
				// Matches when the name contains the text or its pinyin starts with it, e.g. a
				// query of "北" matches "北京市".
				if(name.indexOf(filterStr)!=-1||PingYinUtil.getPingYin(name).startsWith(filterStr))
				{
					filterDateList.add(sortModel);
				}
			}
		}

		// Sorted again so the filtered groups keep pinyin order.
		Collections.sort(filterDateList, pinyinComparator);
		adapter.updateListView(filterDateList);
	}
}
