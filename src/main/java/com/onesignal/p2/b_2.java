/*
 * Checked exception holding a message, with an optional causing exception.
 */
package com.onesignal.p2;

public class b_2 extends Exception {
    public b_2(final String message) {
        super(message);
    }

    public b_2(final String message, final Exception cause) {
        super(message, cause);
    }
}
