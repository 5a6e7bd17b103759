/*
 * Shows a grid of up to maxSelectNum photos, lets the user add images through the system photo
 * picker or the library gallery, reorder them by dragging and preview them, then compresses and
 * uploads the local ones before handing off to the subclass. A subclass calls one of the init
 * overloads with its RecyclerView first, because that creates the lists, adapter and drag helper
 * that every later step reads. The selection lives in localMediaList; items whose path passes
 * isUrlPath count as already uploaded and all others as local files. uploadFile runs compress,
 * then getSign stores a token in ossTokenInfo, then uploadOSSFile sends the local files, rewrites
 * their paths to remote URLs and calls onSubmit. After that, getUploadImages turns the selection
 * into JSON.
 */
package com.cn.quanerel.baby.common.photo;

import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.os.ext.SdkExtensions;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.cn.quanerel.SZApp;
import com.cn.quanerel.SZManager;
import com.cn.quanerel.baby.BaseActivity;
import com.cn.quanerel.baby.MyApp;
import com.cn.quanerel.baby.R;
import com.cn.quanerel.baby.activity.BuyMultiVipActivity;
import com.cn.quanerel.retrofit.SZCommonResponseListener;
import com.cn.quanerel.userinfo.bean.OSSTokenInfo;
import com.cn.quanerel.userinfo.bean.PictureInfo;
import com.cn.quanerel.userinfo.bean.UploadInfo;
import com.cn.quanerel.userinfo.common.OSSManager;
import com.cn.quanerel.userinfo.photo.adapter.GridImageAdapter;
import com.cn.quanerel.userinfo.photo.compress.CompressImage;
import com.cn.quanerel.userinfo.photo.compress.LuBanCompress;
import com.cn.quanerel.baby.common.photo.listener.OnItemLongClickListener;
import com.cn.quanerel.baby.common.photo.widget.FullyGridLayoutManager;
import com.cn.quanerel.userinfo.photo.widget.GlideEngine;
import com.cn.quanerel.util.SZFileUtil;
import com.cn.quanerel.util.SZToast;
import com.cn.quanerel.util.SZUtil;
import com.cn.quanerel.util.SZValidatorUtil;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.broadcast.BroadcastManager;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.decoration.GridSpacingItemDecoration;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnItemClickListener;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.luck.picture.lib.style.PictureSelectorUIStyle;
import com.luck.picture.lib.style.PictureWindowAnimationStyle;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.luck.picture.lib.tools.ScreenUtils;
import com.luck.picture.lib.tools.SdkVersionUtils;

import io.reactivex.Observable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.devio.takephoto.compress.CompressConfig;
import org.devio.takephoto.model.LubanOptions;

/**
 * Subclasses must supply getFileType, which selects the token request, and onSubmit, which runs
 * once the upload chain finishes; the other public methods are hooks with defaults that subclasses
 * may override.
 */
public abstract class BasePictureActivity extends BaseActivity {

    /**
     * Created by init and holds the items shown in the grid; drag moves, preview deletions and
     * state saving all act on its data list.
     */
    private GridImageAdapter mAdapter;

    private ItemTouchHelper mItemTouchHelper;
    /**
     * Files queued for the current upload run; uploadOSSFile rebuilds it from localMediaList on
     * each run, and getUploadObjName later searches it to map a local real path to its remote
     * object name.
     */
    private List<UploadInfo> uploadInfoList;
    /**
     * Current selection in display order; the picker result, the gallery callback and the
     * compressor each replace or refill it, and the upload steps read it.
     */
    private List<LocalMedia> localMediaList;

    /**
     * Upload token from getSign; null until the first successful sign request, then read by
     * uploadOSSFile and getUploadImages for credentials, folder and base URL.
     */
    private OSSTokenInfo ossTokenInfo;

    /**
     * Selection limit given to init (9 by default); it caps the adapter, the picker count and the
     * drag rule at the last position.
     */
    private int maxSelectNum;

    /**
     * Compression hooks read when compress builds its LubanOptions; a subclass overrides them to
     * turn off quality or pixel reduction.
     */
    public boolean isEnableQualityCompress(){
        return true;
    }
    public boolean isEnablePixelCompress(){
        return true;
    }

    /**
     * Size and pixel limits passed to LubanOptions.Builder in compress, in that builder's own
     * units.
     */
    public int getCompressMaxSize(){
        return 400;
    }

    public int getCompressMaxPixel(){
        return 3200;
    }

    /**
     * Image resource handed to the GridImageAdapter together with the add-picture listener;
     * override to change it.
     */
    public int getAddPicResId(){
        return R.mipmap.write_button_add_rightangle;
    }
    /**
     * Called by the adapter when the user asks to add pictures; with the default gate, a user who
     * is not a gold VIP gets the purchase prompt for getVipActivity instead of the picker.
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            if(isShowBuyGoldVipAlert()){
                showBuyGoldVipAlertImg(getVipActivity());
            }else{
                SZUtil.logError("本机版本："+Build.VERSION.SDK_INT);
                // Opens the system photo picker; its answer comes back in onActivityResult under
                // CODE_PICK_IMAGES.
                selectPictureNew();
            }
        }
    };

    /**
     * Default gate returns true when the app user is not a gold VIP, which blocks adding pictures
     * for them; a subclass can return false to let everyone add.
     */
    public boolean isShowBuyGoldVipAlert(){
        return !MyApp.getInstance().isGoldVip();
    }
    public Class getVipActivity(){
        return BuyMultiVipActivity.class;
    }

    /**
     * The shorter overloads default the limit to 9 and the preloaded pictures to null, and all of
     * them end in the four-argument init.
     */
    public void init(RecyclerView rvPhoto){
        init(rvPhoto,9);
    }

    public void init(RecyclerView rvPhoto, int maxSelectNum){
        init(rvPhoto,maxSelectNum,null);
    }

    public void init(RecyclerView rvPhoto, List<PictureInfo> pictureInfos){
        init(rvPhoto,9,pictureInfos);
    }

    /**
     * Must run before the user can interact with the grid, because it creates the lists and
     * adapter that the callbacks and the upload chain use.
     */
    public void init(RecyclerView rvPhoto, int maxSelectNum, List<PictureInfo> pictureInfos){
        // New lists on every call, so calling init again drops the previous selection and upload
        // queue.
        uploadInfoList = new ArrayList<>();
        localMediaList = new ArrayList<>();
        this.maxSelectNum = maxSelectNum;

        // Layout, spacing and the deletion receiver are set up only while the RecyclerView has no
        // layout manager, so a second init on the same view neither stacks item decorations nor
        // registers the receiver twice.
        if(rvPhoto.getLayoutManager()==null){
            // Four columns with 8 dp spacing, matching imageSpanCount(4) in the gallery.
            FullyGridLayoutManager manager1 = new FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
            rvPhoto.setLayoutManager(manager1);
            rvPhoto.addItemDecoration(new GridSpacingItemDecoration(4, ScreenUtils.dip2px(this,8), false));

            // The picture library's preview broadcasts this action with a position when an item is
            // deleted there; broadcastReceiver applies it to the grid and onDestroy unregisters
            // it.
            BroadcastManager.getInstance(getContext())
                    .registerReceiver(broadcastReceiver, "com.luck.picture.lib.action.delete_preview_position");
        }

        mAdapter = new GridImageAdapter(getContext(), onAddPicClickListener,getAddPicResId());
        mAdapter.setSelectMax(maxSelectNum);

        // Each preloaded PictureInfo becomes a LocalMedia whose path is its compressed URL and
        // which keeps its width and height, so getUploadImages can send it back with the same
        // size.
        if(SZValidatorUtil.isValidList(pictureInfos)){
            for (PictureInfo pictureInfo : pictureInfos) {
                LocalMedia localMedia = new LocalMedia();
                localMedia.setPath(pictureInfo.getCompressUrl());
                localMedia.setHeight(pictureInfo.getHeight());
                localMedia.setWidth(pictureInfo.getWidth());
                localMediaList.add(localMedia);
            }
        }
        mAdapter.setList(localMediaList);
        rvPhoto.setAdapter(mAdapter);


        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                List<LocalMedia> selectList = mAdapter.getData();
                // Guards against an empty list; position comes from the adapter and indexes its
                // data directly.
                if (selectList.size() > 0) {
                    LocalMedia media = selectList.get(position);
                    // The library's mime category picks the viewer: video and audio open external
                    // players, and anything else opens the image preview at this position over the
                    // whole list.
                    int mimeType = PictureMimeType.getMimeType(media.getMimeType());
                    switch (mimeType) {
                        // 视频
                        case 2:
                            // Uses the sandbox copy path when one is set, otherwise the original
                            // path.
                            PictureSelector.create(getActivity())
                                    .themeStyle(org.devio.takephoto.R.style.picture_default_style)
                                    .setPictureUIStyle(getNumUIStyle())
                                    .externalPictureVideo(TextUtils.isEmpty(media.getAndroidQToPath())?media.getPath():media.getAndroidQToPath());
                            break;
                        // 音频
                        case 3:
                            // For content URIs the audio player gets the sandbox copy path,
                            // otherwise the plain path.
                            PictureSelector.create(getActivity()).externalPictureAudio(PictureMimeType.isContent(media.getPath())? media.getAndroidQToPath():media.getPath());
                            break;
                        default:
                            PictureSelector.create(getActivity())
                                    .themeStyle(org.devio.takephoto.R.style.picture_default_style)
                                    .setPictureWindowAnimationStyle(PictureWindowAnimationStyle.ofCustomWindowAnimationStyle(org.devio.takephoto.R.anim.picture_anim_up_in, org.devio.takephoto.R.anim.picture_anim_down_out))
                                    .setRequestedOrientation(-1)
                                    .isNotPreviewDownload(true)
                                    .imageEngine(GlideEngine.createGlideEngine())
                                    .openExternalPreview(position, selectList);
                            break;
                    }
                }
            }
        });
        // Mirrors the drag rule: every item can start a drag while the grid holds fewer than
        // maxSelectNum items. At the limit the last position cannot be dragged; for example with
        // maxSelectNum 9 and nine items, a long press at layout position 8 is ignored.
        // mItemTouchHelper is assigned further down in init, before any long press can arrive.
        mAdapter.setItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public void onItemLongClick(RecyclerView.ViewHolder holder, int position, View v) {
                int size = mAdapter.getData().size();
                if (size != maxSelectNum) {
                    mItemTouchHelper.startDrag(holder);
                } else {
                    if (holder.getLayoutPosition() != size - 1) {
                        mItemTouchHelper.startDrag(holder);
                    }
                }
            }
        });

       // Drag-only callback: all four directions may move and the swipe flags are 0, so swiping
       // never dismisses an item. Holders of view type 1 are left out of the dimming, drop and
       // selection handling.
       mItemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(@NonNull RecyclerView recyclerView,
                                        @NonNull RecyclerView.ViewHolder viewHolder) {
                int itemViewType = viewHolder.getItemViewType();
                if (itemViewType != 1) {
                    // Dims the item while it may be dragged; clearView restores full opacity when
                    // the drag ends.
                    viewHolder.itemView.setAlpha(0.7f);
                }
                return ItemTouchHelper.Callback.makeMovementFlags(ItemTouchHelper.DOWN
                        | ItemTouchHelper.UP | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
            }

            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView,
                                  @NonNull RecyclerView.ViewHolder source,
                                  @NonNull RecyclerView.ViewHolder target) {
                try {
                    // Moves the item by adjacent swaps so the items in between shift by one,
                    // instead of swapping the two ends. Example: moving from 0 to 3 swaps (0,1),
                    // (1,2), (2,3), so A ends at index 3 and B, C, D each move up one.
                    int fromPosition = source.getAdapterPosition();
                    int toPosition = target.getAdapterPosition();
                    // A drop over a view type 1 holder leaves the list unchanged.
                    if (target.getItemViewType() != 1) {
                        if (fromPosition < toPosition) {
                            for (int i = fromPosition; i < toPosition; i++) {
                                Collections.swap(mAdapter.getData(), i, i + 1);
                            }
                        } else {
                            for (int i = fromPosition; i > toPosition; i--) {
                                Collections.swap(mAdapter.getData(), i, i - 1);
                            }
                        }
                        mAdapter.notifyItemMoved(fromPosition, toPosition);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return true;
            }

            @Override
            public boolean isLongPressDragEnabled() {
                return true;
            }

            @Override
            public void clearView(@NonNull RecyclerView recyclerView,
                                  @NonNull RecyclerView.ViewHolder viewHolder) {
                // When the drag ends, opacity is restored and the whole grid is rebound so each
                // holder shows its new position.
                int itemViewType = viewHolder.getItemViewType();
                if (itemViewType != 1) {
                    viewHolder.itemView.setAlpha(1.0f);
                    super.clearView(recyclerView, viewHolder);
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
            }

            @Override
            public void onSelectedChanged(@Nullable RecyclerView.ViewHolder viewHolder, int actionState) {
                // A null holder, which means the selection was cleared, is treated as type 1, so
                // the base handling runs only for real holders of other types.
                int itemViewType = viewHolder != null ? viewHolder.getItemViewType() : 1;
                if (itemViewType != 1) {
                    super.onSelectedChanged(viewHolder, actionState);
                }
            }
        });
        // Connects the drag helper to rvPhoto's touch handling.
        mItemTouchHelper.attachToRecyclerView(rvPhoto);
    }

    /**
     * Category sent with the sign request in getSignObservable; the response supplies the folder
     * and credentials that uploadOSSFile uses.
     */
    public abstract String getFileType();

    /**
     * Builds the numbered-selection style used by the gallery and the video preview, recoloring
     * the title and bottom bars with the app's primary and accent colors.
     */
    private PictureSelectorUIStyle getNumUIStyle(){
        PictureSelectorUIStyle mNumberStyle = PictureSelectorUIStyle.ofSelectNumberStyle();

        //设置状态栏颜色
        mNumberStyle.picture_statusBarBackgroundColor = getResources().getColor(R.color.colorPrimary);
        //设置头部背景颜色
        mNumberStyle.picture_top_titleBarBackgroundColor = getResources().getColor(R.color.colorPrimary);
        mNumberStyle.picture_top_leftBack = R.mipmap.ic_close_in_primary;
        mNumberStyle.picture_top_titleRightDefaultText = R.string.txt_empty;
        mNumberStyle.picture_top_titleArrowLeftPadding = 10;
        mNumberStyle.picture_top_titleArrowUpDrawable = R.mipmap.ic_arrow_up;
        mNumberStyle.picture_top_titleArrowDownDrawable = R.mipmap.ic_arrow_down;
        mNumberStyle.picture_top_titleRightTextColor = new int[]{getResources().getColor(R.color.txtColorInPrimary),getResources().getColor(R.color.txtColorInPrimary)};
        mNumberStyle.picture_top_titleTextColor = getResources().getColor(R.color.txtColorInPrimary);
        mNumberStyle.picture_statusBarChangeTextColor = true;

        mNumberStyle.picture_check_style = R.drawable.bg_picture_num_oval;

        // The bottom bar height is converted from 48 dp to pixels, while the text sizes are passed
        // as plain numbers.
        mNumberStyle.picture_bottom_barHeight = SZUtil.dip2px(48);
        mNumberStyle.picture_bottom_completeTextSize = 16;
        mNumberStyle.picture_bottom_previewTextSize = 16;
        //设置底部导航条背景色
        mNumberStyle.picture_bottom_barBackgroundColor = getResources().getColor(android.R.color.white);
        mNumberStyle.picture_bottom_originalPictureTextColor = getResources().getColor(R.color.txtColorInPrimary);
        mNumberStyle.picture_bottom_completeRedDotBackground = R.drawable.bg_picture_num_oval_select;
        mNumberStyle.picture_bottom_previewTextColor = new int[]{getResources().getColor(org.devio.takephoto.R.color.txtColorGray), getResources().getColor(R.color.colorAccent)};
        mNumberStyle.picture_bottom_completeTextColor = new int[]{getResources().getColor(org.devio.takephoto.R.color.txtColorGray), getResources().getColor(R.color.colorAccent)};


        mNumberStyle.picture_album_checkDotStyle = R.drawable.bg_picture_num_oval_select;
        mNumberStyle.picture_album_textColor = getResources().getColor(R.color.txtColorInPrimary);
        // This later assignment replaces the checkDotStyle set two lines above, so the album dot
        // uses the plain oval.
        mNumberStyle.picture_album_checkDotStyle = R.drawable.bg_picture_num_oval;
        mNumberStyle.picture_album_textSize = 16;

        return mNumberStyle;
    }

    /**
     * Returns the activity itself so every helper here uses one context accessor.
     */
    public Context getContext(){
        return this;
    }

    /**
     * Each cleanup step has its own try, so a failure in one, for example a null compress path,
     * does not stop the others.
     */
    private void clearCache(){
        try {
            SZFileUtil.getInstance().clearTmpFiles();
        } catch (Exception e) {
        }
        try {
            // Only the first item is checked; when its compressed file lies in the
            // luban_disk_cache folder, that whole parent folder is deleted, along with any other
            // cached outputs in it.
            if(SZValidatorUtil.isValidList(localMediaList) && localMediaList.get(0).getCompressPath().contains("luban_disk_cache")){
                SZFileUtil.getInstance().clearFile(new File(localMediaList.get(0).getCompressPath()).getParentFile());
            }
        } catch (Exception e) {
        }
        try {
           PictureFileUtils.deleteAllCacheDirFile(getContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called when the selection is empty, fully remote, or just finished uploading; the subclass
     * then reads getUploadImages. The failure paths in compress, getSign and uploadOSSFile call
     * closeBar instead.
     */
    public abstract void onSubmit();

    /**
     * Entry point for saving: with no pictures, or only remote ones, it submits at once; otherwise
     * compress runs with upload turned on and leads on to getSign, uploadOSSFile and finally
     * onSubmit.
     */
    public void uploadFile(){
        if(!isHasPicture()){
            onSubmit();
            return;
        }
        if(isHasUploadPicture()){
            compress(localMediaList,true);
        }else{
            onSubmit();
        }
    }

    // 自定义相机的输出目录
    private String createCustomCameraOutPath() {
        // On Android Q and later this is the app-specific pictures folder, which is null when
        // external storage is unavailable; earlier versions use a folder on shared external
        // storage that is created if missing. Returns the path with a trailing separator, or null.
        File customFile;
        if (SdkVersionUtils.checkedAndroid_Q()) {
            customFile = getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        } else {
            File rootFile = Environment.getExternalStorageDirectory();
            customFile = new File(rootFile.getAbsolutePath() + File.separator + "CustomPictureCamera");
            if (!customFile.exists()) {
                customFile.mkdirs();
            }
        }
        return customFile != null ? customFile.getAbsolutePath() + File.separator : null;
    }

    /**
     * Opens the library gallery instead of the system picker, limited to images and with the
     * current grid items preselected; PictureResultCallback receives the result and compresses it
     * without uploading.
     */
    private void selectPicture(){
        PictureSelector.create(getActivity())
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.createGlideEngine())
                .setPictureUIStyle(getNumUIStyle())
                .setPictureWindowAnimationStyle(PictureWindowAnimationStyle.ofCustomWindowAnimationStyle(org.devio.takephoto.R.anim.picture_anim_up_in, org.devio.takephoto.R.anim.picture_anim_down_out))
                .isWeChatStyle(false)// 是否开启微信图片选择风格
                .isUseCustomCamera(false)// 是否使用自定义相机
                .setRecyclerAnimationMode(2)// 列表动画效果
                .isWithVideoImage(false)// 图片和视频是否可以同选,只针对累计模式
                .isMaxSelectEnabledMask(true)// 选择数到了最大阀值列表是否启用蒙层效果
                .maxSelectNum(maxSelectNum)// 最大图片选择数量
                .minSelectNum(1)// 最小选择数量
                .maxVideoSelectNum(1) // 视频最大选择数量
                .imageSpanCount(4)// 每行显示个数
                .isReturnEmpty(false)// 未选择数据时点击按钮是否可以返回
                .closeAndroidQChangeWH(true)//如果图片有旋转角度则对换宽高,默认为true
                .closeAndroidQChangeVideoWH(!SdkVersionUtils.checkedAndroid_Q())// 如果视频有旋转角度则对换宽高,默认为false
                .isAndroidQTransform(false)// 是否需要处理Android Q 拷贝至应用沙盒的操作，只针对compress(false); && isEnableCrop(false);有效,默认处理
                .setRequestedOrientation(-1)// 设置屏幕方向
                .isOriginalImageControl(false)// 是否显示原图控制按钮，如果设置为true则用户可以自由选择是否使用原图，压缩、裁剪功能将会失效
                .selectionMode(2)// 多选 or 单选
                .isSingleDirectReturn(true)// 单选模式下是否直接返回，PictureConfig.SINGLE模式下有效
                .isPreviewImage(true)// 是否可预览图片
                .isPreviewVideo(true)// 是否可预览视频
                .isEnablePreviewAudio(true) // 是否可播放音频
                .isCamera(false)// 是否显示拍照按钮
                .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                .isEnableCrop(false)// 是否裁剪
                .isCompress(false)// 是否压缩
                .synOrAsy(false)//同步true或异步false 压缩 默认同步
                .isGif(false)
                .isOpenClickSound(false)
                .selectionData(mAdapter.getData())
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .forResult(new PictureResultCallback(mAdapter));
    }

    /**
     * Request code that onActivityResult matches to recognize the system picker's result.
     */
    private final int CODE_PICK_IMAGES = 1001;
    /**
     * Content URIs of the local grid items, refilled before each pick and passed as the picker's
     * preselection; the picked URIs are appended to it afterwards.
     */
    private List<Uri> mSelectResultUris = new ArrayList<>();
    /**
     * 调用系统图片选择器
     */
    private void selectPictureNew() {
        if (mSelectResultUris == null) {
            mSelectResultUris = new ArrayList<>();
        } else {
            mSelectResultUris.clear();
        }
        // 当前Adapter已有数据
        List<LocalMedia> media = mAdapter != null ? mAdapter.getData() : new ArrayList<>();
        int url_count = 0;
        int total_count = 0;
        if(media!=null && media.size()>0){
            for (LocalMedia localMedia : media) {
                String path = localMedia.getPath();
                if(SZUtil.isUrlPath(path)){
                    url_count++;
                    total_count++;
                }else {
                    if (TextUtils.isEmpty(path) || !path.startsWith("content://")) {
                        continue;
                    }else{
                        mSelectResultUris.add(Uri.parse(path));
                        total_count++;
                    }
                }
            }
        }
        // 当前可以继续添加的个数
        int canSelectCount;
        // Example with maxSelectNum 9, two URL items and three content items: with preselection 9
        // - 2 = 7 may be picked, the three coming back preselected; without it 9 - 5 = 4.
        if (canPreSelection()) {
            canSelectCount = maxSelectNum - url_count;
        } else {
            canSelectCount = maxSelectNum - total_count;
        }

        SZUtil.logError("可选择图片数量："+canSelectCount);
        if (canSelectCount <= 0) {
            SZToast.warning("已达到最大选择数量");
            return;
        }
        // Multi-select through ACTION_PICK_IMAGES, with the remaining count as its limit, is used
        // only when the system supports it and more than one slot is left; otherwise ACTION_PICK
        // returns a single image.
        Intent intent = new Intent();
        // 多选
        if (canMultiSelect() && canSelectCount > 1) {
            // 使用系统照片选择器
            intent.setAction(MediaStore.ACTION_PICK_IMAGES);

            // 选取图片的最大数量
            intent.putExtra(MediaStore.EXTRA_PICK_IMAGES_MAX, canSelectCount);

            // 按选择顺序返回
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && SdkExtensions.getExtensionVersion(Build.VERSION_CODES.R) >= 12) {
                // Extra names are given as plain strings; the ordered-result flag is added only on
                // extension 12 or later.
                intent.putExtra("android.provider.extra.PICK_IMAGES_IN_ORDER", true);
            }
            if (canPreSelection()) {
                // 预先选中已选的图片
                intent.putExtra("android.provider.extra.PICKER_PRE_SELECTION_URIS", (Serializable) mSelectResultUris);
            }
        } else {
            //  ACTION_PICK 就代表以前选择图片的逻辑，可以选择图片/视频。通过intent.setType("image/*")或者intent.setType("video/*")来指定选择的类别。
            intent.setAction(Intent.ACTION_PICK);
        }
        intent.setType("image/*");
        // The result arrives in onActivityResult with CODE_PICK_IMAGES.
        startActivityForResult(intent, CODE_PICK_IMAGES);
    }

    /**
     * 是否支持多选, Android 11 (R) 扩展版本2及以上才允许多选
     */
    private boolean canMultiSelect() {
        // Checks the SDK version first, so SdkExtensions is queried only on Android 11 and later,
        // where an extension version for R exists.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                && SdkExtensions.getExtensionVersion(Build.VERSION_CODES.R) >= 2;
    }

    /**
     * 是否支持预选
     */
    private boolean canPreSelection() {
        // Same order of checks; preselection needs extension 15, so any device that passes here
        // also passes canMultiSelect.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                && SdkExtensions.getExtensionVersion(Build.VERSION_CODES.R) >= 15;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        SZUtil.logError("选取结果回调："+data);
        // Cancelled picks, a null intent or other request codes leave the selection untouched.
        if (requestCode == CODE_PICK_IMAGES && resultCode == RESULT_OK && data != null) {
            List<Uri> pickResultUris = new ArrayList<>();
            // 多选结果在ClipData中，单选结果在getData()中
            ClipData clipData = data.getClipData();
            if (clipData != null && clipData.getItemCount() > 0) {
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    ClipData.Item item = clipData.getItemAt(i);
                    pickResultUris.add(item.getUri());
                }
            } else if (data.getData() != null) {
                pickResultUris.add(data.getData());
            }
            // Rebuilds the selection: remote items from the grid come first, then each picked URI
            // in the picker's order, reusing the existing LocalMedia when its path equals the URI
            // string so its compressed state is kept.
            List<LocalMedia>  localMediaFills = new ArrayList<>();
            // 当前Adapter已有数据
            List<LocalMedia> media = mAdapter != null ? mAdapter.getData() : new ArrayList<>();
            if(media!=null){
                for (LocalMedia localMedia : media) {
                    if(SZUtil.isUrlPath(localMedia.getPath())){
                        SZUtil.logError("已上传的网络图片添加："+localMedia.getPath());
                        localMediaFills.add(localMedia);
                    }
                }
            }
            for (Uri uri : pickResultUris) {
                String path = uri.toString();
                LocalMedia localMedia = findLocalMediaByPath(media, path);
                if(localMedia!=null){
                    localMediaFills.add(localMedia);
                }else{
                    localMedia = new LocalMedia();
                    localMedia.setPath(path);
                    // A new URI gets its mime type, size, bounds and a cache copy whose path
                    // becomes the real path that addUploadInfo and getUploadImages match on.
                    fillMediaInfo(localMedia,uri);
                    localMediaFills.add(localMedia);
                }
            }
            // Rejects the whole pick when the rebuilt list exceeds 9 items, leaving the grid as it
            // was.
            if(localMediaFills.size()>9){
                SZToast.errorLong("抱歉，最多只能选择9张图片哦~");
                return;
            }
            // With preselection the picker returned the full local set, so the rebuilt list
            // replaces the selection. Without it a pick only adds: each entry is appended unless a
            // remote item with the same path is already selected. Example: selection [url A,
            // content X] and a new pick Y give fills [A, Y]; A is skipped and Y appended, giving
            // [A, X, Y].
            if (canPreSelection()) {
                localMediaList.clear();
                localMediaList.addAll(localMediaFills);
            }else{
                for (LocalMedia localMediaFill : localMediaFills) {
                    boolean isAdd = true;
                    for (LocalMedia selectMedia : localMediaList) {
                        if(SZUtil.isUrlPath(selectMedia.getPath())){
                            if(selectMedia.getPath().equals(localMediaFill.getPath())){
                                isAdd = false;
                                break;
                            }
                        }
                    }
                    if(isAdd){
                        localMediaList.add(localMediaFill);
                    }
                }
            }
            if(mAdapter!=null){
                mAdapter.setList(localMediaList);
                mAdapter.notifyDataSetChanged();
            }
            // Compresses the local items now, without uploading, so that isNeedCompress can pass
            // over them when uploadFile runs later.
            compress(localMediaList,false);
            // Appended after the URIs that selectPictureNew gathered; the next selectPictureNew
            // clears the list before using it.
            mSelectResultUris.addAll(pickResultUris);
        }
    }

    /**
     * Linear search by exact path string; returns the first match, or null for a null list, an
     * empty path or no match.
     */
    private LocalMedia findLocalMediaByPath(List<LocalMedia> mediaLists, String path) {
        if (mediaLists != null && !TextUtils.isEmpty(path)) {
            for (LocalMedia media : mediaLists) {
                if (path.equals(media.getPath())) {
                    return media;
                }
            }
        }
        return null;
    }

    /**
     * Reads the upload endpoint from the app metadata key ENDPOINT; subclasses may override it.
     */
    public String getEndpoint(){
        return SZUtil.getAppMetaDataString(SZManager.getInstance().getContext(),"ENDPOINT");
    }

    /**
     * Serializes the selection to a JSON array of PictureInfo in display order. Remote items keep
     * their path; a local item is included only if the last uploadOSSFile run queued its real
     * path, with the token's base URL put before the object name. After a successful upload,
     * onSuccess has already rewritten the local paths to URLs, so those items take the first
     * branch.
     */
    public String getUploadImages() {
        List<PictureInfo> pictureInfos = new ArrayList<>();
        if(isHasPicture()){
            for (LocalMedia localMedia : localMediaList) {
                String picUrl = null;
                if (SZUtil.isUrlPath(localMedia.getPath())) {
                    picUrl = localMedia.getPath();
                }else{
                    String objName = getUploadObjName(localMedia.getRealPath());
                    if(SZValidatorUtil.isValidString(objName)){
                        picUrl = ossTokenInfo.getBaseURL()+objName;
                    }
                }
                if(picUrl!=null){
                    PictureInfo pictureInfo = new PictureInfo(picUrl,localMedia.getWidth(),localMedia.getHeight());
                    pictureInfos.add(pictureInfo);
                }
            }
        }
        return new Gson().toJson(pictureInfos);
    }

    private boolean isHasPicture(){
        return SZValidatorUtil.isValidList(localMediaList);
    }

    /**
     * True as soon as one item's path is not a URL, meaning a local file still needs uploading;
     * false for an empty or fully remote selection.
     */
    private boolean isHasUploadPicture(){
        if(SZValidatorUtil.isValidList(localMediaList)){
            for (LocalMedia localMedia : localMediaList) {
                if(!SZUtil.isUrlPath(localMedia.getPath())){
                    return true;
                }
            }
        }else{
            return false;
        }
        return false;
    }

    /**
     * Queues one local item for upload, skipping remote items and any whose real path is already
     * queued, so a file picked twice is sent once. The compressed path is what gets uploaded, and
     * the real path is kept so the result can be mapped back.
     */
    private void addUploadInfo(LocalMedia localMedia,String destFolder) {
        if(SZUtil.isUrlPath(localMedia.getPath())){
            return;
        }
        boolean sameFile = false;
        for (UploadInfo uploadInfo : uploadInfoList) {
            try {
                SZUtil.logError("localMedia.getRealPath()："+localMedia.getRealPath());
                SZUtil.logError("uploadInfo.getRealFilePath()："+uploadInfo.getRealFilePath());

                // If getRealPath is null the comparison throws; the exception is logged and the
                // loop goes on to the next queued entry.
                if (localMedia.getRealPath().equals(uploadInfo.getRealFilePath())) {
                    sameFile = true;
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if(sameFile){
            SZUtil.logError("路径相同，已上传，无需添加~");
            return;
        }
        uploadInfoList.add(new UploadInfo(localMedia.getCompressPath(),destFolder,localMedia.getRealPath()));
    }

    /**
     * Runs the Luban compressor over the whole list only when some local item is not yet
     * compressed. With uploadImage true, both success and the no-work branch continue to getSign,
     * while failure calls closeBar and shows an error; with false, the compressed list is only
     * stored.
     */
    private void compress(List<LocalMedia> localMediaList,boolean uploadImage) {
        if(isNeedCompress(localMediaList)){
            final long beginTime = System.currentTimeMillis();
            LubanOptions option = new LubanOptions.Builder()
                    .setMaxSize(getCompressMaxSize())
                    .setMaxPixel(getCompressMaxPixel())
                    .create();
            //是否启用压缩质量
            option.setEnableQualityCompress(isEnableQualityCompress());
            //是否启用压缩缩放
            option.setEnablePixelCompress(isEnablePixelCompress());

            CompressConfig config = CompressConfig.ofLuban(option);
            LuBanCompress compress = new LuBanCompress(getContext(), config, localMediaList, new CompressImage.CompressListener() {
                @Override
                public void onCompressSuccess(List<LocalMedia> images) {
                    SZUtil.logError("压缩成功，用时:" + (System.currentTimeMillis() - beginTime));
                    if(SZApp.getInstance().isDebug()){
                        for (LocalMedia localMedia : images) {
                            logLocalMedia(localMedia);
                        }
                    }
                    // The compressor's output replaces the selection, and the upload steps and
                    // getUploadImages read this new list.
                    BasePictureActivity.this.localMediaList = images;
                    if(uploadImage){
                        getSign();
                    }
                }

                @Override
                public void onCompressFailed(List<LocalMedia> images, String error) {
                    SZUtil.logError("压缩失败：" + error);
                    if(uploadImage){
                        closeBar();
                        SZToast.error("保存失败，请重试！");
                    }
                }
            });
            compress.compress();
        }else{
            if(uploadImage){
                getSign();
            }
        }
    }

    /**
     * True if any item is local and not marked as compressed; remote items never need compressing.
     */
    private boolean isNeedCompress(List<LocalMedia> localMediaList){
        if(SZValidatorUtil.isValidList(localMediaList)){
            for (LocalMedia localMedia : localMediaList) {
                if(!SZUtil.isUrlPath(localMedia.getPath()) && !localMedia.isCompressed()){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Token request for getFileType's category; public so a subclass can supply another request.
     */
    public Observable getSignObservable(){
        return getCommonRequest().getSign(getFileType());
    }

    /**
     * On success it parses the token into ossTokenInfo before starting the upload, which needs it
     * for credentials, folder and base URL; on error it only calls closeBar.
     */
    private void getSign() {
        request(getSignObservable(), new SZCommonResponseListener() {
            @Override
            public void onResponseSuccess(String successString) {
                ossTokenInfo = new Gson().fromJson(successString, OSSTokenInfo.class);
                uploadOSSFile();
            }

            @Override
            public void onResponseError(int errorCode, String errorMsg) {
                closeBar();
            }
        });
    }



    /**
     * Rebuilds the queue from the current selection on each run, so a retry after a failure queues
     * the same files again.
     */
    private void uploadOSSFile(){
        if(uploadInfoList==null){
            uploadInfoList = new ArrayList<>();
        }else{
            uploadInfoList.clear();
        }

        for (LocalMedia localMedia : localMediaList) {
            // 收集需要上传的本地图片
            addUploadInfo(localMedia,ossTokenInfo.getFilePath());
        }
        if(SZValidatorUtil.isValidList(uploadInfoList)){
            SZUtil.logError("====有需要上传的图片，开始上传====");
            // One OSSManager per run, built from the token's temporary credentials, the metadata
            // endpoint and the token's bucket.
            OSSManager ossManager = new OSSManager(ossTokenInfo.getAccessKeyId(),ossTokenInfo.getAccessKeySecret(),ossTokenInfo.getSecurityToken(),getEndpoint(),ossTokenInfo.getBucket());
            ossManager.uploadFileList(uploadInfoList,new OSSManager.OSSMultiUploadProgressListener(){

                @Override
                public void onSuccess(List<UploadInfo> successUploadInfoList) {
                    SZUtil.logError("上传成功:"+successUploadInfoList);
                    // Maps each uploaded file back by its compressed path and rewrites that item's
                    // path to base URL plus object name, so a later uploadFile sees it as remote
                    // and does not send it again.
                    for (UploadInfo uploadInfo : successUploadInfoList) {
                        for (LocalMedia localMedia : localMediaList) {
                            if(uploadInfo.getUploadFilePath().equals(localMedia.getCompressPath())){
                                localMedia.setPath(ossTokenInfo.getBaseURL() + uploadInfo.getObjName());
                                break;
                            }
                        }
                    }
                    onSubmit();
                }

                @Override
                public void onFailure(UploadInfo failureUploadInfo) {
                    SZUtil.logError("上传是失败："+failureUploadInfo);
                    SZToast.error(getString(org.devio.takephoto.R.string.error_net_work));
                    closeBar();
                }

                @Override
                public void onUpload(UploadInfo uploadInfo,long currentSize, long totalSize) {
                    SZUtil.logError("currentSize:"+currentSize+"|||||totalSize:"+totalSize);
                }
            });
        }else{
            SZUtil.logError("====没有需要上传的图片，直接提交====");
            onSubmit();
        }
    }

    /**
     * Returns the object name of the queued entry whose real path matches, or null if the file was
     * not queued in the last run.
     */
    private String getUploadObjName(String filePath) {
        for (UploadInfo uploadInfo : uploadInfoList) {
            if(filePath.equals(uploadInfo.getRealFilePath())){
                return uploadInfo.getObjName();
            }
        }
        return null;
    }

    /**
     * Receives results from the library gallery; it holds the adapter only weakly so the callback
     * does not keep it reachable.
     */
    private class PictureResultCallback implements OnResultCallbackListener<LocalMedia> {
        private WeakReference<GridImageAdapter> mAdapterWeakReference;

        public PictureResultCallback(GridImageAdapter adapter) {
            this.mAdapterWeakReference = new WeakReference<>(adapter);
        }

        @Override
        public void onResult(List<LocalMedia> result) {
            // The result replaces the selection and the grid contents, then it is compressed
            // without uploading.
            BasePictureActivity.this.localMediaList = result;
            if(SZApp.getInstance().isDebug()){
                for (LocalMedia localMedia : result) {
                    logLocalMedia(localMedia);
                }
            }

            if (mAdapterWeakReference.get() != null) {
                mAdapterWeakReference.get().setList(result);
                mAdapterWeakReference.get().notifyDataSetChanged();
            }
            compress(result,false);
        }

        @Override
        public void onCancel() {
            SZUtil.logError("PictureSelector Cancel");
        }
    }

    /**
     * Debug dump of one item's compressed state, paths, sizes and dimensions; both callers call it
     * only when the app runs in debug mode.
     */
    private void logLocalMedia(LocalMedia localMedia){
        SZUtil.logError("=====================");
        SZUtil.logError("是否已压缩："+localMedia.isCompressed());
        SZUtil.logError("压缩路径："+localMedia.getCompressPath());
        SZUtil.logError("实际路径："+localMedia.getRealPath());
        if(localMedia.getCompressPath()!=null){
            SZUtil.logError("压缩文件大小:"+ SZFileUtil.getInstance().formatFileSize(new File(localMedia.getCompressPath()).length()));
        }
        SZUtil.logError("文件大小:"+ SZFileUtil.getInstance().formatFileSize(localMedia.getSize()));
        SZUtil.logError("宽高: " + localMedia.getWidth()+"x"+localMedia.getHeight());
    }

    /**
     * A subclass calls this after init with the restored bundle to put the saved items back into
     * the adapter, since mAdapter is null before init; it updates only the adapter, not
     * localMediaList.
     */
    public void savedInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            if (savedInstanceState.getParcelableArrayList("selectorList") != null) {
                mAdapter.setList(savedInstanceState.getParcelableArrayList("selectorList"));
            }
        }
    }

    /**
     * Saves the adapter's items under selectorList, the key savedInstanceState reads; the cast
     * requires getData to return an ArrayList.
     */
    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // 保存已经选择过的图片
        if (mAdapter != null && mAdapter.getData() != null && mAdapter.getData().size() > 0) {
            outState.putParcelableArrayList("selectorList", (ArrayList<? extends Parcelable>) mAdapter.getData());
        }
    }

    /**
     * Logs the final state, unregisters the deletion receiver and removes temporary files; the
     * unregister is wrapped because init registers the receiver only when the view had no layout
     * manager.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        SZUtil.logError("已上传图片文件:"+getUploadImages());
        SZUtil.logError("本地图片文件:"+localMediaList);
        try{
            if (broadcastReceiver != null) {
                BroadcastManager.getInstance(getContext()).unregisterReceiver(broadcastReceiver, "com.luck.picture.lib.action.delete_preview_position");
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        clearCache();
    }

    /**
     * Applies deletions made in the library preview by removing the item at the broadcast position
     * from the adapter; a missing position extra reads as 0.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }
            if ("com.luck.picture.lib.action.delete_preview_position".equals(action)) {
                Bundle extras = intent.getExtras();
                if (extras != null) {
                    int position = extras.getInt("position");
                    mAdapter.remove(position);
                    mAdapter.notifyItemRemoved(position);
                }
            }

        }
    };


    /**
     * Fills a new item from its content URI in three steps: mime type and size from the resolver,
     * pixel size by decoding only the bounds, then a byte copy into the app image cache that
     * becomes the item's real path. Failures are logged, fields already set stay set, and the
     * finally block closes whatever is still open.
     */
    private void fillMediaInfo(LocalMedia media, Uri uri) {
        Cursor cursor = null;
        InputStream input = null;
        FileOutputStream output = null;
        try {
            ContentResolver resolver = getContentResolver();
            String mimeType = resolver.getType(uri);
            media.setMimeType(mimeType);

            cursor = resolver.query(uri, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                // _size is the standard size column of content providers; when it is absent the
                // size stays unset.
                int sizeIndex = cursor.getColumnIndex("_size");
                if (sizeIndex != -1) {
                    media.setSize(cursor.getLong(sizeIndex));
                }
            }
            input = resolver.openInputStream(uri);
            if (input != null) {
                // 只读取图片宽高
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                // Decoding with inJustDecodeBounds reads only the header, but it uses up the
                // stream, so the stream is closed and reopened for the copy.
                BitmapFactory.decodeStream(input, null, options);
                media.setWidth(options.outWidth);
                media.setHeight(options.outHeight);
                input.close();
            }
            // The copy has its own try, so a failed copy still keeps the mime type, size and
            // bounds gathered above.
            try {
                // 复制文件到缓存
                input = resolver.openInputStream(uri);
                String suffix = PictureMimeType.getLastImgSuffix(media.getMimeType());

                // The name joins the current time and a random number below 1000 to avoid clashes
                // between files copied in the same millisecond; the suffix comes from the mime
                // type.
                File destinationFile = new File(SZFileUtil.getInstance().getImgCacheFile(),System.currentTimeMillis() + "_" + ((int) (Math.random() * 1000)) + suffix); // 目标文件
                if (input != null) {
                    output = new FileOutputStream(destinationFile);
                    byte[] buffer = new byte[4096];
                    int length;
                    // Copies in 4 KB chunks until read returns -1 at the end of the stream.
                    while ((length = input.read(buffer)) != -1) {
                        output.write(buffer, 0, length);
                    }
                    // 设置真实拷贝后的文件
                    media.setRealPath(destinationFile.getAbsolutePath());
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // If the copy throws, the streams may still be open, so each one is closed here in its
            // own try.
            if (cursor != null) {
                cursor.close();
            }
            if (input != null) {
                try {
                    input.close();
                } catch (Exception e) {
                    // 忽略关闭流失败异常
                }
            }
            if (output != null) {
                try {
                    output.close();
                }catch (Exception e){
                    // 忽略关闭流失败异常
                }

            }
        }
    }
}
