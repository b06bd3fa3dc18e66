/*
 * Checks the device-facing helpers against Robolectric shadows: the battery level from the sticky
 * battery intent, the launch link and GPS fix read at start, the image pick, the back key, and the
 * device-id report sent to a local HTTP server on port 10004.
 */
package com.garrolin.xxfk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.ByteArrayInputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

public class PhoneTest extends Launched
{
    @Test
    public void batteryLevelIsLevelOverScale()
    {
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 45);
        // The sticky broadcast stays as the current battery state, and putExtra changes this same
        // intent, so the second send carries both level and scale.
        activity.sendStickyBroadcast(battery);
        // With no EXTRA_SCALE the fixed value 50.0 comes back; once the scale is 100, the result
        // is 45 / 100 = 0.45.
        assertEquals(50.0f, SDKTool.getBatteryLevel(), 0f);
        activity.sendStickyBroadcast(battery.putExtra(BatteryManager.EXTRA_SCALE, 100));
        assertEquals(0.45f, SDKTool.getBatteryLevel(), 1e-6f);
    }

    @Test
    public void startReadsLocationAndLink()
    {
        assertEquals("", SDKTool.GetAddInfoStr());
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLongitude(116.5);
        here.setLatitude(39.5);
        // The fix is set after the first launch, so only the second launch below reads it,
        // replacing both the static link and ins.
        shadowOf(activity.getSystemService(LocationManager.class)).simulateLocation(here);
        String link = "http://room.share.example/xxddz/joinroom/?roomid=7";
        Robolectric.buildActivity(UnityPlayerActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup();
        assertEquals(link, SDKTool.GetAddInfoStr());
        // GetChannelName also sends the stored longitude and latitude, joined by a space.
        SDKTool.GetChannelName();
        assertEquals("116.5 39.5", sent("GetLatitudeLongitude"));
        // ins is now the second activity, and SendLatitudeLongitude resends its current fields, so
        // the new longitude shows up as 1.0.
        UnityPlayerActivity.ins.Longitude = 1;
        SDKTool.SendLatitudeLongitude();
        assertEquals("1.0 39.5", sent("GetLatitudeLongitude"));
    }

    @Test
    public void pickedImageAndBackKeyReachTheGame()
    {
        SDKTool.SelectLocalImage(5);
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertNull(sent("SelectLocalImage"));
        Uri image = Uri.parse("content://media/external/images/media/1");
        // The resolver shadow serves these three bytes for the picked URI, and they must reach
        // SDKTool unchanged with request code 5.
        shadowOf(activity.getContentResolver()).registerInputStream(image, new ByteArrayInputStream(new byte[] {1, 2, 3}));
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(image));
        assertArrayEquals(new byte[] {1, 2, 3}, SDKTool.GetZZImgData());
        assertEquals("5", sent("SelectLocalImage"));

        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("", sent("BackKeyDown"));
    }

    @Test
    public void deviceIdIsReportedOnlyWhenThere() throws Exception
    {
        List<String> queries = new ArrayList<>();
        // Answers the report path with "ok" and records each query string.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 10004), 0);
        server.createContext("/link/ggge3eee", exchange -> {
            queries.add(exchange.getRequestURI().getQuery());
            exchange.sendResponseHeaders(200, 2);
            exchange.getResponseBody().write("ok".getBytes());
            exchange.close();
        });
        server.start();
        try {
            // With no device id yet, no request is made, so only the second call is recorded; its
            // act value arrives as "act", not "act more".
            SDKTool.GetIemi("act more");
            shadowOf(activity.getSystemService(TelephonyManager.class)).setDeviceId("86001");
            SDKTool.GetIemi("act more");
            assertEquals(List.of("imei=86001&advertId=1&act=act"), queries);
            assertEquals("ok", lastLog("MAIN====="));
        } finally {
            server.stop(0);
        }
    }
}
