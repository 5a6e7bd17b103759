package com.cn.quanerel.userinfo.bean;

/**
 * Temporary upload credentials: keys and token, the bucket, the folder to upload into
 * (filePath) and the URL prefix of uploaded objects (baseURL).
 */
public class OSSTokenInfo {
    private String accessKeyId;
    private String accessKeySecret;
    private String securityToken;
    private String bucket;
    private String filePath;
    private String baseURL;

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public String getSecurityToken() {
        return securityToken;
    }

    public String getBucket() {
        return bucket;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getBaseURL() {
        return baseURL;
    }
}
