/*
 * Shows the user's nickname and avatar and lets the user change either one through the app's
 * user-update request. Tapping the nickname row opens an edit dialog that sends the trimmed name.
 * Tapping the avatar row opens the photo picker from the base class. A taken photo then goes
 * through a chain of steps: the compressed file path is stored, temporary storage credentials are
 * fetched, the file is uploaded, and the resulting object name is turned into a URL and saved. The
 * current values come from abstract getters, and the subclass is told of changes through
 * onModifyNickname and onModifyAvatar.
 */
package com.cn.quanerel.userinfo.activity;

import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.cn.quanerel.R;
import com.cn.quanerel.SZApp;
import com.cn.quanerel.activity.SZInterfaceActivity;
import com.cn.quanerel.retrofit.SZCommonResponseListener;
import com.cn.quanerel.retrofit.SZRetrofitManager;
import com.cn.quanerel.userinfo.BasePhotoActivity;
import com.cn.quanerel.userinfo.bean.OSSTokenInfo;
import com.cn.quanerel.userinfo.common.OSSManager;
import com.cn.quanerel.util.SZImageLoader;
import com.cn.quanerel.util.SZToast;
import com.cn.quanerel.util.SZUtil;
import com.cn.quanerel.util.SZValidatorUtil;
import com.cn.quanerel.view.AlertWidget;
import com.cn.quanerel.view.shape_imgview.CustomShapeImageView;
import com.google.gson.Gson;

import org.devio.takephoto.model.TResult;

public abstract class SZUserInfoActivity extends BasePhotoActivity implements SZInterfaceActivity {

    private AlertWidget alertWidgetNickname;
    protected RelativeLayout rltHeadPortrait;
    protected CustomShapeImageView imgHeadPortrait;
    protected RelativeLayout rltNickname;
    protected TextView txtNickname;

    protected SZImageLoader imageLoader;
    /**
     * Compressed path of the last taken photo, read by uploadOSSFile.
     */
    private String path;
    /**
     * Object name of the last successful upload; set to null on upload failure so save() does
     * nothing but close the bar.
     */
    private String objNameAvatar;

    @Override
    protected int onGetChildView() {
        return R.layout.activity_user_info;
    }

    @Override
    protected void onBindChildViews() {
        rltHeadPortrait = findViewById(R.id.rltHeadPortrait);
        imgHeadPortrait = findViewById(R.id.imgHeadPortrait);
        rltNickname = findViewById(R.id.rltNickname);
        txtNickname = findViewById(R.id.txtNickname);
    }

    @Override
    protected void onBindChildListeners() {
        rltNickname.setOnClickListener(view -> alertNickname());

        rltHeadPortrait.setOnClickListener(view -> showNormalPop(true, true));
    }

    public void alertNickname() {
        // Any earlier dialog is closed before a new one is built, so only one nickname dialog is
        // tracked.
        if (alertWidgetNickname != null) {
            alertWidgetNickname.close();
        }
        alertWidgetNickname = new AlertWidget(SZUserInfoActivity.this);
        alertWidgetNickname.showCustomEdit(getString(R.string.txt_user_info),
                getString(R.string.txt_nickname), null, getNickname()
                , view -> {
                    // Reads the dialog's edit field and trims it, so input made only of spaces
                    // becomes empty and fails validation.
                    String nickname = ((EditText) alertWidgetNickname.getWindow().findViewById(R.id.edtTxtContent)).getText().toString().trim();
                    if (SZValidatorUtil.isValidString(nickname)) {
                        alertWidgetNickname.close();
                        modifyNickname(nickname);
                    } else {
                        SZToast.warning("昵称不能为空！");
                    }
                });
        // show() is called only if the widget does not already report an open dialog.
        if (!alertWidgetNickname.isDialogShow()) {
            alertWidgetNickname.show();
        }
    }

    @Override
    protected void onChildViewCreated() {
        onChildViewCreatedPre();
        showBackImgLeft(getBackImgLeft());
        setTitleTxt(R.string.txt_user_info);
        imageLoader = new SZImageLoader(this);
        loadView();
    }

    public void loadView() {
        txtNickname.setText(getNickname());
        imageLoader.load(imgHeadPortrait, getAvatar(), getAvatarPlaceHolder());
    }

    @Override
    protected void onReloadData(boolean isFirstIn) {

    }

    public void modifyNickname(String nickname) {
        showBar();
        // A null avatar argument sends only the nickname change.
        request(SZRetrofitManager.getInstance().getSZRequest().updateUserInfo(getUserId(), nickname, null)
                        , new SZCommonResponseListener() {
                            @Override
                            public void onResponseSuccess(String json) {
                                // The sync flag is cleared before the app-wide user-info sync is
                                // triggered.
                                SZUtil.setSynchronizationUserInfo(false);
                                SZApp.getInstance().synchronizationUserInfo();
                                closeBar();
                                SZToast.success("昵称修改成功！");
                                onModifyNickname(nickname);
                                // The label is refilled from getNickname(), not from the sent
                                // value, so it changes only if onModifyNickname updated what the
                                // getter returns.
                                txtNickname.setText(getNickname());
                            }

                            @Override
                            public void onResponseError(int errorCode, String errorMsg) {
                                // On failure only the progress bar closes; the label keeps the old
                                // nickname.
                                closeBar();
                            }
                        }

        );
    }

    @Override
    public void onTakePhotoSuccess(TResult result) {
        // This progress bar stays open through the whole chain and is closed by whichever callback
        // ends it: a sign error, an upload failure, or the save request's result.
        showBar();
        path = result.getImage().getCompressPath();
        getSign();
    }

    public abstract String getUserId();
    public abstract String getNickname();
    public abstract String getAvatar();
    public abstract int getAvatarPlaceHolder();
    public abstract void onModifyAvatar(String avatarUrl);
    public abstract void onModifyNickname(String nickname);
    public abstract String getAvatarUrlByObjName(String objName);

    public void getSign() {
        request(SZRetrofitManager.getInstance().getSZRequest().getSTSSign()
        , new SZCommonResponseListener() {
            @Override
            public void onResponseSuccess(String json) {
                // The response body is parsed as temporary storage credentials and passed straight
                // to the upload.
                final OSSTokenInfo ossTokenInfo = new Gson().fromJson(json, OSSTokenInfo.class);
                uploadOSSFile(ossTokenInfo.getAccessKeyId(), ossTokenInfo.getAccessKeySecret()
                        , ossTokenInfo.getSecurityToken());
            }

            @Override
            public void onResponseError(int errorCode, String errorMsg) {
                closeBar();
            }
        });
    }

    public void uploadOSSFile(String accessKeyId, String accessKeySecret, String securityToken) {
        final OSSManager ossManager = new OSSManager(accessKeyId, accessKeySecret, securityToken);
        ossManager.uploadWithMD5Verify(path
                , new OSSManager.OSSUploadProgressListener() {
                    @Override
                    public void onSuccess(String objectKey, String objName, PutObjectRequest request, PutObjectResult result) {
                        objNameAvatar = objName;
                        //更新数据
                        runOnUiThread(() -> save());
                    }

                    @Override
                    public void onFailure(String message) {
                        runOnUiThread(() -> {
                            closeBar();
                            SZUtil.log("上传失败了！");
                            objNameAvatar = null;
                            SZToast.error(getString(R.string.error_net_work));
                        });
                    }

                    @Override
                    public void onUpload(String objectKey, PutObjectRequest request, long currentSize, long totalSize) {
                    }
                }
        );
    }

    public void save() {
        // A null object name here means no successful upload, so the chain ends by closing the
        // bar.
        if (this.objNameAvatar == null) {
            closeBar();
            return;
        }
        // A null nickname argument sends only the new avatar URL, built from the uploaded object
        // name.
        request(SZRetrofitManager.getInstance().getSZRequest().updateUserInfo(getUserId(), null
            , getAvatarUrlByObjName(objNameAvatar))
                , new SZCommonResponseListener() {
                    @Override
                    public void onResponseSuccess(String json) {
                        SZUtil.setSynchronizationUserInfo(false);
                        SZApp.getInstance().synchronizationUserInfo();
                        closeBar();
                        onModifyAvatar(getAvatarUrlByObjName(objNameAvatar));
                        // loadView reloads both label and image from the getters, so the new
                        // avatar appears only if onModifyAvatar updated getAvatar().
                        loadView();
                    }

                    @Override
                    public void onResponseError(int errorCode, String errorMsg) {
                        closeBar();
                    }
                });
    }
}
