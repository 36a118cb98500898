/*
 * Launches the WeChat mini program named by GH_ORIGINAL_ID. The request path is PATH followed by
 * ParameterUtil.mapToUrl of the whole map, and the mini program type comes from the plugin's
 * wxReqMode.
 */
package com.dallanex.apppaysdk.pay;

import android.content.Context;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.dallanex.apppaysdk.DallaNexUnifyPayPlugin;
import com.dallanex.apppaysdk.utils.ParameterUtil;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public class WXPay implements UMCashierPay {

    @Override
    public void pay(Context context,Map<String, String> parameter){
        String appId = parameter.get(PayParams.APP_ID.getKey());
        IWXAPI api = WXAPIFactory.createWXAPI(context, appId);
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = parameter.get(PayParams.GH_ORIGINAL_ID.getKey()); //小程序原始id
        try {
            String parameterUrl = ParameterUtil.mapToUrl(parameter);
            System.out.println("parameterUrl = " + parameterUrl);
            // PATH is joined to the mapToUrl output with no separator added here.
            req.path = parameter.get(PayParams.PATH.getKey()) + parameterUrl;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // An encoding failure becomes an unchecked exception that propagates out of the
            // plugin's cashierPay to its caller. The listener is not notified.
            throw new RuntimeException("请求参数map转成url异常，请检查参数是否合法");
        }
        req.miniprogramType = DallaNexUnifyPayPlugin.INSTANCE.getWxReqMode(); //微信小程序请求模式
        // Nothing is returned here. UMFEntryActivity.onResp handles the launch response and
        // matches it to the listener by trade_no.
        api.sendReq(req);
    }
}
