/*
 * Adapter that shows scanned cameras in a RecyclerView, one row per entry, labelled "MAX+" plus
 * the serial number with the IP in brackets. Tapping a row's arrow first tells the registered
 * listener the position, then points SocketManager at that camera's IP and asks CameraManager to
 * connect.
 */
package com.lanlevan.max.ui.config_wifi;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanlevan.f8sdk.connection.SocketManager;
import com.lanlevan.f8sdk.enitity.ResultCameraAddrInfo;
import com.lanlevan.max.R;
import com.lanlevan.max.camera.CameraManager;

import java.util.ArrayList;

public class CameraListRecyclerAdapter extends RecyclerView.Adapter<CameraListRecyclerAdapter.CameraListHolder> {
    /**
     * The list is stored as given, not copied, and is read again at bind and click time.
     */
    private ArrayList<ResultCameraAddrInfo> resultCameraAddrInfos;
    private OnItemClickListener onItemClickListener;

    public CameraListRecyclerAdapter(ArrayList<ResultCameraAddrInfo> resultCameraAddrInfos) {
        this.resultCameraAddrInfos = resultCameraAddrInfos;
    }

    @Override
    public CameraListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.camera_list_item, parent, false);
        CameraListHolder cameraListHolder = new CameraListHolder(view);
        return cameraListHolder;
    }

    @Override
    public void onBindViewHolder(CameraListHolder holder, int position) {
        if (resultCameraAddrInfos != null) {
            holder.tvValue.setText("MAX+" + resultCameraAddrInfos.get(position).getParam().getSerialnumber()
                    + "(" + resultCameraAddrInfos.get(position).getParam().getIp() + ")");
        }
    }

    @Override
    public int getItemCount() {
        if (resultCameraAddrInfos != null) {
            return resultCameraAddrInfos.size();
        }
        return 0;
    }

    /**
     * Expected to be set before any arrow is tapped, since the click handler calls it directly.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * An inner class, so it reaches the adapter's list and listener.
     */
    class CameraListHolder extends RecyclerView.ViewHolder {
        public TextView tvValue;
        public ImageView ivGo;

        public CameraListHolder(View view) {
            super(view);
            tvValue = (TextView) view.findViewById(R.id.tv_value);
            ivGo = (ImageView) view.findViewById(R.id.iv_go);

            ivGo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition is read at click time, so the index matches the row's
                    // current position in the list.
                    onItemClickListener.onClick(getAdapterPosition());
                    SocketManager.setPathCamera( resultCameraAddrInfos.get(getAdapterPosition()).getParam().getIp());
                    CameraManager.getInstance().askToConnectCamera();
                }
            });
        }
    }

    public interface OnItemClickListener{
        void onClick(int position);
    }
}
