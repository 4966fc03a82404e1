// Stand-in for TakePhoto's implementation (TakePhotoImpl) under its obfuscated name com.jph.takephoto.app.b: picks images with the system picker and compresses copies in the app cache.
package com.jph.takephoto.app;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.e_2;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class b implements a {

    private static final int REQUEST_PICK = 1008;
    private static final String KEY_LIMIT = "takephoto_limit";

    private final Activity activity;
    private final a_2 listener;
    private CompressConfig compressConfig;
    private int limit = 1;

    public b(Activity activity, a_2 listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void p(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            limit = savedInstanceState.getInt(KEY_LIMIT, 1);
        }
    }

    @Override
    public void j(Bundle outState) {
        outState.putInt(KEY_LIMIT, limit);
    }

    /**
     * The showProgress argument is ignored in this stub, unlike TakePhoto, which shows a progress
     * dialog while it compresses when that flag is true.
     */
    @Override
    public void c(CompressConfig config, boolean showProgress) {
        compressConfig = config;
    }

    @Override
    public void m(int limit) {
        this.limit = Math.max(1, limit);
        // Picking goes through the system ACTION_GET_CONTENT picker, unlike TakePhoto's multiple
        // pick, which opens its own album screen. EXTRA_ALLOW_MULTIPLE does not cap the count, so
        // the limit is applied afterwards when the result list is cut. For example, with a limit
        // of 3 and 5 picked items, only the first 3 are copied.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT)
                .setType("image/*")
                .addCategory(Intent.CATEGORY_OPENABLE)
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, this.limit > 1);
        activity.startActivityForResult(intent, REQUEST_PICK);
    }

    @Override
    public void a(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_PICK) {
            return;
        }
        if (resultCode != Activity.RESULT_OK || data == null) {
            listener.d();
            return;
        }
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        List<TImage> images = new ArrayList<>();
        if (uris.isEmpty()) {
            listener.p(new e_2(images), "no image picked");
            return;
        }
        try {
            for (Uri uri : uris.subList(0, Math.min(limit, uris.size()))) {
                File original = copy(uri);
                images.add(new TImage(original.getPath(), compress(original).getPath()));
            }
        } catch (IOException e) {
            listener.p(new e_2(images), e.toString());
            return;
        }
        listener.s(new e_2(images));
    }

    private File copy(Uri uri) throws IOException {
        File dir = new File(activity.getCacheDir(), "takephoto");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File file = File.createTempFile("pick_", ".img", dir);
        InputStream in = activity.getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("cannot read " + uri);
        }
        try (InputStream input = in; OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            for (int n; (n = input.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        }
        return file;
    }

    /** Scales the image down to the config's largest side, then lowers JPEG quality until it fits the size. */
    private File compress(File original) throws IOException {
        if (compressConfig == null) {
            return original;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(original.getPath(), bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            throw new IOException("not an image: " + original);
        }
        int maxPixel = compressConfig.getMaxPixel();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (maxPixel > 0 && Math.max(bounds.outWidth, bounds.outHeight) / (options.inSampleSize * 2) >= maxPixel) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(original.getPath(), options);
        if (bitmap == null) {
            throw new IOException("cannot decode " + original);
        }
        int longest = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (maxPixel > 0 && longest > maxPixel) {
            float scale = (float) maxPixel / longest;
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                    Math.round(bitmap.getHeight() * scale), true);
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int quality = 90;
        do {
            bytes.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
            quality -= 10;
        } while (bytes.size() > compressConfig.getMaxSize() && quality > 0);
        File file = new File(original.getParentFile(), original.getName().replace(".img", ".jpg"));
        try (OutputStream out = new FileOutputStream(file)) {
            bytes.writeTo(out);
        }
        if (!compressConfig.isEnableReserveRaw()) {
            original.delete();
        }
        return file;
    }
}
