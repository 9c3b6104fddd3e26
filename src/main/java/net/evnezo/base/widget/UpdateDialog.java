/*
 * Builds a prompt whose positive button enqueues a system download of downloadUrl. Callers set the
 * name, content and URL before the button is pressed, since download() reads the fields only then.
 */
package net.evnezo.base.widget;

import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.app.AlertDialog;

/**
 * New-version prompt: shows the description; "更新" lets DownloadManager fetch downloadUrl as apkName
 * into the public Downloads folder. It has "取消" and can be dismissed only after setCancel(true).
 */
public class UpdateDialog extends AlertDialog {

    private String apkName;
    private String downloadUrl;

    public UpdateDialog(Context context) {
        super(context);
        setTitle("发现新版本");
        // Back and outside taps do nothing until setCancel(true).
        setCancelable(false);
        setButton(BUTTON_POSITIVE, "更新", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Runs on the positive button; the download continues in the system after the
                // dialog closes.
                download();
            }
        });
    }

    public void setApkName(String apkName) {
        this.apkName = apkName;
    }

    public void setContent(String content) {
        setMessage(content);
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setCancel(boolean cancel) {
        setCancelable(cancel);
        if (cancel) {
            // A null listener makes the button only dismiss the dialog; setCancel(false) leaves a
            // button that was already added.
            setButton(BUTTON_NEGATIVE, "取消", (DialogInterface.OnClickListener) null);
        }
    }

    private void download() {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrl));
        request.setTitle(apkName);
        // The download notification stays visible while running and after it completes.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, apkName);
        DownloadManager downloadManager = (DownloadManager) getContext().getSystemService(Context.DOWNLOAD_SERVICE);
        downloadManager.enqueue(request);
    }
}
