package com.eldevik.framework.base;

/**
 * Row of a multi-type list: itemType picks the holder and object carries the bean it binds.
 */
public class AdapterItem extends BaseBean {

    private int itemType;

    public AdapterItem() {
    }

    public AdapterItem(Object object, int itemType) {
        setObject(object);
        this.itemType = itemType;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
