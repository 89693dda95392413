// Stand-in for advanced Luban (me.shaohui.advancedluban.Luban): compresses one image file on RxJava 2.
// With CUSTOM_GEAR the picture is scaled down to the max width (0 or less: no limit) and encoded with
// falling quality until it fits the max size in KB; with any other gear it is only re-encoded.
package me.shaohui.advancedluban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

public class Luban {

    public static final int CUSTOM_GEAR = 4;

    private final File file;
    private final File cacheDir;
    private int gear;
    private int maxSize;
    private int maxWidth;
    private Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;

    private Luban(Context context, File file) {
        this.file = file;
        this.cacheDir = new File(context.getCacheDir(), "luban");
    }

    public static Luban compress(Context context, File file) {
        return new Luban(context, file);
    }

    /** Largest file, in KB. */
    public Luban setMaxSize(int maxSize) {
        this.maxSize = maxSize;
        return this;
    }

    public Luban setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
        return this;
    }

    public Luban setCompressFormat(Bitmap.CompressFormat format) {
        this.format = format;
        return this;
    }

    public Luban putGear(int gear) {
        this.gear = gear;
        return this;
    }

    /** The compressed file, made on the io scheduler. */
    public Observable<File> asObservable() {
        return Observable.fromCallable(this::compressFile).subscribeOn(Schedulers.io());
    }

    private File compressFile() throws IOException {
        boolean custom = gear == CUSTOM_GEAR;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        int width = options.outWidth;
        int height = options.outHeight;
        if (width <= 0 || height <= 0) throw new IOException("not an image: " + file);
        int targetWidth = custom && maxWidth > 0 && width > maxWidth ? maxWidth : width;
        int targetHeight = Math.max(1, (int) ((long) height * targetWidth / width));
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        while (width / (options.inSampleSize * 2) >= targetWidth) options.inSampleSize *= 2;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
        if (bitmap == null) throw new IOException("not an image: " + file);
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, targetWidth, targetHeight, true);

        int quality = 90;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        scaled.compress(format, quality, bytes);
        while (custom && maxSize > 0 && bytes.size() > maxSize * 1024 && quality > 10) {
            quality -= 10;
            bytes.reset();
            scaled.compress(format, quality, bytes);
        }
        cacheDir.mkdirs();
        String ext = format == Bitmap.CompressFormat.PNG ? ".png" : format == Bitmap.CompressFormat.JPEG ? ".jpg" : ".webp";
        File out = new File(cacheDir, System.currentTimeMillis() + ext);
        try (OutputStream stream = new FileOutputStream(out)) {
            bytes.writeTo(stream);
        }
        return out;
    }
}
