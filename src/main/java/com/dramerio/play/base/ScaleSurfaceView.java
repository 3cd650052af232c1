/*
 * SurfaceView that turns touches into pinch-zoom, pan, fling and single-tap callbacks on an
 * OnGestureListener, while tracking its own scale and pan offset. onTouchEvent sends multi-pointer
 * events to a ScaleGestureDetector and single-pointer events to a GestureDetector. update builds
 * both detectors and supplies the surface size. The pinch and drag handlers compute a new offset
 * and scale, then pass them through the private onScale, which clamps the offset and notifies the
 * listener.
 */
package com.dramerio.play.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.dramerio.play.support.L;

 //support double tab & touch drag
public class ScaleSurfaceView extends SurfaceView {

	/**
	 * Zoom type codes for the listener. Unknown marks continuous pinch and drag updates; ZoomIn or
	 * ZoomOut is sent once at the end of a pinch that changed the scale.
	 */
	public static int Unknown = 0;
	public static int ZoomIn = 1;
	public static int ZoomOut = 2;

    //define surfaceview gesture listener
	public enum FlingDirection {
		Left,
		Right,
		Up,
		Bottom
	}
	public interface OnGestureListener {
		public void onSingleTapConfirmed();
		public void onScale(float x, float y, float scale, int zoomType);
		public void onFling(FlingDirection direction, int speed, boolean canLookInto);
	}
    
    private static String TAG = "__fanlin";
	
	private SurfaceHolder mSurfaceHolder = null;
	private GestureDetector mGestureDetector = null;
	private OnGestureListener mOnTouchDownListener;
	protected Context mContext;
	private float mScale = 1.0f;
	private static float MinScale = Float.valueOf("1.0");
	private static float MaxScale = Float.valueOf("6.0");
	/**
	 * Pan offset reported to the listener. On each axis it stays between -(mScale-1) times the
	 * surface size and 0.
	 */
	private float mMiddleX = 0f;
	private float mMiddleY = 0f;
	private int mSurfaceH;
	private int mSurfaceV;
	
	private float mStartScale = 0.0f;
	private float mEndScale = 0.0f;
	// 缩放手势检测
	private ScaleGestureDetector mScaleGestureDetector = null;

	public ScaleSurfaceView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;
	}

	public ScaleSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
	}

	public ScaleSurfaceView(Context context) {
		super(context, null);
		this.mContext = context;
	}
	
	/**
	 * Clamps the stored pan offset to [-(scale-1)*size, 0]. For example, with scale 2 and
	 * mSurfaceV 1000 the x offset stays within [-1000, 0]. The listener receives the clamped
	 * offset. The listener is non-null here because onTouchEvent forwards
	 * to the detectors only once one is set.
	 */
	private void onScale(float x, float y, float scale, int zoomType) {
		mMiddleX = x;
		mMiddleY = y;
		mScale = scale;
		
   		float minX = -(mScale - 1) * mSurfaceV;
   		float minY = -(mScale - 1) * mSurfaceH;
   		
   		mMiddleX = (mMiddleX > 0) ? 0 : mMiddleX;
   		mMiddleX = (mMiddleX < minX) ? minX : mMiddleX;
   		mMiddleY = (mMiddleY > 0) ? 0 : mMiddleY;
   		mMiddleY = (mMiddleY < minY) ? minY : mMiddleY;
		mOnTouchDownListener.onScale(mMiddleX, mMiddleY, scale, zoomType);
	}
	
	@Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Without a listener the view behaves as a plain SurfaceView. The detectors exist only
        // after update, so update must run before touches arrive with a listener set.
        if (null == mOnTouchDownListener) {
            return super.onTouchEvent(ev);
        }
 
        // Any event with two or more pointers goes only to the scale detector, so a pinch never
        // reaches the scroll or fling handling.
        if (ev.getPointerCount() > 1) {
            return mScaleGestureDetector.onTouchEvent(ev);
        }
 
        return mGestureDetector.onTouchEvent(ev);
    }
	
	public void setOnTouchDownListener(OnGestureListener listener) {
        mOnTouchDownListener = listener;
    }
	
	/**
	 * Rebuilds both detectors and resets the scale to 1, but keeps the last pan offset. v bounds
	 * the x offset and h bounds the y offset in onScale.
	 */
	protected void update(Context context, int v, int h) {
		this.mContext = context;
		this.mSurfaceV = v;
		this.mSurfaceH = h;
		mScale = 1.0f;
		mGestureDetector = new GestureDetector(context, new GestureListener());
		mGestureDetector.setOnDoubleTapListener(new DoubleTapListener());
		mScaleGestureDetector = new ScaleGestureDetector(context, new ScaleGestureListener());
    }
	
	private class GestureListener implements GestureDetector.OnGestureListener {

        @Override
        public boolean onDown(MotionEvent arg0) {
        	L.d("_fanlin", "在按下动作时被调用");
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                float velocityY) {
			
			L.d("_fanlin", "手势滑动时别调用");
			float left_x = e1.getX();
			float right_x = e2.getX();
			float up_y = e1.getY();
			float bottom_y = e2.getY();
			// A fling needs more than 120 px of travel on an axis and a nonzero velocity on it.
			// Horizontal checks run first, so a diagonal fling past both thresholds reports Left
			// or Right. Speed is always 5.
			if (left_x - right_x > 120 && Math.abs(velocityX) > 0) {
				mOnTouchDownListener.onFling(FlingDirection.Left, 5, (mScale > MinScale));
			} else if (right_x - left_x > 120 && Math.abs(velocityX) > 0) {
				mOnTouchDownListener.onFling(FlingDirection.Right, 5, (mScale > MinScale));
			} else if (up_y - bottom_y > 120 && Math.abs(velocityY) > 0) {
				mOnTouchDownListener.onFling(FlingDirection.Up, 5, (mScale > MinScale));
			} else if (bottom_y - up_y > 120 && Math.abs(velocityY) > 0) {
				mOnTouchDownListener.onFling(FlingDirection.Bottom, 5, (mScale > MinScale));
			}
			
			
            return false;
        }

        @Override
        public void onLongPress(MotionEvent arg0) {
        	L.d("_fanlin", "长按时被调用");
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                float distanceY) {
        	// distanceX is the previous position minus the current one, so negating it moves the
        	// offset with the finger. y is added without negation because offsets use an upward y
        	// axis, matching the flipped focus y in the pinch handler.
        	L.d("_fanlin", "滚动时调用:e1(" + e1.getX() + ","+e1.getY()+"), e2("
        			+ e2.getX()+","+e2.getY()+"), distance("+distanceX+","+distanceY+")");

			// drag the zoomed picture only while zoomed in
			if (mScale > MinScale)
   				onScale(mMiddleX + (-distanceX), mMiddleY + (distanceY), mScale, Unknown);
			else
				return false;
        	
            return true;
        }

        @Override
        public void onShowPress(MotionEvent arg0) {
        	L.d("_fanlin", "按住时被调用");
        }

        @Override
        public boolean onSingleTapUp(MotionEvent arg0) {
        	L.d("_fanlin", "抬起时被调用");
            return false;
        }
    }
	
	public class ScaleGestureListener implements ScaleGestureDetector.OnScaleGestureListener {
 
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
        	
        	float x = detector.getFocusX();
            // Focus y is measured from the bottom edge. The offset becomes focus times (1 -
            // scale); for example, focus x 300 at scale 2 gives -300, which onScale then clamps.
            float y = mSurfaceH - detector.getFocusY();
            float lastScaleFactor = mScale;
            // The scale grows additively by the detector's per-event factor minus 1 and is then
            // clamped to 1..6. For example, 2.0 with factor 1.1 becomes 2.1.
            float nowScale = lastScaleFactor + (detector.getScaleFactor() - 1);
            
            mScale = nowScale;
            mScale = mScale < MinScale ? MinScale : mScale;
            mScale = mScale > MaxScale ? MaxScale : mScale;
            x = x * (1 - mScale);
            y = y * (1 - mScale);
            ScaleSurfaceView.this.onScale(x, y, mScale, Unknown);
            return true;
        }
 
        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
        	mStartScale = mScale;
        	L.d("_fanlin", "mStartScale="+mStartScale);
            return true;
        }
 
        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
        	mEndScale = mScale;
        	L.d("_fanlin", "mStartScale="+mStartScale + ", mEndScale="+mEndScale);
        	// A pinch that leaves the scale unchanged sends no ZoomIn or ZoomOut, for example one
        	// held at a clamp limit. Otherwise the direction is reported, and the pan offset is
        	// reset to 0,0.
        	if (mStartScale == mEndScale) return;
        	ScaleSurfaceView.this.onScale(0, 0, mScale, mEndScale - mStartScale < 0 ? ScaleSurfaceView.ZoomOut : ScaleSurfaceView.ZoomIn);
        }
    }
	
	private class DoubleTapListener implements GestureDetector.OnDoubleTapListener {

		@Override
		public boolean onDoubleTap(MotionEvent arg0) {
			L.d("_fanlin", "触发双击回调");
			return false;
		}

		@Override
		public boolean onDoubleTapEvent(MotionEvent arg0) {
			L.d("_fanlin", "触发双击的按下跟抬起回调");
			return false;
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent arg0) {
			L.d("_fanlin", "触发单击确认回调");
			// Only single taps reach the listener; the double-tap callbacks just log.
			mOnTouchDownListener.onSingleTapConfirmed();
			return false;
		}

	}
}
