package com.cylazo.diodict3.phone.service;

import android.os.Parcel;
import android.os.Parcelable;

import com.cylazo.diodict.core.engine.EntryId;

import java.util.ArrayList;
import java.util.List;

/**
 * Result of a search word list request
 * 
 */
public final class ExSearchResult implements Parcelable 
{

    private int mDicType;            // 검색된 단어가 속해있는 사전 타입
    private List<String> mKeywordList;    // 검색된 단어 리스트
    private List<String> mEquivList;    // 메인검색의 대응뜻
    private List<EntryId> mEntryIdList;
    private int mKeywordPos;         // 검색된 단어가 리스트 중 몇번째에 있는가
    private int mbExactMatch;   // exact match(동일 여부) 0 : not exact, 1 : exact match
    private int mDBVersion;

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
        // Write order must match readFromParcel. A null list is written as length -1 and arrives
        // as the empty list the parcel constructor made.
        out.writeInt(mDicType);
        out.writeList(mKeywordList);
        out.writeList(mEquivList);
        out.writeTypedList(mEntryIdList);
        out.writeInt(mKeywordPos);
        out.writeInt(mbExactMatch);
        out.writeInt(mDBVersion);
    }

    public static final Parcelable.Creator<ExSearchResult> CREATOR = new Parcelable.Creator<ExSearchResult>() {
        public ExSearchResult createFromParcel(Parcel in) {
            return new ExSearchResult(in);
        }

        public ExSearchResult[] newArray(int size) {
            return new ExSearchResult[size];
        }
    };

    /** Parcelable API */
    
    public static final int DIODICT_DB_VERSION_3 = 3;
    public static final int DIODICT_DB_VERSION_4 = 4;
    
    /**
     * default constuctor
     */
    public ExSearchResult()
    {
        mDicType = -1;
        mKeywordList = null;
        mEquivList = null;
        mEntryIdList = null;
        mKeywordPos = -1;
        mbExactMatch = 0; 
        mDBVersion = DIODICT_DB_VERSION_3;
    }
    
    /**
     * constructor
     * 
     * @param dicttype
     */
    public ExSearchResult(int dicttype)
    {
        // This constructor leaves mKeywordPos, mbExactMatch and mDBVersion at 0, unlike the -1, 0
        // and version 3 of the default constructor.
        mDicType = dicttype;
        mKeywordList = new ArrayList<String>();
        mEquivList = new ArrayList<String>();
        mEntryIdList = new ArrayList<EntryId>();
    }
    
    /**
     * constructor
     * 
     * @param in
     */
    private ExSearchResult(Parcel in) 
    {
        // readList and readTypedList fill an existing list, so the lists must be created before
        // readFromParcel runs.
        mKeywordList = new ArrayList<String>();
        mEquivList = new ArrayList<String>();
        mEntryIdList = new ArrayList<EntryId>();
        
        readFromParcel(in);
    }
    
    /**
     * Setting the search information
     * 
     * @param dicType
     * @param dbVersion
     */
    public void setSearchInfo(int dicType, int dbVersion)
    {            
        mDicType = dicType;
        mDBVersion = dbVersion;
    }
    
    /**
     * Set - equivalent(대응뜻)
     * @param equivlitList
     */
    public void setEquivList(List<String> equivlitList)
    {
        // Keeps the caller's list itself, so later changes on either side show in both.
        mEquivList = equivlitList;
    }
    
    /**
     * Set SUID
     * 
     * @param suids
     */
    public void setSuidList(ArrayList<Integer> suids)
    {   
        //mEntryIdList is null after the default constructor
        if (null == mEntryIdList) {
            mEntryIdList = new ArrayList<EntryId>();
        }
        
        // Appends to any ids already held instead of replacing them, and each suid becomes {suid,
        // 0, 0}. A null element fails when unboxed to int.
        if(null != suids &&  0 < suids.size())
        {
            for(int nUid : suids) 
            {
                mEntryIdList.add(new EntryId(new int[] { nUid, 0, 0 }));
            }            
        }
    }
    
    public void setEntryIdList(ArrayList<EntryId> entryIds)
    {   
        if (null == mEntryIdList) {
            mEntryIdList = new ArrayList<EntryId>();
        }
        
        // This also appends, and null elements in entryIds are added as they are.
        if(null != entryIds &&  0 < entryIds.size())
        {
            for(EntryId entryId : entryIds) 
            {
                mEntryIdList.add(entryId);
            }            
        }
    }
    
    /**
     * set search word list
     * 
     * @param keywordList
     */
    public void setSearchWordList(List<String> keywordList)
    {       
       mKeywordList = keywordList;        
    }
    
    /**
     * Set keyword position
     * 
     * @param keywordPos
     */
    public void setKeywordPos(int keywordPos)
    {           
        mKeywordPos = keywordPos;        
    }    
    
    /** exact match(동일 여부) */
    public void setExactMatch(boolean bExactMatch)
    {
        mbExactMatch = (bExactMatch ? 1 : 0);
    }
    
    /** Get dictionary type
     * 목표가 되는 사전타입을 얻는 함수.
     * @return dictionary type */
    public int getDicType()
    {                
        return mDicType;
    }

    /**
     * Needs mKeywordPos to be a valid index; the default -1 or an empty list makes the lookup
     * throw.
     */
    public String getKeyword() {
        return mKeywordList.get(mKeywordPos);
    }
    
    public int getSuid() {
        return mEntryIdList.get(mKeywordPos).getEntryNum();
    }
    
    public EntryId getEntryId() {
        return mEntryIdList.get(mKeywordPos);
    }

    public boolean isExactMatch()
    {                
        // Only the value 1 reads as exact; setExactMatch stores only 0 or 1.
        return mbExactMatch == 1 ? true : false;
    }
    
    /**
     * Get the search word list
     */
    public List<String> getSearchWordList()
    {                
        return mKeywordList;
    }
    
    /**
     * Get - equivalent(대응뜻)
     */
    public List<String> getEquivList()
    {                
        return mEquivList;
    }
    
    /**
     * Get - SUID
     * @return SUIDs of all entries in the list
     */
    public int[] getSuidList()
    {
        // mEntryIdList is null after the default constructor until setSuidList or setEntryIdList
        // runs.
        int[] suids = new int[mEntryIdList.size()]; 
        for (int i = 0; i < mEntryIdList.size(); ++i) {
            suids[i] = mEntryIdList.get(i).getEntryNum();
        }
        
        return suids;
    }
    
    /**
     * Get - EntryId
     */
    public List<EntryId> getEntryIdList()
    {
        return mEntryIdList;
    }
    
    /**
     * Get the search pos.
     * @return Return the searched word's position.
     */
    public int getKeywordPos()
    {
        return mKeywordPos;
    }
    
    public int getDBVersion() {
      return mDBVersion;
    }
    
    /**
     * parcel 로부터 값을 읽는다.
     * 
     * @param in
     */
    private void readFromParcel(Parcel in)
    {        
        mDicType = in.readInt();
        // Strings need no class loader, so null is passed.
        in.readList(mKeywordList, null);
        in.readList(mEquivList, null);
        in.readTypedList(mEntryIdList, EntryId.CREATOR);
        mKeywordPos = in.readInt();
        mbExactMatch = in.readInt();
        mDBVersion = in.readInt();
    }
    
    public void recycle()
    {
        // Clears in place, so a list handed in through setSearchWordList or setEquivList is
        // emptied for the caller too. Lists that are still null throw here.
        mKeywordList.clear();
        mEquivList.clear();
        mEntryIdList.clear();
    }
}
