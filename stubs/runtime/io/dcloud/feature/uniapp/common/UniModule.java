package io.dcloud.feature.uniapp.common;

import android.content.Intent;

import io.dcloud.feature.uniapp.UniSDKInstance;

/**
 * Stand-in for the uni-app runtime's module base class. The host sets mUniSDKInstance before a page calls the module.
 */
public class UniModule {
    public UniSDKInstance mUniSDKInstance;

    /**
     * The default handling of a result: the stand-in host has nothing to do with it.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
