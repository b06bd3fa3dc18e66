/*
 * Checks the WeChat calls end to end against an installed com.tencent.mm package. request takes
 * the next started intent, and the tests decode its extras back into SDK request objects. answer
 * works the other way: it sends a response through the SDK's channel and builds the
 * WXEntryActivity that receives it.
 */
package com.garrolin.xxfk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.garrolin.xxfk.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

// WeChat is an installed package com.tencent.mm: a request is read from the intent that reaches it.
public class WeChatTest extends Launched
{
    static final ComponentName WECHAT = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
    static final int SESSION = SendMessageToWX.Req.WXSceneSession, TIMELINE = SendMessageToWX.Req.WXSceneTimeline;

    @Before
    public void installWeChat()
    {
        ShadowPackageManager pm = shadowOf(activity.getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = WECHAT.getPackageName();
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.metaData = new Bundle();
        info.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "com.tencent.mm.Pay");
        pm.installPackage(info);
        pm.addActivityIfNotPresent(WECHAT);
        IntentFilter home = new IntentFilter(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_LAUNCHER);
        // The MAIN/LAUNCHER filter makes WECHAT the package's launch activity, which is what
        // CopyToClipBoard with flag 1 opens.
        pm.addIntentFilterForActivity(WECHAT, home);
    }

    Bundle request()
    {
        // Each call consumes one started intent and throws NullPointerException if none was
        // started, so requests must be read in the order they were sent.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WECHAT.getPackageName(), intent.getComponent().getPackageName());
        return intent.getExtras();
    }

    SendMessageToWX.Req shared(int scene)
    {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.fromBundle(request());
        assertEquals(scene, req.scene);
        return req;
    }

    static String page(SendMessageToWX.Req req)
    {
        // Joins the URL, title and description with spaces so one assertion compares all three.
        return ((WXWebpageObject) req.message.mediaObject).webpageUrl + " " + req.message.title + " " + req.message.description;
    }

    @Test
    public void loginAndPaySendTheirRequests()
    {
        SDKTool.weChatLogin();
        SendAuth.Req auth = new SendAuth.Req();
        auth.fromBundle(request());
        assertEquals("snsapi_userinfo none", auth.scope + " " + auth.state);

        // The pay string holds seven space-separated fields in the order appId, partnerId,
        // prepayId, packageValue, nonceStr, timeStamp, sign, which is the order the assertion
        // reads them back.
        SDKTool.weChatPay("wxorder partner prepay Sign=WXPay nonce 1700000000 sign");
        PayReq pay = new PayReq();
        pay.fromBundle(request());
        assertEquals("wxorder partner prepay Sign=WXPay nonce 1700000000 sign", String.join(" ",
                pay.appId, pay.partnerId, pay.prepayId, pay.packageValue, pay.nonceStr, pay.timeStamp, pay.sign));
        // Paying registers the order's app id with WeChat again, which shows up as the newest
        // broadcast.
        List<Intent> registered = shadowOf(activity.getApplication()).getBroadcastIntents();
        assertEquals("weixin://registerapp?appid=wxorder", registered.get(registered.size() - 1).getStringExtra("_mmessage_content"));
        // Six fields are one too few, so the call throws.
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> SDKTool.weChatPay("a b c d e f"));
    }

    @Test
    public void pagesShareWithTheirScene()
    {
        // A room share goes to the chat session: the room id is appended to the join link and
        // shown in the title, and the text becomes the description.
        SDKTool.weChatShare("come in", "1234");
        SendMessageToWX.Req req = shared(SESSION);
        assertEquals("http://room.share.example/xxddz/joinroom/?roomid=1234 房间号:1234(点击入桌) come in", page(req));
        Bitmap icon = BitmapFactory.decodeResource(activity.getResources(), R.drawable.thumb_icon);
        // The thumbnail must decode to the same pixels as the thumb_icon drawable.
        assertTrue(icon.sameAs(BitmapFactory.decodeByteArray(req.message.thumbData, 0, req.message.thumbData.length)));

        // shareGame chooses the scene from its argument: 1 is the timeline, 2 the session, and 3
        // leaves a new request's default scene.
        SDKTool.shareGame(1);
        assertEquals("http://download.game.example/download/xxfk.html 嘻嘻方块开心 嘻嘻哈哈，开心每一天！", page(shared(TIMELINE)));
        SDKTool.shareGame(2);
        shared(SESSION);
        SDKTool.shareGame(3);
        shared(new SendMessageToWX.Req().scene);
        SDKTool.ShareWebUrl("http://x.example/p", "T", "D", 1);
        assertEquals("http://x.example/p T D", page(shared(TIMELINE)));
    }

    @Test
    public void imagesShareFromFilesAndBytes() throws Exception
    {
        byte[] png = Util.bmpToByteArray(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), true);
        File dir = activity.getCacheDir();
        Files.write(new File(dir, "Screenshot.png").toPath(), png);
        Files.write(new File(dir, "Screenshot_thumb.png").toPath(), png);
        SDKTool.shareGameScreen(dir.getPath(), 1);
        // The first byte 0xFF starts a JPEG, whereas the PNG files start with 0x89, so the
        // thumbnail is re-encoded rather than copied.
        assertEquals((byte) 0xFF, shared(TIMELINE).message.thumbData[0]);
        SDKTool.shareGameScreen(dir.getPath(), 3);
        shared(SESSION);
        int[] noise = new int[640 * 360];
        for (int i = 0; i < noise.length; i++) noise[i] = i * 0x9E3779B1;
        // The 640-pixel-wide encoded image is expected to give a thumbnail scaled down to 150
        // pixels wide.
        SDKTool.ShareTextureBytes(Util.bmpToByteArray(Bitmap.createBitmap(noise, 640, 360, Bitmap.Config.ARGB_8888), true), 2);
        byte[] thumb = shared(SESSION).message.thumbData;
        assertEquals(150, BitmapFactory.decodeByteArray(thumb, 0, thumb.length).getWidth());
    }

    @Test
    public void copyToClipboardOpensWeChatOnlyWithOne()
    {
        // Flag 0 only copies the text; flag 1 also starts WeChat's launch activity.
        SDKTool.CopyToClipBoard("room 7", 0);
        assertEquals("room 7", activity.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText());
        assertNull(shadowOf(activity).getNextStartedActivity());
        SDKTool.CopyToClipBoard("room 8", 1);
        assertEquals(WECHAT, shadowOf(activity).getNextStartedActivity().getComponent());
    }

    @Test
    public void answersReachTheGameThroughWXEntryActivity()
    {
        SendAuth.Resp login = new SendAuth.Resp();
        login.code = "CODE";
        assertTrue(answer(login, ".wxapi.WXEntryActivity").isFinishing());
        assertEquals("CODE", sent("weChatLogin"));
        PayResp pay = new PayResp();
        pay.errCode = -2;
        // The pay answer is addressed to the WXPayEntryActivity name, and it must still be handled
        // by WXEntryActivity and finish it.
        assertTrue(answer(pay, ".wxapi.WXPayEntryActivity").isFinishing());
        assertEquals("-2", sent("weChatPay"));
    }

    // WeChat answers through the SDK's own channel.
    WXEntryActivity answer(BaseResp resp, String entry)
    {
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = activity.getPackageName();
        args.targetClassName = activity.getPackageName() + entry;
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        args.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        // Starts an explicit intent for this package plus the entry name, with the response
        // written into its bundle.
        MMessageActV2.send(activity, args);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        ActivityInfo info = intent.resolveActivityInfo(activity.getPackageManager(), 0);
        // An alias resolves with targetActivity set to the real class and a plain entry resolves
        // by name, so either way the class must be WXEntryActivity.
        assertEquals(WXEntryActivity.class.getName(), info.targetActivity == null ? info.name : info.targetActivity);
        // Only create is run, because handleIntent in onCreate already delivers the answer and
        // finishes the activity.
        return Robolectric.buildActivity(WXEntryActivity.class, intent).create().get();
    }
}
