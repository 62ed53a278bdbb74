/*
 * Checks PublicTextView's span handling. An icon inserted at one index and then another at a
 * second index leaves a single MyImageSpan at the second index. Turning underline and gradient on
 * and then off leaves no UnderlineSpan or LinearGradientFontSpan in the text.
 */
package com.melmetor.elvatix.ui.widget.textview;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.text.Spanned;
import android.text.style.UnderlineSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The text view's icon, underline and gradient: a second icon replaces the first; off removes. */
@RunWith(RobolectricTestRunner.class)
public class PublicTextViewTest {
    @Test
    public void anIconIsReplacedAndUnderlineAndGradientTurnOff() {
        PublicTextView view = new PublicTextView(RuntimeEnvironment.getApplication());
        view.setText("充值返利");
        view.insertIcon(0, android.R.drawable.star_on, -1);
        // A second insert at offset 2 must replace the first icon rather than add another.
        view.insertIcon(2, android.R.drawable.star_off, -1);
        Spanned text = (Spanned) view.getText();
        MyImageSpan[] icons = text.getSpans(0, text.length(), MyImageSpan.class);
        assertEquals(1, icons.length);
        // The one remaining span starts at 2, which shows it is the second icon.
        assertEquals(2, text.getSpanStart(icons[0]));

        view.setShowUnderLine(true);
        view.setTextGradient(true, Color.RED, Color.BLUE);
        // Turning each effect off after on must remove its span from the text, not merely stop
        // drawing it.
        view.setShowUnderLine(false);
        view.setTextGradient(false, Color.RED, Color.BLUE);
        text = (Spanned) view.getText();
        assertEquals(0, text.getSpans(0, text.length(), UnderlineSpan.class).length);
        assertEquals(0, text.getSpans(0, text.length(), LinearGradientFontSpan.class).length);
    }
}
