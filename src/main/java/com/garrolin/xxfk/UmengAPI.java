/*
 * Static facade that turns Unity-side game events into MobclickAgent calls, all using the context
 * stored by setContext, which must be set first. Free-form events go through onEvent and
 * onEventObject; onEventObject parses a compact attribute string into a map. Level, purchase, pay,
 * use and bonus events build maps with fixed keys under their own event IDs. getTestDeviceInfo
 * reads the device ID and MAC for logging and returns nulls when the context is missing or the
 * lookup fails.
 */
package com.garrolin.xxfk;

import android.content.Context;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.statistics.common.DeviceConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UmengAPI {
    private static Context context;
    static void setContext(Context inContext)
    {
        context = inContext;
    }

    static void onEvent(String eventId, String label)
    {
        Log.d("UmengAPI", "onEvent: " + eventId + " : " + label);
        String[] deviceInfo = getTestDeviceInfo(context);
        // Either entry can be null here when the context is unset or the lookup throws;
        // concatenation then prints null.
        Log.d("UmengAPI", "DeviceId:" + deviceInfo[0] + ", mac:" + deviceInfo[1]);
        MobclickAgent.onEvent(context, eventId, label);
    }

    /**
     * attributes is comma-separated key=type:value pairs. For example, "lv=n:3,name=s:boss" maps
     * lv to Integer 3 and name to "boss". Only type n is parsed as an int. A pair lacking "=" or
     * ":" throws ArrayIndexOutOfBoundsException, and a non-integer after "n:" throws
     * NumberFormatException.
     */
    static void onEventObject(String eventId, String attributes)
    {
        Log.d("UmengAPI", "onEventObject: " + eventId + " : " + attributes);
        getTestDeviceInfo(context);

        String[] attrs = attributes.split(",");
        Map<String, Object> map = new HashMap<String, Object>();
        for(int it=0;it<attrs.length;it++)
        {
            // Only the first two pieces of each split are read. "t=s:a:b" stores just "a", so a
            // value containing a colon is cut off.
            String[] items = attrs[it].split("=");
            String[] values = items[1].split(":");

            if(values[0].equals("n"))
            {
                Log.d("UmengAPI", values[0] + " there is a number : " + values[1]);
                // Integer.valueOf accepts whole numbers only, so "n:3.5" throws; every other type
                // letter stores the text as a String.
                map.put(items[0],Integer.valueOf(values[1]));
            }
            else
            {
                map.put(items[0],values[1]);
            }

        }

        MobclickAgent.onEventObject(context, eventId, map);

    }

    static void setFirstLaunchEvent(String values)
    {
        // The comma split drops trailing empty entries: "open,login," gives open and login. An
        // inner gap such as "a,,b" keeps an empty name.
        String[] attrs = values.split(",");
        List<String> eventList = new ArrayList<String>();

        for(int it=0;it<attrs.length;it++)
        {
            eventList.add(attrs[it]);
        }

        MobclickAgent.setFirstLaunchEvent(context,eventList);
    }

    /**
     * @param level 关卡ID
     */
    static  void startLevel(String level)
    {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("game_level",level);
        // Start, fail and finish share the event ID um_plus_game_level and differ only in
        // game_status: 0, -1 and 1.
        map.put("game_status", 0);

        MobclickAgent.onEventObject(context, "um_plus_game_level", map);
    }

    static  void failLevel(String level)
    {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("game_level",level);
        map.put("game_status", -1);

        MobclickAgent.onEventObject(context, "um_plus_game_level", map);
    }

    static  void finishLevel(String level )
    {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("game_level",level);
        map.put("game_status", 1);

        MobclickAgent.onEventObject(context, "um_plus_game_level", map);
    }

    /**
     * 购买道具
     * @param itemID 道具ID
     * @param amount 购买数量
     * @param price 价格
     */
    static void buy(String itemID , int amount , double price)
    {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("game_item",itemID);
        map.put("game_amount", amount);
        map.put("game_coin", price);

        MobclickAgent.onEventObject(context, "um_plus_game_buy", map);

    }

    /**
     * 充值
     * @param money 充值的钱
     * @param coin 充值到游戏币
     * @param source 此字段是苹果的应用内支付的标识：1表示苹果,不是苹果可写0
     */
    static void pay(double money , double coin , int source)
    {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("game_cash",money);
        map.put("game_coin", coin);
        map.put("game_source", source);

        MobclickAgent.onEventObject(context, "um_plus_game_pay", map);
    }

    /**
     * 使用道具
     * @param itemID 道具ID
     * @param amount 使用数量
     * @param price 价格
     */
    static void use( String itemID , int amount , double price )
    {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("game_item",itemID);
        // The same keys as buy; the two differ only in event ID, so the price goes under game_coin
        // in both.
        map.put("game_amount", amount);
        map.put("game_coin", price);

        MobclickAgent.onEventObject(context, "um_plus_game_use", map);
    }

    /**
     *
     * @param coin 奖励的游戏币个数
     * @param source 奖励来源, 取值1~10，若无特殊说明，不推荐高于10
     */
    static void bonus(double coin , int source)
    {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("game_coin",coin);
        map.put("game_bonus_source", source);

        MobclickAgent.onEventObject(context, "um_plus_game_bonus", map);
    }


    public static String[] getTestDeviceInfo(Context context) {
        String[] devInfo = new String[2];
        // A null context leaves both entries null. An exception from either lookup is swallowed
        // and keeps whatever was set before it, e.g. a device ID with a null MAC.
        if (context != null) {
            try {
                devInfo[0] = DeviceConfig.getDeviceIdForGeneral(context);
                devInfo[1] = DeviceConfig.getMac(context);
            } catch (Exception e) {
                // 获取失败时保留空值
            }
        }
        return devInfo;
    }
}
