/*
 * Holds one product's detail record: its ids, price, stock, sales, image list, shop data, review
 * scores and a list of related goods of another bean type. It is only plain fields with getter and
 * setter pairs, with no checks or derived values, so callers read back exactly what was stored.
 * Price, store and salesVolume are primitives and read 0 when never set. The other counts and
 * scores are Strings that stay null until set.
 */
package com.bellalia.bean.home.product;

import com.bellalia.bean.RecommendDatagoodsBean;

import java.io.Serializable;
import java.util.List;

/**
 * @filename ProductDetailBean
 * @description 商品信息
 */
public class ProductDetailBean implements Serializable {
    /**
     * Fixed at 1L; changing it makes instances serialized under the old value fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    /**
     * goodsId : 34211010966 price : 10G store : 200 name : 57ML(DHL包邮) metaDescription : 2 goodsImageList:[] salesVolume :
     * 10317 introduction pefaultProductId: busbaseId: goodsList:[] busbase_name: favorite_count
     * is_payinvoice:true 是否开发票(判断是否开发票，如果为true，在商品介绍部分详细介绍中加上“此产品支持开发票”)
     * bus_n_goods_count 4全部商品 bus_m_goods_count 0手机模型 goods_favorite_count 3 busbase_name 1 evaluationNum
     * 0//商品评分 quality 0//质量评分 logistics 0//物流评价 customService 3//客服评价
     */

    private String goodsId;    //商品id
    private float price;   //价格
    private int store;   //库存
    private String name;  //商品名称
    private String metaDescription;   //描述
    private String customService;    //客服评价
    private String goods_favorite_count; //收藏商品数量
    private List<String> goodsImageList;   //商品图片列表
    private int salesVolume; //销量
    private String introduction;
    /**
     * Kept as its own String beside goodsId; nothing in this class links or checks the two ids
     * against each other.
     */
    private String pefaultProductId;
    /**
     * busbaseId through bus_m_goods_count describe the shop rather than the product and are stored
     * independently of it.
     */
    private String busbaseId;
    /**
     * Elements are RecommendDatagoodsBean, not this class; the list stays null until setGoodsList
     * is called.
     */
    private List<RecommendDatagoodsBean> goodsList;
    /**
     * busbase_name为空表示平台自营
     */
    private String busbase_name;   //店铺名称
    private String favorite_count;  //店铺收藏数量
    private boolean is_payinvoice;  //是否开发票(判断是否开发票，如果为true，在商品介绍部分详细介绍中加上“此产品支持开发票”)
    /**
     * Primitive boolean, so it reads false both when the flag is off and when it was never set.
     */
    private boolean is_flowerskeep;  //折花是否开启bool
    /**
     * These counts and the three score fields below are text, so they must be parsed before any
     * arithmetic; for example "3" gives 3 with Integer.parseInt, while a never-set null throws.
     */
    private String bus_n_goods_count; //4全部商品
    private String bus_m_goods_count; //0手机模型
    private String evaluationNum; //0//商品评分
    private String quality; //0//质量评分
    private String logistics; //0//物流评价

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    /**
     * A stock of 0 looks the same whether the product has no stock or the field was never filled.
     */
    public int getStore() {
        return store;
    }

    public void setStore(int store) {
        this.store = store;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMetaDescription() {
        return metaDescription;
    }

    public void setMetaDescription(String metaDescription) {
        this.metaDescription = metaDescription;
    }

    /**
     * Returns the stored list instance itself, so a caller that changes it also changes this
     * bean's data.
     */
    public List<String> getGoodsImageList() {
        return goodsImageList;
    }

    public void setGoodsImageList(List<String> goodsImageList) {
        this.goodsImageList = goodsImageList;
    }

    public int getSalesVolume() {
        return salesVolume;
    }

    public void setSalesVolume(int salesVolume) {
        this.salesVolume = salesVolume;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getPefaultProductId() {
        return pefaultProductId;
    }

    public void setPefaultProductId(String pefaultProductId) {
        this.pefaultProductId = pefaultProductId;
    }

    public String getBusbaseId() {
        return busbaseId;
    }

    public void setBusbaseId(String busbaseId) {
        this.busbaseId = busbaseId;
    }

    public List<RecommendDatagoodsBean> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(List<RecommendDatagoodsBean> goodsList) {
        this.goodsList = goodsList;
    }

    public String getBusbase_name() {
        return busbase_name;
    }

    public void setBusbase_name(String busbase_name) {
        this.busbase_name = busbase_name;
    }

    public String getFavorite_count() {
        return favorite_count;
    }

    public void setFavorite_count(String favorite_count) {
        this.favorite_count = favorite_count;
    }

    /**
     * Uses the get prefix instead of is, so the bean property name is Is_payinvoice, matching the
     * field.
     */
    public boolean getIs_payinvoice() {
        return is_payinvoice;
    }

    public void setIs_payinvoice(boolean is_payinvoice) {
        this.is_payinvoice = is_payinvoice;
    }

    public boolean getIs_flowerskeep() {
        return is_flowerskeep;
    }

    public void setIs_flowerskeep(boolean is_flowerskeep) {
        this.is_flowerskeep = is_flowerskeep;
    }

    public String getBus_n_goods_count() {
        return bus_n_goods_count;
    }

    public void setBus_n_goods_count(String bus_n_goods_count) {
        this.bus_n_goods_count = bus_n_goods_count;
    }

    public String getBus_m_goods_count() {
        return bus_m_goods_count;
    }

    public void setBus_m_goods_count(String bus_m_goods_count) {
        this.bus_m_goods_count = bus_m_goods_count;
    }

    public String getEvaluationNum() {
        return evaluationNum;
    }

    public void setEvaluationNum(String evaluationNum) {
        this.evaluationNum = evaluationNum;
    }

    public String getQuality() {
        return quality;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }

    public String getLogistics() {
        return logistics;
    }

    public void setLogistics(String logistics) {
        this.logistics = logistics;
    }

    public String getCustomService() {
        return customService;
    }

    public void setCustomService(String customService) {
        this.customService = customService;
    }

    public String getGoods_favorite_count() {
        return goods_favorite_count;
    }

    public void setGoods_favorite_count(String goods_favorite_count) {
        this.goods_favorite_count = goods_favorite_count;
    }


}
