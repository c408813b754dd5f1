// Stand-in for the outside file log: appends lines to <dir>/<prefix><date>.log while started, and zips the folder.
package com.baijiayun.log;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class BJFileLog {
    public interface IZipCallback {
        void onZipped(File zipFile);
    }

    private static String logDirPath;
    private static String logNamePrefix = "";
    private static boolean started;

    public static void setLogDirPath(String dirPath) {
        logDirPath = dirPath;
    }

    public static void setLogNamePrefix(String prefix) {
        logNamePrefix = prefix;
    }

    public static void start(Context context) {
        started = logDirPath != null;
    }

    public static void stop() {
        started = false;
    }

    public static void d(Object any, String tag, String msg) {
        write("D", tag, msg);
    }

    public static void i(Object any, String tag, String msg) {
        write("I", tag, msg);
    }

    public static void w(Object any, String tag, String msg) {
        write("W", tag, msg);
    }

    public static void e(Object any, String tag, String msg) {
        write("E", tag, msg);
    }

    private static synchronized void write(String level, String tag, String msg) {
        if (!started) {
            return;
        }
        String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        try (FileWriter writer = new FileWriter(new File(logDirPath, logNamePrefix + day + ".log"), true)) {
            writer.write(level + "/" + tag + ": " + msg + "\n");
        } catch (IOException ignored) {
            // A log line that cannot be written is dropped.
        }
    }

    public static void zipLogFiles(String dirPath, String fileName, IZipCallback callback) {
        File zip = new File(new File(dirPath).getParentFile(), fileName);
        File[] logs = new File(dirPath).listFiles();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            for (File log : logs == null ? new File[0] : logs) {
                out.putNextEntry(new ZipEntry(log.getName()));
                try (InputStream in = new FileInputStream(log)) {
                    in.transferTo(out);
                }
                out.closeEntry();
            }
        } catch (IOException e) {
            zip = null;
        }
        callback.onZipped(zip);
    }
}
