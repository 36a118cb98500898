/*
 * Adds no code; payment callback handling is inherited from AbsWXPayCallbackActivity.
 */
package com.sytevex.bljc.wxapi;

import io.dcloud.feature.payment.weixin.AbsWXPayCallbackActivity;

public class WXPayEntryActivity extends AbsWXPayCallbackActivity {

}
