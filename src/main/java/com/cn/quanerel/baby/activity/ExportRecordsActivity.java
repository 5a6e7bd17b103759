/*
 * Lets the user email an export of a baby's records, using the date range and record types in a
 * SearchCondition passed in as the serializable extra. On creation it hides the content, requests
 * per-type counts for that condition and shows them. export then requires loaded, non-empty counts
 * and a valid address before calling exportV2 with the same baby id, type map and day range.
 * Addresses sent successfully are stored per user id, and that stored list is shown as labels that
 * fill the email field when tapped.
 */
package com.cn.quanerel.baby.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cn.quanerel.baby.BaseActivity;
import com.cn.quanerel.baby.R;
import com.cn.quanerel.baby.bean.ExportCountInfo;
import com.cn.quanerel.baby.bean.SearchCondition;
import com.cn.quanerel.baby.common.ResponseListener;
import com.cn.quanerel.baby.util.Util;
import com.cn.quanerel.loginplugin.common.socialized.ShareWeChat;
import com.cn.quanerel.util.SZToast;
import com.cn.quanerel.util.SZValidatorUtil;
import com.cn.quanerel.view.sweet_alert.SweetAlertDialog;
import com.donkingliang.labels.LabelsView;
import com.google.gson.Gson;

import java.util.List;

import org.json.JSONObject;

// 导出记录
public class ExportRecordsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set once from the intent in onChildViewCreated; both requests take their type map and day
     * range from it.
     */
    private SearchCondition searchCondition;
    private LabelsView labelsViewHistory;
    private TextView txtDate, txtSubType;
    private EditText edtTxtEmail;
    /**
     * Null until the statistics request succeeds, so export refuses to run before then or after a
     * failed load.
     */
    private ExportCountInfo exportCountInfo;

    @Override
    protected void onBindChildListeners() {
        findViewById(R.id.txtJoinVipService).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens a customer-service session through ShareWeChat with a fixed corp id and
                // service link.
                ShareWeChat.getInstance().openCompanyService("YOUR_CORP_ID",
                        "https://work.weixin.qq.com/kfid/YOUR_KF_ID");
            }
        });
    }

    @Override
    protected void onBindChildViews() {
        txtDate = (TextView) findViewById(R.id.txtDate);
        txtSubType = (TextView) findViewById(R.id.txtSubType);
        edtTxtEmail = (EditText) findViewById(R.id.edtTxtEmail);
        labelsViewHistory = (LabelsView) findViewById(R.id.labelsViewHistory);
    }

    @Override
    protected void onChildViewCreated() {
        showBackImgLeft();
        setTitleTxt(R.string.txt_export_records);
        // Content stays hidden until the statistics response arrives; an error response shows the
        // error state instead.
        isShowContent(false);
        searchCondition = (SearchCondition) getSerializableExtra();
        // Without a condition neither request can be built, so the screen closes, and the return
        // keeps the later lines from dereferencing null.
        if (searchCondition == null) {
            finish();
            return;
        }
        onReloadData(false);
        // Shows the raw begin and end times, while the requests use the day-search variants of the
        // same range.
        txtDate.setText("日期：" + searchCondition.getBeginTime() + "/" + searchCondition.getEndTime());

        initTags();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnSubmit:
                export();
                break;
        }
    }

    @Override
    protected void onReloadData(boolean show) {
        showBar();
        request(getCommonRequest().queryExportStatistics(getBaby().getBabyId(),
                searchCondition.getExportTypesMap(), searchCondition.getBeginDaySearchTime(),
                searchCondition.getEndDaySearchTime()), new ResponseListener() {
            @Override
            public void onResponseError(int i, String s) {
                isShowError(true);
            }

            @Override
            public void onResponseSuccess(String s) {
                isShowContent(true);
                exportCountInfo = new Gson().fromJson(s, ExportCountInfo.class);

                // Builds one line per selected type: types RECORD and BIG_EVENT with counts 12 and
                // 3 give two lines joined by a newline, while BIG_EVENT alone gives one line with
                // no leading newline.
                List<String> l = searchCondition.getExportTypeList();
                StringBuffer sb = new StringBuffer();
                if (l.contains("RECORD")) {
                    sb.append("喂养记：").append("共有" + exportCountInfo.getRECORD() + "条记录");
                }
                if (l.contains("BIG_EVENT")) {
                    if (l.contains("RECORD")) {
                        sb.append("\n");
                    }
                    sb.append("大事记：").append("共有" + exportCountInfo.getBIG_EVENT() + "条记录");
                }
                txtSubType.setText(sb.toString());
            }
        });
    }

    private void export() {
        // hasNum lets an export whose condition matched nothing be refused before any network
        // call.
        if (exportCountInfo == null || !exportCountInfo.hasNum()) {
            SZToast.warning("没有您的记录信息，请修改导出条件后再试！");
            return;
        }
        String email = edtTxtEmail.getText().toString().trim();
        if (!SZValidatorUtil.isValidString(email)) {
            SZToast.warning("请输入邮箱！");
            return;
        }
        if (!SZValidatorUtil.isEmail(email)) {
            SZToast.error("邮箱地址不正确！");
            return;
        }
        if (email.toLowerCase().contains("@gmail")) {
            SZToast.warningLong("不支持gmail等国外邮箱，请输入中国大陆的邮箱地址！");
            return;
        }
        showBar();
        request(getCommonRequest().exportV2(email, getBaby().getBabyId(),
                searchCondition.getExportTypesMap(), searchCondition.getBeginDaySearchTime(),
                searchCondition.getEndDaySearchTime()), new ResponseListener() {
            @Override
            public void onResponseError(int i, String s) {
                closeBar();
                showErrorAlert("导出失败", s, "确定");
            }

            @Override
            public void onResponseSuccess(String s) {
                closeBar();
                // Only successful sends are added to the per-user history that initTags reads.
                Util.putEmailHistory(getUser().getId(), email);
                // quota stays null if the body is not JSON or has no quota string; the exception
                // is only logged and the dialog is still shown.
                String quota = null;
                try {
                    JSONObject json = new JSONObject(s);
                    quota = json.getString("quota");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The dialog cannot be cancelled, so the user must press its button, which
                // dismisses it and closes the screen.
                showAlert(2, "导出成功",
                        "1.记录已发送到您的邮箱（本月已导出" + quota + "次，每月可导出5次）！\n2.请留意您的邮箱（数据量大的情况下，邮件发送时间可能稍长）；\n3.如有问题可联系VIP专属客服（我的->VIP专属客服）",
                        "确定", new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog d) {
                                d.dismissWithAnimation();
                                finish();
                            }
                        }, null, null, false).setCancelable(false);
            }
        });
    }

    @Override
    protected int onGetChildView() {
        return R.layout.activity_export_records;
    }

    private void initTags() {
        // A null list hides the history section; the same list backs both the labels and the click
        // handler, so a label's position indexes the address it shows.
        final List<String> l = Util.getEmailHistoryList(getUser().getId());
        if (l != null) {
            findViewById(R.id.lltHistory).setVisibility(View.VISIBLE);
            labelsViewHistory.setOnLabelClickListener(new LabelsView.OnLabelClickListener() {
                @Override
                public void onLabelClick(TextView textView, Object o, final int position) {
                    // A non-blank field asks for confirmation before it is overwritten; an empty
                    // one is filled directly.
                    if (SZValidatorUtil.isValidString(edtTxtEmail.getText().toString().trim())) {
                        showWarningAlert(null, "邮箱地址已有内容，确认进行替换？",
                                new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        sweetAlertDialog.dismissWithAnimation();
                                        edtTxtEmail.setText(l.get(position));
                                    }
                                });
                    } else {
                        edtTxtEmail.setText(l.get(position));
                    }
                }
            });
            labelsViewHistory.setLabels(l, new LabelsView.LabelTextProvider<String>() {
                @Override
                public CharSequence getLabelText(TextView textView, int i, String s) {
                    return s;
                }
            });
        } else {
            findViewById(R.id.lltHistory).setVisibility(View.GONE);
        }
    }
}
