/*
 * Stand-in for the absent hec.plugins.excel.ExcelPanel: the program's own Excel panel
 * (com.ixnebex.swing.excel.ExcelPanel: a workbook's sheets as tabs, the chosen sheet and cell range)
 * plus what the Excel dialog asks of the library's panel: observers, and a menu bar whose
 * File > Import Data tells them with an ActionEvent "importDataEntry" (and leaves the panel not
 * canceled) and whose File > Close cancels and hides the window.
 */
package hec.plugins.excel;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

public class ExcelPanel extends com.ixnebex.swing.excel.ExcelPanel
{
	private static final long serialVersionUID = 1L;

	/** The action command of File > Import Data. */
	public static final String IMPORT_COMMAND = "importDataEntry";

	private final Observable _observable = new Observable()
	{
		public void notifyObservers(Object arg)
		{
			setChanged();
			super.notifyObservers(arg);
		}
	};

	public ExcelPanel()
	{
		super();
	}

	public void addObserver(Observer o)
	{
		_observable.addObserver(o);
	}

	/** File menu with Import Data and Close. */
	public JMenuBar getJMenuBar()
	{
		JMenuBar bar = new JMenuBar();
		JMenu file = new JMenu("File");
		file.setMnemonic('F');
		JMenuItem importItem = new JMenuItem("Import Data");
		importItem.setActionCommand(IMPORT_COMMAND);
		importItem.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				_canceled = false;
				_observable.notifyObservers(e);
			}
		});
		JMenuItem closeItem = new JMenuItem("Close");
		closeItem.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				_canceled = true;
				close();
				Window w = SwingUtilities.windowForComponent(ExcelPanel.this);
				if (w != null)
				{
					w.setVisible(false);
				}
			}
		});
		file.add(importItem);
		file.addSeparator();
		file.add(closeItem);
		bar.add(file);
		return bar;
	}
}
