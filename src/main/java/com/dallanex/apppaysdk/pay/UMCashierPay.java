/*
 * The contract for one payment channel: pay launches it using the full parameter map.
 */
package com.dallanex.apppaysdk.pay;

import android.content.Context;

import java.util.Map;

public interface UMCashierPay {

    //统一下单是支付方式

    String WX = "WX"; //微信支付
    String ZFB = "ZFB"; //支付宝支付

    void pay(Context context,Map<String,String> parameter);
}
