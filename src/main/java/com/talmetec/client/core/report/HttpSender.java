/*
 * Posts a task's request bytes over HTTP and passes a 2xx response body back to the task. send is
 * the entry point: it gets the URL and data from the task, calls post, and lets handleResponse
 * decide the result. responseBytes is the state post leaves for send to read.
 */
package com.talmetec.client.core.report;

import android.util.Log;

import com.talmetec.client.core.AnalyticsApp;
import com.talmetec.client.core.AnalyticsLog;
import com.talmetec.client.core.DeviceInfo;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;

import org.apache.http.util.ByteArrayBuffer;

public class HttpSender {

    private String url;
    private byte[] responseBytes;

    public HttpSender(String url) {
        this.url = url;
    }

    /**
     * Returns true without a request when the task has no data. A non-2xx status, or -1 from a
     * failed post, gives false. Only a 2xx status returns what handleResponse reports.
     */
    public static boolean send(ReportTask task) {
        HttpSender sender = new HttpSender(task.getUrl());
        byte[] data = task.getRequestData();
        if (data == null) {
            return true;
        }
        int status = sender.post(data);
        if (status >= 200 && status < 300) {
            return task.handleResponse(sender.responseBytes);
        } else {
            Log.d("9Analytics", String.format("Action %d, Http Status %d", task.getAction(), status));
        }
        return false;
    }

    public int post(byte[] data) {
        HttpURLConnection connection = null;
        try {
            URL mURL = new URL(url);
            // When DeviceInfo.shouldUseProxy is true, the system's default HTTP proxy is used if
            // both a host and a port are set; otherwise the connection goes direct.
            if (!DeviceInfo.shouldUseProxy(AnalyticsApp.context)) {
                connection = (HttpURLConnection) mURL.openConnection();
            } else {
                String host = android.net.Proxy.getDefaultHost();
                int port = android.net.Proxy.getDefaultPort();
                if (host != null && port != -1) {
                    connection = (HttpURLConnection) mURL.openConnection(new java.net.Proxy(java.net.Proxy.Type.HTTP, new InetSocketAddress(host, port)));
                } else {
                    connection = (HttpURLConnection) mURL.openConnection();
                }
            }
            connection.setRequestMethod("POST");
            // Allows 25 seconds to connect and 15 seconds for each read.
            connection.setConnectTimeout(25 * 1000);
            connection.setReadTimeout(15 * 1000);
            connection.setAllowUserInteraction(false);
            connection.setRequestProperty("Content-Type", "application/octet-stream");
            connection.setRequestProperty("Connection", "close");
            // Content-Length is set from the exact byte count of the body.
            connection.setRequestProperty("Content-Length", Integer.toString(data.length));
            connection.setUseCaches(false);
            connection.setDoInput(true);
            connection.setDoOutput(true);
            DataOutputStream out = new DataOutputStream(connection.getOutputStream());
            out.write(data);
            out.flush();
            out.close();
            int responseCode = connection.getResponseCode();
            if (responseCode >= 200 && responseCode < 300) {
                InputStream in = connection.getInputStream();
                // The content length only sets the starting buffer size; when it is unknown (-1),
                // 1024 is used, and the buffer grows as 256-byte chunks are added.
                int len = connection.getContentLength();
                if (len < 0)
                    len = 1024;
                ByteArrayBuffer buf = new ByteArrayBuffer(len);
                byte[] buffer = new byte[256];
                int readed;
                while ((readed = in.read(buffer)) != -1)
                    buf.append(buffer, 0, readed);
                in.close();
                // Set only on a 2xx status, which is the only case where send reads it.
                responseBytes = buf.toByteArray();
                AnalyticsLog.debug("9Analytics", String.format("Receive bytes:%d", responseBytes.length));
            }
            return responseCode;
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        } finally {
            // Disconnects on every path, including after an exception.
            if (connection != null) {
                connection.disconnect();
            }
        }
        // Any exception lands here; -1 is outside 200–299, so send returns false.
        return -1;
    }
}
