/*
 * Binds each KnowledgeInfo's title to a knowledge list row, giving SZBaseAdp a context and an
 * empty-state text resource.
 */
package com.cn.quanerel.baby.adp;

import android.content.Context;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cn.quanerel.adp.SZBaseAdp;
import com.cn.quanerel.baby.R;
import com.cn.quanerel.baby.bean.KnowledgeInfo;

import java.util.List;

public class KnowledgeListAdp extends SZBaseAdp<KnowledgeInfo> {
    public KnowledgeListAdp(Context context, @Nullable List<KnowledgeInfo> data) {
        super(context, R.layout.adp_knowledge_list, data, R.string.txt_empty_knowledge);
    }

    /**
     * Same as the two-argument form, but the caller picks the empty text instead of
     * txt_empty_knowledge.
     */
    public KnowledgeListAdp(Context context, @Nullable List<KnowledgeInfo> data, int emptyTextResId) {
        super(context, R.layout.adp_knowledge_list, data, emptyTextResId);
    }

    @Override
    public void convertView(BaseViewHolder helper, KnowledgeInfo item) {
        helper.setText(R.id.txtTitle, item.getTitle());
    }
}
