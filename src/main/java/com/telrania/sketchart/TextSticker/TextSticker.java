package com.telrania.sketchart.TextSticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.util.TypedValue;

/**
 * A sticker of text laid out by a StaticLayout over its background drawable. setText, setTypeface
 * and setTextAlign only store; resizeText lays the text out again and sizes the box (and the
 * drawable's bounds) to it, keeping the box's centre where it was.
 */
public class TextSticker extends Sticker {
    private final DisplayMetrics mMetrics;
    private final TextPaint mPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final int mPadding;
    private Drawable mDrawable;
    private StaticLayout mLayout;
    private Layout.Alignment mAlignment = Layout.Alignment.ALIGN_CENTER;
    private String mText = "";
    private int mAlpha = 255;
    private int mWidth;
    private int mHeight;

    public TextSticker(Context context) {
        mMetrics = context.getResources().getDisplayMetrics();
        mPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, mMetrics);
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 32, mMetrics));
        resizeText();
    }

    public void setDrawable(Drawable drawable) {
        mDrawable = drawable;
        mDrawable.setBounds(0, 0, mWidth, mHeight);
    }

    public void setText(String text) {
        mText = text;
    }

    public String getText() {
        return mText;
    }

    public void setTextColor(int color) {
        mPaint.setColor(color);
    }

    public void setTextAlign(Layout.Alignment alignment) {
        mAlignment = alignment;
    }

    /** Opacity of the text, 0 to 255. */
    public void setAlpha(int alpha) {
        mAlpha = alpha;
    }

    /** Shadow blur radius in dp; 0 removes the shadow. */
    public void setShadow(int radius) {
        if (radius == 0) {
            mPaint.clearShadowLayer();
        } else {
            float r = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, radius, mMetrics);
            mPaint.setShadowLayer(r, r / 2, r / 2, Color.DKGRAY);
        }
    }

    /** Text size in sp; the box is resized to it. */
    public void setTextsize(int size) {
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, mMetrics));
        resizeText();
    }

    public void setTypeface(Typeface typeface) {
        mPaint.setTypeface(typeface);
    }

    public void setBold(boolean bold) {
        mPaint.setFakeBoldText(bold);
        resizeText();
    }

    /** Slants the text by skewX (negative leans right, -0.25 for italic). */
    public void setStyle(float skewX) {
        mPaint.setTextSkewX(skewX);
        resizeText();
    }

    public void setUnderline(boolean underline) {
        mPaint.setUnderlineText(underline);
    }

    /** Lays the text out again and fits the box to it, one line per paragraph. */
    public void resizeText() {
        int oldWidth = mWidth;
        int oldHeight = mHeight;
        // A slanted line reaches further right than its measured width.
        int width = (int) Math.ceil(Layout.getDesiredWidth(mText, mPaint)
                + Math.abs(mPaint.getTextSkewX()) * mPaint.getTextSize());
        mLayout = new StaticLayout(mText, mPaint, Math.max(width, 1), mAlignment, 1f, 0f, false);
        mWidth = width + 2 * mPadding;
        mHeight = mLayout.getHeight() + 2 * mPadding;
        if (mDrawable != null) {
            mDrawable.setBounds(0, 0, mWidth, mHeight);
        }
        if (oldWidth > 0) {
            getMatrix().preTranslate((oldWidth - mWidth) / 2f, (oldHeight - mHeight) / 2f);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (mDrawable != null) {
            mDrawable.draw(canvas);
        }
        // setTextColor resets the paint's alpha, so it is applied at each draw.
        mPaint.setAlpha(mAlpha);
        canvas.save();
        canvas.translate(mPadding, mPadding);
        mLayout.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getWidth() {
        return mWidth;
    }

    @Override
    public int getHeight() {
        return mHeight;
    }
}
