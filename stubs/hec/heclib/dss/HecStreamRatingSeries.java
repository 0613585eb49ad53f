/*
 * Stand-in for hec.heclib.dss.HecStreamRatingSeries, which can't be had: writes a series of
 * stream ratings as one record, in the container's own file and pathname.
 */
package hec.heclib.dss;

import hec.io.StreamRatingSeriesContainer;

public class HecStreamRatingSeries extends HecDataManager
{
	public HecStreamRatingSeries()
	{
	}

	/** Stores the series at its fullName in its fileName (or the file set); 0, or -1. */
	public int write(StreamRatingSeriesContainer series)
	{
		if (series == null || series.fullName == null)
		{
			return -1;
		}
		if (_dssFileName == null && setDSSFileName(series.fileName) != 0)
		{
			return -1;
		}
		StreamRatingSeriesContainer copy = (StreamRatingSeriesContainer) series.clone();
		copy.fileName = null;
		return writeRecordData(series.fullName, STREAM_RATING_SERIES, copy);
	}
}
