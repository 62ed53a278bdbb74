package com.melmetor.elvatix.ui.widget.textview;

import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * An icon in the text, centred on the line.
 */
public class MyImageSpan extends ImageSpan {
    public MyImageSpan(Drawable drawable) {
        super(drawable, ImageSpan.ALIGN_CENTER);
    }
}
