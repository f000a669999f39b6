package com.eldevik.framework.util;

import com.eldevik.framework.base.PageParams;

public class PageUtils {

    /**
     * Stores the page count for the response's record total, rounded up with the page size.
     */
    public static void updateTotal(PageParams page, int total) {
        page.setTotal((total + page.getSize() - 1) / page.getSize());
    }
}
