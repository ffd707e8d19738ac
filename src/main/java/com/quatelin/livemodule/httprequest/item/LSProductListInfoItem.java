/*
 * Groups the data for a product page: heading texts, three separate product arrays split by kind,
 * and tip and extra texts tied to the stamp and chat-minute lists. The constructor stores each
 * array reference as passed, so later changes to those arrays show through here. The no-argument
 * constructor leaves every field null.
 */
package com.quatelin.livemodule.httprequest.item;

public class LSProductListInfoItem {
    public String title;
    public String subtitle;
    /**
     * May be null or empty, since nothing here checks it.
     */
    public LSProductItem[] creditProductList;
    public LSProductItem[] stampProductList;
    public LSProductItem[] chatMinProductList;
    public String desc;
    public String products_stamp_tips;
    public String products_chatMin_tips;
    public String more;


    public LSProductListInfoItem(String title, String subtitle, LSProductItem[] creditProductList, LSProductItem[] stampProductList,
                                 LSProductItem[] chatMinProductList, String desc, String products_stamp_tips, String products_chatMin_tips, String more) {
        this.title = title;
        this.subtitle = subtitle;
        this.creditProductList = creditProductList;
        this.stampProductList = stampProductList;
        this.chatMinProductList = chatMinProductList;
        this.desc = desc;
        this.products_stamp_tips = products_stamp_tips;
        this.products_chatMin_tips = products_chatMin_tips;
        this.more = more;
    }

    public LSProductListInfoItem() {

    }

    @Override
    public String toString() {
        return "LSProductListInfoItem[" +
                "title:" +
                "]";
    }
}
