/*
 * Runs the avatar flow across three activity results. selcetPhoneType starts either the camera,
 * which writes to a new file held in origUri, or the gallery picker. startActionCrop crops origUri
 * and startActionPickCrop crops a given URI. Both go through crop, which asks the system crop
 * activity for a 200 by 200 square JPEG written to protraitPath. The singleton keeps the activity
 * and both paths between these calls, so selcetPhoneType has to run before either crop method.
 */
package com.calravia.www.kuangjia.tools;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

/**
 * 选头像：拍照（请求码1）或相册（请求码0），再系统裁剪（请求码2）到 protraitPath
 */
public class ImageUtils {

    private static ImageUtils instance = new ImageUtils();

    /** 拍照保存位置 */
    public Uri origUri;
    /** 裁剪后图片路径 */
    public String protraitPath;

    private Activity activity;

    public static ImageUtils getInstance() {
        return instance;
    }

    /** type: 1 拍照，0 相册 */
    public void selcetPhoneType(int type, Activity activity) {
        // Stored because crop starts its intent from this activity.
        this.activity = activity;
        if (type == 1) {
            // The timestamp in the name gives each photo its own file in the XYBPortrait folder.
            origUri = Uri.fromFile(new File(dir(), "camera_" + System.currentTimeMillis() + ".jpg"));
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, origUri);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                // 自带 ClipData，系统不再把 file:// 输出地址转换为媒体库地址
                intent.setClipData(ClipData.newRawUri("", origUri));
                // Lets the camera app write the photo to origUri.
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
            activity.startActivityForResult(intent, 1);
        } else {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            activity.startActivityForResult(intent, 0);
        }
    }

    /** 裁剪相册选中的图片 */
    public void startActionPickCrop(Uri data) {
        crop(data);
    }

    /** 裁剪刚拍的照片 */
    public void startActionCrop() {
        crop(origUri);
    }

    private void crop(Uri data) {
        // Each crop gets a new timestamped file, so an earlier result is not overwritten.
        protraitPath = new File(dir(), "portrait_" + System.currentTimeMillis() + ".jpg").getAbsolutePath();
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(data, "image/*");
        intent.putExtra("crop", "true");
        // aspectX and aspectY of 1 give a square selection, which is scaled to outputX by outputY.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);
        intent.putExtra("scale", true);
        // With return-data false the crop is expected in the EXTRA_OUTPUT file, not as a bitmap in
        // the result intent.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(protraitPath)));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        activity.startActivityForResult(intent, 2);
    }

    /**
     * mkdirs creates the folder and any missing parents, and leaves an existing folder as it is.
     */
    private File dir() {
        File dir = new File(Environment.getExternalStorageDirectory(), "XYBPortrait");
        dir.mkdirs();
        return dir;
    }
}
