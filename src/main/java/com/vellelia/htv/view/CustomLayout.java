/*
 * Implements Picasso's Target so that a load can be pointed at the layout itself. The placeholder
 * shows while loading, the bitmap then replaces it and resizes the layout, and the error drawable
 * shows on failure.
 */
package com.vellelia.htv.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

/**
 * A layout that Picasso loads an image into: the image becomes its background.
 */
public class CustomLayout extends LinearLayout implements Target {

    public CustomLayout(Context context) {
        super(context);
    }

    public CustomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        setBackground(new BitmapDrawable(getResources(), bitmap));
        // Takes the image's size, so the dialog fits the picture
        getLayoutParams().width = bitmap.getWidth();
        // getLayoutParams is null until the view has been added to a parent, so the load must
        // target it only after it is in a layout.
        getLayoutParams().height = bitmap.getHeight();
        requestLayout();
    }

    @Override
    public void onBitmapFailed(Drawable errorDrawable) {
        // A null error drawable clears the background.
        setBackground(errorDrawable);
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
        // Shows the placeholder, or clears the background when none was given.
        setBackground(placeHolderDrawable);
    }
}
