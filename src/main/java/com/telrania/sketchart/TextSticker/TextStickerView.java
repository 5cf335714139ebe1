/*
 * Keeps an ordered list of stickers, the last drawn topmost, plus one current sticker that owns
 * the border and icons. Each gesture is settled at ACTION_DOWN: onTouchEvent records the mode, the
 * sticker's matrix, and the finger's distance and angle from the sticker's centre. Later moves
 * rebuild the matrix from that snapshot, and ACTION_UP chooses between drag-finished, click and
 * double tap. Icon actions reach back through removeCurrentSticker and flipCurrentSticker, and
 * zoomAndRotateCurrentSticker reads the same press state.
 */
package com.telrania.sketchart.TextSticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A FrameLayout that draws its stickers over its child views. The current sticker gets a border and
 * the icons on its corners. A touch on a sticker or icon is taken from the children: a tap selects,
 * a drag moves, a second tap soon after is a double tap, and an icon runs its StickerIconEvent. A
 * touch elsewhere goes to the children, or clears the selection. Locked, it only draws.
 */
public class TextStickerView extends FrameLayout {
    /**
     * Every call site checks the listener for null first, so with none set the gestures still work
     * but nothing is reported.
     */
    public interface OnStickerOperationListener {
        void onStickerAdded(Sticker sticker);

        void onStickerClicked(Sticker sticker);

        void onStickerDeleted(Sticker sticker);

        void onStickerDragFinished(Sticker sticker);

        void onStickerTouchedDown(Sticker sticker);

        void onStickerZoomFinished(Sticker sticker);

        void onStickerFlipped(Sticker sticker);

        void onStickerNotClicked();

        void onStickerDoubleTapped(Sticker sticker);
    }

    private static final int MODE_NONE = 0;
    private static final int MODE_DRAG = 1;
    private static final int MODE_ICON = 2;

    private final List<Sticker> mStickers = new ArrayList<>();
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The current sticker's matrix at ACTION_DOWN. Each move resets to it and applies the whole
     * offset again, so small per-event errors never build up.
     */
    private final Matrix mDownMatrix = new Matrix();
    /**
     * Half the drawn icon size in pixels; touches count within 1.5 times this. At density 2 an
     * icon is drawn 28 px out from its corner and hit up to 42 px out.
     */
    private final float mIconRadius;
    private final int mTouchSlop;
    /**
     * Each icon's mPosition indexes the four-corner array, so it must be 0 to 3.
     */
    private List<BitmapStickerIcon> mIcons = new ArrayList<>();
    private Sticker mCurrentSticker;
    private BitmapStickerIcon mCurrentIcon;
    private OnStickerOperationListener mOnStickerOperationListener;
    private boolean mLocked;
    private boolean mConstrained;
    private boolean mMoved;
    private int mMode;
    private float mDownX;
    private float mDownY;
    /**
     * Distance and angle from the sticker's centre to the finger at ACTION_DOWN, the baseline that
     * zoomAndRotateCurrentSticker measures against.
     */
    private float mOldDistance;
    private float mOldRotation;
    private PointF mMidPoint = new PointF();
    /**
     * Time of the last plain tap's up event and the sticker it hit, used to pair two taps into a
     * double tap.
     */
    private long mLastTapTime;
    private Sticker mLastTapSticker;

    public TextStickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mIconRadius = 14 * density;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mBorderPaint.setColor(Color.GRAY);
        mBorderPaint.setStrokeWidth(2 * density);
    }

    /** Adds the sticker centred on the view and makes it the current one. */
    public void addSticker(Sticker sticker) {
        // setTranslate replaces any earlier matrix. A 1080 x 1920 view and a 300 x 100 sticker put
        // the box at 390, 910; before layout the size is 0, so the box lands at negative offsets.
        sticker.getMatrix().setTranslate((getWidth() - sticker.getWidth()) / 2f,
                (getHeight() - sticker.getHeight()) / 2f);
        mStickers.add(sticker);
        mCurrentSticker = sticker;
        if (mOnStickerOperationListener != null) {
            mOnStickerOperationListener.onStickerAdded(sticker);
        }
        invalidate();
    }

    public Sticker getCurrentSticker() {
        return mCurrentSticker;
    }

    public void setIcons(List<BitmapStickerIcon> icons) {
        mIcons = icons;
        invalidate();
    }

    /** Locked, the view ignores touches and draws no border or icons. */
    public void setLocked(boolean locked) {
        mLocked = locked;
        invalidate();
    }

    /** Constrained, a dragged sticker keeps its centre inside the view. */
    public void setConstrained(boolean constrained) {
        mConstrained = constrained;
    }

    public void setOnStickerOperationListener(OnStickerOperationListener listener) {
        mOnStickerOperationListener = listener;
    }

    public OnStickerOperationListener getOnStickerOperationListener() {
        return mOnStickerOperationListener;
    }

    /** Removes the current sticker (delete icon). */
    void removeCurrentSticker() {
        // Icons are hit only on a current sticker, so this is not null when the delete icon calls
        // it.
        Sticker sticker = mCurrentSticker;
        mStickers.remove(sticker);
        mCurrentSticker = null;
        if (mOnStickerOperationListener != null) {
            mOnStickerOperationListener.onStickerDeleted(sticker);
        }
        invalidate();
    }

    /** Mirrors the current sticker (flip icons). */
    void flipCurrentSticker(boolean horizontally) {
        mCurrentSticker.flip(horizontally);
        if (mOnStickerOperationListener != null) {
            mOnStickerOperationListener.onStickerFlipped(mCurrentSticker);
        }
        invalidate();
    }

    /**
     * Scales and rotates the current sticker about its centre, as the finger moved from where it
     * went down on the icon to the event's point.
     */
    public void zoomAndRotateCurrentSticker(MotionEvent event) {
        // Scale is the finger's distance from the centre now over at press: 100 px at press and
        // 150 px now gives 1.5. The angle change adds clockwise rotation on screen. Valid only
        // during a press, since it uses ACTION_DOWN's state.
        float scale = distance(mMidPoint.x, mMidPoint.y, event.getX(), event.getY()) / mOldDistance;
        Matrix matrix = mCurrentSticker.getMatrix();
        // Starting from the press matrix makes each call absolute, so repeated moves don't
        // compound.
        matrix.set(mDownMatrix);
        matrix.postScale(scale, scale, mMidPoint.x, mMidPoint.y);
        matrix.postRotate(rotation(mMidPoint.x, mMidPoint.y, event.getX(), event.getY()) - mOldRotation,
                mMidPoint.x, mMidPoint.y);
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (Sticker sticker : mStickers) {
            sticker.drawOn(canvas);
        }
        if (mCurrentSticker == null || mLocked) {
            return;
        }
        // Corners come as left-top, right-top, left-bottom, right-bottom, and the border joins
        // them left-top, right-top, right-bottom, left-bottom and back.
        float[] p = mCurrentSticker.getMappedBoundPoints();
        canvas.drawLine(p[0], p[1], p[2], p[3], mBorderPaint);
        canvas.drawLine(p[2], p[3], p[6], p[7], mBorderPaint);
        canvas.drawLine(p[6], p[7], p[4], p[5], mBorderPaint);
        canvas.drawLine(p[4], p[5], p[0], p[1], mBorderPaint);
        int r = (int) mIconRadius;
        for (BitmapStickerIcon icon : mIcons) {
            // Position n reads its x,y at indices 2n and 2n+1, so position 3 takes the
            // right-bottom corner at indices 6 and 7.
            int x = (int) p[icon.mPosition * 2];
            int y = (int) p[icon.mPosition * 2 + 1];
            icon.mDrawable.setBounds(x - r, y - r, x + r, y + r);
            icon.mDrawable.draw(canvas);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Claiming a down that hits an icon or sticker sends the whole gesture to onTouchEvent,
        // bypassing the children. Other downs reach onTouchEvent only if no child takes them.
        return !mLocked && event.getActionMasked() == MotionEvent.ACTION_DOWN
                && (findIcon(event.getX(), event.getY()) != null || findSticker(event.getX(), event.getY()) != null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mLocked) {
            return super.onTouchEvent(event);
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mMoved = false;
                mDownX = x;
                mDownY = y;
                // Icons are tried before stickers, so an icon lying over another sticker still
                // wins.
                mCurrentIcon = findIcon(x, y);
                if (mCurrentIcon == null) {
                    mCurrentSticker = findSticker(x, y);
                    if (mCurrentSticker == null) {
                        mMode = MODE_NONE;
                        if (mOnStickerOperationListener != null) {
                            mOnStickerOperationListener.onStickerNotClicked();
                        }
                        invalidate();
                        // Returning false leaves the rest of this gesture to others; the selection
                        // is already cleared.
                        return false;
                    }
                    // The touched sticker is drawn on top from now on.
                    mStickers.remove(mCurrentSticker);
                    mStickers.add(mCurrentSticker);
                    if (mOnStickerOperationListener != null) {
                        mOnStickerOperationListener.onStickerTouchedDown(mCurrentSticker);
                    }
                }
                // Snapshot taken for both drag and icon modes; for an icon, the centre and
                // baseline belong to the current sticker.
                mDownMatrix.set(mCurrentSticker.getMatrix());
                mMidPoint = mCurrentSticker.getMappedCenterPoint();
                mOldDistance = distance(mMidPoint.x, mMidPoint.y, x, y);
                mOldRotation = rotation(mMidPoint.x, mMidPoint.y, x, y);
                mMode = mCurrentIcon == null ? MODE_DRAG : MODE_ICON;
                if (mCurrentIcon != null) {
                    mCurrentIcon.mIconEvent.onActionDown(this, event);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(x - mDownX) > mTouchSlop || Math.abs(y - mDownY) > mTouchSlop) {
                    mMoved = true;
                }
                if (mMode == MODE_ICON) {
                    mCurrentIcon.mIconEvent.onActionMove(this, event);
                } else if (mMode == MODE_DRAG && mMoved) {
                    mCurrentSticker.getMatrix().set(mDownMatrix);
                    mCurrentSticker.getMatrix().postTranslate(x - mDownX, y - mDownY);
                    if (mConstrained) {
                        constrain(mCurrentSticker);
                    }
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                if (mMode == MODE_ICON) {
                    mCurrentIcon.mIconEvent.onActionUp(this, event);
                } else if (mMode == MODE_DRAG && mOnStickerOperationListener != null) {
                    if (mMoved) {
                        mOnStickerOperationListener.onStickerDragFinished(mCurrentSticker);
                    } else {
                        mOnStickerOperationListener.onStickerClicked(mCurrentSticker);
                        // Requires the same sticker and the previous tap's up within the timeout.
                        // If the timeout were 300 ms, ups at 1000 and 1250 ms would pair, but ups
                        // at 1000 and 1400 ms would not.
                        if (mLastTapSticker == mCurrentSticker
                                && event.getEventTime() - mLastTapTime < ViewConfiguration.getDoubleTapTimeout()) {
                            // Cleared so a third quick tap starts a new pair instead of firing
                            // again.
                            mLastTapSticker = null;
                            mOnStickerOperationListener.onStickerDoubleTapped(mCurrentSticker);
                        } else {
                            mLastTapSticker = mCurrentSticker;
                        }
                        mLastTapTime = event.getEventTime();
                    }
                }
                mMode = MODE_NONE;
                invalidate();
                break;
            case MotionEvent.ACTION_CANCEL:
                // No callbacks on cancel; the sticker stays where the last move left it.
                mMode = MODE_NONE;
                break;
        }
        return true;
    }

    /** The icon under x,y on the current sticker, if any. */
    private BitmapStickerIcon findIcon(float x, float y) {
        if (mCurrentSticker == null) {
            return null;
        }
        float[] p = mCurrentSticker.getMappedBoundPoints();
        for (BitmapStickerIcon icon : mIcons) {
            // The first icon in list order within reach wins, which matters on a small sticker
            // where icons overlap.
            if (distance(p[icon.mPosition * 2], p[icon.mPosition * 2 + 1], x, y) <= mIconRadius * 1.5f) {
                return icon;
            }
        }
        return null;
    }

    /** The topmost sticker under x,y, if any. */
    private Sticker findSticker(float x, float y) {
        for (int i = mStickers.size() - 1; i >= 0; i--) {
            if (mStickers.get(i).contains(x, y)) {
                return mStickers.get(i);
            }
        }
        return null;
    }

    /**
     * Moves the sticker just enough to bring its centre back inside the view. In a 1000 px wide
     * view, a centre at x 1040 gives dx -40, and one at -25 gives dx 25.
     */
    private void constrain(Sticker sticker) {
        PointF c = sticker.getMappedCenterPoint();
        float dx = c.x < 0 ? -c.x : c.x > getWidth() ? getWidth() - c.x : 0;
        float dy = c.y < 0 ? -c.y : c.y > getHeight() ? getHeight() - c.y : 0;
        sticker.getMatrix().postTranslate(dx, dy);
    }

    private static float distance(float x1, float y1, float x2, float y2) {
        return (float) Math.hypot(x2 - x1, y2 - y1);
    }

    /**
     * Degrees from -180 to 180, measured clockwise on screen from the positive x axis.
     */
    private static float rotation(float x1, float y1, float x2, float y2) {
        return (float) Math.toDegrees(Math.atan2(y2 - y1, x2 - x1));
    }
}
