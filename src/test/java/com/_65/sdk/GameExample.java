/*
 * Drives one game session end to end in a single test: init, server start, login, role report,
 * pay, switchLogin, resume and stop, a confirmed exit and destroy. It prints each result code and
 * what the server holds. Unlike ChannelTest, its waitFor never asserts, so a step that times out
 * or fails shows only in the printed output and the run goes on. The channel comes from a system
 * property, and each channel's MaiySDKManager is called directly rather than by reflection.
 */
package com._65.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;

import com._65.server.Server65;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The example: plays a game's part under Robolectric, against the 65 server replacement and the
 * channel SDK stand-in. Run by `mvn -B test -Dtest=GameExample` (add -Dchannel=MiLuMaiYou for that
 * channel); the plain test command leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {
    private final List<Integer> codes = new ArrayList<Integer>();

    /**
     * Same polling as ChannelTest.waitFor, about 5 seconds at most, but with no final assert.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void run() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        _65SDK sdk = _65SDK.getInstance();
        sdk.init(activity);
        // Must follow init, which loads the config that names loginUrl's port.
        Server65 server = Server65.start(new URL(sdk.getSDKParams().getString("loginUrl")).getPort());
        sdk.setListener((code, msg) -> {
            codes.add(code);
            System.out.println("  result " + code + ": " + msg);
        });
        // Any value other than MiLuMaiYou, or no property at all, selects MiLuOwn.
        boolean maiYou = "MiLuMaiYou".equals(System.getProperty("channel"));
        System.out.println("init, channel " + (maiYou ? "MiLuMaiYou" : "MiLuOwn"));
        _65UserAdapter user;
        _65SDKAdapter2 channelSdk;
        if (maiYou) {
            com.maiyou.maiysdk.Manager.MaiySDKManager.setAccount("player1");
            user = new MiLuMaiYouUser(activity);
            channelSdk = MiLuMaiYouSDK.getInstance();
        } else {
            com.milu.sdk.milusdk.Manager.MaiySDKManager.setAccount("player1");
            user = new MiLuOwnUser(activity);
            channelSdk = MiLuOwnSDK.getInstance();
        }

        System.out.println("login");
        user.login();
        // Stops at either login result, success 4 or failure 5, so a failed sign-in still lets the
        // example go on.
        waitFor(() -> codes.contains(4) || codes.contains(5));
        System.out.println("  65 uid: " + user.get65Uid());

        System.out.println("submitExtraData");
        UserExtraData role = new UserExtraData();
        role.setRoleID("r1");
        role.setRoleName("勇者");
        role.setRoleLevel("12");
        role.setServerID(7);
        role.setServerName("一区");
        user.submitExtraData(role);
        // Waits for the role to be recorded under the current 65 uid, but nothing checks that it
        // arrived.
        waitFor(() -> server.roles.containsKey(user.get65Uid()));
        System.out.println("  role held by the server: " + server.roles.get(user.get65Uid()));

        System.out.println("pay");
        PayParams order = new PayParams();
        order.setOrderID("order-1");
        order.setPrice(6);
        order.setProductId("p1");
        order.setProductName("钻石礼包");
        order.setExtension("ext1");
        channelSdk.pay(activity, order);
        // Ends on code 10, code 11 or any toast, since ChannelTest shows refused pays surfacing as
        // toasts.
        waitFor(() -> codes.contains(10) || codes.contains(11) || ShadowToast.getTextOfLatestToast() != null);
        System.out.println("  order held by the server: " + server.orders.get("order-1"));
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
        }

        System.out.println("switchLogin");
        user.switchLogin();
        System.out.println("resume, stop");
        sdk.onResume(activity);
        sdk.onStop(activity);
        System.out.println("exit, confirmed");
        user.exit();
        // Clicks the positive button of the dialog that exit opened; idling the looper then lets
        // the click's work run before isFinishing is printed.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("  activity finishing: " + activity.isFinishing());
        System.out.println("destroy");
        sdk.onDestroy(activity);
        server.stop();
    }
}
