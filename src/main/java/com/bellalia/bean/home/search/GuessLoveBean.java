/*
 * Describes one "guess you like" product entry: image, price, keywords, name, goods id and default
 * product id. All six values are Strings with plain getters and setters, so nothing is parsed or
 * checked here, and a price such as "9K" is kept exactly as given.
 */
package com.bellalia.bean.home.search;

import java.io.Serializable;

/**
 * @filename GuessLoveBean
 * @description 猜你喜欢
 */
public class GuessLoveBean implements Serializable {
    /**
     * Fixed at 1L; changing it breaks reading instances serialized before the change.
     */
    private static final long serialVersionUID = 1L;

    /**
     * "meta_keywords":"Swarovski水晶斯华洛世奇仕女款手表","default_product_id":"30597034420",
     * "price":"9K","imge":商品图片url,"goods_Id":"30597030747",
     * "name":"Swarovski水晶斯华洛世奇仕女款手表"
     */

    private String imge;
    private String price;
    private String meta_keywords;
    private String name;
    private String goods_Id;
    /**
     * Kept separate from goods_Id; nothing here ties the two ids together.
     */
    private String default_product_id;


    public String getImge() {
        return imge;
    }

    public void setImge(String imge) {
        this.imge = imge;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getMeta_keywords() {
        return meta_keywords;
    }

    public void setMeta_keywords(String meta_keywords) {
        this.meta_keywords = meta_keywords;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGoods_Id() {
        return goods_Id;
    }

    public void setGoods_Id(String goods_Id) {
        this.goods_Id = goods_Id;
    }

    public String getDefault_product_id() {
        return default_product_id;
    }

    public void setDefault_product_id(String default_product_id) {
        this.default_product_id = default_product_id;
    }

}
