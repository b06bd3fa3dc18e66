/*
 * Static bridge called from the Unity side that turns plain arguments into WeChat login, pay and
 * share requests, Alipay orders, clipboard, image-pick, battery and ad calls. Some values go back
 * to Unity through UnityPlayer.UnitySendMessage on the PlatformWrapper object. Each login, pay and
 * share method builds a request, calls UnityPlayerActivity.ins.regToWx and then sends through
 * UnityPlayerActivity.api, so that activity must exist first. setContext must run before any
 * method that reads the context, such as the thumbnail shares, battery, clipboard, channel lookup
 * and aliPay. Room and group IDs and image bytes sit in static fields that last for the process
 * and start as null.
 */
package com.garrolin.xxfk;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.BatteryManager;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.unity3d.player.UnityPlayer;
import com.garrolin.xxfk.aliapi.AliPayEntryActivity;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Objects;

public class SDKTool
{
    private final static String SDCARD_ROOT = Environment.getExternalStorageDirectory().getAbsolutePath();
    private static Context context;
    /**
     * Cached between Unity calls and returned unchanged by the getters; null until the matching
     * setter runs.
     */
    private static String  cacheRoomID;
    private static String  cacheGroupID;

    static void setContext(Context inContext)
    {
        context = inContext;

    }

    static void weChatLogin()
    {

        Log.d("微信登录", "111111111");

        SendAuth.Req req = new SendAuth.Req();

        req.scope = "snsapi_userinfo";

        req.state = "none";

        UnityPlayerActivity.ins.regToWx();

        UnityPlayerActivity.api.sendReq(req);
    }

    static void weChatPay(String info)
    {
        // info holds seven space-separated fields in this order: appId, partnerId, prepayId,
        // packageValue, nonceStr, timeStamp, sign. Fewer than seven throws
        // ArrayIndexOutOfBoundsException, and no field may itself contain a space.
        String[] infos = info.split(" ");

        Log.d("微信支付", "111111111");

        PayReq request = new PayReq();

        request.appId = infos[0];

        request.partnerId = infos[1];

        request.prepayId= infos[2];

        request.packageValue = infos[3];


        request.nonceStr= infos[4];

        request.timeStamp= infos[5];

        request.sign= infos[6];

        // Registration uses the appId taken from the payload, not the no-argument overload that
        // login and the share methods call.
        UnityPlayerActivity.ins.regToWx(infos[0]);

        UnityPlayerActivity.api.sendReq(request);
    }

    //支付宝支付
    static void aliPay(String orderString)
    {
        Log.d("支付宝支付", "111111111");

        // Needs setContext first, because the stored context is handed to
        // AliPayEntryActivity.getInstance; orderString is forwarded unchanged.
        AliPayEntryActivity.getInstance(context).Pay(orderString);
    }

    private static String buildTransaction(final String type)
    {
        // Gives the type followed by the current time in milliseconds, such as webpage plus
        // thirteen digits; a null type yields the digits alone.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    static void weChatShare(String description , String roomID)
    {
        WXWebpageObject webPage = new WXWebpageObject();
        // roomID is appended to the query string as is, so it must already be URL-safe.
        webPage.webpageUrl = "http://room.share.example/xxddz/joinroom/?roomid=" + roomID;

        WXMediaMessage msg = new WXMediaMessage(webPage);
        msg.title = "房间号:" + roomID +"(点击入桌)";
        msg.description = description;
        msg.thumbData = Util.bmpToByteArray(BitmapFactory.decodeResource(context.getResources(), R.drawable.thumb_icon), true);  // 设置缩略图

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        // Room invites always go to a chat session, never to the timeline.
        req.scene = SendMessageToWX.Req.WXSceneSession;

        UnityPlayerActivity.ins.regToWx();
        UnityPlayerActivity.api.sendReq(req);
    }


    static void shareGame( int scene )
    {
        WXWebpageObject webPage = new WXWebpageObject();
        webPage.webpageUrl = "http://download.game.example/download/xxfk.html";

        WXMediaMessage msg = new WXMediaMessage(webPage);
        msg.title = "嘻嘻方块开心";
        msg.description = "嘻嘻哈哈，开心每一天！";
        msg.thumbData = Util.bmpToByteArray(BitmapFactory.decodeResource(context.getResources(), R.drawable.thumb_icon), true);  // 设置缩略图

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        // scene 1 posts to the timeline and 2 to a chat session; any other value leaves req.scene
        // as the request object was constructed.
        if(scene == 1)
        {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        }
        else if(scene == 2)
        {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        }

        UnityPlayerActivity.ins.regToWx();
        UnityPlayerActivity.api.sendReq(req);

    }

    static void shareGameScreen( String filePath , int scene)
    {
        // Expects Screenshot.png and Screenshot_thumb.png inside filePath. If the thumbnail is
        // missing or can't be decoded, decodeFile returns null and the compress call throws
        // NullPointerException.
        Bitmap bmp = BitmapFactory.decodeFile(filePath+"/Screenshot.png");

        WXImageObject imgObj = new WXImageObject(bmp);

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;

        Bitmap thumbmp = BitmapFactory.decodeFile(filePath+"/Screenshot_thumb.png");
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        // The thumbnail file is compressed at JPEG quality 40 at its own size, without the scaling
        // that ShareTextureBytes applies.
        thumbmp.compress(Bitmap.CompressFormat.JPEG, 40, baos);
        msg.thumbData = baos.toByteArray();

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = msg;
        // Unlike shareGame, every value other than 1 falls back to a chat session.
        if(scene == 1)
        {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        }
        else
        {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        }

        UnityPlayerActivity.ins.regToWx();
        UnityPlayerActivity.api.sendReq(req);

    }

    static void ShareTextureBytes(byte[] datas , int scene)
    {
        // datas must hold an encoded image such as PNG or JPEG; decodeByteArray returns null
        // otherwise, and the scaling step then throws.
        Bitmap bmp = BitmapFactory.decodeByteArray(datas, 0, datas.length);

        WXImageObject imgObj = new WXImageObject(bmp);

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;
        // A 150x150 JPEG copy keeps thumbData under WeChat's 64 KB limit.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        Bitmap.createScaledBitmap(bmp, 150, 150, true).compress(Bitmap.CompressFormat.JPEG, 40, baos);
        msg.thumbData = baos.toByteArray();

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = msg;
        if(scene == 1)
        {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        }
        else
        {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        }

        UnityPlayerActivity.ins.regToWx();
        UnityPlayerActivity.api.sendReq(req);
    }

    static void ShareWebUrl(String url , String title , String description, int scene)
    {
        WXWebpageObject webPage = new WXWebpageObject();
        webPage.webpageUrl = url;

        WXMediaMessage msg = new WXMediaMessage(webPage);
        msg.title = title;
        msg.description = description;
        msg.thumbData = Util.bmpToByteArray(BitmapFactory.decodeResource(context.getResources(), R.drawable.thumb_icon), true);  // 设置缩略图

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;

        // Same mapping as shareGame: values other than 1 and 2 leave the scene unset.
        if(scene == 1)
        {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        }
        else if(scene == 2)
        {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        }

        UnityPlayerActivity.ins.regToWx();
        UnityPlayerActivity.api.sendReq(req);
    }

    static float getBatteryLevel()
    {
        // registerReceiver with a null receiver registers nothing and just returns the last sticky
        // battery broadcast.
        Intent batteryIntent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        // The result is level over scale, so 45 over 100 gives 0.45. If either extra is absent the
        // method returns 50.0f instead.
        if (level != -1 && scale != -1) {
            return ((float) level / scale) ;
        }
        return 50.0f;
    }

    static void SetCacheRoomID(String roomID)
    {
        cacheRoomID = roomID;
    }

    static String GetCacheRoomID()
    {
        return cacheRoomID;
    }

    static void SetCacheGroupID(String groupID)
    {
        cacheGroupID = groupID;
    }

    static String GetCacheGroupID()
    {
        return cacheGroupID;
    }

    static String GetAddInfoStr()
    {
        return UnityPlayerActivity.addstr;
    }

    static void BackKeyDown()
    {
        // Only forwards to the Unity method BackKeyDown on PlatformWrapper with an empty argument;
        // the Java side does no handling itself.
        UnityPlayer.UnitySendMessage("PlatformWrapper", "BackKeyDown", "");
    }

    static void SelectLocalImage(int serialNum)
    {
        // serialNum is the request code, so the picked image comes back to the activity's result
        // callback with that number and callers can tell requests apart.
        Intent intent = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

        UnityPlayerActivity.ins.startActivityForResult(intent, serialNum);
    }

    /**
     * Public static buffer that GetZZImgData returns by reference, not copied; null until some
     * code assigns it.
     */
    public static byte[] zzimg_data;
    static byte[] GetZZImgData()
    {
        return zzimg_data;
    }


    //复制文本到剪贴板
    static void CopyToClipBoard(String text , int openWX )
    {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // 将文本内容放到系统剪贴板里。

        cm.setPrimaryClip(ClipData.newPlainText("text",text));

        // Only openWX equal to 1 launches WeChat after copying; any other value just copies.
        if(openWX == 1)
        {
            UnityPlayerActivity.api.openWXApp();
        }
    }

    //获取渠道名
    static String GetChannelName()
    {
        // Before the lookup, this also pushes longitude then latitude to Unity, the same message
        // SendLatitudeLongitude sends.
        UnityPlayer.UnitySendMessage("PlatformWrapper", "GetLatitudeLongitude", UnityPlayerActivity.ins.Longitude+" "+UnityPlayerActivity.ins.Latitude);
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            // Reads the UMENG_CHANNEL meta-data entry of the application. A missing key gives
            // null, and only NameNotFoundException falls through to the empty string.
            return appInfo.metaData.getString("UMENG_CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }


    public static void SendLatitudeLongitude()
    {
        // Longitude comes first, then latitude, separated by one space, e.g. "121.47 31.23".
        UnityPlayer.UnitySendMessage("PlatformWrapper", "GetLatitudeLongitude", UnityPlayerActivity.ins.Longitude+" "+UnityPlayerActivity.ins.Latitude);
    }

    public static void ShowUnityAdsAndroid()
    {
        Log.d("1111======`1", "=========");
    }

    public static void ShowRewardVideo(String codeID)
    {Log.d("1111======`1", " ==========ShowTTAdsAndroid============ ");
        // Routes through the SDKManager singleton with the current activity, so
        // SDKManager.OnCreate must already have run.
        SDKManager.Instanse().ShowRewardVideo(UnityPlayerActivity.ins,codeID);
    }

    //获取唯一ID
    public static void GetIemi( String str)
    {
        String imei = UnityPlayerActivity.ins.GetIEMI();

        // The report is sent only when the activity returns a non-empty device ID; otherwise the
        // method does nothing.
        if(imei != null && !Objects.equals(imei, "") && imei.length()>0)
        {
            // Only the first space-separated token of str is used, as the act parameter.
            String[] args = str.split(" ");

            InputStream inputStream = null;
            InputStreamReader inputStreamReader = null;
            BufferedReader reader = null;
            StringBuffer resultBuffer = new StringBuffer();
            String tempLine;
            HttpURLConnection urlConnection = null;

            try{
                StringBuilder sb = new StringBuilder();
                //调用参数
                sb.append("http://report.game.example:10004/link/ggge3eee?").append("imei=").append(imei).append("&advertId=1&act="+args[0]);
                String requestUrl = sb.toString();

                URL url = new URL(requestUrl);
                // The GET runs and blocks on the calling thread, with HttpURLConnection defaults.
                urlConnection = (HttpURLConnection) url.openConnection();

                // 获取网络返回的数据
                inputStream = urlConnection.getInputStream();
                inputStreamReader = new InputStreamReader(inputStream, "UTF-8");
                reader = new BufferedReader(inputStreamReader);

                // Lines are joined with no separators, so the logged body loses its line breaks.
                while ((tempLine = reader.readLine()) != null) {
                    resultBuffer.append(tempLine);
                }
                reader.close();
                inputStreamReader.close();
                inputStream.close();
                Log.e("MAIN=====", resultBuffer.toString());
            }catch (IOException e) {
                // On IOException the trace is printed and the method returns normally; disconnect
                // in finally runs on both paths.
                e.printStackTrace();
            }finally {
                if (urlConnection != null) urlConnection.disconnect();
            }
        }
    }

    public static void IsShowUnityAD()
    {
        Log.d("ads==========", "1");
        // Hands off entirely to UnityPlayerActivity.ShowUnityAD; the log line is its only other
        // effect.
        UnityPlayerActivity.ins.ShowUnityAD();
    }
}
