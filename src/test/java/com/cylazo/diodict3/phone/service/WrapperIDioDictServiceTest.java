/*
 * Exercises WrapperIDioDictService against the service that DioDictServiceInstaller registers.
 * Most tests call connect, which installs the service, binds, and idles the main looper so both
 * the connection and the scan callback arrive before any request. Each group of calls checks what
 * the wrapper holds afterwards: dictionary list, search result, meaning text, WebView loads,
 * provider items, speech, font paths and the result bitmap. Other checks cover the values returned
 * when the wrapper is unbound, when a lookup finds nothing, or when an argument is out of range.
 */
package com.cylazo.diodict3.phone.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.webkit.WebView;

import com.cylazo.diodict.core.engine.EntryId;
import com.cylazo.diodict3.phone.service.ExData.LANGUAGE;
import com.cylazo.diodict3.phone.service.ExData.ProviderItemOp;
import com.cylazo.diodict3.phone.service.ExData.ProviderType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WrapperIDioDictServiceTest {

    private static final int ENGKOR = ExData.DICTYPE_ENGKOR;
    private static final int KORENG = ExData.DICTYPE_KORENG;

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Each value the wrapper passes to its scan callback is appended here in order, so a test can
     * check both whether it was called and with what.
     */
    private final List<Boolean> scans = new ArrayList<Boolean>();

    /** A wrapper bound to the installed stand-in, as an app binds it. */
    private WrapperIDioDictService connect() {
        DioDictServiceInstaller.install(app);
        WrapperIDioDictService wrapper = new WrapperIDioDictService(app, null, scans::add);
        assertTrue(wrapper.bindservice());
        // Binding is delivered through the main looper. Without this idle, every request fails, as
        // requestsBeforeTheServiceIsBoundFail shows.
        ShadowLooper.idleMainLooper();
        return wrapper;
    }

    /**
     * Builds an entry id with the given number as its entry number and 0 for head type and head
     * serial number.
     */
    private static EntryId suid(int suid) {
        return new EntryId(new int[] { suid, 0, 0 });
    }

    @Test
    public void bindsHearsTheScanAndReleases() {
        WrapperIDioDictService wrapper = new WrapperIDioDictService(app, null, scans::add);
        wrapper.enableDebugMessage(true);
        try {
            DioDictServiceInstaller.install(app);
            assertTrue(wrapper.bindservice());
            // bindservice returns true at once, but the wrapper counts as bound only after one
            // looper task delivers the connection. The scan callback needs further idling, so
            // scans is still empty at that point.
            assertFalse(wrapper.isServiceBinded());
            shadowOf(Looper.getMainLooper()).runOneTask();
            assertTrue(wrapper.isServiceBinded());
            assertTrue(scans.isEmpty());
            ShadowLooper.idleMainLooper();
            assertEquals(Arrays.asList(true), scans);
            // The scan alone fills the dictionary list; no reqDBList call is needed for the size
            // to read 2.
            assertEquals(2, wrapper.getDBListSize());
            // The finally block turns debug messages off again even if an assertion in the try
            // block fails.
            assertTrue(ShadowLog.getLogsForTag("WrapperIDioDictService").stream().anyMatch(log -> "Service Connected!".equals(log.msg)));
        } finally {
            wrapper.enableDebugMessage(false);
        }
        wrapper.unbindService();
        assertFalse(wrapper.isServiceBinded());
        wrapper.onDestroy();
        // After onDestroy, bindservice returns false even though the service is still installed.
        assertFalse(wrapper.bindservice());
    }

    @Test
    public void refusesWhenTheServicePackageIsMissing() {
        WrapperIDioDictService wrapper = new WrapperIDioDictService(app, null, scans::add);
        // Without installing the service, bindservice returns false and idling the looper delivers
        // neither a connection nor a scan.
        assertFalse(wrapper.bindservice());
        ShadowLooper.idleMainLooper();
        assertFalse(wrapper.isServiceBinded());
        assertTrue(scans.isEmpty());
    }

    @Test
    public void requestsBeforeTheServiceIsBoundFail() {
        DioDictServiceInstaller.install(app);
        WrapperIDioDictService wrapper = new WrapperIDioDictService(app, null, scans::add);
        assertTrue(wrapper.bindservice());
        // The bind was requested but the looper was not idled, so every request returns false and
        // the service getters return null.
        assertFalse(wrapper.reqDBList());
        assertFalse(wrapper.searchWord("bank", ENGKOR, ExSearchInfo.MAIN_SEARCH_NORMAL));
        assertFalse(wrapper.getMeaning("bank", suid(2), ENGKOR, ExMeanInfo.RET_TYPE_STRING, 0, 0));
        assertFalse(wrapper.requestSpeech("bank", 2, ENGKOR, ExData.SpeechType.SPEECH_TYPE_TTS));
        assertNull(wrapper.getFontPath());
        assertNull(wrapper.getDictionaryPackageName());
    }

    @Test
    public void listsTheDictionaries() {
        WrapperIDioDictService unbound = new WrapperIDioDictService(app, null, scans::add);
        // Before any binding, the wrapper reports size 0, a null name array and DEL_MAX as the
        // source language.
        assertEquals(0, unbound.getDBListSize());
        assertNull(unbound.getDBListName(true));
        assertEquals(LANGUAGE.DEL_MAX, unbound.getAvailableDBSourceLanguage(0));

        WrapperIDioDictService wrapper = connect();
        assertTrue(wrapper.reqDBList());
        assertEquals(2, wrapper.getDBListSize());
        assertArrayEquals(new CharSequence[] { "Concise English-Korean", "Concise Korean-English" }, wrapper.getDBListName(false));
        assertEquals("Concise Korean-English/Korean-English", wrapper.getDBListName(true)[1]);
        assertEquals("Concise English-Korean", wrapper.getAvailableDBName(0));
        assertEquals("English-Korean", wrapper.getAvailableDBLanguageName(0));
        assertEquals(LANGUAGE.DEL_ENGLISH, wrapper.getAvailableDBSourceLanguage(0));
        assertEquals(LANGUAGE.DEL_KOREAN, wrapper.getAvailableDBTargetLanguage(0));
        assertEquals(KORENG, wrapper.getAvaliableDBType(1));
        assertEquals(KORENG, wrapper.getAvailableDBType(LANGUAGE.DEL_KOREAN, LANGUAGE.DEL_ENGLISH));
        // No held dictionary goes from French to Korean, so -1 is returned.
        assertEquals(-1, wrapper.getAvailableDBType(LANGUAGE.DEL_FRENCH, LANGUAGE.DEL_KOREAN));
    }

    @Test
    public void searchesAWord() {
        WrapperIDioDictService wrapper = connect();
        assertTrue(wrapper.searchWord("bank", ENGKOR, ExSearchInfo.MAIN_SEARCH_NORMAL));
        // A normal search returns both "bank" entries, then nearby words. The SAMEWORD search
        // further down keeps only the two "bank" entries.
        assertEquals(Arrays.asList("bank", "bank", "book", "run"), wrapper.getWordList());
        assertEquals(0, wrapper.getKeywordPosition());
        assertTrue(wrapper.isExactMatch());
        assertEquals("bank", wrapper.getKeyword());
        // Without an index, getSuid reads the keyword position (0, suid 2). getSuid(1) gives 3,
        // and getEntryId(3) has entry number 5.
        assertEquals(2, wrapper.getSuid());
        assertEquals("book", wrapper.getKeyword(2));
        assertEquals(3, wrapper.getSuid(1));
        assertEquals(5, wrapper.getEntryId(3).getEntryNum());
        assertEquals(ENGKOR, wrapper.getDicType());
        assertEquals(ENGKOR, wrapper.getDeaultDicType());

        assertTrue(wrapper.searchWord("bank", ENGKOR, ExSearchInfo.MAIN_SEARCH_SAMEWORD));
        assertEquals(Arrays.asList("bank", "bank"), wrapper.getWordList());
    }

    @Test
    public void anUnavailableDictionaryTypeFallsBackToAHeldOne() {
        WrapperIDioDictService wrapper = connect();
        // A type no dictionary holds still yields a successful search. The wrapper switches to one
        // of the two held types, and the default type follows it.
        assertTrue(wrapper.searchWord("a", 9999, ExSearchInfo.MAIN_SEARCH_NORMAL));
        assertTrue(Arrays.asList(ENGKOR, KORENG).contains(wrapper.getDicType()));
        assertEquals(wrapper.getDicType(), wrapper.getDeaultDicType());
    }

    @Test
    public void aSearchWithNoEntryLeavesNoResult() {
        WrapperIDioDictService wrapper = connect();
        assertTrue(wrapper.searchWord("bank", ENGKOR, ExSearchInfo.MAIN_SEARCH_NORMAL));
        // A failed search clears the earlier result: null word list, empty keyword, suid and
        // position -1, and no exact match.
        assertFalse(wrapper.searchWord("zebra", ENGKOR, ExSearchInfo.MAIN_SEARCH_NORMAL));
        assertNull(wrapper.getWordList());
        assertEquals("", wrapper.getKeyword());
        assertEquals(-1, wrapper.getSuid());
        assertEquals(-1, wrapper.getKeywordPosition());
        assertFalse(wrapper.isExactMatch());
        assertFalse(wrapper.isSameWord(ENGKOR, 0, 1));
    }

    @Test
    public void getsAMeaningAsText() {
        WrapperIDioDictService wrapper = connect();
        assertTrue(wrapper.getMeaning("apple", suid(1), ENGKOR, ExMeanInfo.RET_TYPE_STRING, ExMeanInfo.CONTAIN_KEYWORD_MEANING, 0));
        // The key field joins the keyword and its bracketed pronunciation. The meaning has four
        // lines, and exactly one colour span starts at its first character.
        assertEquals("apple [ˈæpl]", wrapper.getMeaning(0).toString());
        assertEquals("1. 사과\n2. 사과나무\nthe apple of one's eye: 매우 소중한 사람\nShe ate an apple.", wrapper.getMeaning(1).toString());
        assertEquals(1, ((Spanned) wrapper.getMeaning(1)).getSpans(0, 1, ForegroundColorSpan.class).length);

        // With the last argument 2 the text narrows to the idiom line, whereas 0 above gave all
        // four lines.
        assertTrue(wrapper.getMeaning("apple", suid(1), ENGKOR, ExMeanInfo.RET_TYPE_STRING, -1, 2));
        assertEquals("the apple of one's eye: 매우 소중한 사람", wrapper.getMeaning(1).toString());

        // For a WebView result, index 0 is empty and index 1 is an HTML page; CONTAIN_MEANING_ONLY
        // keeps the pronunciation out of it.
        assertTrue(wrapper.getMeaning("apple", suid(1), ENGKOR, ExMeanInfo.RET_TYPE_WEBVIEW, ExMeanInfo.CONTAIN_MEANING_ONLY, 0));
        assertEquals("", wrapper.getMeaning(0).toString());
        assertTrue(wrapper.getMeaning(1).toString().startsWith("<html>"));
        assertFalse(wrapper.getMeaning(1).toString().contains("ˈæpl"));
    }

    @Test
    public void getsAShortMeaning() {
        WrapperIDioDictService wrapper = connect();
        // This overload takes a plain suid, and its trailing true returns only the first meaning
        // line. setImportantMeaning(true) below has the same effect on later calls that take an
        // entry id.
        assertTrue(wrapper.getMeaning("apple", 1, ENGKOR, ExMeanInfo.RET_TYPE_STRING, ExMeanInfo.CONTAIN_KEYWORD_MEANING, 0, true));
        assertEquals("1. 사과", wrapper.getMeaning(1).toString());

        wrapper.setImportantMeaning(true);
        assertTrue(wrapper.getMeaning("사과", suid(101), KORENG, ExMeanInfo.RET_TYPE_STRING, ExMeanInfo.CONTAIN_KEYWORD_MEANING, 0));
        assertEquals("1. apple", wrapper.getMeaning(1).toString());
    }

    @Test
    public void noMeaningAfterAFailedRequest() {
        WrapperIDioDictService wrapper = connect();
        // A failed meaning request leaves nothing to read. A failed search further down also
        // clears a meaning fetched before it.
        assertFalse(wrapper.getMeaning("zebra", 99, ENGKOR, ExMeanInfo.RET_TYPE_STRING, 0, 0, false));
        assertNull(wrapper.getMeaning(0));

        assertTrue(wrapper.getMeaning("apple", suid(1), ENGKOR, ExMeanInfo.RET_TYPE_STRING, 0, 0));
        assertFalse(wrapper.searchWord("zebra", ENGKOR, ExSearchInfo.MAIN_SEARCH_NORMAL));
        assertNull(wrapper.getMeaning(0));
        assertNull(wrapper.getMeaning(1));
    }

    @Test
    public void showsAMeaningInAWebViewAndSwitchesItsTab() {
        WrapperIDioDictService wrapper = connect();
        WebView webView = new WebView(app);
        // The WebView starts hidden, so the later check shows that updateMeaing makes it visible.
        webView.setVisibility(View.GONE);
        assertTrue(wrapper.updateMeaing(webView, ENGKOR, "apple", suid(1), ExMeanInfo.CONTAIN_KEYWORD_MEANING, 0));
        ShadowLooper.idleMainLooper();
        ShadowWebView.LoadDataWithBaseURL page = shadowOf(webView).getLastLoadDataWithBaseURL();
        // The base URL is the service package's files directory, so the page's relative paths
        // resolve there.
        assertEquals("file:///data/data/com.cylazo.diodict3.service/files/", page.baseUrl);
        assertEquals("text/html", page.mimeType);
        assertTrue(page.data.contains("사과나무") && page.data.contains("function addStyleForIdiom"));
        assertEquals(View.VISIBLE, webView.getVisibility());
        assertTrue(webView.getSettings().getJavaScriptEnabled());

        // Tab indexes 0 to 3 map in this order to the page's JavaScript functions, and each switch
        // loads "javascript:<name>();".
        String[] tabs = { "addStyleForFullMeaning", "addStyleForPureMeaning", "addStyleForIdiom", "addStyleForExample" };
        for (int tab = 0; tab < tabs.length; tab++) {
            assertTrue(wrapper.changeMeanType(webView, tab));
            ShadowLooper.idleMainLooper();
            assertEquals("javascript:" + tabs[tab] + "();", shadowOf(webView).getLastLoadedUrl());
        }

        // A word-bank lookup needs only the keyword and a language pair; Korean to English finds
        // "1. book".
        assertTrue(wrapper.updateMeaningForWordbank(webView, "책",
                new ExSupportLanguage(LANGUAGE.DEL_KOREAN), new ExSupportLanguage(LANGUAGE.DEL_ENGLISH)));
        ShadowLooper.idleMainLooper();
        assertTrue(shadowOf(webView).getLastLoadDataWithBaseURL().data.contains("1. book"));
    }

    @Test
    public void webViewCallsOutOfRangeAreRefused() {
        WrapperIDioDictService wrapper = connect();
        WebView webView = new WebView(app);
        // Tabs -1 and 4 are outside 0 to 3. A null WebView, a null language and a language pair
        // with no dictionary are also refused, and nothing is loaded.
        assertFalse(wrapper.changeMeanType(webView, -1));
        assertFalse(wrapper.changeMeanType(webView, 4));
        assertFalse(wrapper.changeMeanType(null, 0));
        assertFalse(wrapper.updateMeaing(null, ENGKOR, "apple", suid(1), 0, 0));
        assertFalse(wrapper.updateMeaningForWordbank(webView, "책", null, new ExSupportLanguage(LANGUAGE.DEL_ENGLISH)));
        assertFalse(wrapper.updateMeaningForWordbank(webView, "책",
                new ExSupportLanguage(LANGUAGE.DEL_FRENCH), new ExSupportLanguage(LANGUAGE.DEL_ENGLISH)));
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(webView).getLastLoadedUrl());
        assertNull(shadowOf(webView).getLastLoadDataWithBaseURL());
    }

    @Test
    public void keepsHistoryBookmarksAndMemos() {
        WrapperIDioDictService wrapper = connect();
        // A restore before any backup fails, and updating a memo that was never added fails too.
        assertFalse(wrapper.requestProvideDataOperation(ExData.ProviderDataOp.OPERATION_RESTORE));
        assertTrue(wrapper.requestProvideItemOperation("apple", 1, ENGKOR, ProviderItemOp.OPERATION_ADD, ProviderType.PROVIDER_TYPE_HISTORY));
        assertTrue(wrapper.requestProvideItemOperation("bank", 3, ENGKOR, ProviderItemOp.OPERATION_ADD, ProviderType.PROVIDER_TYPE_HISTORY));
        assertTrue(wrapper.requestProvideItemOperation("bank", 3, ENGKOR, ProviderItemOp.OPERATION_ADD, ProviderType.PROVIDER_TYPE_BOOKMARK));
        assertFalse(wrapper.requestProvideItemOperation("apple", 1, ENGKOR, ProviderItemOp.OPERATION_UPDATE, ProviderType.PROVIDER_TYPE_MEMO));

        List<Boolean> heard = new ArrayList<Boolean>();
        // The callback runs once with true. Items come newest first, so "bank" is at 0, and its
        // bookmark flag is set by the bookmark add.
        assertTrue(wrapper.requestProviderItem(ProviderType.PROVIDER_TYPE_HISTORY, heard::add));
        assertEquals(Arrays.asList(true), heard);
        assertTrue(wrapper.isExistProviderItem());
        assertEquals(2, wrapper.getProviderTableItem().size());
        assertEquals("bank", wrapper.getProviderItemKeyword(0));
        assertEquals(ENGKOR, wrapper.getProviderItemDicType(0));
        assertEquals(3, wrapper.getProviderItemSuid(0));
        assertEquals(3, wrapper.getProviderItemEntryId(0).getEntryNum());
        assertTrue(wrapper.getProviderItemBookmark(0));
        assertFalse(wrapper.getProviderItemBookmark(1));

        // The backup holds both history items. Deleting "bank" twice fails the second time, and
        // restoring brings the count back from 1 to 2.
        assertTrue(wrapper.requestProvideDataOperation(ExData.ProviderDataOp.OPERATION_BACKUP));
        assertTrue(wrapper.requestProvideItemOperation("bank", 3, ENGKOR, ProviderItemOp.OPERATION_DEL, ProviderType.PROVIDER_TYPE_HISTORY));
        assertFalse(wrapper.requestProvideItemOperation("bank", 3, ENGKOR, ProviderItemOp.OPERATION_DEL, ProviderType.PROVIDER_TYPE_HISTORY));
        assertTrue(wrapper.requestProviderItem(ProviderType.PROVIDER_TYPE_HISTORY, null));
        assertEquals("apple", wrapper.getProviderItemKeyword(0));
        assertEquals(1, wrapper.getProviderTableItem().size());
        assertTrue(wrapper.requestProvideDataOperation(ExData.ProviderDataOp.OPERATION_RESTORE));
        assertTrue(wrapper.requestProviderItem(ProviderType.PROVIDER_TYPE_HISTORY, null));
        assertEquals(2, wrapper.getProviderTableItem().size());

        heard.clear();
        // For this provider type the request fails, the callback is not called, and the item
        // getters return -1, null and an entry number of -1.
        assertFalse(wrapper.requestProviderItem(ProviderType.PROVIDER_TYPE_LG_FLASHCARD, heard::add));
        assertTrue(heard.isEmpty());
        assertFalse(wrapper.isExistProviderItem());
        assertEquals(-1, wrapper.getProviderItemDicType(0));
        assertNull(wrapper.getProviderItemKeyword(0));
        assertEquals(-1, wrapper.getProviderItemEntryId(0).getEntryNum());
    }

    @Test
    public void pronouncesAWord() {
        WrapperIDioDictService wrapper = connect();
        assertTrue(wrapper.requestSpeech("apple", 1, ENGKOR, ExData.SpeechType.SPEECH_TYPE_TTS));
        assertTrue(wrapper.requestSpeech("책", 103, KORENG, ExData.SpeechType.SPEECH_TYPE_REAL_PROUN));
        assertFalse(wrapper.requestSpeech("zebra", 99, ENGKOR, ExData.SpeechType.SPEECH_TYPE_TTS));
        // An unknown word and the speech type 7 are both refused.
        assertFalse(wrapper.requestSpeech("apple", 1, ENGKOR, 7));
    }

    @Test
    public void opensTheMeaningDialog() {
        WrapperIDioDictService wrapper = connect();
        assertTrue(wrapper.requestMeanDialog("book", 4, ENGKOR));
        // The dialog request fails for an entry the service does not hold.
        assertFalse(wrapper.requestMeanDialog("zebra", 99, ENGKOR));
    }

    @Test
    public void asksTheServiceAboutItself() {
        WrapperIDioDictService wrapper = connect();
        assertEquals(ExData.ServiceInfo.PACKAGE_NAME, wrapper.getDictionaryPackageName());
        assertTrue(wrapper.getDictionaryActivityName().length() > 0);
        // The font path ends with "font_" plus the dictionary type; a type no dictionary holds
        // gives null.
        assertTrue(wrapper.getFontPath().endsWith("font_" + ENGKOR + ".ttf"));
        assertTrue(wrapper.getFontPath(KORENG).endsWith("font_" + KORENG + ".ttf"));
        assertNull(wrapper.getFontPath(9999));
        assertTrue(wrapper.getIntroduceDownloadMsg().toString().endsWith("phone."));
        // Switching to xlarge qualifiers changes the message ending from "phone." to "tablet.", so
        // the message is read again on each call.
        RuntimeEnvironment.setQualifiers("xlarge");
        assertTrue(wrapper.getIntroduceDownloadMsg().toString().endsWith("tablet."));
    }

    @Test
    public void tellsWhetherTwoEntriesAreTheSameWord() {
        WrapperIDioDictService wrapper = connect();
        assertTrue(wrapper.searchWord("bank", ENGKOR, ExSearchInfo.MAIN_SEARCH_NORMAL));
        // Entries 0 and 1 are both "bank", while 1 and 2 differ. An index past the four-word list,
        // or -1, gives false.
        assertTrue(wrapper.isSameWord(ENGKOR, 0, 1));
        assertFalse(wrapper.isSameWord(ENGKOR, 1, 2));
        assertFalse(wrapper.isSameWord(ENGKOR, 0, 4));
        assertFalse(wrapper.isSameWord(ENGKOR, -1, 0));
    }

    @Test
    public void keepsAResultBitmapOfTheGivenSize() {
        WrapperIDioDictService wrapper = connect();
        wrapper.setBitmapConfiguration(480, 800);
        Bitmap first = wrapper.getResultBitmap();
        assertEquals(480, first.getWidth());
        assertEquals(800, first.getHeight());
        assertEquals(Bitmap.Config.ARGB_8888, first.getConfig());
        // The same size keeps the same ARGB_8888 bitmap. A new size replaces it and recycles the
        // old one, and onDestroy releases the bitmap, leaving null.
        wrapper.setBitmapConfiguration(480, 800);
        assertSame(first, wrapper.getResultBitmap());
        wrapper.setBitmapConfiguration(800, 480);
        assertNotSame(first, wrapper.getResultBitmap());
        assertTrue(first.isRecycled());
        assertEquals(800, wrapper.getResultBitmap().getWidth());
        wrapper.onDestroy();
        assertNull(wrapper.getResultBitmap());
    }
}
