/*
 * Collects a new baby's nickname, sex, born week, birthday, remarks and optional avatar, and sends
 * them in one add-baby request. The save button runs addBaby, which asks for confirmation when the
 * birthday is in the future, then runs submit. submit either saves directly, or fetches temporary
 * OSS credentials in getSign and uploads the photo in uploadOSSFile, whose success calls save. The
 * path and objNameAvatar fields carry photo state between these steps, and each picker is built on
 * first use and then reused. A successful save caches the returned BabyInfo in MyApp, posts
 * ADD_BABY_EVENT on EventBus and closes the screen.
 */
package com.cn.quanerel.baby.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;

import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.bigkoo.pickerview.view.TimePickerView;
import com.cn.quanerel.baby.MyApp;
import com.cn.quanerel.baby.R;
import com.cn.quanerel.baby.bean.BabyInfo;
import com.cn.quanerel.baby.bean.OptionInfo;
import com.cn.quanerel.baby.common.CommonEvent;
import com.cn.quanerel.baby.common.ResponseListener;
import com.cn.quanerel.baby.util.Util;
import com.cn.quanerel.retrofit.SZCommonResponseListener;
import com.cn.quanerel.retrofit.SZRetrofitManager;
import com.cn.quanerel.userinfo.BasePhotoActivity;
import com.cn.quanerel.userinfo.bean.OSSTokenInfo;
import com.cn.quanerel.userinfo.common.OSSManager;
import com.cn.quanerel.util.SZDateUtil;
import com.cn.quanerel.util.SZImageLoader;
import com.cn.quanerel.util.SZTextViewWriterUtil;
import com.cn.quanerel.util.SZToast;
import com.cn.quanerel.util.SZUtil;
import com.cn.quanerel.util.SZValidatorUtil;
import com.cn.quanerel.view.RangeEditText;
import com.cn.quanerel.view.sweet_alert.SweetAlertDialog;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import org.devio.takephoto.model.TResult;

import com.bigkoo.pickerview.view.OptionsPickerView;

/**
 * 添加宝宝信息
 */
public class AddBabyActivity extends BasePhotoActivity implements View.OnClickListener {

    private EditText edtTxtNickname;
    private TextView txtSex;
    private TextView txtBornWeek;
    private TextView txtBirthday;
    private RangeEditText edtTxtRemarks;
    private ImageView imgAvatar;

    private OptionsPickerView optionsPickerViewSex;
    private List<OptionInfo> sexOptionList1;
    /**
     * Sex value sent to the server. It starts at 1, the value the sex picker gives the boy option,
     * so an untouched form saves as boy.
     */
    private Integer sex = 1;

    private OptionsPickerView optionsPickerViewWeek;
    private List<OptionInfo> bornWeekOptionList1;
    private List<List<OptionInfo>> bornWeekOptionList2;
    /**
     * Born week as "weeks+days" built from the picker values, e.g. "38+3". It stays null if the
     * picker is never used.
     */
    private String bornWeek;

    /**
     * OSS object name of the uploaded avatar. Non-null means the current photo is already
     * uploaded; it is cleared whenever a new photo is picked or an upload fails.
     */
    private String objNameAvatar;
    /**
     * Local compressed path of the picked photo; null means no photo was chosen.
     */
    private String path;
    private TimePickerView pvTime;
    /**
     * Birthday sent to the server, initialised from Util.getZoneDateNow() in onChildViewCreated
     * and replaced by the date picker.
     */
    private Date selectDate;
    private String nickname;

    private SZImageLoader imageLoader;

    private void addBaby() {
        // Kept in a field because save runs later, possibly after an asynchronous upload.
        nickname = edtTxtNickname.getText().toString().trim();
        // 性别
        if (sex == null) {
            SZToast.warning(getString(R.string.error_empty_baby_sex));
            return;
        }
        // A birthday later than now is not rejected. The user confirms in a dialog, and submit
        // runs only from its confirm button.
        if (selectDate.getTime() > Util.getZoneDateNow().getTime()) {
            showWarningAlert(null, "宝宝生日是未来的时间，您确定要保存吗？", new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    sweetAlertDialog.dismissWithAnimation();
                    submit();
                }
            });
        } else {
            submit();
        }
    }

    /**
     * 保存信息.
     */
    private void save() {
        // 拼接头像地址
        String objName = SZUtil.getUserCenterAvatarUrl(objNameAvatar);
        String remarks = edtTxtRemarks.getText().toString().trim();
        // Empty remarks are sent as null rather than an empty string.
        if (!SZValidatorUtil.isValidString(remarks)) {
            remarks = null;
        }
        // An empty nickname falls back to the default baby name string.
        if (!SZValidatorUtil.isValidString(nickname)) {
            nickname = getString(R.string.txt_baby);
        }
        // The birthday is formatted with Util.getDataDateAll, and both callbacks close the
        // progress bar opened by submit.
        request(MyApp.getInstance().getCommonRequest().
                addBabyInfo(objName, Util.getDataDateAll(selectDate), nickname, bornWeek, sex, remarks),
                new ResponseListener() {
            @Override
            public void onResponseError(int errorCode, String message) {
                closeBar();
            }

            @Override
            public void onResponseSuccess(String data) {
                // MyApp.setBabyInfo must run before ADD_BABY_EVENT is posted, because
                // AddBigEventRecordActivity handles that event by reading the baby back from
                // MyApp.
                closeBar();
                SZToast.success(getString(R.string.success_save));
                // 解析
                BabyInfo babyInfo = new Gson().fromJson(data, BabyInfo.class);
                // 存儲
                MyApp.getInstance().setBabyInfo(babyInfo);
                // 发送刷新界面消息
                EventBus.getDefault().post(new CommonEvent(CommonEvent.ADD_BABY_EVENT, babyInfo));

                finish();
            }
        });
    }

    /**
     * 弹出孕周选择器.
     */
    private void showBornWeekWheel() {
        // Built once and reused, so the lists and the last selection persist between openings.
        if (optionsPickerViewWeek == null) {
            // 弹出选择器
            optionsPickerViewWeek = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View v) {
                    // Both lists share the first index: options1 picks the week, and options2
                    // picks the day within bornWeekOptionList2.get(options1). Week 38 and day 3
                    // give bornWeek "38+3" and the text "38周+3天".
                    bornWeek = bornWeekOptionList1.get(options1).getValueInt() + "+" +
                            bornWeekOptionList2.get(options1).get(options2).getValueInt();
                    txtBornWeek.setText(bornWeekOptionList1.get(options1).getText() + "+" +
                            bornWeekOptionList2.get(options1).get(options2).getText());
                }
            ///修改字体颜色，进行相关操作
            }).setLabels("+", null, null)
            .e(getResources().getColor(R.color.colorPrimary))
                    .b(getResources().getColor(R.color.txtColorInPrimary))
                    .d(getResources().getColor(R.color.txtColorInPrimary))
                    .build();

            // Weeks run from 26 to 42 inclusive (17 entries), each with days 0 to 6.
            int minWeek = 26;
            int maxWeek = 42;
            int defaultWeek = 40;// 默認

            // Counts the weeks below defaultWeek to get its index. Weeks 26 through 39 are 14
            // entries, so index 14 preselects 40 weeks.
            int defaultWeekSelect = 0;
            bornWeekOptionList1 = new ArrayList<>();
            for (int i = minWeek; i <= maxWeek; i++) {
                if (i < defaultWeek) {
                    defaultWeekSelect++;
                }
                bornWeekOptionList1.add(new OptionInfo(i+"周", i));
            }
            bornWeekOptionList2 = new ArrayList<>();
            // The second-level lists must match the first list one to one, so this loop repeats
            // the same week range and gives each week an identical 0–6 day list.
            for (int i = minWeek; i <= maxWeek; i++) {
                List<OptionInfo> days = new ArrayList<>();
                for (int j = 0; j < 7; j++) {
                    days.add(new OptionInfo(j+"天", j));
                }
                bornWeekOptionList2.add(days);
            }
            optionsPickerViewWeek.setPicker(bornWeekOptionList1, bornWeekOptionList2);
            optionsPickerViewWeek.setSelectOptions(defaultWeekSelect, 0);
        }
        optionsPickerViewWeek.show(true);
    }

    /**
     * 顯示日期選擇器.
     */
    private void showDatePicker() {
        // Created once. The wheel shows year, month and day only, and starts at the current
        // calendar time.
        if (pvTime == null) {
            pvTime = new TimePickerBuilder(getActivity(), new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    // The chosen date replaces selectDate, which addBaby compares with now and
                    // save sends.
                    selectDate = date;
                    SZTextViewWriterUtil.writeValue(txtBirthday, SZDateUtil.getShowYearMonthDate(selectDate));
                }
            }).setDate(Calendar.getInstance())
                    .setType(new boolean[]{true, true, true, false,
                            false, false})
                    .setTitleBgColor(getResources().getColor(R.color.colorPrimary))
                    .setCancelColor(getResources().getColor(R.color.txtColorInPrimary))
                    .setSubmitColor(getResources().getColor(R.color.txtColorInPrimary))
                    .build();
        }
        pvTime.show(true);
    }

    /**
     * 弹出性别选择器.
     */
    private void showSexWheel() {
        if (optionsPickerViewSex == null) {
            optionsPickerViewSex = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View v) {
                    sex = sexOptionList1.get(options1).getValueInt();
                    txtSex.setText(sexOptionList1.get(options1).getText());
                }
            ///修改字体颜色，进行相关操作
            }).e(getResources().getColor(R.color.colorPrimary))
                      .b(getResources().getColor(R.color.txtColorInPrimary))
                      .d(getResources().getColor(R.color.txtColorInPrimary))
                      .build();
            // Index 0 is boy with value 1 and index 1 is girl with value 0. setSelectOptions(0)
            // preselects boy, matching the initial sex field.
            sexOptionList1 = new ArrayList<>();
            sexOptionList1.add(new OptionInfo(getString(R.string.txt_boy), 1));
            sexOptionList1.add(new OptionInfo(getString(R.string.txt_girl), 0));
            optionsPickerViewSex.setPicker(sexOptionList1);
            optionsPickerViewSex.setSelectOptions(0);
        }
        optionsPickerViewSex.show(true);
    }

    /**
     * 清單提交.
     */
    private void submit() {
        // The progress bar opened here is closed by save's callbacks, or by a failed credential
        // fetch or upload.
        showBar(false, true);
        // 提交图片
        if (path == null || objNameAvatar != null) {
            save();
            return;
        }
        getSign();
    }

    /**
     * 获取签名证书, 获取成功后通过 {@link #uploadOSSFile(String, String, String)} 上传图片.
     */
    public void getSign() {
        // Fetches temporary STS credentials; the parsed OSSTokenInfo key, secret and token go
        // straight into the upload.
        request(SZRetrofitManager.getInstance().getSZRequest().getSTSSign(), new SZCommonResponseListener() {
            @Override
            public void onResponseError(int errorCode, String message) {
                closeBar();
            }

            @Override
            public void onResponseSuccess(String data) {
                OSSTokenInfo oss = new Gson().fromJson(data, OSSTokenInfo.class);
                uploadOSSFile(oss.getAccessKeyId(), oss.getAccessKeySecret(), oss.getSecurityToken());
            }
        });
    }

    @Override
    protected void onBindChildListeners() {
        getTxtTitleRight().setOnClickListener(this);
    }

    @Override
    protected void onBindChildViews() {
        edtTxtNickname = (EditText) findViewById(R.id.edtTxtNickname);
        txtSex = (TextView) findViewById(R.id.txtSex);
        txtBornWeek = (TextView) findViewById(R.id.txtBornWeek);
        txtBirthday = (TextView) findViewById(R.id.txtBirthday);
        edtTxtRemarks = (RangeEditText) findViewById(R.id.edtTxtRemarks);
        imgAvatar = (ImageView) findViewById(R.id.imgAvatar);
    }

    @Override
    protected void onChildViewCreated() {
        imageLoader = new SZImageLoader(this);
        showBackImgLeft(R.mipmap.ic_back_arrow);
        setTitleTxt(R.string.txt_add_baby);
        setTxtTitleRight(R.string.txt_save);
        // Defaults the birthday to Util.getZoneDateNow() so addBaby has a date to compare even if
        // the picker is never opened.
        selectDate = Util.getZoneDateNow();
        // 出生日期
        SZTextViewWriterUtil.writeValue(txtBirthday, SZDateUtil.getShowYearMonthDate(selectDate));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTextColorStyleBelowBar(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Util.judgeDarkMode(this);
    }

    @Override
    protected int onGetChildView() {
        return R.layout.activity_add_baby;
    }

    @Override
    protected void onReloadData(boolean isRefresh) {

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.lltBornWeek) {
            // Each picker branch hides the soft keyboard first so it does not cover the wheel.
            SZUtil.hideSoftInput(getActivity(), getBaseView());
            showBornWeekWheel();
        } else if (id == R.id.lltSex) {
            SZUtil.hideSoftInput(getActivity(), getBaseView());
            showSexWheel();
        } else if (id == R.id.lltBirthday) {
            SZUtil.hideSoftInput(getActivity(), getBaseView());
            showDatePicker();
        } else if (id == R.id.txtTitleRight) {
            addBaby();
        } else if (id == R.id.viewAvatar) {
            // 打开相机或相册弹窗
            SZUtil.hideSoftInput(getActivity(), getBaseView());
            // Opens the camera or album popup from the base class; a picked photo is delivered to
            // onTakePhotoSuccess.
            showNormalPop(true, true);
        }
    }

    @Override
    public void onTakePhotoSuccess(TResult takeResult) {
        // Only the compressed image path is kept, and it is the file later uploaded.
        path = takeResult.getImage().getCompressPath();
        objNameAvatar = null; // 设置为空，防止上次上传过图片
        imageLoader.load(imgAvatar, new File(takeResult.getImage().getCompressPath()), null, R.mipmap.ic_default_avatar);
    }

    /**
     * Uploads the photo at path with MD5 verification using the given credentials; upload progress
     * is ignored.
     */
    public void uploadOSSFile(String key, String secret, String token) {
        new OSSManager(key, secret, token).uploadWithMD5Verify(path, new OSSManager.OSSUploadProgressListener() {
            @Override
            public void onUpload(String path, PutObjectRequest putObjectRequest, long currentSize, long totalSize) {
            }

            @Override
            public void onFailure(String e) {
                // On failure the progress bar closes and nothing is saved, so the user must tap
                // save again, which retries the upload.
                closeBar();
                objNameAvatar = null;
            }

            @Override
            public void onSuccess(String path, String objectName, PutObjectRequest request, PutObjectResult result) {
                // Storing the object name before save lets save build the avatar URL from it, and
                // lets a later submit skip re-uploading.
                objNameAvatar = objectName;
                save();
            }
        });
    }
}
