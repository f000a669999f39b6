package com.eldevik.framework.base;

/**
 * Paging state of a list request: the current page (from 1) and the page size are sent with the
 * request, and the page count (total) is stored from the response by
 * {@link com.eldevik.framework.util.PageUtils#updateTotal}. A refresh resets current and total to 1.
 */
public class PageParams {

    private int current = 1;

    private int size = 10;

    private int total = 1;

    public int getCurrent() {
        return current;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * True once the current page has reached the page count, so no further page is requested.
     */
    public boolean isLast() {
        return current >= total;
    }
}
