package com.belbeza.gs.plugin.storekit;

/**
 * Runs work off the main thread, one task after another, on Android's serial background executor.
 */
public class AsyncTask {

    public void execute(Runnable runnable) {
        android.os.AsyncTask.SERIAL_EXECUTOR.execute(runnable);
    }
}
