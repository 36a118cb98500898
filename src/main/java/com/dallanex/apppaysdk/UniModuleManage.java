/*
 * A uni-app module that exposes payment to JavaScript. cashierPay copies the upper-case JS fields
 * into a map under the PayParams keys and calls the plugin. Its listener turns each result into a
 * JSON object for the JS callback and supplies the uni instance's context. gotoNativePage opens
 * UMFEntryActivity for a result, and onActivityResult logs the "respond" extra that comes back
 * under REQUEST_CODE.
 */
package com.dallanex.apppaysdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.dallanex.apppaysdk.callback.DallaNexListener;
import com.dallanex.apppaysdk.pay.PayParams;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

import java.util.HashMap;
import java.util.Map;

public class UniModuleManage extends UniModule {

    public static int REQUEST_CODE = 1000;

    String TAG = "UniModuleManage";

    @UniJSMethod(uiThread = true)
    public void cashierPay(JSONObject params, final UniJSCallback callback) {
        // When params is null nothing else happens and the callback is never invoked.
        Log.e(TAG, "cashierPay--" + params);
        if (params != null) {
            // A JS field that is absent is stored as null. The plugin's checks then report
            // PAY_PARAM_ERROR through the listener below, so the JS side still gets a result.
            Map<String, String> map = new HashMap<>(32);
            map.put(PayParams.APP_ID.getKey(), params.getString("APP_ID"));
            map.put(PayParams.MER_ID.getKey(), params.getString("MER_ID"));
            map.put(PayParams.PAY_TYPE.getKey(), params.getString("PAY_TYPE"));
            map.put(PayParams.TIMESTAMP.getKey(), params.getString("TIMESTAMP"));
            map.put(PayParams.TRADE_NO.getKey(), params.getString("TRADE_NO"));
            map.put(PayParams.PAY_SCHEMA.getKey(), params.getString("PAY_SCHEMA"));
            map.put(PayParams.MINI_APP_ID.getKey(), params.getString("MINI_APP_ID"));
            map.put(PayParams.GH_ORIGINAL_ID.getKey(), params.getString("GH_ORIGINAL_ID"));
            map.put(PayParams.PATH.getKey(), params.getString("PATH"));
            // Every outcome comes back through onResult: validation errors, a missing client, an
            // unsupported type, and the result later delivered by UMFEntryActivity.
            DallaNexUnifyPayPlugin.INSTANCE.cashierPay(map, new DallaNexListener() {
                @Override
                public void onResult(String resultCode, String resultInfo) {
                    Log.d(TAG, "cashierPay--resultCode:" + resultCode + ";resultInfo:" + resultInfo+";callback:"+callback);
                    // The JS side receives an object with the marker "UniModuleManage": "callback"
                    // plus resultCode and resultInfo.
                    if (callback != null) {
                        //获取callback对象后，invoke()方法调用即可将数据传递到js之中
                        JSONObject msgJson = new JSONObject();
                        msgJson.put("UniModuleManage", "callback");
                        msgJson.put("resultCode", resultCode);
                        msgJson.put("resultInfo", resultInfo);
                        callback.invoke(msgJson);
                    }
                }

                @Override
                public Context getContext() {
                    // This context is used for the install check and for starting the Alipay
                    // activity. The listener contract asks for an Activity context for the Alipay
                    // launch.
                    return mUniSDKInstance.getContext();
                }
            });
        }
    }

    @UniJSMethod(uiThread = true)
    public void testAsyncFunc(JSONObject options, UniJSCallback callback) {
        Log.e(TAG,"UniModuleManage testAsyncFunc--"+options);
        if(callback != null){
            //获取callback对象后，invoke()方法调用即可将数据传递到js之中
            JSONObject msgJson = new JSONObject();
            msgJson.put("UniModuleManage", "success-UniModuleManage");
            callback.invoke(msgJson);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A matching result is only logged. Every other result goes to the default handling.
        if (requestCode == REQUEST_CODE && data != null && data.hasExtra("respond")) {
            Log.e(TAG, "原生页面返回----" + data.getStringExtra("respond"));

        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @UniJSMethod(uiThread = true)
    public void gotoNativePage() {
        // startActivityForResult needs an Activity, so a context of any other kind makes the call
        // do nothing.
        if (mUniSDKInstance != null && mUniSDKInstance.getContext() instanceof Activity) {
            Intent intent = new Intent(mUniSDKInstance.getContext(), UMFEntryActivity.class);
            ((Activity) mUniSDKInstance.getContext()).startActivityForResult(intent, REQUEST_CODE);
        }
    }
}
