/*
 * Checks SZUtil's stored rules for ads and daily sign-in, and the page length used to reload a
 * list. The tests write straight into SZXmlUtil stores to fake a past first use or an old sign-in
 * date, and run under Robolectric, which supplies an Android runtime on the JVM.
 */
package com.cn.quanerel.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The stored usage rules the home screen rests on, and the length a paged list reloads with.
 */
@RunWith(RobolectricTestRunner.class)
public class SZUtilTest {

    @Test
    public void adsWaitForAnOldUserAndSigningHoldsForTodayOnly() {
        // A first use recorded just now is less than a day old, so ads stay off until the user is
        // marked old.
        SZUtil.setFirstUseTimeIfNotSet();
        assertFalse(SZUtil.isUsedByOneDay());
        assertFalse(SZUtil.canShowAd());
        SZUtil.setOldUser();
        assertTrue(SZUtil.canShowAd());
        new SZXmlUtil("isOldUser").clear();
        // After clearing that store, the first use is written as 25 hours ago, which is 90,000,000
        // ms; both checks then pass.
        new SZXmlUtil("isOldUser").put("firstUseTime", String.valueOf(System.currentTimeMillis() - 25 * 3600 * 1000L));
        assertTrue(SZUtil.isUsedByOneDay());
        assertTrue(SZUtil.canShowAd());

        // Sign-in is kept per user id: signing u1 leaves u2 unsigned.
        assertFalse(SZUtil.isSignToday("u1"));
        SZUtil.sign("u1");
        assertTrue(SZUtil.isSignToday("u1"));
        assertFalse(SZUtil.isSignToday("u2"));
        // A stored date other than today does not count as signed today.
        new SZXmlUtil("sign").put("u2", "2000-01-01");
        assertFalse(SZUtil.isSignToday("u2"));
    }

    @Test
    public void reloadLengthCoversEveryLoadedPage() {
        // The length is the list size rounded up to a multiple of 30, at least 30: null or empty
        // gives 30, 31 gives 60 and 61 gives 90.
        assertEquals(30, SZUtil.getRequestLength(null));
        assertEquals(30, SZUtil.getRequestLength(Collections.emptyList()));
        List<Integer> list = new ArrayList<>(Collections.nCopies(30, 0));
        assertEquals(30, SZUtil.getRequestLength(list));
        list.add(0);
        assertEquals(60, SZUtil.getRequestLength(list));
        assertEquals(90, SZUtil.getRequestLength(new ArrayList<>(Collections.nCopies(61, 0))));
    }
}
