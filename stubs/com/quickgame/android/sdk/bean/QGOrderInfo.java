package com.quickgame.android.sdk.bean;

/** Stand-in for the QuickGame SDK's order bean (see QuickGameManager). */
public class QGOrderInfo {
    private String orderSubject;
    private String productOrderId;
    private String extrasParams;
    private int amount;
    private String goodsId;

    public void setOrderSubject(String orderSubject) {
        this.orderSubject = orderSubject;
    }

    public String getProductOrderId() {
        return productOrderId;
    }

    public void setProductOrderId(String productOrderId) {
        this.productOrderId = productOrderId;
    }

    public String getExtrasParams() {
        return extrasParams;
    }

    public void setExtrasParams(String extrasParams) {
        this.extrasParams = extrasParams;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    @Override
    public String toString() {
        return "order{" + productOrderId + ", " + orderSubject + ", amount=" + amount + ", goods=" + goodsId + "}";
    }
}
