/*
 * A freehand signature pad. Touch events build a Path that onDraw paints over an off-screen ARGB
 * bitmap. On finger-up the path is committed into that bitmap through mCanvas and then reset.
 * clear wipes both the bitmap and the path, and getPaintBitmap returns a 620×780 scaled copy of
 * the bitmap. Only the sized constructor creates the bitmap, canvas, path and paint that the other
 * instance methods use.
 */
package com.caltaren.smp.business.consultant.sign;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class DrawView extends View {

    /**
     * Public so callers can change stroke settings. It draws both the live path and the committed
     * strokes.
     */
    public Paint mPaint = null;

    Bitmap mBitmap = null;

    Canvas mCanvas = null;

    private Path mPath;//记录画图 路径



    public DrawView(Context context) {
        super(context);
    }

    /**
     * width and height fix the bitmap size, and so the area that keeps strokes, for the view's
     * lifetime.
     */
    public DrawView(Context context, int width, int height) {
        super(context);
        //创建位图
        mBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        mCanvas = new Canvas();

        mPath = new Path();

        mCanvas.setBitmap(mBitmap);

        mPaint = new Paint(Paint.DITHER_FLAG);

        mPaint.setColor(Color.BLACK);//设置画笔的颜色
        mPaint.setStyle(Paint.Style.STROKE);//当它的值为STROKE 是不填充内容
        mPaint.setStrokeWidth(3);//设置画笔的宽度
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);

    }

    public DrawView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

    }

    //位图缩放
    public static Bitmap resizeImage(Bitmap bitmap, int w, int h) {

        Bitmap BitmapOrg = bitmap;

        int width = BitmapOrg.getWidth();

        int height=BitmapOrg.getHeight();

        int newWidth = w;

        int newHeight = h;

        // Each axis is scaled independently, so the aspect ratio is not kept. For example, 310×390
        // to 620×780 gives 2.0 and 2.0, while 400×400 gives 1.55 and 1.95.
        float scaleWidth = ((float) newWidth)/width;

        float scaleHeight =((float) newHeight)/height;

        Matrix matrix = new Matrix();

        matrix.postScale(scaleWidth,scaleHeight); //长和宽放大缩小的比例

        // The last argument turns on filtering while scaling.
        Bitmap resizedBitmap =Bitmap.createBitmap(BitmapOrg,0,0,width, height,matrix,true);

        return resizedBitmap;
    }

    //清空缓存
    public void clear() {
        if(mBitmap!=null){
            mPath.reset();
            // CLEAR mode zeroes every pixel, leaving a fully transparent bitmap rather than a
            // white one.
            mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            invalidate();
        }
    }

    //获取手写板bitmap
    public Bitmap getPaintBitmap() {
        Bitmap bitmap = resizeImage(mBitmap, 620, 780);
        return bitmap;
    }


    @Override
    public void onDraw(Canvas canvas) {
        Paint bmpPaint = new Paint();
        //画空白位图
        canvas.drawBitmap(mBitmap, 0, 0,bmpPaint);
        //画路径
        canvas.drawPath(mPath, mPaint);
    }

    /**
     * Last touch point, used as the start of the next segment.
     */
    float mX,mY;
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();

        float y = event.getY();

        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                mPath.moveTo(x, y);
                mX=x;
                mY=y;
                break;

            case MotionEvent.ACTION_MOVE:
                // Joins the previous sample to the new one with a quadratic segment.
                mPath.quadTo(mX,mY,x,y);
                mX=x;
                mY=y;
                break;
            case MotionEvent.ACTION_UP:
                //离开屏幕则不能继续画
                mCanvas.drawPath(mPath, mPaint);
                // Reset after committing, so onDraw does not draw the committed stroke a second
                // time and the next stroke starts a new path.
                mPath.reset();


                break;

        }

        // Redraws after every event, so the stroke in progress follows the finger.
        invalidate();

        return true;
    }

}
