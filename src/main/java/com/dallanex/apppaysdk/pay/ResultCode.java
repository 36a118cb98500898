/*
 * String result codes given to DallaNexListener.onResult. "0000" means success, the 1xxx codes
 * mark cancellation or request and client problems, the 2xxx codes describe the trade outcome, and
 * "9999" covers anything else.
 */
package com.dallanex.apppaysdk.pay;

public class ResultCode {

    public static final String PAY_SUCCESS = "0000";

    public static final String PAY_CANCEL = "1000";
    public static final String PAY_PARAM_ERROR = "1001"; //请求参数异常
    public static final String PAY_NETWORK_ERROR = "1002"; //网络异常
    public static final String PAY_CLIENT_NOT_INSTALL = "1003"; //微信或支付宝客户端未安装

    public static final String PAY_UNKNOWN = "2001"; //支付结果未知

    public static final String PAY_TRADE_NO_REPEAT = "2002"; //交易订单重复
    public static final String PAY_FAIL = "2003"; //支付失败

    public static final String PAY_ERROR = "9999"; //其它异常
}
