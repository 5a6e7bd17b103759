/*
 * Lists baby members with avatar and nickname, adding （管理） to the owner's name. It also computes,
 * per row, whether the kick button should appear, and registers that button for child clicks.
 */
package com.cn.quanerel.baby.adp;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cn.quanerel.adp.SZBaseAdp;
import com.cn.quanerel.baby.MyApp;
import com.cn.quanerel.baby.R;
import com.cn.quanerel.baby.bean.MemberInfo;
import com.cn.quanerel.util.SZImageLoader;

import java.util.List;

public class MemberAdp extends SZBaseAdp<MemberInfo> {
    private SZImageLoader imageLoader;
    private String babyOwnerId;

    public MemberAdp(Context context, List<MemberInfo> data, String babyOwnerId) {
        super(R.layout.adp_member, data);
        this.imageLoader = new SZImageLoader(context);
        this.babyOwnerId = babyOwnerId;
        // Registering btnKick sends its taps to the adapter's child-click listener instead of the
        // item-click one.
        addChildClickViewIds(R.id.btnKick);
    }

    @Override
    public void convertView(BaseViewHolder helper, MemberInfo item) {
        String userName = item.getConsumerId().equals(babyOwnerId) ? (item.getConsumerNickName() + "（管理）") : item.getConsumerNickName();
        helper.setText(R.id.txtName, userName);

        imageLoader.load(((ImageView) helper.getView(R.id.imgAvatar)), item.getConsumerAvatarUrl(), R.mipmap.ic_user_avatar_default);

        // The flag is true only when the signed-in user is the owner and the row belongs to
        // someone else; the owner's own row gets false.
        setVisibleWithGone(helper, R.id.btnKick,
                MyApp.getInstance().getUserInfo().getId().equals(babyOwnerId) && !item.getConsumerId().equals(babyOwnerId));
    }
}
