package com.ixnebex.editors;

import com.ixnebex.client.Browser;

import hec.plugins.excel.ExcelPanel;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Observable;
import java.util.Observer;

import rma.swing.RmaInsets;
import rma.swing.RmaJDialog;
import rma.util.RMAIO;

/**
 *
 * A dialog containing the workbooks and their ranges. The user selects
 * the workbook and range.
 *
 */
public class ExcelDialog
        extends RmaJDialog {

    private ExcelPanel _excelPanel;

    /**
     * Dialog constructor.
     */
    public ExcelDialog(Dialog parent, boolean modal_true_nonmodal_false,
            String excelFile) {
        super(parent, modal_true_nonmodal_false);
        buildControls();
        // The file is loaded before pack so the dialog sizes to the loaded content; saved size and
        // location are applied last and override both pack and centering.
        loadExcelFile(excelFile);
        pack();
        setLocationRelativeTo(getParent());
        Browser.getBrowserFrame().getPreferences().setWindowSizeLocation(this, "ExcelDialog");
    }

    /**
     * Dialog constructor.
     *
     * @param parent
     * @param modal_true_nonmodal_false
     * @param excelFile
     */
    public ExcelDialog(Frame parent, boolean modal_true_nonmodal_false,
            String excelFile) {
        super(parent, modal_true_nonmodal_false);
        buildControls();
        // The file is loaded before pack so the dialog sizes to the loaded content; saved size and
        // location are applied last and override both pack and centering.
        loadExcelFile(excelFile);
        pack();
        setLocationRelativeTo(getParent());
        Browser.getBrowserFrame().getPreferences().setWindowSizeLocation(this, "ExcelDialog");
    }

    /**
     *
     */
    protected void buildControls() {
        getContentPane().setLayout(new GridBagLayout());

        _excelPanel = new ExcelPanel();
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = RmaInsets.INSETS5505;
        getContentPane().add(_excelPanel, gbc);

        // The dialog uses the panel's own menu bar, so menu actions are handled by the panel.
        setJMenuBar(_excelPanel.getJMenuBar());
        addListeners();
    }

    /**
     */
    protected void addListeners() {

        _excelPanel.addObserver(new java.util.Observer() {

            public void update(Observable o, Object arg) {
                if (arg instanceof ActionEvent) {
                    ActionEvent e = (ActionEvent) arg;
                    // Choosing import closes the dialog, which also saves its size and location
                    // through setVisible.
                    if ("importDataEntry".equals(e.getActionCommand())) {
                        setVisible(false);
                    }
                }
            }
        });

        addWindowListener(new java.awt.event.WindowAdapter() {

            public void windowClosing(WindowEvent e) {
                // The panel is closed only when the window's close control is used; hiding through
                // import or setVisible does not call close.
                _excelPanel.close();
            }
        });
    }

    /**
     * Load the workbooks from the given excel file and use its
     * name (without extension) as the dialog title.
     *
     * @param excelFile the path and name of the excel file
     */
    protected void loadExcelFile(String excelFile) {
        // The title changes only when the load succeeds; on failure the title stays as it was.
        if (_excelPanel.loadFile(excelFile)) {
            setTitle(RMAIO.getFileNameNoExtension(excelFile));
        }
    }

    /**
     * A flag that tell whether the dialog was canceled or not.
     *
     * @return true if canceled
     */
    public boolean isCanceled() {
        return _excelPanel.isCanceled();
    }

    /**
     * Get the selected workbook name
     *
     * @return the selected workbook name
     */
    public String getSelectedWorkbook() {
        return _excelPanel.getSelectedWorkbook();
    }

    /**
     * Set the selected workbook name
     *
     * @param workbookName the workbook name to set
     */
    public void setSelectedWorkbook(String workbookName) {
		_excelPanel.setSelectedWorkbook(workbookName);
    }

    /**
     * Get the selected workbook range name
     *
     * @return the selected workbook range name
     */
    public String getSelectedRange() {
        return _excelPanel.getSelectedRange();
    }

    /**
     * Set the selected workbook range name
     *
     * @param range the workbook range name
     */
    public void setSelectedRange(String range) {
		_excelPanel.setSelectedRange(range);
    }

    /**
     */
    public void setVisible(boolean visible) {
        // Size and location are saved on every hide, including after import, so the next open
        // restores them.
        if (!visible) {
            Browser.getBrowserFrame().getPreferences().saveWindowSizeLocation(this, "ExcelDialog");
        }

        super.setVisible(visible);
    }
}
