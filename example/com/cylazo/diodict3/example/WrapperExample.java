/*
 * Example: how an app uses WrapperIDioDictService, run under Robolectric against the stand-in
 * dictionary service: mvn -q test -Dtest=WrapperExample
 */
package com.cylazo.diodict3.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.webkit.WebView;

import com.cylazo.diodict3.phone.service.DioDictServiceInstaller;
import com.cylazo.diodict3.phone.service.ExData;
import com.cylazo.diodict3.phone.service.ExMeanInfo;
import com.cylazo.diodict3.phone.service.ExSearchInfo;
import com.cylazo.diodict3.phone.service.WrapperIDioDictService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Robolectric supplies the Application, WebView and main looper that the dictionary wrapper needs
 * outside a device.
 */
@RunWith(RobolectricTestRunner.class)
public class WrapperExample {

    @Test
    public void lookUpAWord() {
        Application app = RuntimeEnvironment.getApplication();
        // The service must be installed before binding: without this step, bindservice returns
        // false and no scan callback ever arrives.
        DioDictServiceInstaller.install(app);

        // The lambda receives the boolean that the service's scan reports once the connection is
        // made.
        WrapperIDioDictService dictionary = new WrapperIDioDictService(app, null,
                isRun -> System.out.println("scan finished: " + isRun));
        dictionary.bindservice();
        ShadowLooper.idleMainLooper(); // the connection arrives, and the service's scan calls back

        // reqDBList fills the list that getDBListName reads. With true, each name is followed by
        // "/" and its language, as in "Concise Korean-English/Korean-English".
        dictionary.reqDBList();
        for (CharSequence name : dictionary.getDBListName(true)) {
            System.out.println("dictionary: " + name);
        }

        // A normal search lists the exact hit and nearby words. The wrapper keeps them, and index
        // 0 is used below.
        dictionary.searchWord("bank", ExData.DICTYPE_ENGKOR, ExSearchInfo.MAIN_SEARCH_NORMAL);
        System.out.println("search \"bank\": " + dictionary.getWordList() + ", exact match: " + dictionary.isExactMatch());

        // The keyword and entry id of the first hit are passed back. For RET_TYPE_STRING with
        // CONTAIN_KEYWORD_MEANING, getMeaning(0) then holds the key field and getMeaning(1) the
        // meaning text.
        dictionary.getMeaning(dictionary.getKeyword(0), dictionary.getEntryId(0), dictionary.getDicType(),
                ExMeanInfo.RET_TYPE_STRING, ExMeanInfo.CONTAIN_KEYWORD_MEANING, 0);
        System.out.println("keyword: " + dictionary.getMeaning(0));
        System.out.println("meaning:\n" + dictionary.getMeaning(1));

        WebView webView = new WebView(app);
        // The page reaches the WebView through the main looper, so the looper is idled at the next
        // call before the loaded data is read.
        dictionary.updateMeaing(webView, dictionary.getDicType(), dictionary.getKeyword(0), dictionary.getEntryId(0),
                ExMeanInfo.CONTAIN_KEYWORD_MEANING, 0);
        ShadowLooper.idleMainLooper();
        System.out.println("WebView page: " + shadowOf(webView).getLastLoadDataWithBaseURL().data.length() + " characters");

        // The wrapper is unbound first, then destroyed. After onDestroy, bindservice refuses to
        // bind again.
        dictionary.unbindService();
        dictionary.onDestroy();
    }
}
