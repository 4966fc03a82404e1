/*
 * Saves a Base64 file sent from a web page into the public Downloads directory, then reports the
 * result to the page's JavaScript and can open a share chooser. download drives the flow:
 * parseParams fills the static request fields, writeFile decodes and writes the bytes and sets
 * savePath and targetFile, callBackJs posts a Hybrid callback through the Handler, and
 * closeStreams runs last. All request state lives in static fields shared across calls, so one
 * download must finish before the next starts.
 */
package hc.mhis.paic.com.essclibrary.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.WebView;

import app.network.api.Logger;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;

import com.yanzhenjie.permission.AndPermission;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

public class FileDownloader {
    /**
     * Request fields set by parseParams; savePath and targetFile are set by writeFile and read
     * afterwards by callBackJs and download.
     */
    private static String data;
    private static String fileType;
    private static String fileName;
    private static String isShare;
    private static String callBackName;
    private static String savePath;
    private static File targetFile;
    /**
     * Streams are kept in fields so closeStreams, run from download's finally, can reach whatever
     * writeFile opened.
     */
    private static BufferedInputStream inputStream;
    private static FileOutputStream fileOutputStream;
    private static BufferedOutputStream bufferedOutputStream;

    private static void shareFile(Context context, File mfile, String mFileType) {
        // Nothing is shared unless the written file really exists.
        if (mfile != null && mfile.exists()) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            Uri uri = AndPermission.getFileUri(context, mfile);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            // Read and write grants let the app chosen in the chooser open the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            String mimeType = getMimeType(mFileType);
            Logger.d("fileType", mimeType + "BB");
            intent.setDataAndType(uri, mimeType);
            context.startActivity(Intent.createChooser(intent, "分享到"));
        }
    }

    private static void callBackJs(final WebView webview, Handler mHandler, boolean isError) {
        String callBackData;
        // Without a WebView, a handler or a callback name, the page gets no result at all.
        if (webview == null || mHandler == null || TextUtils.isEmpty(callBackName)) {
            return;
        }

        // The page receives a single result key: the saved path on success or a failure message on
        // error.
        HashMap<String, Object> callBackMap = new HashMap<>();
        if (isError) {
            callBackMap.put("result", "操作失败");
            callBackData = "-----------------DownLoadFail------------------";
        } else {
            callBackMap.put("result", savePath);
            callBackData = "--------------------DownLoadSuccess------------------------";
        }

        Logger.print(callBackData);
        // The JSON is wrapped in single quotes so it reaches the JavaScript function as a string
        // literal, e.g. '{"result":"/storage/emulated/0/Download/a.pdf"}'.
        final String param = "'" + JSON.toJSONString(callBackMap, SerializerFeature.WriteMapNullValue) + "'";
        // The WebView call is posted through mHandler so it runs on the thread that handler serves
        // rather than on the caller's thread.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                webview.loadUrl("javascript:Hybrid." + callBackName + "(" + param + ")");
                Logger.print("--------------------DownLoadAndBack------------------------");
            }
        });
    }

    public static void download(String params, WebView webView, Handler mHandler, Context context) {
        try {
            parseParams(params);
            writeFile(data, fileName, fileType);
            // The success callback is queued before sharing; if shareFile then throws, the catch
            // queues a second, failure callback as well.
            callBackJs(webView, mHandler, false);
            if (!TextUtils.isEmpty(isShare)) {
                // Only the exact value "1" triggers sharing; any other value just saves.
                if ("1".equals(isShare)) {
                    if (targetFile != null) {
                        shareFile(context, targetFile, fileType);
                    }
                }
            }
        } catch (Exception e) {
            // Failures in parsing, Base64 decoding, the path check and the write all end here and
            // are reported to the page as one failure.
            Logger.d("fileerror", e.toString());
            callBackJs(webView, mHandler, true);
        } finally {
            // Runs on both paths so the streams opened by writeFile are closed even after an
            // error.
            closeStreams();
        }
    }

    private static void writeFile(String data, String fileName, String fileType) throws IOException {
        int read;
        // Base64.decode throws IllegalArgumentException on malformed input, which download treats
        // as a failure.
        byte[] writeData = Base64.decode(data, Base64.DEFAULT);
        ByteArrayInputStream byteArrayInputstream = new ByteArrayInputStream(writeData);
        inputStream = new BufferedInputStream(byteArrayInputstream);
        File downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // The file lands at Downloads/fileName.fileType, e.g. fileName "report" and fileType "pdf"
        // give .../Download/report.pdf.
        savePath = downloadDir.getAbsolutePath() + "/" + fileName + "." + fileType;

        Logger.d("downloadpath", savePath);
        File candidate = new File(savePath);
        // Canonical paths resolve "..", so a fileName such as "../x" that leaves Downloads is
        // rejected and targetFile is cleared so no earlier file gets shared.
        if (!isInsideDirectory(downloadDir, candidate)) {
            targetFile = null;
            throw new IOException("invalid file path");
        }
        targetFile = candidate;
        // The parent can be a subdirectory of Downloads when fileName contains separators, so it
        // is created if missing.
        File downloadFile = targetFile.getParentFile();
        if (!downloadFile.exists()) {
            downloadFile.mkdirs();
        }
        fileOutputStream = new FileOutputStream(targetFile);
        bufferedOutputStream = new BufferedOutputStream(fileOutputStream);
        byte[] byteArray = new byte[1024];
        // Copies the decoded bytes in 1 KB chunks until the input reports -1.
        while ((read = inputStream.read(byteArray)) != -1) {
            bufferedOutputStream.write(byteArray, 0, read);
        }
        // Only flushed here; the streams are closed later by closeStreams.
        bufferedOutputStream.flush();
    }

    private static boolean isInsideDirectory(File baseDir, File file) throws IOException {
        String basePath = baseDir.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        // The trailing separator stops a sibling such as /Download2 from matching the prefix
        // /Download.
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        return filePath.startsWith(prefix);
    }

    private static HashMap<String, String> mimeTypes;

    static {
        mimeTypes = new HashMap();
        mimeTypes.put("3gp", "video/3gpp");
        mimeTypes.put("apk", "application/vnd.android.package-archive");
        mimeTypes.put("asf", "video/x-ms-asf");
        mimeTypes.put("avi", "video/x-msvideo");
        mimeTypes.put("bin", "application/octet-stream");
        mimeTypes.put("bmp", "image/bmp");
        mimeTypes.put("c", "text/plain");
        mimeTypes.put("class", "application/octet-stream");
        mimeTypes.put("conf", "text/plain");
        mimeTypes.put("cpp", "text/plain");
        mimeTypes.put("doc", "application/msword");
        mimeTypes.put("exe", "application/octet-stream");
        mimeTypes.put("gif", "image/gif");
        mimeTypes.put("gtar", "application/x-gtar");
        mimeTypes.put("gz", "application/x-gzip");
        mimeTypes.put("h", "text/plain");
        mimeTypes.put("htm", "text/html");
        mimeTypes.put("html", "text/html");
        mimeTypes.put("jar", "application/java-archive");
        mimeTypes.put("java", "text/plain");
        mimeTypes.put("jpeg", "image/jpeg");
        mimeTypes.put("jpg", "image/jpeg");
        mimeTypes.put("js", "application/x-javascript");
        mimeTypes.put("log", "text/plain");
        mimeTypes.put("m3u", "audio/x-mpegurl");
        mimeTypes.put("m4a", "audio/mp4a-latm");
        mimeTypes.put("m4b", "audio/mp4a-latm");
        mimeTypes.put("m4p", "audio/mp4a-latm");
        mimeTypes.put("m4u", "video/vnd.mpegurl");
        mimeTypes.put("m4v", "video/x-m4v");
        mimeTypes.put("mov", "video/quicktime");
        mimeTypes.put("mp2", "audio/x-mpeg");
        mimeTypes.put("mp3", "audio/x-mpeg");
        mimeTypes.put("mp4", "video/mp4");
        mimeTypes.put("mpc", "application/vnd.mpohun.certificate");
        mimeTypes.put("mpe", "video/mpeg");
        mimeTypes.put("mpeg", "video/mpeg");
        mimeTypes.put("mpg", "video/mpeg");
        mimeTypes.put("mpg4", "video/mp4");
        mimeTypes.put("mpga", "audio/mpeg");
        mimeTypes.put("msg", "application/vnd.ms-outlook");
        mimeTypes.put("ogg", "audio/ogg");
        mimeTypes.put("pdf", "application/pdf");
        mimeTypes.put("png", "image/png");
        mimeTypes.put("pps", "application/vnd.ms-powerpoint");
        mimeTypes.put("ppt", "application/vnd.ms-powerpoint");
        mimeTypes.put("prop", "text/plain");
        mimeTypes.put("rar", "application/x-rar-compressed");
        mimeTypes.put("rc", "text/plain");
        mimeTypes.put("rmvb", "audio/x-pn-realaudio");
        mimeTypes.put("rtf", "application/rtf");
        mimeTypes.put("sh", "text/plain");
        mimeTypes.put("tar", "application/x-tar");
        mimeTypes.put("tgz", "application/x-compressed");
        mimeTypes.put("txt", "text/plain");
        mimeTypes.put("wav", "audio/x-wav");
        mimeTypes.put("wma", "audio/x-ms-wma");
        mimeTypes.put("wmv", "audio/x-ms-wmv");
        mimeTypes.put("wps", "application/vnd.ms-works");
        mimeTypes.put("xml", "text/plain");
        mimeTypes.put("z", "application/x-compress");
        mimeTypes.put("zip", "application/zip");
    }

    public static String getMimeType(String fileType) {
        String type = "*/*";
        if (TextUtils.isEmpty(fileType)) {
            return type;
        } else {
            String mapped = mimeTypes.get(fileType);
            if (mapped != null) {
                type = mapped;
            }
            return type;
        }
    }

    private static void closeStreams() {
        try {
            // The closes run in order inside one try, so an IOException from one skips the
            // remaining closes.
            if (inputStream != null) {
                inputStream.close();
            }
            if (fileOutputStream != null) {
                fileOutputStream.close();
            }
            if (bufferedOutputStream != null) {
                bufferedOutputStream.close();
            }
        } catch (IOException e) {
            Logger.d("colseerror", e.toString());
        }
    }

    private static void parseParams(String params) throws Exception {
        // Keys read are data, fileType, fileName, isShare and callBack; missing keys leave the
        // matching field null.
        HashMap<String, String> map = JSON.parseObject(params, HashMap.class);
        data = map.get("data");
        fileType = map.get("fileType");
        fileName = map.get("fileName");
        isShare = map.get("isShare");
        callBackName = map.get("callBack");
        Logger.d("down", data);
        Logger.d("down", fileType);
        Logger.d("down", fileName);
        Logger.d("down", isShare);
        Logger.d("down", callBackName);

        // Only data is required; a null fileName or fileType still reaches writeFile and appears
        // as "null" in the path.
        if (TextUtils.isEmpty(data)) {
            throw new Exception("content is null");
        }
    }
}
