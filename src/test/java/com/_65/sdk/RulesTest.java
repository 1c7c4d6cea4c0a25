/*
 * Each test builds its input by hand: an unreachable URL for ReqTask and a literal JSON reply for
 * AsynTaskDelegateBase.
 */
package com._65.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com._65.sdk.utils.AsynTaskDelegateBase;
import com._65.sdk.utils.ReqTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The rules that the jobs rest on, where no job's test takes their path. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    @Test
    public void reqTaskHandsNullWhenServerCannotBeReached() throws Exception {
        final List<String> results = new ArrayList<String>();
        // Port 1 on the loopback address has no listener, so the connection fails and the delegate
        // gets null.
        new ReqTask(result -> results.add(result), Collections.singletonMap("a", "b"), "http://127.0.0.1:1/login.php").execute();
        ChannelTest.waitFor(() -> !results.isEmpty());
        assertEquals(1, results.size());
        // Exactly one null shows the failure was handed on once.
        assertNull(results.get(0));
    }

    @Test
    public void loginHandlerReportsFiveOnCodeOne() {
        _65SDK.getInstance().init(Robolectric.buildActivity(Activity.class).setup().get());
        // Clears any uid left in the singleton by earlier tests, so the null check below shows
        // that the refusal set none.
        _65SDK.getInstance().setUid(null);
        final List<Integer> codes = new ArrayList<Integer>();
        _65SDK.getInstance().setListener((code, msg) -> codes.add(code));
        // Called directly on this thread, so the result is recorded before the assert without
        // waiting.
        new AsynTaskDelegateBase().execute("{\"code\":\"1\",\"msg\":\"username or sign missing\"}");
        assertEquals(Collections.singletonList(5), codes);
        assertNull(_65SDK.getInstance().getUid());
    }
}
