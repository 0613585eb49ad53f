/*
 * A read-only table over an ExcelTableModel, where table column 0 holds row numbers and table
 * column i+1 shows sheet column i. It styles each cell from its spreadsheet style: fill colour as
 * background, font colour as foreground, and font name and size. Tooltips show the formula text.
 * Selections are converted to and from strings such as "A1..C3" by matching the model's letter
 * headers. getSelectedData turns the selected cells into strings, Doubles or HecTime copies. Cell
 * colours are skipped when the system property ExcelTable.ignoreCellColors is "true".
 */
package com.ixnebex.swing.excel;

import hec.heclib.util.HecTime;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.swing.SwingConstants;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.HSSFColor;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.usermodel.FormulaError;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFColor;
import org.apache.poi.xssf.usermodel.XSSFFont;

import rma.swing.RmaJTable;
import rma.util.RMAConst;
import rma.util.RMAIO;

/**
 * Displays data from an Excel worksheet in a JTable.
 */
public class ExcelTable extends RmaJTable
{
	//---------------------------------------------------------------------------
	// Data Members
	//---------------------------------------------------------------------------
	private Sheet _sheet;
	private ExcelTableModel _model;
	/**
	 * Date-formatted numeric cells are rendered with this pattern in getSelectedData before being
	 * parsed into a HecTime. format2 is the fallback pattern.
	 */
	protected SimpleDateFormat format = new SimpleDateFormat("ddMMMyyyy HHmm");
	protected SimpleDateFormat format2 = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy");
	private boolean _ignoreCellColors;

	//---------------------------------------------------------------------------
	// Constructor
	//---------------------------------------------------------------------------
	public ExcelTable(Component parent, Sheet sheet)
	{
		super(parent);
		_sheet = sheet;
		_model = new ExcelTableModel(sheet);
		setModel(_model);
		setRowHeight(getRowHeight() + 5);
		// Boolean.getBoolean is true only when the system property exists and equals "true",
		// ignoring case.
		_ignoreCellColors = Boolean.getBoolean("ExcelTable.ignoreCellColors");
		createTable();
	}
	
	//---------------------------------------------------------------------------
	// User Methods
	//---------------------------------------------------------------------------
	protected void createTable()
	{
		setHorizontalAlignment(SwingConstants.CENTER, 0);
		setAutoRowHeaders(true, 1);
		setRowHeaderEnabled(true);
		setAddRemoveEnabled(false);
		setAutoResizeMode(AUTO_RESIZE_OFF);		
		
		// Set row height.
		if (_sheet != null) {
			// Only the first existing row has its height copied, divided by 12. For example, a
			// stored height of 300 becomes 25. The loop then stops.
			for (int row = 0; row < _sheet.getPhysicalNumberOfRows(); row++) {
				Row row1 = _sheet.getRow(row);
				if (row1 == null) {
					continue;
				}
				setRowHeight(row, row1.getHeight() / 12);
				break;
			}
		}		
		
		// Set cell widths.
		for (int r = 0; r < _sheet.getPhysicalNumberOfRows(); r++) {
			Row row1 = _sheet.getRow(r);
			if (row1 == null) {
				continue;
			}
			for (int i = 0; i < row1.getPhysicalNumberOfCells(); i++) {
				int width = _sheet.getColumnWidth(i);
				if (width > 1000) {
					width /= 35;
				}
				if (width > 20) {
					setColumnWidth(i + 1, width);
				}
			}
		}		
	}
	
	//---------------------------------------------------------------------------
	// Overridden Methods
	//---------------------------------------------------------------------------
	public String getToolTipText(MouseEvent event)
	{
		Point p = event.getPoint();
		int column = columnAtPoint(p);
		int row = rowAtPoint(p);
		
		// Use the default tooltip for row headers.
		if (getAutoRowHeaders() && column == 0)
		{
			return super.getToolTipText(event);
		}
		
		// The model takes the table column, including the row-number column, and subtracts one
		// itself.
		Cell cell = _model.getCell(row, column);
		if (cell != null)
		{			
			if (cell.getCellType() == Cell.CELL_TYPE_FORMULA)
			{
				return cell.getCellFormula();
			}
		}
		return super.getToolTipText(event);		
	}
	
	public Color getCellBackground(int row, int col)
	{
		// The row-number column keeps the table's default colours.
		if (col == 0) return super.getCellBackground(row, col);
		Cell cell = _model.getCell(row, col);
		if (cell != null && !_ignoreCellColors)
		{
			CellStyle format = cell.getCellStyle();
			Color javaColor = null;
			if (format != null)
			{
				// A solid fill is drawn in the fill's foreground colour and other patterns in their
				// background colour; a cell with no fill keeps the table's background.
				org.apache.poi.ss.usermodel.Color clr = format.getFillPattern() == CellStyle.NO_FILL ? null
					: format.getFillPattern() == CellStyle.SOLID_FOREGROUND ? format.getFillForegroundColorColor()
					: format.getFillBackgroundColorColor();
				
				// HSSF colours come as a 0–255 RGB triplet, and XSSF colours as ARGB bytes.
				if (clr instanceof HSSFColor) {
					HSSFColor hssfClr = (HSSFColor)clr;
					short[] rgb = hssfClr.getTriplet();
					javaColor = new Color(rgb[0], rgb[1], rgb[2]);
					
				} else {
					if (clr instanceof XSSFColor) 
					{
						XSSFColor xssfClr = (XSSFColor)clr;
						// ARGB bytes: skip the alpha and treat the values as unsigned
						byte[] rgb = xssfClr.getARgb();
						if (rgb != null) javaColor = new Color(rgb[1] & 0xFF, rgb[2] & 0xFF, rgb[3] & 0xFF);
					}
				}
				// When no colour can be derived, the table's default background is used.
				if (javaColor != null) return javaColor;				
			}		
		}
		return super.getCellBackground(row, col); 		
	}
	
	public Color getCellForeground(int row, int col)
	{
		if (col == 0) return super.getCellForeground(row, col);
		Cell cell = _model.getCell(row, col);
		if (cell != null && !_ignoreCellColors)
		{
			CellStyle format = cell.getCellStyle();
			Color javaColor = null;
			if (format != null)
			{
				// The text is drawn in the colour of the cell's font.
				org.apache.poi.ss.usermodel.Font fnt = _sheet.getWorkbook().getFontAt(format.getFontIndex());
				// An XSSF font holds its colour directly. Otherwise the font is cast to HSSFFont,
				// and its colour is resolved through the workbook's palette.
				org.apache.poi.ss.usermodel.Color clr = fnt instanceof XSSFFont ? ((XSSFFont) fnt).getXSSFColor()
					: ((HSSFFont) fnt).getHSSFColor((HSSFWorkbook) _sheet.getWorkbook());
				
				if (clr instanceof HSSFColor) {
					HSSFColor hssfColor = (HSSFColor)clr;
					short[] rgb = hssfColor.getTriplet();
					javaColor = new Color(rgb[0], rgb[1], rgb[2]);
				} else {
					if (clr instanceof XSSFColor) 
					{
						XSSFColor xssfClr = (XSSFColor)clr;
						// ARGB bytes: skip the alpha and treat the values as unsigned
						byte[] rgb = xssfClr.getARgb();
						if (rgb != null) javaColor = new Color(rgb[1] & 0xFF, rgb[2] & 0xFF, rgb[3] & 0xFF);
					}
				}
				if (javaColor != null) return javaColor;				
			}		
		}
		return super.getCellForeground(row, col); 		
	}	
	
	public Font getCellFont(int row, int col)
	{
		// The row-number column returns null instead of a sheet font.
		if (col == 0) return null;
		
		Cell cell = _model.getCell(row, col);
		if (cell != null)
		{
			CellStyle format = cell.getCellStyle();		
			if (format != null)
			{
				org.apache.poi.ss.usermodel.Font fnt = _sheet.getWorkbook().getFontAt(format.getFontIndex());
				// The style is always plain. Bold, italic and underline are expressed by the HTML
				// tags that ExcelTableModel puts into the cell text.
				int style = Font.PLAIN;
				Font f = new Font(fnt.getFontName(), style, fnt.getFontHeightInPoints());
				return f;
			}
		}
		return super.getCellFont(row, col);
	}	

	public boolean isEditable()
	{
		return false;
	}
	
	public String getSelectedRangeString()
	{
		StringBuffer buf = new StringBuffer();
        int[] cols = getSelectedColumns();
        int[] rows = getSelectedRows();
        // An empty string is returned when nothing, or only the row-number column, is selected.
        if (rows.length == 0 || cols.length == 0
        ||  cols.length == 1 && cols[0] == 0) return buf.toString();
        TableColumnModel colModel = getColumnModel();
  
        // Only the first and last selected column and row are used. For example, selecting table
        // columns 2–4 and rows 0–9 gives "B1..D10", because table column 2's header is "B" and
        // rows are shown 1-based.
        buf.append(colModel.getColumn(cols[0]).getHeaderValue());
        buf.append(rows[0] + 1);
        buf.append("..");
        buf.append(colModel.getColumn(cols[cols.length-1]).getHeaderValue());
        buf.append(rows[rows.length-1] + 1);
        return buf.toString();		
	}
	
	public void setSelectedRangeString(String range)
	{
		if (range == null || range.length() == 0)
		{
			// A null or empty range clears the current selection.
			clearSelection();
			return;
		}

		// Parse the range into pieces
		String start = RMAIO.getType(range, "..");
		String end = RMAIO.getParam(range, "..");
		int startCol = getColumnFromRangePart(start);
		int startRow = getRowFromRangePart(start);
		int endCol = getColumnFromRangePart(end);
		int endRow = getRowFromRangePart(end);
		
		// Select the range requested
		if (startCol > -1 && startRow > -1
		&&  endCol > -1 && endRow > -1)
		{
			addColumnSelectionInterval(startCol, endCol);
			addRowSelectionInterval(startRow, endRow);
		}		
	}
	
	/**
	 * The leading non-digit characters are matched exactly, with case, against the column headers.
	 * For example, "B3" gives "B", which is table column 2. Lowercase "b3" matches no header and
	 * returns -1.
	 */
	private int getColumnFromRangePart(String rangePart)
	{
		if (rangePart == null || rangePart.length() == 0) return -1;
		
		char[] array = rangePart.toCharArray();
		int i;
			
		
		// Get the column part and figure out the column #
		for (i = 0; i < array.length && !Character.isDigit(array[i]); i++);
		String columnName = rangePart.substring(0, i);
		TableColumnModel colModel = getColumnModel();
		for (i = 0; i < colModel.getColumnCount(); i++)
		{
			TableColumn col = colModel.getColumn(i);
			if (columnName.equals(col.getHeaderValue())) return i;
		}
		return -1;
	}
	
	/**
	 * The leading letters are skipped and the rest is parsed as a 1-based row. For example, "B3"
	 * gives row index 2. Unparsable text gives the fallback -1, and "B0" stays 0.
	 */
	private int getRowFromRangePart(String rangePart)
	{
		if (rangePart == null || rangePart.length() == 0) return -1;
		
		char[] array = rangePart.toCharArray();
		int i;
			
		
		// Skip the column letters and figure out the row #
		for (i = 0; i < array.length && Character.isLetter(array[i]); i++);
		String rowName = rangePart.substring(i);
		int row = RMAIO.parseInt(rowName, -1);
		if (row > 0) row--;		
		return row;

	}
	
	/**
	 * Returns one list per selected row. Date-formatted numbers become a HecTime copy, or the
	 * formatted text when it is under 6 characters. Other numbers become the text from
	 * Double.toString. Text, boolean and error cells become a Double when the text parses as a
	 * valid value, then a HecTime when the text is longer than 5 characters and holds a date, and
	 * otherwise the text itself. A missing cell adds nothing, so a row list can be shorter than
	 * the number of selected columns.
	 */
	public List getSelectedData()
	{
		int[] rows = getSelectedRows();
		int[] cols = getSelectedColumns();
		List data = new ArrayList(rows.length);
		// One HecTime is reused for text cells. Clones are stored so that a later set call does
		// not change entries already added.
		HecTime time = new HecTime();
		
		for (int row = 0; row < rows.length; row++)
		{
			List rowData = new ArrayList(cols.length);
			for (int col = 0; col < cols.length; col++)
			{
				Cell cell = _model.getCell(rows[row], cols[col]);
				// A formula cell is treated by the type of its cached result. A missing cell gets
				// -1 and is skipped.
				int type = cell == null ? -1 : cell.getCellType() == Cell.CELL_TYPE_FORMULA ? cell.getCachedFormulaResultType() : cell.getCellType();
				
				if (type == Cell.CELL_TYPE_NUMERIC) {
					if (DateUtil.isCellDateFormatted(cell)) {
						Date d = cell.getDateCellValue();
						Calendar cal = Calendar.getInstance();
						cal.setTime(d);
						String contents = null;
						try {
							contents = format.format(cal.getTime());
						} catch (IllegalArgumentException iae) {
							contents = format2.format(cal);
						}
						if (contents.length() < 6) {
							rowData.add(contents);
						} else {
							// A new HecTime is made here, so the shared one used for text cells is
							// replaced by this date.
							time = new HecTime();
							time.set(contents);
							rowData.add(time.clone());
						}
					} else {
						rowData.add(Double.toString(cell.getNumericCellValue()));
					}
				} else if (cell != null) {

					String contents = type == Cell.CELL_TYPE_BOOLEAN ? String.valueOf(cell.getBooleanCellValue())
						: type == Cell.CELL_TYPE_ERROR ? FormulaError.forInt(cell.getErrorCellValue()).getString()
						: cell.getStringCellValue().trim();
					double val = RMAIO.parseDouble(contents);
					if (RMAConst.isValidValue(val))
						rowData.add(new Double(val));
					else
					{
						// Only text longer than 5 characters is tried as a date. When the date is
						// defined, continue skips adding the raw text.
						if (contents.length() > 5)
						{
							time.set(contents);
							if (time.isDateDefined())
							{
								rowData.add(time.clone());
								continue;
							}
						}
						rowData.add(contents);
					}
				}
					
			}
			data.add(rowData);
		}
		return data;
	}	
}
