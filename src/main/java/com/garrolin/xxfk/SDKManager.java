/*
 * Lazily created singleton that passes lifecycle and reward-video calls to one TTAD_SDK instance,
 * gated by the static switch. OnCreate must run first so that TTAD exists before onDestroy or
 * ShowRewardVideo is called.
 */
package com.garrolin.xxfk;

import android.app.Activity;
import android.content.Context;

import com.garrolin.xxfk.TTAD.TTAD_SDK;

public class SDKManager {
    private static SDKManager _instanse;
    public static SDKManager Instanse()
    {
        if( _instanse == null )
        {
            _instanse = new SDKManager();
        }
        return _instanse;
    }

    private static Context context;
    private TTAD_SDK TTAD;
    private static boolean TTAD_SWITCH = true;//开关

    public void OnCreate(Context in_context)
    {
        context = in_context;

        if(TTAD_SWITCH){
            TTAD = new TTAD_SDK();
            TTAD.OnCreate(context);
        }
    }

    public void onDestroy()
    {
        // With the switch on, calling this before OnCreate finds TTAD still null and throws
        // NullPointerException.
        if(TTAD_SWITCH){
            TTAD.onDestroy();
        }
    }

    public void ShowRewardVideo(Activity ins,String codeID)
    {
        if (TTAD_SWITCH){
            TTAD.ShowRewardVideo(ins,codeID);
        }
    }
}
