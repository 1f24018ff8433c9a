package com.google.android.gms.internal;

import java.lang.annotation.Documented;

/**
 * Stand-in for the Play-services marker annotation that ll carries. It means nothing here.
 */
@Documented
public @interface ib {
}
