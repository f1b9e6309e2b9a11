/*
 * A TextView that paints itself over a filled circle with a ring around it. draw takes the larger
 * of width and height as the diameter. It paints a full circle in the stroke color, then a smaller
 * circle inset by strokeWidth in the solid color, then lets TextView draw the text on top. Colors
 * and stroke width come from the setters; a color that is never set stays 0, which is fully
 * transparent.
 */
package com.rennolor.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

public class CircularTextView extends TextView {

    private float strokeWidth = 0;
    int solidColor, strokeColor;


    public CircularTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CircularTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircularTextView(Context context) {
        super(context);
    }

    @SuppressLint("DrawAllocation")
    @Override
    public void draw(Canvas canvas) {
        Paint solidPaint = new Paint();
        solidPaint.setColor(solidColor);
        solidPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        Paint strokePaint = new Paint();
        strokePaint.setColor(strokeColor);
        strokePaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        int h = this.getHeight();
        int w = this.getWidth();

        // Example: a 40x60 view gives diameter 60 and radius 30. Both circles are centred at
        // (30,30), so the shape fills the top-left 60x60 square.
        int diameter = ((h > w) ? h : w);
        int radius = diameter/2;

        // Setting width and height to the diameter makes the view square on later layouts, so the
        // circle is not clipped.
        this.setHeight(diameter);
        this.setWidth(diameter);

        canvas.drawCircle(radius, radius,
                radius, strokePaint);
        // The inner radius is the outer radius minus strokeWidth, which leaves a ring strokeWidth
        // pixels wide in the stroke color. With strokeWidth 0 the solid circle fully covers the
        // outer one.
        canvas.drawCircle(radius , radius ,
                radius - strokeWidth, solidPaint);
        super.draw(canvas);
    }

    public void setStrokeWidth(int dp) {
        // Converts dp to pixels using the screen density. Example: 2 dp at density 3.0 gives 6 px.
        // No redraw is requested, so the new width shows at the next draw.
        float scale = getContext().getResources().getDisplayMetrics().density;
        strokeWidth = dp * scale;
    }

    public void setStrokeColor(String color) {
        // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
        // IllegalArgumentException for text it cannot parse.
        strokeColor = Color.parseColor(color);
    }

    public void setSolidColor(String color) {
        solidColor = Color.parseColor(color);
    }

}
