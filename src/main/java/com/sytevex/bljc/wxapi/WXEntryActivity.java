/*
 * Adds no code; callback handling is inherited from AbsWXCallbackActivity.
 */
package com.sytevex.bljc.wxapi;

import io.dcloud.feature.payment.weixin.AbsWXCallbackActivity;

public class WXEntryActivity extends AbsWXCallbackActivity{
}
