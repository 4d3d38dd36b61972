/*
 * Uploads each crash file left under PictureConfig.CRASH_PATH and deletes a file once the server
 * answers 200. putError reads every file as UTF-8 and posts its text and file name through the
 * errorLog API. Files that cannot be read are skipped, and files whose upload fails stay for the
 * next call. getStackTraceInfo turns a Throwable into the text that CrashHandler writes.
 */
package com.obtazo.sdk.sdk_core.module.crach;

import com.obtazo.sdk.sdk_core.genneral.http.retrofit.RetrofitHelper;
import com.obtazo.sdk.sdk_core.module.constant.PictureConfig;
import com.obtazo.sdk.sdk_core.module.ui.handle.model.W43InitModel;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONObject;

/**
 * Uploads the crash files left by CrashHandler.
 */
public class ErrorLogTool {
    private static ErrorLogTool instance;

    public static ErrorLogTool getInstance() {
        if (instance == null) {
            instance = new ErrorLogTool();
        }
        return instance;
    }

    public void putError() {
        // listFiles returns null when the directory does not exist or cannot be read, which is the
        // case before any crash has been written.
        File[] files = new File(PictureConfig.CRASH_PATH).listFiles();
        if (files == null) {
            return;
        }
        for (final File f : files) {
            String content;
            try {
                content = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
            } catch (Exception e) {
                continue;
            }
            // Each file is sent as its own request and the answer arrives later in the callback,
            // so the loop does not wait for one upload before starting the next.
            W43InitModel.call(RetrofitHelper.getRetrofitApi().errorLog(W43InitModel.form("content", content, "file", f.getName())), new W43InitModel.OnAnswer() {
                @Override
                public void onAnswer(int code, String msg, JSONObject jo) {
                    // Only code 200 deletes the file; any other answer keeps it, so a later
                    // putError call sends it again.
                    if (code == 200) {
                        f.delete();
                    }
                }
            });
        }
    }

    /**
     * Prints the full stack trace, including any causes, into an in-memory string.
     */
    public static String getStackTraceInfo(Throwable e) {
        StringWriter sw = new StringWriter();
        e.printStackTrace(new PrintWriter(sw));
        return sw.toString();
    }
}
