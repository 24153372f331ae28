/*
 * Shows red-envelope rows with the expiry date, amount, a fixed source label and a minimum order
 * amount. getView reuses row views through a holder stored as the view's tag. It derives the
 * minimum as four times the amount and shows it in red through Html.fromHtml.
 */
package com.bellalia.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bellalia.R;
import com.bellalia.bean.UseredEnvelope;

import java.util.List;

/** 红包列表 **/

public class UseRedEnvelopeadapter extends BaseAdapter {
    /**数据**/
    private List<UseredEnvelope> lstDate;
    /**布局加载器**/
    private LayoutInflater listContainer;
    /**
     * The caller's list is kept as passed; getCount calls size on it, so it must not be null.
     */
    public UseRedEnvelopeadapter(Context mContext, List<UseredEnvelope> mList) {
        lstDate = mList;//表单数据
        listContainer = LayoutInflater.from(mContext);
    }
    @Override
    public int getCount() {
        return lstDate.size();
    }
    /**
     * getItem returns null and getItemId returns 0, so rows can't be looked up through the
     * adapter.
     */
    @Override
    public Object getItem(int arg0) {
        return null;
    }
    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ListItemView listItemView;
        if (convertView == null) {
            listItemView = new ListItemView();
            //通过布局加载器获取视图文件
            convertView = listContainer.inflate(R.layout.redenvelope_item,null);
            //进行已转化好视图文件的加载声明
            listItemView.description = (TextView) convertView.findViewById(R.id.description);//有效期
            listItemView.money = (TextView)convertView.findViewById(R.id.money);//红包金额
            listItemView.source = (TextView)convertView.findViewById(R.id.source);//红包来源
            listItemView.amountcontrol = (TextView)convertView.findViewById(R.id.amountcontrol);//限额值
            //保存显示视图
            convertView.setTag(listItemView);
        } else {
            listItemView = (ListItemView)convertView.getTag();
        }
        listItemView.description.setText("有效期至:\t"+lstDate.get(position).getEndDate());//设置有效期
        String amount=lstDate.get(position).getAmount();
        listItemView.money.setText(amount);//设置红包金额
        // The minimum is four times the amount, e.g. "5" gives 20 and the text "订单支付价格超过 ￥20 可用".
        // The amount must be a whole-number string, since "5.5" makes Integer.parseInt throw
        // NumberFormatException.
        int intamount=Integer.parseInt(amount)*4;
        // Html.fromHtml turns the font tag into a colored span over the amount only, leaving the
        // rest of the sentence in the view's default color.
        listItemView.amountcontrol.setText(Html.fromHtml("订单支付价格超过 <font color='#ff6666'>￥"+intamount+"</font> 可用"));//设置红包限额
        // Every row shows the same fixed source label, whatever the bean holds.
        listItemView.source.setText("微信分享红包");//红包来源
        return convertView;
    }
    
    public class ListItemView {
        private TextView description;

        private TextView money;

        private TextView source;
        
        private TextView amountcontrol;
    }
}
