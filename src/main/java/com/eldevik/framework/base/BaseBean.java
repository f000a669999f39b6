package com.eldevik.framework.base;

/**
 * BaseBean: a bean that carries an arbitrary wrapped object.
 */
public class BaseBean {

    private Object object;

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }
}
