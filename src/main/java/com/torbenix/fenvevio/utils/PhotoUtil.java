package com.torbenix.fenvevio.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.torbenix.fenvevio.scan.qrcode.core.utils.DisplayUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * utils to calculate sampleSize and compress image
 */
public class PhotoUtil {

    /**
     * calculate sample size which is a power-of-2 value
     *
     * @param options  BitmapFactory Options
     * @param reqWidth request width
     * @param reqHeight request height
     * @return sample size
     */
    private static int calculateInSampleSize(BitmapFactory.Options options,
                                             int reqWidth, int reqHeight) {

        int inSampleSize = 1;// default sameple size
        int height = options.outHeight;
        int widht = options.outWidth;

        // Doubles until both scaled sides fit, e.g. 4000x3000 with a 1000x1000 request gives 4,
        // yielding 1000x750.
        while (height / inSampleSize > reqHeight || widht / inSampleSize > reqWidth) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }

    /**
     * compress photo size and quality
     *
     * @param context Context
     * @param imagePath original imagePath
     * @param destPath destination path for save
     * @param widthDP width for compress in dp
     * @param heightDP height for compress in dp
     * @param maxSizeKB max size in kb
     * @return true，compress success and false
     */
    public static boolean compressPhoto(Context context, String imagePath,
                                        String destPath, int widthDP, int heightDP, int maxSizeKB) {

        String errMsg;
        LogUtil.i("压缩图片，imagePath：" + imagePath + " ,destPath: " + destPath + " ,widthDP: " + widthDP +" ,heightDP: " + heightDP + " ,maxSizeKB: " + maxSizeKB);
        File file = new File(imagePath);
        if (!file.exists()) {
            errMsg = "imageFile not exist";
            LogUtil.i(errMsg);
            return false;
        }

        LogUtil.i("压缩前，图片大小: " + (file.length() / 1024) + " kb");

        File destFile = new File(destPath);
        File parentDir = destFile.getParentFile();
        // getParentFile returns null for a bare file name, which this check does not handle.
        if (!parentDir.exists() && !parentDir.mkdirs()) {
            errMsg = "create dest dir fail";
            LogUtil.i(errMsg);
            return false;
        }

        // Integer division in KB: a file of maxSizeKB*1024+1023 bytes still counts as within the
        // limit and is copied unchanged.
        if (file.length() / 1024 <= maxSizeKB) {
            LogUtil.i("小于要求尺寸 " + maxSizeKB + " kb，拷贝后直接返回");
            return FileUtil.copyFile(file, destFile);
        }

        BitmapFactory.Options opts = new BitmapFactory.Options();

        // First pass reads only the dimensions without allocating pixels.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, opts);
        // Non-positive dimensions mean BitmapFactory could not recognise the file.
        if (opts.outWidth <= 0 || opts.outHeight <= 0) {
            errMsg = "not a image format";
            LogUtil.i(errMsg);
            return false;
        }

        int reqWidth = DisplayUtil.dip2px(context, widthDP);
        int reqHeight = DisplayUtil.dip2px(context, heightDP);
        opts.inSampleSize = calculateInSampleSize(opts, reqWidth, reqHeight);

        LogUtil.i("inSampleSize: " + opts.inSampleSize + " ,reqWidth: " + reqWidth +" ,reqHeight: " + reqHeight);
        opts.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath, opts);

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        int bytesCount = baos.toByteArray().length;
        int size = bytesCount / 1024;
        // Quality steps 90, 80, 70, 60 are tried; reaching 50 stops before compressing, so the
        // buffer is left empty after reset.
        while (size > maxSizeKB) {
            baos.reset();
            quality -= 10;
            if (quality == 50) {
                break;
            }
            LogUtil.i("当前尺寸： " + size + " kb，比预计尺寸大，继续压缩，quality：" + quality);
            if(!bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos)) {
                break;
            }
            bytesCount = baos.toByteArray().length;
            size = bytesCount / 1024;
        }
        bitmap.recycle();
        // The loop can exit with size still above the limit, either by the quality floor or a
        // failed compress.
        if(size > maxSizeKB) {
            LogUtil.i("压缩后，仍然比要求大小大，返回失败： " + size);
            try {
                baos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return false;
        }
        // Copied out before closing; closing a ByteArrayOutputStream does not discard its data.
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        try {
            baos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        boolean result = FileUtil.copyFile(isBm, destFile);
        if(result) {
            LogUtil.i("压缩后，图片大小: " + (destFile.length() / 1024) + " kb");
        }else {
            LogUtil.i("压缩后，复制图片失败");
        }
        return result;
    }

    /**
     * save picture to {@link Environment#DIRECTORY_PICTURES}
     * @param context
     * @param bitmap
     * @return
     */
    private static String saveBitmapToDefaultGallery(Context context, Bitmap bitmap) {
        // Millisecond timestamp names can collide if two saves happen in the same millisecond.
        String filename = String.format("%s.png", String.valueOf(System.currentTimeMillis()));
        String finalPath = null;
        // From Android Q the image goes through MediaStore with a relative path; earlier versions
        // write a file first, then register it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            finalPath = saveImageToDefaultGallery10(context, bitmap, filename);
        } else {
            String picDir = PhotoUtil.getPicturePath();
            File dirFile = new File(picDir);
            boolean doSave = true;
            // A non-directory at that path is deleted so mkdirs can create the directory.
            if (!dirFile.isDirectory() || !dirFile.exists()) {
                dirFile.delete();
                doSave = dirFile.mkdirs();
            }
            if (doSave) {
                String savePath = PhotoUtil.saveImageToPath(context, bitmap, picDir, filename);
                if (savePath != null && !savePath.isEmpty()) {
                    finalPath = saveImageToDefaultGallery9(context, savePath);
                }
            }
        }
        return finalPath;
    }

    /**
     * save the pic to {@link Environment#DIRECTORY_PICTURES} by the path, and delete the source file
     *
     * @param context This is Activity or Context
     * @param file The file to be written to the {@link Environment#DIRECTORY_PICTURES}
     * @param deleteSource Whether to delete the source file after the save is complete
     * @return The returned String has two forms, one is abstract uri, the other is the path in the {@link MediaStore.Images#ImageColumns#DATA} field
     */
    public static String saveFileToDefaultGallery(Context context, File file, boolean deleteSource) {
        String localFinalPath = null;
        Bitmap bitmap = getBitmapFromFile(file);
        if (bitmap != null) {
            localFinalPath = saveBitmapToDefaultGallery(context, bitmap);
            bitmap.recycle();
        }
        if (!TextUtils.isEmpty(localFinalPath) && deleteSource) {
            // The source is deleted only after the gallery save returned a path.
            file.delete();
        }
        return localFinalPath;
    }

    /**
     * Save a Bitmap to Gallery through MediaStore, for Android Q and above
     * @param context This is Activity or Context
     * @param bitmap The image to write to Gallery
     * @param displayName The display name of the picture
     * @return The abstract uri of the written picture, or null
     */
    private static String saveImageToDefaultGallery10(Context context, Bitmap bitmap, String displayName) {
        String finalPath = null;
        if (context != null && bitmap != null) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.ImageColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
            values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, displayName);
            values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/png");
            // Pending keeps the entry hidden from other apps until the bytes are written.
            values.put(MediaStore.Images.ImageColumns.IS_PENDING, 1);
            ContentResolver contentResolver = context.getContentResolver();
            Uri uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri != null) {
                try {
                    try (OutputStream outputStream = contentResolver.openOutputStream(uri)) {
                        // PNG is a lossless format, the compression factor (100) is ignored
                        if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)) {
                            throw new IOException("Failed to compress");
                        }
                    }
                    values.clear();
                    // Clearing the pending flag publishes the image; DATE_EXPIRES is cleared so
                    // the pending entry is not removed automatically.
                    values.put(MediaStore.Images.ImageColumns.IS_PENDING, 0);
                    values.putNull(MediaStore.Images.ImageColumns.DATE_EXPIRES);
                    contentResolver.update(uri, values, null, null);
                } catch (IOException e) {
                    // If the storage fails, delete the information from MediaStore
                    contentResolver.delete(uri, null, null);
                    uri = null;
                }
            }
            // A uri is returned only if the write succeeded; a failed write leaves uri null.
            if (uri != null) {
                finalPath = uri.toString();
            }
        }
        return finalPath;
    }

    /**
     * Write a file to MediaStore, save pictures to Gallery, Less than Android Q
     * @param context This is Activity or Context
     * @param filePath The absolute path of the picture file
     * @return The uri of the inserted MediaStore record
     */
    private static String saveImageToDefaultGallery9(Context context, String filePath) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.ImageColumns.DATA, filePath); // Absolute path
        values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg"); // jpeg

        ContentResolver contentResolver = context.getContentResolver();
        Uri uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

        // scan single to notify MediaStore update
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
        context.sendBroadcast(intent);
        // insert can return null, in which case this call throws.
        return uri.toString();
    }

    /**
     * Insert the picture into the MediaStore images
     * @param context This is Activity or Context
     * @param bitmap Bit diagrams that need to be saved
     * @return The url of the inserted picture, or null otherwise
     */
    public static String saveImageToGallery(Context context, Bitmap bitmap) {
        String stringUrl = null;    /* value to be returned */
        if (context != null && bitmap != null) {
            stringUrl = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, "", "");
        }
        return stringUrl;
    }

    /**
     * Bitmap is saved as a file
     * @param context This is Activity or Context
     * @param bitmap Bitmap to be written
     * @param filePath The directory of the local file system
     * @param fileName File name, file type is already included in the incoming parameters
     * @return The absolute path of the picture, or null if not successful
     */
    public static String saveImageToPath(Context context, Bitmap bitmap, String filePath, String fileName) {
        File dir = new File(filePath);
        boolean doSave = true;
        if (context == null || bitmap == null) {
            doSave = false;
        }
        if (doSave && !dir.exists()) {
            doSave = dir.mkdirs();
        }
        String finalPath = null;
        if (doSave && dir.isDirectory() && dir.canWrite()) {
            File file = new File(dir, fileName);
            try {
                OutputStream outputStream = new FileOutputStream(file);
                // The path is returned only if compression succeeded; the file may still exist
                // after a failed compress.
                if (bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)) {
                    finalPath = file.getAbsolutePath();
                }
                outputStream.flush();
                outputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return finalPath;
    }

    /**
     * Get the stored pic catalog {@link Environment#getExternalStorageDirectory()} under {@link Environment#DIRECTORY_PICTURES}
     * @return internal storage catalog file.separator{@link Environment#DIRECTORY_PICTURES}
     */
    public static String getPicturePath() {
        return Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_PICTURES;
    }

    /**
     * Parse the file into a Bitmap
     *
     * @param file Files to be parsed
     * @return Bitmap after successful parsing
     *          null if parse failed
     */
    private static Bitmap getBitmapFromFile(File file) {
        Bitmap bmp = null;
        if (file != null && file.exists()) {
            FileInputStream inputStream = null;
            try {
                inputStream = new FileInputStream(file);
                bmp = BitmapFactory.decodeStream(inputStream);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bmp;
    }

}
