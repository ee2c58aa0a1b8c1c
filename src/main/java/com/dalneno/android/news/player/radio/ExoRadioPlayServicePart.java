/*
 * Runs an ExoPlayer inside a started service that is driven only by intent actions: play, pause,
 * status check and destroy. A play request either resumes the current playlist or replaces it and
 * prepares its first url. The listener then moves through the list, preparing the next url
 * whenever one ends. Every new state passes through report, which drops repeats before posting it
 * to the application.
 */
package com.dalneno.android.news.player.radio;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Message;

import com.dalneno.android.news.player.R;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.DebugLog;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import java.util.ArrayList;

/**
 * Plays the radio playlist sent by RadioPlayerEngine with ExoPlayer, one stream after the other,
 * and reports each state change to the app as msg_radio_player_status_changed (arg2 = status id).
 */
public class ExoRadioPlayServicePart extends Service {

    private static final String TAG = "ExoRadioPlayServicePart";

    private SimpleExoPlayer player;
    private ArrayList<String> playlist;
    private int index;
    /**
     * Last status reported. It starts at stop, so a check made before any play answers stop.
     */
    private int status = R.id.msg_player_status_stop;

    private final Player.EventListener eventListener = new Player.EventListener() {
        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            if (playbackState == Player.STATE_BUFFERING) {
                report(R.id.msg_player_status_buffering);
            } else if (playbackState == Player.STATE_READY) {
                // Ready with playWhenReady false is how a pause shows up here, since the pause
                // action only clears that flag.
                report(playWhenReady ? R.id.msg_player_status_playing : R.id.msg_player_status_paused);
            } else if (playbackState == Player.STATE_ENDED) {
                // Next stream of the list, or the end of the programme.
                if (playlist != null && index + 1 < playlist.size()) {
                    // E.g. with three urls and index 1, the end of the second stream prepares
                    // index 2; at index 2 the check fails and ended is reported.
                    index++;
                    prepare(playlist.get(index));
                } else {
                    report(R.id.msg_player_status_ended);
                }
            }
        }

        @Override
        public void onPlayerError(ExoPlaybackException error) {
            // An error does not advance to the next url; the list stays at the failed index until
            // a new play action arrives.
            report(R.id.msg_player_status_error);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = intent != null ? intent.getAction() : null;
        if (DebugLog.enabled) {
            DebugLog.debug(TAG, "action: " + action);
        }
        if ("om.dalneno.buzz.RADIO_ACTION_PLAY".equals(action)) {
            ArrayList<String> urls = intent.getStringArrayListExtra("url");
            if (urls != null && !urls.isEmpty()) {
                // Resuming needs a url list with the same content and a player that is neither
                // idle nor ended. Otherwise the list is prepared again from its first url, which
                // also restarts a programme that has finished.
                if (player != null && urls.equals(playlist)
                        && player.getPlaybackState() != Player.STATE_IDLE
                        && player.getPlaybackState() != Player.STATE_ENDED) {
                    // Same programme: resume where it was paused.
                    player.setPlayWhenReady(true);
                } else {
                    playlist = urls;
                    index = 0;
                    prepare(playlist.get(index));
                }
            }
        } else if ("om.dalneno.buzz.RADIO_ACTION_PAUSE".equals(action)) {
            if (player != null) {
                // Only clears playWhenReady; the media stays loaded, so a later play with the same
                // list resumes where it stopped.
                player.setPlayWhenReady(false);
            }
        } else if ("om.dalneno.buzz.RADIO_ACTION_CHECK_STATUS".equals(action)) {
            // Sends the stored status without the repeat filter, so a caller that asks later
            // receives it even when it is unchanged.
            send(status);
        } else if ("om.dalneno.buzz.RADIO_ACTION_DESTROY".equals(action)) {
            releasePlayer();
            report(R.id.msg_player_status_stop);
            stopSelf();
        }
        return START_NOT_STICKY;
    }

    private void prepare(String url) {
        // The player is built on the first prepare and reused for every following url until it is
        // released.
        if (player == null) {
            player = new SimpleExoPlayer.Builder(this).build();
            player.addListener(eventListener);
        }
        DefaultDataSourceFactory factory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, getPackageName()));
        MediaItem item = MediaItem.fromUri(url);
        // A url containing .m3u8 anywhere, query included, goes to the HLS source; all other urls
        // load as progressive files.
        MediaSource source = url.contains(".m3u8")
                ? new HlsMediaSource.Factory(factory).createMediaSource(item)
                : new ProgressiveMediaSource.Factory(factory).createMediaSource(item);
        player.setMediaSource(source);
        player.prepare();
        player.setPlayWhenReady(true);
    }

    private void report(int newStatus) {
        // Repeated states are dropped, so buffering reported twice in a row sends one message.
        if (status == newStatus) return;
        status = newStatus;
        send(newStatus);
    }

    private void send(int statusId) {
        AMApplication app = AMApplication.getInstance();
        // Without an application instance the message is dropped, though report has already stored
        // the new status.
        if (app == null) return;
        Message message = Message.obtain();
        message.what = R.id.msg_radio_player_status_changed;
        message.arg2 = statusId;
        app.sendMessage(message);
    }

    private void releasePlayer() {
        if (player != null) {
            player.removeListener(eventListener);
            player.release();
            player = null;
        }
        // Clearing the playlist makes the next play action prepare afresh even when it carries the
        // same urls.
        playlist = null;
    }

    @Override
    public void onDestroy() {
        releasePlayer();
        super.onDestroy();
    }
}
