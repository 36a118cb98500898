package io.dcloud.feature.payment.weixin;

import android.app.Activity;

/**
 * Stand-in for the uni-app runtime's WeChat callback screen; the real runtime handles WeChat's answer here.
 */
public class AbsWXCallbackActivity extends Activity {
}
