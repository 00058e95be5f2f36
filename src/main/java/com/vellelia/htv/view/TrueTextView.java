/*
 * Passes all three constructors straight to TextView and adds no behaviour. The attribute and
 * style forms let layouts inflate it.
 */
package com.vellelia.htv.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The app's text view.
 */
public class TrueTextView extends TextView {

    public TrueTextView(Context context) {
        super(context);
    }

    public TrueTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TrueTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
