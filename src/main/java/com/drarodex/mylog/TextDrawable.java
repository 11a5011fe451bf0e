/*
 * Drawable that paints a fixed string in white anti-aliased text, sized from the platform's small
 * or large device-default text appearance. Alpha and color filter changes go to the same paint
 * used for drawing, and getOpacity reports UNKNOWN.
 */
package com.drarodex.mylog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

public class TextDrawable extends Drawable {

    private final String text;
    private final Paint paint;
    
    /**
     * Any size other than "S", compared case-insensitively, selects the large appearance. If the
     * style lacks a text size, getDimension returns its default of 0.
     */
    public TextDrawable(Context context, String text, String size) {

        this.text = text;
        
        this.paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
        // The text size is read from the platform's small or large text appearance.
        if(size.equalsIgnoreCase("S"))
        	paint.setTextSize(context.obtainStyledAttributes(android.R.style.TextAppearance_DeviceDefault_Small, new int[] { android.R.attr.textSize }).getDimension(0, 0));
        else
        	paint.setTextSize(context.obtainStyledAttributes(android.R.style.TextAppearance_DeviceDefault_Large, new int[] { android.R.attr.textSize }).getDimension(0, 0));
    }

    @Override
    public void draw(Canvas canvas) {
        // The text's baseline sits at y=0 of the canvas, so most glyph pixels lie above that
        // point.
        canvas.drawText(text, 0, 0, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
                           paint.setColorFilter(cf);
    }

    @Override
    public int getOpacity() {
                           return PixelFormat.UNKNOWN;
    }

}
