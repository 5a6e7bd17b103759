/*
 * A single-method callback that receives the long-pressed RecyclerView holder, its position and
 * the pressed view.
 */
package com.cn.quanerel.baby.common.photo.listener;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public interface OnItemLongClickListener {
    void onItemLongClick(RecyclerView.ViewHolder viewHolder, int position, View v);
}
