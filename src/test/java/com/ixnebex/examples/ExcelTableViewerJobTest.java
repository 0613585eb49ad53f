/*
 * Builds an .xlsx workbook with formula, style, boolean and far-right cells, plus a second sheet
 * and a plain .xls file, opens the viewer through its main, and reads the tables' state on the
 * event thread. The model's column 0 precedes the sheet's columns, so sheet column A is model
 * column 1. Cell values come back wrapped in markup, hence the ">flow<" checks. All results are
 * gathered into one list on the event thread and asserted afterwards on the test thread.
 */
package com.ixnebex.examples;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixnebex.AppFixture;
import com.ixnebex.swing.excel.ExcelPanel;
import com.ixnebex.swing.excel.ExcelTable;
import com.ixnebex.swing.excel.ExcelTableModel;

import java.awt.Color;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFColor;
import org.apache.poi.xssf.usermodel.XSSFFont;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Test;

/**
 * ExcelTableViewer: a workbook opened from main shows one tab per sheet with its cells at their
 * sheet rows and columns, and a selected range in the status line.
 */
public class ExcelTableViewerJobTest
{
	@Test
	public void viewerShowsEachSheetWithItsCells() throws Exception
	{
		File dir = Files.createTempDirectory("excel").toFile();
		File file = new File(dir, "book.xlsx");
		Workbook wb = new XSSFWorkbook();
		Sheet data = wb.createSheet("Data");
		Row first = data.createRow(0);
		first.createCell(0).setCellValue("Title");
		// B1 holds a formula with its computed result; C1 has a solid red fill and blue text
		first.createCell(1).setCellFormula("1+2");
		// Evaluating stores the formula's result in the cell, so the viewer can show 3.0 for B1.
		wb.getCreationHelper().createFormulaEvaluator().evaluateFormulaCell(first.getCell(1));
		XSSFCellStyle style = (XSSFCellStyle) wb.createCellStyle();
		style.setFillForegroundColor(new XSSFColor(Color.RED));
		style.setFillPattern(CellStyle.SOLID_FOREGROUND);
		XSSFFont font = (XSSFFont) wb.createFont();
		font.setColor(new XSSFColor(Color.BLUE));
		style.setFont(font);
		first.createCell(2).setCellStyle(style);
		Row row = data.createRow(2);
		row.createCell(0).setCellValue("flow");
		row.createCell(1).setCellValue(12.5);
		row.createCell(2).setCellValue(true);
		// Sheet column index 51 is AZ, which is model column 52.
		row.createCell(51).setCellValue("last");
		wb.createSheet("Notes").createRow(0).createCell(0).setCellValue("note");
		try (FileOutputStream out = new FileOutputStream(file))
		{
			wb.write(out);
		}
		// an older .xls workbook whose cell has no fill
		File xls = new File(dir, "old.xls");
		Workbook old = new HSSFWorkbook();
		old.createSheet("Data").createRow(0).createCell(0).setCellValue("a");
		try (FileOutputStream out = new FileOutputStream(xls))
		{
			old.write(out);
		}

		ExcelTableViewer.main(new String[] {file.getPath()});
		final ExcelTableViewer viewer = AppFixture.waitFor(() -> AppFixture.window(ExcelTableViewer.class));
		// Everything is read on the event thread and returned as a list; indices 0 to 14 follow
		// the order of Arrays.asList below.
		List<Object> result = AppFixture.onEdt(() -> {
			JTabbedPane tabs = AppFixture.find(viewer.getContentPane(), JTabbedPane.class, null);
			ExcelTable table = (ExcelTable) ((JScrollPane) tabs.getComponentAt(0)).getViewport().getView();
			ExcelTableModel model = (ExcelTableModel) table.getModel();
			// The range string selects row 3, columns A to C, and the status field shows the same
			// range.
			table.setSelectedRangeString("A3..C3");
			JTextField status = AppFixture.find(viewer.getContentPane(), JTextField.class, null);
			String range = status.getText();
			List<?> selected = table.getSelectedData();
			// a click on C3 changes the columns only; the status line follows
			table.changeSelection(2, 3, false, false);
			// the Excel dialog's panel follows a change of columns the same way
			ExcelPanel panel = new ExcelPanel();
			panel.loadFile(file.getPath());
			panel.setSelectedRange("A2..A3");
			// The second range differs from the first in its columns only, yet the panel's status
			// text must still change to A2..C3.
			panel.setSelectedRange("A2..C3");
			ExcelPanel oldPanel = new ExcelPanel();
			oldPanel.loadFile(xls.getPath());
			return Arrays.asList(tabs.getTabCount(), tabs.getTitleAt(1), model.getRowCount(),
				model.getColumnName(52), model.getValueAt(2, 1).toString(), model.getValueAt(2, 52).toString(),
				range, selected, status.getText(), AppFixture.find(panel, JTextField.class, null).getText(),
				model.getValueAt(0, 2).toString(), table.getCellBackground(0, 3), table.getCellForeground(0, 3),
				table.getCellBackground(0, 1), AppFixture.find(oldPanel, ExcelTable.class, null).getCellBackground(0, 1));
		});
		assertEquals(2, result.get(0));
		assertEquals("Notes", result.get(1));
		// Three rows, since sheet rows 0 to 2 exist and the empty row 1 in between still counts.
		assertEquals(3, result.get(2));
		assertEquals("AZ", result.get(3));
		assertTrue(result.get(4).toString().contains(">flow<"));
		assertTrue(result.get(5).toString().contains(">last<"));
		assertEquals("A3..C3", result.get(6));
		assertEquals(Arrays.asList(Arrays.asList("flow", "12.5", "true")), result.get(7));
		assertEquals("C3..C3", result.get(8));
		assertEquals("A2..C3", result.get(9));
		assertTrue(result.get(10).toString().contains(">3.0<"));
		// C1 is model row 0, column 3: a red fill and blue text.
		assertEquals(Color.RED, result.get(11));
		assertEquals(Color.BLUE, result.get(12));
		// B1 has no fill, so its background must match that of an unfilled cell in the .xls file.
		assertEquals(result.get(13), result.get(14));
	}

	@Test
	public void cellTextWithMarkupCharactersShowsAsWritten() throws Exception
	{
		Sheet sheet = new XSSFWorkbook().createSheet("Data");
		// Markup characters in the cell must show as literal text rather than act as markup.
		sheet.createRow(0).createCell(0).setCellValue("<i>x</i> & y");
		ExcelTableModel model = new ExcelTableModel(sheet);
		String shown = AppFixture.onEdt(() -> {
			// A JLabel with HTML text stores its rendered View under BasicHTML.propertyKey; the
			// View's document text is what the label shows.
			javax.swing.text.Document doc = ((javax.swing.text.View) new javax.swing.JLabel(model.getValueAt(0, 1).toString())
				.getClientProperty(javax.swing.plaf.basic.BasicHTML.propertyKey)).getDocument();
			return doc.getText(0, doc.getLength());
		});
		assertTrue(shown, shown.contains("<i>x</i> & y"));
	}

	@Test
	public void columnLettersRunPastZ()
	{
		// Column numbers start at 1, so 26 is Z, 27 is AA and 53 = 2×26 + 1 is BA.
		assertEquals("Z", ExcelTableModel.convertToLetter(26));
		assertEquals("AA", ExcelTableModel.convertToLetter(27));
		assertEquals("BA", ExcelTableModel.convertToLetter(53));
	}
}
