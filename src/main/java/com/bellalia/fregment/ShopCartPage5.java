/*
 * Shows the signed-in member's shopping cart grouped by shop, and lets the user select items,
 * change quantities and go to checkout. On every resume, loadCart posts the stored member id to
 * the cart endpoint. A non-empty reply is parsed into a CartListBean, stored in
 * FlowersDataPersistence, and flattened by getListItems into one list of group rows (type 0)
 * followed by their product rows (type 1); groups and children hold the same GroupInfo and
 * ProductInfo objects, keyed by group index. The adapter calls back into checkGroup, checkChild,
 * doIncrease, doDecrease, doDelete and ChildEdit, which change those shared objects, refresh the
 * adapter and recompute totalCount and totalPrice through calculateAll. The pay button reads those
 * totals to build the checkout intent.
 */
package com.bellalia.fregment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.bellalia.R;
import com.bellalia.activity.LoginActivity;
import com.bellalia.activity.PurchaseimmediatelyActivity;
import com.bellalia.adapter.ShopCartListViewAdapter;
import com.bellalia.bean.BuyListBean;
import com.bellalia.bean.CartListBean;
import com.bellalia.bean.ShoppingCanst;
import com.bellalia.entity.GroupInfo;
import com.bellalia.entity.ProductInfo;
import com.bellalia.http.FlowersDataPersistence;
import com.bellalia.http.FlowersJsonHttpResponseHandler;
import com.bellalia.pattern.MyApplication;
import com.bellalia.prompt.Prompt;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShopCartPage5 extends Fragment implements
		ShopCartListViewAdapter.ModifyCountInterface,
		ShopCartListViewAdapter.CheckInterface, View.OnClickListener {
	private ListView listView;
	private CheckBox cb_check_all;
	private TextView tv_total_price;
	private TextView tv_go_to_pay;
	private ShopCartListViewAdapter sclva;
	private LinearLayout cart_prompt;
	/**
	 * Preferences file "id" whose "id" key holds the member id; an empty or absent value is
	 * treated as not logged in, both for the loading prompt and in loadCart.
	 */
	private SharedPreferences Loginid;
	private LinearLayout notloggedin;
	private TextView empty_tv;
	/**
	 * Cached root view, kept across onCreateView calls so that inflation and initView run only
	 * once per fragment instance.
	 */
	View view;
	private LinearLayout cartpage;
	/**
	 * After a load this is the same list object as ShoppingCanst.ShopCartlist and is handed to the
	 * adapter; every position passed to the callbacks indexes into it.
	 */
	private List<Map<String, Object>> list = null;
	/**
	 * Index i in groups holds the GroupInfo whose id is String.valueOf(i), so checkChild can look
	 * a group up by its parent_position.
	 */
	private List<GroupInfo> groups = null;// 组元素数据列表
	/**
	 * Keyed by the group id string ("0", "1", ...), each value holding the same ProductInfo
	 * objects that sit in list.
	 */
	private Map<String, List<ProductInfo>> children = null;// 子元素数据列表
	private double totalPrice = 0.00;// 购买的商品总价
	/**
	 * Counts selected product lines, not units: two chosen products with quantities 3 and 1 give
	 * 2.
	 */
	private int totalCount = 0;// 购买的商品总数量
	/**
	 * Always prints two decimals and at least one integer digit, e.g. 0 becomes "0.00" and 12.5
	 * becomes "12.50".
	 */
	DecimalFormat df = new DecimalFormat("######0.00");

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (view == null) {
			view = inflater.inflate(R.layout.activity_shop_cart, container,
					false);
			// Loginid must be set here before onResume calls loadCart, which reads it on the first
			// line.
			Loginid = getActivity().getSharedPreferences("id", Context.MODE_PRIVATE);
			// 已登录时显示加载提示
			if (!Loginid.getString("id", "").equals("")) {
				// 第一次加载数据，显示加载对话框
       		Prompt.Loading(getActivity(), "数据加载中...");
       	}
		// initView looks up every widget through view, so it must run after the inflate above.
		initView();
		}
		// 缓存的rootView需要判断是否已经被加过parent，
		// 如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		return view;
	}

	/**
	 * 
	 * 功能: 初始化控件
	 * 
	 */
	private void initView() {
		// 自适应宽度
		int width = MyApplication.getInstance().getDisplayHightAndWightPx()[1];
		// 设置导航栏宽度
		RelativeLayout title = (RelativeLayout) view.findViewById(R.id.title);
		// The navigation bar is as tall as one eighth of the screen width, e.g. width 1080 gives a
		// height of 135.
		LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(width, width / 8);
		title.setLayoutParams(params1);
		cartpage = (LinearLayout) view.findViewById(R.id.cartpage);
		cart_prompt = (LinearLayout) view.findViewById(R.id.cart_prompt);
		listView = (ListView) view.findViewById(R.id.listView);
		cb_check_all = (CheckBox) view.findViewById(R.id.cb_check_all);
		tv_total_price = (TextView) view.findViewById(R.id.tv_total_price);
		tv_go_to_pay = (TextView) view.findViewById(R.id.tv_go_to_pay);
		cb_check_all.setOnClickListener(this);
		tv_go_to_pay.setOnClickListener(this);
		TextView signin = (TextView) view.findViewById(R.id.signin);
		signin.setOnClickListener(this);
		notloggedin = (LinearLayout) view.findViewById(R.id.notloggedin);
		empty_tv = (TextView) view.findViewById(R.id.empty_tv);
	}

	// 每次显示时刷新购物车数据
	@Override
	public void onResume() {
		// Reloading on every resume makes the cart reflect a login or a checkout done in another
		// activity.
		loadCart();
		super.onResume();
	}

	/**
	 * 
	 * 功能: 初始化购物车数据
	 * 
	 */

	private void loadCart() {
		if (!Loginid.getString("id", "").equals("")) {
			AsyncHttpClient client = new AsyncHttpClient();
			// Requests that take longer than 10000 ms end in onFailures instead of onSuccess.
			client.setTimeout(10000);
			final RequestParams params = new RequestParams();
			String url = "https://m.flowershop.example/gqfshop/api/gqf/cart_item!list.action";
			params.put("member.id", Loginid.getString("id", ""));
			params.put("v", "1.0.1");
			client.post(url, params, new FlowersJsonHttpResponseHandler(
					getActivity(), url) {
				@Override
				public void onSuccess(String str) {

					ObjectMapper objectMapper = new ObjectMapper();
					try {
						JSONObject Httpjson = new JSONObject(str);
						// The data member is read as text and parsed again into its own JSONObject
						// before cartItemList is taken from it.
						JSONObject json = new JSONObject(Httpjson.getString("data"));
						JSONArray data_array = json.getJSONArray("cartItemList");
						// Only the length of cartItemList decides which view is shown; the full
						// reply string is then mapped by Jackson into CartListBean.
						if (data_array.length() > 0) {
							listView.setVisibility(View.VISIBLE);
							cart_prompt.setVisibility(View.GONE);
							cartpage.setVisibility(View.VISIBLE);
							// 将JSON字符串转为对象
							CartListBean cartListbean = objectMapper
									.readValue(
											str,
											new TypeReference<CartListBean>() {
											});
							// The bean must be stored before getListItems, because that method
							// reads it back from FlowersDataPersistence rather than taking it as a
							// parameter.
							FlowersDataPersistence
									.setMcartListbean(cartListbean);
							getListItems();
						} else {
							listView.setVisibility(View.GONE);
							cartpage.setVisibility(View.GONE);
							cart_prompt.setVisibility(View.VISIBLE);
							notloggedin.setVisibility(View.GONE);
							empty_tv.setVisibility(View.VISIBLE);
							MyApplication.getInstance()
									.Toast(getActivity(), "您的花篮空空的，先去采几束吧!");
						}

					} catch (Exception e) {
						// Any JSON, Jackson or number-parsing failure, including ones thrown from
						// getListItems, ends here and is only printed, so the views keep their
						// previous state.
						e.printStackTrace();
					}

				}

				@Override
				public void onFailures() {
					// Called when the request fails; the list and prompts are left as they were.
					MyApplication.getInstance().Toast(getActivity(),
							"数据请求超时,请检查您的当前网络!");
				};
			});

		} else {
			// Not logged in: the cart is hidden and the sign-in prompt is shown in place of the
			// empty-cart text.
			listView.setVisibility(View.GONE);
			cartpage.setVisibility(View.GONE);
			cart_prompt.setVisibility(View.VISIBLE);
			empty_tv.setVisibility(View.GONE);
			notloggedin.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 
	 * 功能: 获取Listview的数据
	 * 
	 */

	private void getListItems() {

		// Everything is rebuilt from scratch on each load, so earlier selections and edited
		// quantities are dropped.
		ShoppingCanst.ShopCartlist = new ArrayList<Map<String, Object>>();
		groups = new ArrayList<GroupInfo>();
		children = new HashMap<String, List<ProductInfo>>();
		// 添加分组数据
		for (int i = 0; i < FlowersDataPersistence.getMcartListbean().getData()
				.getCartItemList().size(); i++) {
			Map<String, Object> group = new HashMap<String, Object>();
			GroupInfo ginfo = new GroupInfo();
			ginfo.setName(FlowersDataPersistence.getMcartListbean().getData()
					.getCartItemList().get(i).getBusbaseName()); // 商家名字
			// The group id is just the loop index; checkGroup and ChildEdit match it against each
			// product row's parent_id, and children uses it as the key.
			ginfo.setId(i + ""); // 组序号
			ginfo.setShoplogo(FlowersDataPersistence.getMcartListbean()
					.getData().getCartItemList().get(i).getShopLogo()); // 商家logo
			ginfo.setBusbaseId(FlowersDataPersistence.getMcartListbean()
					.getData().getCartItemList().get(i).getBusbaseId()); // 商家busbase_Id
			group.put("type", 0);// 0表示组元素
			group.put("data", ginfo);
			ShoppingCanst.ShopCartlist.add(group);
			groups.add(ginfo);
			List<ProductInfo> childs = new ArrayList<ProductInfo>();
			// 添加组内元素数据
			for (int j = 0; j < FlowersDataPersistence.getMcartListbean()
					.getData().getCartItemList().get(i).getCartItem().size(); j++) {
				Map<String, Object> product = new HashMap<String, Object>();
				ProductInfo pinfo = new ProductInfo();
				pinfo.setBusbaseId(FlowersDataPersistence.getMcartListbean()
						.getData().getCartItemList().get(i).getBusbaseId()); // 商店ID
				pinfo.setCart_id(FlowersDataPersistence.getMcartListbean()
						.getData().getCartItemList().get(i).getCartItem()
						.get(j).getCartItemId()); // 商品购物车ID
				pinfo.setName(FlowersDataPersistence.getMcartListbean()
						.getData().getCartItemList().get(i).getCartItem()
						.get(j).getProductName()); // 商品名字
				String Introduction = FlowersDataPersistence
						.getMcartListbean().getData().getCartItemList().get(i)
						.getCartItem().get(j).getIntroduction(); // 商品描述
				// A null or empty introduction is replaced with fixed placeholder text.
				if (Introduction == null || Introduction.equals("")) {
					pinfo.setDesc("该商品暂无详细描述！");
				} else {
					pinfo.setDesc(Introduction);
				}
				pinfo.setImageUrl(FlowersDataPersistence.getMcartListbean()
						.getData().getCartItemList().get(i).getCartItem()
						.get(j).getGoodsImage()); // 商品图片地址
				pinfo.setProductId(FlowersDataPersistence.getMcartListbean()
						.getData().getCartItemList().get(i).getCartItem()
						.get(j).getProductId()); // 商品ID
				pinfo.setGoodsId(FlowersDataPersistence.getMcartListbean()
						.getData().getCartItemList().get(i).getCartItem()
						.get(j).getGoodsId()); // 货品ID
				pinfo.setCartItemId(FlowersDataPersistence.getMcartListbean()
						.getData().getCartItemList().get(i).getCartItem()
						.get(j).getCartItemId()); // 购物车ID
				// parseDouble and parseInt throw on a null or non-numeric value; the exception
				// reaches the catch in onSuccess, and the adapter is then never set.
				pinfo.setPrice(Double.parseDouble(FlowersDataPersistence
						.getMcartListbean().getData().getCartItemList().get(i)
						.getCartItem().get(j).getProductPrice())); // 商品价格
				pinfo.setCount(Integer.parseInt(FlowersDataPersistence
						.getMcartListbean().getData().getCartItemList().get(i)
						.getCartItem().get(j).getQuantity())); // 商品数量
				// Example: shop A with two products and shop B with one give the rows group "0",
				// product, product, group "1", product, and B's product carries parent_id "1" and
				// parent_position 1.
				product.put("parent_id", i + "");
				product.put("parent_position", i);
				product.put("type", 1);// 1表示子元素
				product.put("data", pinfo);
				ShoppingCanst.ShopCartlist.add(product);
				childs.add(pinfo);
			}
			children.put(i + "", childs);// 将组元素的一个唯一值，这里取Id，作为子元素的标签
		}
		list = ShoppingCanst.ShopCartlist;
		sclva = new ShopCartListViewAdapter(list, getActivity());

		listView.setVisibility(View.VISIBLE);
		listView.setAdapter(sclva);
		// Both callbacks go to this fragment, so row clicks in the adapter drive the selection,
		// quantity and total logic below.
		sclva.setCheckInterface(this);// 关键步骤1
		sclva.setModifyCountInterface(this);// 关键步骤2
		// 初始化一些数据
		totalCount = 0;
		// The footer is reset to a zero total; it changes only when a selection callback or
		// check-all runs calculateAll.
		cb_check_all.setChecked(false);
		tv_total_price.setText("￥0.00");
		tv_go_to_pay.setText("结算(0)");
	}

	/**
	 * 
	 * 功能: 组选按钮是否选中
	 * 
	 */
	@Override
	public void checkGroup(int position, boolean isChecked) {
		// 获取当前选中组的Id
		String parentId = ((GroupInfo) (list.get(position).get("data")))
				.getId();
		// 遍历所有条目
		for (int i = 0; i < list.size(); i++) {
			// Group rows have no parent_id, so the lookup gives null and never matches; only the
			// product rows of the clicked group are changed.
			Map<String, Object> map = list.get(i);
			// 判断子类的父Id是否与组的ID相等
			String child_parentId = (String) map.get("parent_id");
			if (parentId.equals(child_parentId)) {
				// 把子类对象里面的选中状态，设置为一样的
				ProductInfo pinfo = (ProductInfo) map.get("data");
				pinfo.setChoosed(isChecked);
			}
		}
		// 判断是不是要勾选上全选键
		boolean allGroupSameState = true;
		// Reads each group's stored flag; this method itself changes only the products' flags.
		for (int i = 0; i < groups.size(); i++) {
			// 判断选中状态都相等
			if (isChecked != groups.get(i).isChoosed()) {
				allGroupSameState = false;
				break;
			}
		}
		// The check-all box follows the new state only when every group already agrees with it,
		// e.g. all three groups checked turns it on.
		if (allGroupSameState) {
			// 全部都选中
			cb_check_all.setChecked(isChecked);
		} else {
			// 不全选中
			cb_check_all.setChecked(false);// 当时子类无选中时，全选按钮始终为不选中
		}
		// 刷新配置器
		sclva.notifyDataSetChanged();
		// 计算总价
		calculateAll();
	}

	/**
	 * 
	 * 功能: 组内条目选中CheckBox
	 * 
	 */
	@Override
	public void checkChild(int position, boolean isChecked) {
		// 获取所属组的位置
		int parentPosition = (Integer) list.get(position).get(
				"parent_position");
		// 根据组位置获取当前组的数据
		GroupInfo parent = groups.get(parentPosition);
		// 根据组ID获取子条目数据
		List<ProductInfo> childs = children.get(parent.getId());
		// If every product in the group now has the clicked state, the group takes that state too.
		// Example: checked, checked and unchecked, with the third one just checked, become all
		// true, so the group is checked.
		boolean allChildSameState = true;
		for (int i = 0; i < childs.size(); i++) {
			// 子条目点的状态不相等选中的状态
			if (childs.get(i).isChoosed() != isChecked) {
				allChildSameState = false;
				break;
			}
		}
		if (allChildSameState) {
			// 判断有全选对象
			parent.setChoosed(isChecked);
		} else {
			// 父条目不选中
			parent.setChoosed(false);
		}
		// 判断组是否要全全选
		boolean allGroupSameState = true;
		// 获取，第一个的对象状态
		boolean firstState = groups.get(0).isChoosed();
		// groups.get(0) above needs at least one group; check-all is set only when every group
		// matches the first one.
		for (int i = 0; i < groups.size(); i++) {
			// 判断组，与全部的组状态是否一样
			if (firstState != groups.get(i).isChoosed()) {
				allGroupSameState = false;
				break;
			}
		}
		if (allGroupSameState) {
			cb_check_all.setChecked(firstState);
		} else {
			cb_check_all.setChecked(false);
		}
		// 刷新配置器
		sclva.notifyDataSetChanged();
		// 计算总价
		calculateAll();

	}

	/**
	 * 
	 * 功能: 商品数量加减
	 * 
	 */
	@Override
	public void doIncrease(int position, View showCountView, boolean isChecked) {
		// The position must point at a product row, since the data is cast to ProductInfo.
		ProductInfo product = (ProductInfo) (list.get(position).get("data"));
		int currentCount = product.getCount();
		currentCount++;
		product.setCount(currentCount);
		((TextView) showCountView).setText(currentCount + "");
		// The count text is set directly and the adapter refreshed; totals are recomputed only for
		// a checked row, because unchecked rows don't count toward them.
		sclva.notifyDataSetChanged();
		if (isChecked) {
			calculateAll();
		}
	}

	@Override
	public void doDecrease(int position, View showCountView, boolean isChecked) {
		ProductInfo product = (ProductInfo) (list.get(position).get("data"));
		int currentCount = product.getCount();
		// 数量最少为1
		if (--currentCount < 1) {
			currentCount = 1;
		}
		product.setCount(currentCount);
		((TextView) showCountView).setText(currentCount + "");
		sclva.notifyDataSetChanged();
		if (isChecked) {
			calculateAll();
		}
	}

	/**
	 * 
	 * 功能: 商品删除
	 * 
	 */

	@Override
	public void doDelete(int position, boolean isChecked) {

		// Deletion is reflected by reloading the whole cart from the server, which rebuilds the
		// list and clears all selections.
		loadCart();

	}

	/**
	 * 
	 * 功能: 计算购物车所有金额
	 * 
	 */
	private void calculateAll() {
		// 初始化总金额为0
		totalCount = 0;
		// Totals come from groups and children rather than list. Example: chosen products at 12.5
		// × 2 and 30 × 1 give totalCount 2 and totalPrice 55.0, shown as "￥55.00" and "结算(2)".
		totalPrice = 0.00;
		for (int i = 0; i < groups.size(); i++) {
			GroupInfo group = groups.get(i);
			List<ProductInfo> childs = children.get(group.getId());
			for (int j = 0; j < childs.size(); j++) {
				ProductInfo product = childs.get(j);
				if (product.isChoosed()) {
					totalCount++;
					totalPrice += (product.getCount() * product.getPrice());
				}
			}
		}
		tv_total_price.setText("￥" + df.format(totalPrice));
		tv_go_to_pay.setText("结算(" + totalCount + ")");
	}

	// 购物车全选方法
	private void doCheckAll() {
		// Reads the checkbox after the click has already toggled it, then pushes that state to
		// every group and product.
		for (int i = 0; i < groups.size(); i++) {
			groups.get(i).setChoosed(cb_check_all.isChecked());
			List<ProductInfo> childs = children.get(groups.get(i).getId());
			for (int j = 0; j < childs.size(); j++) {
				childs.get(j).setChoosed(cb_check_all.isChecked());
			}
		}
		sclva.notifyDataSetChanged();
		calculateAll();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cb_check_all:
			doCheckAll();

			break;
		case R.id.tv_go_to_pay:

			// totalCount is only as current as the last calculateAll call.
			if (totalCount == 0) {
				MyApplication.getInstance().Toast(getActivity(), "你还没有选择宝贝哦！");
			} else {
				// 将我选择的需要购买的商品存入bean类中
				List<BuyListBean> buylistbean = new ArrayList<BuyListBean>();
				// Selected cartItemIds are joined with a comma after each one, e.g. 11 and 12 give
				// "11,12,"; the same string is sent as both cart_id and orde_id.
				StringBuffer sb = new StringBuffer();
				for (int i = 0; i < groups.size(); i++) {
					GroupInfo group = groups.get(i);
					List<ProductInfo> childs = children.get(group.getId());
					for (int j = 0; j < childs.size(); j++) {
						ProductInfo product = childs.get(j);

						if (product.isChoosed()) {
							// 追加结算商品
							BuyListBean buylist = new BuyListBean();
							buylist.setGoodsImage(product.getImageUrl());
							buylist.setMoney(product.getPrice() + "");
							buylist.setProductName(product.getName());
							buylist.setQuantity(product.getCount() + "");
							buylistbean.add(buylist);
							sb.append(product.getCartItemId());
							sb.append(",");
						}
					}
				}
				/*
				 * 结算功能 cart_id、orde_id 为选中商品的cartItemId，多个使用逗号隔开
				 * source 订单类型，花篮下单为2
				 * 
				 * buylistbean(商品图片，商品名字，商品数量，商品价格)传入结算界面
				 */
				Intent intent = new Intent(getActivity(),
						PurchaseimmediatelyActivity.class);
				intent.putExtra("cart_id", sb.toString());
				intent.putExtra("sum", buylistbean.size() + "");
				// The total is sent as a float, narrowed from the double sum.
				intent.putExtra("money", (float) totalPrice);
				intent.putExtra("orde_id", sb.toString());
				intent.putExtra("source", "2");
				// The list travels as a Serializable extra, so its BuyListBean elements must be
				// serializable as well.
				intent.putExtra("buylistbean", (Serializable) buylistbean);
				startActivity(intent);
			}
			break;
		// The sign-in link opens the login screen; onResume then reloads the cart when the user
		// returns.
		case R.id.signin:
			startActivity(new Intent(getActivity(), LoginActivity.class));
			break;
		default:
			break;
		}

	}

	/**
	 * 
	 * 功能: 切换组内商品的编辑状态
	 * 
	 */
	@Override
	public void ChildEdit(int position, boolean isedit) {
		// 获取当前选中组的Id
		String parentId = ((GroupInfo) (list.get(position).get("data")))
				.getId();
		// 遍历所有条目
		for (int i = 0; i < list.size(); i++) {
			Map<String, Object> map = list.get(i);
			// 判断子类的父Id是否与组的ID相等
			String child_parentId = (String) map.get("parent_id");
			// Same parent_id matching as checkGroup, but it sets the edit flag; totals don't
			// change, so calculateAll is not called.
			if (parentId.equals(child_parentId)) {
				// 把子类对象里面的编辑状态，设置为一样的
				ProductInfo pinfo = (ProductInfo) map.get("data");
				pinfo.setEdit(isedit);
			}
		}
		sclva.notifyDataSetChanged();
	}

}
