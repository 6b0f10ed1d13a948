/*
 * Singleton that starts a channel payment. It logs the order and role id, then hands the order's
 * id, name, amount and extras to JiuYouSdk.pay, whose callback only logs the result.
 */
package com.fenvoria;

import android.app.Activity;

import com.fenvoria.entity.OrderInfo;
import com.fenvoria.entity.RoleInfo;
import com.fenvoria.utils.CalviFenLog;

import channel.JiuYouSdk;

/**
 * 支付
 */
public class Payment {

    private static final String TAG = "FenvoRia_Payment";

    private static Payment instance;

    public static Payment getInstance() {
        if (instance == null) {
            instance = new Payment();
        }
        return instance;
    }

    public void pay(Activity activity, OrderInfo orderInfo, RoleInfo roleInfo) {
        // roleInfo must be non-null, because its role id is read here even though only order
        // fields go to the channel.
        CalviFenLog.d(TAG, "pay " + orderInfo + " roleId:" + roleInfo.getRoleId());
        JiuYouSdk.pay(activity, orderInfo.getCpOrderId(), orderInfo.getGoodsName(), orderInfo.getAmount(),
                orderInfo.getExtrasParams(), new JiuYouSdk.ResultCallback() {
                    public void onResult(boolean success, String message) {
                        CalviFenLog.d(TAG, "pay result:" + success + " " + message);
                    }
                });
    }
}
