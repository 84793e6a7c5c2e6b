package com.cylazo.diodict3.phone.service;

import android.os.Parcel;
import android.os.Parcelable;

import com.cylazo.diodict.core.engine.EntryId;

/**
 * Class for requesting the meaning of a word
 * 
 */
public class ExMeanInfo implements Parcelable 
{

    public static final int RET_TYPE_STRING = 0;
    public static final int RET_TYPE_WEBVIEW = 1;
    
    /* Data Exchange - Display Mode */
    public static final int DSP_MEANING = 0x0001;
    public static final int DSP_IDIOM = 0x0002;
    public static final int DSP_EXAMPLE = 0x0004;
    public static final int DSP_ETC = 0x0008;
    /**
     * DSP_MEANING_ALL is 0x000F, the low four bits. The keyword flags sit in the next four bits,
     * so both groups can share one mode value.
     */
    public static final int DSP_MEANING_ALL = DSP_MEANING | DSP_IDIOM | DSP_EXAMPLE | DSP_ETC;

    public static final int DSP_KEYWORD = 0x0010;
    public static final int DSP_PRONOUNCE = 0x0020;
    public static final int DSP_FREQUENCY = 0x0040;
    /**
     * DSP_KEYWORD_ALL is 0x0070; combined with DSP_MEANING_ALL it gives 0x007F.
     */
    public static final int DSP_KEYWORD_ALL = DSP_KEYWORD | DSP_PRONOUNCE | DSP_FREQUENCY;
    
    /* Data Exchange - Contain keyword/meaning */
    public static final int CONTAIN_KEYWORD_MEANING = 0;
    /**
     * Unlike the DSP flags, these are alternatives rather than bits, so only one applies at a
     * time.
     */
    public static final int CONTAIN_KEYWORD_ONLY = 1;
    public static final int CONTAIN_MEANING_ONLY = 2;
    public static final int CONTAIN_SHORT_MEANING = 3;

    /* Parcelable API */
    public int describeContents() {
        return 0;
    }

    /** 
     * parcel 안에 값을 쓴다.
     * @param out
     * @param flags
     */
    public void writeToParcel(Parcel out, int flags) 
    {
        // Field order must match readFromParcel exactly. A parcel has no field names, so a swap
        // shifts every later value. A null parcel writes nothing.
        if(null != out)
        {
            out.writeInt(mDicType);
            out.writeString(mKeyword);
            out.writeParcelable(mEntryId, flags);
            out.writeInt(mResultType);
            out.writeInt(mDisplayMode);
            out.writeInt(mContainContent);
            out.writeInt(mSummaryMeaning);
        }
    }
    
    /**
     * parcel로부터 값을 읽는다.
     * 
     * @param in
     */
    private void readFromParcel(Parcel in) 
    {
        if(null != in)
        {
        	mDicType = in.readInt();
        	mKeyword = in.readString();
        	// EntryId's class loader is passed so the framework can find that class when
        	// unparcelling.
        	mEntryId = in.readParcelable(EntryId.class.getClassLoader());
            mResultType = in.readInt();
            mDisplayMode = in.readInt();
            mContainContent = in.readInt();
            mSummaryMeaning = in.readInt();        	
        }
    }
    
    public static final Parcelable.Creator<ExMeanInfo> CREATOR = new Parcelable.Creator<ExMeanInfo>() {
        public ExMeanInfo createFromParcel(Parcel in) {
            return new ExMeanInfo(in);
        }

        public ExMeanInfo[] newArray(int size) {
            return new ExMeanInfo[size];
        }
    };

    /** Parcelable API */
       
    private int mDicType;
    private String mKeyword;
    private EntryId mEntryId;
    private int mResultType;
    private int mDisplayMode;
    private int mContainContent;
    private int mSummaryMeaning;
    
    /** 단어가 속해있는 사전타입을 리턴한다.  */
    public int getDicType() {
        return mDicType;
    }
    /** 검색어를 리턴한다. */
    public String getKeyword() {
        return mKeyword;
    }
    /** 검색어의 suid를 리턴한다. */
    public int getSuid() {
        // Returns 0 when no EntryId is set, as after the default constructor.
        if(null != mEntryId)
        {
            return mEntryId.getEntryNum();            
        }
        else
        {
            return 0;
        }
        
    }
    /** 검색어의 EntryId를 리턴한다. */
    public EntryId getEntryId() {
        return mEntryId;
    }
    /** 현재 display type를 얻는다.
     * @return 현재 display 옵션
     *   RET_TYPE_STRING : String type
     *   RET_TYPE_WEBVIEW : webview type
     */
    public int getResultType() {
        return mResultType;
    }
    /** 현재 display mode를 얻는다.
     * @return 현재 display 옵션
     * DSP_MEANING : display meaning 
     * DSP_IDIOM   : display idiom 
     * DSP_EXAMPLE : display example 
     * DSP_ETC     : display etc 
     * DSP_MEANING_ALL : display meaning all 
     * DSP_KEYWORD : display keyword
     * DSP_PRONOUNCE : display pronoucne 
     * DSP_FREQUENCY : display frequency
     * DSP_KEYWORD_ALL : display keyword, pronunce, frequency all
     */
    public int getDisplayMode() {
        return mDisplayMode;
    }
    /** 현재 display contain content를 얻는다.
     * @return 현재 contain content 옵션
     * CONTAIN_KEYWORD_MEANING : keyword + meaning
     * CONTAIN_KEYWORD_ONLY : keyword only
     * CONTAIN_MEANING_ONLY : meaning only
     * CONTAIN_SHORT_MEANING : short core meaning only
     */
    public int getContainContent() {
        return mContainContent;
    }
    /** short meaning(core part of speech) */
    public boolean getSummary() {
        // Any nonzero value reads as true, though setSummary stores only 0 or 1.
        return (0 != mSummaryMeaning ? true : false);
    }
    /**
     * default constructor
     */
    public ExMeanInfo()
    {
        // Defaults are type -1, an empty keyword, no EntryId, a webview result, all meaning parts,
        // keyword plus meaning, and no summary.
        mDicType = -1;
        mKeyword = "";
        mEntryId = null;
        mResultType = RET_TYPE_WEBVIEW;
        mDisplayMode = DSP_MEANING_ALL;
        mContainContent = CONTAIN_KEYWORD_MEANING;
        mSummaryMeaning = 0;
    }
    
    /**
     * constructor
     * 
     * @param nDicType
     * @param keyword
     * @param suid
     */
    public ExMeanInfo(int nDicType, String keyword, int suid)
    {
        this();
        
        mDicType = nDicType;
        mKeyword = keyword;
        // The suid becomes the first of three ints and the rest are 0, so suid 57 gives {57, 0,
        // 0}.
        mEntryId = new EntryId(new int[] { suid, 0, 0 });        
    }

    public ExMeanInfo(int nDicType, String keyword, EntryId entryId)
    {
        this();
        
        mDicType = nDicType;
        mKeyword = keyword;
        mEntryId = entryId;
    }
    
    /**
     * Sets the word to look up
     * 
     * @param dicType
     * @param keyword
     * @param suid
     */
    public void setMeanInfo(int dicType, String keyword, int suid)
    {                
        // Unlike the constructors, this keeps the current display mode, result type, contain
        // content and summary setting.
        mDicType = dicType;
        mKeyword = keyword;
        mEntryId = new EntryId(new int[] { suid, 0, 0 });
    }
    
    public void setMeanInfo(int dicType, String keyword, EntryId entryId)
    {           
        mDicType = dicType;
        mKeyword = keyword;
        mEntryId = entryId;
    }
    
    /** 해당 메소드가 호출된 사전에 대한 Display Mode를 설정한다.
     * @param displayMode 
     */
    public void setDisplayMode(int displayMode) {
        mDisplayMode = displayMode;
    }
    /** 해당 메소드가 호출된 사전에 대한 Contain Content를 설정한다.
     * @param containContent 
     */
    public void setContainContent(int containContent) {
        mContainContent = containContent;
    }
    /** short meaning(core part of speech) */
    public void setSummary(boolean bShortMeaning) {
        mSummaryMeaning = (bShortMeaning ? 1 : 0);
    }

    /** 해당 메소드가 호출된 사전에 대한 Data 결과 값 Type을 설정한다.
     * @param resultType 
     * RET_TYPE_STRING 
     * RET_TYPE_WEBVIEW 
     */
    public void setResultType(int resultType) {
        mResultType = resultType;
    }
    
    
    /**
     * constructor
     * 
     * @param in
     */
    private ExMeanInfo(Parcel in) 
    {
        // There is no this() here, so a null parcel leaves every field at the Java default (0 or
        // null) instead of the public-constructor defaults.
        readFromParcel(in);
    }
    
    public void recycle()
    {
    	// Drops only the keyword; the EntryId and all option fields stay set.
    	mKeyword = null;
    }
}
