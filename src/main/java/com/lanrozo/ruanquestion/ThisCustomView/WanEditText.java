/*
 * An EditText that reports taps on its right compound drawable to a listener while other touches
 * behave normally. onTouchEvent checks where the touch lands; on a hit it consumes the whole
 * gesture and calls rightPicClick once, on ACTION_UP.
 */
package com.lanrozo.ruanquestion.ThisCustomView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * 右边图片可以点击的 EditText
 */
public class WanEditText extends AppCompatEditText {

    private RightPicOnclickListener rightPicOnclickListener;

    public WanEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRightPicOnclickListener(RightPicOnclickListener rightPicOnclickListener) {
        this.rightPicOnclickListener = rightPicOnclickListener;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //按在右图上：整个手势自己处理，抬起时回调
        Drawable right = getCompoundDrawables()[2];
        // The hit zone starts at width minus right padding minus drawable width, for example 600 -
        // 20 - 48 = 532, so x >= 532 counts. Only x is tested, so any height matches.
        if (rightPicOnclickListener != null && right != null
                && event.getX() >= getWidth() - getPaddingRight() - right.getBounds().width()) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                rightPicOnclickListener.rightPicClick(this);
            }
            // Consuming ACTION_DOWN too keeps the later MOVE and UP events coming here, and keeps
            // the text field from reacting to the tap.
            return true;
        }
        return super.onTouchEvent(event);
    }

    public interface RightPicOnclickListener {
        void rightPicClick(EditText editText);
    }
}
