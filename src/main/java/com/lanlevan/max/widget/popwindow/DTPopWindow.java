/*
 * A drop-down popup whose content is a LinearLayout inflated from a layout. addAction inflates one
 * TextView row per item into it, and show places the popup under an anchor view. Each row's click
 * handler dismisses the popup before it calls the listener.
 */
package com.lanlevan.max.widget.popwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanlevan.max.R;

/**
 * A drop-down menu of ActionItems. A tap on an item closes the menu, then tells the listener the
 * item and its position in addAction order.
 */
public class DTPopWindow extends PopupWindow {

    private final Context context;
    private final LinearLayout llItems;
    private OnItemOnClickListener itemOnClickListener;

    public interface OnItemOnClickListener {
        void onItemClick(ActionItem item, int position);
    }

    public DTPopWindow(Context context, int width, int height) {
        super(context);
        this.context = context;
        setWidth(width);
        setHeight(height);
        // A focusable popup takes key events, so the back key closes it.
        setFocusable(true);
        setOutsideTouchable(true);
        // A background is needed for touches outside to close the window.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Inflated with no parent, so it becomes the popup's whole content.
        llItems = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.widget_pop_window, null);
        setContentView(llItems);
    }

    public void setItemOnClickListener(OnItemOnClickListener l) {
        this.itemOnClickListener = l;
    }

    public void addAction(final ActionItem item) {
        // Read before the row is added, so the first item gets 0 and the second gets 1; each row
        // keeps its own index.
        final int position = llItems.getChildCount();
        // Passing llItems as parent without attaching keeps the row's XML layout params; addView
        // attaches it below.
        TextView tvItem = (TextView) LayoutInflater.from(context).inflate(R.layout.widget_pop_item, llItems, false);
        tvItem.setText(item.getTitle());
        tvItem.setCompoundDrawablesWithIntrinsicBounds(item.getDrawable(), null, null, null);
        tvItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The listener is read at click time, so one set after addAction still gets
                // clicks. With no listener set, a tap only closes the menu.
                if (itemOnClickListener != null) {
                    itemOnClickListener.onItemClick(item, position);
                }
            }
        });
        llItems.addView(tvItem);
    }

    public void show(View anchor) {
        // Uses the default drop-down placement, at the anchor's bottom-left with no offset.
        showAsDropDown(anchor);
    }
}
