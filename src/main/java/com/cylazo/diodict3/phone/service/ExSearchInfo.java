/*
 * Carries one word-list search request across a Parcel: dictionary type, keyword, an EntryId that
 * locates the word, and a MAIN_SEARCH_* mode. writeToParcel flattens the four fields in a fixed
 * order, and CREATOR rebuilds a copy through the private Parcel constructor, which reads them back
 * in that same order.
 */
package com.cylazo.diodict3.phone.service;

import android.os.Parcel;
import android.os.Parcelable;

import com.cylazo.diodict.core.engine.EntryId;

/**
 * Class for requesting search word list
 * 
 */
public final class ExSearchInfo implements Parcelable 
{
    
    /**
     * Values for mSearchType; both public constructors start at MAIN_SEARCH_NORMAL, and only
     * setSearchType changes it.
     */
    public static final int MAIN_SEARCH_NORMAL = 0;
    public static final int MAIN_SEARCH_SAMEWORD = 1;
    public static final int MAIN_SEARCH_ORIGIN = 2;
  
    public static final Parcelable.Creator<ExSearchInfo> CREATOR = new Parcelable.Creator<ExSearchInfo>() {
        public ExSearchInfo createFromParcel(Parcel in) {
            return new ExSearchInfo(in);
        }

        public ExSearchInfo[] newArray(int size) {
            return new ExSearchInfo[size];
        }
    };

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
        // The order int, string, parcelable, int must match readFromParcel exactly; Parcel stores
        // no field names, so a mismatch reads values into the wrong fields.
        out.writeInt(mDicType);
        out.writeString(mKeyword);
        // A null mEntryId, as the default constructor leaves it, is written as a null entry and
        // read back as null.
        out.writeParcelable(mEntryId, flags);
        out.writeInt(mSearchType);
    }
    
    /**
     * parcel로부터 값을 읽는다.
     * 
     * @param in
     */
    private void readFromParcel(Parcel in) 
    {
    	mDicType = in.readInt();
       	mKeyword = in.readString();
      	// EntryId's class loader lets the receiving side create the EntryId.
      	mEntryId = in.readParcelable(EntryId.class.getClassLoader());
      	mSearchType = in.readInt();
    }
    /** Parcelable API */

    private int mDicType;            // 검색된 단어가 속해있는 사전 타입
    private String mKeyword;           // 검색된 단어
    private EntryId mEntryId;
    private int mSearchType;         // 메인검색 방법 타입

    
    /**
     * constructor
     * 
     * @param dicType
     * @param keyword
     * @param suid
     */
    public ExSearchInfo(int dicType, String keyword, int suid)
    {
        mDicType = dicType;
        mKeyword = keyword;
        // The suid becomes the first of three ints and the other two are zero, e.g. suid 42 gives
        // {42, 0, 0}.
        mEntryId = new EntryId(new int[] { suid, 0, 0 });
        mSearchType = MAIN_SEARCH_NORMAL;
    }
    
    public ExSearchInfo()
    {
        mDicType = -1;
        mKeyword = null;
        mEntryId = null;
        mSearchType = MAIN_SEARCH_NORMAL;
    }
    
    private ExSearchInfo(Parcel in) 
    {
        readFromParcel(in);
    }
    
    /**
     * Replaces dictionary type, keyword and EntryId but keeps whatever mSearchType was set before.
     */
    public void setSearchInfo(int dicType, String keyword, int suid)
    {            
        mDicType = dicType;
        mKeyword = keyword;
        mEntryId = new EntryId(new int[] { suid, 0, 0 });
    }       
    
    public void setSearchInfo(int dicType, String keyword, EntryId entryId)
    {            
        mDicType = dicType;
        mKeyword = keyword;
        mEntryId = entryId;
    }       
    
    public void setSearchType(int searchType)
    {            
        mSearchType = searchType;
    }
    
    public int getDicType()
    {                
        return mDicType;
    }
    
    public String getKeyword()
    {                
        return mKeyword;
    }
    
    public int getSuid()
    {      
        // With no EntryId set, e.g. after the default constructor, 0 is returned instead of
        // throwing.
        if(null != mEntryId)
        {
            return mEntryId.getEntryNum();            
        }
        else
        {
            return 0;
        }
    }
    
    public EntryId getEntryId()
    {      
        return mEntryId;
    }
    
    public int getSearchType()
    {      
        return mSearchType;
    }
    
    /**
     * Only the keyword is cleared; dictionary type, EntryId and search type keep their values.
     */
    public void recycle()
    {
    	mKeyword = null;
    }
};
