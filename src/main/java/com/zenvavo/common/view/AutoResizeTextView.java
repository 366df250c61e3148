package com.zenvavo.common.view;

import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Single-line TextView that lowers its text size until the text fits its width and height. It
 * starts from the max font size when one is set, otherwise from the size last given by XML, a
 * text appearance or setTextSize. A side that wraps its content is not checked.
 */
public class AutoResizeTextView extends AppCompatTextView {

    private static final float MIN_TEXT_SIZE_SP = 6;

    private float maxFontSize;
    private float baseTextSize;
    private float fittedTextSize;

    public AutoResizeTextView(Context context) {
        super(context);
    }

    public AutoResizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoResizeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * @param maxFontSize in pixels
     */
    public void setMaxFontSize(int maxFontSize) {
        this.maxFontSize = maxFontSize;
        fitText();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        fitText();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        fitText();
    }

    private void fitText() {
        if (getTextSize() != fittedTextSize) {
            // set from outside since the last fit (XML, text appearance, setTextSize)
            baseTextSize = getTextSize();
        }
        ViewGroup.LayoutParams params = getLayoutParams();
        boolean checkWidth = getWidth() > 0 && (params == null || params.width != ViewGroup.LayoutParams.WRAP_CONTENT);
        boolean checkHeight = getHeight() > 0 && (params == null || params.height != ViewGroup.LayoutParams.WRAP_CONTENT);
        int width = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        int height = getHeight() - getCompoundPaddingTop() - getCompoundPaddingBottom();
        float minSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, MIN_TEXT_SIZE_SP, getResources().getDisplayMetrics());
        CharSequence text = getText();
        TextPaint paint = new TextPaint(getPaint());
        float size = maxFontSize > 0 ? maxFontSize : baseTextSize;
        paint.setTextSize(size);
        while (size > minSize && ((checkWidth && paint.measureText(text, 0, text.length()) > width)
                || (checkHeight && paint.getFontSpacing() > height))) {
            size = Math.max(minSize, size - 1);
            paint.setTextSize(size);
        }
        fittedTextSize = size;
        if (size != getTextSize()) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }
}
