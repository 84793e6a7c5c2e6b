/*
 * Loads tagged meaning text into TagConverter and inspects the resulting spans. One converter is
 * reused across several inputs, to prove each load clears what the previous one built. Display
 * modes are switched on a single load, and the keyword's bold span and colour are read back for
 * theme 0, theme 1 and a caller-supplied colour table.
 */
package com.cylazo.diodict.mean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import com.cylazo.diodict3.phone.service.ExData;
import com.cylazo.diodict3.phone.service.ExMeanInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TagConverterTest {

    /**
     * BANK holds each of the seven tag kinds once, key tags before mean tags, so the full mean
     * field has four lines in the order mean, idiom, example, etc.
     */
    private static final String BANK = "<key>bank</key><pron>bæŋk</pron><freq>★★</freq><mean>1. 은행</mean>"
            + "<idiom>bank on</idiom><example>I went to the bank.</example><etc>n.</etc>";

    private static TagConverter converter(int theme, int[] colors) {
        return new TagConverter(RuntimeEnvironment.getApplication(), theme, colors);
    }

    @Test
    public void textWithNoPartLoadsNothing() {
        TagConverter converter = converter(0, null);
        // The first load succeeds, so the empty fields checked in the loop show that a failed load
        // clears earlier content, not merely that nothing was built.
        assertTrue(converter.loadMeaning(BANK, ExData.DICTYPE_ENGKOR));
        // None of these inputs matches a tag pair: null is read as empty, "note" is not a known
        // tag, and an unclosed mean tag never finds its end.
        for (String text : new String[] { null, "", "plain text", "<note>bank</note>", "<mean>unclosed" }) {
            assertFalse(converter.loadMeaning(text, ExData.DICTYPE_ENGKOR));
            assertEquals(0, converter.getKeyFieldSpan().length());
            assertEquals(0, converter.getMeanFieldSpan().length());
        }
    }

    @Test
    public void displayModeKeepsOnlyItsParts() {
        TagConverter converter = converter(0, null);
        converter.loadMeaning(BANK, ExData.DICTYPE_ENGKOR);
        assertEquals("1. 은행\nbank on\nI went to the bank.\nn.", converter.getMeanFieldSpan().toString());
        converter.updateDispalyMode(ExMeanInfo.DSP_IDIOM);
        assertEquals("bank on", converter.getMeanFieldSpan().toString());
        // Adding a bit beside DSP_MEANING still leaves only the meaning line, so an unrelated bit
        // adds no part.
        converter.updateDispalyMode(ExMeanInfo.DSP_MEANING | 0x200);
        assertEquals("1. 은행", converter.getMeanFieldSpan().toString());
        converter.updateDispalyMode(ExMeanInfo.DSP_EXAMPLE | ExMeanInfo.DSP_ETC);
        assertEquals("I went to the bank.\nn.", converter.getMeanFieldSpan().toString());
        // The key field does not depend on the display mode: the keyword, then the pronunciation
        // in brackets after a space, then the frequency after a space.
        assertEquals("bank [bæŋk] ★★", converter.getKeyFieldSpan().toString());
    }

    @Test
    public void keyFieldHasTheKeywordInBoldAndThemeColours() {
        TagConverter converter = converter(0, null);
        converter.loadMeaning(BANK, ExData.DICTYPE_ENGKOR);
        Spanned key = converter.getKeyFieldSpan();
        StyleSpan[] bold = key.getSpans(0, key.length(), StyleSpan.class);
        assertEquals(1, bold.length);
        assertEquals(Typeface.BOLD, bold[0].getStyle());
        assertEquals(0, key.getSpanStart(bold[0]));
        // The bold span covers characters 0 to 4, the keyword "bank" alone, not the pronunciation
        // or frequency.
        assertEquals(4, key.getSpanEnd(bold[0]));
        assertEquals(ExData.baseTheme[0], keywordColour(converter));

        TagConverter advanced = converter(1, null);
        advanced.loadMeaning(BANK, ExData.DICTYPE_ENGKOR);
        assertEquals(ExData.advTheme[0], keywordColour(advanced));

        // Nine entries keep every colour position the converter uses (0, 3, 4, 6, 7 and 8) in
        // range, and a non-null table overrides theme 1.
        int[] own = { Color.BLUE, 0, 0, 0, 0, 0, 0, 0, 0 };
        TagConverter custom = converter(1, own);
        custom.loadMeaning(BANK, ExData.DICTYPE_ENGKOR);
        assertEquals(Color.BLUE, keywordColour(custom));
    }

    private static int keywordColour(TagConverter converter) {
        // The span over the first character is the keyword's, coloured from position 0 of the
        // chosen table.
        return converter.getKeyFieldSpan().getSpans(0, 1, ForegroundColorSpan.class)[0].getForegroundColor();
    }
}
