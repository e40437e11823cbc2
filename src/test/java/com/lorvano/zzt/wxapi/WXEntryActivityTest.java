/*
 * Tests WXEntryActivity under Robolectric through the WeChat helper. The first test sends a WeChat
 * login response through the SDK channel and expects one matching response at the engine's
 * listener. The second starts the activity with a plain intent and expects nothing to arrive. In
 * both tests, listen is called before the activity starts, because the listener is a single static
 * field that is read while the activity is being created.
 */
package com.lorvano.zzt.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.lorvano.zzt.BuildConfig;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    @Test
    public void loginCodeFromWeChatReachesEngine() {
        List<BaseResp> received = WeChat.listen();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "0a1b2c";
        resp.state = "login";

        Activity activity = WeChat.answer(resp);

        assertTrue(activity instanceof WXEntryActivity);
        assertTrue(activity.isFinishing());
        // Exactly one response is expected, so a response handed on twice fails here as well as a
        // missing one.
        assertEquals(1, received.size());
        SendAuth.Resp got = (SendAuth.Resp) received.get(0);
        // errCode is never set on the response that is sent, so the expected 0 is the int field's
        // default after the bundle round trip.
        assertEquals(0, got.errCode);
        assertEquals("0a1b2c", got.code);
        assertEquals("login", got.state);
    }

    @Test
    public void launchNotFromWeChatHandsNothingOn() {
        List<BaseResp> received = WeChat.listen();

        // This intent names the activity directly but carries no SDK bundle, so the activity
        // should close without passing anything to the listener.
        Activity activity = WeChat.start(
                new Intent().setClassName(BuildConfig.APPLICATION_ID, WXEntryActivity.class.getName()));

        assertTrue(activity.isFinishing());
        assertTrue(received.isEmpty());
    }
}
