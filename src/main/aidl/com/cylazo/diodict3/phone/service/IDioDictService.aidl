package com.cylazo.diodict3.phone.service;

import com.cylazo.diodict.core.engine.EntryId;
import com.cylazo.diodict3.phone.service.ExMeanInfo;
import com.cylazo.diodict3.phone.service.ExMeanResult;
import com.cylazo.diodict3.phone.service.ExSearchInfo;
import com.cylazo.diodict3.phone.service.ExSearchResult;
import com.cylazo.diodict3.phone.service.IDioDictServiceCallback;

/**
 * The dictionary service's binder interface. Every request takes the caller's serial (its package
 * name); result codes are ExData.Err's, and reqLastError() gives the code of the last request.
 */
interface IDioDictService {
    String reqApiVersion();
    int reqLastError();
    int reqOpenApiLevel(String serial);
    String reqFontPath(String serial, int dicType);
    ExMeanResult reqMeaning(String serial, in ExMeanInfo info);
    ExSearchResult reqSearchWord(String serial, in ExSearchInfo info);
    List reqProviderItem(String serial, int provider, int sort);
    int reqIsDBEnable(String serial, int dbType);
    CharSequence reqIntroduceDownloadMsg(String serial, boolean isPad);
    boolean isSameWord(int dbType, String word1, in EntryId entryId1, String word2, in EntryId entryId2);
    String reqApplicationPackageName(String serial);
    String reqApplicationActivityName(String serial);
    List reqAvailableDBList(String serial);
    int reqSpeech(String serial, in ExSearchInfo info, int playType);
    int reqProviderItemOperation(String serial, int operation, int provider, in ExSearchInfo info);
    int reqProviderDataOperation(String serial, int operation);
    int reqMeanDialog(String serial, in ExSearchInfo info);
    void setScanFinishedCallback(IDioDictServiceCallback callback);
}
