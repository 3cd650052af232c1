/*
 * Draws a scrollable 24-hour timeline, twice the view width long, with hour and six-minute ticks,
 * green bars for recorded periods, and a fixed centre pointer marking the selected time of day
 * held in mUpMilliseconds. The gesture listener turns drags into a time, clamps it and applies it
 * as a scroll offset, while onTouchEvent reports that time to an OnTouchToMoveListener at the
 * start, during and at the end of a drag. Sizes are known only after layout, so onDraw recomputes
 * them and re-applies the scroll.
 */
package com.caltaren.smp.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.caltaren.smp.R;
import com.dramerio.play.support.BUtils;
import com.dramerio.play.support.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Description:时间轴控件
 */
public class UluSeekTimeBar extends View {

	public static final long MILLISECONDS_24 = 86400 * 1000;
	private static final long SECONDS_24 = 86400;
	private OnTouchToMoveListener mTouchToMoveListener;
	private Paint mPaint;
	private ArrayList<Long> mSeekTimeList = new ArrayList<Long>();
	/**
	 * Each six-minute tick is width / 24 × 0.2 wide, so the 240 ticks span twice the view width: a
	 * 1080 px view gives 9 px ticks and a 2160 px day.
	 */
	private float mDisMultiple = 0.2f;
	private float mViewWidth;
	private float mViewHeight;
	private float mSignleWidth;
	private float mTotalWidth;
	private int fontTotalHeight;
	private int mainLineHeight = 300;
	private int mUpLineYStart;
	private int mainLineY;
	private int mDownLongLineYStart;
	private int mDownShortLineYStart;
	private long mUpMilliseconds;
	/**
	 * Holds the end of the last recorded pair in milliseconds. Each drawSeekTime resets it, and it
	 * stays zero with fewer than two entries, so drag limits follow the latest draw.
	 */
	private long mLastSeekSeconds = 0;
	private static final int DEFAULT_SHORT_MINUTE = 6;// 每个刻度之间的间隔
	private static final int DEFAULT_LONG_MINUTE = 60;// 长刻度之间的间隔
	private static final int DEFAULT_LONG_LINE_HEIGHT = 50;
	private static final int DEFAULT_SHORT_LINE_HEIGHT = 20;
	private static final int DEFAULT_LONG_LINE_COUNT = 24;// 长刻度线的个数
	private static final int DEFAULT_SHORT_LINE_COUNT = 240;// 短刻度线的个数
	private boolean isScroll = false;
	private Context mContext;
	private float mMoveMinUnit;
	private long mSelectDate;
	private TextView mTimeTag;
	// 设置各个手势的触发距离
	private int FLING_MIN_DISTANCE = 100;
	private int FLING_MIN_VELOCITY = 0;
	private GestureDetector mGestureDetector;

	public UluSeekTimeBar(Context context) {
		this(context, null);
	}

	public UluSeekTimeBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initPaint();
		mGestureDetector = new GestureDetector(mContext, onGestureListener);
		long currentMilliSecond = Calendar.getInstance().getTimeInMillis();
		mUpMilliseconds = DateUtils.UTC2Hms(currentMilliSecond);
		// mTotalWidth is still zero here, so this scroll is 0; onDraw applies the real offset
		// after layout.
		moveTimeToPoint(mUpMilliseconds);
	}

	private void drawMainLine(Canvas canvas) {
		mPaint.setColor(ContextCompat.getColor(mContext, R.color.white));
		mPaint.setStrokeWidth(mViewHeight);
		// Covers half a view beyond 00:00 and 24:00, which is the area visible when the pointer
		// sits at either end.
		float startX = 0 - mViewWidth / 2;
		canvas.drawLine(startX, mViewHeight / 2, mTotalWidth + mViewWidth / 2, mViewHeight / 2, mPaint);
	}

	private void drawSeekTime(Canvas canvas) {
		mLastSeekSeconds = 0;
		if (mSeekTimeList == null || mSeekTimeList.size() < 2)
			return;

		float SignleSecondeWidth = mTotalWidth / SECONDS_24;
		for (int i = 0; i < mSeekTimeList.size(); i += 2) {
			// Entries are start/end pairs in milliseconds of the day; the long division drops
			// sub-second parts before scaling to pixels.
			float startX = mSeekTimeList.get(i) / 1000 * SignleSecondeWidth;
			float endX = mSeekTimeList.get(i + 1) / 1000 * SignleSecondeWidth;

			mLastSeekSeconds = mSeekTimeList.get(i + 1);
			mPaint.setColor(ContextCompat.getColor(mContext, R.color.seek_bar_green));
			mPaint.setStrokeWidth(mViewHeight);
			// A record ending at 24:00 is extended half a view past it to fill the visible area
			// right of the pointer.
			if (MILLISECONDS_24 == mSeekTimeList.get(i + 1)) {
				canvas.drawLine(startX - mViewWidth / 2, mViewHeight / 2, endX + mViewWidth / 2, mViewHeight / 2, mPaint);
			} else {
				canvas.drawLine(startX - mViewWidth / 2, mViewHeight / 2, endX, mViewHeight / 2, mPaint);
			}

		}
	}

	private void drawSelectLine(Canvas canvas) {
		Resources res = mContext.getApplicationContext().getResources();
		Bitmap bit = BitmapFactory.decodeResource(res, R.drawable.zhizhen);
		Bitmap zoomed = BUtils.zoomBitmap(bit, bit.getWidth(), (int) mViewHeight);
		// The canvas is translated by the scroll offset, so adding getScrollX keeps the pointer
		// centred on screen.
		float dx = getScrollX() + mViewWidth / 2 - bit.getWidth() / 2;
		canvas.drawBitmap(zoomed, dx, 0, mPaint);
	}

	private void drawTimeAndLine(Canvas canvas) {
		mPaint.setStrokeWidth(1);
		// The 241 passes give ticks and labels at both 00:00 and 24:00; every tenth tick is an
		// hour, so i = 130 draws "13:00" centred on 130 tick widths.
		for (int i = 0; i <= DEFAULT_SHORT_LINE_COUNT; i++) {
			if (i % 10 == 0) {
				mPaint.setColor(ContextCompat.getColor(mContext, R.color.black));
				int hour = i / 10;
				String hourString = hour < 10 ? ("0" + hour) : (hour + "");
				String timeStr = hourString + ":00";
				float x = -mPaint.measureText(timeStr) / 2 + i * mSignleWidth;

				canvas.drawText(timeStr, x, fontTotalHeight, mPaint);
			}
			mPaint.setColor(ContextCompat.getColor(mContext, R.color.black));
			if (i % 10 == 0) {
				mPaint.setStrokeWidth(3);
				canvas.drawLine(i * mSignleWidth, mUpLineYStart, i * mSignleWidth, mUpLineYStart + DEFAULT_LONG_LINE_HEIGHT, mPaint);
				canvas.drawLine(i * mSignleWidth, mDownLongLineYStart, i * mSignleWidth, mDownLongLineYStart + DEFAULT_LONG_LINE_HEIGHT, mPaint);
			} else {
				mPaint.setStrokeWidth(2);
				canvas.drawLine(i * mSignleWidth, mUpLineYStart, i * mSignleWidth, mUpLineYStart + DEFAULT_SHORT_LINE_HEIGHT, mPaint);
				canvas.drawLine(i * mSignleWidth, mDownShortLineYStart, i * mSignleWidth, mDownShortLineYStart + DEFAULT_SHORT_LINE_HEIGHT, mPaint);
			}
		}
	}

	private void getControlHeight() {
		// Runs on the first draw only, since fontTotalHeight is then non-zero. Ticks start 15 px
		// below the text, and lower ticks are offset by their own length so they end at the view
		// bottom.
		if (fontTotalHeight == 0) {
			Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
			fontTotalHeight = (int) (fontMetrics.bottom - fontMetrics.top);
			mUpLineYStart = fontTotalHeight + 15;
			mainLineHeight = (int) (mViewHeight - mUpLineYStart);
			mDownLongLineYStart = mUpLineYStart + mainLineHeight - DEFAULT_LONG_LINE_HEIGHT;
			mDownShortLineYStart = mUpLineYStart + mainLineHeight - DEFAULT_SHORT_LINE_HEIGHT;

			mainLineY = mUpLineYStart + mainLineHeight / 2;
		}
	}

	private void initDefault() {
		mViewWidth = getWidth();
		mViewHeight = getHeight();
		mSignleWidth = mViewWidth / DEFAULT_LONG_LINE_COUNT * mDisMultiple;
		mTotalWidth = mSignleWidth * DEFAULT_SHORT_LINE_COUNT;
		mMoveMinUnit = mSignleWidth * 2;
	}

	private void initPaint() {
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setColor(ContextCompat.getColor(mContext, R.color.light_gray));
		mPaint.setTextSize(getResources().getDimension(R.dimen.textsize_dp_8));
	}

	private float millisecond2Scroll(long milliseconds) {
		// Puts the time under the centre pointer: with a 2160 px day and a 1080 px view, 12:00
		// (43,200,000 ms) gives 1080 − 540 = 540.
		float x = (float) (milliseconds * mTotalWidth / MILLISECONDS_24) - mViewWidth / 2;
		return x;
	}

	private void repairUpMillisecond() {
		// Clamps into one day first, so the record limit below works on a bounded value.
		if (mUpMilliseconds < 0) {
			mUpMilliseconds = 0;
		} else if (mUpMilliseconds > MILLISECONDS_24) {
			mUpMilliseconds = MILLISECONDS_24;
		}
		// 选中日期为今天且有回放记录时,不能滑过最后一段记录的结束时间
		if (mLastSeekSeconds != 0) {
			Calendar calendar = Calendar.getInstance();
			DateUtils.UTC2Hms(calendar);
			if (mLastSeekSeconds < mUpMilliseconds && DateUtils.equalSameDay(mSelectDate, calendar.getTimeInMillis())) {
				mUpMilliseconds = mLastSeekSeconds;
			}
		}
	}

	private long scroll2Millisecond(float x) {
		// Inverse of millisecond2Scroll with truncation, so 540 maps back to 43,200,000 ms in the
		// example above.
		x = x + mViewWidth / 2;
		long milliseconds = (long) (x * MILLISECONDS_24 / mTotalWidth);
		return milliseconds;
	}

	public void addPlayTime(ArrayList<Long> list) {
		// Appends a copy of the entries without redrawing.
		mSeekTimeList.addAll(new ArrayList<Long>(list));
	}

	public ArrayList<Long> getPlayTime() {
		return mSeekTimeList;
	}

	/**
	 * Clamps only to the day; unlike a drag, it does not stop at the last record.
	 */
	public void moveTimeToPoint(long milliseconds) {
		if (milliseconds < 0) {
			milliseconds = 0;
		} else if (milliseconds > MILLISECONDS_24) {
			milliseconds = MILLISECONDS_24;
		}
		mUpMilliseconds = milliseconds;
		scrollTo((int) millisecond2Scroll(mUpMilliseconds), getScrollY());
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Drawing order sets layering: background, record bars, ticks and labels, then the pointer
		// on top.
		initDefault();
		getControlHeight();
		drawMainLine(canvas);
		drawSeekTime(canvas);
		drawTimeAndLine(canvas);
		drawSelectLine(canvas);
		scrollTo((int) millisecond2Scroll(mUpMilliseconds), getScrollY());
	}

	public void setHistoryTimes(ArrayList<Long> times) {
		// Keeps the caller's list itself; drawSeekTime tolerates null here.
		mSeekTimeList = times;
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Runs before the gesture detector sees the event, so a move reports the time from the
		// previous scroll, and the move that starts a drag sends no execute callback.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN: {
			if (mTouchToMoveListener != null) {
				mTouchToMoveListener.onTouchToPrepare(mUpMilliseconds);
			}
		}
			break;
		case MotionEvent.ACTION_MOVE:
			if (mTouchToMoveListener != null && isScroll) {
				mTouchToMoveListener.onTouchToExecute(mUpMilliseconds);
			}
			break;
		// Only a finished drag hides the tag and reports the result; a plain tap reports nothing.
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (isScroll) {
				isScroll = false;
				if (null != mTimeTag) {
					mTimeTag.setVisibility(View.GONE);
				}
				if (mTouchToMoveListener != null) {
					mTouchToMoveListener.onTouchToResult(mUpMilliseconds);
				}
			}
			break;

		default:
			break;
		}

		mGestureDetector.onTouchEvent(event);
		return true;
	}

	public void setOnTouchToMoveListener(OnTouchToMoveListener l) {
		mTouchToMoveListener = l;
	}

	public void setSelectedDate(long date) {
		mSelectDate = date;
	}

	public void setTimeTag(TextView textView) {
		if (null == textView) {
			return;
		}
		mTimeTag = textView;
	}

	public interface OnTouchToMoveListener {

		public void onTouchToPrepare(long mUpMilliseconds);

		public void onTouchToExecute(long mUpMilliseconds);

		public void onTouchToResult(long mUpMilliseconds);
	}

	private GestureDetector.OnGestureListener onGestureListener = new GestureDetector.SimpleOnGestureListener() {
		@Override
		public boolean onDoubleTap(MotionEvent e) {
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			isScroll = true;
			// distanceX is positive when the finger moves left, which raises the offset to a later
			// time; clamping happens before the scroll is applied.
			mUpMilliseconds = scroll2Millisecond(millisecond2Scroll(mUpMilliseconds) + distanceX);
			repairUpMillisecond();
			if (mTimeTag != null) {
				mTimeTag.setVisibility(View.VISIBLE);
				mTimeTag.setText(DateUtils.getInstance().createTime(mUpMilliseconds));
			}
			scrollTo((int) millisecond2Scroll(mUpMilliseconds), getScrollY());
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			return false;
		}

	};

}
