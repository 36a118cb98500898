package com.dallanex.apppaysdk.pay;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.dallanex.apppaysdk.utils.ParameterUtil;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public class ZFBPay implements UMCashierPay {

    @Override
    public void pay(Context context, Map<String, String> parameter) {
        try {
            String parameterUrl = ParameterUtil.mapToUrl(parameter, true);
            String base = "alipays://platformapi/startapp?appId=" + parameter.get(PayParams.MINI_APP_ID.getKey()) + "&page=" + parameter.get(PayParams.PATH.getKey());
            Log.e("ZFBPay","base -> "+base);
            Uri uri = Uri.parse(base+parameterUrl);
            Log.e("ZFBPay","uri -> "+uri.toString());
            // The intent has no FLAG_ACTIVITY_NEW_TASK, so the context needs to be an Activity.
            context.startActivity(new Intent(Intent.ACTION_VIEW,uri));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // An encoding failure becomes an unchecked exception that propagates to the caller,
            // and the listener is not notified.
            throw new RuntimeException("请求参数map转成url异常，请检查参数是否合法");
        }
    }
}
