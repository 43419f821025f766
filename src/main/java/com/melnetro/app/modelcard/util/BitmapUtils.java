/*
 * Loads an image from a content Uri as a Bitmap, measuring its byte size first. Under 8 MB it is
 * decoded directly; otherwise it is repeatedly decoded at half resolution, written to a new file
 * in the public DCIM folder and re-measured, stopping once the new file reads under 8 MB or after
 * 50 rounds. Each written path goes into the shared static tempFilePaths list, and all listed
 * files are deleted when loading ends, whether it succeeds or fails. getImageSize separately reads
 * only the dimensions of an image file.
 */
package com.melnetro.app.modelcard.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class BitmapUtils {

    /**
     * Filled by saveBitmapToFile and emptied by loadCompressedBitmap before and after each load;
     * it is static, so all callers share the one list.
     */
    public static List<String> tempFilePaths = new ArrayList<>();

    public static Bitmap loadCompressedBitmap(Context context, Uri uri) {

        Bitmap bitmap = null;
        // Emptied first so the cleanup in finally starts from the files written during this call.
        tempFilePaths.clear();
        try {
            InputStream is = context.getContentResolver().openInputStream(uri);
            // Size in megabytes from the bytes read, e.g. 12582912 bytes gives 12.0.
            long count = 0;
            byte[] buf = new byte[8192];
            int n;
            while ((n = is.read(buf)) != -1) {
                count += n;
            }
            float size = count * 1F / 1024 / 1024;
            is.close();
            // Under 8 MB the image is decoded at full size with no sampling.
            if (size < 8) {
                BitmapFactory.Options option = new BitmapFactory.Options();
                option.inJustDecodeBounds = true;

                // Each decode needs its own stream because the previous one was read to the end;
                // the bounds-only pass fills the option's size fields without allocating pixels.
                InputStream boundsStream = context.getContentResolver().openInputStream(uri);
                try {
                    BitmapFactory.decodeStream(boundsStream, null, option);
                } finally {
                    boundsStream.close();
                }
                option.inJustDecodeBounds = false;
                InputStream fullStream = context.getContentResolver().openInputStream(uri);
                try {
                    bitmap = BitmapFactory.decodeStream(fullStream, null, option);
                } finally {
                    fullStream.close();
                }
            } else {
                // Each round decodes the current uri and then replaces uri with the file just
                // written, so the next round samples the previous result down again, e.g.
                // 4000x3000 becomes 2000x1500, then 1000x750.
                for (int i = 0; i < 50; i++) {
                    // Frees the previous round's bitmap before the next decode so two full bitmaps
                    // are not held at once.
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                        bitmap = null;
                        System.gc();
                    }

                    Object[] data = decodeAndSave(context,uri);
                    bitmap = (Bitmap) data[0];
                    uri = (Uri) data[1];
                    InputStream inputStream = context.getContentResolver().openInputStream(uri);
                    // The new file's size comes from available() on its stream, in megabytes,
                    // against the same 8 MB limit as the first branch.
                    float imgl = inputStream.available() * 1F / 1024 / 1024;
                    inputStream.close();
                    if (imgl < 8) {
                        break;
                    }
                }

            }

        } catch (Exception e) {
            // Any exception is only printed; the method then returns whatever bitmap was last
            // assigned, which may be null.
            e.printStackTrace();
        } finally {
            // 无论如何都将临时文件删除
            for (String str : tempFilePaths) {
                new File(str).delete();
            }
            tempFilePaths.clear();
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE));
        }

        return bitmap;
    }

    /**
     * Decodes at half width and height (inSampleSize 2) in ARGB_4444, saves the result through
     * saveBitmapToFile, and returns the bitmap at index 0 and the saved file's Uri at index 1.
     */
    public static Object[] decodeAndSave(Context context,Uri uri) throws IOException {
        BitmapFactory.Options option = new BitmapFactory.Options();
        option.inJustDecodeBounds = false;
        option.inPreferredConfig = Bitmap.Config.ARGB_4444;
        option.inPurgeable = true;
        option.inInputShareable = true;
        option.inSampleSize = 2;

        InputStream in = context.getContentResolver().openInputStream(uri);
        Bitmap result;
        try {
            result = BitmapFactory.decodeStream(in, null, option);
        } finally {
            in.close();
        }
        // outMimeType is filled by the decode above and decides whether the saved copy is PNG or
        // JPEG.
        Uri targUri = saveBitmapToFile(result, option.outMimeType);
        return new Object[]{result,targUri};
    }

    /**
     * Any format string containing "png" is saved as PNG, everything else as JPEG, both at quality
     * 100, under DCIM with a name built from the current time in milliseconds.
     */
    public static Uri saveBitmapToFile(Bitmap bmp, String format) throws IOException {
        Bitmap.CompressFormat type = Bitmap.CompressFormat.JPEG;
        // 根据原格式生成文件后缀名
        String appendix = ".jpg";
        if (format.contains("png")) {
            type = Bitmap.CompressFormat.PNG;
            appendix = ".png";
        }

        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath()
                + File.separator;
        String name = System.currentTimeMillis() + appendix;
        String absPath = path + name;

        // 记录临时文件的绝对路径
        tempFilePaths.add(absPath);

        // The path is recorded before the file is opened, so a failed write still leaves it listed
        // for deletion.
        FileOutputStream out = new FileOutputStream(absPath);
        try {
            bmp.compress(type, 100, out);
            out.flush();
        } finally {
            out.close();
        }
        return Uri.fromFile(new File(absPath));
    }

    public static int[] getImageSize(String path) {
        // Get image size from file without loading it to memory
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        // Returned as {width, height}, in that order.
        return new int[]{options.outWidth, options.outHeight};
    }
}
