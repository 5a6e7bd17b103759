/*
 * Shows knowledge subcategories grouped under a parent name: each row turns its ClassificationInfo
 * list into tappable labels that open KnowledgeListActivity with the tapped entry. A header
 * appears only when a row's father name differs from the row before it, so items sharing a father
 * name must be adjacent.
 */
package com.cn.quanerel.baby.adp;

import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cn.quanerel.adp.SZBaseAdp;
import com.cn.quanerel.baby.BaseActivity;
import com.cn.quanerel.baby.R;
import com.cn.quanerel.baby.activity.KnowledgeListActivity;
import com.cn.quanerel.baby.bean.ClassificationInfo;
import com.cn.quanerel.baby.bean.SecondTypeInfo;
import com.donkingliang.labels.LabelsView;

import java.io.Serializable;
import java.util.List;

public class KnowledgeSecondTypeAdp extends SZBaseAdp<SecondTypeInfo> {

    private BaseActivity baseActivity;

    public KnowledgeSecondTypeAdp(BaseActivity baseActivity, @Nullable List<SecondTypeInfo> data) {
        super(R.layout.adp_knowledge_second_type, data);
        this.baseActivity = baseActivity;
    }

    @Override
    public void convertView(BaseViewHolder helper, final SecondTypeInfo item) {
        LabelsView labelsView = helper.getView(R.id.labelsView);

        labelsView.setLabels(item.getClassificationInfoList(),
                new LabelsView.LabelTextProvider<ClassificationInfo>() {
                    @Override
                    public CharSequence getLabelText(TextView label, int position, ClassificationInfo data) {
                        return data.getName();
                    }
                });

        labelsView.setOnLabelClickListener(new LabelsView.OnLabelClickListener() {
            @Override
            public void onLabelClick(TextView label, Object data, int position) {
                // position comes from the LabelsView and indexes the list passed to setLabels; the
                // element is cast to Serializable for the launch.
                baseActivity.startActivity((Serializable) item.getClassificationInfoList().get(position), KnowledgeListActivity.class);
            }
        });
        helper.setText(R.id.txtHeader, item.getFatherName());
        // Tags distinguish the first row (1), the start of a new group (2) and a continuing row
        // (3); e.g. father names X, Y, Y yield 1, 2, 3.
        if (helper.getAdapterPosition() == 0) {
            helper.setGone(R.id.lltStickHeader, false).setText(R.id.txtHeader, item.getFatherName())
                    .getView(R.id.lltSecondKnowledgeTypeBg).setTag(1);
        } else if (!TextUtils.equals(item.getFatherName(), getData().get(helper.getAdapterPosition() - 1).getFatherName())) {
            helper.setGone(R.id.lltStickHeader, false).setText(R.id.txtHeader, item.getFatherName())
                    .getView(R.id.lltSecondKnowledgeTypeBg).setTag(2);
        } else {
            helper.setGone(R.id.lltStickHeader, true).getView(R.id.lltSecondKnowledgeTypeBg).setTag(3);
        }
        // Set after the branches, so every row exposes its father name regardless of header
        // visibility.
        helper.getView(R.id.lltSecondKnowledgeTypeBg).setContentDescription(item.getFatherName());
    }
}
