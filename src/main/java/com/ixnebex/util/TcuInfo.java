/*
 * Holds a title, a text and a MIME type through plain setters and getters with no checks, so each
 * field stays null until it is set.
 */
package com.ixnebex.util;

/**
 * Container object to hold and retrieve a title, text and mime type.
 * <p>
 */
public class TcuInfo
{
	/**
	 * Public int codes 0 and 1 that callers can compare against; an instance stores no code of its
	 * own.
	 */
	public static final int TCU_ABOUT = 0;
	public static final int TCU_ACCEPT = 1;

    private String _title;
    private String _text;
    private String _mimeType;

    public TcuInfo()
    {
        super();
    }

    public void setTitle(String title)
    {
        _title = title;
    }
    
    public String getTitle()
    {
        return _title;
    }

    public void setText(String text)
    {
        _text = text;
    }

    public void setMimeType(String mimeType)
    {
        _mimeType = mimeType;
    }

    public String getText()
    {
        return _text;
    }

    public String getMimeType()
    {
        return _mimeType;
    }
}
