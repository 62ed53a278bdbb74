/*
 * Builds a SpannableStringBuilder in steps. Each append records where the new piece starts, and
 * each style call spans from that start to the current end, so a style covers only the piece
 * appended last. Calls chain, and create returns the same builder the styles were set on, ready to
 * be put on the text view.
 */
package com.melmetor.elvatix.ui.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

/**
 * Builds styled text piece by piece; each style applies to the piece appended last.
 */
public class SpanUtils {
    private final TextView textView;
    private final SpannableStringBuilder builder = new SpannableStringBuilder();
    /**
     * Start offset of the last appended piece. It is 0 before any append, so a style set first
     * spans from 0 to the current end.
     */
    private int start;

    private SpanUtils(TextView textView) {
        this.textView = textView;
    }

    /**
     * The context is not kept; only the text view is kept, for the click handling.
     */
    public static SpanUtils with(Context context, TextView textView) {
        return new SpanUtils(textView);
    }

    public SpanUtils append(CharSequence text) {
        start = builder.length();
        builder.append(text);
        return this;
    }

    public SpanUtils setClickSpan(final int color, final boolean underline, final View.OnClickListener listener) {
        // Without LinkMovementMethod the view does not pass touches to a ClickableSpan, so onClick
        // would never run.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        return span(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                listener.onClick(widget);
            }

            @Override
            public void updateDrawState(TextPaint paint) {
                paint.setColor(color);
                paint.setUnderlineText(underline);
            }
        });
    }

    public SpanUtils setBold() {
        return span(new StyleSpan(Typeface.BOLD));
    }

    public SpanUtils setBoldItalic() {
        return span(new StyleSpan(Typeface.BOLD_ITALIC));
    }

    private SpanUtils span(Object what) {
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text appended later out of the span: after
        // append("ab").setBold().append("cd"), bold stays on 0..2 and "cd" stays plain.
        builder.setSpan(what, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public SpannableStringBuilder create() {
        return builder;
    }
}
