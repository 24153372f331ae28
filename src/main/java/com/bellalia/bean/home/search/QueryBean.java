/*
 * Pair of attribute name and chosen values, set once in the constructor with no setters
 * afterwards.
 */
package com.bellalia.bean.home.search;

import java.io.Serializable;

/**
 * @filename QueryBean
 * @description 属性查询条件：属性名 + 选中的值（Gson 写成 attrJson 发给服务端）
 */
public class QueryBean implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * No getter exists, but Gson writes fields directly, so typeName still appears in the JSON.
     */
    private String typeName;
    private String values;

    public QueryBean(String typeName, String values) {
        this.typeName = typeName;
        this.values = values;
    }

    public String getValues() {
        return values;
    }
}
