/*
 * Maps player status strings to constants and back; toString gives the string form.
 */
package com.dalneno.android.news.player.engine;

public enum WebPlayerStatus {

    WAITING("wait"), LOADING("loading"), PLAYING("playing"), ERROR("error"), PAUSE("paused"), DESTROY("destroy"), DONE("end"), STOP("stop");
    String playStatusValue;

    WebPlayerStatus(String statusValue) {
        playStatusValue = statusValue;
    }

    public String toString() {
        return playStatusValue;
    }

    public static WebPlayerStatus getInstance(String value) {
        for (WebPlayerStatus status : WebPlayerStatus.values()) {
            if (status.playStatusValue.equals(value)) {
                return status;
            }
        }
        // An unknown or null value falls back to WAITING; matching is exact and case-sensitive.
        return WAITING;
    }
}
