package com.cylazo.diodict3.phone.service;

/**
 * A language of a dictionary, held as one ExData.LANGUAGE code.
 */
public class ExSupportLanguage
{
    private final int mCode;

    public ExSupportLanguage(int code)
    {
        mCode = code;
    }

    public int getCode()
    {
        return mCode;
    }
}
