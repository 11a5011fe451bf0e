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
    
    public TextDrawable(Context context, String text, String color) {

        this.text = text;
        
        this.paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
        if(color.equalsIgnoreCase("S"))
        	paint.setTextSize(context.getResources().getIdentifier("TextAppearance_DeviceDefault_Small", "", "android"));
        else
        	paint.setTextSize(context.getResources().getIdentifier("textAppearanceLarge", "attr", "android"));
    }

    @Override
    public void draw(Canvas canvas) {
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
