/*
 * Robolectric shadow for MobclickAgent: each of its three calls replaces the static last with that
 * call's arguments in order, so tests can compare one list.
 */
package com.garrolin.xxfk;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

// Records the last call that reached Umeng's analytics.
@Implements(MobclickAgent.class)
public class ShadowMobclickAgent
{
    /**
     * Shared across tests and not cleared here, so it holds whichever call came last, even one
     * from an earlier test.
     */
    static List<Object> last;

    @Implementation
    protected static void onEvent(Context context, String id, String label)
    {
        last = Arrays.asList(context, id, label);
    }

    @Implementation
    protected static void onEventObject(Context context, String id, Map<String, Object> map)
    {
        last = Arrays.asList(context, id, map);
    }

    @Implementation
    protected static void setFirstLaunchEvent(Context context, List<String> ids)
    {
        last = Arrays.asList(context, ids);
    }
}
