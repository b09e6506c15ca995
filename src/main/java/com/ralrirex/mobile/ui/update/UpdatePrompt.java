/*
 * Either starts the download at once or first asks in a dialog whose positive button starts it.
 * download enqueues the APK with DownloadManager and registers a one-shot receiver on the
 * activity. That receiver waits for this download's completion, then opens the file with the
 * package installer.
 */
package com.ralrirex.mobile.ui.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import androidx.core.content.ContextCompat;

import com.ralrirex.mobile.utils.ResUtil;

/** The update prompt: downloads the new APK and hands it to the installer. */
public class UpdatePrompt {
    private static final String APK = "application/vnd.android.package-archive";

    /** isUseFlag: the player already chose to update, so download at once; updateFlag: the update can't be put off. */
    public static void show(Activity activity, String url, String content, boolean isUseFlag, boolean updateFlag) {
        if (isUseFlag) {
            download(activity, url);
            return;
        }
        // With updateFlag set, back and outside taps cannot dismiss the dialog, and the next line
        // adds no cancel button, so downloading is the only way out.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setCancelable(!updateFlag)
                .setTitle(ResUtil.getStringId(activity, "tfz_str_update_title")).setMessage(content)
                .setPositiveButton(ResUtil.getStringId(activity, "tfz_str_update"), (dialog, which) -> download(activity, url));
        if (!updateFlag) builder.setNegativeButton(ResUtil.getStringId(activity, "tfz_str_update_cancel"), null);
        builder.show();
    }

    private static void download(Activity activity, String url) {
        DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        long id = manager.enqueue(new DownloadManager.Request(Uri.parse(url)).setMimeType(APK));
        ContextCompat.registerReceiver(activity, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Other downloads also raise this broadcast; only the id captured from enqueue
                // passes, and a missing extra reads as -1, which no enqueue returns.
                if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != id) return;
                // Unregistering first keeps a second broadcast for the same id from opening the
                // installer twice.
                context.unregisterReceiver(this);
                // The read-URI grant lets the installer open the downloaded content URI.
                context.startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(manager.getUriForDownloadedFile(id), APK)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION));
            }
        }, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE), ContextCompat.RECEIVER_EXPORTED);
    }
}
