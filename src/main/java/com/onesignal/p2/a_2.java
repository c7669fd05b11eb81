/*
 * Declares two operations: one returns strings, one may throw b_2.
 */
package com.onesignal.p2;

import android.content.ComponentName;
import android.content.Context;

import java.util.List;

public interface a_2 {
    List<String> a();

    void b(Context context, ComponentName component, int newState) throws b_2;
}
