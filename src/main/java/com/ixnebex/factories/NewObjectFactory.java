package com.ixnebex.factories;

import javax.swing.JComponent;

/**
 * A factory for creating NewObject objects.
 */
public interface NewObjectFactory
{
	/**
	 * Returns the name of the object that is created. Used for displaying the name to the user.
	 * 
	 * @return the string
	 */
	@Override
	public String toString();
	
	/**
	 * Creates the JComponent that is used to get the additional information required to create the
	 * object. The JComponent is used in creating the object.
	 * 
	 * @return the j component
	 */
	public JComponent createNewObjectPanel();
	
	/**
	 * Builds the panel used to pick an existing object to open; an implementation may return null
	 * when opening is not offered.
	 */
	public JComponent createOpenObjectPanel();
	
	/**
	 * Create the object for the specified JComponent.
	 * 
	 * @param objectPanel
	 *            the panel created in createNewObjectPanel.
	 * 
	 * @return the created object.
	 */
	public Object createObject(JComponent objectPanel);
	
	/**
	 * Open object.
	 * 
	 * @param objectPanel
	 *            the object panel
	 */
	public void openObject(JComponent objectPanel);
	
	/**
	 * Returns true if the factory is available.
	 * 
	 * @return true, if is available
	 */
	public boolean isAvailable();
	
	/**
	 * Checks if is a valid panel. If not, then the method should raise an exception with a message
	 * that is meaningful for the user.
	 * 
	 * @param objectPanel
	 *            the object panel
	 * @throws IllegalStateException
	 *             the illegal state exception
	 */
	public void validPanel(JComponent objectPanel) throws IllegalStateException;

	/**
	 * Checks if is a project factory.
	 * 
	 * @return true, if is a project factory
	 */
	public boolean isProjectFactory();
}
