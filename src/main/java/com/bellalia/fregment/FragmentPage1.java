/*
 * Shows a home screen that swaps between a commodity child fragment and a shop child fragment
 * under a switch control, with the current city name in a header. onCreateView builds the view
 * once, adds the switch, wires the click handlers in initView, registers a receiver and requests
 * site configuration; later calls return the cached view. The shared switch_ flag records which
 * child is showing and decides both whether the header opens LocationActivity and which broadcast
 * onActivityResult sends.
 */
package com.bellalia.fregment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bellalia.R;
import com.bellalia.activity.LocationActivity;
import com.bellalia.activity.SearchActivity;
import com.bellalia.bean.SiteSelectionBean;
import com.bellalia.http.FlowersDataPersistence;
import com.bellalia.http.FlowersJsonHttpResponseHandler;
import com.bellalia.pattern.MyApplication;
import com.bellalia.widget.SwitchView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

public class FragmentPage1 extends Fragment{

	/**
	 * True while the commodity child is shown; it starts true to match the commodity fragment
	 * committed at the end of initView.
	 */
	private boolean switch_ = true;
	private LinearLayout layout;
	private SwitchView sv;
	private TextView city_text;
	private SharedPreferences Loginid;
	private FragmentManager fragmentManager;
	private FragmentTransaction fragmentTransaction;
	private FragmentPage1_Shop mhome_shop;
	private FragmentPage1_Commodity mhome_commodity;
	Bundle saveBundle;
	/**
	 * Inflated once and kept across onCreateView calls, so the children, listeners and receiver
	 * are set up only on the first call.
	 */
	View view;
	

	/**
	 * Handles the "Fragmentpage1-shop" action. When isHour is true it sets the switch to the
	 * opposite of switch_, so the switch listener performs the swap; otherwise it refreshes the
	 * city text from MyApplication.
	 */
	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				boolean isHour = intent.getBooleanExtra("isHour", false);
				if(isHour){
					sv.changeChecked(switch_ ? false : true );
				}else{
					city_text.setText(MyApplication.getInstance().getLocation_name());
				}
			}
		}
	};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_1, container, false);
			Loginid = getActivity().getSharedPreferences("id", Activity.MODE_PRIVATE);
			layout = (LinearLayout)view.findViewById(R.id.layout);
			
			sv = new SwitchView(getActivity(), switch_);
			layout.addView(sv);
			
			initView();

			// Puts the same placeholder in the shared location name as in the header, so later
			// reads of getLocation_name show it until a real name is stored.
			MyApplication.getInstance().setLocation_name("定位中...");
			IntentFilter filter = new IntentFilter("Fragmentpage1-shop");
			getActivity().registerReceiver(broadcastReceiver, filter);
			
			SetSiteHttp();
		}
		// On a repeat call the cached view may still be attached to its previous container, so it
		// is detached before being returned. The switch is also reset to switch_ so that it
		// matches the child actually shown.
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			sv.changeChecked(switch_);
			parent.removeView(view);
		}
		
		return view;
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}
	

	private void initView() {
		
		city_text = (TextView)view.findViewById(R.id.city_text);
		city_text.setText("定位中...");
		view.findViewById(R.id.city_bg).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The location picker opens only in shop mode; its result comes back to
				// onActivityResult under request code 500.
				if(!switch_){
					Intent mintent = new Intent(getActivity(), LocationActivity.class);
					startActivityForResult(mintent, 500);
				}
			}
		});
		
		view.findViewById(R.id.search).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent mintent = new Intent(getActivity(), SearchActivity.class);
				startActivity(mintent);
			}
		});
		
		sv.setOnCheckedChangeListener(new SwitchView.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(final boolean isChecked) {
				
				// Delays the swap by 200 ms. Because the tick interval equals the full duration,
				// onTick has nothing to do, and switch_ changes only when onFinish runs.
				CountDownTimer timer = new CountDownTimer(200, 200) {
		    		@Override
					public void onTick(long millisUntilFinished) {
		    			
		    		}
		    		@Override
					public void onFinish() {
		    			if(isChecked){
					      	switch_ = true;
							if(mhome_commodity == null){
								mhome_commodity = new FragmentPage1_Commodity();
							}
							fragmentManager = getActivity().getSupportFragmentManager();
							// Each child is created lazily once and the same instance is reused on
							// every later swap.
							fragmentTransaction = fragmentManager.beginTransaction().replace(R.id.fragement_switch, mhome_commodity);
							fragmentTransaction.commit();
						}else{
							switch_ = false;
							if(mhome_shop == null){
								mhome_shop = new FragmentPage1_Shop();
							}
							fragmentManager = getActivity().getSupportFragmentManager();
							fragmentTransaction = fragmentManager.beginTransaction().replace(R.id.fragement_switch, mhome_shop);
							fragmentTransaction.commit();
						}
		    			
		    			city_text.setText(MyApplication.getInstance().getLocation_name());
		    		} 
		    	};
		    	timer.start();
			}
		});
		
		// Commits the commodity child as the initial content, which matches switch_ starting true.
		if(mhome_commodity == null){
			mhome_commodity = new FragmentPage1_Commodity();
		}
		fragmentManager = getActivity().getSupportFragmentManager();
		fragmentTransaction = fragmentManager.beginTransaction().replace(R.id.fragement_switch, mhome_commodity);
		fragmentTransaction.commit();
	}
	
	/**
	 * 获取选址配置
	 */
	private void SetSiteHttp(){
		// Posts with empty params. A "success" status is parsed into SiteSelectionBean and stored
		// in FlowersDataPersistence, and any other status toasts the server message. Any exception
		// is caught and printed, including one from reading the first area when the list is empty.
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(30000);
		RequestParams params = new RequestParams();
		final String Url = "https://m.flowers.example/shop/api/area!getHomeArea.action";

		client.post(Url, params, new FlowersJsonHttpResponseHandler(getActivity(), Url) {
			@Override
			public void onSuccess(String content) {
				try {
					JSONObject object = new JSONObject(content);
					if (object.getString("status").equals("success")) {
						Gson gson = new Gson();
						SiteSelectionBean bean = gson.fromJson(content, new TypeToken<SiteSelectionBean>() {}.getType());
						FlowersDataPersistence.setMsiteselectionbean(bean);
						
						System.out.println("看看？？"+bean.getData().getArea().get(0).getName());
						
					} else {
						MyApplication.getInstance().Toast(getActivity(), object.getString("message"));	
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailures() {
				MyApplication.getInstance().Toast(getActivity(),"数据请求超时,请检查您的当前网络!");
			}
		});
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// resultCode and data are not checked. In commodity mode the header shows site_name from
		// the "id" preferences, or an empty string if it is absent, and "home_commodity" is
		// broadcast. Otherwise the header shows the shared location name and "home_shop" is
		// broadcast.
		if(requestCode == 500){
			if(switch_){
				city_text.setText(Loginid.getString("site_name", ""));
				Intent intent = new Intent("home_commodity");
				getActivity().sendBroadcast(intent);
			}else{
				city_text.setText(MyApplication.getInstance().getLocation_name());
				Intent intent = new Intent("home_shop");
				getActivity().sendBroadcast(intent);
			}
		}
	}
 
}
