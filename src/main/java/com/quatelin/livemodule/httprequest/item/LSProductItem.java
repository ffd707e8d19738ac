/*
 * Plain data holder for one purchasable product with id, name, price text and icon.
 */
package com.quatelin.livemodule.httprequest.item;

public class LSProductItem {
    /**
     * Neither constructor sets type, so every new item is Credit until a caller assigns Stamp or
     * ChatMin.
     */
    public Type type = Type.Credit;
    public String productId;
    public String productName;
    public String productPrice;
    public String productIcon;

    public enum Type {
        Credit, //信用点
        Stamp,  //邮票
        ChatMin //聊时包
    }

    public LSProductItem(String productId, String productName, String productPrice, String productIcon) {
        this.productId = productId;
        this.productName = productName;
        this.productPrice = productPrice;
        this.productIcon = productIcon;
    }

    public LSProductItem() {

    }

    @Override
    public String toString() {
        return "LSProductItem[" +
                "orderNumber:" +
                "]";
    }
}
