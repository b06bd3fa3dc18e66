package com.garrolin.xxfk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

// Starts the program as Android would: `mvn test -Dtest=Start` (the test run skips this class).
@RunWith(RobolectricTestRunner.class)
public class Start
{
    @Test
    public void launch()
    {
        ShadowLog.stream = System.out;
        Robolectric.buildActivity(UnityPlayerActivity.class).setup().destroy();
    }
}
