/*
 * Text span that gives a paragraph's leading lines one margin and every later line none. lineCount
 * decides how many lines count as leading.
 */
package tv.pelrazo.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.style.LeadingMarginSpan;

/**
 * Indents the first lines of a paragraph by a fixed margin.
 */
public final class HangingIndentSpan implements LeadingMarginSpan.LeadingMarginSpan2 {

    private int lineCount;
    private int firstLineMargin = 0;

    @Override
    public int getLeadingMargin(boolean first) {
        // Android passes first as true for the lines counted by getLeadingMarginLineCount; for
        // example, lineCount 2 and margin 40 indents two lines by 40 px and the rest by 0.
        if (first) {
            return firstLineMargin;
        }
        return 0;
    }

    @Override
    public int getLeadingMarginLineCount() {
        return lineCount;
    }

    public HangingIndentSpan(int lineCount, int firstLineMargin) {
        this.firstLineMargin = firstLineMargin;
        this.lineCount = lineCount;
    }

    /**
     * Draws nothing, so the margin is empty space.
     */
    @Override
    public void drawLeadingMargin(Canvas canvas, Paint paint, int x, int dir,
                                  int top, int baseline, int bottom, CharSequence text, int start, int end, boolean first, Layout layout) {

    }
}
