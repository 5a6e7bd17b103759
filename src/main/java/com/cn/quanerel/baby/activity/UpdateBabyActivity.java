/*
 * Lets the user edit an existing baby profile passed in as a serializable extra, then saves it to
 * the server. onChildViewCreated fills the nickname, sex, gestational age, birthday, remarks,
 * avatar and two switches from that record, and the sex, gestational-week and date pickers change
 * the fields that the save reads. Saving is a chain: updateBaby checks the input and may ask for
 * confirmation, submit decides whether a new avatar must be uploaded, getSign fetches temporary
 * OSS credentials, uploadOSSFile uploads the photo, and save sends the update. The path,
 * objNameAvatar and url fields carry the avatar state between those steps. On success the parsed
 * record is posted on EventBus and the screen closes.
 */
package com.cn.quanerel.baby.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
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

public class UpdateBabyActivity extends BasePhotoActivity implements View.OnClickListener {
    private ImageView imgAvatar;
    private OptionsPickerView optionsPickerViewSex, optionsPickerViewWeek;
    private List<OptionInfo> sexOptionList1;
    private List<OptionInfo> bornWeekOptionList1;
    /**
     * One day list per entry of bornWeekOptionList1, in the same order, so the first picker index
     * selects both a week and its matching day list.
     */
    private List<List<OptionInfo>> bornWeekOptionList2;
    private TextView txtSex, txtBornWeek, txtBirthday;
    private EditText edtTxtNickname;
    private RangeEditText edtTxtRemarks;
    /**
     * bornWeek holds the value sent to the server as "week+day", for example "38+3" after choosing
     * 38 weeks and 3 days.
     */
    private String nickname, bornWeek;
    /**
     * The baby's sex until the sex picker replaces it (1 = boy, 0 = girl).
     */
    private Integer sex = 1;
    private Date selectDate;
    private TimePickerView pvTime;
    private BabyInfo babyInfo;
    /**
     * path is the compressed local photo from onTakePhotoSuccess, objNameAvatar is set only after
     * that photo has uploaded, and url is the avatar address that save sends.
     */
    private String url, path, objNameAvatar;
    private SZImageLoader imageLoader;
    private Switch switchRecord, switchShare;

    @Override
    protected int onGetChildView() {
        return R.layout.activity_update_baby;
    }

    @Override
    protected void onBindChildListeners() {
        getTxtTitleRight().setOnClickListener(this);
    }

    @Override
    protected void onBindChildViews() {
        edtTxtNickname = findViewById(R.id.edtTxtNickname);
        txtSex = findViewById(R.id.txtSex);
        txtBornWeek = findViewById(R.id.txtBornWeek);
        txtBirthday = findViewById(R.id.txtBirthday);
        edtTxtRemarks = findViewById(R.id.edtTxtRemarks);
        imgAvatar = findViewById(R.id.imgAvatar);
        switchRecord = findViewById(R.id.switchRecord);
        switchShare = findViewById(R.id.switchShare);
    }

    @Override
    protected void onChildViewCreated() {
        // The rest of setup reads babyInfo without null checks, so the screen closes at once when
        // no record was passed.
        babyInfo = (BabyInfo) getSerializableExtra();
        if (babyInfo == null) {
            finish();
            return;
        }
        imageLoader = new SZImageLoader(this);
        showBackImgLeft(R.mipmap.ic_back_arrow);
        setTitleTxt(R.string.txt_edit_baby);
        setTxtTitleRight(R.string.txt_save);
        // The birthday arrives as epoch milliseconds; selectDate feeds both the birthday text and
        // the initial position of the date picker.
        selectDate = new Date(babyInfo.getBabyBirthday());
        initView();
    }

    @Override
    protected void onReloadData(boolean isFromPullRefresh) {
    }

    private void initView() {
        SZTextViewWriterUtil.writeValue(txtBirthday, SZDateUtil.getShowYearMonthDate(selectDate));
        SZTextViewWriterUtil.writeValue(txtBornWeek, babyInfo.getBabyGestationalAgeShow());
        SZTextViewWriterUtil.writeValue(txtSex, babyInfo.getBabySexShow());
        // Replaces the default of 1 with the stored value, which can leave sex null; updateBaby
        // then refuses to save until a sex is picked.
        sex = babyInfo.getBabySex();
        bornWeek = babyInfo.getBabyGestationalAge();
        SZTextViewWriterUtil.writeValue(edtTxtNickname, babyInfo.getBabyName());
        edtTxtRemarks.setText(babyInfo.getBabyDescribe());
        imageLoader.load(imgAvatar, babyInfo.getBabyAvatar(), R.mipmap.ic_default_avatar);
        switchRecord.setChecked(babyInfo.isBabyIsOthersModify());
        switchShare.setChecked(babyInfo.isBabyIsShare());
    }

    private void updateBaby() {
        // Read here and used later by save, which may run only after the asynchronous credential
        // request and upload have finished.
        nickname = edtTxtNickname.getText().toString().trim();
        if (sex == null) {
            SZToast.warning(getString(R.string.error_empty_baby_sex));
            return;
        }
        // When compareDay reports the chosen date against today, a dialog warns that the birthday
        // is in the future, and submit runs only if the user confirms; otherwise it runs directly.
        if (SZDateUtil.compareDay(Util.getZoneDateNow(), selectDate)) {
            showWarningAlert(null, "宝宝生日是未来的日期，您确定吗？", new SweetAlertDialog.OnSweetClickListener() {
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

    private void submit() {
        // The save button stays disabled while the request chain runs, and every error and failure
        // callback turns it back on.
        getTxtTitleRight().setEnabled(false);
        showBar(false, true);
        // A new photo that has not been uploaded yet goes through the credential and upload steps
        // first, and save is then called from the upload success callback.
        if (path != null && objNameAvatar == null) {
            getSign();
        } else {
            // keep the already uploaded avatar when retrying after a failed save
            if (objNameAvatar == null) {
                url = babyInfo.getBabyAvatar();
            }
            save();
        }
    }

    private void save() {
        String describe = edtTxtRemarks.getText().toString().trim();
        // Blank remarks are sent as null instead of an empty string.
        if (!SZValidatorUtil.isValidString(describe)) {
            describe = null;
        }
        // A blank nickname falls back to the txt_baby string resource, so the request never
        // carries an empty name.
        if (!SZValidatorUtil.isValidString(nickname)) {
            nickname = getString(R.string.txt_baby);
        }
        // The birthday is formatted by Util.getDataDateAll, and the two switch states are read at
        // send time rather than cached.
        request(MyApp.getInstance().getCommonRequest().updateBabyInfo(babyInfo.getBabyId(), url, Util.getDataDateAll(selectDate), nickname, bornWeek, sex, describe, switchRecord.isChecked(), switchShare.isChecked()), new ResponseListener() {
            @Override
            public void onResponseError(int code, String errorMessage) {
                closeBar();
                getTxtTitleRight().setEnabled(true);

            }

            @Override
            public void onResponseSuccess(String jsonString) {
                closeBar();
                SZToast.success(getString(R.string.success_save));
                Gson gson = new Gson();
                // This local shadows the field; the server response becomes the updated record
                // that subscribers receive with UPDATE_BABY_EVENT.
                BabyInfo babyInfo = gson.fromJson(jsonString, BabyInfo.class);
                EventBus.getDefault().post(new CommonEvent(CommonEvent.UPDATE_BABY_EVENT, babyInfo));
                finish();
            }
        });

    }

    /*************************************************** OSS ***************************************************/
    public void getSign() {
        // Asks the server for temporary OSS credentials; on error the progress bar closes and
        // saving can be retried.
        request(SZRetrofitManager.getInstance().getSZRequest().getSTSSign(), new SZCommonResponseListener() {


            @Override
            public void onResponseError(int code, String errorMessage) {
                closeBar();
                getTxtTitleRight().setEnabled(true);
            }

            @Override
            public void onResponseSuccess(String jsonString) {
                Gson gson = new Gson();
                OSSTokenInfo ossTokenInfo = gson.fromJson(jsonString, OSSTokenInfo.class);
                // The three credential values go straight into a new OSSManager for this single
                // upload.
                uploadOSSFile(ossTokenInfo.getAccessKeyId(), ossTokenInfo.getAccessKeySecret(), ossTokenInfo.getSecurityToken());
            }
        });
    }

    public void uploadOSSFile(String accessKeyId, String accessKeySecret, String securityToken) {
        final OSSManager ossManager = new OSSManager(accessKeyId, accessKeySecret, securityToken);
        // Uploads the local file at path; the progress callback is ignored and only success or
        // failure changes state.
        ossManager.uploadWithMD5Verify(path, new OSSManager.OSSUploadProgressListener() {
            @Override
            public void onUpload(String objectName, PutObjectRequest request, long currentSize, long totalSize) {
            }

            @Override
            public void onSuccess(String objectName, String objNameMD5, PutObjectRequest request, PutObjectResult result) {
                // Storing the object name makes a retry after a failed save skip the upload and
                // reuse this url, because submit only calls save when objNameAvatar is set.
                objNameAvatar = objNameMD5;
                url = SZUtil.getUserCenterAvatarUrl(objNameAvatar);
                save();
            }

            @Override
            public void onFailure(String info) {
                getTxtTitleRight().setEnabled(true);
                closeBar();
                // Clearing the name makes the next submit upload the photo again.
                objNameAvatar = null;
            }
        });
    }


    @Override
    public void onTakePhotoSuccess(TResult result) {
        // A newly taken photo clears objNameAvatar, so even after an earlier upload the next
        // submit uploads this new file.
        path = result.getImage().getCompressPath();
        objNameAvatar = null;
        imageLoader.load(imgAvatar, new File(result.getImage().getCompressPath()), null, R.mipmap.ic_default_avatar);
    }

    @Override
    public void onClick(View v) {
        // The title-right button saves; each of the other rows hides the soft keyboard before
        // opening its popup or picker, so the keyboard does not cover it.
        switch (v.getId()) {
            case R.id.txtTitleRight:
                updateBaby();
                break;
            case R.id.viewAvatar:
                SZUtil.hideSoftInput(getActivity(), getBaseView());
                showNormalPop(true, true);
                break;
            case R.id.lltSex:
                SZUtil.hideSoftInput(getActivity(), getBaseView());
                showSexWheel();
                break;
            case R.id.lltBirthday:
                SZUtil.hideSoftInput(getActivity(), getBaseView());
                showDatePicker();
                break;
            case R.id.lltBornWeek:
                SZUtil.hideSoftInput(getActivity(), getBaseView());
                showBornWeekWheel();
                break;
        }
    }

    private void showDatePicker() {
        // The picker is built once and reused, so it starts at the stored birthday only the first
        // time; later opens keep its own last position.
        if (pvTime == null) {
            Calendar calendarNow = Calendar.getInstance();
            if (selectDate != null) {
                calendarNow.setTime(selectDate);
            }
            // Only year, month and day are shown; a confirmed date updates selectDate and the
            // birthday text but is not saved until the user presses save.
            pvTime = new TimePickerBuilder(getActivity(), new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    selectDate = date;
                    SZTextViewWriterUtil.writeValue(txtBirthday, SZDateUtil.getShowYearMonthDate(selectDate));
                }
            }).setType(new boolean[]{true, true, true, false, false, false}).setTitleBgColor(getResources().getColor(R.color.colorPrimary)).setCancelColor(getResources().getColor(R.color.txtColorInPrimary)).setSubmitColor(getResources().getColor(R.color.txtColorInPrimary)).setDate(calendarNow).build();
        }
        pvTime.show(true);
    }

    private void showBornWeekWheel() {
        if (optionsPickerViewWeek == null) {
            optionsPickerViewWeek = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View v) {
                    //返回的分别是三个级别的选中位置
                    bornWeek = bornWeekOptionList1.get(options1).getValueInt() + "+" + bornWeekOptionList2.get(options1).get(options2).getValueInt();
                    txtBornWeek.setText(bornWeekOptionList1.get(options1).getText() + "+" + bornWeekOptionList2.get(options1).get(options2).getText());
                }
            }).setLabels("+", null, null).e(getResources().getColor(R.color.colorPrimary)).b(getResources().getColor(R.color.txtColorInPrimary)).d(getResources().getColor(R.color.txtColorInPrimary)).build();
            bornWeekOptionList1 = new ArrayList<>();
            int weekInt = babyInfo.getWeekBorn();
            // A weekBorn of 0 is treated as unknown, and the picker then preselects 40 weeks.
            boolean isDes = weekInt == 0;
            int selectOne = 0;
            // Builds 17 week entries for 26 to 42 weeks while counting the entries below the
            // target week; with weekBorn 38, the entries 26 to 37 are counted, so selectOne is 12,
            // the position of the 38-week entry.
            for (int index = 26; index < 43; index++) {
                if (isDes) {
                    if (index < 40) {
                        selectOne++;
                    }
                } else {
                    if (index < weekInt) {
                        selectOne++;
                    }
                }
                bornWeekOptionList1.add(new OptionInfo(index + "周", index));
            }
            bornWeekOptionList2 = new ArrayList<>();
            // The stored day count becomes the second index directly, since the day lists run from
            // 0 to 6.
            int selectTwo = babyInfo.getDayBorn();
            // Each week gets its own identical list of 0 to 6 days, keeping both picker levels the
            // same length.
            for (int index = 26; index < 43; index++) {
                List<OptionInfo> list = new ArrayList<>();
                for (int i = 0; i < 7; i++) {
                    list.add(new OptionInfo(i + "天", i));
                }
                bornWeekOptionList2.add(list);
            }
            optionsPickerViewWeek.setPicker(bornWeekOptionList1, bornWeekOptionList2);
            optionsPickerViewWeek.setSelectOptions(selectOne, selectTwo);
        }
        optionsPickerViewWeek.show(true);
    }

    private void showSexWheel() {
        if (optionsPickerViewSex == null) {
            optionsPickerViewSex = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View v) {
                    //返回的分别是三个级别的选中位置
                    sex = sexOptionList1.get(options1).getValueInt();
                    txtSex.setText(sexOptionList1.get(options1).getText());
                }
            }).e(getResources().getColor(R.color.colorPrimary)).b(getResources().getColor(R.color.txtColorInPrimary)).d(getResources().getColor(R.color.txtColorInPrimary)).build();
            sexOptionList1 = new ArrayList<>();
            sexOptionList1.add(new OptionInfo(getString(R.string.txt_boy), 1));
            sexOptionList1.add(new OptionInfo(getString(R.string.txt_girl), 0));
            optionsPickerViewSex.setPicker(sexOptionList1);
            // Boy is row 0 and girl is row 1, so a stored sex of 1 selects row 0 and any other
            // value selects row 1.
            int selectOne = babyInfo.getBabySex() == 1 ? 0 : 1;
            optionsPickerViewSex.setSelectOptions(selectOne);
        }
        optionsPickerViewSex.show(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the status bar text style before the base class builds the content views.
        setStatusBarTextColorStyleBelowBar(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checks dark mode each time the screen returns to the foreground.
        Util.judgeDarkMode(this);
    }
}
