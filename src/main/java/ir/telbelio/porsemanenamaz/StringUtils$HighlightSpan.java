package ir.telbelio.porsemanenamaz;

import android.text.style.BackgroundColorSpan;

/**
 * Background span with color 0, which is fully transparent.
 */
class StringUtils$HighlightSpan extends BackgroundColorSpan
{
    protected StringUtils$HighlightSpan()
    {
        super((int)0);
    }
}
