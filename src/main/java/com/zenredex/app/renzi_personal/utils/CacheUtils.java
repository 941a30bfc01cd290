/*
 * Keeps strings, and objects as Gson JSON, in one file per key under the app's cache directory,
 * with optional expiry. put writes the deadline as a decimal line followed by the value;
 * getAsString reads the whole file, splits at the first newline and deletes the file once the
 * deadline has passed. getAsObject and put(String, Object) wrap these two with Gson.
 */
package com.zenredex.app.renzi_personal.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.zenredex.app.renzi_personal.bean.Datas;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;

/**
 * 磁盘缓存：应用缓存目录下 Datas.InvokerCache 文件夹里每个键一个文件。
 * 文件第一行是到期时间（毫秒，0 表示不过期），其后是内容；对象以 Gson 的 JSON 保存。
 */
public class CacheUtils {
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private final File cacheDir;
    private final Gson gson = new Gson();

    private CacheUtils(File cacheDir) {
        this.cacheDir = cacheDir;
        // Each get() builds a new instance and creates the folder before any read or write.
        cacheDir.mkdirs();
    }

    public static CacheUtils get(Context context) {
        return new CacheUtils(new File(context.getCacheDir(), Datas.InvokerCache));
    }

    public void put(String key, String value) {
        put(key, value, 0);
    }

    /**
     * @param saveTime 保存时间，单位秒；0 表示不过期
     */
    public void put(String key, String value, int saveTime) {
        // The 1000L keeps the multiplication in long; e.g. saveTime 60 stores the current millis
        // plus 60000.
        long deadline = saveTime > 0 ? System.currentTimeMillis() + saveTime * 1000L : 0;
        // Opening without append replaces any earlier value for the key; write errors are printed
        // and not passed on.
        try (OutputStream out = new FileOutputStream(file(key))) {
            out.write((deadline + "\n" + value).getBytes(UTF8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void put(String key, Object value) {
        put(key, gson.toJson(value));
    }

    /*不存在或已过期时返回 null*/
    public String getAsString(String key) {
        File file = file(key);
        if (!file.exists()) {
            return null;
        }
        String text;
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            while ((len = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, len);
            }
            text = new String(bytes.toByteArray(), UTF8);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        // Only the first newline ends the header, so values may contain newlines themselves.
        int split = text.indexOf('\n');
        long deadline = Long.parseLong(text.substring(0, split));
        if (deadline != 0 && System.currentTimeMillis() > deadline) {
            file.delete();
            return null;
        }
        return text.substring(split + 1);
    }

    public <T> T getAsObject(String key, Class<T> cls) {
        String json = getAsString(key);
        return json == null ? null : gson.fromJson(json, cls);
    }

    public void remove(String key) {
        file(key).delete();
    }

    private File file(String key) {
        // The file name is the key's hashCode in decimal.
        return new File(cacheDir, String.valueOf(key.hashCode()));
    }
}
