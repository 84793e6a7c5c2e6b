/*
 * Sends each request and result type across a Parcel and back through its CREATOR, then compares
 * every field that was set. This covers search and meaning requests, a search result with parallel
 * word, equivalent and suid lists, and a meaning result whose keyword carries a style span. A
 * second test checks what default-constructed objects turn into after the trip.
 */
package com.cylazo.diodict3.phone.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Typeface;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;

import com.cylazo.diodict.core.engine.EntryId;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExchangeTest {

    /**
     * The write leaves the position at the end of the data, so it is reset to 0 before reading.
     * The parcel is recycled only after the copy has been built from it.
     */
    private static <T extends Parcelable> T throughParcel(T value, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        T back = creator.createFromParcel(parcel);
        parcel.recycle();
        return back;
    }

    @Test
    public void requestsAndResultsCrossTheBinder() {
        // The third constructor argument comes back from getSuid.
        ExSearchInfo search = new ExSearchInfo(ExData.DICTYPE_ENGKOR, "bank", 3);
        search.setSearchType(ExSearchInfo.MAIN_SEARCH_SAMEWORD);
        ExSearchInfo searchBack = throughParcel(search, ExSearchInfo.CREATOR);
        assertEquals(ExData.DICTYPE_ENGKOR, searchBack.getDicType());
        assertEquals("bank", searchBack.getKeyword());
        assertEquals(3, searchBack.getSuid());
        assertEquals(ExSearchInfo.MAIN_SEARCH_SAMEWORD, searchBack.getSearchType());

        // The int array's values map, in order, to entry number, head type and head serial number,
        // as the checks below show.
        ExMeanInfo mean = new ExMeanInfo(ExData.DICTYPE_KORENG, "책", new EntryId(new int[] { 103, 7, 9 }));
        mean.setResultType(ExMeanInfo.RET_TYPE_STRING);
        mean.setDisplayMode(ExMeanInfo.DSP_IDIOM);
        mean.setContainContent(ExMeanInfo.CONTAIN_MEANING_ONLY);
        mean.setSummary(true);
        ExMeanInfo meanBack = throughParcel(mean, ExMeanInfo.CREATOR);
        assertEquals(ExData.DICTYPE_KORENG, meanBack.getDicType());
        assertEquals("책", meanBack.getKeyword());
        assertEquals(103, meanBack.getEntryId().getEntryNum());
        assertEquals(7, meanBack.getEntryId().getHeadType());
        assertEquals(9, meanBack.getEntryId().getHeadSn());
        assertEquals(ExMeanInfo.RET_TYPE_STRING, meanBack.getResultType());
        assertEquals(ExMeanInfo.DSP_IDIOM, meanBack.getDisplayMode());
        assertEquals(ExMeanInfo.CONTAIN_MEANING_ONLY, meanBack.getContainContent());
        assertTrue(meanBack.getSummary());

        ExSearchResult result = new ExSearchResult(ExData.DICTYPE_ENGKOR);
        // The version passed here is what getDBVersion returns after the trip.
        result.setSearchInfo(ExData.DICTYPE_ENGKOR, ExSearchResult.DIODICT_DB_VERSION_4);
        result.setSearchWordList(new ArrayList<String>(Arrays.asList("bank", "book")));
        result.setEquivList(new ArrayList<String>(Arrays.asList("은행", "책")));
        result.setSuidList(new ArrayList<Integer>(Arrays.asList(2, 4)));
        // Keyword position 1 selects the second word, so getKeyword gives "book" and getSuid gives
        // 4 from the suid list.
        result.setKeywordPos(1);
        result.setExactMatch(true);
        ExSearchResult resultBack = throughParcel(result, ExSearchResult.CREATOR);
        assertEquals(Arrays.asList("bank", "book"), resultBack.getSearchWordList());
        assertEquals(Arrays.asList("은행", "책"), resultBack.getEquivList());
        // The suid list was set as an ArrayList of Integer but comes back as an int array.
        assertArrayEquals(new int[] { 2, 4 }, resultBack.getSuidList());
        assertEquals("book", resultBack.getKeyword());
        assertEquals(4, resultBack.getSuid());
        assertTrue(resultBack.isExactMatch());
        assertEquals(ExSearchResult.DIODICT_DB_VERSION_4, resultBack.getDBVersion());

        // A bold span on the keyword checks that span information, not just the text, survives the
        // parcel.
        SpannableString keyword = new SpannableString("bank");
        keyword.setSpan(new StyleSpan(Typeface.BOLD), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ExMeanResult meanResult = throughParcel(new ExMeanResult(keyword, "은행"), ExMeanResult.CREATOR);
        assertEquals("bank", meanResult.getKeyword().toString());
        assertEquals("은행", meanResult.getMeaning().toString());
        StyleSpan[] bold = ((Spanned) meanResult.getKeyword()).getSpans(0, 4, StyleSpan.class);
        assertEquals(1, bold.length);
        assertEquals(Typeface.BOLD, bold[0].getStyle());
    }

    @Test
    public void unsetListsArriveEmpty() {
        // Even when no list was set, the lists arrive empty rather than null, and the keyword
        // position arrives as -1.
        ExSearchResult back = throughParcel(new ExSearchResult(), ExSearchResult.CREATOR);
        assertTrue(back.getSearchWordList().isEmpty());
        assertTrue(back.getEquivList().isEmpty());
        assertEquals(0, back.getSuidList().length);
        assertEquals(-1, back.getKeywordPos());
        // A default search request has no entry id after the trip.
        assertNull(throughParcel(new ExSearchInfo(), ExSearchInfo.CREATOR).getEntryId());
    }
}
