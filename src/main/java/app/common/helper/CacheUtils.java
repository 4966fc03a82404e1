/*
 * Measures the cache by streaming every record from helper.getAll() through Gson into a writer
 * whose byte sink only counts, so no JSON text is kept in memory. formatSize then scales that byte
 * count by steps of 1024 into a display string.
 */
package app.common.helper;

import com.dorrolor.zgsc.db.ICacheDaoHelper;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Locale;

/**
 * Size of the cached database content, as shown in the settings.
 */
public class CacheUtils {

    /**
     * Bytes the helper's cached records take, counted as their UTF-8 JSON form.
     */
    public static long getCacheSize(ICacheDaoHelper<?> helper) throws IOException {
        // A one-slot array lets the anonymous stream add to a count that the method reads back
        // afterwards.
        final long[] count = new long[1];
        OutputStream counter = new OutputStream() {
            @Override
            public void write(int b) {
                count[0]++;
            }

            @Override
            public void write(byte[] b, int off, int len) {
                count[0] += len;
            }
        };
        Writer writer = new OutputStreamWriter(counter, "UTF-8");
        Gson gson = new Gson();
        for (Object record : helper.getAll()) {
            gson.toJson(record, writer);
        }
        // Without the flush, bytes still held in the writer's encoder would never reach the
        // counter, and the size would come out short.
        writer.flush();
        return count[0];
    }

    /** "0B", "512B", "1.50KB", "2.00MB" or "1.00GB". */
    public static String formatSize(long size) {
        if (size < 1024) {
            return size + "B";
        }
        double kb = size / 1024.0;
        // 1536 bytes gives 1.5 here, shown as "1.50KB"; Locale.US keeps the decimal point a dot in
        // every locale.
        if (kb < 1024) {
            return String.format(Locale.US, "%.2fKB", kb);
        }
        double mb = kb / 1024.0;
        if (mb < 1024) {
            return String.format(Locale.US, "%.2fMB", mb);
        }
        return String.format(Locale.US, "%.2fGB", mb / 1024.0);
    }
}
