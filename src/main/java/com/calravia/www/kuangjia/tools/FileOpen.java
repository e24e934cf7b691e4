package com.calravia.www.kuangjia.tools;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.File;

/**
 * 用系统中的应用打开已下载的文件
 */
public class FileOpen {

    private static FileOpen instance = new FileOpen();

    public static FileOpen getInstance() {
        return instance;
    }

    public void openFiles(String path, Activity activity) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(path)), getMimeType(path));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Tools.getInstance().showTextToast(activity, "没有可以打开该文件的应用");
        }
    }

    private String getMimeType(String path) {
        // The extension is compared with its leading dot included, such as ".pdf".
        String type = FileUtils.getFileType(path);
        if (type.equals(".doc")) {
            return "application/msword";
        } else if (type.equals(".docx")) {
            return "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
        } else if (type.equals(".xls")) {
            return "application/vnd.ms-excel";
        } else if (type.equals(".xlsx")) {
            return "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
        } else if (type.equals(".pdf")) {
            return "application/pdf";
        }
        // substring(1) strips the dot before the MimeTypeMap lookup; a type of one character or
        // less skips the lookup.
        String mime = type.length() > 1 ? MimeTypeMap.getSingleton().getMimeTypeFromExtension(type.substring(1)) : null;
        return mime == null ? "*/*" : mime;
    }
}
