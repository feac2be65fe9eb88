/*
 * Shows a list of strings with one row marked as selected and reports row taps through
 * OnItemClickListener. The constructors copy the given list or array into the adapter's own list,
 * so later changes to the caller's list are not seen. A tap only notifies the listener; the caller
 * moves the mark with setSelectedIndex, which redraws every row.
 */
package com.lanlevan.max.ui.setting;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanlevan.max.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.RecyclerHolder> {

    private final List<String> items = new ArrayList<>();
    /**
     * -1, or any index outside the list, leaves every row unmarked.
     */
    private int selectedIndex = -1;
    private OnItemClickListener onItemClickListener;

    public RecyclerAdapter(List<String> items, int index) {
        this.items.clear();
        this.items.addAll(items);
        this.selectedIndex = index;
    }

    public RecyclerAdapter(String[] items, int index) {
        this.items.clear();
        Collections.addAll(this.items, items);
        this.selectedIndex = index;
    }

    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.activity_setting_detail_item, parent, false);

        return new RecyclerHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerHolder holder, int position) {
        // Positions past the end of the list bind nothing.
        if (position >= items.size()) {
            return;
        }
        // INVISIBLE keeps the mark's space, so titles line up whether or not a row is selected.
        holder.ivSelected.setVisibility(selectedIndex == position ? View.VISIBLE : View.INVISIBLE);
        holder.tvTitle.setText(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position, long id);
    }

    final class RecyclerHolder extends RecyclerView.ViewHolder {

        public TextView tvTitle;

        public ImageView ivSelected;

        public RecyclerHolder(final View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            ivSelected = (ImageView) itemView.findViewById(R.id.iv_selected);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        // getAdapterPosition can be -1 while the row is being removed or before
                        // layout; the listener gets the value as it is.
                        onItemClickListener.onItemClick(itemView, getAdapterPosition(), getItemId());
                    }
                }
            });
        }
    }

}
