/*
 * Receives WeChat SDK callbacks and turns a mini program launch response into a listener callback.
 * onCreate and onNewIntent pass the intent to IWXAPI.handleIntent, which calls onReq or onResp.
 * onResp parses extMsg as query parameters and looks up the DallaNexListener in the plugin's map
 * by trade_no. It calls that listener once, then closes the activity.
 */
package com.dallanex.apppaysdk;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.dallanex.apppaysdk.callback.DallaNexListener;

public class UMFEntryActivity extends Activity implements IWXAPIEventHandler {
    private final String TAG = "UMFEntryActivity";

    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the APP_ID saved by the last accepted cashierPay call. Until that call has been
        // made, the API is created with a null app id.
        api = WXAPIFactory.createWXAPI(this, DallaNexUnifyPayPlugin.INSTANCE.getAppId(), false);
        try {
            api.handleIntent(getIntent(), this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes a later getIntent return this newer intent rather than
        // the one that started the activity.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        Log.d(TAG, "微信onReq===================" + req);
        // Other request types are only logged.
        if (req.getType() == ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX) {
            goToShowMsg((ShowMessageFromWX.Req) req);
        }
    }


    private void goToShowMsg(ShowMessageFromWX.Req showReq) {
        WXMediaMessage wxMsg = showReq.message;
        // The cast assumes the message carries a WXAppExtendObject. Any other media object would
        // throw ClassCastException.
        WXAppExtendObject obj = (WXAppExtendObject) wxMsg.mediaObject;

        StringBuffer msg = new StringBuffer();
        msg.append("description: ");
        msg.append(wxMsg.description);
        msg.append("\n");
        msg.append("extInfo: ");
        msg.append(obj.extInfo);
        msg.append("\n");
        msg.append("filePath: ");
        msg.append(obj.filePath);

        Log.d(TAG, msg.toString());
    }

    /**
     * 微信支付返回
     */
    @Override
    public void onResp(BaseResp resp) {
        Log.d(TAG, "微信onResp===================" + resp);
        // Only launch responses carry the payment result in extMsg. Other response types are
        // logged and skipped.
        if (ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM == resp.getType()) { // 微信支付返回
            String respond = ((WXLaunchMiniProgram.Resp) resp).extMsg;
            parseDataAndCallBack(respond);
        }
        // Runs for every response type, so the activity never stays on screen after a callback.
        finish();
    }

    /**
     * 解析微信小程序返回的数据，并回调DallaNexListener#onResult方法
     */
    private void parseDataAndCallBack(String respond) {
        // A reply without extMsg, as when the user backs out, names no trade_no and calls nobody.
        if (respond == null) {
            return;
        }
        // Without a leading "?", Uri.parse would not treat the pairs as a query. For example,
        // "resultCode=0000&trade_no=T1" becomes "?resultCode=0000&trade_no=T1", and
        // getQueryParameter("trade_no") then returns "T1".
        if (!respond.contains("?")) {
            respond = "?" + respond;
        }
        Uri uri = Uri.parse(respond);
        String resultCode = uri.getQueryParameter("resultCode");
        String resultMsg = uri.getQueryParameter("resultMsg");
        String tradeNo = uri.getQueryParameter("trade_no");
        // resultCode and resultMsg are passed on exactly as the mini program sent them. Either may
        // be null if its key is absent.
        DallaNexListener dallaNexListener = DallaNexUnifyPayPlugin.INSTANCE.getPayListeners().get(tradeNo);
        if (dallaNexListener != null) {
            dallaNexListener.onResult(resultCode, resultMsg);
            // Removing the entry after the call makes a repeated response for the same trade_no a
            // no-op.
            DallaNexUnifyPayPlugin.INSTANCE.getPayListeners().remove(tradeNo);
        }
    }
}
