package com.onesignal.p2.d;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.List;

public class BroadcastHelper {
    /**
     * Check for a broadcast receiver that responds to the given intent.
     *
     * @param context App context.
     * @param intent Intent used to find receiver.
     * @return True if a receiver is found. Otherwise false.
     * */
    public static boolean canResolveBroadcast(final Context context, final Intent intent) {
        final PackageManager packageManager = context.getPackageManager();
        // Matching receivers of all installed packages are listed.
        final List<ResolveInfo> receivers = packageManager.queryBroadcastReceivers(intent, 0);
        // A null list counts as no receiver.
        return receivers != null && receivers.size() > 0;
    }
}
