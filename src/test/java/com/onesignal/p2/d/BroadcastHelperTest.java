/*
 * Checks that BroadcastHelper.canResolveBroadcast asks the package manager whether any receiver
 * takes an intent. With none registered, the badge-count intent does not resolve. After a receiver
 * component is added to Robolectric's package manager, with a filter for that intent's action, it
 * does.
 */
package com.onesignal.p2.d;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BroadcastHelperTest {

    @Test
    public void answersWhetherAReceiverTakesTheIntent() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent("com.onesignal.BADGE_COUNT_UPDATE");
        assertFalse(BroadcastHelper.canResolveBroadcast(context, intent));

        ComponentName receiver = new ComponentName(context, "com.onesignal.Receiver");
        shadowOf(context.getPackageManager()).addReceiverIfNotPresent(receiver);
        // The filter's action must match the intent's action for the receiver to take it.
        shadowOf(context.getPackageManager()).addIntentFilterForReceiver(receiver, new IntentFilter(intent.getAction()));
        assertTrue(BroadcastHelper.canResolveBroadcast(context, intent));
    }
}
