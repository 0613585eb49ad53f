/*
 * A read-only table model over one sheet, with a blank-headed row-number column followed by letter
 * columns sized to the widest row. The row count runs to the last row index, so missing rows
 * appear as empty rows. getValueAt renders each cell as an HTML string carrying its font face,
 * size, bold, italic and underline, using one shared buffer. getCell maps a table column back to
 * the sheet cell, and ExcelTable uses that for colours, fonts, tooltips and data extraction.
 */
package com.ixnebex.swing.excel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;

import rma.swing.table.AbstractRmaTableModel;

/**
 * Table model for accessing Excel worksheets.
 */
public class ExcelTableModel extends AbstractRmaTableModel 
{
	private Sheet _sheet;
	private int _rowCnt;
	/**
	 * Reused by every getValueAt call and cleared at the start of each one.
	 */
	private StringBuffer _buffer = new StringBuffer();
	protected SimpleDateFormat format = new SimpleDateFormat("ddMMMyyyy HHmm");
	
	public ExcelTableModel(Sheet sheet)
	{
		_sheet = sheet;
		// Find the number of rows
		_rowCnt = sheet.getPhysicalNumberOfRows() > 0 ? sheet.getLastRowNum() + 1 : 0;
		// Find the number of columns: the widest row
		ArrayList<String> columnLetters = new ArrayList<String>();

		columnLetters.add(" ");

		int rowNum = sheet.getFirstRowNum();
		Row firstRow = null;
		for (int r = rowNum; r < _rowCnt; r++) {
			Row row = sheet.getRow(r);
			// getLastCellNum is one past a row's last cell index, so the row with the largest
			// value sets the column count.
			if (row != null && (firstRow == null || row.getLastCellNum() > firstRow.getLastCellNum())) {
				firstRow = row;
			}
		}
		if (firstRow != null) {

			// For example, a widest row with getLastCellNum 3 adds "A", "B" and "C" after the
			// blank header, giving 4 columns.
			for (int count = 1; count <= firstRow.getLastCellNum(); ++count)  {
				columnLetters.add(convertToLetter(count));
			}

			// Column names are set only when at least one row exists.
			m_columnNames = new String[columnLetters.size()];
			for (int i=0; i<columnLetters.size(); i++)
				m_columnNames[i] = columnLetters.get(i);
			setColumnNames(m_columnNames);
		}
	}
	
	/**
	 * Converts a 1-based column number to letters. 1 gives "A", and 26 gives "Z" because 26/26 is
	 * not greater than 1. 27 gives first 64+26/26 = 65 ("A") and second 65+26%26 = 65 ("A"), so
	 * "AA". 52 gives "AZ". Only one or two letters are ever produced.
	 */
	public static String convertToLetter(int column)
	{
		int firstLetterVal=0;
		int secondLetterVal=0;
		double value = column;
		String result="";
		
		if (value/26 > 1) {
			firstLetterVal +=((64+((int)value-1)/26));
			secondLetterVal = (65+(int)((value-1)%26));
		} else {
			firstLetterVal = (int)(firstLetterVal+((double)64+value));
		}
		char firstLetter =(char) (firstLetterVal);
		char secondLetter = (char) (secondLetterVal);
		if(secondLetterVal>0) {
			result+=(String.valueOf(firstLetter)+String.valueOf(secondLetter));

		} else {
			result+=String.valueOf(firstLetter);
		}
		return result;
	}
	public int getRowCount()
	{
		return _rowCnt;
 	}
	
	public Object getValueAt(int row, int col)
	{
		if (row >= 0 && row < getRowCount()
		&&  col >= 0 && col < getColumnCount())
		{		
			// Return row number
			if (col == 0) return String.valueOf(row + 1);

			// subtract 1 from the column because the 1st column is the row #
			col--;			
			Row rowCell = _sheet.getRow(row);
			Cell cell = rowCell != null ? rowCell.getCell(col) : null;
			
			// A missing row or cell returns the empty string.
			_buffer.setLength(0);
			if (cell != null) {
				CellStyle style = cell.getCellStyle();			
				if (style != null) {
					_buffer.setLength(0);
					_buffer.append("<html>");

					Font font = _sheet.getWorkbook().getFontAt(style.getFontIndex());
					if (font.getBoldweight() == Font.BOLDWEIGHT_BOLD) _buffer.append("<b>");
					if (font.getItalic()) _buffer.append("<i>");
					if (font.getUnderline() > 0) _buffer.append("<u>");
					_buffer.append("<Font Face=\""+escapeHtml(font.getFontName())+"\">");
					// The size is half the point height, so a 10-point font gives Size=5.
					_buffer.append("<Font Size=" + font.getFontHeightInPoints()/2 + ">");

					// A formula cell shows the result Excel last computed for it.
					switch (cell.getCellType() == Cell.CELL_TYPE_FORMULA ? cell.getCachedFormulaResultType() : cell.getCellType()) {
					case Cell.CELL_TYPE_STRING:
						_buffer.append(escapeHtml(cell.getRichStringCellValue().getString()));
						break;
					case Cell.CELL_TYPE_NUMERIC:
						if (DateUtil.isCellDateFormatted(cell)) {
							// Dates use the "ddMMMyyyy HHmm" pattern. Plain numbers use
							// Double.toString, so 3 shows as "3.0".
							_buffer.append(format.format(cell.getDateCellValue()));
						} else {
							_buffer.append(Double.toString(cell.getNumericCellValue()));
						}
						break;
					case Cell.CELL_TYPE_BOOLEAN:
						_buffer.append(Boolean.toString(cell.getBooleanCellValue()));
						break;
					default:
						// Blank and error cells show no text, only their formatting tags.
						_buffer.append("");
					}						
				}
				_buffer.append("</html>");				
			}
			return (Object)_buffer.toString();			
		}
		return null;
	}
	
	/**
	 * Ampersands are replaced first, so the entities added afterwards are not escaped again. Null
	 * becomes the empty string.
	 */
	private static String escapeHtml(String s)
	{
		if (s == null) return "";
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
	
	public boolean isCellEditable(int rowIndex, int columnIndex)
	{
		return false;
	}
	
	public Cell getCell(int row, int col)
	{
		// Table column 0, or any negative column, has no sheet cell, so it returns null. A missing
		// row also returns null.
		int column = col - 1;
		if (column < 0)
			return null;
		Row rowCell = _sheet.getRow(row);
		if (rowCell == null)
			return null;
		Cell cell = rowCell.getCell(column);
		return cell;		
	}
}
