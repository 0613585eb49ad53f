/*
 * Stand-in for the absent hec.gfx2d library: TimeSeriesGlyph is the drawing of one time series
 * in a viewport; getLine() gives its line (name, shown or not, line properties).
 */
package hec.gfx2d;

public class TimeSeriesGlyph extends DataGlyph
{
	TimeSeriesGlyph(TimeSeriesDataSet data, G2dLineProperties properties)
	{
		super(data, properties);
	}

	@Override
	public G2dLine getLine()
	{
		return super.getLine();
	}
}
