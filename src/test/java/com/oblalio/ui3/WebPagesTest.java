/*
 * Checks the web pages UiAction opens from a plain host activity: after each invoke call, page()
 * takes the next CenterActivity and compares its title view, the url its WebView last loaded
 * according to Robolectric's shadow, and the JavaScript interface registered under
 * CenterJsInterface.INTERFACE_NAME.
 */
package com.oblalio.ui3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.TextView;

import com.oblalio.SdkTest;
import com.oblalio.core.action.UiAction;
import com.oblalio.core.common.constants.UnionCode;
import com.oblalio.core.common.constants.Url;
import com.oblalio.core.res.UIManager;
import com.oblalio.ui3.Js.CenterJsInterface;
import com.oblalio.ui3.activity.CenterActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Job 13: the web pages the SDK opens, each in CenterActivity with its url, its title and JSNATIVE. */
public class WebPagesTest extends SdkTest {

    /** Runs the page just asked for; asserts its title and url and that the bridge is attached. */
    private static CenterActivity page(String title, String url) {
        CenterActivity page = openNext(CenterActivity.class);
        WebView webView = page.findViewById(UIManager.getID(page, "zw_res3_common_webview"));
        assertEquals(title, ((TextView) page.findViewById(UIManager.getID(page, "zw_res2_title"))).getText().toString());
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        // instanceof also fails when no interface is registered, because null is never an instance
        // of any type.
        assertTrue(shadowOf(webView).getJavascriptInterface(CenterJsInterface.INTERFACE_NAME) instanceof CenterJsInterface);
        return page;
    }

    @Test
    public void vipGiftWelfareAndPayRedirectPagesOpenTheirUrlsWithTheirTitles() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        UiAction ui = new UiAction();

        ui.invokeVipUI(game);
        page("VIP 专属客服", Url.H5_VIP_SERVICE);
        ui.invokeGift(game, "新手礼包", "https://h5.example/gift/1");
        page("新手礼包", "https://h5.example/gift/1");
        ui.invokeWelfareUI(game);
        // The welfare page's title comes from a constant rather than from text the caller passes.
        page(UnionCode.ActivityType.TYPE_RECHARGE_GAME_GIFT, Url.H5_GIFT);
        ui.invokePayRedirectUI(game, server.base() + "/payapi/h5?out_trade_no=1");
        // The pay url is built on the test server's base, so it follows whatever port that server
        // took; this page is expected to show an empty title.
        CenterActivity pay = page("", server.base() + "/payapi/h5?out_trade_no=1");

        // Clicking the back view must finish the activity, which isFinishing reports right away.
        pay.findViewById(UIManager.getID(pay, "zw_res2_back")).performClick();
        assertTrue(pay.isFinishing());
    }
}
