// Stand-in for the image viewer library's zoomable image view (outside code, not served by a
// registry): an ImageView that shows the last drawable added, reports taps, long presses and the
// pull-down-to-dismiss drag to its callback l, and animates away. It decodes no tiles and draws no
// bounce effects.
package com.ixigua.touchtileimageview;

import android.content.Context;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ImageView;

public class TouchTileImageView extends ImageView {
    private l callback;
    private j pullDownToDismissStyle;
    private final GestureDetector gestureDetector;
    private final int touchSlop;
    private float downY;
    private boolean dragging;

    public TouchTileImageView(Context context) {
        this(context, null);
    }

    public TouchTileImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return callback != null && callback.c();
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (callback != null && !dragging) {
                    callback.b();
                }
            }
        });
    }

    public void setMultiThreadDecodeEnabled(boolean enabled) {
    }

    public void setBounceEdgeEffect(boolean enabled) {
    }

    public void setBounceScaleEffect(boolean enabled) {
    }

    public void setBounceFlingEffect(boolean enabled) {
    }

    public void setCallback(l callback) {
        this.callback = callback;
    }

    /** FIT_CENTER already keeps the drawable's own aspect ratio. */
    public void setImageAspectRatio(float ratio) {
    }

    /** Shows drawable in place of the one shown before (a sharper version of the same image). */
    public void addImageDrawable(Drawable drawable) {
        setImageDrawable(drawable);
    }

    /** Turns on pull-down-to-dismiss; without a style, vertical drags do nothing. */
    public void setPullDownToDismissStyle(j style) {
        pullDownToDismissStyle = style;
    }

    /** Shrinks and fades the image out (towards target when given), then runs endAction. */
    public void animateDisappear(RectF target, Runnable endAction) {
        float dx = target == null ? 0 : target.centerX() - (getLeft() + getRight()) / 2f;
        float dy = target == null ? getTranslationY() : target.centerY() - (getTop() + getBottom()) / 2f;
        animate().alpha(0f).scaleX(0.5f).scaleY(0.5f).translationX(dx).translationY(dy)
                .setDuration(200).withEndAction(endAction).start();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - downY;
                if (pullDownToDismissStyle != null && (dragging || dy > touchSlop)) {
                    dragging = true;
                    float moved = Math.max(0f, Math.min(1f, dy / Math.max(1, getHeight())));
                    setTranslationY(Math.max(0f, dy));
                    setScaleX(1f - moved / 2);
                    setScaleY(1f - moved / 2);
                    if (callback != null) {
                        callback.a(1f - moved);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    if (getTranslationY() > getHeight() / 4f && callback != null) {
                        callback.a();
                    } else {
                        setTranslationY(0f);
                        setScaleX(1f);
                        setScaleY(1f);
                        if (callback != null) {
                            callback.a(1f);
                        }
                    }
                }
                break;
            default:
                break;
        }
        return true;
    }
}
