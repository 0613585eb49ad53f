/*
 * Stand-in for the absent hec.map.streamAlignment library: which drawing properties a stream
 * alignment is drawn with: the index of its entry in StreamAlignmentDrwPro (-1, the default
 * entry, unless set).
 */
package hec.map.streamAlignment;

public class StreamAlignmentProps
{
	private int _index = -1;

	public int getIndex()
	{
		return _index;
	}

	public void setIndex(int index)
	{
		_index = index;
	}

	/** The drawing properties of the entry (the default entry when it has none). */
	public StreamAlignmentDPData getData()
	{
		return StreamAlignmentDrwPro.getInstance().getData(_index);
	}
}
