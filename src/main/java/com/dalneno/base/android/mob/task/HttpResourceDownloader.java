/*
 * Performs the HTTP fetch for AResourceDownloader with OkHttp. It asks only for the missing bytes
 * when part of the file already exists and hands the response to transferBody.
 */
package com.dalneno.base.android.mob.task;

import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.bean.DownloadItem;
import com.dalneno.base.android.mob.http.OkHttpClientFactory;

import okhttp3.Request;

public class HttpResourceDownloader extends AResourceDownloader {

    public HttpResourceDownloader(AMApplication imContext, IDownloadMonitor monitor) {
        super(imContext, monitor);
    }

    @Override
    protected void doDownload(DownloadItem info, String downloadUrl) throws Exception {
        // A new client is made for each download, with two 45000 ms limits passed to the factory.
        httpClient = OkHttpClientFactory.createClient(imContext, 45000L,
                45000L, downloadUrl);
        Request.Builder reqBuilder = new Request.Builder();
        reqBuilder.url(downloadUrl);
        reqBuilder.addHeader("Connection", "close");
        if (downloadedBytes > 0) {
            // With 1000 bytes on disk this sends RANGE: bytes=1000-, asking for everything from
            // that offset on.
            reqBuilder.addHeader("RANGE", "bytes=" + downloadedBytes + "-");
        }
        Request request = reqBuilder.build();
        response = httpClient.newCall(request).execute();

        transferBody(response, info);
    }

}
