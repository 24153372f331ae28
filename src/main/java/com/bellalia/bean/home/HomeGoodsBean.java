/*
 * Holds the goods list for the home page, where each entry has a goods id, a cover image address
 * and a URL type, all stored as text. The outer bean only wraps the list, and the nested Goods
 * class holds each item's fields through plain getters and setters.
 */
package com.bellalia.bean.home;

import java.io.Serializable;
import java.util.List;

/**
 * @filename HomeGoodsBean
 * @description 首页商品列表数据
 */
public class HomeGoodsBean implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * goods_id 1 home_img产品封面url url_type 1
     */
    private List<Goods> goods;

    public List<Goods> getGoods() {
        return goods;
    }

    public void setGoods(List<Goods> goods) {
        this.goods = goods;
    }

    /**
     * Goods is a non-static inner class, so each instance keeps a hidden reference to an enclosing
     * HomeGoodsBean and must be built as outer.new Goods(); serializing a Goods also serializes
     * that outer bean.
     */
    public class Goods implements Serializable {
        private static final long serialVersionUID = 1L;
        private String goods_id;
        private String home_img;
        private String url_type;

        public String getGoods_id() {
            return goods_id;
        }

        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
        }

        public String getHome_img() {
            return home_img;
        }

        public void setHome_img(String home_img) {
            this.home_img = home_img;
        }

        public String getUrl_type() {
            return url_type;
        }

        public void setUrl_type(String url_type) {
            this.url_type = url_type;
        }
    }
}
