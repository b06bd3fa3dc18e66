/*
 * Hosts the Unity game as an Android activity and starts the platform SDKs around it. onCreate
 * publishes the activity as the static ins and hands it to SDKTool and UmengAPI. It then starts
 * Umeng, SDKManager, WeChat and Unity Ads, records the launch link and the last GPS fix, and only
 * then shows the UnityPlayer view. Back-key presses and gallery results are forwarded to the game,
 * through SDKTool or through UnitySendMessage to the PlatformWrapper object.
 */
package com.garrolin.xxfk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.commonsdk.UMConfigure;
import com.unity3d.ads.UnityAds;
import com.unity3d.player.UnityPlayer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class UnityPlayerActivity extends Activity
{
    // Placeholder ids: the real WeChat app id and Unity Ads ids are set at release.
    public static final String APP_ID = "wx0000000000000000";
    private static final String UNITY_GAME_ID = "0000000";
    private static final String UNITY_PLACEMENT_ID = "video";

    /**
     * Set in each onCreate, so it points to the most recently created activity; a second launch
     * replaces it.
     */
    public static UnityPlayerActivity ins;
    /**
     * WeChat API handle that WXEntryActivity uses to decode WeChat's answers; it stays null until
     * regToWx runs.
     */
    public static IWXAPI api;
    /**
     * Data string of the launching intent, or empty when there is none; because it is static, a
     * later launch overwrites it.
     */
    public static String addstr = "";
    /**
     * Longitude and Latitude stay 0.0 when no GPS fix is cached at start.
     */
    public double Longitude;
    public double Latitude;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        ins = this;
        SDKTool.setContext(this);
        UmengAPI.setContext(this);
        UMConfigure.init(this, null, null, UMConfigure.DEVICE_TYPE_PHONE, null);
        SDKManager.Instanse().OnCreate(this);
        regToWx();
        UnityAds.initialize(this, UNITY_GAME_ID, true);

        String data = getIntent().getDataString();
        addstr = data == null ? "" : data;

        // Only the last cached GPS fix is read and no updates are requested, so these values keep
        // their launch-time state unless someone assigns the public fields.
        Location location = ((LocationManager) getSystemService(Context.LOCATION_SERVICE)).getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (location != null) {
            Longitude = location.getLongitude();
            Latitude = location.getLatitude();
        }

        setContentView(new UnityPlayer(this));
    }

    @Override
    protected void onDestroy()
    {
        SDKManager.Instanse().onDestroy();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back is consumed and handed to SDKTool, so Android does not close the activity on its
        // own; other keys keep their default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            SDKTool.BackKeyDown();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    // The gallery pick started by SDKTool.SelectLocalImage comes back here under its serial number.
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or a result with no intent, sends nothing to the game.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        // The whole image is copied into memory 8 KB at a time, and try-with-resources closes the
        // stream even if reading fails.
        try (InputStream in = getContentResolver().openInputStream(data.getData())) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            // The bytes are stored in SDKTool before the message goes out, so the game can fetch
            // them when it handles SelectLocalImage; the request code is the message value, so 5
            // is sent as "5".
            SDKTool.zzimg_data = out.toByteArray();
            UnityPlayer.UnitySendMessage("PlatformWrapper", "SelectLocalImage", String.valueOf(requestCode));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void regToWx()
    {
        regToWx(APP_ID);
    }

    /**
     * Replaces the shared api, so WeChat's later answers are decoded with the most recently
     * registered app id.
     */
    public void regToWx(String appId)
    {
        api = WXAPIFactory.createWXAPI(this, appId, false);
        api.registerApp(appId);
    }

    public String GetIEMI()
    {
        try {
            // Without phone-state permission getDeviceId throws SecurityException, which becomes
            // an empty string, and a null id becomes an empty string too.
            String id = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            return id == null ? "" : id;
        } catch (SecurityException e) {
            return "";
        }
    }

    public void ShowUnityAD()
    {
        UnityAds.show(this, UNITY_PLACEMENT_ID);
    }
}
