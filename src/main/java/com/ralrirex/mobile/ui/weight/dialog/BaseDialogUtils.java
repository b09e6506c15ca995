/*
 * Builds the SDK's plain AlertDialogs; none of them can be dismissed by back or outside taps, so a
 * button or the caller must close each one.
 */
package com.ralrirex.mobile.ui.weight.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

public class BaseDialogUtils {
    public static void UpdateDialog(Context context, String title, String content, String update, String cancel,
                                    DialogInterface.OnClickListener onUpdate, DialogInterface.OnClickListener onCancel) {
        // Shown at once; each button dismisses the dialog after its listener runs, and a null
        // listener just dismisses.
        new AlertDialog.Builder(context).setTitle(title).setMessage(content).setCancelable(false)
                .setPositiveButton(update, onUpdate).setNegativeButton(cancel, onCancel).show();
    }

    public static AlertDialog.Builder UserProtocolBuilder2(Context context, String userProtocolUrl, String privacyProtocolUrl,
                                                           DialogInterface.OnClickListener agree, DialogInterface.OnClickListener disagree) {
        // Returned unbuilt so callers can add to it or create it; the urls join the message as
        // plain text, and a null url appears as "null".
        return new AlertDialog.Builder(context).setTitle("用户协议和隐私政策").setCancelable(false)
                .setMessage("请阅读并同意《用户协议》" + userProtocolUrl + "\n和《隐私政策》" + privacyProtocolUrl)
                .setPositiveButton("同意", agree).setNegativeButton("不同意", disagree);
    }

    public static Dialog LoadingDialog(Context context, String msg) {
        // Created but not shown, and it has no buttons: the caller shows it and must dismiss it.
        return new AlertDialog.Builder(context).setMessage(msg).setCancelable(false).create();
    }
}
