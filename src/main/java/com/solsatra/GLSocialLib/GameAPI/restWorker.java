package com.solsatra.GLSocialLib.GameAPI;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Runs one GET for a RestManager on its own thread, with the manager's token as a bearer
 * Authorization header. The body, or the error (an HTTP error status included), is handed back
 * to the manager on that thread.
 */
public class restWorker {
    private RestManager manager;

    public restWorker(RestManager manager) {
        this.manager = manager;
    }

    public void RunQuery(final String url) {
        // Read now: a later getRest on the same manager replaces the token.
        final String token = manager.authToken;
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    if (token != null) {
                        connection.setRequestProperty("Authorization", "Bearer " + token);
                    }
                    int code = connection.getResponseCode();
                    if (code >= 400) {
                        manager.onRestError(code + " " + connection.getResponseMessage());
                        return;
                    }
                    InputStream in = connection.getInputStream();
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    byte[] buffer = new byte[RestManager.IO_BUFFER_SIZE];
                    for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
                        body.write(buffer, 0, n);
                    }
                    in.close();
                    manager.onRestResponse(body.toString("UTF-8"));
                } catch (Exception e) {
                    manager.onRestError(e.toString());
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }).start();
    }
}
