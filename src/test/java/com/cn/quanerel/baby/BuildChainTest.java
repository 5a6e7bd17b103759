/*
 * Checks the build's wiring: the generated R holds a fixed id for one layout, FillerActivity sets
 * up with exactly one child under the content frame, and app_name resolves to the expected title.
 */
package com.cn.quanerel.baby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.ViewGroup;

import com.cn.quanerel.baby.filler.FillerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The build's chain: aapt's R keeps the first commit's pinned layout id, and an activity inflates that layout. */
@RunWith(RobolectricTestRunner.class)
public class BuildChainTest {

    @Test
    public void activityInflatesItsPinnedLayout() {
        // The id is compared as a literal, so regenerated resources that give this layout a
        // different id fail here.
        assertEquals(0x7f0c02f9, R.layout.szbabylayout_com_cn_quanerel_baby_bbbtkx23_activity_zoanvz25);
        FillerActivity activity = Robolectric.buildActivity(FillerActivity.class).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertNotNull(content);
        // A single child under android.R.id.content means the activity set one content view.
        assertEquals(1, content.getChildCount());
        assertEquals("宝宝记录", activity.getString(R.string.app_name));
    }
}
