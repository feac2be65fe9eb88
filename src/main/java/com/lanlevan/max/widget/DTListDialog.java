/*
 * Shows a centered camera-address list dialog that neither outside touches nor the back key can
 * cancel. The constructor inflates the layout and finds its views, and setCameraAddrList then
 * fills the count header, attaches a vertical list with dividers and installs an adapter over the
 * given list. setCameraAddrList must run after construction because it uses those views; tapping
 * the exit icon or any row closes the dialog.
 */
package com.lanlevan.max.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanlevan.f8sdk.enitity.ResultCameraAddrInfo;
import com.lanlevan.max.R;
import com.lanlevan.max.ui.config_wifi.CameraListRecyclerAdapter;
import com.lanlevan.max.utils.DisplayUtil;

import java.util.ArrayList;

/**
 * describe：列表对话框
 **/

public class DTListDialog extends DTDialog {

    private TextView tvScanResult;
    private ImageView ivExit;
    private RecyclerView recyclerView;
    private CameraListRecyclerAdapter cameraListRecyclerAdapter;


    public DTListDialog(FragmentActivity fragmentActivity) {
        super(fragmentActivity, R.style.dt_dialog_dim);
        setContentView(R.layout.dialog_list);
        setGravity(Gravity.CENTER);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        // Width is the screen's x size run through px2dip, reduced by 15 in that unit, then
        // converted back with dip2px, which leaves a margin beside the dialog.
        setWidth(DisplayUtil.dip2px(DisplayUtil.px2dip(DisplayUtil.getScreenMetrics().x)-15));
        tvScanResult = (TextView) getContentView().findViewById(R.id.tv_scan_result);

        ivExit = (ImageView) getContentView().findViewById(R.id.iv_exit);
        // Because outside touches and back-cancel are disabled above, this listener and the row
        // click below are this class's only calls to dismiss.
        ivExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        recyclerView = (RecyclerView) getContentView().findViewById(R.id.rv_list);
    }

    public void setCameraAddrList(ArrayList<ResultCameraAddrInfo> cameraAddrList) {
        // The header is the scan-success format string filled with the number of entries; a null
        // list throws here before any view changes.
        String text = String.format(getContext().getString(R.string.config_wifi_scan_success_tip), cameraAddrList.size());
        tvScanResult.setText(text);


        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void onDraw(Canvas c, RecyclerView parent) {
                Paint paint = new Paint();
                paint.setColor(Color.parseColor("#FFC7CBCC"));

                c.save();
                final int childCount = parent.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    final View child = parent.getChildAt(i);
                    // Draws a divider at the bottom y of each visible child, from x 0 to that
                    // child's right edge.
                    c.drawLine(0, child.getY() + child.getHeight(), child.getX()+ child.getWidth(), child.getY() + child.getHeight() + 1, paint);
                }
                c.restore();
            }

            @Override
            public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
                super.getItemOffsets(outRect, itemPosition, parent);
                // Every item except the last gets 1 pixel of space below it for the divider: with
                // 3 items, positions 0 and 1 get it and position 2 does not.
                if (itemPosition < parent.getAdapter().getItemCount() - 1) {
                    outRect.bottom = 1;
                }
            }
        });

        cameraListRecyclerAdapter = new CameraListRecyclerAdapter(cameraAddrList);
        cameraListRecyclerAdapter.setOnItemClickListener(new CameraListRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                dismiss();
            }
        });
        recyclerView.setAdapter(cameraListRecyclerAdapter);
    }
}
