/*
 * Shows voucher rows with the expiry date, amount, a minimum order amount and the bean's source.
 * getView reuses row views through a holder stored as the view's tag. It derives the minimum as
 * four times the amount and shows it in red through Html.fromHtml.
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
import com.bellalia.bean.UseEvaluationDatavoucherBean;

import java.util.List;

/** 抵用券列表 **/
public class UseVouchersadapter extends BaseAdapter {
    private List<UseEvaluationDatavoucherBean> lstDate;//数据
    private LayoutInflater listContainer;//布局加载器
    /**
     * The caller's list is kept as passed; getCount calls size on it, so it must not be null.
     */
    public UseVouchersadapter(Context mContext, List<UseEvaluationDatavoucherBean> mList) {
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
            convertView = listContainer.inflate(R.layout.vouchers_item,null);
            listItemView.description = (TextView) convertView.findViewById(R.id.description);//描述
            listItemView.money = (TextView)convertView.findViewById(R.id.money);
            listItemView.source = (TextView)convertView.findViewById(R.id.source);//来源
            listItemView.amountcontrol = (TextView)convertView.findViewById(R.id.amountcontrol);//限额说明
            convertView.setTag(listItemView);
        } else {
            listItemView = (ListItemView)convertView.getTag();
        }
        listItemView.description.setText("有效期至:\t"+lstDate.get(position).getEffectiveData());//设置描述文字
        String amount=lstDate.get(position).getMoney();
        listItemView.money.setText(amount);//设置抵用券金额
        // The minimum is four times the amount, e.g. "10" gives 40 and the text "订单支付价格超过 ￥40 可用".
        // A non-integer amount such as "10.5" makes Integer.parseInt throw NumberFormatException.
        int intamount=Integer.parseInt(amount)*4;//可用门槛
        listItemView.amountcontrol.setText(Html.fromHtml("订单支付价格超过 <font color='#ff6666'>￥"+intamount+"</font> 可用"));
        // Unlike the red-envelope list, the source text comes from each bean.
        listItemView.source.setText(lstDate.get(position).getSource());//来源
        return convertView;
    }

    public class ListItemView {
        private TextView description;

        private TextView money;

        private TextView source;
        
        private TextView amountcontrol;
    }
}
