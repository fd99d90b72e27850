package com.meltano.mobile.de.crash;

import android.content.Context;
import android.util.Log;

import com.meltano.mobile.de.config.DeviceInfo;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Writes the stack trace of an uncaught exception to a file in the app's folder, then hands the
 * exception on to the handler it replaced.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final CrashHandler instance = new CrashHandler();

    private Thread.UncaughtExceptionHandler defaultHandler;

    private Context context;

    public static CrashHandler getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context;
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        File crashDir = new File(DeviceInfo.getAppPath(context), "crash");
        crashDir.mkdirs();
        String name = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US).format(new Date());
        try (PrintWriter writer = new PrintWriter(new FileWriter(new File(crashDir, "crash-" + name + ".txt")))) {
            ex.printStackTrace(writer);
        } catch (Exception e) {
            Log.e("CrashHandler", "could not write the crash log", e);
        }
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }
}
