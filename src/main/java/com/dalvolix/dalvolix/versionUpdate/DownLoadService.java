/*
 * Bound service that starts a background download on each bind, streaming the URL in 4 KB chunks
 * to update.apk in internal storage while updating a percentage that the binder returns. When the
 * stream ends it sets 100 and starts an install activity for the file through a FileProvider URI.
 * Failures are only logged, so progress stays where it stopped.
 */
package com.dalvolix.dalvolix.versionUpdate;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.support.v4.content.FileProvider;

import com.dalvolix.dalvolix.utils.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the new version named by the "url" extra into the app's files while bound, then hands it
 * to the system's package installer; the binder reports the progress in percent.
 */
public class DownLoadService extends Service {

    /**
     * Volatile because the download thread writes it while binder callers read it from other
     * threads.
     */
    private volatile int progress;

    public class DownloadBinder extends Binder {
        public int getProgress() {
            return progress;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Each onBind call starts its own download thread.
        final String url = intent.getStringExtra("url");
        new Thread(new Runnable() {
            @Override
            public void run() {
                download(url);
            }
        }).start();
        return new DownloadBinder();
    }

    private void download(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            long total = connection.getContentLength();
            InputStream in = connection.getInputStream();
            File apk = new File(getFilesDir(), "update.apk");
            OutputStream out = new FileOutputStream(apk);
            byte[] buffer = new byte[4096];
            long done = 0;
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
                done += n;
                // An unknown length (-1) leaves progress at 0 until the end; e.g. 2,048,000 of
                // 4,096,000 bytes gives 50.
                if (total > 0) {
                    progress = (int) (done * 100 / total);
                }
            }
            out.close();
            in.close();
            progress = 100;
            Intent install = new Intent(Intent.ACTION_VIEW);
            // The authority is the package name plus ".fileprovider" and must match the app's
            // declared provider; the read grant lets the installer open the private file.
            install.setDataAndType(FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", apk),
                    "application/vnd.android.package-archive");
            install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(install);
        } catch (IOException e) {
            LogUtil.e("download failed: " + e);
        }
    }
}
