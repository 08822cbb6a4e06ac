/*
 * InputFilter that refuses an edit whenever the inserted text holds a disallowed character:
 * returning an empty string drops the whole insertion, and returning null accepts it unchanged.
 */
package com.solsatra.android.PackageUtils;

import android.text.InputFilter;
import android.text.Spanned;

final class SymbolInputFilter implements InputFilter
{
    /**
     * UTF-16 code units rejected in addition to the ranges below, each compared with one char at a
     * time.
     */
    int[] rejectedSymbols = { 8226, 8361, 8364, 8482, 9675, 9679, 9633, 9632, 9828, 9825, 9826,
            9831, 9739, 8230, 8212, 8730, 960, 182, 8710, 8453 };

    @Override
    public final CharSequence filter(
        CharSequence source, int start, int end, Spanned dest, int dstart, int dend)
        {
            // Accepted: ASCII digits and letters, U+0080–U+00A0, U+00AD, U+00B5–U+00B6,
            // U+00C6–U+00C7, U+00D0–U+00D6, U+00E0–U+00ED, and unlisted chars from U+0100 up;
            // space and ASCII punctuation fail.
            for (int i = start; i < end; i++)
            {
                char symbol = source.charAt(i);
                // reject ASCII symbols/punctuation and some Latin-1 characters
                if (source.charAt(i) < '0' ||
                    source.charAt(i) > '9' && source.charAt(i) < 'A' ||
                    source.charAt(i) > 'Z' && source.charAt(i) < 'a' ||
                    source.charAt(i) > 'z' && source.charAt(i) < '\u0080' ||
                    source.charAt(i) > '\u00A0' && source.charAt(i) < '\u00AD' ||
                    source.charAt(i) > '\u00AD' && source.charAt(i) < '\u00B5' ||
                    source.charAt(i) > '\u00B6' && source.charAt(i) < '\u00C6' ||
                    source.charAt(i) > '\u00C7' && source.charAt(i) < '\u00D0' ||
                    source.charAt(i) > '\u00D6' && source.charAt(i) < '\u00E0' ||
                    source.charAt(i) > '\u00ED' && source.charAt(i) < '\u0100')
                {
                    // One bad character rejects everything inserted: pasting "ab!" adds nothing,
                    // because '!' is below '0'.
                    return ("");
                }
                else
                {
                    // Code points listed in rejectedSymbols are rejected as well.
                    for (int j = 0; j < rejectedSymbols.length; j++)
                    {
                        if (symbol == rejectedSymbols[j])
                            return ("");
                    }
                }
            }
            return (null);
        }
}
