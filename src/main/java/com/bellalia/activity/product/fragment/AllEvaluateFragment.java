/*
 * Fetches the evaluations of one goods item and lists them in this fragment's ListView. The goods
 * id travels in the fragment arguments, and onCreateView reads it, sets up the list and starts the
 * request. A successful response is parsed by Gson and handed to showEvaluation, which
 * ImageEvaluateFragment overrides to keep only evaluations with pictures. If the host activity
 * implements IEvaluateNumCallback, it receives the count each fragment shows.
 */
package com.bellalia.activity.product.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.bellalia.R;
import com.bellalia.adapter.evaluate.EvaluateAdapter;
import com.bellalia.bean.ObtainEvaluationBean;
import com.bellalia.bean.ObtainEvaluationDataEvaluationBean;
import com.bellalia.http.FlowersJsonHttpResponseHandler;
import com.bellalia.util.LogCatUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.util.List;

/**
 * 对所有评价内容进行展示的Fragment
 *
 */
public class AllEvaluateFragment extends Fragment{
    /**
     * Identifies the goods whose evaluations are requested. The constructor keeps it in the
     * arguments, so a fragment the system recreates has it too.
     */
    private String            mGoodsId;
    /**
     * Null when the host activity does not implement the interface, so every use checks it first.
     */
    protected IEvaluateNumCallback mCallback;
    /**
     * Assigned in onCreateView; showEvaluation writes to it when the response arrives.
     */
    protected ListView        mListView;
    
    /**
     * 对所有评价页面进行评价的构造函数
     *
     * @param goodsId
     */
    public AllEvaluateFragment(String goodsId){
        Bundle args = new Bundle();
        args.putString("goodsId", goodsId);
        setArguments(args);
    }

    /** 系统重建Fragment时使用 */
    public AllEvaluateFragment(){
    }
    
    @Override
    public void onAttach(Activity activity){
        super.onAttach(activity);
        // Any other host gets no counts and is not treated as an error.
        if(activity instanceof IEvaluateNumCallback){
            mCallback = (IEvaluateNumCallback)activity;
        }
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState){
        super.onCreateView(inflater,container,savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_evaluate,container,false);
        // Read here rather than kept from the constructor, so both constructors end up using the
        // same source.
        mGoodsId = getArguments().getString("goodsId");
        mListView = (ListView)view.findViewById(R.id.show_evaluate_lv);
        mListView.setDivider(getResources().getDrawable(R.color.bg_e4e4e4));
        mListView.setDividerHeight(1);
        // The request starts on each view creation, so a recreated view fetches the evaluations
        // again.
        httpEvaluation();
        return view;
    }
    
    /**
     * 请求所有评论的数据
     */
    private void httpEvaluation(){
        AsyncHttpClient client = new AsyncHttpClient();
        // Requests give up after 10 seconds.
        client.setTimeout(10 * 1000);
        RequestParams params = new RequestParams();
        params.put("goodsId",mGoodsId);
        params.put("num","500");
        String url = "https://m.flowershop.example/shop/api/app/evaluation!getevaluate.action";
        client.get(url,params,new FlowersJsonHttpResponseHandler(getActivity(),url){
            
            @Override
            public void onSuccess(String jsonData){
                LogCatUtil.E(this,"====评价数据="+jsonData);
                try{
                    ObtainEvaluationBean bean = new Gson().fromJson(jsonData,new TypeToken<ObtainEvaluationBean>(){
                    }.getType());
                    // A null bean or null evaluation list leaves the list empty and skips the
                    // callback; a null getData() throws and is caught below.
                    if(bean != null && bean.getData().getEvaluation() != null){
                        showEvaluation(bean.getData().getEvaluation());
                    }
                }catch(NullPointerException e){
                    e.printStackTrace();
                }catch(JsonSyntaxException e){
                    e.printStackTrace();
                }
            }
        });
    }
    
    /**
     * Lists the loaded evaluations and reports their number to the host as the first number.
     */
    protected void showEvaluation(List<ObtainEvaluationDataEvaluationBean> evaluation){
        mListView.setAdapter(new EvaluateAdapter(getActivity(),false,evaluation));
        if(mCallback != null){
            // Each fragment fills only its own argument: with 12 evaluations, 3 of them with
            // pictures, this fragment reports (12, 0) and ImageEvaluateFragment reports (0, 3).
            mCallback.evaluateNum(evaluation.size(),0);
        }
    }
    
    /**
     * The host gets one call per loaded fragment and tells them apart by which argument is
     * non-zero.
     */
    public interface IEvaluateNumCallback{
        void evaluateNum(int all, int other);
    }
}
