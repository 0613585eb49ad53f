/*
 * Stand-in for hec.heclib.dss.HecStreamRating, which can't be had: writes a stream-rating record.
 */
package hec.heclib.dss;

import hec.io.StreamRatingContainer;

public class HecStreamRating extends HecDataManager
{
	public HecStreamRating()
	{
	}

	/** Stores the rating at its fullName (in its fileName when no file is set); 0, or -1. */
	public int write(StreamRatingContainer rating)
	{
		if (rating == null || rating.fullName == null)
		{
			return -1;
		}
		if (_dssFileName == null && setDSSFileName(rating.fileName) != 0)
		{
			return -1;
		}
		StreamRatingContainer copy = (StreamRatingContainer) rating.clone();
		copy.fileName = null;
		return writeRecordData(rating.fullName, STREAM_RATING, copy);
	}
}
