package io.dcloud.feature.uniapp.bridge;

/**
 * Stand-in for the uni-app runtime's callback: passes data back to the page's JavaScript.
 */
public interface UniJSCallback {
    /**
     * Has no invokeAndKeepAlive, unlike uni-app's interface.
     */
    void invoke(Object data);
}
