// Stand-in for zlw RecordManager: com.zlw.main.recorderlib.recorder.RecordConfig (mono WAV settings).
package com.zlw.main.recorderlib.recorder;

import android.media.AudioFormat;

/**
 * Unlike the real RecordConfig, it has no channel or file format setters.
 */
public class RecordConfig {

    private int sampleRate = 16000;
    private int encodingConfig = AudioFormat.ENCODING_PCM_16BIT;

    public RecordConfig setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
        return this;
    }

    /** AudioFormat.ENCODING_PCM_8BIT or ENCODING_PCM_16BIT. */
    public RecordConfig setEncodingConfig(int encodingConfig) {
        this.encodingConfig = encodingConfig;
        return this;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public int getEncodingConfig() {
        return encodingConfig;
    }
}
