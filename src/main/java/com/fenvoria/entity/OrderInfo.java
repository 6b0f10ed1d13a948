/*
 * Order data parsed from the game's JSON. update overwrites all four fields in place and returns
 * this, so it can be chained right after construction.
 */
package com.fenvoria.entity;

import com.fenvoria.exception.CrashUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单信息
 */
public class OrderInfo {
    private String cpOrderId = "";
    private String goodsName = "";
    private String amount = "";
    private String extrasParams = "";

    // 从游戏传入的json更新订单信息
    public OrderInfo update(String json) {
        try {
            // On invalid JSON the exception is logged and every field keeps its earlier value; a
            // fresh instance fed "not json" therefore stays all empty, as the pay log shows.
            JSONObject obj = new JSONObject(json);
            // optString gives an empty string for a missing key, so a field absent from the JSON
            // clears the old value.
            cpOrderId = obj.optString("cpOrderId");
            goodsName = obj.optString("goodsName");
            amount = obj.optString("amount");
            extrasParams = obj.optString("extrasParams");
        } catch (JSONException e) {
            CrashUtils.printThrowableInfo(e);
        }
        return this;
    }

    public String getCpOrderId() {
        return cpOrderId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getAmount() {
        return amount;
    }

    public String getExtrasParams() {
        return extrasParams;
    }

    @Override
    public String toString() {
        return "OrderInfo{cpOrderId=" + cpOrderId + ", goodsName=" + goodsName
                + ", amount=" + amount + ", extrasParams=" + extrasParams + "}";
    }
}
