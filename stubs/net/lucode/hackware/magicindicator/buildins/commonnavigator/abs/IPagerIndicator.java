// Stand-in for MagicIndicator's IPagerIndicator (net.lucode.hackware.magicindicator, not served by
// any registry): the mark under the titles.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.view.View;

public interface IPagerIndicator {
    /**
     * The pager stands positionOffset (0 to 1) of the way from title's page to nextTitle's page.
     */
    void onPageScrolled(View title, View nextTitle, float positionOffset);
}
