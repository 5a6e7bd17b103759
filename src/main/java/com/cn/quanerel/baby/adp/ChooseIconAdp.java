/*
 * Shows selectable event-type icons, drawing a primary rounded border behind the one whose image
 * URL equals the selected URL and a transparent background behind the rest.
 */
package com.cn.quanerel.baby.adp;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cn.quanerel.adp.SZBaseAdp;
import com.cn.quanerel.baby.R;
import com.cn.quanerel.baby.bean.BigEventIconInfo;
import com.cn.quanerel.util.SZGlide;

import java.util.List;

/**
 * 创建事件类型
 */
public class ChooseIconAdp extends SZBaseAdp<BigEventIconInfo> {

    private String iconSelect;

    public ChooseIconAdp(Context context, @Nullable List<BigEventIconInfo> data) {
        super(context, R.layout.adp_icon, data);
    }

    /**
     * Only stores the URL; rows show the new highlight only once the adapter rebinds them.
     */
    public void setIconSelect(String buttonUrl) {
        iconSelect = buttonUrl;
    }

    @Override
    public void convertView(BaseViewHolder helper, BigEventIconInfo item) {
        final int backgroundId = isCheck(item.getImageUrl())
                ? R.drawable.bg_round_primary_border_big : android.R.color.transparent;
        helper.setBackgroundResource(R.id.lltIconBg, backgroundId);
        SZGlide.load(getAdpContext(), item.getImageUrl(), (ImageView) helper.getView(R.id.imgIcon));
    }

    /**
     * Compares the item's URL with iconSelect using equals, so before setIconSelect is called no
     * icon matches and none gets a border.
     */
    private boolean isCheck(String imageUrl) {
        return imageUrl.equals(iconSelect);
    }
}
