/*
 * Runs one payment by hand and prints the outcome instead of asserting it. A page Activity backs a
 * UniModuleManage, both host apps are installed, and the order JSON goes to cashierPay as a page
 * call would. The link started on the page and each recorded WeChat launch are then printed.
 */
package com.dallanex.apppaysdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Paths;

import io.dcloud.feature.uniapp.UniSDKInstance;
import standin.Hosts;

/**
 * The example, not part of the test run: plays the uni-app runtime with WeChat and Alipay installed, pays the
 * order in the JSON file named by -Dorder as a page would, and, given -Dreply, has WeChat answer for the mini program.
 */
@RunWith(RobolectricTestRunner.class)
public class PayExample {
    @Test
    public void pay() throws Exception {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        UniModuleManage module = new UniModuleManage();
        module.mUniSDKInstance = new UniSDKInstance(page);
        Hosts.install(Hosts.WECHAT);
        Hosts.install(Hosts.ALIPAY);
        // -Dorder must be set, because otherwise Paths.get receives null and throws.
        String order = new String(Files.readAllBytes(Paths.get(System.getProperty("order"))), "UTF-8");
        module.cashierPay(JSONObject.parseObject(order), data -> System.out.println("page callback: " + data));
        Intent opened = shadowOf(page).getNextStartedActivity();
        if (opened != null) {
            System.out.println("opened: " + opened.getDataString());
        }
        for (String[] launch : Hosts.launches) {
            System.out.println("WeChat opens mini program " + launch[1] + " at " + launch[2] + ", type " + launch[3]);
            // Every launch is answered with the same text, but only the first answer for a
            // trade_no reaches the page callback.
            if (System.getProperty("reply") != null) {
                Hosts.reply(System.getProperty("reply"));
            }
        }
    }
}
