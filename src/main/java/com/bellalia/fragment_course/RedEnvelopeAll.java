/*
 * Loads the member's red envelopes into a list, or shows the reload layout with the text 暂无红包 when
 * there are none. onCreateView runs setup once, reading the member id from the id preferences and
 * the source argument. loadList then posts the id with state 0 and hands the parsed list to
 * RedEnvelopeadapter.
 */
package com.bellalia.fragment_course;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.bellalia.R;
import com.bellalia.adapter.RedEnvelopeadapter;
import com.bellalia.bean.RedEnvelopeBean;
import com.bellalia.http.FlowersJsonHttpResponseHandler;
import com.bellalia.pattern.MyApplication;
import com.bellalia.prompt.Prompt;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

public class RedEnvelopeAll extends Fragment{

	/**
	 * 
	 *红包界面
	 */
	private ListView mlistviewexpanded;
	View  view;
	private RelativeLayout reload;
	private SharedPreferences Loginid;
	private TextView prompt_textview;
	private String source;
	 @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		 if(view==null){

		 // Inflating with a null root means the layout's own root layout parameters are not
		 // applied; the view is cached, so setup and the request run only once.
		 view = inflater.inflate(R.layout.evaluationall,null);
		 Loginid=getActivity().getSharedPreferences("id", Context.MODE_PRIVATE);
		 // Requires arguments, since getArguments() is not null-checked.
		 source=getArguments().getString("source");
		 initView();
		 loadList();
		 
		 }
		 // 缓存的view需要判断是否已经被加过parent，

		 // 如果有parent需要从parent删除

		 // 要不然会发生这个view已经有parent的错误。
		 ViewGroup parent = (ViewGroup) view.getParent();
		 if (parent != null) {
		 parent.removeView(view);
		 }

		 return view;
	}
	
	 /**
	  * 
	  * 获取id及实例化
	  * **/
	 private void initView(){
		 reload=(RelativeLayout) view.findViewById(R.id.reload);
		 prompt_textview=(TextView) view.findViewById(R.id.prompt_textview);
		 prompt_textview.setText("暂无红包");
		 mlistviewexpanded= (ListView) view.findViewById(R.id.mlistviewexpanded);
	 }
	 
	 
	 /**
	  * 
	  * 数据请求在将数据放置在集合中
	  * **/
	 private void loadList(){
		 Prompt.Loading(getActivity(), "数据加载中...");
		    AsyncHttpClient client = new AsyncHttpClient();
		    client.setTimeout(10000);
		    RequestParams params = new RequestParams();
		    // The member id comes from the id preferences under the key id; a missing entry sends
		    // the default passed to getString.
		    params.put("id", Loginid.getString("id", ""));
		    params.put("state","0");
		    final String url = "https://m.flowers.example/gqfshop/api/gqf/red_envelope!getRedByMemId.action";
		    client.post(url,params,new FlowersJsonHttpResponseHandler(getActivity(),url){
		    	@Override
		    	public void onSuccess(String jsonData) {
		    		
		    		ObjectMapper mapper = new ObjectMapper();
		    		try {
		    			JSONObject object=new JSONObject(jsonData);
		    			// Any status other than success, or a parse error, shows no message and
		    			// leaves the list unset.
		    			if(object.getString("status").equals("success")){
		    				RedEnvelopeBean bean=mapper.readValue(jsonData, new TypeReference<RedEnvelopeBean>() {
								
							});
		    				// A non-empty list installs a new adapter; an empty one leaves the
		    				// list unset and shows the reload layout, whose prompt text initView
		    				// already set.
		    				if(bean.getData().getRedEnvelope().size()!=0){
		    				mlistviewexpanded.setAdapter(new RedEnvelopeadapter(getActivity(), bean.getData().getRedEnvelope(),0));
		    				}else {
								reload.setVisibility(View.VISIBLE);
							}
		    			}
					} catch (Exception e) {
						e.printStackTrace();
					}
		    	}
		    	
		    	@Override
		    	public void onFailures() {
		    		MyApplication.getInstance().Toast(getActivity(), "数据获取超时,请检查当前网络状况!");
		    	}
		    });
	 }
	
	
}
