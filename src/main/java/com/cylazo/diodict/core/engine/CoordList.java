/*
 * Turns a flat int array of alternating values into a list of integer pairs. The list is built
 * once in the constructor, and the getter returns the live vector itself.
 */
package com.cylazo.diodict.core.engine;

import android.util.Pair;

import java.util.Vector;

public class CoordList 
{
    private Vector<Pair<Integer, Integer>> mCoordList = new Vector<Pair<Integer, Integer>>();
    
    public CoordList(int[] coordArray)
    {
        // clear mCoordList each time.
        mCoordList.clear();
        // A null array leaves the list empty.
        if (null != coordArray)
        {
            int i = 0;
            int left = 0;
            int top = 0;
            
            // values come in pairs: even index is the first value, odd index the second
            for (i = 0; i < coordArray.length; i++)
            {
                if (i%2 == 0)
                {
                    left = coordArray[i];
                }
                else
                {
                    // Each odd index closes a pair, so an odd-length array such as {10, 20, 30}
                    // yields only (10, 20).
                    top = coordArray[i];
                    Pair<Integer, Integer> coord = new Pair<Integer, Integer>(left, top);
                    mCoordList.add(coord);
                }
            }    
        }
    }
    
    public Vector<Pair<Integer, Integer>> getCoordList()
    {
        return mCoordList;
    }
}
