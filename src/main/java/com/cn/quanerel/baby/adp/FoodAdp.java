/*
 * Binds food recipes to rows showing a name, a cover image and one label per food tag, with an
 * SZImageLoader built from the adapter's context.
 */
package com.cn.quanerel.baby.adp;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cn.quanerel.adp.SZBaseAdp;
import com.cn.quanerel.baby.R;
import com.cn.quanerel.baby.bean.FoodInfo;
import com.cn.quanerel.baby.bean.FoodTagInfo;
import com.cn.quanerel.util.SZImageLoader;
import com.donkingliang.labels.LabelsView;

import java.util.List;

/**
 * 食物信息
 */
public class FoodAdp extends SZBaseAdp<FoodInfo> {

    private SZImageLoader imageLoader;

    public FoodAdp(Context context, @Nullable List<FoodInfo> data) {
        super(context, R.layout.adp_food, data, R.string.txt_empty_food);
        imageLoader = new SZImageLoader(context);
    }

    /**
     * Same as the two-argument constructor, but lets the caller supply the string resource that
     * the other constructor fixes as R.string.txt_empty_food.
     */
    public FoodAdp(Context context, @Nullable List<FoodInfo> data, int emptyTxtResourceId) {
        super(context, R.layout.adp_food, data, emptyTxtResourceId);
        imageLoader = new SZImageLoader(context);
    }

    @Override
    public void convertView(BaseViewHolder helper, FoodInfo item) {
        helper.setText(R.id.txtFoodName, item.getRecipesName());
        // 封面图
        imageLoader.load((ImageView) helper.getView(R.id.imgFood),
                item.getRecipesCoverImageUrl(), R.mipmap.ic_food_default);
        // 标签
        LabelsView labelsView = helper.getView(R.id.labelsView);
        // Each tag's label text is its recipes type name, taken in the order of getFoodTagList().
        labelsView.setLabels(item.getFoodTagList(), new LabelsView.LabelTextProvider<FoodTagInfo>() {
            @Override
            public CharSequence getLabelText(TextView label, int position, FoodTagInfo data) {
                return data.getRecipesTypeName();
            }
        });
    }
}
