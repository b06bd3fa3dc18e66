/*
 * Checks that UmengAPI passes each call to MobclickAgent with the activity as the context, reading
 * it back through ShadowMobclickAgent.last. It also covers how typed key-value strings become
 * event maps and how each game event is named and filled.
 */
package com.garrolin.xxfk;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import com.umeng.commonsdk.statistics.common.DeviceConfig;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

public class UmengTest extends Launched
{
    /**
     * Builds the expected map from alternating keys and values, so assertEvent("boss", "lv", 3)
     * expects {lv=3}; the boxed types must match, because Integer 3 does not equal Double 3.0.
     */
    void assertEvent(String id, Object... pairs)
    {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        assertEquals(asList(activity, id, map), ShadowMobclickAgent.last);
    }

    @Test
    public void eventsReachUmeng()
    {
        UmengAPI.onEvent("login", "wechat");
        assertEquals(asList(activity, "login", "wechat"), ShadowMobclickAgent.last);
        // The comma-separated string is split into separate ids.
        UmengAPI.setFirstLaunchEvent("a,b");
        assertEquals(asList(activity, asList("a", "b")), ShadowMobclickAgent.last);
    }

    @Test
    public void onEventObjectParsesTypedPairs()
    {
        // Each pair has the form key=type:value; n gives a number (Integer 3 here) and s gives a
        // string.
        UmengAPI.onEventObject("boss", "lv=n:3,name=s:boss");
        assertEvent("boss", "lv", 3, "name", "boss");
        // A pair without a type prefix throws instead of being skipped, and so does a non-number
        // after n:.
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> UmengAPI.onEventObject("boss", "lv=3"));
        assertThrows(NumberFormatException.class, () -> UmengAPI.onEventObject("boss", "lv=n:x"));
    }

    @Test
    public void gameEventsCarryTheirFields()
    {
        UmengAPI.startLevel("7");
        // The three level events share one id and differ only in game_status: 0 for start, -1 for
        // fail and 1 for finish.
        assertEvent("um_plus_game_level", "game_level", "7", "game_status", 0);
        UmengAPI.failLevel("7");
        assertEvent("um_plus_game_level", "game_level", "7", "game_status", -1);
        UmengAPI.finishLevel("7");
        assertEvent("um_plus_game_level", "game_level", "7", "game_status", 1);
        UmengAPI.buy("sword", 2, 9.5);
        assertEvent("um_plus_game_buy", "game_item", "sword", "game_amount", 2, "game_coin", 9.5);
        UmengAPI.use("potion", 1, 3.0);
        assertEvent("um_plus_game_use", "game_item", "potion", "game_amount", 1, "game_coin", 3.0);
        UmengAPI.pay(6.0, 60.0, 0);
        assertEvent("um_plus_game_pay", "game_cash", 6.0, "game_coin", 60.0, "game_source", 0);
        UmengAPI.bonus(100.0, 3);
        assertEvent("um_plus_game_bonus", "game_coin", 100.0, "game_bonus_source", 3);
    }

    @Test
    public void testDeviceInfoAlwaysHasTwoEntries()
    {
        assertArrayEquals(new String[] {DeviceConfig.getDeviceIdForGeneral(activity), DeviceConfig.getMac(activity)},
                UmengAPI.getTestDeviceInfo(activity));
        // A null context still gives two entries, both null.
        assertArrayEquals(new String[2], UmengAPI.getTestDeviceInfo(null));
    }
}
