/*
 * Runs one login answer by hand, taking its values from system properties. The properties are
 * code, which is null when absent, state, which defaults to "login", and errCode, which defaults
 * to 0. The run makes no assertions and only prints one line per response that reached the
 * listener.
 */
package com.lorvano.zzt.wxapi;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: WeChat answers the login request with -Dcode and -DerrCode, WXEntryActivity is started inside
 * Robolectric from WeChat's intent, and what reached the engine's WeChat listener is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class WeChatLogin {

    @Test
    public void run() {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = System.getProperty("code");
        resp.state = System.getProperty("state", "login");
        // The value is parsed as an int, so -DerrCode=-2 gives errCode -2, while a non-numeric
        // value throws before anything is sent.
        resp.errCode = Integer.parseInt(System.getProperty("errCode", "0"));
        List<BaseResp> received = WeChat.listen();
        WeChat.answer(resp);
        // If nothing reached the listener, nothing is printed at all.
        for (BaseResp got : received) {
            SendAuth.Resp auth = (SendAuth.Resp) got;
            System.out.println("errCode=" + auth.errCode + " code=" + auth.code + " state=" + auth.state);
        }
    }
}
