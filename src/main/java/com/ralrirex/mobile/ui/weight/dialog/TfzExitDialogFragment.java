/*
 * Confirms exit with a two-button dialog; only the positive button reaches the listener, while the
 * negative one just dismisses.
 */
package com.ralrirex.mobile.ui.weight.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

public class TfzExitDialogFragment extends DialogFragment {
    private ExitListener exitListener;

    public interface ExitListener {
        void exitSuccess();
    }

    public static TfzExitDialogFragment newInstance() {
        return new TfzExitDialogFragment();
    }

    /**
     * Returns this for chaining; it must be set before the positive button is clicked, because
     * that button calls the listener without a null check.
     */
    public TfzExitDialogFragment setExitListener(ExitListener exitListener) {
        this.exitListener = exitListener;
        return this;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity()).setMessage("确定要退出游戏吗？")
                .setPositiveButton("退出", (dialog, which) -> exitListener.exitSuccess())
                .setNegativeButton("取消", null).create();
    }
}
