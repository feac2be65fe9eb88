package com.lanlevan.max.ui.setting;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanlevan.f8sdk.enitity.ResultWifiHistroyRecord;
import com.lanlevan.max.R;

import java.util.List;

/**
 * Shows saved Wi-Fi entries. The list passed in is kept, not copied, so addItem and removeItem
 * also change the caller's list.
 */
public class StaWifiListRecyclerAdapter extends RecyclerView.Adapter<StaWifiListRecyclerAdapter.CameraListHolder> {

    private List<ResultWifiHistroyRecord.ParamBean> cameraWifiList;
    private OnItemClickListener onItemClickListener;
    private OnItemEditClickListener onItemEditClickListener;
    private OnItemDeleteClickListener onItemDeleteClickListener;

    public StaWifiListRecyclerAdapter(List<ResultWifiHistroyRecord.ParamBean> cameraWifiList) {
        this.cameraWifiList = cameraWifiList;
    }

    @Override
    public CameraListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sta_wifi_list_item, parent, false);
        return new CameraListHolder(view);
    }

    @Override
    public void onBindViewHolder(CameraListHolder holder, int position) {
        // A null list renders as empty because getItemCount then returns 0.
        if (cameraWifiList != null) {
            holder.tvValue.setText(cameraWifiList.get(position).getSsid());
            // The lock icon shows only when the entry has a non-empty password. Both null and ""
            // hide it.
            if (cameraWifiList.get(position).getPsk() == null || cameraWifiList.get(position).getPsk().isEmpty()) {
                holder.ivPasswordState.setVisibility(View.GONE);
            } else {
                holder.ivPasswordState.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public int getItemCount() {
        if (cameraWifiList != null) {
            return cameraWifiList.size();
        } else {
            return 0;
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemEditClickListener(OnItemEditClickListener onItemEditClickListener) {
        this.onItemEditClickListener = onItemEditClickListener;
    }

    public void setOnItemDeleteClickListener(OnItemDeleteClickListener onItemDeleteClickListener) {
        this.onItemDeleteClickListener = onItemDeleteClickListener;
    }

    /**
     * Requires a non-null list. The entry is appended, so the new row is at size - 1. For example,
     * three entries become four and row 3 is announced.
     */
    public void addItem(String ssid, String psk) {
        ResultWifiHistroyRecord.ParamBean cameraWifi = new ResultWifiHistroyRecord.ParamBean();
        cameraWifi.setSsid(ssid);
        cameraWifi.setPsk(psk);
        cameraWifiList.add(cameraWifi);
        notifyItemInserted(cameraWifiList.size() - 1);
    }

    /**
     * Sets the password on every entry with this SSID, not just the first. Every stored entry must
     * have a non-null SSID.
     */
    public void updateItem(String ssid, String psk) {
        for (int i = 0; i < cameraWifiList.size(); i++) {
            if(cameraWifiList.get(i).getSsid().equals(ssid)) {
                cameraWifiList.get(i).setPsk(psk);
            }
        }
    }

    /**
     * The entry is removed before notifying, so the item count already matches when RecyclerView
     * asks for it.
     */
    public void removeItem(int position) {
        cameraWifiList.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Listeners are attached once per holder. They read the row's position at click time, so a
     * recycled holder reports the entry it currently shows.
     */
    class CameraListHolder extends RecyclerView.ViewHolder {

        public RelativeLayout relativeLayout;
        public TextView tvValue;
        public ImageView ivPasswordState;
        public ImageView ivEdit;
        public ImageView ivDelete;


        public CameraListHolder(View view) {
            super(view);

            relativeLayout = (RelativeLayout) view.findViewById(R.id.relative_layout);
            tvValue = (TextView) view.findViewById(R.id.tv_value);
            ivPasswordState = (ImageView) view.findViewById(R.id.iv_password_state);
            ivEdit = (ImageView) view.findViewById(R.id.iv_edit);
            ivDelete = (ImageView) view.findViewById(R.id.iv_delete);

            relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A row that is being removed has no position any more.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    if (null != onItemClickListener) {
                        String ssid = cameraWifiList.get(getAdapterPosition()).getSsid();
                        String psk = cameraWifiList.get(getAdapterPosition()).getPsk();
                        onItemClickListener.onClick(ssid, psk);
                    }
                }
            });

            ivEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A row that is being removed has no position any more.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    if (null != onItemEditClickListener) {
                        String ssid = cameraWifiList.get(getAdapterPosition()).getSsid();
                        String psk = cameraWifiList.get(getAdapterPosition()).getPsk();
                        onItemEditClickListener.onEdit(ssid, psk);
                    }
                }
            });

            ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A row that is being removed has no position any more.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    if (null != onItemDeleteClickListener) {
                        String ssid = cameraWifiList.get(getAdapterPosition()).getSsid();
                        String psk = cameraWifiList.get(getAdapterPosition()).getPsk();
                        // The position passed is the adapter position at click time, the same
                        // index removeItem expects.
                        onItemDeleteClickListener.onDelete(ssid, psk, getAdapterPosition());
                    }
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onClick(String ssid, String psk);
    }

    public interface OnItemEditClickListener {
        void onEdit(String ssid, String psk);
    }

    public interface OnItemDeleteClickListener {
        void onDelete(String ssid, String psk, int position);
    }
}
