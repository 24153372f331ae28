/*
 * Collects the request addresses and a few setting keys as interface constants, which are
 * implicitly public, static and final. Most addresses are built by appending an action path to
 * URL, while others spell out the full address, so changing the host in URL moves only the ones
 * built from it. Each value is a compile-time constant, so classes that use one keep a copy and
 * must be recompiled after an edit here. A few addresses end in a query key such as "?type=", and
 * callers append the value.
 */
package com.bellalia.http;

public interface FlowersUrl {

    /**
     * Compile-time boolean flags: code that tests one has its branch fixed at compile time, so
     * flipping a flag means rebuilding.
     */
    boolean IS_lOCATION = false;

    boolean isDebug = false;





    /**
     * Host only, without the gqfshop path that Icon below adds.
     */
    String product_icon = "https://m.shop.example";//接口图片地址



    /**
     * A key string, not an address.
     */
    String CONFIG_NAME = "id";

    String Icon = "https://m.shop.example/gqfshop";  //接口图片地址
    /**
     * CodeUrl and URL share the host and gqfshop/api prefix with many literal addresses below,
     * which repeat that prefix instead of building on these constants.
     */
    String CodeUrl = "https://m.shop.example/gqfshop/api/";
    /**
     * Ends with a slash, so the constants built from it append a path with no leading slash; for
     * example, Login becomes URL followed by member!login.action, which sits under api/gqf/.
     */
    String URL = "https://m.shop.example/gqfshop/api/gqf/"; //一级地址
    String CAPTCHA = "https://m.shop.example/gqfshop/captcha.jpeg"; //验证码图片
    String Login = URL + "member!login.action"; //登陆
    String Search = URL + "busbase!search.action";  //首页-搜索
    /**
     * Sits under api/shopper rather than api/gqf, so it is written out in full instead of built
     * from URL.
     */
    String TYPE_GOODS = "https://m.shop.example/gqfshop/api/shopper/shopper!searchByAtrr.action";  //首页-一件下单
    String Recommend = URL + "goods!getHostList.action";  // 首页-热销商品
    /**
     * Deprecated, so any remaining use draws a compiler warning; GOODS_DETAIL below carries the
     * same page label under api/shopper.
     */
    @Deprecated
    String Product_details = URL + "goods!getDetail.action"; //商品详情-接口不再需要(商品详情)
    String GOODS_DETAIL = "https://m.shop.example/gqfshop/api/shopper/shopper!goodsDetail.action"; //商品详情
    String CartList = URL + "cart_item!list.action"; //购物车列表(商品详情)
    String Address = URL + "receiver!list.action"; //地址
    /**
     * Despite its name, it points to the update action, which matches its label about changing
     * item quantity; the delete action is the separate delete constant further down.
     */
    String Cart_delete = URL + "cart_item!update.action"; //修改购物车中商品数量(商品详情)
    String DefaultReceiver = URL + "receiver!getDefaultReceiver.action"; //默认地址(商品详情)
    String Order = URL + "order!save.action"; //订单保存(商品详情)
    String CLOSE_ORDER = URL + "order!invalid.action"; //关闭订单
    String Delete = URL + "receiver!delete.action"; //地址删除(地址管理)
    String ReceiverDetail = URL + "receiver!getReceiverDetail.action"; //获取地址详情(地址管理/修改地址)
    String updateDF = URL + "receiver!setDefault.action"; //修改默认地址(地址管理)
    String OrderDetail = URL + "order!getOrderDetail.action"; //订单详情
    String addCart = URL + "cart_item!addCart.action"; //加入购物车
    String getcommodity = URL + "goods!list.action";  //根据分类列表查询商家
    String goodssearch = URL + "goods!search.action";  //商品搜索
    String busGoodslist = URL + "goods!busGoodslist.action";//根据商品ID获取商品详情
    /**
     * Lives under api/ without the gqf segment, so it cannot be built from URL.
     */
    String getHomeArea = "https://m.shop.example/gqfshop/api/area!getHomeArea.action";
    String getTopMoneyShop = URL + "busbase!getTopMoneyShop.action";  //子条目里的水果蔬菜
    String goods_category = URL + "goods_category!list.action";  //导航栏
    /**
     * Ends in "?type=", so the caller must append the type value; any further query key must be
     * added with "&", not "?".
     */
    String getTopShop = URL + "busbase!getTopShop.action?type=";  //分类子条目
    String getProductlist = URL + "goods!getProductlist.action";  //分类子条目
    String getAkeyDetail = URL + "goods!getAkeyDetail.action";  //一件下单详情
    String Immediately = URL + "order!orderImmediately.action";  //一件下单确定的时候把购物车和订单入库
    String nearbyBusbase = URL + "busbase!nearbyBusbase.action";  //根据坐标获取附近商家
    String feedback = URL + "option!save.action";  //反馈
    String getIntegral = URL + "member!getmemIntegralRcd.action";  //积分兑换记录
    String getWeiXinRed = URL + "red_envelope!getWeiXinRed.action";  //获取微信红包地址
    String getIntegralMall = URL + "member!getIntegralMall.action";  //积分商城
    String getMallById = URL + "member!getMallById.action";  //兑换成功进入详情
    String getIntegralmallAd = "https://m.shop.example/gqfshop/api/system!getIntegralmallAd.action";  //积分商城广告
    String integralSign = URL + "member!memIntegralRcdSign.action";  //去签到
    /**
     * integralSign and isIntegralSign differ by one action name: per their labels, one does the
     * sign-in and the other only asks whether it was done.
     */
    String isIntegralSign = URL + "member!ismemIntegralRcdSign.action";  //是否去签到
    String evaluate = URL + "evaluation!evaluate.action";  //提交评价
    String Obtainevaluate = URL + "evaluation!getevaluate.action";  //获取评价
    String Integralintegral = URL + "member!getTotleIntegral.action";  //获取标题积分
    String exchange = URL + "member!exchange.action"; //商品兑换提交保存
    String getExchange = URL + "member!getExchange.action"; //获取兑换记录

    String CLEAR_OFF_THE_SHELF = URL + "cart_item!clear.action";  //清空失效商品


    String red_envelope = URL + "red_envelope!getRedByMemId.action";


    /**个人页面**/
    String getMemberDetail = URL + "member!getMemberDetail.action";  //根据Id获取用户信息
    /**
     * Built from URL on the member action, even though its label speaks of deleting goods.
     */
    String deleteExchangeById = URL + "member!deleteExchangeById.action";  //删除商品
    String getVoucherByState = URL + "voucher!getVoucherByState.action";  //获取代金券券
    /**
     * Per its label, one address covers both collecting and uncollecting, so the choice has to
     * travel in the request rather than in the path.
     */
    String COLLECTION_GOODS = URL + "member!collectionGoods.action";  //收藏,不收藏
    String affirmExchange = URL + "member!affirmExchange.action";  //确认收货
    String getAllCollectionGoods = URL + "member!getAllCollectionGoods.action";  //获取商品收藏列表
    String isCollectGoods = URL + "member!isCollectGoods.action";  //判断商品是否收藏
    String getAllCollectionBus = URL + "member!getAllCollectionBus.action";  //获取商家收藏列表
    /**
     * getVideo and videolist below share the video action but use different method names.
     */
    String getVideo = URL + "video!getVideo.action";  //阅读影片

    //消费视频
    String videolist = URL + "video!list.action";  //消费视频列表


    //代决定商家-综合
    @Deprecated
    String MAIN_ONEKEY = "https://m.shop.example/gqfshop/api/shopper/shopper!listByType.action";
    //代决定商家-获取商品属性(规格)信息
    String GET_GOODS_SPECIFICATIONS = "https://m.shop.example/gqfshop/api/gqf/goods!getGoodsSpecifications.action";
    //代决定商家-获取商品属性(规格)信息
    String GET_PRODUCT_BYSPEC = "https://m.shop.example/gqfshop/api/shopper/shopper!productBySpec.action";
    //获取商家基本信息
    String GETBUSINFO = "https://m.shop.example/gqfshop/api/gqf/busbase!getBusInfo.action";
    //一小时达列表
    String SHOP_HOUR_GOODS = "https://m.shop.example/gqfshop/api/gqf/goods!oneHourGoodsList.action";
    //删除购物车商品
    String delete = "https://m.shop.example/gqfshop/api/gqf/cart_item!delete.action";
    //查询订单
    String order_list_all = "https://m.shop.example/gqfshop/api/gqf/order!list.action";
    //获取首页商品
    String GET_HOME_GOODS = "https://m.shop.example/gqfshop/api/gqf/goods!getHomeGoods.action";

    //根据商品id获取可以使用的优惠券
    String GET_DISCOUNT = URL + "order!matchingCoupons.action";
    /**
     * Unlabelled; it pairs with getExchange above, which lists exchange records, while this action
     * name takes an id.
     */
    String getExchangeById = URL + "member!getExchangeById.action";
    //编辑个人信息
    String update = URL + "member!update.action";
    //获取运费
    String GET_POSTAGE = URL + "busbase!getDeliveryFee.action";
    //积分兑换时获取所有的省份地区
    String area = "https://m.shop.example/gqfshop/api/area!getAllArea.action";
    /**
     * Unlabelled, and built from URL under the order action.
     */
    String MAXDISCOUNTBYMENID = URL + "order!getMaxDiscountByMemId.action";
    //关键字查询
    String KEYWORD_QUERY="https://m.shop.example/gqfshop/api/shopper/shopper!searchGoods.action";
    //版本检查
    String androidVersionCheck="https://m.shop.example/gqfshop/api/system!androidVersionCheckBuyers.action";

    //配送时间
    String deliveryTime="https://m.shop.example/gqfshop/api/gqf/order!deliveryTime.action";
    //注册
    String busEnter="https://m.shop.example/gqfshop/api/gqf/member!register.action";
    //获取验证码
    String getVerificationCode="https://m.shop.example/gqfshop/api/send_sms!getVerificationCode.action";
    //找回密码
    String findPassword="https://m.shop.example/gqfshop/api/gqf/member!updatePwd.action";
    //根据登录状态查询订单
    String getCountByState="https://m.shop.example/gqfshop/api/gqf/order!getCountByState.action";
    //删除订单
    String order_delete="https://m.shop.example/gqfshop/api/gqf/order!delete.action";
    //获取购物车商品数
    String getCartCount=URL + "cart_item!getCartCount.action";
    /**
     * A key name rather than an address, kept here beside the URLs; it is not prefixed with any
     * host.
     */
    String LOCATION_HINT="showLocationHit";
    //广告栏
    String advertView="https://m.shop.example/gqfshop/api/shopper/shopper!advertView.action";
    //推送
    String getgettui=URL + "getui!getgettui.action";
    //微信分享专属商品
    String Product_Share="https://m.shop.example/gqfshop/mobileWeb/product.html?shop_id=";
    //超级会员规则
    String mobileWeb="https://m.shop.example/gqfshop/mobileWeb/index.html?shop_id=";
    //单店排行
    String SINGLELIST="https://m.shop.example/gqfshop/api/shopper/shopper!singleList.action";
    //一键排行
    String SINGLEDETAIL="https://m.shop.example/gqfshop/api/shopper/shopper!singleDetail.action";
    //获取热门商家
    String HOT_PRODUCT="https://m.shop.example/gqfshop/api/shopper/shopper!busbaseHostList.action";
    //热门搜索
    String HOT_SEARCH="https://m.shop.example/gqfshop/api/shopper/shopper!searchKeys.action";
    //获取超级会员商品属性列表信息
    String ShopAtrrList="https://m.shop.example/gqfshop/api/shopper/shopper!shopAtrrList.action";
    //保存收货人信息
    String SAVERECEIVER="https://m.shop.example/gqfshop/api/shopper/consumer!saveReceiver.action";
    //修改收货人信息
    String UPDATERECEIVER="https://m.shop.example/gqfshop/api/shopper/consumer!updateReceiver.action";
    //获得支付方式列表集合
    String getAllPaymentConfigList=URL + "order!getAllPaymentConfigList.action";
    //退货
    String SAVEREFUND="https://m.shop.example/gqfshop/api/shopper/consumer!saveRefund.action";
    //退货原因列表
    String refundReasonList="https://m.shop.example/gqfshop/api/shopper/consumer!refundReasonList.action";
    //配送地址对应的商家id
    String getBus="https://m.shop.example/gqfshop/api/gqf/busbase!getBus.action?id=";
    //获取签收单
    String GoodsReceipt=URL+"order!getGoodsReceipt.action";
    //关注商家-通过id获取商家
    String SAVECOLLECTIONBUS="https://m.shop.example/gqfshop/api/gqf/member!saveCollectionBus.action";
    //获取订单日志
    String getOrderLog="https://m.shop.example/gqfshop/api/businessman/order!getOrderLog.action";
    /**
     * Spelled out in full even though it matches the URL prefix, so it would not follow a change
     * to URL.
     */
    String GET_BEST_LIST="https://m.shop.example/gqfshop/api/gqf/goods!getBestList.action";
}
