/*
 * Receives WeChat's answers to login and pay requests and passes them to the game. onCreate gives
 * the launching intent to the api that UnityPlayerActivity registered, so that registration must
 * already exist. handleIntent then calls onResp, which sends the auth code or the pay error code
 * to PlatformWrapper.
 */
package com.garrolin.xxfk.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.garrolin.xxfk.UnityPlayerActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.unity3d.player.UnityPlayer;

// WeChat answers login here and pay as .wxapi.WXPayEntryActivity, an alias of this activity.
public class WXEntryActivity extends Activity implements IWXAPIEventHandler
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        UnityPlayerActivity.api.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req)
    {
    }

    @Override
    public void onResp(BaseResp resp)
    {
        // Login is recognised by its response class and pay by its type; any other answer is
        // dropped, but the activity still finishes.
        if (resp instanceof SendAuth.Resp) {
            UnityPlayer.UnitySendMessage("PlatformWrapper", "weChatLogin", ((SendAuth.Resp) resp).code);
        } else if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            UnityPlayer.UnitySendMessage("PlatformWrapper", "weChatPay", String.valueOf(resp.errCode));
        }
        finish();
    }
}
