package com.ixnebex.factories;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserI18n;
import com.ixnebex.model.Project;
import com.ixnebex.ui.GenericNewObjectPanel;
import com.ixnebex.util.I18n;

import java.io.File;

import javax.swing.JComponent;

/**
 * Abstract base class for the NewObjectFactories
 */
public abstract 
class 
AbstractNewObjectFactory 
implements NewObjectFactory {
	
	I18n _info;
	
	/**
	 * Constructor which uses the I18n object to get localized text.
	 * @param info The <code>I18n</code> to use to customize the text.
	 */
	public AbstractNewObjectFactory(I18n info) {
		_info = info;
	}

	/**
	 * By default, the factory uses the localized text of its I18n object.
	 * @return String
	 */
	public String toString() {
		return _info.getText();
	}
	
	/**
	 * By default, the factory is only available if the user is not in
	 * read-only mode and there's a current Project.
	 * @return boolean
	 */
	public boolean isAvailable() {
		Project proj = Browser.getBrowserFrame().getCurrentProject();
		if ( proj == null || proj.isReadOnly() || proj.isNoProject() ) {
			return false;
		}
		return true;
	}
    

	/**
	 * Checks run in order: name, file, panel verify, then directory creation, so a directory is
	 * only made once all other input is valid.
	 */
	public void validPanel(JComponent objectPanel) 
	throws IllegalStateException {
		if ( objectPanel instanceof GenericNewObjectPanel ) {
			GenericNewObjectPanel panel = (GenericNewObjectPanel) objectPanel;
			if ( panel.getSelectedName().length() == 0 ) {
				throw new IllegalStateException ( BrowserI18n.getI18n("NewObject.MissingName").format(this.toString()));
			}
			if ( panel.getSelectedFile() == null ) {
				throw new IllegalStateException ( BrowserI18n.getI18n("NewObject.MissingFile").format(this.toString()));
			}
			if ( !panel.verify() ) {
				// No message here; the panel's own verify is left to report the problem.
				throw new IllegalStateException();
			}
			File f = panel.getSelectedFile();
			if ( !f.exists() ) {
				// The chosen directory is created when missing; failing to create it rejects the
				// panel.
				if ( ! f.mkdirs() ) {
					throw new IllegalStateException( BrowserI18n.getI18n("NewObject.CreateDirectoryFailed").format(this.toString()));
				}
					
			}
		}
	}

    /**
     * By default, the factory returns false for any command factory.
     * Only property page factories should return true from this method.
     * @return false
     */
    public boolean isProjectFactory() {
        return false;
    }
}
