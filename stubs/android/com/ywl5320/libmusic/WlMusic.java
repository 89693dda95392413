// Stand-in for WlMusic (com.ywl5320.libmusic.WlMusic), an audio player: a device, so this one keeps the
// player's state only. Preparing a source starts playing it (the app starts nothing after prePared).
package com.ywl5320.libmusic;

public class WlMusic {

    private static WlMusic instance;

    private String source;
    private boolean playing;

    private WlMusic() {
    }

    public static synchronized WlMusic getInstance() {
        if (instance == null) instance = new WlMusic();
        return instance;
    }

    /** A URL or a file path. */
    public void setSource(String source) {
        this.source = source;
    }

    public void prePared() {
        playing = source != null;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void stop() {
        playing = false;
    }
}
