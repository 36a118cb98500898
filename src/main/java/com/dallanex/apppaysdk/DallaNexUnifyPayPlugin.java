/*
 * Routes a cashier payment request to the WeChat mini program or the Alipay mini program.
 * cashierPay validates the parameter map through checkParameter and stores the listener under the
 * request's trade_no. It then checks that the matching client app is installed and hands the map
 * to WXPay or ZFBPay. The single INSTANCE also holds state that other classes read: WXPay reads
 * wxReqMode, and UMFEntryActivity reads appId and payListeners to deliver a WeChat result.
 */
package com.dallanex.apppaysdk;

import android.text.TextUtils;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.dallanex.apppaysdk.callback.DallaNexListener;
import com.dallanex.apppaysdk.pay.PayParams;
import com.dallanex.apppaysdk.pay.ResultCode;
import com.dallanex.apppaysdk.pay.UMCashierPay;
import com.dallanex.apppaysdk.pay.WXPay;
import com.dallanex.apppaysdk.pay.ZFBPay;
import com.dallanex.apppaysdk.utils.AppUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 插件类，用来调用各个支付渠道
 */
public enum DallaNexUnifyPayPlugin {
    INSTANCE;

    //微信、支付宝、银联支付包名
    private final String WECHAT_PKG = "com.tencent.mm";
    private final String ALIPAY_PKG = "com.eg.android.AlipayGphone";
    private final String UNIONPAY_PKG = "com.unionpay";

    /**
     * WXPay reads this through getWxReqMode. Only the three-argument cashierPay changes it, and
     * the new value stays in place for later calls that do not pass a mode.
     */
    private int wxReqMode = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE; //小程序正式、测试版，默认正式版

    private final UMCashierPay wxPay = new WXPay(); //微信收银台
    private final UMCashierPay zfbPay = new ZFBPay(); //支付宝收银台

    /**
     * Keyed by trade_no. A second request with the same trade_no replaces the earlier listener. An
     * entry is removed when the launch fails at once, or after UMFEntryActivity has passed the
     * result on.
     */
    private Map<String, DallaNexListener> payListeners = new HashMap<>(); //支付结果回调

    /**
     * Holds the APP_ID of the last request that passed validation. UMFEntryActivity uses it to
     * create its IWXAPI, so it is null until such a request has been made.
     */
    private String appId = null;

    /**
     * 小程序参数的合法性校验
     *
     * @param parameter
     * @return 合法返回true
     */
    private boolean checkParameter(DallaNexListener listener, Map<String, String> parameter) {
        // The listener itself must not be null, because this call would then throw a
        // NullPointerException before any result can be reported.
        if (listener.getContext() == null) {
            listener.onResult(ResultCode.PAY_ERROR, "context 为空");
            return false;
        }
        if (parameter == null) {
            listener.onResult(ResultCode.PAY_ERROR, "请求参数 parameter 为空");
            return false;
        }

        // Checks run in declaration order, and only the first empty value is reported. For
        // example, if both are missing, APP_ID is reported before trade_no. TextUtils.isEmpty
        // treats a missing key, a null value and "" the same way.
        for (PayParams param : PayParams.values()) {
            if (param.isRequired() && TextUtils.isEmpty(parameter.get(param.getKey()))) {
                listener.onResult(ResultCode.PAY_PARAM_ERROR,
                        String.format("请求参数 %s %s 为空", param.getDescribe(), param.getKey()));
                return false;
            }
        }
        // The listener is registered only after every check passes, so a rejected request leaves
        // the map unchanged.
        payListeners.put(parameter.get(PayParams.TRADE_NO.getKey()), listener);
        return true;
    }

    /**
     * Package-private so that UMFEntryActivity can look up the listener by trade_no and remove it.
     */
    Map<String, DallaNexListener> getPayListeners() {
        return payListeners;
    }

    String getAppId() {
        return appId;
    }

    /**
     * 获取微信小程序请求模式
     *
     * @return 0：正式版，1：测试版
     */
    public int getWxReqMode() {
        return wxReqMode;
    }

    /**
     * 调用第三方支付，拉起相应的支付
     *
     * @param wxReqMode 微信小程序请求模式，0：正式版，1：测试版
     * @param parameter 请求参数
     */
    public void cashierPay(int wxReqMode, Map<String, String> parameter, DallaNexListener listener) {
        // The mode is stored before delegating. It then also applies to later calls of the
        // two-argument overload.
        this.wxReqMode = wxReqMode;
        cashierPay(parameter, listener);
    }

    /**
     * 调用第三方支付，拉起相应的支付,微信小程序请求模式默认为正式版
     *
     * @param parameter 请求参数
     * @param listener  支付结果监听
     */
    public void cashierPay(Map<String, String> parameter, DallaNexListener listener) {
        // On failure the listener has already received the error code, so the method only returns.
        if (!checkParameter(listener, parameter)) {
            return;
        }

        // appId is recorded before the channel is chosen, so it is updated even when the pay type
        // turns out to be unsupported.
        this.appId = parameter.get(PayParams.APP_ID.getKey());
        String payType = parameter.get(PayParams.PAY_TYPE.getKey()); //支付方式
        // The pay type must equal "WX" or "ZFB" exactly. A value such as "wx" falls through to the
        // unsupported branch.
        if (UMCashierPay.WX.equals(payType)) {
            if (AppUtils.checkAppInstalled(listener.getContext(), WECHAT_PKG)) {
                wxPay.pay(listener.getContext(), parameter);
            } else {
                listener.onResult(ResultCode.PAY_CLIENT_NOT_INSTALL, "微信客户端未安装");
                // No reply can arrive for this trade_no, so the listener registered by
                // checkParameter is dropped here.
                payListeners.remove(parameter.get(PayParams.TRADE_NO.getKey()));
            }
        } else if (UMCashierPay.ZFB.equals(payType)) {
            if (AppUtils.checkAppInstalled(listener.getContext(), ALIPAY_PKG)) {
                zfbPay.pay(listener.getContext(), parameter);
            } else {
                listener.onResult(ResultCode.PAY_CLIENT_NOT_INSTALL, "支付宝客户端未安装");
                payListeners.remove(parameter.get(PayParams.TRADE_NO.getKey()));
            }
        } else {
            listener.onResult(ResultCode.PAY_ERROR, "暂不支持的支付类型");
            payListeners.remove(parameter.get(PayParams.TRADE_NO.getKey()));
        }
    }
}
