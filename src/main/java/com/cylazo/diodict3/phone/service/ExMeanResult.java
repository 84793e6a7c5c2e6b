package com.cylazo.diodict3.phone.service;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * Result of a meaning lookup
 * 
 */
public final class ExMeanResult implements Parcelable 
{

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
        // Keyword comes first, then meaning, and readFromParcel reads in the same order. TextUtils
        // keeps CharSequence spans, so styled text survives the parcel.
        TextUtils.writeToParcel(mKeyword, out, 0);
        TextUtils.writeToParcel(mMeaning, out, 0);
    }

    public static final Parcelable.Creator<ExMeanResult> CREATOR = new Parcelable.Creator<ExMeanResult>() {
        public ExMeanResult createFromParcel(Parcel in) {
            return new ExMeanResult(in);
        }

        public ExMeanResult[] newArray(int size) {
            return new ExMeanResult[size];
        }
    };

    /** Parcelable API */
       
    private CharSequence mKeyword;    // 검색 단어
    private CharSequence mMeaning;    // 검색 단어의 대응 뜻

    /**
     * constructor
     */
    public ExMeanResult()
    {
        // Both start as null until they are set or read from a parcel.
        mKeyword = null;
        mMeaning = null;
    }
    
    /**
     * constructor
     * 
     * @param keyword
     * @param mean
     */
    public ExMeanResult(CharSequence keyword, CharSequence mean)
    {                
        mKeyword = keyword;
        mMeaning = mean;
    }
    
    
    /** 검색어를 설정한다. */
    public void setKeyword(CharSequence keyword)
    {                
        mKeyword = keyword;
    }
    
    /** 검색어의 뜻을 설정한다. */
    public void setMeaning(CharSequence mean)
    {                
        mMeaning = mean;
    }
    

    /** 검색어를 리턴한다. */
    public CharSequence getKeyword() {
        return mKeyword;
    }
 
    /** 검색어의 뜻을 리턴한다. */
    public CharSequence getMeaning() {
        return mMeaning;
    }
 
    
    /**
     * constructor
     * 
     * @param in
     */
    private ExMeanResult(Parcel in) 
    {
        readFromParcel(in);
    }
    
    /**
     * parcel로부터 값을 읽는다.
     * 
     * @param in
     */
    private void readFromParcel(Parcel in) 
    {       
        // The two reads follow the order of writeToParcel; swapping them would swap keyword and
        // meaning.
        mKeyword        = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in);
        mMeaning        = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in);
    }
    
    public void recycle()
    {
    	// Drops both references; the object can be filled again through setKeyword and setMeaning.
    	mKeyword = null;
    	mMeaning = null;
    }
}
