/*
 * Horizontal strip of text options that centers the selected one, built from a HorizontalData
 * list. setItems inflates one TextView per option and marks margins as pending. The next onLayout
 * runs init, which pads the first and last items so either can sit in the middle, then after
 * another layout pass stores in each item's tag the scroll offset that centers it. Taps and finger
 * releases both end in the shared click listener, which asks OnItemSelectChangedListener for
 * approval, restyles every item and smooth-scrolls to the chosen tag. Scroll changes report
 * whether the first and last items are visible, and MoveListener hears when movement starts and
 * stops.
 */
package com.lanlevan.max.widget;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanlevan.f8sdk.utils.Timber;
import com.lanlevan.max.R;
import com.lanlevan.max.utils.DisplayUtil;

import java.util.List;

public class HorizontalModeSelector extends HorizontalScrollView{

    /**
     * The scroll view's single child, assigned in setItems; the other methods read it, so setItems
     * has to run before them.
     */
    private ViewGroup content;
    private HorizontalData horizontalData;
    private OnItemSelectChangedListener onItemSelectChangedListener;
    private OnSideVisibleChanged onSideVisibleChanged;

    /**
     * False only between setItems adding items and the next onLayout, marking that init still has
     * to set margins and tags.
     */
    private boolean isInit = true;
    /**
     * Self-reference so the anonymous click listener can pass this view to MoveListener.
     */
    private HorizontalModeSelector horizontalModeSelector;

    public HorizontalModeSelector(Context context) {
        this(context,null);
    }

    public HorizontalModeSelector(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public HorizontalModeSelector(Context context, AttributeSet attrs, int defStyleAttr){
        super(context,attrs,defStyleAttr);
    }

    public void setOnItemSelectChangedListener(OnItemSelectChangedListener onItemSelectChangedListener) {
        this.onItemSelectChangedListener = onItemSelectChangedListener;
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        Timber.i("onLayout :"+getId());
        // Runs init once per setItems; the flag is set back to true before init, so the relayouts
        // that init's setLayoutParams calls trigger do not run it again.
        if (!isInit) {
            Timber.i("onLayout-init :"+getId());
            isInit = true;
            init();
        }
    }

    private void init(){
        horizontalModeSelector = this;
        int count = content.getChildCount();
        for (int i=0;i<count;i++){
            View child = content.getChildAt(i);
            int leftAndRightMargin = child.getWidth();
            int marginHalf = DisplayUtil.dip2px(30);
            // The first item's left margin is half the view width minus half its own width, so at
            // scroll 0 its center meets the view's center; e.g. a 1000 px view and a 200 px item
            // give 400. The last item gets the same value as its right margin so it can be
            // centered too, and every other item gets a 30 dp left gap.
            if (i==0){
                int margin = getWidth()/2-leftAndRightMargin/2;
                // The cast requires content to be a LinearLayout, since the items were inflated
                // with its layout params.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) child.getLayoutParams();
                params.setMargins(margin,params.topMargin,params.rightMargin,params.bottomMargin);
                child.setLayoutParams(params);
            }else if (i==count-1){
                int margin = getWidth()/2-leftAndRightMargin/2;
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) child.getLayoutParams();
                params.setMargins(marginHalf,params.topMargin,margin,params.bottomMargin);
                child.setLayoutParams(params);
            }else {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) child.getLayoutParams();
                params.setMargins(marginHalf,params.topMargin,params.rightMargin,params.bottomMargin);
                child.setLayoutParams(params);
            }
            child.setOnClickListener(onClickListener);
        }
        // Posted so it runs after the new margins have been laid out, when getLeft returns final
        // positions.
        content.post(new Runnable() {
            @Override
            public void run() {
                int zero = 0;
                int count = content.getChildCount();
                for (int i=0;i<count;i++){
                    View child = content.getChildAt(i);
                    if (i == 0) {
                        zero = child.getWidth()/2+child.getLeft();
                    }
                    // The tag is this item's center minus the first item's center, which is the
                    // scrollX that centers it given the first item's margin; the first item's tag
                    // is always 0.
                    int left = child.getLeft()+child.getWidth()/2-zero;
                    child.setTag(left);
                    if (child.isSelected()){
                        // Jumps without animation to the selected item when the list first
                        // appears.
                        scrollTo(left,0);
                    }
                }
                isInit = true;
                checkChildVisible();
            }
        });
    }

    public void setItems(HorizontalData horizontalData) {
        // Skips the rebuild when the option list is equal and the selected index is the same,
        // keeping the existing views, tags and scroll position.
        if (this.horizontalData!=null&&horizontalData.getHorizontalOptions().equals(this.horizontalData.getHorizontalOptions())&&horizontalData.getSelectedIndex()==this.horizontalData.getSelectedIndex()){
            Timber.i("HorizontalOptions equal");
            return;
        }
        this.horizontalData = horizontalData;
        List<String> items = this.horizontalData.getHorizontalOptions();
        content = (ViewGroup) getChildAt(0);
        content.removeAllViews();
        for (int i=0;i<items.size();i++){
            String string = items.get(i);
            TextView textView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.horizontal_view_item,content,false);
            textView.setText(string);
            if (i==horizontalData.getSelectedIndex()){
                textView.setSelected(true);
                textView.setTextColor(getResources().getColor(R.color.selector_mode_selected_text));
            }else {
                textView.setTextColor(getResources().getColor(R.color.selector_mode_unselected_text));
            }
            // Set only when at least one item exists, so an empty list never triggers init.
            if (i==items.size()-1){
                isInit = false;
            }
            content.addView(textView);
        }
        Timber.i("onLayout-addView :"+getId());
        // Reports edge visibility right away, although margins and tags are not ready until init
        // runs after layout.
        checkChildVisible();
    }

    /**
     * Selects in code without asking OnItemSelectChangedListener; positions outside 0..count-1 are
     * ignored.
     */
    public void selectItem(int position) {
        int count = content.getChildCount();
        if (count<=0 || position<0 || position>=count){
            return;
        }
        horizontalData.setSelectedIndex(position);
        for (int i=0;i<count;i++){
            View child = content.getChildAt(i);
            if (i==horizontalData.getSelectedIndex()){
                child.setSelected(true);
                ((TextView)child).setTextColor(getResources().getColor(R.color.selector_mode_selected_text));
                // The tag stays null until init's posted pass has run, so earlier calls only
                // restyle the items.
                if (child.getTag()!=null)
                    smoothScrollTo((Integer)child.getTag(),0);
            }else {
                content.getChildAt(i).setSelected(false);
                ((TextView)child).setTextColor(getResources().getColor(R.color.selector_mode_unselected_text));
            }
        }
    }

    /**
     * Reads the views' selected state rather than horizontalData, and returns 0 when nothing is
     * selected, including an empty strip.
     */
    public int getSelectedIndex(){
        int account = content.getChildCount();
        for (int i=0;i<account;i++){
            if (content.getChildAt(i).isSelected()){
                return i;
            }
        }
        return 0;
    }

    public interface OnItemSelectChangedListener{
        /**
         * Returning false rejects the change and keeps the previous selection.
         */
        boolean onSelectChanged(int position, HorizontalData horizontalData);
    }

    public interface OnSideVisibleChanged{
        void onFirstVisibleChanged(boolean visible);
        void onLastVisibleChanged(boolean visible);
    }

    public void setOnSideVisibleChanged(OnSideVisibleChanged onSideVisibleChanged) {
        this.onSideVisibleChanged = onSideVisibleChanged;
    }

    /**
     * Needs at least two items; uses getLocalVisibleRect to report whether any part of the first
     * and of the last item is on screen.
     */
    private void checkChildVisible(){
        int count = content.getChildCount();
        if (count>=2) {
            Rect rect = new Rect();
            getHitRect(rect);
            View first = content.getChildAt(0);
            View last = content.getChildAt(count - 1);
            if (onSideVisibleChanged != null) {
                onSideVisibleChanged.onFirstVisibleChanged(first.getLocalVisibleRect(rect));
                onSideVisibleChanged.onLastVisibleChanged(last.getLocalVisibleRect(rect));
            }
        }
    }

    private OnClickListener onClickListener = new OnClickListener() {

        @Override
        public void onClick(View view) {
            // Tapping the already selected item only recenters it.
            if(view.isSelected()){
                smoothScrollTo((int)view.getTag(),0);
                return;
            }
            boolean flag = true;
            if (onItemSelectChangedListener!=null)
                flag = onItemSelectChangedListener.onSelectChanged(content.indexOfChild(view),horizontalData);
            // When the listener refuses, the index stays unchanged and the loop below restyles and
            // scrolls back to the previous selection.
            if (flag)
                horizontalData.setSelectedIndex(content.indexOfChild(view));
            int account = content.getChildCount();
            
            if(moveListener!=null){
                moveListener.moving(horizontalModeSelector);
            }

            for (int i=0;i<account;i++) {
                if (i == horizontalData.getSelectedIndex()) {
                    View child = content.getChildAt(i);
                    child.setSelected(true);
                    ((TextView)child).setTextColor(getResources().getColor(R.color.selector_mode_selected_text));
                    smoothScrollTo((int)child.getTag(),0);
                } else {
                    ((TextView)content.getChildAt(i)).setTextColor(getResources().getColor(R.color.selector_mode_unselected_text));
                    content.getChildAt(i).setSelected(false);
                }
            }

            // stop is sent on the main thread 200 ms after the click, giving the smooth scroll
            // time to run; moving was sent before the restyle.
            if(moveListener!=null){
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        moveListener.stop(horizontalModeSelector);
                    }
                }, 200);
            }
        }
    };

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Every scroll step, smooth scrolls included, re-evaluates edge visibility.
        checkChildVisible();
    }

    private MoveListener moveListener = null;

    public interface MoveListener{
        void moving(HorizontalModeSelector v);
        void stop(HorizontalModeSelector v);
    }

    public void setMoveListener(MoveListener listener){
        moveListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // On release, snaps to the item whose tag is nearest scrollX by scanning adjacent tag
        // pairs; with tags 0, 200, 400 and scrollX 250 the pair 200/400 matches, its midpoint is
        // 300, so item 1 is clicked. If no pair matches, the last item is clicked. Returning true
        // skips the scroll view's own release handling.
        if (MotionEvent.ACTION_UP==ev.getAction()) {
            if(moveListener!=null){
                moveListener.stop(this);
            }
            int scrollX = getScrollX();
            int count  = content.getChildCount();
            for (int i=0;i<count;i++){
                if (i==count-1){
                    content.getChildAt(i).callOnClick();
                    return true;
                }
                int left = (int) content.getChildAt(i).getTag();
                int right = (int) content.getChildAt(i+1).getTag();
                if (scrollX>=left && scrollX<=right){
                    if (scrollX<=(left+right)/2){
                        content.getChildAt(i).callOnClick();
                    }else {
                        content.getChildAt(i+1).callOnClick();
                    }
                    return true;
                }
            }
        }else if ((ev.getAction() == MotionEvent.ACTION_DOWN) || (MotionEvent.ACTION_MOVE == ev.getAction())) {
            // Down and move events report movement, then pass on to normal scrolling.
            if(moveListener!=null){
                moveListener.moving(HorizontalModeSelector.this);
            }
        }
        return super.onTouchEvent(ev);
    }
}
