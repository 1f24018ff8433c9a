/*
 * Exception that carries an Intent; getIntent hands out a fresh copy, so callers cannot alter the
 * stored one.
 */
package com.google.android.gms.common;

import android.content.Intent;

public class k_2
extends Exception {
    private final Intent a;

    public k_2(String string, Intent intent) {
        super(string);
        this.a = intent;
    }

    public Intent getIntent() {
        return new Intent(this.a);
    }
}
