package com.cn.quanerel.userinfo.bean;

import java.util.UUID;

/**
 * A file to upload: the (compressed) file sent, the picked file it came from, and the object
 * name it gets in the destination folder, unique per upload and keeping the file's extension.
 */
public class UploadInfo {
    private String uploadFilePath;
    private String realFilePath;
    private String objName;

    public UploadInfo(String uploadFilePath, String destFolder, String realFilePath) {
        this.uploadFilePath = uploadFilePath;
        this.realFilePath = realFilePath;
        String folder = destFolder == null ? "" : destFolder;
        if (folder.length() > 0 && !folder.endsWith("/")) {
            folder += "/";
        }
        int dot = uploadFilePath == null ? -1 : uploadFilePath.lastIndexOf('.');
        String extension = dot < 0 || uploadFilePath.indexOf('/', dot) >= 0 ? "" : uploadFilePath.substring(dot);
        this.objName = folder + UUID.randomUUID().toString().replace("-", "") + extension;
    }

    public String getUploadFilePath() {
        return uploadFilePath;
    }

    public String getRealFilePath() {
        return realFilePath;
    }

    public String getObjName() {
        return objName;
    }
}
