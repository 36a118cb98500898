/*
 * Lists the request parameters. Each has the key used in the map and in launch URLs, a description
 * used in error messages, and a required flag. Every constant is marked required, so
 * checkParameter rejects a map that lacks any of the nine.
 */
package com.dallanex.apppaysdk.pay;

public enum PayParams {

    APP_ID("self_app_id","移动应用的APPID",true),
    MER_ID("merid","商户编号",true),
    TIMESTAMP("time_stamp","时间戳",true),
    /**
     * MINI_APP_ID uses the key "app_id", while the app's own id under APP_ID uses "self_app_id".
     */
    MINI_APP_ID("app_id","小程序appId",true),
    GH_ORIGINAL_ID("gh_original_id","小程序原始id",true),
    PATH("path","小程序调起页面路径",true),
    TRADE_NO("trade_no","订单编号",true),
    PAY_SCHEMA("pay_scheme","支付宝回调协议",true),
    /**
     * The pay type travels under the key "package" and is compared with UMCashierPay.WX or
     * UMCashierPay.ZFB.
     */
    PAY_TYPE("package","支付方式",true);

    private String key;
    private String describe;
    private boolean required;

    PayParams(String key, String describe, boolean required) {
        this.key = key;
        this.describe = describe;
        this.required = required;
    }

    public String getKey() {
        return key;
    }

    public String getDescribe() {
        return describe;
    }

    public boolean isRequired() {
        return required;
    }
}
