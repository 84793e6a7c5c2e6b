/*
 * Wraps a remote dictionary service bound over AIDL so client screens can search words, fetch
 * meanings, play speech and read the service's provider and DB lists. bindservice starts the
 * connection. onServiceConnected stores the proxy and registers a scan-finished callback, which
 * refreshes the DB list and then reports readiness through RunnableCallback on the creating
 * thread. Most requests first check isActiveService and normalise the dictionary type against the
 * loaded DB list. They reuse the shared request objects and keep the last search and meaning
 * results for the getters to read. Meanings can also be pushed into a WebView through two
 * Handlers. Any caught exception from a remote call unbinds the service through printExceptionLog.
 */
package com.cylazo.diodict3.phone.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebSettings.RenderPriority;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cylazo.diodict.core.engine.EntryId;
import com.cylazo.diodict.mean.TagConverter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WrapperIDioDictService {

    private static final String TAG = "WrapperIDioDictService";
    /**
     * Static, so enableDebugMessage on any instance turns logging on or off for every wrapper at
     * once.
     */
    private static boolean DEBUG = false;
    
    /**
     * Held from the constructor until recycleObject; bindservice, unbindService, TagConverter and
     * isPadDevice all need it non-null.
     */
    private Context mContext = null;
    /**
     * Proxy obtained in onServiceConnected; null before the first connection and again after
     * recycleObject, which makes isActiveService fail.
     */
    private IDioDictService mService = null;
    
    /**
     * Passed as the first argument to nearly every service request and compared with the OCR
     * package constant; the constructor fills it from the package name.
     */
    private String mSerial = null;
    /**
     * Rows from reqProviderItem, read by position through the keys "DictType", "keyword", "suid"
     * and "bookmark".
     */
    private List<Map> mProviderTableItem = null;
    
    /**
     * ARGB_8888 uses four bytes per pixel, so a 480 by 800 bitmap holds 1,536,000 bytes until
     * recycleBitmap frees it.
     */
    private Bitmap mBitmap = null;
    /**
     * Gets run(true) after each finished service scan and run(false) when the service disconnects.
     */
    private RunnableCallback mCallback = null;
    /**
     * Changed by changeDicType in every request that normalises the type, and by searchWord to the
     * type the service actually used.
     */
    private int mDicType = ExData.DICTYPE_ENGKOR;//default
    /**
     * True from onServiceConnected until disconnect or unbindService; isActiveService also
     * requires a live binder, so this flag alone is not enough.
     */
    private boolean mIsServiceBinded = false;
    
    /**
     * Tab indices 0 to 3 accepted by changeMeanType and mapped to ExMeanInfo display modes by
     * getDisplayMode.
     */
    private static final int MEANTYPE_ALL = 0;
    private static final int MEANTYPE_PURE = 1;
    private static final int MEANTYPE_IDIOM = 2;
    private static final int MEANTYPE_EXAMPLE = 3;
    
    /**
     * Rows from reqAvailableDBList with keys "db_type", "db_name", "language_name",
     * "language_code_source" and "language_code_target".
     */
    private List<Map> mAvailableDBList = null;
    /**
     * Built from mAvailableDBList by makeDBHashMap, keyed by db_type; getAvailableDicType reads
     * only its keys.
     */
    private HashMap<Integer, DbInfo> mDBListMap = new HashMap<Integer, WrapperIDioDictService.DbInfo>();

    /**
     * Reused request objects: setSearchInfo and setMeanInfo update them in place instead of
     * allocating per call.
     */
    private ExSearchInfo mSearchInfo = null;
    private ExMeanInfo mMeanInfo = null;
    
    /**
     * Last search and meaning replies; most public getters read these and return empty, -1 or null
     * while they are unset.
     */
    private ExSearchResult mSearchResult = null;
    private ExMeanResult mMeanResult = null;
    
    /**
     * Reused by reqMeaning, cleared before each string-type conversion fills them with converted
     * keyword and meaning spans.
     */
    private SpannableStringBuilder mKeywordBuilder = new SpannableStringBuilder();
    private SpannableStringBuilder mContentsBuilder = new SpannableStringBuilder();

    /**
     * Copied into mMeanInfo.setSummary on every setMeanInfo, so it affects only meaning requests
     * made after it is set.
     */
    private boolean mIsImportantMeaning = false;
    
    private IDioDictServiceCallback mServiceCallback = null;
    /**
     * Last WebView passed to an update method; both WebView handlers and invokeJavaScript act on
     * this view.
     */
    private WebView  mMeanWebView = null;
    
    /**
     * A Handler made with no Looper argument binds to the constructing thread, so posted callbacks
     * run there rather than on the binder thread.
     */
    private Handler mStartCallbackHandler = new Handler();
    public interface RunnableCallback {
         void run(boolean isRun);
    }

    /**
     * Compared with mSerial in addBoldKeywordForSamsungOCR; only a client with this package name
     * gets the bold keyword prefix.
     */
    private final String SAMSUNG_OCR_PACKAGE_NAME = "com.sec.android.app.ocr";
    
	/**
	 * The serial argument is not used; mSerial always comes from the context's package name. The
	 * field initialisers create three Handlers, which need a Looper on the constructing thread,
	 * normally the main thread.
	 */
	public WrapperIDioDictService(Context context, String serial, RunnableCallback callback) {
        mContext = context;
        mCallback = callback;//scan callback
        mSerial = mContext.getPackageName();
        if(DEBUG)
            Log.i(TAG, "mSerial = " + mSerial);
        
        // This callback is always set here, so the variant built in onServiceConnected is only
        // created after recycleObject() has cleared mServiceCallback. This one also refreshes the
        // DB list, then posts mCallback.run(true) to the thread that created this wrapper.
        mServiceCallback = new IDioDictServiceCallback.Stub() {
            
            @Override
            public void scanFinished() throws RemoteException {
                // Runs on the binder thread before the post, so the DB list is already loaded when
                // mCallback.run(true) fires.
                reqDBList();
                mStartCallbackHandler.post(new Runnable() {
                    public void run() {
                        if(null != mCallback){
                            Log.d(TAG, "Service Scan Completed!");
                            mCallback.run(true);
                        }
                    }
                });
            }
        };
    }
	
	/**
	 * recycleObject nulls mContext, so an unbindService after this finds no context and returns
	 * without unbinding; call unbindService first.
	 */
	public void onDestroy(){
	    recycleBitmap();
	    recycleObject();
	}
	
	/**
	 * Stores the view first because settingWebView and the load handler both work on mMeanWebView;
	 * false when the view is null or no meaning comes back.
	 */
	public boolean updateMeaing(WebView webView, int meanType, String word, EntryId entryId, int contentsType, int tagFlags){
	    mMeanWebView  =  webView;
	    if(!settingWebView()){
	        return false;
	    }
	    return loadMeanInWebView(webView, meanType, word, entryId, contentsType, tagFlags);
	}
	
	/**
	 * settingWebView runs before the language check, so the view is already configured even when a
	 * null language makes this return false.
	 */
	public boolean updateMeaningForWordbank(WebView webView, String word, ExSupportLanguage sourceLang, ExSupportLanguage targetLang){
        mMeanWebView  =  webView;
	    if(!settingWebView()){
	        return false;
	    }
        if( null == sourceLang || null == targetLang ){
            Log.e(TAG, "Argument is null");
            return false;
        }
        // The entry id carries the source and target language codes in its first two slots instead
        // of an entry number.
        EntryId entryId = new EntryId(new int[]{sourceLang.getCode(), targetLang.getCode(), 0});
        int meanType = -1000;
        int contentsType = ExMeanInfo.CONTAIN_KEYWORD_MEANING;
        // Passed on as the display mode; getDisplayMode finds 15 outside 0 to 3 and falls back to
        // ExMeanInfo.DSP_MEANING_ALL.
        int tagFlags = 15;

        return loadMeanInWebView(webView, meanType, word, entryId, contentsType, tagFlags);
	}

    /**
     * The arguments fill getMeaning's dbType, resultType, containContent and displayMode slots in
     * that order, so meanType becomes the dictionary type and tagFlags the display kind.
     * RET_TYPE_WEBVIEW skips the TagConverter step, so the service's markup reaches the WebView as
     * returned.
     */
    private boolean loadMeanInWebView(WebView webView, int meanType, String word, EntryId entryId, int contentsType, int tagFlags){
        CharSequence meaningData = null;
        // bShortMeaning is false, so the 0x200 bit is never added on this path.
        if(getMeaning(word, entryId, meanType, ExMeanInfo.RET_TYPE_WEBVIEW, contentsType, tagFlags, false)){
            // Gives back mMeanResult's body only while the service's last error code is SUCCEED.
            meaningData = getMeaning(ExData.MeaningType.MEAN_TYPE_MEANING);
            if(null == meaningData) return false;
            else Log.i(TAG, "Success get meaning");
        }else{
            return false;
        }

        // The HTML travels in a Message so mWebviewLoadDataHandler loads it on its own thread once
        // the queue reaches it.
        Message message = new Message();
        Bundle bundle = new Bundle();
        bundle.putString(WEBVIEW_NAVIGATE_MESSAGE_KEY, meaningData.toString());
        message.setData(bundle);
        mWebviewLoadDataHandler.sendMessage(message);
        // The view is shown right away while the load is still queued, so it can briefly display
        // its previous content.
        webView.setVisibility(View.VISIBLE);
        return true;
    }
    
	/**
	 * Only the null check uses webView; the script runs in mMeanWebView, the view from the last
	 * update call. True means the call was queued, not that the page defines the function.
	 */
	public boolean changeMeanType(WebView webView, int tabIndex){
        if(null == webView || (MEANTYPE_ALL > tabIndex || MEANTYPE_EXAMPLE < tabIndex)){
            return false;
        }
        String javascriptMethodName = null;
        // The range check above already limits tabIndex to 0 to 3, so every case sets a name and
        // none is left null.
        switch(tabIndex){
        case  MEANTYPE_ALL:         javascriptMethodName = "addStyleForFullMeaning";    break;
        case  MEANTYPE_PURE:        javascriptMethodName = "addStyleForPureMeaning";    break;
        case  MEANTYPE_IDIOM:       javascriptMethodName = "addStyleForIdiom";          break;
        case  MEANTYPE_EXAMPLE:     javascriptMethodName = "addStyleForExample";        break;
        }
        
        invokeJavaScript(javascriptMethodName);

        return true;
	}
	
    /**
     * For "addStyleForIdiom" this builds "javascript:addStyleForIdiom();", which
     * mWebviewLoadUrlHandler hands to loadUrl; a null name queues nothing.
     */
    private void invokeJavaScript(String methodName) {
        if (null != methodName) {
             String javaScript = String.format("javascript:%s();", methodName);
             
             Message message = new Message();
             Bundle bundle = new Bundle();
             bundle.putString(WEBVIEW_NAVIGATE_MESSAGE_KEY, javaScript);
             message.setData(bundle);
             mWebviewLoadUrlHandler.sendMessage(message);
         }
    }
    
    /**
     * Reconfigures the view on every update call and replaces both clients each time; false only
     * when no view is stored.
     */
    private boolean settingWebView(){
        if(null == mMeanWebView){
            Log.e(TAG, "webview is null!!!");
            return false;
        }
        WebSettings settings = mMeanWebView.getSettings();

        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // JavaScript must be on for the javascript: URLs sent by changeMeanType to run in the
        // loaded meaning page.
        settings.setJavaScriptEnabled(true);

        settings.setRenderPriority(RenderPriority.HIGH);

        // Console output from the meaning page is logged only while DEBUG is on.
        mMeanWebView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onConsoleMessage(String message, int lineNumber,
                    String sourceID) {
                if(DEBUG){
                    Log.e(TAG, String.format("%s %d : %s", sourceID, lineNumber, message));
                }
                super.onConsoleMessage(message, lineNumber, sourceID);
            }

        });
        
        // Logs page start and finish and otherwise keeps the default WebViewClient behaviour.
        mMeanWebView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                Log.i(TAG, "End load meaning");
                super.onPageFinished(view, url);
            }
            
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                Log.i(TAG, "Start load meaning");
                super.onPageStarted(view, url, favicon);
            }
        });
        // A hardware-accelerated view is switched to a software layer before content is loaded.
        if(mMeanWebView.isHardwareAccelerated()){
            mMeanWebView.setLayerType( View.LAYER_TYPE_SOFTWARE, null );
        }
        
        return true;
    }
	
	/**
	 * After this, mService is null, so isActiveService fails and every request returns its failure
	 * value. mDBListMap, the builders and mMeanWebView are left as they are.
	 */
	private void recycleObject() {
        if(mSearchInfo != null) {
            mSearchInfo.recycle();
            mSearchInfo = null;
        }
        if(mMeanInfo != null) {
            mMeanInfo.recycle();
            mMeanInfo = null;
        }
        if(mSearchResult != null) {
            mSearchResult.recycle();
            mSearchResult = null;
        }
        if(mMeanResult != null) {
            mMeanResult.recycle();
            mMeanResult = null;
        }
        
        // The lists are cleared before the references are dropped, so any caller still holding one
        // sees it empty.
        if(mProviderTableItem != null){
            mProviderTableItem.clear();
            mProviderTableItem = null;
        }
        if(mAvailableDBList != null){
            mAvailableDBList.clear();
            mAvailableDBList = null;
        }
        mStartCallbackHandler = null;
        mServiceCallback = null;
        mContext = null;
        mService = null;
        mCallback = null;
    }
	
    /**
     * Needs the bound flag, a proxy and a live binder; isBinderAlive turns false once the service
     * process dies, even before onServiceDisconnected arrives.
     */
    private boolean isActiveService(){
    	if (mIsServiceBinded && mService != null)	{
    		IBinder binder = mService.asBinder();
    		if (null == binder || !binder.isBinderAlive()) {
    			return false;
    		} else {
    			return true;
    		}
    	}
    	return false;
    }
    
    private void recycleBitmap(){
        if(mBitmap != null){
            mBitmap.recycle();
            mBitmap = null;
        }
    }
    
    /**
     * Android delivers these callbacks on the main thread once bindService succeeds and the
     * service connects or dies.
     */
    private ServiceConnection m_connection = new ServiceConnection(){
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mService = IDioDictService.Stub.asInterface(service);
            if( mService != null){
                mIsServiceBinded = true;
                if(DEBUG)
                    Log.d(TAG, "Service Connected!");
                
                // Only logs the service's API version; nothing here depends on its result.
                getApiVersion();
                try {
                    // Null only after recycleObject, since the constructor always sets a callback;
                    // a fresh one is then built so a scan can still be reported.
                    if(null == mServiceCallback) {
                        mServiceCallback = new IDioDictServiceCallback.Stub() {

                            @Override
                            public void scanFinished() throws RemoteException {
                                reqDBList();
                                Log.d(TAG, "Service Scan Completed!");
                                mStartCallbackHandler.post(new Runnable() {
                                    public void run() {
                                        try {
                                            if(null != mCallback){
                                                mCallback.run(true);
                                            }
                                        } catch (Exception e) {
                                            Log.e(TAG, "Error to call the callback function!!!");
                                        }
                                    }
                                });
                            }
                        };
                    }
                    // Registers the callback with the service, which later calls scanFinished when
                    // its scan completes.
                    mService.setScanFinishedCallback(mServiceCallback);                   
                } catch (RemoteException e) {
                    // A failed registration is only logged; the binding stays up, but no
                    // scan-finished callback will arrive.
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // mService stays set, but clearing the flag is enough to make isActiveService fail for
            // every later request.
            mIsServiceBinded = false;
            if(DEBUG)
                Log.d(TAG, "Service disconnected!");
            if(mCallback != null)
                mCallback.run(false);
        }
        
    };
    
    public boolean isServiceBinded(){
        return isActiveService();
    }
    
    /**
     * Returns whether the bind request was accepted; the proxy arrives later in
     * onServiceConnected, so requests made before that return their failure values.
     */
    public boolean bindservice(){
        boolean isResult = false;
        
        // The service package must be installed, otherwise the bind is skipped and false returned.
        if(!chkPackage(mContext, "com.cylazo.diodict3.service")){
            Log.e(TAG, "DioDict3 Service package not installed!!");
            return false;
        }
        
        Intent intent = new Intent();
        // Explicit component name, so only that service class in that package is bound.
        intent.setClassName("com.cylazo.diodict3.service", "com.cylazo.diodict3.phone.service.DioDictService");
        if(mContext != null){
            isResult = mContext.bindService(intent, m_connection, Context.BIND_AUTO_CREATE);
            if(DEBUG)
                if(isResult){
                    Log.d(TAG, "bind request success!");
                }
                else{
                    Log.d(TAG, "bind request failed!");
                }
        }
        return isResult;
    }
    
    /**
     * getPackageInfo throws NameNotFoundException for an absent package; every exception here
     * counts as not installed.
     */
    private boolean chkPackage(Context ownerContext, String targetPackageName){
        PackageInfo pi;
        try {
            pi = ownerContext.getPackageManager().getPackageInfo(targetPackageName, 0);
            if (pi == null) {
                return false;
            }
        } catch (Exception ex) {
            return false;
        }
        return true;
    }
    
    
    /**
     * The flag is cleared even when unbindService throws, for example with
     * IllegalArgumentException when the connection was not registered.
     */
    public void unbindService(){
        if(mContext != null){
            if (mIsServiceBinded) {
                try	{
                    mContext.unbindService(m_connection);
                } catch( IllegalArgumentException e) {   	    
            	    e.printStackTrace();
    			} catch( Exception e) {
    				e.printStackTrace();
    			}
            }
            mIsServiceBinded = false;
        }
    }
    
    public void enableDebugMessage(boolean isEnable){
        DEBUG = isEnable;
    }
    
    /**
     * Logs only; with DEBUG on, a null version makes it also query reqLastError to tell
     * not-supported from other negative codes.
     */
    private void getApiVersion(){
        if(isActiveService()){
            try {
                String result = mService.reqApiVersion();
                if(DEBUG){
                    String log = "";
                    if(result == null){
                        int err = mService.reqLastError();
                        
                        if(err == ExData.Err.NOT_SURPPOTED){
                             log = "API Not-supported";
                        }else if(err < 0){
                             log = "Error Return";
                        }
                    }
                    Log.d(TAG, log);
                }
                
                if(result != null)
                    Log.d(TAG, "Service Version : " + result);
            } catch (Exception e) {
                printExceptionLog(e);
            }
        }
        else{
            if(DEBUG)
                Log.d(TAG, "Service not active");
        }
    }

    /**
     * Sends mSerial and only logs the level or error the service returns.
     */
    private void requestOpenApiLevel(){
        if(isActiveService()){
            try {
                int result = mService.reqOpenApiLevel(mSerial);
                if(DEBUG){
                    String log = "";
                    if(result == ExData.Err.NOT_SURPPOTED){
                         log = "API Not-supported";
                    }else if(result < 0){
                         log = "Error Return";
                    }else{
                         log = "Open API Level :  " + result;
                    }
                    Log.d(TAG, log);
                }
            } catch (Exception e) {
                printExceptionLog(e);
            }
        }
        else{
            if(DEBUG)
                Log.d(TAG, "Service not active");
        }
    }

    /**
     * Reuses the bitmap when the size matches and recycles and recreates it otherwise;
     * Bitmap.createBitmap throws IllegalArgumentException for a zero or negative size.
     */
    public void setBitmapConfiguration(int width, int height){
        if(mBitmap == null){
             mBitmap = Bitmap.createBitmap(width, height, Config.ARGB_8888);
        }
        else if(mBitmap.getWidth() != width || mBitmap.getHeight() != height){
        	recycleBitmap();
             mBitmap = Bitmap.createBitmap(width, height, Config.ARGB_8888);
        }
    }
    
    /**
     * The first call allocates mSearchInfo; later calls overwrite the same object in place.
     */
    private void setSearchInfo(int dbType, String keyword, int suid) {
        if(mSearchInfo == null){
             mSearchInfo = new ExSearchInfo(dbType, keyword, suid);
        }else{
             mSearchInfo.setSearchInfo(dbType, keyword, suid);
        }
    }

    /**
     * The summary flag is copied on every call, so setImportantMeaning takes effect at the next
     * meaning request.
     */
    private void setMeanInfo(int dbType, String keyword, EntryId entryId) {
        if(mMeanInfo == null){
             mMeanInfo = new ExMeanInfo(dbType, keyword, entryId);
        }else{
             mMeanInfo.setMeanInfo(dbType, keyword, entryId);
        }
        mMeanInfo.setSummary(mIsImportantMeaning);
    }
    
    public void setImportantMeaning(boolean isImportant){
        mIsImportantMeaning = isImportant;
    }
    
    public Bitmap getResultBitmap() {
        return mBitmap;
    }
    
    public List<Map> getProviderTableItem() {
        return mProviderTableItem;
    }
    
    public String getKeyword(){
        if(mSearchResult != null)
            return mSearchResult.getKeyword();
        else return "";
    }

    public int getSuid(){
        if(mSearchResult != null)
            return mSearchResult.getSuid();
        else return -1;
    }

    /**
     * Without a search result this falls back to the last type chosen by changeDicType(),
     * initially ExData.DICTYPE_ENGKOR.
     */
    public int getDicType(){
        if(mSearchResult != null)
            return mSearchResult.getDicType();
        else
            return mDicType;
    }

    /**
     * The index goes straight to List.get, so an out-of-range value throws
     * IndexOutOfBoundsException to the caller.
     */
    public String getKeyword(int index){
        if(mSearchResult != null)
        	return mSearchResult.getSearchWordList().get(index);
        else return "";
    }

    public EntryId getEntryId(int index){
        if(mSearchResult != null)
        	return mSearchResult.getEntryIdList().get(index);
        else return null;
    }
    
    /**
     * Returns the entry number of the indexed entry id, under the same index rule as
     * getKeyword(int).
     */
    public int getSuid(int index){
        if(mSearchResult != null)
        	return mSearchResult.getEntryIdList().get(index).getEntryNum();
        else return -1;
    }
    
    public boolean isExactMatch() {
        if(mSearchResult != null)
            return mSearchResult.isExactMatch();
        return false;
    }
    
    /**
     * The cast needs the service's word list to be an ArrayList; null means no search has run yet.
     */
    public ArrayList<String> getWordList() {
        if( mSearchResult != null ){
            return (ArrayList<String>)mSearchResult.getSearchWordList();
        }else{
            return null;
        }
    }
    
    private int[] getSuidList(){
        if(mSearchResult != null)
            return mSearchResult.getSuidList();
        else return null;
    }
    
    public int getKeywordPosition(){
        if(mSearchResult != null)
            return mSearchResult.getKeywordPos();
        else return -1;
    }

    /**
     * Uses mDicType, the type left by the last normalising request or search; null when inactive
     * or when the call throws.
     */
    public String getFontPath(){
        if(isActiveService()){
            try {
                return mService.reqFontPath(mSerial, mDicType);
            } catch (Exception e) {
                printExceptionLog(e);
            }
        }
        return null;
    }
    
    public String getFontPath(int dicType){
        if(isActiveService()){
            try {
                return mService.reqFontPath(mSerial, dicType);
            } catch (Exception e) {
                printExceptionLog(e);
            }
        }
        return null;
    }
    
    /**
     * Fills mMeanInfo with type, keyword and entry only, then returns the body only if
     * reqLastError reports SUCCEED; null otherwise.
     */
    private CharSequence getMeaning(String keyword, EntryId entryId, int dicType, int resultType){
        if(isActiveService()){
            
            setMeanInfo(dicType, keyword, entryId);
            try{
            	mMeanResult = mService.reqMeaning(mSerial, mMeanInfo);
                if(mMeanResult != null){
                    int err = mService.reqLastError();
                    if(err == ExData.Err.SUCCEED)
                        return mMeanResult.getMeaning();
                }
            }catch(Exception e){
                printExceptionLog(e);
            }
        }
        return null;
    }
    
    /**
     * A value of -1 for containContent or displayMode leaves that field of mMeanInfo unchanged.
     * The result is true whenever a non-null meaning came back, even if the string conversion
     * below was skipped, and reqLastError is not consulted.
     */
    private boolean reqMeaning(String keyword, EntryId entryId, int dicType, int containContent, int displayMode, int resultType){
        if(isActiveService()){
            
            setMeanInfo(dicType, keyword, entryId);
            if(containContent != -1)
                mMeanInfo.setContainContent(containContent);
            if(displayMode != -1)
                mMeanInfo.setDisplayMode(displayMode);
            mMeanInfo.setResultType(resultType);
            try{
                mMeanResult = mService.reqMeaning(mSerial, mMeanInfo);
                if(null != mMeanResult 
                        && null != mMeanResult.getMeaning())
                {
                    // Only string results are converted; WebView results keep the service's markup
                    // untouched.
                    if( resultType == ExMeanInfo.RET_TYPE_STRING ){
                        TagConverter tagConverter = new TagConverter(mContext, 0, null);
                        // If the markup fails to load or yields an empty meaning span, the raw
                        // keyword and meaning stay in mMeanResult.
                        if( tagConverter.loadMeaning(mMeanResult.getMeaning().toString(), dicType)
                                && 0 < tagConverter.getMeanFieldSpan().length() ){

                            // Receives the flags built by the public getMeaning, including the
                            // 0x200 bit when a short meaning was asked for.
                            tagConverter.updateDispalyMode(displayMode);

                            mKeywordBuilder.clear();
                            mKeywordBuilder.append(tagConverter.getKeyFieldSpan());
                            mMeanResult.setKeyword(mKeywordBuilder);

                            // Clearing first keeps the bold prefix at offset 0, since
                            // addBoldKeywordForSamsungOCR sets its span from 0 before the meaning
                            // is appended.
                            mContentsBuilder.clear();
                            addBoldKeywordForSamsungOCR();
                            mContentsBuilder.append(tagConverter.getMeanFieldSpan());
                            mMeanResult.setMeaning(mContentsBuilder);
                        }
                    }
                
                    return true;
                }
            }catch(Exception e){
                printExceptionLog(e);
            }
        }
        return false;
    }


    /**
     * Needs mSearchResult from an earlier search. Because a space is appended, the length is
     * always at least 1; keyword "run" becomes "run " with bold over offsets 0 to 4.
     */
    private void addBoldKeywordForSamsungOCR() {
        if( 0 == SAMSUNG_OCR_PACKAGE_NAME.compareTo(mSerial) ){
            String keywordStr = mSearchResult.getKeyword() + " ";
            if( keywordStr.length() > 0 ){
                mContentsBuilder.append(keywordStr);
                mContentsBuilder.setSpan(new StyleSpan(Typeface.BOLD), 0 , keywordStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }
    
    /**
     * MEAN_TYPE_KEYWORD returns the keyword and any other type the meaning body. Both need the
     * service's last error code to be SUCCEED.
     */
    public CharSequence getMeaning(int type) {
        try {
            if(mMeanResult != null){
                // mService is used without isActiveService; when it is null the exception is
                // caught, null is returned and printExceptionLog unbinds.
                int err =  mService.reqLastError();
                if(err == ExData.Err.SUCCEED){
                    if(type == ExData.MeaningType.MEAN_TYPE_KEYWORD){
                        // Return Keyword
                        return mMeanResult.getKeyword();
                    }else{
                        // Return Meaning Contents
                        return mMeanResult.getMeaning();
                    }
                }
            }
        } catch (Exception e) {
            printExceptionLog(e);
        }
        return null;
    }
    
    private CharSequence getMeaning(String keyword, int dicType, int type){
        if(isActiveService()){
            // The requested type is checked with the service before searching; an unavailable type
            // returns null with no search made.
            if(!checkDBTypeAvailable(dicType)){
                return null;
            }
            // The reply replaces mSearchResult even when null, so the index getters lose the
            // previous search.
            mSearchResult = requestSearchWord(keyword, dicType);
            if(mSearchResult != null){
                return getMeaning(mSearchResult.getKeyword(), mSearchResult.getSuid(), mSearchResult.getDicType());
            }else{
                return null;
            }
        }
        return null;
    }
    
    /**
     * Normalises dbtype through changeDicType, records it in mDicType and searches with suid -1;
     * null when inactive or when the call throws.
     */
    private ExSearchResult requestSearchWord(String keyword, int dbtype){
        if(isActiveService()){
            mDicType = changeDicType(dbtype, keyword);
            setSearchInfo(mDicType, keyword, -1);
        
            try {
                return mService.reqSearchWord(mSerial, mSearchInfo);
            } catch (Exception e) {
                printExceptionLog(e);
            }
        }
        return null;
    }
    
    /**
     * Success needs a non-null reply and reqLastError equal to SUCCEED; the reply stays in
     * mSearchResult for getWordList() and the index getters.
     */
    private boolean getWordList(String keyword, int dbtype)
    {
        if(!checkDBTypeAvailable(dbtype)){
            return false;
        }
        mSearchResult = requestSearchWord(keyword, dbtype);
        if(isActiveService()){
            try {
                if(mSearchResult != null){
                    int err =  mService.reqLastError();
                    if(err == ExData.Err.SUCCEED)
                        return true;
                }
            } catch (Exception e) {
                printExceptionLog(e);
            }
        }
        return false;
    }

   /**
    * Rows are requested newest first through TIME_DSC. The listener runs synchronously on the
    * calling thread before true is returned; a null reply logs the error code and leaves the list
    * null.
    */
   public boolean requestProviderItem(int provider, RunnableCallback listener){
        if(isActiveService()){
            try {
                mProviderTableItem = mService.reqProviderItem(mSerial, provider, ExData.ProviderSort.TIME_DSC);
                if(mProviderTableItem != null){
                    if(listener != null)
                        listener.run(true);
                    return true;
                }else{
                    printError(mService.reqLastError());
                    return false;
                }
            } catch (Exception e) {
                printExceptionLog(e);
            }
        }
        return false;
    }
    public boolean isExistProviderItem(){
        if(mProviderTableItem != null && mProviderTableItem.size() > 0){
            return true;
        }
        return false;
    }
    /**
     * An out-of-range position throws from get before the try. A missing or non-Integer "DictType"
     * is caught and gives -1.
     */
    public int getProviderItemDicType(int position){
        if(mProviderTableItem != null){

            @SuppressWarnings("unchecked")
            HashMap<String, Object> nItems = (HashMap<String, Object>)mProviderTableItem.get(position);
            try{
                return ((Integer)nItems.get("DictType")).intValue();
            }catch(Exception e){
                return -1;
            }
        }
        return -1;
    }
    public String getProviderItemKeyword(int position){
        if(mProviderTableItem != null){

            @SuppressWarnings("unchecked")
            HashMap<String, Object> nItems = (HashMap<String, Object>)mProviderTableItem.get(position);
            try{
                return (String)(nItems.get("keyword"));
            }catch(Exception e){
                return null;
            }
        }
        return null;
    }
    /**
     * Packs the suid into the first slot as {suid, 0, 0}, the same layout as the suid overload of
     * getMeaning; a missing suid gives a default EntryId.
     */
    public EntryId getProviderItemEntryId(int position){
        if(mProviderTableItem != null){

            @SuppressWarnings("unchecked")
            HashMap<String, Object> nItems = (HashMap<String, Object>)mProviderTableItem.get(position);
            try{
                return new EntryId(new int[]{((Integer)nItems.get("suid")).intValue(), 0, 0});
            }catch(Exception e){
            }
        }
        return new EntryId();
    }
    /**
     * 0 is returned both when the list is unloaded and when "suid" is missing or not an Integer.
     */
    public int getProviderItemSuid(int position){
        if(mProviderTableItem != null){

            @SuppressWarnings("unchecked")
            HashMap<String, Object> nItems = (HashMap<String, Object>)mProviderTableItem.get(position);
            try{
                return ((Integer)nItems.get("suid")).intValue();
            }catch(Exception e){
                return 0;
            }
        }
        return 0;
    }
    /**
     * A missing or non-Boolean "bookmark" reads as false, the same as an unbookmarked row.
     */
    public boolean getProviderItemBookmark(int position){
        if(mProviderTableItem != null){

            @SuppressWarnings("unchecked")
            HashMap<String, Object> nItems = (HashMap<String, Object>)mProviderTableItem.get(position);
            try{
                return ((Boolean)nItems.get("bookmark")).booleanValue();
            }catch(Exception e){
                return false;
            }
        }
        return false;
    }
    
    /**
     * Logs only when DEBUG is on; codes other than the five known ones are shown as Unknown(code).
     */
    private void printError(int err) {
        if(DEBUG){
            String log = "";
            if(err == ExData.Err.INITIALIZATION_NOT_FINISHED){
                 log = "Service not initialization";
            }else if(err == ExData.Err.NOT_SURPPOTED){
                 log = "API Not-supported";
            }else if(err == ExData.Err.INVALID_PARAMETER){
                 log = "INVALID_PARAMETER";
            }else if(err == ExData.Err.FAILED){
                 log = "Request FAILED";
            }else if(err == ExData.Err.SUCCEED){
                 log = "Request Succeed";
            }else{
                 log  = "Unknown(" + err + ")";
            }
            Log.d(TAG, log);
        }
    }

    /**
     * The service answers SUCCEED when the DB is enabled. Any other answer, or an inactive service,
     * gives false.
     */
    private boolean checkDBTypeAvailable(int dbType) {
        if(isActiveService()){
            try {
                 if(mService.reqIsDBEnable(mSerial, dbType) == ExData.Err.SUCCEED){
                     return true;
                }
            } catch (Exception e) {
                printExceptionLog(e);
            }
        }
        return false;
    }
    
    /**
     * Returns mDicType directly, unlike getDicType, which prefers the type in the last search
     * result.
     */
    public int getDeaultDicType() {
        return mDicType;
    }
    
    /**
     * Returns true on any non-null reply without checking reqLastError. mDicType then takes the
     * type the service reports, which can differ from dbType when changeDicType fell back to
     * another DB.
     */
    public boolean searchWord(String keyword, int dbType, int searchType) {
        if(isActiveService()){
            mDicType = changeDicType(dbType, keyword);
            setSearchInfo(mDicType, keyword, -1);
            // The search type is written only when it differs, so mSearchInfo keeps it for later
            // searches that reuse the object.
            if(mSearchInfo.getSearchType() != searchType){
                mSearchInfo.setSearchType(searchType);
            }
            try {
                mSearchResult = mService.reqSearchWord(mSerial, mSearchInfo);
                if(mSearchResult != null){
                    mDicType = mSearchResult.getDicType();
                    return true;
                }else{
                    printError(mService.reqLastError());
                }
            } catch (Exception e) {
                printExceptionLog(e);
            }
        }
        return false;
    }

    public boolean getMeaning(String keyword, EntryId entryId, int dbType, int resultType, int containContent, int displayMode){
        return getMeaning(keyword, entryId, dbType, resultType, containContent, displayMode, false);
    }
    
    /**
     * A suid becomes the entry id {suid, 0, 0} before the shared path runs.
     */
    public boolean getMeaning(String keyword, int suid, int dbType, int resultType, int containContent, int displayMode, boolean bShortMeaning){
        return getMeaning(keyword, new EntryId(new int[]{suid, 0, 0}), dbType, resultType, containContent, displayMode, bShortMeaning);
    }
    
    /**
     * displayMode is a MEANTYPE index, not a flags value; 2 becomes ExMeanInfo.DSP_IDIOM, and
     * bShortMeaning then sets bit 0x200 (512) on top.
     */
    private boolean getMeaning(String keyword, EntryId entryId, int dbType, int resultType, int containContent, int displayMode, boolean bShortMeaning){
        int flags = getDisplayMode(displayMode);
        
        if (bShortMeaning)	flags |= 0x200;
        
        if(isActiveService()){
            return reqMeaning(keyword, entryId, dbType, containContent, flags, resultType);
        }
        return false;
    }

    /**
     * Tells the service whether the device has a large or extra-large screen, as judged by
     * isPadDevice.
     */
    public CharSequence getIntroduceDownloadMsg(){
        if(isActiveService()){
            try {
                boolean isPad = isPadDevice();
                return mService.reqIntroduceDownloadMsg(mSerial, isPad);
            } catch (Exception e) {
                printExceptionLog(e);
            }
        }
        return null;
    }
    
    /**
     * Both positions must be valid in both lists of the last search; otherwise false comes back
     * with no remote call.
     */
    public boolean isSameWord(int dbType, int uiPosition1, int uiPosition2){
    	if(!isActiveService()) return false;
    	
    	if(null == mSearchResult )
    		return false;
    	
    	List<String> searchWordList = mSearchResult.getSearchWordList();
    	List<EntryId> entryIdList = mSearchResult.getEntryIdList();
    	
    	if( null == searchWordList || null == entryIdList )
    		return false;
    	
    	if( 0 > uiPosition1  || uiPosition1 >= entryIdList.size() ||
    			0 > uiPosition2  || uiPosition2 >= entryIdList.size() ||
    			uiPosition1 >= searchWordList.size() ||
    			uiPosition2 >= searchWordList.size()){
    		return false;
    	}
    	
		try {
			// The service decides whether the two entries are the same word for the given dbType.
			return mService.isSameWord(dbType,
					searchWordList.get(uiPosition1), 
					entryIdList.get(uiPosition1),
					searchWordList.get(uiPosition2),
					entryIdList.get(uiPosition2));
		} catch (Exception e) {
			printExceptionLog(e);
		}

    	return false;
    }
    
    /**
     * Values outside 0 to 3 fall back to DSP_MEANING_ALL; 15 from updateMeaningForWordbank ends
     * there.
     */
    private int getDisplayMode(final int displayKind){
        int displayMode = ExMeanInfo.DSP_MEANING_ALL;
        
        if(displayKind == MEANTYPE_ALL) {
            displayMode =  ExMeanInfo.DSP_MEANING_ALL;
        } else if(displayKind == MEANTYPE_PURE) {
            displayMode =  ExMeanInfo.DSP_MEANING;
        } else if(displayKind == MEANTYPE_IDIOM) {
            displayMode =  ExMeanInfo.DSP_IDIOM;
        } else if(displayKind == MEANTYPE_EXAMPLE) {
            displayMode =  ExMeanInfo.DSP_EXAMPLE;
        }
        return displayMode;
    }
    
    public String getDictionaryPackageName(){
        if(isActiveService()){
            String result = null;
            try {
                result = mService.reqApplicationPackageName(mSerial);
                if(result != null){
                    return result;
                }else{
                    printError(mService.reqLastError());
                }
            } catch (Exception e) {
                printExceptionLog(e);
            }
        }
        return null;
    }
    
    public String getDictionaryActivityName(){
        if(isActiveService()){
            String result = null;
            try {
                result = mService.reqApplicationActivityName(mSerial);
                if(result != null){
                    return result;
                }else{
                    printError(mService.reqLastError());
                }
            } catch (Exception e) {
                printExceptionLog(e);
            }
        }
        return null;
    }
    
    /**
     * Runs from scanFinished on a binder thread and on demand from changeDicType. A null reply
     * sets mAvailableDBList to null but leaves mDBListMap as last built.
     */
    public boolean reqDBList(){
        if(isActiveService()){
            try{
                mAvailableDBList = mService.reqAvailableDBList(mSerial);
                if(mAvailableDBList != null){
                    makeDBHashMap();
                    return true;
                }else{
                    printError(mService.reqLastError());
                }
            }catch(Exception e){
                printExceptionLog(e);
            }
        }
        return false;
    }
    
    /**
     * A later row with the same db_type overwrites the earlier DbInfo. A row missing one of the
     * Integer keys throws, and reqDBList's catch then unbinds, leaving the map partly filled.
     */
    private void makeDBHashMap(){
        if( null != mDBListMap ){
            mDBListMap.clear();
        }
        if( null == mAvailableDBList || null == mDBListMap ){
            return ;
        }
        int size = mAvailableDBList.size();
        Log.e(TAG, "size = " + size + "\n");
        HashMap<String, Object> nItems = null;
        for(int i = 0 ; i < size ; i ++){
            nItems = (HashMap<String, Object>)mAvailableDBList.get(i);
            DbInfo dbInfo = new DbInfo( ((Integer)nItems.get("language_code_source")).intValue(), 
                                        ((Integer)nItems.get("language_code_target")).intValue(),
                                        (String)nItems.get("db_name"), 
                                        (String)nItems.get("language_name"));
            mDBListMap.put(((Integer)nItems.get("db_type")).intValue(), dbInfo);
        }
    }
    
    public int getDBListSize(){
        if(mAvailableDBList != null){
            return mAvailableDBList.size();
        }
        return 0;
    }

    /**
     * Array order follows the list. With isContainLanguage set, db_name "X" and language_name "Y"
     * give "X/Y"; the result is null while no list is loaded.
     */
    public CharSequence[] getDBListName(final boolean isContainLanguage){
        if(mAvailableDBList != null){
            final int size = getDBListSize();
            CharSequence[] dbNames = new CharSequence[size];
            HashMap<String, Object> nItems = null;
            for(int i = 0 ; i < size ; i++){
                nItems = (HashMap<String, Object>)mAvailableDBList.get(i);
                StringBuilder dbName = new StringBuilder((String)nItems.get("db_name"));
                if (isContainLanguage) {
                    dbName.append("/" + (String)nItems.get("language_name"));
                }                
                dbNames[i] = dbName.toString();
            }
            return dbNames;
        }
        return null;
    }
    
    
    /**
     * Logs every row's name, language, type and codes, whatever DEBUG is set to.
     */
    private void printDBList(){
        if(mAvailableDBList != null){
            int size = mAvailableDBList.size();
            Log.e(TAG, "size = " + size + "\n");
            HashMap<String, Object> nItems = null;
            for(int i = 0 ; i < size ; i ++){
                nItems = (HashMap<String, Object>)mAvailableDBList.get(i);
                String dbName = (String)nItems.get("db_name");
                String langName = (String)nItems.get("language_name");
                int dbType = ((Integer)nItems.get("db_type")).intValue();
                int srcLang = ((Integer)nItems.get("language_code_source")).intValue();
                int trgLang = ((Integer)nItems.get("language_code_target")).intValue();
                Log.e(TAG,"dbName = " + dbName + "\n" +
                "langName = " + langName + "\n" +
                "dbType=" + dbType + "\n" +
                "srcLang=" + srcLang + "\n" +
                "trgLang=" + trgLang);                
            }
        }
    }
    /**
     * The position is used outside the try, so an out-of-range value throws; a non-String value
     * gives null.
     */
    public String getAvailableDBName(int position){
        if(mAvailableDBList != null){

            @SuppressWarnings("unchecked")
            HashMap<String, Object> nItems = (HashMap<String, Object>)mAvailableDBList.get(position);
            try{
                    return (String)nItems.get("db_name");
            }catch(Exception e){
                return null;
            }
        }
        return null;
    }
    /**
     * ExData.LANGUAGE.DEL_MAX is returned when the list is not loaded or the entry has no usable
     * source code.
     */
    public int getAvailableDBSourceLanguage(int position){
        if(mAvailableDBList != null){

            @SuppressWarnings("unchecked")
            HashMap<String, Object> nItems = (HashMap<String, Object>)mAvailableDBList.get(position);
            try{
                    return ((Integer)nItems.get("language_code_source")).intValue();
            }catch(Exception e){
                return ExData.LANGUAGE.DEL_MAX;
            }
        }
        return ExData.LANGUAGE.DEL_MAX;
    }
    /**
     * Same fallbacks as the source-language getter, read from "language_code_target".
     */
    public int getAvailableDBTargetLanguage(int position){
        if(mAvailableDBList != null){

            @SuppressWarnings("unchecked")
            HashMap<String, Object> nItems = (HashMap<String, Object>)mAvailableDBList.get(position);
            try{
                    return ((Integer)nItems.get("language_code_target")).intValue();
            }catch(Exception e){
                return ExData.LANGUAGE.DEL_MAX;
            }
        }
        return ExData.LANGUAGE.DEL_MAX;
    }
    
    /**
     * Returns the db_type of the first row, in list order, whose codes match both arguments; rows
     * with missing or non-Integer keys are skipped, and -1 means no match.
     */
    public int getAvailableDBType(final int sourceLang, final int targetLang) {
        if(mAvailableDBList == null) return -1;
        
        final int counts = mAvailableDBList.size();
        
        for(int i=0; i<counts; ++i) {
            @SuppressWarnings("unchecked")
            HashMap<String, Object> nItems = (HashMap<String, Object>)mAvailableDBList.get(i);
            
            try{
                final int srcLang = ((Integer)nItems.get("language_code_source")).intValue();
                final int trgLang = ((Integer)nItems.get("language_code_target")).intValue();
                final int dbType = ((Integer)nItems.get("db_type")).intValue();
                
                if( sourceLang == srcLang && targetLang == trgLang )
                    return dbType;
            } catch (Exception e) {}
        }
        
        return -1;
    }
    
    public String getAvailableDBLanguageName(int position){
        if(mAvailableDBList != null){

            @SuppressWarnings("unchecked")
            HashMap<String, Object> nItems = (HashMap<String, Object>)mAvailableDBList.get(position);
            try{
                    return (String)nItems.get("language_name");
            }catch(Exception e){
                return null;
            }
        }
        return null;
    }
    
    /**
     * -1 when the list is not loaded or "db_type" is missing; an out-of-range position still
     * throws.
     */
    public int getAvaliableDBType(int position){
        int dbType = -1;
        if(mAvailableDBList != null){

            @SuppressWarnings("unchecked")
            HashMap<String, Object> nItems = (HashMap<String, Object>)mAvailableDBList.get(position);
            try{
                dbType = ((Integer)nItems.get("db_type")).intValue();
            }catch(Exception e){
            }
        }
        return dbType;
    }
    
    /**
     * Unlike a search, the given suid is stored in mSearchInfo, so the service gets the exact
     * entry along with playType.
     */
    public boolean requestSpeech(String keyword, int suid, int dbType, int playType){
        if(isActiveService()){
            mDicType = changeDicType(dbType, keyword);
            setSearchInfo(mDicType, keyword, suid);
            
            try {
                int err = mService.reqSpeech(mSerial, mSearchInfo, playType);
                if(err == ExData.Err.SUCCEED)
                    return true;
                else{
                    printError(err);
                }
            } catch (Exception e) {
                printExceptionLog(e);
            }
        }
        return false;
    }
    
    /**
     * As in requestSpeech, the dictionary type is normalised first and only SUCCEED counts
     * as success.
     */
    public boolean requestProvideItemOperation(String keyword, int suid, int dbtype, int operation, int provider){
        if(isActiveService()){
            mDicType = changeDicType(dbtype, keyword);
            setSearchInfo(mDicType, keyword, suid);
            try{
                int err = mService.reqProviderItemOperation(mSerial, operation, provider, mSearchInfo);
                if(err == ExData.Err.SUCCEED)
                    return true;
                else{
                    printError(err);
                }
            }catch(Exception e){
                printExceptionLog(e);
            }
        }
        return false;
    }
    
    /**
     * Needs only the operation code; no search info or type normalisation is involved.
     */
    public boolean requestProvideDataOperation(int operation){
        if(isActiveService()){
            try {
                int err = mService.reqProviderDataOperation(mSerial, operation);
                if(err == ExData.Err.SUCCEED)
                    return true;
                else{
                    printError(err);
                }
            } catch (Exception e) {
                printExceptionLog(e);
            }
        }
        return false;
    }
    
    /**
     * Sends the normalised type, keyword and suid; true only when the service answers SUCCEED.
     */
    public boolean requestMeanDialog(String keyword, int suid, int dbtype){
        if(isActiveService()){
            mDicType = changeDicType(dbtype, keyword);
            setSearchInfo(mDicType, keyword, suid);
            
            try{
                int err = mService.reqMeanDialog(mSerial, mSearchInfo);
                if(err == ExData.Err.SUCCEED)
                    return true;
                else{
                    printError(err);
                }
            }catch(Exception e){
                printExceptionLog(e);
            }
        }
        return false;
    }
    
    
    /*
     * Loads the available DB list if needed and returns the requested dicType
     * when it is available, otherwise the first available one.
     */
    private int changeDicType(int dbType, String word) {
        if (null == mAvailableDBList) {
            reqDBList();
        }
        
        return getAvailableDicType(dbType);
    }
    
    /**
     * Keeps the type if it is a known db_type, otherwise takes the first key in HashMap iteration
     * order, which need not follow the list order. With keys {3, 7}, type 7 stays 7 and type 5
     * becomes 3 or 7; -1 when no DB is loaded.
     */
    private int getAvailableDicType(int type) {
        if (null == mDBListMap) {
            mDBListMap = new HashMap<Integer, WrapperIDioDictService.DbInfo>();
        }
        
        if(mDBListMap.containsKey(type)){
            return type;
        }
        
        if(!mDBListMap.isEmpty()){
            return mDBListMap.keySet().iterator().next();
        }
        
        return -1;
    }
    
    /**
     * True as soon as any character is an ASCII letter or in the two Latin-1 letter ranges, so
     * "가a" is true; an empty string is false.
     */
    private boolean isEnglish(String str) {
        final int srcLength = str.length();
        for(int i = 0; i < srcLength ; i++){
            if(('a' <= str.charAt(i) && str.charAt(i) <= 'z') //English word
                || ('A' <= str.charAt(i) && str.charAt(i) <= 'Z') //English word
                || ( 0xc0 <= str.charAt(i) && str.charAt(i) <= 0xf6 ) //Latin-1 letter
                || ( 0xf8 <= str.charAt(i) && str.charAt(i) <= 0xff ) //Latin-1 letter
                )
                    return true;
        }
        return false;
    }
    
    /**
     * Same scan as isEnglish but limited to ASCII letters, so "é" alone gives false.
     */
    private boolean isLatin(String str){
        final int srcLength = str.length();
        for(int i = 0; i < srcLength ; i++){
            if(('a' <= str.charAt(i) && str.charAt(i) <= 'z') //English word
                || ('A' <= str.charAt(i) && str.charAt(i) <= 'Z') //English word
                )
                    return true;
        }
        return false;
    }
    
    /**
     * True if any character is a precomposed Hangul syllable or a compatibility jamo (U+3131 to
     * U+318E).
     */
    private boolean isKorean(String str) {
        final int srcLength = str.length();
        for(int i = 0; i < srcLength ; i++){
            if('가' <= str.charAt(i) && str.charAt(i) <= '힣'
                || '\u3131' <= str.charAt(i) && str.charAt(i) <= '\u318E')
                    return true;
        }
        return false;
    }

    /**
     * One per db_type in mDBListMap, holding the language codes and names taken from a DB list
     * row.
     */
    private class DbInfo{
        private int source_lang = 0; 
        private int target_lang = 0; 
        private String db_name = ""; 
        private String lang_name = "";
        public DbInfo(final int src, final int trg, final String name, final String lang){
            source_lang = src;
            target_lang = trg;
            db_name = name;
            lang_name = lang;
        }
    }
    
    /**
     * Every caught remote exception unbinds the service, so one failure makes later requests fail
     * until bindservice is called again. The logged class, method and line come from a Throwable
     * created here, so they name this method.
     */
    private void printExceptionLog(Exception e) {
        if(DEBUG){
             Log.e(TAG, "" + new Throwable().getStackTrace()[0].getClassName() 
                    + ": " + new Throwable().getStackTrace()[0].getMethodName() 
                    + ": " + new Throwable().getStackTrace()[0].getLineNumber() 
                    + ": Exception: e = "  + e);
        }
        unbindService();
    }
    
    
    /**
     * Always false on API level 10 and below or without a context; otherwise true for large or
     * extra-large screen layouts.
     */
    boolean isPadDevice() {
        if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1)
            return false;
        
        if(null == mContext )
            return false;
        
        boolean xlarge =((mContext.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) 
                == Configuration.SCREENLAYOUT_SIZE_XLARGE); 
        boolean large =((mContext.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) 
                == Configuration.SCREENLAYOUT_SIZE_LARGE); 
        
        return xlarge || large;
    }
    
    private static final String WEBVIEW_NAVIGATE_MESSAGE_KEY = "webview_navigate_message_key";
    /**
     * Loads the HTML with a base URL in the service package's files directory, so relative
     * references in the markup resolve there; it runs on the constructing thread's Looper.
     */
    private Handler mWebviewLoadDataHandler = new Handler(){
        @Override
        public void handleMessage(android.os.Message msg) {
            Bundle bundle = msg.getData();
            if(bundle.containsKey(WEBVIEW_NAVIGATE_MESSAGE_KEY)){
                String msgData = bundle.getString(WEBVIEW_NAVIGATE_MESSAGE_KEY);
                Log.i(TAG, String.format("Success get meaning data length : %d", msgData.length() ));

                if(null != mMeanWebView){
                    Log.i(TAG, "Success get Webview");
                    mMeanWebView.loadDataWithBaseURL("file:///data/data/com.cylazo.diodict3.service/files/",
                            msgData,
                            "text/html",
                            "utf-8",
                            null);
                    Log.i(TAG, "load meaning");
                }else{
                    Log.e(TAG, "Webview is null!!!!");
                }
            }else{
                Log.e(TAG, "meaning data is null!!!!!");
                super.handleMessage(msg);
            }
        };
    };
    
    
    /**
     * A javascript: URL passed to loadUrl runs the script in the page already loaded, without
     * replacing it.
     */
    private Handler mWebviewLoadUrlHandler = new Handler(){
        @Override
        public void handleMessage(android.os.Message msg) {
            Bundle bundle = msg.getData();
            if(bundle.containsKey(WEBVIEW_NAVIGATE_MESSAGE_KEY)){
                String javaScript = bundle.getString(WEBVIEW_NAVIGATE_MESSAGE_KEY);
                if(null != mMeanWebView){
                    mMeanWebView.loadUrl(javaScript);
                }
            }else{
                super.handleMessage(msg);
            }
        }
    };
    

}
