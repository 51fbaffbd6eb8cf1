/*
 * A drawable that fills its bounds with a rounded rectangle in one color and draws a single line
 * of text on top. Its intrinsic size is measured from the text's font metrics plus padding. The
 * shorter constructors chain to the full one and fill in defaults: defaultTextSize (15dp), white
 * text, a 4dp corner and 2dp padding, with the dp values converted to pixels. setTextSize
 * recomputes the baseline and size, and draw positions everything relative to getBounds.
 */
package com.lantalio.atom.hotel.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.text.TextPaint;
import android.text.TextUtils;

import com.lantalio.framework.utils.BitmapHelper;

/**
 * This drawable that draws a rounded rect with a color
 * and text . Its intrinsic size is determined by the size
 * of the text string
 */
public class HotelTextDrawable extends ColorDrawable {

    private final int mColor;
    private final int mTextColor;
    private final String mString;
    private final float mCorner;
    private final TextPaint mPaint;
    private int mPaddingTop;
    /**
     * This is not final because calcBounds replaces it for single-character strings.
     */
    private int mPaddingLeft;

    private float mBaseLine;
    private float width = 0, height = 0;

    public HotelTextDrawable(int color, String string, float textSize, int textColor, float corner, int paddingLeft, int paddingTop) {
        super(color);
        this.mPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        this.mColor = color;
        // A null or empty string is stored as "" so that measuring and drawing always have a
        // non-null string.
        this.mString = TextUtils.isEmpty(string) ? "" : string;
        this.mCorner = corner;
        this.mPaddingLeft = paddingLeft;
        this.mPaddingTop = paddingTop;
        this.mTextColor = textColor;
        // This must run after the paddings are assigned, because calcBounds reads them to compute
        // width and height.
        setTextSize(textSize);
    }

    public HotelTextDrawable(int color, String string) {
        // defaultTextSize is read at construction time, so changing the static field only affects
        // drawables created afterward.
        this(color, string, BitmapHelper.dip2px(defaultTextSize));
    }

    public HotelTextDrawable(int color, String string, float textSize) {
        this(color, string, textSize, 0xFFFFFFFF);
    }


    public HotelTextDrawable(int color, String string, float textSize, int textColor) {
        this(color, string, textSize, textColor, 4f);
    }

    public HotelTextDrawable(int color, String string, float textSize, int textColor, float corner) {
        // In this overload the corner is given in dp and converted here, and the padding is a
        // fixed 2dp.
        this(color, string, textSize, textColor, BitmapHelper.dip2px(corner), BitmapHelper.dip2px(2f));
    }

    public HotelTextDrawable(int color, String string, float textSize, int textColor, float corner, int padding) {
        // Unlike the five-argument overload, corner and padding here are already in pixels and are
        // passed through unconverted.
        this(color, string, textSize, textColor, corner, padding, padding);
    }


    private void calcBounds(String string) {
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        // Ascent is negative, so the baseline sits this far below the top of the text area.
        mBaseLine = -fm.ascent;
        // Height is the line height plus top and bottom padding. For example, ascent -28, descent
        // 7 and padding 3 give 35 + 6 = 41.
        height = fm.descent - fm.ascent + mPaddingTop * 2;

        // A single character becomes a square badge: the width equals the height and the text is
        // centered. With height 41 and a 17px glyph, the left padding becomes (41 - 17) / 2 = 12.
        if (string.length() == 1) {
            width = height;
            float w = mPaint.measureText(string);
            mPaddingLeft = (int) ((width - w) / 2);
        } else {
            // For longer strings, the width is the text width plus the left padding on both sides.
            width = mPaint.measureText(string) + mPaddingLeft * 2;
        }
    }

    /**
     * Recomputes the intrinsic width and height for the new size. Bounds that the caller has
     * already set are not changed here.
     */
    public void setTextSize(float textSize) {
        mPaint.setTextSize(textSize);
        calcBounds(mString);
    }

    @Override
    public void draw(Canvas canvas) {
        // 背景
        mPaint.setColor(mColor);
        // The background fills the whole current bounds, which can be larger than the intrinsic
        // size.
        canvas.drawRoundRect(new RectF(getBounds()), mCorner, mCorner, mPaint);
        // 文字
        mPaint.setColor(mTextColor);
        // The text is offset from the top-left of the bounds by the padding, with y moved down to
        // the baseline. In bounds wider than the intrinsic width, the text stays left-aligned
        // rather than centered.
        canvas.drawText(mString, mPaddingLeft + getBounds().left, mBaseLine + mPaddingTop + getBounds().top, mPaint);
    }

    @Override
    public int getIntrinsicHeight() {
        // Rounds up so that fractional font metrics never clip the text.
        return (int) Math.ceil(height);
    }

    @Override
    public int getIntrinsicWidth() {
        // Rounds up so that fractional measurements never clip the text.
        return (int) Math.ceil(width);
    }

    /**
     * The default text size for a ColorDrawable.
     */
    public static int defaultTextSize = 15;
}
