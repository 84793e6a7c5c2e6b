package com.cylazo.diodict.mean;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import com.cylazo.diodict3.phone.service.ExData;
import com.cylazo.diodict3.phone.service.ExMeanInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns the tagged meaning text that the service sends for ExMeanInfo.RET_TYPE_STRING into spans.
 *
 * The text is a run of parts, one tag kind a part, each wrapped around its plain text, in any
 * order and number; text outside the tags is left out:
 *   key field:  <key>keyword</key> <pron>pronunciation</pron> <freq>frequency</freq>
 *   mean field: <mean>meaning</mean> <idiom>idiom</idiom> <example>example</example> <etc>etc</etc>
 * The key field reads "keyword [pronunciation] frequency", the keyword in bold. The mean field
 * holds a line for each part, in the order given, that the display mode shows: mean, idiom,
 * example and etc stand for ExMeanInfo's DSP_MEANING, DSP_IDIOM, DSP_EXAMPLE and DSP_ETC.
 */
public class TagConverter
{
    private static final Pattern TAG = Pattern.compile("<(key|pron|freq|mean|idiom|example|etc)>(.*?)</\\1>", Pattern.DOTALL);

    private static final List<String> MEAN_TAGS = Arrays.asList("mean", "idiom", "example", "etc");
    private static final int[] MEAN_FLAGS = { ExMeanInfo.DSP_MEANING, ExMeanInfo.DSP_IDIOM, ExMeanInfo.DSP_EXAMPLE, ExMeanInfo.DSP_ETC };

    /* Positions in the colour table; all stay below the 9 entries of ExData.baseTheme. */
    private static final int COLOR_KEYWORD = 0;
    private static final int COLOR_PRONOUNCE = 7;
    private static final int COLOR_FREQUENCY = 8;
    private static final int[] MEAN_COLORS = { 4, 3, 7, 6 };

    private final int[] mColors;
    private final SpannableStringBuilder mKeyField = new SpannableStringBuilder();
    private final SpannableStringBuilder mMeanField = new SpannableStringBuilder();
    private final ArrayList<String[]> mMeanParts = new ArrayList<String[]>();

    /**
     * theme 0 takes ExData.baseTheme and any other ExData.advTheme; a non-null colors stands
     * instead of both.
     */
    public TagConverter(Context context, int theme, int[] colors)
    {
        mColors = (null != colors) ? colors : (0 == theme ? ExData.baseTheme : ExData.advTheme);
    }

    /**
     * Reads the parts of meaning, with every mean part shown. False when it finds none.
     */
    public boolean loadMeaning(String meaning, int dicType)
    {
        mKeyField.clear();
        mMeanParts.clear();
        boolean found = false;
        Matcher matcher = TAG.matcher(null == meaning ? "" : meaning);
        while (matcher.find())
        {
            found = true;
            String tag = matcher.group(1);
            String text = matcher.group(2);
            if ("key".equals(tag))
                append(mKeyField, text, COLOR_KEYWORD, true);
            else if ("pron".equals(tag))
                append(mKeyField, " [" + text + "]", COLOR_PRONOUNCE, false);
            else if ("freq".equals(tag))
                append(mKeyField, " " + text, COLOR_FREQUENCY, false);
            else
                mMeanParts.add(new String[] { tag, text });
        }
        updateDispalyMode(ExMeanInfo.DSP_MEANING_ALL);
        return found;
    }

    /**
     * Keeps in the mean field only the parts whose DSP_ bit is set in displayMode; other bits
     * change nothing, and the key field stays.
     */
    public void updateDispalyMode(int displayMode)
    {
        mMeanField.clear();
        for (String[] part : mMeanParts)
        {
            int i = MEAN_TAGS.indexOf(part[0]);
            if (0 != (displayMode & MEAN_FLAGS[i]))
            {
                if (mMeanField.length() > 0)
                    mMeanField.append('\n');
                append(mMeanField, part[1], MEAN_COLORS[i], false);
            }
        }
    }

    public Spannable getKeyFieldSpan()
    {
        return mKeyField;
    }

    public Spannable getMeanFieldSpan()
    {
        return mMeanField;
    }

    private void append(SpannableStringBuilder field, String text, int colorPosition, boolean bold)
    {
        int start = field.length();
        field.append(text);
        field.setSpan(new ForegroundColorSpan(mColors[colorPosition]), start, field.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (bold)
            field.setSpan(new StyleSpan(Typeface.BOLD), start, field.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
