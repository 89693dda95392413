// Stand-in for zlw RecordManager: com.zlw.main.recorderlib.recorder.RecordHelper (its recording states).
package com.zlw.main.recorderlib.recorder;

public final class RecordHelper {

    public enum RecordState {
        IDLE, RECORDING, FINISH
    }

    private RecordHelper() {
    }
}
