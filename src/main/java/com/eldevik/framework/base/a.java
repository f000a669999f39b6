package com.eldevik.framework.base;

/**
 * BaseBean: a bean that carries an arbitrary wrapped object.
 */
public class a {

    private Object object;

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }
}
