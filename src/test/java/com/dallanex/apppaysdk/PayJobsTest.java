/*
 * Checks the payment plugin under Robolectric through both entrances: the module's cashierPay with
 * a page JSON order and a callback, and DallaNexUnifyPayPlugin.cashierPay with a wire-key map and
 * a DallaNexListener. Tests install only the hosts they need, read what was started on the page or
 * launched in WeChat, and feed WeChat answers in with Hosts.reply. The page and module are rebuilt
 * for each test, but the plugin instance and Hosts.launches are shared.
 */
package com.dallanex.apppaysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.dallanex.apppaysdk.callback.DallaNexListener;
import com.dallanex.apppaysdk.pay.PayParams;
import com.dallanex.apppaysdk.utils.ParameterUtil;
import com.sytevex.bljc.wxapi.WXEntryActivity;
import com.sytevex.bljc.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.xml.parsers.DocumentBuilderFactory;

import io.dcloud.feature.uniapp.UniSDKInstance;
import standin.Hosts;

@RunWith(RobolectricTestRunner.class)
public class PayJobsTest {
    /**
     * One shared instance, and the request mode it keeps persists between calls.
     */
    private final DallaNexUnifyPayPlugin plugin = DallaNexUnifyPayPlugin.INSTANCE;
    private final List<Object> callbacks = new ArrayList<>();
    private final List<String> results = new ArrayList<>();
    private Activity page;
    private UniModuleManage module;

    @Before
    public void setUp() {
        // A real Robolectric Activity, so the activities the plugin starts from it can be read
        // back with shadowOf(page).
        page = Robolectric.buildActivity(Activity.class).setup().get();
        module = new UniModuleManage();
        module.mUniSDKInstance = new UniSDKInstance(page);
    }

    /**
     * Page-style order keyed by PayParams constant names, with unquoted keys and single quotes
     * that fastjson accepts.
     */
    private static JSONObject order(String payType) {
        return JSONObject.parseObject("{APP_ID:'wx1',MER_ID:'M1',PAY_TYPE:'" + payType + "',TIMESTAMP:'2026-12-16 08:00',"
                + "TRADE_NO:'T1',PAY_SCHEMA:'bljc',MINI_APP_ID:'2021',GH_ORIGINAL_ID:'gh_1',PATH:'pages/pay/index'}");
    }

    /**
     * Renames the order to wire keys: name() finds the page value and getKey() names it, so a
     * constant with no page field gets null.
     */
    private static Map<String, String> wireOrder(String payType) {
        Map<String, String> map = new HashMap<>();
        JSONObject order = order(payType);
        for (PayParams param : PayParams.values()) {
            map.put(param.getKey(), order.getString(param.name()));
        }
        return map;
    }

    /**
     * Gives the plugin the passed Context, and a null one makes the plugin refuse with 9999 before
     * any other check.
     */
    private DallaNexListener listener(Context context) {
        return new DallaNexListener() {
            @Override
            public void onResult(String resultCode, String resultInfo) {
                results.add(resultCode + " " + resultInfo);
            }

            @Override
            public Context getContext() {
                return context;
            }
        };
    }

    @Test
    public void alipayOrderFromPageOpensTheMiniProgram() {
        // Only Alipay is present, so the order must leave as an alipays link started on the page.
        Hosts.install(Hosts.ALIPAY);
        module.cashierPay(order("ZFB"), callbacks::add);
        String link = shadowOf(page).getNextStartedActivity().getDataString();
        // appId and page carry the mini program id and path, and the remaining values follow with
        // & as ParameterUtil's appended mode builds them.
        assertTrue(link, link.startsWith("alipays://platformapi/startapp?appId=2021&page=pages/pay/index&"));
        assertTrue(link, link.contains("&time_stamp=2026-12-16+08%3A00"));
        // The name set is exact, so app_id and path are not repeated, since appended mode drops
        // them.
        assertEquals(new HashSet<>(Arrays.asList("appId", "page", "self_app_id", "merid", "time_stamp", "trade_no",
                "pay_scheme", "package", "gh_original_id")), Uri.parse(link).getQueryParameterNames());
        assertTrue(callbacks.isEmpty());
    }

    @Test
    public void wechatOrderFromPageReachesWeChat() {
        Hosts.install(Hosts.WECHAT);
        module.cashierPay(order("WX"), callbacks::add);
        String[] launch = Hosts.launches.get(0);
        assertEquals("gh_1", launch[1]);
        Uri path = Uri.parse(launch[2]);
        assertEquals("pages/pay/index", path.getPath());
        // Unlike the Alipay link, every wire key travels in the path's query, and values decode
        // back to the original, as time_stamp shows.
        assertEquals(wireOrder("WX").keySet(), path.getQueryParameterNames());
        assertEquals("2026-12-16 08:00", path.getQueryParameter("time_stamp"));
        // Type 0 is expected here, and the mode set through the plugin's int overload decides this
        // value.
        assertEquals("0", launch[3]);
    }

    @Test
    public void wechatAnswerReachesThePageOnce() {
        Hosts.install(Hosts.WECHAT);
        module.cashierPay(order("WX"), callbacks::add);
        // extMsg carries the answer as a query string, trade_no T1 matches the pending order, and
        // resultMsg reaches the page as resultInfo.
        UMFEntryActivity entry = Hosts.reply("resultCode=0000&resultMsg=ok&trade_no=T1");
        assertEquals(JSONObject.parseObject("{UniModuleManage:'callback',resultCode:'0000',resultInfo:'ok'}"), callbacks.get(0));
        assertTrue(entry.isFinishing());
        // A second answer for T1 finds no callback, because the first answer used it up.
        Hosts.reply("resultCode=0000&resultMsg=again&trade_no=T1");
        assertEquals(1, callbacks.size());
        assertTrue(Hosts.reply(null).isFinishing());
    }

    @Test
    public void answersWithQuestionMarkOrSchemeFindTheirListenerAndUnknownTradeNoCallsNobody() {
        Hosts.install(Hosts.WECHAT);
        plugin.cashierPay(wireOrder("WX"), listener(page));
        // No listener waits for T2, so this answer reaches nobody.
        Hosts.reply("resultCode=0000&resultMsg=ok&trade_no=T2");
        // A leading ? is accepted, and this answer uses up T1's listener, so a new cashierPay
        // registers another before the next reply.
        Hosts.reply("?resultCode=2003&resultMsg=fail&trade_no=T1");
        plugin.cashierPay(wireOrder("WX"), listener(page));
        Hosts.reply("bljc://pay?resultCode=1000&resultMsg=cancel&trade_no=T1");
        assertEquals(Arrays.asList("2003 fail", "1000 cancel"), results);
    }

    @Test
    public void refusalsReachTheListenerAndOpenNothing() {
        // Checks run in this order: context, map, each required value, pay type, then installed
        // client. The last two orders are valid and fail only because no host is installed.
        plugin.cashierPay(wireOrder("WX"), listener(null));
        plugin.cashierPay(null, listener(page));
        Map<String, String> empty = wireOrder("WX");
        // An empty string counts as missing and gives 1001 naming the field.
        empty.put("merid", "");
        plugin.cashierPay(empty, listener(page));
        plugin.cashierPay(wireOrder("UNION"), listener(page));
        plugin.cashierPay(wireOrder("WX"), listener(page));
        plugin.cashierPay(wireOrder("ZFB"), listener(page));
        assertEquals(Arrays.asList("9999 context 为空", "9999 请求参数 parameter 为空", "1001 请求参数 商户编号 merid 为空",
                "9999 暂不支持的支付类型", "1003 微信客户端未安装", "1003 支付宝客户端未安装"), results);
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void missingValueFromPageIsRefusedWithItsCode() {
        JSONObject order = order("ZFB");
        order.remove("PATH");
        module.cashierPay(order, callbacks::add);
        assertEquals(JSONObject.parseObject("{UniModuleManage:'callback',resultCode:'1001',resultInfo:'请求参数 小程序调起页面路径 path 为空'}"),
                callbacks.get(0));
    }

    @Test
    public void nativeRequestModeStaysUntilSetAgain() {
        Hosts.install(Hosts.WECHAT);
        // The int overload sets the miniprogramType sent to WeChat, and the two-argument call
        // keeps the last mode set, so the launches read 1, 1, 0.
        plugin.cashierPay(1, wireOrder("WX"), listener(page));
        plugin.cashierPay(wireOrder("WX"), listener(page));
        plugin.cashierPay(0, wireOrder("WX"), listener(page));
        assertEquals(Arrays.asList("1", "1", "0"), Arrays.asList(Hosts.launches.get(0)[3], Hosts.launches.get(1)[3],
                Hosts.launches.get(2)[3]));
    }

    @Test
    public void messageFromWeChatIsLogged() {
        ShowMessageFromWX.Req req = new ShowMessageFromWX.Req();
        req.message = new WXMediaMessage(new WXAppExtendObject("info", "/sdcard/a.txt"));
        req.message.description = "hello";
        Bundle bundle = new Bundle();
        req.toBundle(bundle);
        Hosts.send(bundle);
        // The entry screen logs the description, extInfo and filePath of the message, one per
        // line.
        assertTrue(ShadowLog.getLogsForTag("UMFEntryActivity").stream()
                .anyMatch(log -> log.msg.equals("description: hello\nextInfo: info\nfilePath: /sdcard/a.txt")));
    }

    @Test
    public void testAsyncFuncAnswersThePage() {
        module.testAsyncFunc(new JSONObject(), callbacks::add);
        assertEquals(JSONObject.parseObject("{UniModuleManage:'success-UniModuleManage'}"), callbacks.get(0));
    }

    @Test
    public void nativePageOpensForResultAndOnlyItsRespondIsLogged() {
        module.gotoNativePage();
        ShadowActivity.IntentForResult opened = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(UMFEntryActivity.class.getName(), opened.intent.getComponent().getClassName());
        assertEquals(1000, opened.requestCode);
        // Only request code 1000 with a respond extra is logged, so code 1001 and the intent with
        // no extra leave no such line.
        module.onActivityResult(1000, Activity.RESULT_OK, new Intent().putExtra("respond", "done"));
        module.onActivityResult(1001, Activity.RESULT_OK, new Intent().putExtra("respond", "other"));
        module.onActivityResult(1000, Activity.RESULT_OK, new Intent());
        assertEquals(Arrays.asList("原生页面返回----done"), ShadowLog.getLogsForTag("UniModuleManage").stream()
                .map(log -> log.msg).filter(msg -> msg.startsWith("原生页面返回")).collect(Collectors.toList()));
    }

    @Test
    public void wechatEntriesAreDeclaredExportedAndStart() throws Exception {
        // The path is relative to the working directory, so the test must run from the module
        // root.
        Document manifest = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new File("src/main/AndroidManifest.xml"));
        String pkg = manifest.getDocumentElement().getAttribute("package");
        NodeList activities = manifest.getElementsByTagName("activity");
        Set<String> exported = new HashSet<>();
        for (int i = 0; i < activities.getLength(); i++) {
            Element activity = (Element) activities.item(i);
            String name = activity.getAttribute("android:name");
            if ("true".equals(activity.getAttribute("android:exported"))) {
                // A name starting with . is relative to the manifest package and is expanded to
                // the full class name.
                exported.add(name.startsWith(".") ? pkg + name : name);
            }
        }
        // Both WeChat entry classes must be exported so another app can start them, and each must
        // get through setup without throwing.
        for (Class<? extends Activity> entry : Arrays.asList(WXEntryActivity.class, WXPayEntryActivity.class)) {
            assertTrue(entry.getName(), exported.contains(entry.getName()));
            Robolectric.buildActivity(entry).setup();
        }
    }

    @Test
    public void mapToUrlFollowsPathOrAlipayLink() throws Exception {
        Map<String, String> map = new LinkedHashMap<>();
        map.put("app_id", "2021");
        map.put("trade_no", "T 1");
        map.put("path", "a/b");
        map.put("merid", "M&1");
        // Values are form-encoded so a & inside one cannot split the pair: M&1 becomes M%261 and T
        // 1 becomes T+1.
        assertEquals("?app_id=2021&trade_no=T+1&path=a%2Fb&merid=M%261", ParameterUtil.mapToUrl(map));
        assertEquals("&trade_no=T+1&merid=M%261", ParameterUtil.mapToUrl(map, true));
    }
}
