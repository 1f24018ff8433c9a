/*
 * Wraps a ready-made Dialog in a support-library DialogFragment so it can be shown through a
 * FragmentManager, with cancel events passed on to an optional listener. newInstance stores the
 * dialog and listener, onCreateDialog hands back the stored dialog, and onCancel relays to the
 * listener.
 */
package com.google.android.gms.common;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.google.android.gms.internal.qn;

public class j_2 extends android.support.v4.app.DialogFragment {
    private Dialog Y;
    private DialogInterface.OnCancelListener Z;

    public j_2() {
        this.Y = null;
        this.Z = null;
    }

    public static j_2 newInstance(Dialog dialog) {
        return j_2.newInstance(dialog, null);
    }

    public static j_2 newInstance(Dialog dialog, DialogInterface.OnCancelListener onCancelListener) {
        j_2 errorDialogFragment = new j_2();
        Dialog dialog2 = (Dialog)qn.b(dialog, "Cannot display null dialog");
        // Drops any cancel and dismiss listeners already on the dialog; the caller's cancel
        // listener is reached only through Z in onCancel.
        dialog2.setOnCancelListener((DialogInterface.OnCancelListener)null);
        dialog2.setOnDismissListener(null);
        errorDialogFragment.Y = dialog2;
        if (onCancelListener != null) {
            errorDialogFragment.Z = onCancelListener;
        }
        return errorDialogFragment;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        if (this.Z != null) {
            this.Z.onCancel(dialogInterface);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        // Y is not saved in the Bundle, so a fragment rebuilt through the no-arg constructor has
        // none; dialog mode is then turned off.
        if (this.Y == null) {
            this.setShowsDialog(false);
        }
        return this.Y;
    }

    @Override
    public void show(FragmentManager fragmentManager2, String string) {
        super.show(fragmentManager2, string);
    }
}
