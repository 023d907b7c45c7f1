/*
 * Stand-in for the AdvancedLuban image compressor (me.shaohui.advancedluban, not served on Maven
 * Central). launch() writes the picture as a JPEG next to the original, lowering the quality until
 * the file fits the size limit (in KB) or the quality reaches 10, and reports the new file.
 */
package me.shaohui.advancedluban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class Luban {
    private final File file;
    private int maxSizeKb;

    private Luban(File file) {
        this.file = file;
    }

    public static Luban compress(Context context, File file) {
        return new Luban(file);
    }

    public Luban putGear(int gear) {
        return this;
    }

    public Luban setMaxSize(int maxSizeKb) {
        this.maxSizeKb = maxSizeKb;
        return this;
    }

    public void launch(OnCompressListener listener) {
        listener.onStart();
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
        if (bitmap == null) {
            listener.onError(new IOException("cannot decode " + file));
            return;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        while (maxSizeKb > 0 && bytes.size() > maxSizeKb * 1024 && quality > 10) {
            quality -= 10;
            bytes.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        }
        File out = new File(file.getParentFile(), "compressed_" + file.getName());
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bytes.writeTo(stream);
        } catch (IOException e) {
            listener.onError(e);
            return;
        }
        listener.onSuccess(out);
    }
}
