/*
 * Fills each detail row from an AttributeInfo, putting its name in txtName and its value in
 * txtValue.
 */
package com.cn.quanerel.baby.adp;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cn.quanerel.adp.SZBaseAdp;
import com.cn.quanerel.baby.R;
import com.cn.quanerel.baby.bean.AttributeInfo;

import java.util.List;

public class RecordDetailAdp extends SZBaseAdp<AttributeInfo> {
    /**
     * Uses the layout-and-list constructor of SZBaseAdp, so no context or empty view is set here.
     */
    public RecordDetailAdp(List<AttributeInfo> list) {
        super(R.layout.adp_record_detail, list);
    }

    @Override
    public void convertView(BaseViewHolder helper, AttributeInfo item){
        helper.setText(R.id.txtName,item.getName());
        helper.setText(R.id.txtValue,item.getValue());
    }
}
