/*
 * Uploads local files to an OSS bucket with temporary STS credentials, either as one file with a
 * progress listener or as a list one after another. Both paths go through put, which attaches a
 * Base64 MD5 of the file as Content-MD5 and starts an asynchronous put. SDK callbacks are
 * re-posted to the main thread through mainHandler, so listeners may touch views. The list upload
 * chains its calls: each success starts the next index, and the first failure ends the chain.
 */
package com.cn.quanerel.userinfo.common;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.common.utils.BinaryUtil;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.cn.quanerel.SZManager;
import com.cn.quanerel.userinfo.bean.UploadInfo;
import com.cn.quanerel.util.SZUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 用服务端签发的临时凭证（STS）上传文件到 OSS，回调都在主线程
 */
public class OSSManager {

    /**
     * There is one client per manager, bound to the credentials given at construction; new
     * credentials need a new manager.
     */
    private final OSS oss;
    private final String bucket;
    /**
     * Every listener call is posted through this handler to the main looper.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 上传地址和 bucket 取清单中的 ENDPOINT、BUCKET
     */
    public OSSManager(String accessKeyId, String accessKeySecret, String securityToken) {
        this(accessKeyId, accessKeySecret, securityToken,
                SZUtil.getAppMetaDataString(SZManager.getInstance().getContext(), "ENDPOINT"),
                SZUtil.getAppMetaDataString(SZManager.getInstance().getContext(), "BUCKET"));
    }

    public OSSManager(String accessKeyId, String accessKeySecret, String securityToken, String endpoint, String bucket) {
        this.bucket = bucket;
        ClientConfiguration configuration = new ClientConfiguration();
        // The SDK retries a failed request up to 2 more times before onFailure is called.
        configuration.setMaxErrorRetry(2);
        oss = new OSSClient(SZManager.getInstance().getContext(), endpoint,
                new OSSStsTokenCredentialProvider(accessKeyId, accessKeySecret, securityToken), configuration);
    }

    /**
     * 上传一个文件，带 Content-MD5 让服务端校验内容；对象名随机，保留文件后缀
     */
    public void uploadWithMD5Verify(final String path, final OSSUploadProgressListener listener) {
        // With a null folder the object name is bare: for example, photo.jpg becomes <32 hex
        // chars>.jpg. The same path also serves as the real path.
        final String objName = new UploadInfo(path, null, path).getObjName();
        put(path, objName, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(final PutObjectRequest request, final PutObjectResult result) {
                // The random object name is known to the caller only through this objName
                // argument.
                mainHandler.post(() -> listener.onSuccess(path, objName, request, result));
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // The message is built on the SDK thread; only the string is passed to the main
                // thread.
                final String message = failure(clientException, serviceException);
                mainHandler.post(() -> listener.onFailure(message));
            }
        }, (request, currentSize, totalSize) -> mainHandler.post(() -> listener.onUpload(path, request, currentSize, totalSize)));
    }

    /**
     * 依次上传，全部成功后回调 onSuccess；有一个失败即停止并回调 onFailure
     */
    public void uploadFileList(final List<UploadInfo> uploadInfoList, final OSSMultiUploadProgressListener listener) {
        // Works on a copy, so later changes to the caller's list cannot shift the indexes;
        // onSuccess receives this copy.
        uploadNext(new ArrayList<>(uploadInfoList), 0, listener);
    }

    private void uploadNext(final List<UploadInfo> uploadInfoList, final int index, final OSSMultiUploadProgressListener listener) {
        // Past the last item the upload is done; an empty list reaches this point at once and
        // reports success with no upload.
        if (index >= uploadInfoList.size()) {
            mainHandler.post(() -> listener.onSuccess(uploadInfoList));
            return;
        }
        final UploadInfo uploadInfo = uploadInfoList.get(index);
        put(uploadInfo.getUploadFilePath(), uploadInfo.getObjName(), new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // The next upload starts only after this one succeeds, so files go one at a time
                // in list order.
                uploadNext(uploadInfoList, index + 1, listener);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // The error text is only logged; the listener gets the failed item, not the
                // message.
                SZUtil.logError("上传失败：" + failure(clientException, serviceException));
                // Nothing after the failed item is uploaded, and items already uploaded remain in
                // the bucket.
                mainHandler.post(() -> listener.onFailure(uploadInfo));
            }
        }, (request, currentSize, totalSize) -> mainHandler.post(() -> listener.onUpload(uploadInfo, currentSize, totalSize)));
    }

    private void put(String path, String objName, OSSCompletedCallback<PutObjectRequest, PutObjectResult> callback,
                     OSSProgressCallback<PutObjectRequest> progressCallback) {
        PutObjectRequest request = new PutObjectRequest(bucket, objName, path);
        try {
            ObjectMetadata metadata = new ObjectMetadata();
            // The MD5 is read from the file, so an unreadable file fails here before any network
            // call.
            metadata.setContentMD5(BinaryUtil.calculateBase64Md5(path));
            request.setMetadata(metadata);
        } catch (IOException e) {
            // This failure is reported at once on the calling thread, with a null service
            // exception; both callers still post to the main thread afterwards.
            callback.onFailure(request, new ClientException(e), null);
            return;
        }
        request.setProgressCallback(progressCallback);
        oss.asyncPutObject(request, callback);
    }

    private static String failure(ClientException clientException, ServiceException serviceException) {
        // A server-side error takes precedence and gives its error code and raw message. Otherwise
        // the client message is used, or "unknown" when both exceptions are null.
        if (serviceException != null) {
            return serviceException.getErrorCode() + ": " + serviceException.getRawMessage();
        }
        return clientException == null ? "unknown" : clientException.getMessage();
    }

    /**
     * Callbacks for a single file, each delivered on the main thread.
     */
    public interface OSSUploadProgressListener {
        void onUpload(String path, PutObjectRequest request, long currentSize, long totalSize);

        void onSuccess(String path, String objName, PutObjectRequest request, PutObjectResult result);

        void onFailure(String message);
    }

    /**
     * Callbacks for a list upload, each delivered on the main thread; onFailure is called at most
     * once and ends the run.
     */
    public interface OSSMultiUploadProgressListener {
        void onSuccess(List<UploadInfo> uploadInfoList);

        void onFailure(UploadInfo uploadInfo);

        void onUpload(UploadInfo uploadInfo, long currentSize, long totalSize);
    }
}
