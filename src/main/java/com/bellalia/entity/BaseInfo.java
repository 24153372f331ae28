/*
 * Serializable bean with an item's identifiers, name and shop logo, plus three UI-state flags for
 * chosen, editing and deleted. Every field is read and written only through plain getters and
 * setters with no checks, so strings stay null and flags false until something sets them.
 */
package com.bellalia.entity;

import java.io.Serializable;

public class BaseInfo implements Serializable {
    /**
     * Fixed so an object serialized earlier still reads back into this class as long as the field
     * layout stays compatible.
     */
    private static final long serialVersionUID = 8152604511328081302L;

    /**
     * Read and written through getId and setId.
     */
    private String Id;
    private String name;
    private String shoplogo;
    private String busbaseId;
    private String goodsId;

    /**
     * These three flags all start false; callers set them to track list selection, edit mode and
     * deletion.
     */
    private boolean isChoosed;
    private boolean isEdit;
    private boolean delete; //是否删除

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        this.Id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getShoplogo() {
        return shoplogo;
    }

    public void setShoplogo(String shoplogo) {
        this.shoplogo = shoplogo;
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

    public boolean isChoosed() {
        return isChoosed;
    }

    public void setChoosed(boolean choosed) {
        isChoosed = choosed;
    }

    public boolean isEdit() {
        return isEdit;
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
    }

    public boolean isDelete() {
        return delete;
    }

    public void setDelete(boolean delete) {
        this.delete = delete;
    }


}
