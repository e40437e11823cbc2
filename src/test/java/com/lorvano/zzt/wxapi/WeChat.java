/*
 * Drives the activity as WeChat would. listen puts a fresh recording listener into the static
 * field, and that listener replaces any earlier one. Lists returned by earlier calls therefore
 * stop growing. answer writes the response into a bundle and sends it through MMessageActV2 aimed
 * at WXEntryActivity. It then hands the intent that Robolectric recorded to start. start builds
 * whatever activity the manifest resolves for that intent, so routing errors in the manifest show
 * up in the tests.
 */
package com.lorvano.zzt.wxapi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.lorvano.zzt.BuildConfig;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import io.dcloud.feature.oauth.weixin.AbsWXCallbackActivity;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Plays WeChat, a sign-in service outside the project, and the engine's WeChat listener: WeChat's answer is sent
 * to the app through the SDK's own message channel, and the activity that the manifest resolves is started.
 */
final class WeChat {

    private WeChat() {
    }

    /** Sets the engine's WeChat listener; what reaches it is added to the list returned. */
    static List<BaseResp> listen() {
        List<BaseResp> received = new ArrayList<>();
        // Only onResp records anything, and requests are dropped.
        AbsWXCallbackActivity.listener = new IWXAPIEventHandler() {
            @Override
            public void onReq(BaseReq req) {
            }

            @Override
            public void onResp(BaseResp resp) {
                received.add(resp);
            }
        };
        return received;
    }

    /** Sends WeChat's answer to the app and starts the activity that receives it. */
    static Activity answer(BaseResp resp) {
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        // The SDK's token entry is added next to the response fields that toBundle wrote.
        bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = BuildConfig.APPLICATION_ID;
        args.targetClassName = WXEntryActivity.class.getName();
        args.bundle = bundle;
        Application app = RuntimeEnvironment.getApplication();
        MMessageActV2.send(app, args);
        // Under Robolectric, send launches nothing and only records the intent.
        // getNextStartedActivity removes that intent from the record, and start then builds the
        // activity itself.
        return start(shadowOf(app).getNextStartedActivity());
    }

    /** Starts the activity that the package manager resolves for the intent. */
    static Activity start(Intent intent) {
        // The intent must match an activity declared in the manifest, because resolveActivity
        // gives null otherwise and this line then throws.
        String name = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent, 0).activityInfo.name;
        try {
            // setup runs the activity through creation to the resumed state, so the intent has
            // been handled before the activity is returned.
            return Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup().get();
        } catch (ClassNotFoundException e) {
            // The checked lookup failure becomes unchecked so that callers need no throws clause.
            throw new IllegalStateException(e);
        }
    }
}
