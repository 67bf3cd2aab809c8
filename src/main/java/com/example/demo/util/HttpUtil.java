/*
 * Blocking HTTP GET that reads the whole response body into memory and returns it as UTF-8 text.
 */
package com.example.demo.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtil {

    public static String doGet(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // getInputStream throws an IOException for 4xx and 5xx answers, so error bodies never
        // reach the caller.
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // Decoding happens once at the end, so a multi-byte character split across two
            // 1024-byte reads stays intact.
            return out.toString("UTF-8");
        } finally {
            // Runs even when reading fails, releasing the connection.
            connection.disconnect();
        }
    }
}
