/*
 * Keeps one opened flag and moves the panel with translationX. openLayer and closeLayer flip the
 * flag, call onOpen or onClose, then slide to 0 or to the closed offset, and the end of the slide
 * calls onOpened or onClosed. onShowPreview and onPreviewShowed belong to the listener but are
 * never called here.
 */
package com.vellelia.htv.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A panel on the right edge that slides open and closed. Closed, only its first 48dp (the handle)
 * stay on screen. The listener hears when it starts and ends opening or closing.
 */
public class SlidingLayer extends FrameLayout {

    private static final int HANDLE_DP = 48;

    private boolean opened = false;
    private OnInteractListener listener;

    public interface OnInteractListener {
        void onShowPreview();

        void onPreviewShowed();

        void onOpen();

        void onOpened();

        void onClose();

        void onClosed();
    }

    public SlidingLayer(Context context) {
        super(context);
    }

    public SlidingLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnInteractListener(OnInteractListener listener) {
        this.listener = listener;
    }

    public boolean isOpened() {
        return opened;
    }

    public void openLayer(boolean smoothAnim) {
        // Calling open on an opened layer does nothing and fires no callbacks; close behaves the
        // same way.
        if (!opened) {
            opened = true;
            if (listener != null) {
                listener.onOpen();
            }
            slideTo(0, smoothAnim);
        }
    }

    public void closeLayer(boolean smoothAnim) {
        if (opened) {
            opened = false;
            if (listener != null) {
                listener.onClose();
            }
            slideTo(closedOffset(), smoothAnim);
        }
    }

    private float closedOffset() {
        // For example, a 720px-wide layer at density 2 shifts by 720 - 96 = 624px. Widths below
        // the handle give 0.
        return Math.max(0, getWidth() - HANDLE_DP * getResources().getDisplayMetrics().density);
    }

    private void slideTo(float x, boolean smoothAnim) {
        // Captured at the start, so the end callback reports the state this slide was started for.
        final boolean open = opened;
        Runnable end = new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    if (open) {
                        listener.onOpened();
                    } else {
                        listener.onClosed();
                    }
                }
            }
        };
        // Stops a running slide first. A cancelled animation skips its end action, so the
        // interrupted slide never calls onOpened or onClosed.
        animate().cancel();
        if (smoothAnim) {
            animate().translationX(x).setDuration(300).withEndAction(end);
        } else {
            setTranslationX(x);
            // With no animation, the end callback runs at once, right after onOpen or onClose.
            end.run();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        animate().cancel();
        // The width is 0 before the first layout, so the closed offset only becomes correct here.
        // Snapping without animation also fires no callbacks.
        setTranslationX(opened ? 0 : closedOffset());
    }
}
