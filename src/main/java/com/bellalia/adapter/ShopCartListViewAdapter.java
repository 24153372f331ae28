/*
 * Renders a flat shopping-cart list in which shop rows (backed by GroupInfo) and product rows
 * (backed by ProductInfo) are interleaved, each entry being a map that holds a type flag and a
 * data object. getView picks a layout from getItemViewType and binds the data object. Its click
 * listeners change that GroupInfo or ProductInfo in place and report to the host through
 * CheckInterface and ModifyCountInterface. Quantity changes and deletion first post to the server
 * and call back only after a "success" status. Clearing off-shelf items posts a clear request and
 * then asks the constructor's Context to reload, if it implements IRefreshCartListener. Both
 * callback interfaces must be set before rows are tapped, because the listeners call them
 * directly.
 */
package com.bellalia.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellalia.R;
import com.bellalia.activity.Product_detailsActivity;
import com.bellalia.activity.shop.ShopHourGoodsActivity;
import com.bellalia.dialog.CustomDialog;
import com.bellalia.entity.GroupInfo;
import com.bellalia.entity.ProductInfo;
import com.bellalia.http.Filowers_false_JsonHttpResponseHandler;
import com.bellalia.http.FlowersJsonHttpResponseHandler;
import com.bellalia.imagedisplay.ImageDisplay;
import com.bellalia.pattern.MyApplication;
import com.bellalia.prompt.Prompt;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopCartListViewAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * Every list entry maps SHOPCART_TYPE to one of the two flags below and SHOPCART_DATA to the
     * matching GroupInfo or ProductInfo. The parent position and id keys are not read in this
     * adapter.
     */
    public static final String SHOPCART_DATA = "data";
    public static final String SHOPCART_TYPE = "type";
    public static final String SHOPCART_PARENT_POSITION = "parent_position";
    public static final String SHOPCART_PARENT_ID = "parent_id";
    /**
     * These flag values also serve as view-type ids, so they must stay within 0 to
     * getViewTypeCount() - 1.
     */
    public static final int SHOPCART_FLAG_GROUP = 0;
    public static final int SHOPCART_FLAG_CHILDREN = 1;

    /**
     * Rows are read by position only. The caller's list reference is kept as is, so a caller that
     * changes it must also call notifyDataSetChanged.
     */
    private List<Map<String, Object>> list;
    private Context context;

    private boolean marker = true;

    /**
     * Opened on the "id" preferences file. Its "id" key supplies the member id sent with every
     * request, and an empty string is sent when it is absent.
     */
    private SharedPreferences Loginid; // 获取存储有多值类型的对象

    private CheckInterface checkInterface;

    private ModifyCountInterface modifyCountInterface;

    /**
     * Always formats to exactly two decimals, e.g. 12.5 becomes "12.50" and 3 becomes "3.00".
     */
    DecimalFormat df = new DecimalFormat("######0.00"); // 价格格式
    /**
     * 用于通知购物车刷新
     */
    private IRefreshCartListener mRefreshListener = null;

    /**
     * The refresh listener is taken from the Context itself. When the Context does not implement
     * IRefreshCartListener, a successful clear shows no toast and does not reload.
     */
    public ShopCartListViewAdapter(List<Map<String, Object>> list, Context context) {
        this.list = list;
        Loginid = context.getSharedPreferences("id", Context.MODE_PRIVATE);
        this.context = context;
        if (context instanceof IRefreshCartListener) {
            mRefreshListener = (IRefreshCartListener) context;
        } else {
            mRefreshListener = null;
        }
    }

    /**
     * @param modifyCountInterface
     * @Title: setModifyCountInterface
     * @Description: 为商品数量提交接口
     * @return: void
     */
    public void setModifyCountInterface(ModifyCountInterface modifyCountInterface) {
        // Required before any quantity or delete request succeeds, because the success handlers
        // call it without checking.
        this.modifyCountInterface = modifyCountInterface;
    }

    public void setCheckInterface(CheckInterface checkInterface) {
        // Required before any checkbox or edit-button tap.
        this.checkInterface = checkInterface;
    }

    /**
     * Pass a different list instance: the old list is cleared before the swap, so passing the same
     * instance would leave it empty. No notification is sent here, so call notifyDataSetChanged
     * afterwards.
     */
    public void refreshData(List<Map<String, Object>> newlist) {
        if (list != null)
            list.clear();
        this.list = newlist;
    }


    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @SuppressLint("CutPasteId")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // ListView recycles convertView only within the same view type, because getViewTypeCount
        // returns 2. That is why the getTag cast below always meets the matching holder class.
        int type = getItemViewType(position);
        switch (type) {
            //店铺
            case SHOPCART_FLAG_GROUP:
                marker = true;
                final GroupHolder gholder;
                if (convertView == null) {
                    gholder = new GroupHolder();
                    convertView = View.inflate(context, R.layout.item_shopcart_group, null);
                    gholder.cb_check = (CheckBox) convertView.findViewById(R.id.cb_check);
                    gholder.tv_group_name = (TextView) convertView.findViewById(R.id.tv_group_name);//店铺名称
                    gholder.edit_btn = (TextView) convertView.findViewById(R.id.edit_btn);//编辑状态按钮
                    gholder.shoplogo = (ImageView) convertView.findViewById(R.id.shoplogo);
                    gholder.getinto = (LinearLayout) convertView.findViewById(R.id.getinto);
                    gholder.clearance = (LinearLayout) convertView.findViewById(R.id.clearance);

                    convertView.setTag(gholder);
                } else {
                    gholder = (GroupHolder) convertView.getTag();
                }

                // The clearance bar is hidden on the first row and shown on every later shop row,
                // so it appears only between shops.
                if (position == 0) {
                    gholder.clearance.setVisibility(View.GONE);
                } else {
                    gholder.clearance.setVisibility(View.VISIBLE);
                }

                gholder.clearance.setTag(Integer.valueOf(position));

                // For a group row the data is assumed to be a GroupInfo. If it is null, a recycled
                // view keeps its previous text and listeners.
                final GroupInfo groupinfo = (GroupInfo) ((Map<String, Object>) getItem(position)).get(SHOPCART_DATA);
                if (groupinfo != null) {
                    gholder.tv_group_name.setText(groupinfo.getName());
       /* 进入店铺*/
                    gholder.getinto.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, ShopHourGoodsActivity.class);
                            intent.putExtra("user_id", groupinfo.getBusbaseId());
                            context.startActivity(intent);
                        }

                    });

                    // Listeners are replaced on every bind, so each one captures the current
                    // position and groupinfo rather than those of the row the view was recycled
                    // from.
                    final GroupHolder holder = gholder;
                    // A click listener is used rather than a checked-change listener, so the
                    // setChecked call during binding does not fire checkGroup.
                    gholder.cb_check.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 直接调接口
                            groupinfo.setChoosed(holder.cb_check.isChecked());
                            checkInterface.checkGroup(position, holder.cb_check
                                    .isChecked());// 暴露组选接口
                        }
                    });
                    // 根据是否全选状态对组复选框赋值
                    gholder.cb_check.setChecked(groupinfo.isChoosed());
                    gholder.edit_btn.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            // Flips the group's edit flag and the button label together, then
                            // reports the group position. Product rows choose between the control
                            // bar and the description from their own productInfo.isEdit() when
                            // they are bound.
                            if (!groupinfo.isEdit()) {
                                holder.edit_btn.setText("完成");
                                groupinfo.setEdit(true);
                                checkInterface.ChildEdit(position, true);
                            } else {
                                holder.edit_btn.setText("编辑");
                                groupinfo.setEdit(false);
                                checkInterface.ChildEdit(position, false);
                            }
                        }
                    });

                }

                break;
            //商品
            case SHOPCART_FLAG_CHILDREN:
                final ChildrenHolder cholder;
                if (convertView == null) {
                    cholder = new ChildrenHolder();
                    convertView = View.inflate(context, R.layout.item_shopcart_product, null);
                    cholder.gap = convertView.findViewById(R.id.gap);
                    cholder.cb_check = (CheckBox) convertView.findViewById(R.id.cb_check);
                    cholder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);//商品图标
                    cholder.tv_product_name = (TextView) convertView.findViewById(R.id.tv_product_name);//商品名称
                    cholder.tv_product_desc = (TextView) convertView.findViewById(R.id.tv_product_desc);//商品介绍
                    cholder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);//商品价格
                    cholder.iv_increase = (TextView) convertView.findViewById(R.id.iv_increase);// 加
                    cholder.iv_decrease = (TextView) convertView.findViewById(R.id.iv_decrease);//减
                    cholder.tv_count = (TextView) convertView.findViewById(R.id.tv_buy_count);//修改的数量
                    cholder.control_layout = (LinearLayout) convertView.findViewById(R.id.control_layout);//控制条
                    cholder.describe_layout = (LinearLayout) convertView.findViewById(R.id.describe_layout);//商品介绍 与  价 格
                    cholder.cholder_bg = (LinearLayout) convertView.findViewById(R.id.describe_layout);//购物车背景
                    cholder.delete = (TextView) convertView.findViewById(R.id.delete);//删除按钮
                    cholder.cart_commodity = (TextView) convertView.findViewById(R.id.cart_commodity);//商品X1
                    cholder.details = (TextView) convertView.findViewById(R.id.details);//商品细节描述
                    cholder.mTVOffShelf = (TextView) convertView.findViewById(R.id.item_shopcart_tv_off_shelf);// 失效
                    cholder.mTVClearOffShelf = (TextView) convertView.findViewById(R.id.item_shopcart_tv_clear_off_shelf);// 清除失效

                    // The adapter's own onClick dispatches on view id. One shared listener
                    // therefore works for every inflated or recycled product row, and it only
                    // needs attaching once.
                    cholder.mTVClearOffShelf.setOnClickListener(this);

                    convertView.setTag(cholder);

                } else {
                    cholder = (ChildrenHolder) convertView.getTag();
                }
                // The gap is hidden for the first product under a shop and shown between products.
                // For example, with [group, product, product], position 1 gets no gap and position
                // 2 gets one.
                if (getItemViewType(position - 1) == SHOPCART_FLAG_GROUP) {

                    cholder.gap.setVisibility(View.GONE);

                    marker = false;
                } else {

                    cholder.gap.setVisibility(View.VISIBLE);

                }

                // For a product row the data is assumed to be a ProductInfo. When it is null, the
                // row keeps whatever the recycled view last showed.
                final ProductInfo productInfo = (ProductInfo) ((Map<String, Object>) getItem(position))
                        .get(SHOPCART_DATA);
                if (productInfo != null) {

                    //设置商品图标
                    ImageDisplay.getSingleton().ImageLoader(cholder.iv_pic, productInfo.getImageUrl(), true);
                    cholder.tv_product_name.setText(productInfo.getName());
                    cholder.tv_product_desc.setText(productInfo.getDesc());
                    cholder.details.setText(productInfo.getDesc());
                    // A price of 12.5 is shown as "￥12.50".
                    cholder.tv_price.setText("￥" + df.format(productInfo.getPrice()));
                    //商品数量
                    cholder.tv_count.setText(productInfo.getCount() + "");
                    cholder.cart_commodity.setText("X" + productInfo.getCount());

                    final ChildrenHolder holder = cholder;
                    // A click listener is used for the same reason as on the group checkbox:
                    // binding with setChecked must not report a change.
                    cholder.cb_check.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            productInfo.setChoosed(holder.cb_check.isChecked());
                            checkInterface.checkChild(position, holder.cb_check
                                    .isChecked());
                        }
                    });

                    cholder.iv_increase.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Posts the current count plus one, e.g. 2 becomes quantity 3.
                            // productInfo's count is not changed here. doIncrease runs only after
                            // the server replies with status "success", and the host updates the
                            // count and the passed TextView.
                            Prompt.Loading(context, "数据加载中...");
                            AsyncHttpClient client = new AsyncHttpClient();
                            client.setTimeout(10000); // 设置链接超时
                            RequestParams params = new RequestParams(); // 这里使用了 Loopj 异步加载库
                            params.put("member.id", Loginid.getString("id", ""));
                            params.put("id", productInfo.getProductId());
                            params.put("quantity", productInfo.getCount() + 1);
                            client.post("https://m.shop.example/api/cart_item!update.action",
                                    params, new Filowers_false_JsonHttpResponseHandler() {

                                        @Override
                                        public void onSuccess(String jsonData) {

                                            try {
                                                JSONObject obj = new JSONObject(jsonData);
                                                // getString throws when "status" is missing, and
                                                // parse errors also throw. Both are caught below, so
                                                // a malformed reply is only logged and no callback
                                                // runs.
                                                if (obj.getString("status").equals("success")) {
                                                    modifyCountInterface.doIncrease(position, holder.tv_count, holder.cb_check.isChecked());
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                        @Override
                                        public void onFailures() {
                                            // On failure only a timeout toast is shown, and the
                                            // displayed count stays unchanged.
                                            MyApplication.getInstance().Toast(context, " 数据请求超时,请检查您的当前网络!");


                                        }
                                    });


                        }
                    });

                    cholder.iv_decrease.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Requests go out only while the count is above 1, so the quantity
                            // sent is never below 1. A count of 2 posts 1; a count of 1 shows a
                            // toast and sends nothing.
                            if (productInfo.getCount() > 1) {
                                Prompt.Loading(context, "数据加载中...");
                                AsyncHttpClient client = new AsyncHttpClient();
                                client.setTimeout(10000); // 设置链接超时
                                RequestParams params = new RequestParams(); // 这里使用了 Loopj 异步加载库
                                params.put("member.id", Loginid.getString("id", ""));
                                params.put("id", productInfo.getProductId());
                                params.put("quantity", productInfo.getCount() - 1);
                                client.post("https://m.shop.example/api/cart_item!update.action",
                                        params, new Filowers_false_JsonHttpResponseHandler() {

                                            @Override
                                            public void onSuccess(String jsonData) {

                                                try {
                                                    JSONObject obj = new JSONObject(jsonData);
                                                    if (obj.getString("status").equals("success")) {
                                                        // As with increase, the count is changed by the host
                                                        // in doDecrease, and only after the server reports
                                                        // success.
                                                        modifyCountInterface.doDecrease(position, holder.tv_count, holder.cb_check.isChecked());
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }

                                            @Override
                                            public void onFailures() {
                                                MyApplication.getInstance().Toast(context, " 数据请求超时,请检查您的当前网络!");


                                            }
                                        });
                            } else {
                                MyApplication.getInstance().Toast(context, "受不了了,宝贝不能再减少了!");
                            }

                        }
                    });
               /*
                 * 删除此商品*/
                    cholder.delete.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            CustomDialog.Builder builder = new CustomDialog.Builder(context);
                            builder.setTitle("操作提示");
                            builder.setMessage("您确定将该商品从购物车中移除吗？");
                            builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // With no active network, no request is sent and a toast is
                                    // shown instead. In both cases the dialog is dismissed
                                    // straight away, without waiting for the server reply.
                                    ConnectivityManager connectivityManager = (ConnectivityManager) context
                                            .getSystemService(Context.CONNECTIVITY_SERVICE);
                                    NetworkInfo info = connectivityManager.getActiveNetworkInfo();

                                    if (null != info) {

                                        Prompt.Loading(context, "商品删除中...");

                                        AsyncHttpClient client = new AsyncHttpClient();
                                        client.setTimeout(10000); // 设置链接超时
                                        RequestParams params = new RequestParams(); // 这里使用了 Loopj 异步加载库


                                        String url = "https://m.shop.example/api/cart_item!delete.action";
                                        // Delete sends the product id under "productIdStr",
                                        // whereas the update calls send it under "id".
                                        params.put("productIdStr", productInfo.getProductId());
                                        params.put("member.id", Loginid.getString("id", ""));
                                        client.post(url, params,
                                                new FlowersJsonHttpResponseHandler(context, url) {
                                                    @Override
                                                    public void onSuccess(String jsonData) {
                                                        try {
                                                            JSONObject object = new JSONObject(jsonData);
                                                            // The server message is toasted on both outcomes.
                                                            // Only on success is the product flagged deleted and
                                                            // doDelete reported for this position.
                                                            if (object.getString("status").equals("success")) {

                                                                MyApplication.getInstance().Toast(context, object.getString("message"));
                                                                productInfo.setDelete(true);
                                                                modifyCountInterface.doDelete(position, true);
                                                            } else {
                                                                MyApplication.getInstance().Toast(context, object.getString("message"));
                                                            }

                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }

                                                    }

                                                    @Override
                                                    public void onFailures() {
                                                        MyApplication.getInstance().Toast(context, "数据请求超时,请检查您的当前网络!");


                                                    }
                                                });
                                    } else {
                                        MyApplication.getInstance().Toast(context, "亲，您的网络状况不太好哦!");

                                    }
                                    dialog.dismiss();
                                }
                            });

                            builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            // The dialog is built fresh on every tap. The request is only sent
                            // from its positive button.
                            builder.create().show();

                        }
                    });

                    /*
                     * 商品详情*/

                    cholder.cholder_bg.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            // Opens the product detail screen with the goods id and shop id, an
                            // empty "sign" and an "act_source" of "1".
                            Intent intent = new Intent(context, Product_detailsActivity.class);
                            intent.putExtra("id", productInfo.getGoodsId());
                            intent.putExtra("busbaseId", productInfo.getBusbaseId());
                            intent.putExtra("sign", "");
                            intent.putExtra("act_source", "1");
                            context.startActivity(intent);


                        }
                    });

                    // 根据是否多选状态对复选框赋值
                    cholder.cb_check.setChecked(productInfo.isChoosed());

                    // 是否在编辑状态下，是：显示控制条／不是：显示商品介绍

                    if (productInfo.isEdit()) {

                        // Each branch sets all three views, because a recycled row may still carry
                        // the other state.
                        cholder.control_layout.setVisibility(View.VISIBLE);
                        cholder.delete.setVisibility(View.VISIBLE);
                        cholder.describe_layout.setVisibility(View.GONE);
                    } else {

                        cholder.control_layout.setVisibility(View.GONE);
                        cholder.delete.setVisibility(View.GONE);
                        cholder.describe_layout.setVisibility(View.VISIBLE);
                    }

                    // The off-shelf label is shown only when getIsMarketable() is false.
                    if (productInfo.getIsMarketable()) {
                        cholder.mTVOffShelf.setVisibility(View.GONE);
                    } else {
                        cholder.mTVOffShelf.setVisibility(View.VISIBLE);
                    }
                    // The clear button appears only on the last entry, e.g. position 4 of 5. Since
                    // this runs in the product branch, no button appears when the last entry is a
                    // shop row.
                    if (position == getCount() - 1) {//最后一个显示“清除失效商品”
                        cholder.mTVClearOffShelf.setVisibility(View.VISIBLE);
                    } else {
                        cholder.mTVClearOffShelf.setVisibility(View.GONE);
                    }
                }
                break;
        }

        return convertView;
    }

    // 先分组在组内显示商品

    @Override
    public int getItemViewType(int position) {
        // The flag is unboxed from Integer, so an entry with no SHOPCART_TYPE throws a
        // NullPointerException here.
        Map<String, Object> map = list.get(position);
        return (Integer) map.get(SHOPCART_TYPE);
    }

    @Override
    public int getViewTypeCount() {
        // Two types, matching SHOPCART_FLAG_GROUP and SHOPCART_FLAG_CHILDREN.
        return 2;
    }

    /**
     * 清除失效商品
     *
     * @param view
     */
    private void deleteOffTheShelf(final View view) {
        // The member id is posted under "member_id" here, whereas the update and delete calls use
        // "member.id". An empty reply body skips parsing. Either outcome re-enables the view that
        // onClick disabled, so the button works again after each attempt.
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(10000); // 设置链接超时
        RequestParams params = new RequestParams(); // 这里使用了 Loopj 异步加载库
        params.put("member_id", Loginid.getString("id", ""));
        client.post("https://m.shop.example/api/cart_item!clear.action",
                params, new FlowersJsonHttpResponseHandler(context, "https://m.shop.example/api/cart_item!clear.action") {

                    @Override
                    public void onSuccess(String jsonData) {
                        super.onSuccess(jsonData);
                        if (!TextUtils.isEmpty(jsonData)) {
                            try {
                                JSONObject object = new JSONObject(jsonData);
                                String status = object.getString("status");
                                // Both a "success" status and a listener are needed: without a
                                // listener, even a success shows no toast and does not reload.
                                if ("success".equals(status) && mRefreshListener != null) {//成功后刷新购物车
                                    MyApplication.getInstance().Toast(context, "清除失效商品成功");
                                    mRefreshListener.onRefresh();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // Re-enabled after every success callback, whatever the status or any
                        // parse error.
                        view.setClickable(true);
                    }

                    @Override
                    public void onFailures() {
                        super.onFailures();
                        // Re-enabled on failure as well, so a failed clear can be retried.
                        view.setClickable(true);
                    }
                });
    }


    /**
     * Caches the shop row's child views in the convertView tag, so lookups happen only when a view
     * is inflated.
     */
    private class GroupHolder {
        CheckBox cb_check;
        LinearLayout clearance;//结算栏
        TextView tv_group_name, edit_btn;
        ImageView shoplogo;//店铺头像
        LinearLayout getinto;//进入店铺
    }

    /**
     * Caches the product row's child views. mTVClearOffShelf carries the adapter itself as its
     * click listener.
     */
    private class ChildrenHolder {
        View gap;
        CheckBox cb_check;
        TextView delete;
        LinearLayout cholder_bg, control_layout, describe_layout;
        ImageView iv_pic;
        TextView tv_product_name, tv_product_desc,details,tv_price, tv_count, cart_commodity;

        TextView iv_increase, iv_decrease;

        private TextView mTVOffShelf;
        private TextView mTVClearOffShelf;

    }

    // 购物车刷新接口（用于清除失效商品后刷新购物车）
    public interface IRefreshCartListener {
        /**
         * Called after off-shelf items are cleared successfully, on the Context passed to the
         * constructor.
         */
        void onRefresh();
    }

    // 用于商品数量修改或删除后回调更新的接口
    public interface ModifyCountInterface {
        /**
         * Called only after the server accepts the new quantity. It receives the row's count view
         * and checkbox state, because the adapter does not change productInfo's count itself.
         */
        void doIncrease(int position, View showCountView, boolean isChecked);

        void doDecrease(int position, View showCountView, boolean isChecked);

        /**
         * Called after a successful delete, once productInfo.setDelete(true) has run.
         */
        void doDelete(int position, boolean isDelete);
    }

    // 复选框接口
    public interface CheckInterface {
        /**
         * 组选框状态改变触发的事件
         *
         * @param groupPosition  组元素位置
         * @param isChecked 组元素选中与否
         */
        void checkGroup(int groupPosition, boolean isChecked);

        /**
         * 子选框状态改变触发的事件
         *
         * @param groupPosition    元素位置
         * @param isChecked 子元素选中与否
         */
        void checkChild(int groupPosition, boolean isChecked);

        //控制条显示与隐藏
        void ChildEdit(int groupPosition, boolean isChecked);
    }

    @Override
    public void onClick(View v) {
        // The view is disabled before the request, so repeated taps cannot start another clear
        // until a response re-enables it.
        switch (v.getId()) {
            case R.id.item_shopcart_tv_clear_off_shelf:// 清除失效
                v.setClickable(false);
                deleteOffTheShelf(v);
                break;
            default:
                break;
        }
    }

}
