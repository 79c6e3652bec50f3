package com.galtaria.mfbyy.presentation.widget.dj;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView that reports every scroll change as top, bottom or middle through a single listener.
 */
public class NewWebView extends WebView {

    //设置回调
    public OnScrollChangeListener onScrollChangeListener;
    //回调接口
    public interface OnScrollChangeListener{
        /**
         * 滚动条位于顶部
         */
        void onScrollTop(int x, int y, int oldX, int oldY);
        /**
         * 滚动条位于底部
         */
        void onScrollBottom(int x, int y, int oldX, int oldY);
        /**
         * 滚动条位于中间
         */
        void onScrollMiddle(int x, int y, int oldX, int oldY);

    }

    public NewWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewWebView(Context context) {
        super(context);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollChangeListener == null) {
            return;
        }
        // Content height is in CSS pixels, so it is scaled before being compared with the visible
        // bottom edge. A gap under one pixel counts as the bottom. Example: 1000 × 2.0 = 2000, and
        // height 800 + scrollY 1200 = 2000, so this is the bottom. Bottom is tested first, so a
        // page no taller than the view reports bottom even at scrollY 0.
        if(Math.abs(getContentHeight()*getScale()-(getHeight()+getScrollY()))<1){
            //滑动到底部
            onScrollChangeListener.onScrollBottom(l,t,oldl,oldt);
        }else if(getScrollY()==0)
        {
            //滚动到顶
            onScrollChangeListener.onScrollTop(l,t,oldl,oldt);
        }else{
            //滚在中间
            onScrollChangeListener.onScrollMiddle(l,t,oldl,oldt);
        }
    }

    /**
     * Only one listener is held, and each call replaces the previous one.
     */
    public void setOnScrollChangeListener(OnScrollChangeListener onScrollChangeListener) {
        this.onScrollChangeListener = onScrollChangeListener;
    }
}
