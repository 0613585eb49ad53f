package com.ixnebex.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Arrays;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

import rma.util.DoubleVector;
import rma.util.IntVector;
import rma.util.RMAConst;

/**
 * Utility functions for working with Microsoft Excel files.
 * Requires the Apache POI library (http://poi.apache.org/)
 */
public class ExcelUtilities {
	
	/**
	 * The format pattern gives text such as "05Mar2021 1430" for a date-formatted cell; the one
	 * instance is shared by every caller, and SimpleDateFormat keeps internal state between calls.
	 */
	protected static SimpleDateFormat format = new SimpleDateFormat("ddMMMyyyy HHmm");
	
	protected ExcelUtilities() {
		
	}
	
	/**
	 * Opens and returns the Excel workbook at a given path
	 * @param workbookName the excel file to open
	 * @return the workbook specified, or null if it cannot be read
	 */
	public static Workbook openWorkbook(String workbookName) {
		if (workbookName == null) {
			return null;
		}
		
		File file = new File(workbookName);
		// A missing or unreadable file returns null without any message, while a parse failure
		// below prints one.
		if (!file.exists() || !file.canRead()) {
			return null;
		}
		
		try (InputStream inp = new FileInputStream(workbookName)) {
			Workbook workbook = WorkbookFactory.create(inp);
			return workbook;
		} catch (Exception e) {
			System.out.println("Exception loading MSExcel File " + e);
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * gets the double value on the 'row',' col' cell.
	 * @return Double.NEGATIVE_INFINITY if the cell is not numeric
	 */
	public static double getDoubleValue(Sheet sheet, int row, int col) {
		Row sheetRow = sheet.getRow(row);
		Cell cell = sheetRow == null ? null : sheetRow.getCell(col);
		// A missing row or cell leaves cell null here, which returns the sentinel.
		if (cell != null && cell.getCellType() == Cell.CELL_TYPE_NUMERIC) {
			return cell.getNumericCellValue();
		}
		return Double.NEGATIVE_INFINITY;		
	}
	
	/**
	 * gets the integer value on the 'row',' col' cell.
	 * @return Integer.MIN_VALUE if the cell is not numeric
	 */	
	public static int getIntValue(Sheet sheet, int row, int col) {
		Row sheetRow = sheet.getRow(row);
		Cell cell = sheetRow == null ? null : sheetRow.getCell(col);
		if (cell != null && cell.getCellType() == Cell.CELL_TYPE_NUMERIC) {
			// The cast drops the fraction toward zero, so 2.9 gives 2 and -2.9 gives -2.
			return (int)cell.getNumericCellValue();
		}
		return Integer.MIN_VALUE;
	}
	
	/**
	 * Returns the index of the row whose first column contains the 'tag' string (ignoring case), returning -1 if the string is unavailable
	 */
	public static int findRow(Sheet sheet, String tag, int startRow) {
		// This runs to the last row index, so rows after gaps in the sheet are still searched.
		int rowCnt = sheet.getLastRowNum() + 1;
		for (int row = startRow; row < rowCnt; row++) {
			String content = getContents (sheet, row, 0);
			// A hidden or unreadable first cell gives null, which never matches.
			if (tag.equalsIgnoreCase(content)) {
				return row;
			}
		}		
		return -1;
	}
	
	/**
	 * Returns the index of the row whose first column contains one of the tags in 'tags', returning -1 if none is found.
	 * Sorts 'tags' in place.
	 */ 
	public static int findRow(Sheet sheet, String[] tags, int startRow) {
		int rowCnt = sheet.getLastRowNum() + 1;
		// Sorting reorders the caller's array; a caller that relies on the original order must
		// pass a copy.
		Arrays.sort(tags);
		
		for (int row = startRow; row < rowCnt; row++) {
			String content = getContents (sheet, row, 0);
			// The binarySearch is only valid because 'tags' was sorted just above, and the match
			// is case-sensitive, unlike the single-tag findRow.
			if (content != null && Arrays.binarySearch(tags, content) >= 0) {
				return row;
			}
		}		
		return -1;
	}
	
	/**
	 * Returns the specified row, read from 'startCol', as an IntVector.
	 * Values that are not valid are skipped.
	 */
	public static IntVector getIntRowData(Sheet sheet, int row, int startCol) {
		Row sheetRow = sheet.getRow(row);
		IntVector iv = new IntVector();
		int count = startCol;
		
		// Values are read from 'startCol' up to the last cell of the row; missing cells are skipped.
		while (count < sheetRow.getLastCellNum()) {
			int data = getIntValue(sheet, row, count);
			if (RMAConst.isValidValue(data)) {
				iv.add(data);
			}
			count++;
		}
		
		return iv;
	}
	
	
	/**
	 * Returns the specified row, read from 'startCol', as a DoubleVector.
	 * Values that are not valid are skipped.
	 */
	public static DoubleVector getDoubleRowData(Sheet sheet, int row, int startCol) {
		Row sheetRow = sheet.getRow(row);
		DoubleVector iv = new DoubleVector();
		int count = startCol;
		
		while (count < sheetRow.getLastCellNum()) {
			double data = getDoubleValue(sheet, row, count);
			if (RMAConst.isValidValue(data)) {
				iv.add(data);
			}
			count++;
		}
		
		return iv;
	}

	/**
	 * Return the contents of a cells as a string.  If a cell is hidden this will return null.
	 * <p>
	 * Works for strings, formulas, number and boolean formatted cells.  
	 */
	public static String getContents(Sheet sheet, int row, int col) {
		return getContents(sheet, row, col, true);
	}
	
	
	/**
	 * Return the contents of a cells as a string
	 * <p>
	 * Works for strings, formulas, number and boolean formatted cells.  
	 * 
	 * @param checkForHidden if true this method will return null if the cell is hidden
	 */
	public static String getContents(Sheet sheet, int row, int col, boolean checkForHidden) {
		try {
			Row sheetRow = sheet.getRow(row);
			Cell cell = sheetRow.getCell(col);
			
			// When the hidden check is on, a hidden cell returns null just as a failed read does,
			// so callers cannot tell the two cases apart.
			if (checkForHidden && cell.getCellStyle().getHidden()) {
				return null;
			}
			
			switch (cell.getCellType()) {
	        case Cell.CELL_TYPE_STRING:
		        return cell.getRichStringCellValue().getString();
	 
	        case Cell.CELL_TYPE_NUMERIC:
		        if (DateUtil.isCellDateFormatted(cell)) {
		        	return format.format(cell.getDateCellValue());
		        }
		        // Numbers come back in Double form, so an integer cell of 3 gives "3.0".
		        return Double.toString(cell.getNumericCellValue());
	 
		    case Cell.CELL_TYPE_BOOLEAN:
		        return Boolean.toString(cell.getBooleanCellValue());

		    case Cell.CELL_TYPE_FORMULA:
		        // A formula cell returns the formula text, not its computed value.
		        return cell.getCellFormula();

		    default:
		        return "";
			}
		} catch (Exception e) {
			return null;
		}
	}
}
