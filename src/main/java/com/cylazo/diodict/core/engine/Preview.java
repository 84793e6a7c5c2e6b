/*
 * Parses a JSON string whose root holds a "preview" object, taking its freq, keyword and hanja
 * strings and a "sub" array of part/equiv pairs. The constructor does all the work: it parses the
 * root, fetches the nested object, and reads the scalar fields through getValue. It then builds
 * the pair list and a flattened display string through setSubList. Parse failures are printed and
 * swallowed, so bad input leaves fields null or empty rather than throwing.
 */
package com.cylazo.diodict.core.engine;

import android.util.Pair;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Preview
{
    private static final String KEY_PREVIEW         = "preview";
    private static final String KEY_FREQ            = "freq";
    private static final String KEY_KEYWORD         = "keyword";
    private static final String KEY_HANJA           = "hanja";
    private static final String KEY_SUB             = "sub";
    private static final String KEY_SUB_PART        = "part";
    private static final String KEY_SUB_EQUIV       = "equiv";
    
    private String mFreq;
    private String mKeyword;
    private String mHanja;
    
    private ArrayList<Pair<String, String>> mSubList = null;
    /**
     * Built alongside mSubList; each sub item adds "[part] " and then equiv, with no separator
     * between items.
     */
    private StringBuilder mParsedEquivString = null;
    
    public Preview(String previewStr)
    {
        JSONObject preview = null;
        JSONObject previewObj = null;
        
        try 
        {
            preview = new JSONObject(previewStr);
        }
        catch (JSONException e) 
        {
            e.printStackTrace();
            // Returning here leaves mFreq, mKeyword and mHanja null and mSubList unset. A missing
            // preview object instead yields empty strings.
            return;
        }
        
        previewObj = getPreview(preview);
        
        mFreq = getValue(KEY_FREQ, previewObj);
        mKeyword       = getValue(KEY_KEYWORD, previewObj);
        // getValue returns "" for a missing key, so mHanja ends up "" in that case, and hasHanja
        // reports that as no hanja.
        if (getValue(KEY_HANJA, previewObj) != null)
            mHanja      = getValue(KEY_HANJA, previewObj);
        
        setSubList(previewObj);
    }
    
    private JSONObject getPreview(JSONObject src)
    {
        JSONObject previewObj = null;
        
        try 
        {
            previewObj = src.getJSONObject(KEY_PREVIEW);
        }
        catch (JSONException e) 
        {
            e.printStackTrace();
        }
        
        return previewObj;
    }
    
    private void setSubList(JSONObject src)
    {
        // A missing "sub" key leaves mSubList null and makes getEquivString return "".
        if ((null == src) || false == src.has(KEY_SUB)) return;

        JSONArray subJArray = null;
        JSONObject subJObject = null;
        
        String part = null;
        String equiv = null;
        
        int i = 0;
        int subLen = 0;
        
        try 
        {
            subJArray = src.getJSONArray(KEY_SUB);
            subLen = subJArray.length();
            
            // An empty array also leaves both collections null.
            if (subLen > 0)
            {   
                mSubList = new ArrayList<Pair<String, String>>();
                mParsedEquivString = new StringBuilder();
                
                for (i = 0; i < subLen; i++)
                {
                    subJObject = subJArray.getJSONObject(i);
                    
                    if (subJObject != null)
                    {
                        part = getValue(KEY_SUB_PART, subJObject);
                        equiv = getValue(KEY_SUB_EQUIV, subJObject);
                        
                        // A missing part or equiv is stored as "", which keeps one pair per array
                        // element.
                        mSubList.add(new Pair<String, String>(part, equiv));
                        
                        // Example: items {part:"n", equiv:"cat"} and {equiv:"dog"} give "[n]
                        // catdog".
                        if (part != null && part.length() > 0)
                            mParsedEquivString.append("[" + part + "] ");
                        
                        if (equiv != null && equiv.length() > 0)
                            mParsedEquivString.append(equiv);
                    }
                }
            }
        }
        catch (JSONException e) 
        {
            e.printStackTrace();
        }
    }
    
    private String trimQuotation(String strSrc)
    {
        if (strSrc == null || strSrc.length() == 0)
            return strSrc;
            
        String strDstBuf = null;
        int idx = strSrc.indexOf("'");
        
        if (idx > -1)
            strDstBuf = strSrc.substring(idx + 1);
        else 
            strDstBuf = strSrc;
            
        idx = strDstBuf.lastIndexOf("'");   
        
        if (idx > -1)
        {
            if (idx == strDstBuf.length() - 1)
                strDstBuf = strDstBuf.substring(0, idx);
        }

        return strDstBuf;
    }
    
    private String getValue(String key, JSONObject object)
    {
        // Returns "" for a null object or an absent key. It also returns "" if getString throws,
        // since value starts as "" and the catch only logs.
        if ((null == object) || false == object.has(key))  return "";
        
        String value = "";
        
        try 
        {
            value = object.getString(key);
        }
        catch (JSONException e) 
        {
            e.printStackTrace();
        }
        
        return value;
    }
    
    public String getFrequency()
    {
        return mFreq;
    }
    
    public String getKeyword()
    {
        return mKeyword;
    }
    
    public boolean hasHanja()
    {
        if (mHanja != null && mHanja.length() > 0)
            return true;
        return false;
    }
    
    public String getHanja()
    {
        return mHanja;
    }
    
    public ArrayList<Pair<String, String>> getSubList()
    {
        return mSubList;
    }
    
    public String getEquivString()
    {
        // Stays null until setSubList finds a non-empty sub array.
        if (mParsedEquivString != null)
            return mParsedEquivString.toString();

        return "";
    }
}
