package com.mivavo.traditionalhijabweddingcouple;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Runs the main looper until what Volley or an ad posts there has come, for ten seconds at most. */
final class Looping {

    static void until(BooleanSupplier condition) throws InterruptedException {
        // 200 rounds of 50 ms, about ten seconds; the sleep lets Volley's worker threads finish
        // before idle runs what they posted.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails the test when the condition never came.
        assertTrue(condition.getAsBoolean());
    }
}
