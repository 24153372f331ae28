/*
 * Wraps the goods list returned by a keyword query. Each GoodsResult holds the shop id, goods id,
 * name, image, price and sign as text with no parsing. The outer bean only stores and returns the
 * list reference it was given.
 */
package com.bellalia.bean.home.search;

import java.io.Serializable;
import java.util.List;

/**
 * @filename KeywordQueryBean
 * @description 商品种类Object对象
 */
public class KeywordQueryBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<GoodsResult> goods;

    public List<GoodsResult> getGoods() {
        return goods;
    }

    public void setGoods(List<GoodsResult> goods) {
        this.goods = goods;
    }

    /**
     * Declared static, so a GoodsResult can be built on its own and serialized without an
     * enclosing KeywordQueryBean, unlike HomeGoodsBean.Goods.
     */
    public static class GoodsResult implements Serializable {
        private static final long serialVersionUID = 1L;
        private String busbaseId;
        private String goodsId;
        private String name;
        private String imge;
        private String price;
        /**
         * Carried as opaque text; nothing in this class reads or interprets it.
         */
        private String sign;

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }

        public String getBusbaseId() {
            return busbaseId;
        }

        public void setBusbaseId(String busbaseId) {
            this.busbaseId = busbaseId;
        }

        public String getGoodsId() {
            return goodsId;
        }

        public void setGoodsId(String goodsId) {
            this.goodsId = goodsId;
        }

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

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
