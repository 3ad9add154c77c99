package com.draderel.bgv.mind;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Makes the thumbnails that the chat shows for downloaded files: GENERAL/thumb&lt;name&gt;.
 */
public class PhotoEditor {

    private static final int THUMB_SIZE = 220;

    /** Writes a copy of the image at srcPath, scaled to fit THUMB_SIZE, as thumb&lt;fileName&gt; beside it. */
    public String compressImage(String srcPath, String fileName) throws IOException {
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath);
        if (bitmap == null)
            throw new IOException("not an image: " + srcPath);
        float scale = Math.min(1f, (float) THUMB_SIZE / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        Bitmap thumb = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        return saveImageToExternalStorage(thumb, new File(srcPath).getParent() + "/", "thumb" + fileName);
    }

    /** Writes the bitmap as PNG to dir + fileName; returns that path. */
    public String saveImageToExternalStorage(Bitmap bitmap, String dir, String fileName) throws IOException {
        new File(dir).mkdirs();
        String path = dir + fileName;
        FileOutputStream out = new FileOutputStream(path);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
        return path;
    }

}
