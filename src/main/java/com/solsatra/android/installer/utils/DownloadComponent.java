package com.solsatra.android.installer.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one file from the data server into the data folder on its own thread. The installer
 * reads the bytes received so far while it runs. A file that did not arrive whole is deleted.
 */
public class DownloadComponent extends Thread {
    private final String url;
    private final File target;
    private volatile long downloadedSize;
    private volatile boolean cancelled;
    private volatile boolean succeeded;

    public DownloadComponent(String url, File target) {
        this.url = url;
        this.target = target;
    }

    @Override
    public void run() {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(10000);
            if (!cancelled && connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(target)) {
                    byte[] buffer = new byte[8192];
                    for (int count; !cancelled && (count = in.read(buffer)) > 0; downloadedSize += count)
                        out.write(buffer, 0, count);
                }
                succeeded = !cancelled;
            }
        } catch (IOException e) {
        } finally {
            if (connection != null)
                connection.disconnect();
            if (!succeeded)
                target.delete();
        }
    }

    /**
     * Stops the download: its thread ends at its next read and deletes the partial file.
     */
    public void cancel() {
        cancelled = true;
    }

    public long getDownloadedSize() {
        return downloadedSize;
    }

    public boolean isSucceeded() {
        return succeeded;
    }
}
