// Stand-in for zlw RecordManager (com.zlw.main.recorderlib.RecordManager), the microphone: a device, so
// this one keeps the recorder's state and, on stop, writes a WAV of silence as long as the recording
// (at most a minute) into the record folder, then hands it to the result listener and FINISH to the state
// listener, on the main thread.
package com.zlw.main.recorderlib;

import android.media.AudioFormat;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.zlw.main.recorderlib.recorder.RecordConfig;
import com.zlw.main.recorderlib.recorder.RecordHelper;
import com.zlw.main.recorderlib.recorder.listener.RecordResultListener;
import com.zlw.main.recorderlib.recorder.listener.RecordStateListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

public class RecordManager {

    private static final long MAX_MILLIS = 60_000;
    private static RecordManager instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private RecordConfig recordConfig = new RecordConfig();
    private final File recordDir = new File(System.getProperty("java.io.tmpdir"), "Record");
    private RecordHelper.RecordState state = RecordHelper.RecordState.IDLE;
    private long startTime;
    private RecordStateListener recordStateListener;
    private RecordResultListener recordResultListener;

    private RecordManager() {
    }

    public static synchronized RecordManager getInstance() {
        if (instance == null) instance = new RecordManager();
        return instance;
    }

    public RecordConfig getRecordConfig() {
        return recordConfig;
    }

    public void changeRecordConfig(RecordConfig recordConfig) {
        this.recordConfig = recordConfig;
    }

    public void setRecordStateListener(RecordStateListener listener) {
        recordStateListener = listener;
    }

    public void setRecordResultListener(RecordResultListener listener) {
        recordResultListener = listener;
    }

    /**
     * This stub opens no microphone and so needs no RECORD_AUDIO permission, while the real
     * RecordManager records from the microphone through the platform recorder, which needs that
     * permission.
     */
    public void start() {
        if (state == RecordHelper.RecordState.RECORDING) return;
        state = RecordHelper.RecordState.RECORDING;
        startTime = SystemClock.elapsedRealtime();
        notifyState(RecordHelper.RecordState.RECORDING);
    }

    public void stop() {
        if (state != RecordHelper.RecordState.RECORDING) return;
        long millis = Math.min(SystemClock.elapsedRealtime() - startTime, MAX_MILLIS);
        File file;
        try {
            file = writeSilence(millis);
        } catch (IOException e) {
            state = RecordHelper.RecordState.IDLE;
            final String message = e.getMessage();
            mainHandler.post(() -> {
                if (recordStateListener != null) recordStateListener.onError(message);
            });
            return;
        }
        state = RecordHelper.RecordState.IDLE;
        final File result = file;
        mainHandler.post(() -> {
            if (recordResultListener != null) recordResultListener.onResult(result);
            if (recordStateListener != null) recordStateListener.onStateChange(RecordHelper.RecordState.FINISH);
        });
    }

    private void notifyState(RecordHelper.RecordState newState) {
        mainHandler.post(() -> {
            if (recordStateListener != null) recordStateListener.onStateChange(newState);
        });
    }

    /** A mono PCM WAV file of silence lasting millis. */
    private File writeSilence(long millis) throws IOException {
        int sampleRate = recordConfig.getSampleRate();
        boolean eightBit = recordConfig.getEncodingConfig() == AudioFormat.ENCODING_PCM_8BIT;
        int bytesPerSample = eightBit ? 1 : 2;
        int dataSize = (int) (sampleRate * millis / 1000) * bytesPerSample;
        ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        header.put("RIFF".getBytes()).putInt(36 + dataSize).put("WAVE".getBytes())
                .put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(sampleRate).putInt(sampleRate * bytesPerSample)
                .putShort((short) bytesPerSample).putShort((short) (bytesPerSample * 8))
                .put("data".getBytes()).putInt(dataSize);
        byte[] data = new byte[dataSize];
        // Unsigned 8-bit PCM is silent at 0x80. Signed 16-bit samples are silent at zero, so their
        // freshly allocated zero bytes need no fill.
        if (eightBit) Arrays.fill(data, (byte) 0x80);
        recordDir.mkdirs();
        File file = new File(recordDir, "record_" + new SimpleDateFormat("yyyyMMdd_HH_mm_ss", Locale.US).format(new Date()) + ".wav");
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(header.array());
            out.write(data);
        }
        return file;
    }
}
