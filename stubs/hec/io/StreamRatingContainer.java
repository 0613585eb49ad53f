/*
 * Stand-in for hec.io.StreamRatingContainer, which can't be had: a stage-flow rating record kept
 * as paired data (x stage, one y curve of flow).
 */
package hec.io;

public class StreamRatingContainer extends PairedDataContainer
{
	private static final long serialVersionUID = 1L;

	public StreamRatingContainer()
	{
	}
}
