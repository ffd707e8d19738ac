package com.quatelin.dating.bean;

/**
 * Paging state of a list: page size, the page last asked for and the total count the server
 * reported. Pages are numbered from 1.
 */
public class PageBean {

    private int pageSize;
    private int pageIndex = 1;
    private int dataCount;

    public PageBean(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getDataCount() {
        return dataCount;
    }

    public void setDataCount(int dataCount) {
        this.dataCount = dataCount;
    }

    /**
     * The page that follows the rows already shown: 1 when the list is empty, then one more for
     * each full page (e.g. 30 rows with a page size of 30 give page 2).
     */
    public int getNextPager(int curCount) {
        if (pageSize <= 0 || curCount <= 0) {
            return 1;
        }
        return curCount / pageSize + 1;
    }
}
