/*
 * Stores and loads raw byte files in the app's private files directory through one shared instance
 * that keeps the first Context it is given. writeFileToStorage and readBytesFromStorage resolve
 * the same directory, so a name written by one can be read back by the other. Both catch every
 * exception: write errors are only printed, and read errors become a null result.
 */
package com.galvetor.noticekeeplive.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * 文件读写处理类
 */
public class FileUtil {
    private static FileUtil instance;
    private Context context;

    private FileUtil(Context context) {
        this.context = context;
    }

    /**
     * Double-checked creation: only the first call's context is kept, and later calls return that
     * same object whatever context they pass.
     */
    public static FileUtil getInstance(Context context) {
        if (instance == null) {
            synchronized (FileUtil.class) {
                if (instance == null) {
                    instance = new FileUtil(context);
                }
            }
        }
        return instance;
    }

    public void writeFileToStorage(String fileName, byte[] data) {
        FileOutputStream out = null;
        try {
            File file = new File(context.getFilesDir(), fileName);
            // The stream opens without append, so an existing file of that name is truncated and
            // replaced by data.
            out = new FileOutputStream(file);
            out.write(data, 0, data.length);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public byte[] readBytesFromStorage(String fileName) {
        FileInputStream in = null;
        ByteArrayOutputStream out = null;
        try {
            in = context.openFileInput(fileName);
            out = new ByteArrayOutputStream();
            // Copies in 4096-byte chunks until read returns -1, so the whole file is gathered in
            // memory before toByteArray returns it; the finally block still closes both streams
            // before the value is handed back.
            byte[] buf = new byte[4096];
            int len = 0;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            return out.toByteArray();
        } catch (Exception e) {
            // 读取失败时返回null
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
