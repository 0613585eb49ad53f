/*
 * Dialog that asks for a name and a location, general or current project, under which to save a
 * copy of a script. The constructor builds the form, wires the OK/Cancel panel, sizes and centers
 * the dialog, then pre-fills the name from the given script's file name. Callers must supply the
 * existing general and project script names through setExistingName before the user presses OK,
 * because isValidName rejects any name found in either list. Once the dialog hides, isCanceled,
 * getSaveAsName and isGeneralScriptLocation report the user's choice.
 */
package com.ixnebex.script;

import com.ixnebex.client.BrowserI18n;
import com.ixnebex.model.Project;

import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;
import rma.swing.RmaInsets;
import rma.swing.RmaJDialog;
import rma.swing.RmaJRadioButton;
import rma.swing.RmaJTextField;
import rma.util.RMAIO;

public class SaveScriptAsDialog extends RmaJDialog
{
    private RmaJTextField _scriptNameFld;
    private JPanel _locationPanel;
    private ButtonCmdPanel _cmdPanel;
    private RmaJRadioButton _generalRadioButton;
    private RmaJRadioButton _projectRadioButton;
    
    /**
     * Starts true, so closing the dialog any way other than a valid OK reads as canceled.
     */
    protected boolean _canceled = true;
    /**
     * Compared with the typed name through List.contains, so matching follows the elements'
     * equals, exact and case-sensitive for strings.
     */
    private List _existingGeneralNames;
    private List _existingProjectNames;

    public SaveScriptAsDialog(Dialog parent, boolean modal, JythonScript scriptToSaveAs)
    {
    	super(parent, modal);
        buildControls();
        addListeners();
        // The dialog is sized and positioned before fillForm puts the suggested name into the
        // field.
        pack();
        setLocationRelativeTo(getParent());
        fillForm(scriptToSaveAs);
    }
    
    private void buildControls()
    {
    	String title = BrowserI18n.getI18n("ScriptSaveAsDlg.Title").getText();
        setTitle(title);
        getContentPane().setLayout(new GridBagLayout());
        
        JLabel label = BrowserI18n.getI18n("ScriptSaveAsDlg.Label.ScriptName").createJLabel();
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = 1;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS5505;
        getContentPane().add(label, gbc);

        _scriptNameFld = new RmaJTextField();
        label.setLabelFor(_scriptNameFld);
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        // REMAINDER ends the row, so the label and name field share the first row and each later
        // component with REMAINDER gets a row of its own.
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS5505;
        getContentPane().add(_scriptNameFld, gbc);
        
        // Inner panel that stacks the two location radio buttons, one per row.
        _locationPanel = new JPanel(new GridBagLayout());
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS5505;
        getContentPane().add(_locationPanel, gbc);

        _generalRadioButton = new RmaJRadioButton("General Scripts", true);
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS5505;
        _locationPanel.add(_generalRadioButton, gbc);

        Project prj = Project.getCurrentProject();
        
        String txt = "General Scripts";
        boolean enabled = false;
        // With no project, or the no-project placeholder, the second button repeats the general
        // label and stays disabled, so only the general location can be chosen.
        if(prj != null && !prj.isNoProject())
        {
            txt = prj.getName() + " Scripts";
            enabled = true;
        }
        
        _projectRadioButton = new RmaJRadioButton(txt);
        _projectRadioButton.setEnabled(enabled);
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS5505;
        _locationPanel.add(_projectRadioButton, gbc);

        // OK and Cancel buttons
        _cmdPanel = new ButtonCmdPanel(12);
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 1.0;
        // The small vertical weight gives this row the spare height, keeping the buttons anchored
        // at the bottom when the dialog is enlarged.
        gbc.weighty = .01;
        gbc.anchor = GridBagConstraints.SOUTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS5555;
        getContentPane().add(_cmdPanel, gbc);
        
        // Grouping makes the two choices exclusive; the general button starts selected because it
        // was built with true.
        ButtonGroup bg =  new ButtonGroup();
        bg.add(_generalRadioButton);
        bg.add(_projectRadioButton);
    }
    
    private void addListeners()
    {
        _cmdPanel.addCmdPanelListener(new ButtonCmdPanelListener()
        {
            public void buttonCmdActionPerformed(ActionEvent e) 
            {
                // Events with any other ID are ignored and the dialog stays open.
                switch (e.getID())
                {
                    case 4: // cancel
                        _canceled = true;
                        setVisible(false);
                        break;
                    case 8: // ok
                         // An invalid name shows a warning and keeps the dialog open, leaving
                         // _canceled as it was.
                         if(isValidName())
                        {
                            _canceled = false;
                            setVisible(false);
                        }
                        break;
                }                		
            }
        });
    }
    
    protected boolean isValidName()
    {
        // The name is checked as typed, without trimming, and against both lists whichever
        // location is selected, so a name already used in either place is refused.
        String name = _scriptNameFld.getText();

        // check for dup in general section.
        if(_existingGeneralNames.contains(name))
        {
            duplicateNameMsg(name);
			return false;
        }
        
        // check for dup in project section.
        if(_existingProjectNames.contains(name))
        {
            duplicateNameMsg(name);
			return false;
        }

        return true;
    }
    
    public String getSaveAsName()
    {
    	String name = _scriptNameFld.getText();
    	return name;
    }
    
    public boolean isGeneralScriptLocation()
    {
    	return _generalRadioButton.isSelected();
    }
    
    private void duplicateNameMsg(String name)
    {
    	// The typed name is inserted into the localized warning text.
    	String msg = BrowserI18n.getI18n("ScriptSaveAsDlg.Msg.DuplicateScript").format(name);
    	String title = BrowserI18n.getI18n("ScriptSaveAsDlg.Msg.DuplicateScript.Title").getText();
		JOptionPane.showMessageDialog(this, msg, title, JOptionPane.WARNING_MESSAGE);    	
    }

    public void setExistingName(List generalNames, List projectNames)
    {
    	_existingGeneralNames = generalNames;
    	_existingProjectNames = projectNames;
    }

    public boolean isCanceled() 
    {
		return _canceled;
	}

	private void fillForm(JythonScript scriptToSaveAs)
    {
        if (scriptToSaveAs == null)
            return;

        // Only the file name with its extension removed is offered, so a script saved as test.py
        // is suggested as test.
        String name = RMAIO.getFileNameNoExtension(scriptToSaveAs.getFileName());
        _scriptNameFld.setText(name);
    }

}
