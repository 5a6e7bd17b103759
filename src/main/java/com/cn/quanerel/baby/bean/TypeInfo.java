/*
 * Describes one record category: an integer type code, a display name, an optional icon resource
 * id, a checked flag and, when built from a query, the SearchCondition it came from. Equality and
 * hashing use only the type code, so instances with the same code count as one in sets and map
 * keys whatever their name or check state. toAddActivity maps the code to a record-entry screen.
 * It opens that screen through the current top activity, or from the application context in a new
 * task when there is no top activity.
 */
package com.cn.quanerel.baby.bean;

import android.content.Intent;

import com.cn.quanerel.baby.BaseActivity;
import com.cn.quanerel.baby.MyApp;
import com.cn.quanerel.baby.activity.AddBuShuFuRecordActivity;
import com.cn.quanerel.baby.activity.AddChouChouRecordActivity;
import com.cn.quanerel.baby.activity.AddFuShiRecordActivity;
import com.cn.quanerel.baby.activity.AddMotherMilkRecordActivity;
import com.cn.quanerel.baby.activity.AddNumberRecordActivity;
import com.cn.quanerel.baby.activity.AddSimpleRecordActivity;
import com.cn.quanerel.baby.activity.AddSleepRecordActivity;
import com.cn.quanerel.baby.activity.AddXuXuRecordActivity;
import com.cn.quanerel.baby.activity.AddYiMiaoRecordActivity;
import com.cn.quanerel.baby.activity.AddYingYangPinRecordActivity;
import com.cn.quanerel.baby.activity.AddYongYaoRecordActivity;
import com.cn.quanerel.baby.common.Const;
import com.cn.quanerel.util.SZUtil;

import java.io.Serializable;

public class TypeInfo implements Serializable {

    /**
     * Category code; it alone decides equals, hashCode and which screen toAddActivity opens.
     */
    private int type;
    private String name;

    /**
     * Set only by the three-argument constructor; the other constructors leave it at 0.
     */
    private int resId;

    /**
     * Selection flag; every constructor leaves it false until setCheck is called.
     */
    private boolean isCheck;

    /**
     * Null unless the SearchCondition constructor was used.
     */
    private SearchCondition searchCondition;// 查询条件

    public TypeInfo(int type, String name) {
        this.type = type;
        this.name = name;
    }

    public TypeInfo(int type, int resId, String name) {
        this.type = type;
        this.resId = resId;
        this.name = name;
    }

    /**
     * The code is copied from the condition and the name is looked up in Const.TYPE_MAP by that
     * code, so the condition must be non-null and the name follows the map.
     */
    public TypeInfo(SearchCondition searchCondition) {
        this.searchCondition = searchCondition;
        this.type = searchCondition.getType();
        this.name = Const.TYPE_MAP.get(type);
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public SearchCondition getSearchCondition() {
        return searchCondition;
    }

    /**
     * Several codes share a screen: 2, 3, 4, 8, 10, 12 and 20 open AddNumberRecordActivity, and 7,
     * 16 and 18 open AddSimpleRecordActivity. Those calls pass the code as a string, so the shared
     * screen receives the code; for example, type 12 calls startActivity("12",
     * AddNumberRecordActivity.class). Codes 1, 6, 17 and 19 open their screen without it. Code 9,
     * and any code outside 1 to 20, matches no case, so only the log line runs.
     */
    public void toAddActivity() {
        SZUtil.logError("type类别:" + type);
        switch (type) {
            case 1:
                startActivity(AddMotherMilkRecordActivity.class);
                break;
            case 2:
                startActivity(String.valueOf(2), AddNumberRecordActivity.class);
                break;
            case 3:
                startActivity(String.valueOf(3), AddNumberRecordActivity.class);
                break;
            case 4:
                startActivity(String.valueOf(4), AddNumberRecordActivity.class);
                break;
            case 5:
                startActivity(String.valueOf(5), AddFuShiRecordActivity.class);
                break;
            case 6:
                startActivity(AddSleepRecordActivity.class);
                break;
            case 7:
                startActivity(String.valueOf(7), AddSimpleRecordActivity.class);
                break;
            case 8:
                startActivity(String.valueOf(8), AddNumberRecordActivity.class);
                break;
            case 10:
                startActivity(String.valueOf(10), AddNumberRecordActivity.class);
                break;
            case 11:
                startActivity(String.valueOf(11), AddBuShuFuRecordActivity.class);
                break;
            case 12:
                startActivity(String.valueOf(12), AddNumberRecordActivity.class);
                break;
            case 13:
                startActivity(String.valueOf(13), AddYongYaoRecordActivity.class);
                break;
            case 14:
                startActivity(String.valueOf(14), AddYiMiaoRecordActivity.class);
                break;
            case 15:
                startActivity(String.valueOf(15), AddChouChouRecordActivity.class);
                break;
            case 16:
                startActivity(String.valueOf(16), AddSimpleRecordActivity.class);
                break;
            case 17:
                startActivity(AddXuXuRecordActivity.class);
                break;
            case 18:
                startActivity(String.valueOf(18), AddSimpleRecordActivity.class);
                break;
            case 19:
                startActivity(AddYingYangPinRecordActivity.class);
                break;
            case 20:
                startActivity(String.valueOf(20), AddNumberRecordActivity.class);
                break;
        }

    }

    /**
     * A top activity, when present, must be a BaseActivity or the cast throws ClassCastException.
     * Otherwise the launch comes from the application context, where Android requires
     * FLAG_ACTIVITY_NEW_TASK to start an activity outside an activity context.
     */
    private void startActivity(Class classf) {
        if (MyApp.getInstance().getTopActivity() != null) {
            ((BaseActivity) MyApp.getInstance().getTopActivity()).startActivity(classf);
        } else {
            Intent intent = new Intent(MyApp.getInstance().getApplicationContext(), classf);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            MyApp.getInstance().startActivity(intent);
        }
    }

    /**
     * On the fallback path the code string is stored as an extra keyed by the target's simple
     * class name, e.g. "AddNumberRecordActivity" mapped to "12". On the top-activity path the pair
     * goes to BaseActivity.startActivity instead.
     */
    private void startActivity(String type, Class classf) {
        if (MyApp.getInstance().getTopActivity() != null) {
            ((BaseActivity) MyApp.getInstance().getTopActivity()).startActivity(type, classf);
        } else {
            Intent intent = new Intent(MyApp.getInstance().getApplicationContext(), classf);
            intent.putExtra(classf.getSimpleName(), type);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            MyApp.getInstance().startActivity(intent);
        }
    }

    /**
     * Only type and name are printed; resId, the check flag and the search condition are left out.
     */
    @Override
    public String toString() {
        return "TypeInfo{" +
                "type=" + type +
                ", name='" + name + '\'' +
                '}';
    }

    /**
     * Only type is compared, so renaming or toggling the check flag never changes equality;
     * instanceof also rejects null.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TypeInfo)) {
            return false;
        }
        TypeInfo typeInfo = (TypeInfo) obj;
        return type == typeInfo.type;
    }

    /**
     * Returns the code itself, which gives equal objects equal hashes, as equals requires.
     */
    @Override
    public int hashCode() {
        return type;
    }
}
