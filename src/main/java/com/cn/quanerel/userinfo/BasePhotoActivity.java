/*
 * Gives screens a photo flow using the TakePhoto library: the user takes a photo with the camera
 * or picks one from the gallery, and it is cropped and compressed. showNormalPop offers both
 * choices. The camera path first asks for camera permission through the base activity; both paths
 * set Luban compression and a temporary output URI before starting the crop. The library reports
 * back through takeSuccess, takeFail and takeCancel, and subclasses receive the result on the UI
 * thread via onTakePhotoSuccess. Activity and permission results are forwarded to TakePhoto and
 * PermissionManager, and onDestroy removes temporary images.
 */
package com.cn.quanerel.userinfo;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.cn.quanerel.R;
import com.cn.quanerel.SZBaseActivity;
import com.cn.quanerel.permission.RequestPermissionViewP;
import com.cn.quanerel.userinfo.permission.RequestCameraPermissionHelper;
import com.cn.quanerel.util.SZFileUtil;
import com.cn.quanerel.util.SZToast;
import com.cn.quanerel.view.pop.FilterPop;
import com.cn.quanerel.view.pop.common.CtrlItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.devio.takephoto.app.TakePhoto;
import org.devio.takephoto.app.TakePhotoImpl;
import org.devio.takephoto.compress.CompressConfig;
import org.devio.takephoto.model.CropOptions;
import org.devio.takephoto.model.InvokeParam;
import org.devio.takephoto.model.LubanOptions;
import org.devio.takephoto.model.TContextWrap;
import org.devio.takephoto.model.TResult;
import org.devio.takephoto.permission.InvokeListener;
import org.devio.takephoto.permission.PermissionManager;
import org.devio.takephoto.permission.TakePhotoInvocationHandler;
import org.devio.takephoto.uitl.TUriParse;

public abstract class BasePhotoActivity extends SZBaseActivity implements TakePhoto.TakeResultListener, InvokeListener {
	private TakePhoto takePhoto;
	/**
	 * Holds a TakePhoto call that had to wait for permissions, so onRequestPermissionsResult can
	 * resume it.
	 */
	private InvokeParam invokeParam;
	public abstract void onTakePhotoSuccess(TResult result);

	private void configCompress(TakePhoto takePhoto) {
		// Luban compression with a maximum size of 200*1024 bytes (200 KB); pixel-based
		// compression is turned off.
		CompressConfig compressConfig = CompressConfig.ofLuban(new LubanOptions.Builder().setMaxSize(200 * 1024).create());
		compressConfig.enablePixelCompress(false);

		takePhoto.onEnableCompress(compressConfig, true);
	}


	/**
	 * Subclasses return false to request a fixed output size instead of an aspect ratio.
	 */
	public boolean isCropAspect() {
		return true;
	}


	/**
	 * 创建头像图片裁剪参数
	 */
	public CropOptions getCropOptions() {

		return getCropOptions(isCropAspect());
	}

	/**
	 * 创建头像图片裁剪参数
	 *
	 * @param isAspect
	 */
	public CropOptions getCropOptions(boolean isAspect) {
		CropOptions.Builder builder = new CropOptions.Builder();

		// With isAspect, 800:800 sets a 1:1 aspect ratio; otherwise it sets an 800x800 output
		// size.
		if (isAspect) {
			builder.setAspectX(800).setAspectY(800);
		} else {
			builder.setOutputX(800).setOutputY(800);
		}
		builder.setWithOwnCrop(false);
		return builder.create();
	}
	/**
	 * y comes before x; for example, getCropOptions(true, 9, 16) gives AspectX 16 and AspectY 9.
	 */
	public CropOptions getCropOptions(boolean isAspect,int y,int x) {
		CropOptions.Builder builder = new CropOptions.Builder();

		if (isAspect) {
			builder.setAspectX(x).setAspectY(y);
		} else {
			builder.setOutputX(x).setOutputY(y);
		}
		builder.setWithOwnCrop(false);
		return builder.create();
	}

	public TakePhoto getTakePhoto() {
		if (takePhoto == null) {
			// Wraps TakePhotoImpl in a proxy so that each TakePhoto call first passes through
			// invoke() for a permission check.
			takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
		}
		return takePhoto;
	}

	@Override
	public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
		PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
		// WAIT means permissions are being requested, so the call is stored and can be replayed
		// once the user answers.
		if (PermissionManager.TPermissionType.WAIT.equals(type)) {
			this.invokeParam = invokeParam;
		}
		return type;
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Forwards camera, gallery and crop results to TakePhoto, which then calls takeSuccess,
		// takeFail or takeCancel.
		getTakePhoto().onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}


	/**
	 * Subclasses return false to keep temporary images after the activity is destroyed.
	 */
	public boolean isNeedClearTmpImg(){
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (isNeedClearTmpImg()) {
			try {
				// Deletion failures are swallowed so that the rest of the cleanup still runs.
				SZFileUtil.getInstance().clearTmpFiles();
			} catch (Exception e) {

			}

			try {
				// Deletes the compressed image's parent folder only when the path contains the
				// Luban cache folder name, so files stored elsewhere are left alone.
				if (fileLuBan != null&&fileLuBan.getAbsolutePath().contains("luban_disk_cache")) {
					SZFileUtil.getInstance().clearFile(fileLuBan.getParentFile());
				}
			} catch (Exception e) {

			}
		}
	}


	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		// Converts the grant result into TakePhoto's permission type and, if granted, resumes the
		// call stored in invokeParam.
		PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
		PermissionManager.handlePermissionsResult(this, type, invokeParam, this);
	}




	/**
	 * 调用相机
	 */
	public void pickFromCaptureCrop(boolean needDesc) {

		// needDesc selects whether an explanatory text is shown before the system permission
		// prompt.
		requestCapturePermission(needDesc);

	}

	/**
	 * 从相册中选取
	 */
	public void pickFromGalleryCrop() {
		// Compression is configured before picking so that it applies to the cropped result
		// written to the fresh temporary file URI.
		configCompress(getTakePhoto());
		// 文件临时路径
		Uri imageUri = TUriParse.getUriFileByVersion(getActivity(), SZFileUtil.getInstance().getOneTmpPic());
		getTakePhoto().onPickFromGalleryWithCrop(imageUri, getCropOptions());
	}

	private void requestCapturePermission(boolean needDesc) {
		if (needDesc) {
			requestPermission(getString(R.string.txt_request_camera_permission_avatar),new RequestCameraPermissionHelper(BasePhotoActivity.this, new RequestPermissionViewP() {
				@Override
				public void onPermissionRequestSuccess(String[] permissions) {
					// Starts the capture only when CAMERA is among the granted permissions.
					for (String permission : permissions) {
						if (Manifest.permission.CAMERA.equalsIgnoreCase(permission)) {
							configCompress(getTakePhoto());
							// 文件临时路径
							Uri imageUri = TUriParse.getUriFileByVersion(getActivity(),(SZFileUtil.getInstance().getOneTmpPic()));

							getTakePhoto().onPickFromCaptureWithCrop(imageUri, getCropOptions());
						}
					}
				}

				@Override
				public void onRequestPermissionAlertCancelled(String[] permissions) {
					SZToast.error("相机摄像头权限获取失败！");
				}
			}));

		} else {
			// Same flow as above but without the explanatory text.
			requestPermissionWithoutDesc(new RequestCameraPermissionHelper(BasePhotoActivity.this, new RequestPermissionViewP() {
				@Override
				public void onPermissionRequestSuccess(String[] permissions) {
					for (String permission : permissions) {
						if (Manifest.permission.CAMERA.equalsIgnoreCase(permission)) {
							configCompress(getTakePhoto());
							// 文件临时路径
							Uri imageUri = TUriParse.getUriFileByVersion(getActivity(),(SZFileUtil.getInstance().getOneTmpPic()));

							getTakePhoto().onPickFromCaptureWithCrop(imageUri, getCropOptions());
						}
					}
				}

				@Override
				public void onRequestPermissionAlertCancelled(String[] permissions) {
					SZToast.error("相机摄像头权限获取失败！");
				}
			}));

		}
	}

	@Override
	public void takeFail(final TResult result, final String msg) {
		// The message is shown on the UI thread, whatever thread the callback arrives on.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				SZToast.error(msg);
			}
		});

	}

	private File fileLuBan;

	@Override
	public void takeSuccess(final TResult result) {
		// Remembers the compressed output so that onDestroy can remove its cache folder.
		fileLuBan = new File(result.getImage().getCompressPath());

		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				onTakePhotoSuccess(result);
			}
		});
	}

	@Override
	public void takeCancel() {
	}

	public void showNormalPop(boolean hasTitle,boolean showCancel) {
		// Built once and reused; position 0 opens the camera and position 1 opens the gallery.
		if (ctrlItemList == null) {
			ctrlItemList = new ArrayList<>();
			ctrlItemList.add(new CtrlItem(getString(R.string.txt_take_capture)));
			ctrlItemList.add(new CtrlItem(getString(R.string.txt_pick_from_gallery)));
		}

		showBottomCtrl(ctrlItemList, new FilterPop.OnItemClickListener() {
			@Override
			public void onItemChecked(int position, CtrlItem object) {
				switch (position){
					case 0:
						pickFromCaptureCrop(true);
						break;
					case 1:
						pickFromGalleryCrop();
						break;
				}
			}
		}, hasTitle?getString(R.string.txt_select_pic):null,showCancel);
	}
	private List<CtrlItem> ctrlItemList;
}
