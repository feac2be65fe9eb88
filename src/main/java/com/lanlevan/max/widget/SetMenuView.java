/*
 * Settings row with a title, an optional value text, a forward arrow and a "new" badge, inflated
 * from set_menu_item into this horizontal layout. The constructor configures them from XML
 * attributes, and the update and toggle methods change text and visibility later.
 */
package com.lanlevan.max.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanlevan.max.R;

public class SetMenuView extends LinearLayout{
    private TextView tvTitle,tvValue;
    private ImageView ivNew;
    private ImageView menuGo;

    public SetMenuView(Context context) {
        this(context,null);
    }

    public SetMenuView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public SetMenuView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        setOrientation(LinearLayout.HORIZONTAL);
        // Reads the SetMenuView styleable with set_menu_view as the default style; the entries
        // below are fetched by numeric index, so those indices must match the styleable's order.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SetMenuView,defStyle,R.style.set_menu_view);
        LayoutInflater.from(context).inflate(R.layout.set_menu_item,this,true);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvValue = (TextView) findViewById(R.id.tv_value);
        menuGo = (ImageView) findViewById(R.id.menu_go);
        ivNew = (ImageView) findViewById(R.id.iv_new);

        // By default the title shows while the value and the arrow stay hidden.
        boolean isShowMenuTitle = typedArray.getBoolean(20,true);
        boolean isShowMenuValue = typedArray.getBoolean(21,false);
        boolean isShowMenuGo = typedArray.getBoolean(17,false);

        String menuTitle = typedArray.getString(12);
        String menuValue = typedArray.getString(13);
        ColorStateList textTitleColor = typedArray.getColorStateList(3);
        int textValueColor = typedArray.getColor(4, Color.parseColor("#888888"));
        // The fallback sizes are raw pixels, and both sizes are applied as px below.
        int textTitleSize = typedArray.getDimensionPixelSize(8, 16);
        int textValueSize = typedArray.getDimensionPixelSize(9, 14);

        tvTitle.setText(menuTitle);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, textTitleSize);
        tvTitle.setTextColor(textTitleColor);
        tvTitle.setVisibility(isShowMenuTitle ? VISIBLE : GONE);

        tvValue.setText(menuValue);
        tvValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, textValueSize);
        tvValue.setTextColor(textValueColor);
        tvValue.setVisibility(isShowMenuValue ? VISIBLE : GONE);

        menuGo.setVisibility(isShowMenuGo ? VISIBLE : GONE);

        // Recycled only after every attribute has been read.
        typedArray.recycle();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Passed on to the children so their state-dependent colors, such as the title's color
        // state list, follow the row.
        menuGo.setEnabled(enabled);
        tvValue.setEnabled(enabled);
        tvTitle.setEnabled(enabled);
    }

    public void updateValue(int resId){
        updateValue(getResources().getString(resId));
    }

    public void updateValue(String value){
        // Shows the value even when the XML attribute hid it; updateTitle does the same for the
        // title.
        tvValue.setVisibility(VISIBLE);
        tvValue.setText(value);
    }

    public void updateTitle(int resId){
        updateTitle(getResources().getString(resId));
    }
    public void updateTitle(String title){
        tvTitle.setVisibility(VISIBLE);
        tvTitle.setText(title);
    }

    /**
     * The badge is not set from attributes; it keeps its layout visibility until toggled here.
     */
    public void toggleNewVisibility(boolean isShown){
        ivNew.setVisibility(isShown?VISIBLE:GONE);
    }

    public void toggleMenuGoVisibility(boolean isShown){
        menuGo.setVisibility(isShown?VISIBLE:GONE);
    }

    /**
     * Only the value text is made selectable.
     */
    public void setTextIsSelectable(boolean selectable){
        tvValue.setTextIsSelectable(selectable);
    }
}
