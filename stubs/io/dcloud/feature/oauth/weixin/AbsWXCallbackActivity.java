/*
 * Stand-in for the app engine's base class of the WeChat login callback. The engine (package io.dcloud) loads
 * this app and is not part of the project nor served by any registry; this plain stand-in only lets the
 * project's WXEntryActivity run: WeChat's open SDK decodes the intent, what it decodes goes to the engine's
 * WeChat listener, and the screen closes.
 */
package io.dcloud.feature.oauth.weixin;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class AbsWXCallbackActivity extends Activity implements IWXAPIEventHandler {

    /** The engine's WeChat login listener, set by the engine. */
    public static IWXAPIEventHandler listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXAPIFactory.createWXAPI(this, null, false).handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
        if (listener != null) {
            listener.onReq(req);
        }
    }

    @Override
    public void onResp(BaseResp resp) {
        if (listener != null) {
            listener.onResp(resp);
        }
    }
}
