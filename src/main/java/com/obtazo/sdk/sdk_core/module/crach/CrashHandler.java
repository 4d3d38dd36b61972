/*
 * Writes the stack trace of an uncaught exception to a new text file under
 * PictureConfig.CRASH_PATH, then passes the same exception on to the handler that was the default
 * when this object was built. ErrorLogTool.putError later uploads those files.
 */
package com.obtazo.sdk.sdk_core.module.crach;

import com.obtazo.sdk.sdk_core.genneral.utils.FileUtil;
import com.obtazo.sdk.sdk_core.genneral.utils.log.L;
import com.obtazo.sdk.sdk_core.module.constant.PictureConfig;

import java.io.FileWriter;

/**
 * Writes an uncaught exception to CRASH_PATH (uploaded at the next start), then hands it on.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    /**
     * Read when the handler is constructed, so it holds whatever default handler was installed
     * before this one, or null if there was none.
     */
    private final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        try {
            FileUtil.createOrExistsDir(PictureConfig.CRASH_PATH);
            // Each crash gets its own file named crash_ followed by the current millisecond count
            // and .txt, so earlier unsent crashes are not overwritten.
            FileWriter w = new FileWriter(PictureConfig.CRASH_PATH + "crash_" + System.currentTimeMillis() + ".txt");
            w.write(ErrorLogTool.getStackTraceInfo(e));
            w.close();
        } catch (Throwable ex) {
            // A failure while writing the file is only logged, so the exception still reaches the
            // previous handler below.
            L.e(ex.toString());
        }
        if (previous != null) {
            previous.uncaughtException(t, e);
        }
    }
}
