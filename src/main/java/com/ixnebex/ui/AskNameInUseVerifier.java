package com.ixnebex.ui;

import com.ixnebex.client.BrowserI18n;

import java.util.List;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.text.JTextComponent;

/**
 * A Verifier to ask if name is in use.
 * 
 */
public class AskNameInUseVerifier extends InputVerifier
{
	/** List of existing names. */
	List _existingNames;

	/**
	 * Constructor.
	 * @param names
	 */
	public AskNameInUseVerifier(List names)
	{
		_existingNames = names;
	}

	/**
	 * Verifier the ojbect
	 * @param input the input component.
	 * @return true if verified
	 */
	public boolean verify(JComponent input)
	{
		// With a null or empty name list, every input is accepted.
		if(_existingNames == null || _existingNames.size() == 0)
			return true;
		
		// The input must be a JTextComponent.
		String txt = ((JTextComponent)input).getText();
		for(int i=0; i < _existingNames.size(); ++i)
		{
			// Names match case-insensitively, so "River" conflicts with "river".
			if(txt.equalsIgnoreCase(_existingNames.get(i).toString()))
			{
				return askUser(input, txt);
			}
		}
		return true;
	}

	/**
	 * Ask user if okay to overwrite
	 * @param comp
	 * @param existingTxt
	 * @return true if the user agreed to overwrite
	 */
	protected boolean askUser(JComponent comp, String existingTxt)
	{
		try
		{
			// Removes the verifier while the dialog is open, so the dialog taking focus does not
			// run verify again; finally restores it even if the dialog throws.
			comp.setInputVerifier(null);
			int opt = JOptionPane.showConfirmDialog(comp,
			BrowserI18n.getI18n("OverwriteExisting.Message").format(existingTxt),
										BrowserI18n.getI18n("OverwriteExisting.Message.Title").getText(),
										JOptionPane.YES_NO_OPTION);
			
			if(opt != JOptionPane.YES_OPTION)
				return false;

			return true;
		}
		finally
		{
			comp.setInputVerifier(this);
		}
	}
}
