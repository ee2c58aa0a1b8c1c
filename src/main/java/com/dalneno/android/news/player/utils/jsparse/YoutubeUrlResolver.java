/*
 * Resolves a YouTube id to a direct stream URL on the main thread. run builds the watch URL and
 * starts an asynchronous YoutubeParseTask. Its callback stores the chosen URL in resultUrl, then
 * counts down the inherited latch. getResultUrl reads the value once that wait is over.
 */
package com.dalneno.android.news.player.utils.jsparse;

import android.text.TextUtils;
import android.util.SparseArray;
import android.widget.Toast;

import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.DebugLog;
import com.dalneno.base.android.mob.util.MainThreadTask;

public class YoutubeUrlResolver extends MainThreadTask {

    private AMApplication application;
    private String youtubeId;
    /**
     * Null until a parse path sets it; "" means no usable URL was found.
     */
    private String resultUrl;

    public YoutubeUrlResolver(AMApplication application, String youtubeId) {
        this.application = application;
        this.youtubeId = youtubeId;
    }

    public void parseVideoId(String videoId) {
        if (!TextUtils.isEmpty(videoId)) {
            String url = "https://www.youtube.com/watch?v=" + videoId;
            parseYoutubeUrl(url);
        } else {
            // An empty id yields "" and releases the waiter without any network work.
            resultUrl = "";
            if (latch != null)
                latch.countDown();
        }
    }

    private void parseYoutubeUrl(String url) {
        // Accepts both short youtu.be links and full watch URLs.
        if (url != null && (url.contains("://youtu.be/") || url.contains("youtube.com/watch?v="))) {
            YoutubeParseTask youtubeParseTask = new YoutubeParseTask(application) {
                @Override
                protected void onUrisAvailable(SparseArray<FormatUrl> ytFiles, StreamFormat vMeta) {
                    if (ytFiles == null){
                        resultUrl = "";
                        if (latch != null)
                            latch.countDown();
                        return;
                    }

                    // take the first format with a known id whose height is unknown or at least 360
                    for (int i = 0; i < ytFiles.size(); i++) {
                        // keyAt walks the keys in ascending order, so if keys 18 and 22 both
                        // qualify, key 18's URL wins.
                        FormatUrl youtubeFile = ytFiles.get(ytFiles.keyAt(i));
                        if(youtubeFile != null ){
                            // For example, a format 240 high is skipped, while one 720 high or
                            // reporting -1 is accepted, provided its itag is not -1.
                            if((youtubeFile.getFormat().getHeight() == -1 || youtubeFile.getFormat().getHeight() >= 360) && youtubeFile.getFormat().getItag() != -1){
                                if(DebugLog.DEBUG && vMeta != null){
                                    DebugLog.debug("YouTubeParseUtil==onUrisAvailable", vMeta.getUrl() + "===" +youtubeFile.getFormat().getItag() + "===" + youtubeFile.getUrl());
                                }
                                resultUrl = youtubeFile.getUrl();
                                if (latch != null)
                                    latch.countDown();
                                return;
                            }
                        }
                    }
                    // No format passed the filter, so the waiter gets an empty string.
                    resultUrl = "";
                    if (latch != null)
                        latch.countDown();
                }
            };
            // Options are set before execute, since the parse starts there.
            youtubeParseTask.setIncludeWebm(false);
            youtubeParseTask.setParseDashManifest(true);
            youtubeParseTask.execute(url);
        }else{
            Toast.makeText(application, "Not a valid YouTube link!", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void run() {
        parseVideoId(youtubeId);
    }

    public String getResultUrl() {
        return resultUrl;
    }
}
