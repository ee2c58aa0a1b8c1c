// Stand-in for BlockchainReporter of com.dalneno.blockchainlib, a separate library of ours that is
// not in this tree: keeps every report it is given, in memory.
package com.dalneno.blockchainlib.report;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class BlockchainReporter {

    private static final String TAG = "BlockchainReporter";

    private static Context context;
    private static boolean debug;
    private static final List<Report> reports = new ArrayList<Report>();

    private BlockchainReporter() {
    }

    public static synchronized void init(Context app, boolean debugMode) {
        context = app.getApplicationContext() != null ? app.getApplicationContext() : app;
        debug = debugMode;
    }

    /** Keeps one reading/playing report: the news, the user's session, the author, the times. */
    public static synchronized void report(long newsId, String sessionId, long authorId, Map<String, Long> times) {
        Report r = new Report(newsId, sessionId, authorId,
                times == null ? new HashMap<String, Long>() : new HashMap<String, Long>(times));
        reports.add(r);
        if (debug) {
            Log.d(TAG, "report news=" + newsId + " author=" + authorId + " times=" + r.times);
        }
    }

    public static final class Report {
        public final long newsId;
        public final String sessionId;
        public final long authorId;
        public final Map<String, Long> times;

        Report(long newsId, String sessionId, long authorId, Map<String, Long> times) {
            this.newsId = newsId;
            this.sessionId = sessionId;
            this.authorId = authorId;
            this.times = times;
        }
    }
}
