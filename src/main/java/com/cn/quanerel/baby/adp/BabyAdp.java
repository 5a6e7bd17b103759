/*
 * Binds baby records to list rows, alternating dark and light backgrounds and side images by row
 * position, and shows name, age, a sex icon and an avatar loaded through SZImageLoader.
 */
package com.cn.quanerel.baby.adp;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cn.quanerel.adp.SZBaseAdp;
import com.cn.quanerel.baby.R;
import com.cn.quanerel.baby.bean.BabyInfo;
import com.cn.quanerel.util.SZImageLoader;

import java.util.List;

/**
 * Baby列表适配器
 */
public class BabyAdp extends SZBaseAdp<BabyInfo> {

    private SZImageLoader imageLoader;

    public BabyAdp(Context context, List<BabyInfo> data) {
        super(context, R.layout.adp_baby, data, R.string.empty_baby);
        imageLoader = new SZImageLoader(context);
    }

    @Override
    public void convertView(BaseViewHolder helper, BabyInfo item) {
        // Even positions get the dark set and odd ones the light set, so rows 0, 2 and 4 are dark
        // and rows 1 and 3 are light.
        if (0 == helper.getPosition() % 2) {
            helper.setBackgroundResource(R.id.rltBabyBg, R.mipmap.bg_baby_dark);
            helper.setImageResource(R.id.imgTop, R.mipmap.ic_baby_left_dark);
            helper.setImageResource(R.id.imgBottom, R.mipmap.ic_baby_left_dark);
        } else {
            helper.setBackgroundResource(R.id.rltBabyBg, R.mipmap.bg_baby_light);
            helper.setImageResource(R.id.imgTop, R.mipmap.ic_baby_left_light);
            helper.setImageResource(R.id.imgBottom, R.mipmap.ic_baby_left_light);
        }
        helper.setText(R.id.txtName, item.getBabyName());
        helper.setText(R.id.txtAge, item.getAge());
        // Only a sex value of 1 shows the boy icon; every other value, including 0, shows the girl
        // icon.
        int resourceId = 1 == item.getBabySex() ? R.mipmap.ic_boy : R.mipmap.ic_girl;
        helper.setImageResource(R.id.imgSex, resourceId);
        // A default avatar drawable is passed along with the avatar URL.
        imageLoader.load((ImageView) helper.getView(R.id.imgAvatar),
                item.getBabyAvatar(), R.mipmap.ic_default_avatar);
    }
}
