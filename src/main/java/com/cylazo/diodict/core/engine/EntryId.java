/*
 * Holds three integers that identify an entry and lets them travel through Android's Parcel
 * mechanism. The write order in writeToParcel must match the read order in CREATOR, which fills a
 * default instance field by field.
 */
package com.cylazo.diodict.core.engine;

import android.os.Parcel;
import android.os.Parcelable;

public class EntryId implements Parcelable
{
    private int mEntryNum;
	private int mHeadType;
	private int mHeadSn;
	
	public EntryId()
	{
		// -1 in every field marks an unset id, and CREATOR starts from this state before reading.
		this.mEntryNum = -1;
		this.mHeadType = -1;
		this.mHeadSn = -1;
	}

    /**
     * Reads indices 0 to 2, so the array needs at least three elements; a shorter one throws
     * ArrayIndexOutOfBoundsException.
     */
    public EntryId(int[] entryi) {
        mEntryNum = entryi[0];
        mHeadType = entryi[1];
        mHeadSn = entryi[2];
    }
	
    public static final Parcelable.Creator<EntryId> CREATOR
	        = new Parcelable.Creator<EntryId>() 
	{
		@Override
		public EntryId createFromParcel(Parcel in) 
		{
			EntryId entryid = new EntryId();
			entryid.mEntryNum = in.readInt();
			entryid.mHeadType = in.readInt();
			entryid.mHeadSn = in.readInt();
			
			return entryid;
		}

		@Override
		public EntryId[] newArray(int size) 
		{
			return new EntryId[size];
		}
	};
	
    public int getEntryNum() 
    {
        return mEntryNum;
    }

    public int getHeadType() 
    {
        return mHeadType;
    }

    public int getHeadSn() 
    {
        return mHeadSn;
    }
	
	@Override
	public int describeContents() 
	{
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) 
	{
		dest.writeInt(mEntryNum);
		dest.writeInt(mHeadType);
		dest.writeInt(mHeadSn);
	}
}
