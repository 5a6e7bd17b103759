/*
 * Shows the chosen pictures in a grid for the image picker, followed by an add cell while fewer
 * than selectMax pictures are held. The item count and the view type both come from the list size,
 * so position list.size() is the add cell and every earlier position maps straight into the list.
 * The add cell calls the add-picture callback. Picture cells load a path through Glide, remove
 * themselves from the delete button, and pass clicks and long clicks to listeners that may be set
 * after construction. setList keeps the caller's list object, so removals made here change that
 * list too.
 */
package com.cn.quanerel.userinfo.photo.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.cn.quanerel.R;
import com.cn.quanerel.baby.common.photo.listener.OnItemLongClickListener;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 选图网格：已选图片在前，未选满时最后一格是添加按钮（view type 1）
 */
public class GridImageAdapter extends RecyclerView.Adapter<GridImageAdapter.ViewHolder> {

    /**
     * onCreateViewHolder inflates one layout for both kinds, and only binding tells the two apart.
     */
    public static final int TYPE_ADD = 1;
    public static final int TYPE_PICTURE = 2;

    private final LayoutInflater inflater;
    private final onAddPicClickListener addPicClickListener;
    private final int addPicResId;
    private List<LocalMedia> list = new ArrayList<>();
    /**
     * Defaults to 9; once the list reaches this size the add cell disappears.
     */
    private int selectMax = 9;
    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener itemLongClickListener;

    public GridImageAdapter(Context context, onAddPicClickListener addPicClickListener, int addPicResId) {
        this.inflater = LayoutInflater.from(context);
        this.addPicClickListener = addPicClickListener;
        this.addPicResId = addPicResId;
    }

    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    public void setList(List<LocalMedia> list) {
        // A null list becomes an empty one, so counting and binding never see null; no change
        // notice is sent, so the caller must refresh the view.
        this.list = list == null ? new ArrayList<>() : list;
    }

    public List<LocalMedia> getData() {
        return list;
    }

    public void remove(int position) {
        // Positions out of range are ignored; like setList, this sends no change notice.
        if (position >= 0 && position < list.size()) {
            list.remove(position);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setItemLongClickListener(OnItemLongClickListener itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
    }

    @Override
    public int getItemCount() {
        // With selectMax 9, three pictures give four cells, the last one being the add cell; nine
        // pictures give nine cells and no add cell.
        return list.size() < selectMax ? list.size() + 1 : list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // When the list is full, list.size() equals the count, so no position reaches it and every
        // cell is a picture.
        return position == list.size() ? TYPE_ADD : TYPE_PICTURE;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.item_grid_image, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_ADD) {
            holder.imgPicture.setImageResource(addPicResId);
            holder.imgDelete.setVisibility(View.INVISIBLE);
            holder.imgPicture.setOnClickListener(v -> addPicClickListener.onAddPicClick());
            // A holder reused from a picture cell would otherwise keep its long-click handler on
            // the add cell.
            holder.itemView.setOnLongClickListener(null);
            return;
        }
        LocalMedia media = list.get(position);
        // Prefers the compressed file once compression has filled it in, then the copied Android Q
        // path, then the original path.
        String path = media.isCompressed() && !TextUtils.isEmpty(media.getCompressPath()) ? media.getCompressPath()
                : !TextUtils.isEmpty(media.getAndroidQToPath()) ? media.getAndroidQToPath() : media.getPath();
        Glide.with(holder.itemView.getContext()).load(path).centerCrop().into(holder.imgPicture);
        holder.imgDelete.setVisibility(View.VISIBLE);
        holder.imgDelete.setOnClickListener(v -> {
            // Reads the position at click time instead of the bound position, because earlier
            // removals shift items; NO_POSITION means the holder is leaving the list.
            int index = holder.getAdapterPosition();
            if (index != RecyclerView.NO_POSITION && index < list.size()) {
                list.remove(index);
                notifyItemRemoved(index);
                // Rebinds the cells after the removed one so that they use their shifted
                // positions.
                notifyItemRangeChanged(index, list.size());
            }
        });
        holder.imgPicture.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(v, holder.getAdapterPosition());
            }
        });
        holder.itemView.setOnLongClickListener(v -> {
            if (itemLongClickListener != null) {
                itemLongClickListener.onItemLongClick(holder, holder.getAdapterPosition(), v);
            }
            // Returns true so the long press counts as handled even when no listener is set.
            return true;
        });
    }

    /**
     * Both cell kinds use item_grid_image, which holds the picture and its delete button.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView imgPicture;
        final ImageView imgDelete;

        ViewHolder(View view) {
            super(view);
            imgPicture = view.findViewById(R.id.imgPicture);
            imgDelete = view.findViewById(R.id.imgDelete);
        }
    }

    public interface onAddPicClickListener {
        void onAddPicClick();
    }
}
