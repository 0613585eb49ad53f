/*
 * Stand-in for the absent hec.model library: a stretch of one stream between two positions,
 * given both as stream coordinates (0 downstream end .. 1 upstream end) and as stations.
 * A station of Double.NEGATIVE_INFINITY means that only the coordinate is known.
 */
package hec.model;

public class StreamSegment
{
	public int streamIndex = -1;
	public double upstreamCoord = Double.NEGATIVE_INFINITY;
	public double downstreamCoord = Double.NEGATIVE_INFINITY;
	public double upstreamStation = Double.NEGATIVE_INFINITY;
	public double downstreamStation = Double.NEGATIVE_INFINITY;

	public StreamSegment()
	{
	}

	public StreamSegment(int streamIndex, double downstreamCoord, double upstreamCoord,
			double downstreamStation, double upstreamStation)
	{
		this.streamIndex = streamIndex;
		this.downstreamCoord = downstreamCoord;
		this.upstreamCoord = upstreamCoord;
		this.downstreamStation = downstreamStation;
		this.upstreamStation = upstreamStation;
	}

	@Override
	public String toString()
	{
		return "stream " + streamIndex + " [" + downstreamCoord + ".." + upstreamCoord + "]";
	}
}
