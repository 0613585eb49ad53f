package com.ixnebex.message;

import java.awt.Color;
import java.io.Serializable;

/**
 * A message object consists of a string representing the message to be displayed and list of
 * formatting attributes. Current attribues include font color, background color, bold and italic
 * 
 *  A message can be tagged to generate an audible tone.
 * 
 * 
 */
public class Message implements Serializable
{
	/**
	 * Fixed so that serialized messages stay readable if the class changes.
	 */
	static final long serialVersionUID = -7999582366637198502l;
	/**
	 * The string to be displayed
	 * 
	 * 
	 */
	private String _messageTxt;	
	/**
	 * Message foreground color attribute
	 * 
	 * 
	 */
	private Color _messageForegroundColor;
	/**
	 * Message background color attribute
	 * 
	 * 
	 */
	private Color _messageBackgroundColor;
	/**
	 * Message bold attribute
	 * 
	 * 
	 */
	private boolean _isBold;
	/**
	 * Message italic attribute
	 * 
	 * 
	 */
	private boolean _isItalic;
	/**
	 * If true, when a message is drawn, an audible tone is created instead of the message 
	 * being drawn.
	 * 
	 * 
	 */
	private boolean _beep;

	/**
	 * Constructs a Message object with a simple text 
	 * representation of the message to be displayed.
	 * @param txt The string to be displayed.
	 */
	public Message( String txt)
	{
		// The colors stay null and the flags stay false until they are set.
		_messageTxt = txt;
	}

	/**
	 * Constructs a Message object with a simple text 
	 * representation of the message to be displayed and the foreground
	 * color of the text to be displayed.
	 * @param txt The string to be displayed.
	 * @param fgColor The foreground color of the text to be displayed.
	 */
	public Message( String txt, Color fgColor)
	{
		_messageTxt = txt;
		_messageForegroundColor = fgColor;
	}

	/**
	 * Constructs a Message object with a simple text 
	 * representation of the message to be displayed and the foreground
	 * and background colors of the text to be displayed.
	 * @param txt The string to be displayed.
	 * @param fgColor The foreground color of the text to be displayed.
	 * @param bgColor The background color of the text to be displayed.
	 */
	public Message( String txt, Color fgColor, Color bgColor)
	{
		_messageTxt = txt;
		_messageForegroundColor = fgColor;
		_messageBackgroundColor = bgColor;
	}

	/**
	 * Returns the foreground color of the message to be displayed.
	 * @return the foreground color of the message to be displayed.
	 */
	public Color getMessageForegroundColor()
	{
		return _messageForegroundColor;
	}
	
	/**
	 * Returns the background color of the message to be displayed.
	 * @return the background color of the message to be displayed.
	 */
	public Color getMessageBackgroundColor()
	{
		return _messageBackgroundColor;
	}

	/**
	 * Returns the string to be displayed.
	 * @return the message string that will be displayed.
	 */
	public String getMessageTxt()
	{
		return _messageTxt;
	}
	
	/**
	 * Sets the string that will be displayed when the message is drawn.
	 * @param txt The string to be drawn.
	 */
	protected void setMessageTxt( String txt)
	{
		_messageTxt = txt;
	}

	/**
	 * Sets the foreground color of the string that will be displayed 
	 * @param fgc The foreground color of the string that will be displayed.
	 */
	protected void setMessageForegroundColor( Color fgc)
	{
		_messageForegroundColor = fgc;
	}

	/**
	 * Sets the background color of the string that will be displayed 
	 * @param bgc The background color of the string that will be displayed.
	 */
	protected void setMessageBackgroundColor( Color bgc)
	{
		_messageBackgroundColor = bgc;
	}

	/**
	 * States if the message string will be displayed in bold formatting.
	 * @return true if the message will be drawn in bold format.
	 */
	public boolean isBold()
	{
		return _isBold;
	}

	/**
	 * Sets the bold flag on this message.
	 * @param isBold If set true, the string will be drawn in bold format.
	 */
	public void setBold( boolean isBold)
	{
		_isBold = isBold;
	}
	
	/**
	 * States if the message string will be displayed in italics
	 * @return true if the message will be drawn in italic format.
	 */
	public boolean isItalic()
	{
		return _isItalic;
	}

	/**
	 * Sets the italic flag for the message display.
	 * @param isItalic If set true, the string will be drawn in italic format.
	 */
	public void setItalic( boolean isItalic)
	{
		_isItalic = isItalic;
	}

	/**
	 * Sets the flag that indicates that when this message is displayed
	 * it will only generate an audible tone.
	 * @param beepOn If set true the message will invoke an audible tone when
	 * drawn.
	 */
	public void setBeep( boolean beepOn)
	{
		// When true, drawing gives only a tone and the text is not shown.
		_beep = beepOn;	
	}
	
	/**
	 * Queries if a message will generate an audible tone
	 * @return true if the message will invoke an audible tone when it is drawn.
	 */
	public boolean shouldBeep()
	{
		return _beep;
	}
	
	public String toString()
	{
	    // Returns the raw text, which may be null if the message was built with null.
	    return _messageTxt;
	}
}
