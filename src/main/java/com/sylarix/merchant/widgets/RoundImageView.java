/*
 * Draws its drawable clipped to a rounded rectangle that fills the view, in place of the standard
 * ImageView drawing. Each onDraw turns the drawable into a bitmap, wraps it in a clamped
 * BitmapShader scaled to cover the view, and paints a rounded rect with that shader; a null
 * drawable draws nothing.
 */
package com.sylarix.merchant.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RoundImageView extends ImageView {

    private int cornerRadius=25;
    private BitmapShader shader;
    private Matrix matrix=new Matrix();
    private Paint paint=new Paint();

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        paint.setAntiAlias(true);


    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (getDrawable()!=null){
            Bitmap bitmap = getBitmapFromDrawable(getDrawable());

            // CLAMP repeats the edge pixels wherever the scaled bitmap falls short of the view.
            shader=new BitmapShader(bitmap, Shader.TileMode.CLAMP,Shader.TileMode.CLAMP);

            float scale = 1.0f;

            if (bitmap.getWidth()!=getWidth()|| bitmap.getHeight()!=getHeight()){
                // The larger ratio makes the image cover both dimensions: a 100x100 bitmap in a
                // 200x100 view scales by 2 to 200x200, and its lower half falls outside the view,
                // since scaling is anchored at the top-left corner.
                scale = Math.max(getWidth()* 1.0f/bitmap.getWidth(),getHeight()*1.0f/bitmap.getHeight());

            }
            matrix.setScale(scale,scale);//按比例缩放图片
            shader.setLocalMatrix(matrix);
            paint.setShader(shader);

            canvas.drawRoundRect(new RectF(0,0,getWidth(),getHeight()),cornerRadius, cornerRadius,paint);
        }

    }

    private Bitmap getBitmapFromDrawable(Drawable drawable) {

        if (drawable instanceof BitmapDrawable){
            return ((BitmapDrawable)drawable).getBitmap();
        }

        // Drawables with no intrinsic size, which report -1 as a ColorDrawable does, are rendered
        // at the view's size instead; createBitmap rejects zero sizes, so this path needs a
        // laid-out view.
        int intrinsicWidth = drawable.getIntrinsicWidth()<=0?getWidth():drawable.getIntrinsicWidth();

        int intrinsicHeight = drawable.getIntrinsicHeight()<=0?getHeight():drawable.getIntrinsicHeight();
        Bitmap bitmap=Bitmap.createBitmap(intrinsicWidth,intrinsicHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas=new Canvas(bitmap);
        drawable.setBounds(0,0,intrinsicWidth,intrinsicHeight);
        drawable.draw(canvas);
        return bitmap;

    }
}
