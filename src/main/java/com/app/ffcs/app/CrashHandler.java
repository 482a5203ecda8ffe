/*
 * Installs itself as the process-wide uncaught-exception handler, writes each crash's thread name
 * and stack trace to a file under files/crash, then passes the crash on to whichever handler was
 * installed before init ran.
 */
package com.app.ffcs.app;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

/**
 * 全局异常捕获：把未捕获异常的堆栈写入 files/crash 目录，再交给原来的处理器，自己不结束进程。
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static CrashHandler one;
    private Context mContext;
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    public static CrashHandler getInstance() {
        if (one == null) {
            one = new CrashHandler();
        }
        return one;
    }

    private CrashHandler() {

    }

    public void init(Context context) {
        mContext = context.getApplicationContext();
        // The check against this stops a second init from recording this object as the previous
        // handler, which would make uncaughtException forward to itself without end.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        File dir = new File(mContext.getFilesDir(), "crash");
        dir.mkdirs();
        // Each crash gets its own file, named crash-<millis>.log, so successive crashes don't
        // overwrite each other.
        try (PrintWriter writer = new PrintWriter(new FileWriter(new File(dir, "crash-" + System.currentTimeMillis() + ".log")))) {
            writer.println(thread.getName());
            ex.printStackTrace(writer);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }
}
