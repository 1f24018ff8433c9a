/*
 * Orders byte arrays for sorting, treating each byte as unsigned.
 */
package com.google.android.gms.common;

import java.util.Comparator;

final class n_2
implements Comparator {
    n_2() {
    }

    // Compares unsigned bytes lexicographically; a shorter prefix sorts first.
    public int c(byte[] first, byte[] second) {
        int length = Math.min(first.length, second.length);
        int index = 0;
        while (index < length) {
            // Masking with 255 makes 0xFF count as 255, not -1: {0x01} against {0xFF} gives 1 -
            // 255 = -254, so {0x01} sorts first.
            int left = 255 & first[index];
            int right = 255 & second[index];
            if (left != right) {
                int diff = left - right;
                return diff;
            }
            ++index;
        }
        int diff = first.length - second.length;
        return diff;
    }

    @Override
    public int compare(Object object, Object object2) {
        return this.c((byte[])object, (byte[])object2);
    }
}
