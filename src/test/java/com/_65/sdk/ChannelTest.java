/*
 * Runs every test once per channel, MiLuOwn and MiLuMaiYou, each with a fresh activity, a fresh
 * Server65 on the port named in loginUrl, and a listener that records result codes in order. Each
 * channel has its own MaiySDKManager class, so its static setters, getInstance and public fields
 * are reached by reflection through standIn(). Asynchronous steps finish only after waitFor idles
 * the main looper, where ReqTask delivers replies. Most tests build on login() and submitRole(),
 * so later steps find a known uid and a recorded role.
 */
package com._65.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;

import com._65.server.Server65;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Each job through a channel's user plugin and SDK, as a game calls them, against the 65 server replacement. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class ChannelTest {
    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static List<Object[]> channels() {
        return Arrays.asList(new Object[]{"MiLuOwn"}, new Object[]{"MiLuMaiYou"});
    }

    private final String channel;
    private final List<Integer> codes = new ArrayList<Integer>();
    private Activity activity;
    private Server65 server;
    private _65UserAdapter user;

    public ChannelTest(String channel) {
        this.channel = channel;
    }

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        _65SDK.getInstance().init(activity);
        // Reads loginUrl's port from the config that init just loaded, so init must run first.
        server = Server65.start(new URL(_65SDK.getInstance().getSDKParams().getString("loginUrl")).getPort());
        _65SDK.getInstance().setListener((code, msg) -> codes.add(code));
        // Default sign-in for each test is account player1 and userinfo (true, true); single tests
        // override these before calling login.
        standIn().getMethod("setAccount", String.class).invoke(null, "player1");
        standIn().getMethod("setUserinfo", Boolean.class, Boolean.class).invoke(null, true, true);
        // Built after setListener and the manager setters, so anything it reports at construction
        // is recorded and it sees the chosen account.
        user = channel.equals("MiLuOwn") ? new MiLuOwnUser(activity) : new MiLuMaiYouUser(activity);
    }

    @After
    public void tearDown() {
        // Frees the port so the next test's setUp can bind it again.
        server.stop();
    }

    private Class<?> standIn() throws Exception {
        return Class.forName(channel.equals("MiLuOwn") ? "com.milu.sdk.milusdk.Manager.MaiySDKManager"
                : "com.maiyou.maiysdk.Manager.MaiySDKManager");
    }

    private Object manager() throws Exception {
        return standIn().getMethod("getInstance", Context.class).invoke(null, activity);
    }

    private Object standInField(String name) throws Exception {
        return standIn().getField(name).get(manager());
    }

    private _65SDKAdapter2 sdk() {
        return channel.equals("MiLuOwn") ? MiLuOwnSDK.getInstance() : MiLuMaiYouSDK.getInstance();
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 500 times with a 10 ms sleep, about 5 seconds, idling the main looper each
        // round so ReqTask's onPostExecute runs; the final assert fails the test on timeout.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private void login() throws Exception {
        user.login();
        // Code 4 arrives only after the login report reply is handled, hence the wait.
        waitFor(() -> codes.contains(4));
    }

    private void submitRole() throws Exception {
        UserExtraData role = new UserExtraData();
        role.setRoleID("r1");
        role.setRoleName("勇者");
        role.setRoleLevel("12");
        role.setServerID(7);
        role.setServerName("一区");
        user.submitExtraData(role);
        // Done once the server holds a role under this user's 65 uid, which needs login() first.
        waitFor(() -> server.roles.containsKey(user.get65Uid()));
    }

    private PayParams order(String orderId, int price) {
        PayParams params = new PayParams();
        params.setOrderID(orderId);
        params.setPrice(price);
        params.setProductId("p1");
        params.setProductName("钻石礼包");
        params.setExtension("ext1");
        return params;
    }

    @Test
    public void initReportsOne() {
        assertEquals(Arrays.asList(1), codes);
    }

    @Test
    public void isSupportMethodAnswersListedNames() {
        assertTrue(user.isSupportMethod("login"));
        assertFalse(user.isSupportMethod("pay"));
    }

    @Test
    public void loginReportsSuccessAndUidAndAdult() throws Exception {
        login();
        assertEquals(server.uids.get("player1"), user.get65Uid());
        assertEquals(Arrays.asList(1, 40, 4), codes);
    }

    @Test
    public void loginReportsUnverifiedAndMinor() throws Exception {
        standIn().getMethod("setUserinfo", Boolean.class, Boolean.class).invoke(null, false, false);
        login();
        // Same login with userinfo (false, false) puts 47 and 41 before 4 where the default puts
        // 40.
        assertEquals(Arrays.asList(1, 47, 41, 4), codes);
    }

    @Test
    public void failedSignInReportsFive() throws Exception {
        standIn().getMethod("setAccount", String.class).invoke(null, (String) null);
        user.login();
        // Asserted without waiting, so with a null account code 5 must be recorded before
        // user.login() returns.
        assertEquals(Arrays.asList(1, 5), codes);
    }

    @Test
    public void roleReachesServerAndChannel() throws Exception {
        login();
        submitRole();
        Map<String, String> held = server.roles.get(user.get65Uid());
        assertEquals("勇者", held.get("rolename"));
        // Compared as plain text because subRoleMsg URL-encodes the fields and the server decodes
        // the form.
        assertEquals("7", held.get("serverid"));
        // The channel's manager receives the role fields in this order: id, name, level, server
        // id, server name.
        assertArrayEquals(new String[]{"r1", "勇者", "12", "7", "一区"}, (String[]) standInField("role"));
    }

    @Test
    public void payCreatesOrderAndOpensPayPage() throws Exception {
        login();
        submitRole();
        sdk().pay(activity, order("o1", 6));
        waitFor(() -> codes.contains(11));
        Map<String, String> held = server.orders.get("o1");
        assertEquals("6", held.get("price"));
        assertEquals("r1", held.get("roleid"));
        // The other field joins the account and the extension with "__", so player1 and ext1 give
        // player1__ext1.
        assertEquals("player1__ext1", held.get("other"));
        String[] page = (String[]) standInField("pay");
        assertEquals("6", page[1]);
        assertEquals("player1__ext1", page[5]);

        // With setPays(true) the next pay reports 10 rather than 11; it uses a new order id so
        // create_order does not refuse it as a repeat.
        standIn().getMethod("setPays", boolean.class).invoke(manager(), true);
        sdk().pay(activity, order("o2", 6));
        waitFor(() -> codes.contains(10));
    }

    @Test
    public void payRefusalsShowToastAndStop() throws Exception {
        login();
        submitRole();
        sdk().pay(activity, order("o1", 0));
        waitFor(() -> "当前已经禁止支付,请联系客服".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(standInField("pay"));
        codes.clear();

        sdk().pay(activity, order("o2", 6));
        waitFor(() -> codes.contains(11));
        // Reusing o2 after its order was created is refused with the create-order toast.
        sdk().pay(activity, order("o2", 6));
        waitFor(() -> "创建订单失败,请重新下单".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void switchAccountReportsThirtyFive() {
        user.switchLogin();
        // Reported before switchLogin returns, since nothing is awaited.
        assertEquals(Arrays.asList(1, 35), codes);
    }

    @Test
    public void exitCancelKeepsAndConfirmReleases() throws Exception {
        user.exit();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse((Boolean) standInField("recycled"));
        assertFalse(activity.isFinishing());

        user.exit();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue((Boolean) standInField("recycled"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void lifecycleReachesChannel() throws Exception {
        // The channels hook different lifecycle events: MiLuMaiYou shows and hides its float
        // window on resume and stop, while MiLuOwn recycles its manager on destroy.
        if (channel.equals("MiLuMaiYou")) {
            _65SDK.getInstance().onResume(activity);
            assertTrue((Boolean) standInField("floatShown"));
            _65SDK.getInstance().onStop(activity);
            assertFalse((Boolean) standInField("floatShown"));
        } else {
            _65SDK.getInstance().onDestroy(activity);
            assertTrue((Boolean) standInField("recycled"));
        }
    }
}
