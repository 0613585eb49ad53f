package com.ixnebex.ui;

import com.ixnebex.client.BrowserI18n;

import java.util.List;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.text.JTextComponent;

/** Used for setting an input verifier on JTextFields that displays a message
  * if the text entered into the field equals any of the names in a list. */
@SuppressWarnings("unchecked")
public class ExistingNameVerifier extends InputVerifier
{
    /**
     * Names compared without regard to case; null entries are skipped.
     */
    List _existingNames;
    private String _originalName;

    public ExistingNameVerifier(List names)
    {
        _existingNames = names;
    }

    public boolean verify(JComponent input)
    {
        if (_existingNames == null || _existingNames.size() == 0)
        {
            return(true);
        }
        // Surrounding spaces are ignored, so " Flow " clashes with "flow".
        String txt = ((JTextComponent)input).getText().trim();
        // Keeping the original name is allowed even though it is in the list; this compare is
        // case-sensitive, unlike the list check.
        if (txt.equals(_originalName))
        {
            return(true);
        }
        for (int i=0; i<_existingNames.size(); i++)
        {
            if (_existingNames.get(i) != null)
            if (txt.equalsIgnoreCase(_existingNames.get(i).toString()))
            {
                return verifyFailed(input, txt);
            }
        }
        return(true);
    }

    protected boolean verifyFailed(JComponent comp, String existingTxt)
    {
        try
        {
            // The verifier is removed while the dialog is open so focus moving to the dialog does
            // not trigger verify again, and restored afterwards even if the dialog throws.
            comp.setInputVerifier(null);
            JOptionPane.showMessageDialog(comp,
                BrowserI18n.getI18n("NameExists.Message").format(existingTxt),
                BrowserI18n.getI18n("NameExists.Message.Title").getText(),
                JOptionPane.WARNING_MESSAGE);
            return(false);
        }
        finally { comp.setInputVerifier(this); }
    }

    /** 
     * Sets the original name of the thing that you are editing before the user
     * starts modifying it. If this name equals the current name, the user's new name
     * is okay. This method is generally called by the editor in the
     * Editor.setManagerProxy() method.
     */
    public void setOriginalName(String name)
    {
        _originalName = name;
    }
}
