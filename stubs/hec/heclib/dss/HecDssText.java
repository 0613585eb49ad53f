/*
 * Stand-in for hec.heclib.dss.HecDssText, which can't be had: reads and writes a text record.
 */
package hec.heclib.dss;

import hec.io.TextContainer;

public class HecDssText extends HecDataManager
{
	public HecDssText()
	{
	}

	/** Stores text at the pathname set; 0, or -1. */
	public int write(String text)
	{
		if (_pathname == null)
		{
			return -1;
		}
		TextContainer tc = new TextContainer();
		tc.fullName = DssStore.key(_pathname);
		tc.text = text == null ? "" : text;
		return writeRecordData(_pathname, TEXT, tc);
	}

	/** Reads the text record into tc; 0, or -1 if there is none. */
	public int read(TextContainer tc)
	{
		Object data = _pathname == null ? null : readRecordData(_pathname);
		if (!(data instanceof TextContainer))
		{
			return -1;
		}
		tc.fileName = _dssFileName;
		tc.fullName = DssStore.key(_pathname);
		tc.text = ((TextContainer) data).text;
		return 0;
	}
}
