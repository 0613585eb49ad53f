/*
 * Stand-in for hec.io.StreamRatingSeriesContainer, which can't be had: a series of stream ratings
 * stored as one record.
 */
package hec.io;

public class StreamRatingSeriesContainer extends DataContainer
{
	private static final long serialVersionUID = 1L;

	public StreamRatingContainer[] ratings;

	public StreamRatingSeriesContainer()
	{
	}
}
