package com.dallanex.apppaysdk.callback;

import android.content.Context;

/**
 * Gets the result of one cashierPay request, including validation failures.
 */
public interface DallaNexListener {

    /**
     * 返回值
     *
     * @param resultCode  返回码
     * @param resultInfo  返回信息
     */
    void onResult(String resultCode, String resultInfo);

    /**
     * 获取 Activity Context
     * 支付宝小程序调起时需要使用 Activity Context 启动
     */
    Context getContext();
}
