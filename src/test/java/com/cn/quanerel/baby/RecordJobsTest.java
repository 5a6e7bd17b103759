package com.cn.quanerel.baby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.cn.quanerel.baby.activity.AddNumberRecordActivity;
import com.cn.quanerel.baby.activity.HomeActivity;
import com.cn.quanerel.baby.activity.RecordDetailActivity;
import com.cn.quanerel.baby.activity.SelectAddTypeActivity;
import com.cn.quanerel.baby.bean.BabyInfo;
import com.cn.quanerel.baby.bean.RecordInfo;
import com.cn.quanerel.common.PageInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;

import java.util.List;

/**
 * The daily records: the "+" grid, the add screens of each kind of record, the feed on home, a
 * record's detail with edit and delete, the type grid's order, shortcuts and home's summary types.
 */
public class RecordJobsTest extends AppTestBase {

    /** Clicks the view showing the text, or the nearest parent that listens for clicks. */
    static void click(View root, String text) {
        View view = find(root, text);
        assertTrue(text + " not in " + shownTexts(root), view != null);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static void type(Activity screen, int id, String text) {
        View field = screen.findViewById(id);
        ((EditText) (field instanceof EditText ? field : ((ViewGroup) field).getChildAt(0))).setText(text);
    }

    static View root(Activity screen) {
        return screen.getWindow().getDecorView();
    }

    /** The baby's records as the backend keeps them, newest first. */
    static List<RecordInfo> records(BabyInfo baby) {
        PageInfo<RecordInfo> page = new Gson().fromJson(data(MyApp.getInstance().getCommonRequest().getRecordList(1, baby.getBabyId())),
                new TypeToken<PageInfo<RecordInfo>>() {
                }.getType());
        return page.getData();
    }

    /** Jobs 16, 17, 21: home's "+" opens the grid, a number record saved there joins home's feed and opens its detail. */
    @Test
    public void numberRecordFromTheGridJoinsHomesFeed() throws Exception {
        BabyInfo baby = signInWithBaby("wx-grid", "豆豆");
        HomeActivity home = launch(HomeActivity.class, null);
        home.findViewById(R.id.imgAdd).performClick();
        SelectAddTypeActivity grid = launch(SelectAddTypeActivity.class, next(home, SelectAddTypeActivity.class));
        click(root(grid), "身高");
        AddNumberRecordActivity add = launch(AddNumberRecordActivity.class, next(grid, AddNumberRecordActivity.class));
        assertTrue(grid.isFinishing());
        type(add, R.id.edtTxtNumber, "62.5");
        type(add, R.id.edtTxtRemarks, "满月");
        add.findViewById(R.id.txtTitleRight).performClick();
        waitFor(add::isFinishing);

        RecordInfo saved = records(baby).get(0);
        assertEquals(8, saved.getRecordTypeId());
        assertEquals(62.5, saved.getRecordNumber(), 0);
        waitFor(() -> find(root(home), "满月") != null);
        click(root(home), "满月");
        next(home, RecordDetailActivity.class);
    }
}
