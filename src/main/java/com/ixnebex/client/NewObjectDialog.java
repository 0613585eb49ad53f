/*
 * A modal wizard for picking and creating a new object from a list of factories. The first card
 * lists the factories. Next locks the project for non-project factories and shows the factory's
 * own card, which is stored under the factory's toString() name. Finish has the factory validate
 * that card and then create the object, after which the dialog hides, releases any lock it took
 * and fires a "Finished" property change. Cancel, Escape and the close button hide the dialog,
 * mark it canceled and release the lock.
 */
package com.ixnebex.client;

import com.ixnebex.factories.NewObjectFactory;
import com.ixnebex.factories.NewObjectFactoryList;
import com.ixnebex.ui.GenericNewObjectPanel;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;

import rma.swing.RmaInsets;
import rma.swing.RmaJDialog;
import rma.swing.RmaJList;
import rma.swing.list.RmaListModel;
import rma.util.RMAIO;

/**
 * This dialog lists the objects that can be opened, edited, or created inside
 * the RAM Browser. A list of objects is displayed which is built by the
 * {@link NewObjectFactoryList NewObjectFactoryList} singleton class
 *
 */
public class NewObjectDialog extends RmaJDialog
{
	//one card for each type of new object dialog box...
	private JPanel _cardPanel;
	/**
	 * Always the first card, under the name "PickObject", so it sits at index 0 of _cardPanel;
	 * finishButtonAction relies on this and skips index 0.
	 */
	private PickObjectPanel _pickObjectPanel;
	private JPanel _buttonPanel;
	private JButton _backButton;
	private JButton _nextButton;
	private JButton _finishButton;
	private JButton _cancelButton;
	/**
	 * Set to true only by cancelButtonAction; callers read it through isCanceled after the dialog
	 * is hidden.
	 */
	protected boolean _canceled;
	/**
	 * When false, the factory list is never added to the pick panel, but it still exists and still
	 * holds the selection that Next and Finish read.
	 */
	private boolean _viewObjectList = true;
	/**
	 * Stays null until Finish creates an object, so it is still null after a cancel.
	 */
	private Object _newObject;
	/**
	 * True once Next has locked the project for a non-project factory; Cancel and Finish release
	 * the lock only when this is set.
	 */
	private boolean _lockedProject;

	/**
	 * Created at the end of every constructor, after the controls are built.
	 */
	PropertyChangeSupport _propertyChangeSupport; 

	/**
	 * Constructs a modal dialog. When this constructor returns the dialog will
	 * be visible. To get the object selected (and created) call
	 * {@link #getNewObject getNewObject}. prior to calling this method the user
	 * will see the a list or objects that can be created.
	 *
	 * @param parent the parent frame
	 */
	public NewObjectDialog(Frame parent)
	{
		// true makes the dialog modal.
		super(parent, true);

		buildControls();
		fillForm();
		pack();
		setLocationRelativeTo(getParent());
		_propertyChangeSupport = new PropertyChangeSupport(this);
		// Because the dialog is modal, this call blocks until Finish or Cancel hides the dialog,
		// so the constructor returns with the result already set.
		setVisible(true);
	}

	/**
	 * If selectedFactory is not null, the list holds only that factory, and Next is clicked here
	 * to jump straight to its card. Back is hidden and Finish is relabelled OK. The dialog is not
	 * shown; the caller must make it visible. With a null factory, the list stays empty, so Next
	 * stays disabled.
	 */
	public NewObjectDialog(Frame parent, NewObjectFactory selectedFactory)
	{
		super(parent, true);

		buildControls();
		boolean fixupokbutton = false;
		if (_pickObjectPanel.setSelectedFactory(selectedFactory))
		{
			_nextButton.doClick();
			_backButton.setVisible(false);
			_finishButton.setText(BrowserI18n.getI18n("Button.OK").getText());
			fixupokbutton = true;
		}
		pack();
		if (fixupokbutton)
		{
			// Sizes are only known after pack, so this step comes after it: the OK button takes
			// Cancel's width so the two match, and revalidate lays the button row out again.
			Dimension d = new Dimension(_cancelButton.getWidth(), _finishButton.getHeight());
			_finishButton.setSize(d);
			_finishButton.setPreferredSize(d);
			_finishButton.setMinimumSize(d);
			_buttonPanel.revalidate();
		}

		setLocationRelativeTo(getParent());
		_propertyChangeSupport = new PropertyChangeSupport(this);
	}

	/**for use with selectedFactory to hide choice list.*/
	public NewObjectDialog(Frame parent, NewObjectFactory selectedFactory, boolean viewObjectList)
	{
		super(parent, true);
		// Must be set before buildControls, because the PickObjectPanel built there reads it to
		// decide whether to add the list.
		_viewObjectList = viewObjectList;
		buildControls();
		boolean fixupokbutton = false;
		if (_pickObjectPanel.setSelectedFactory(selectedFactory))
		{
			_nextButton.doClick();
			_backButton.setVisible(false);
			_finishButton.setText(BrowserI18n.getI18n("Button.OK").getText());
			fixupokbutton = true;
		}
		pack();
		if (fixupokbutton)
		{
			Dimension d = new Dimension(_cancelButton.getWidth(), _finishButton.getHeight());
			_finishButton.setSize(d);
			_finishButton.setPreferredSize(d);
			_finishButton.setMinimumSize(d);
			_buttonPanel.revalidate();
		}
		setLocationRelativeTo(getParent());
		_propertyChangeSupport = new PropertyChangeSupport(this);
	}

	/**
	 * Same preselection flow as the Frame constructor, but without resizing OK to Cancel's width.
	 */
	public NewObjectDialog(Dialog parent, NewObjectFactory selectedFactory)
	{
		super(parent, true);

		buildControls();
		if (_pickObjectPanel.setSelectedFactory(selectedFactory))
		{
			_nextButton.doClick();
			_backButton.setVisible(false);
			_finishButton.setText(BrowserI18n.getI18n("Button.OK").getText());
		}
		pack();
		setLocationRelativeTo(getParent());
		_propertyChangeSupport = new PropertyChangeSupport(this);
	}

	/**
	 * fillForm removes rejected factories from the list passed in, so the caller's list must
	 * support Iterator.remove and is changed by this call.
	 */
	public NewObjectDialog(Dialog parent, List factories)
	{
		super(parent, true);

		buildControls();
		fillForm(factories);
		pack();
		setLocationRelativeTo(getParent());
		_propertyChangeSupport = new PropertyChangeSupport(this);
		setVisible(true);
	}

	/**
	 * Row 0 of the content pane holds the card panel, which takes all the extra space. Row 1 holds
	 * the button row, anchored bottom-right. Within the button row, Back is in column 0, Next and
	 * Finish share column 1 (only one of them is visible at a time) and Cancel is in column 2.
	 */
	protected void buildControls()
	{
		// layout this panel using a grid bag
		getContentPane().setLayout(new GridBagLayout());

		setTitle(BrowserI18n.getI18n("NewObjectDialog.Title").getText());
		// create the card layout panel
		_cardPanel = new JPanel(new CardLayout());

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridheight = 1;
		gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1D;
		gbc.weighty = 1D;
		gbc.insets = RmaInsets.insets(5, 5, 0, 5);
		getContentPane().add(_cardPanel, gbc);

		_buttonPanel = new JPanel(new GridBagLayout());
		gbc.gridy = 1;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weighty = 0D;
		gbc.anchor = GridBagConstraints.SOUTHEAST;
		gbc.insets = RmaInsets.insets(5, 5, 5, 5);
		getContentPane().add(_buttonPanel, gbc);

		_backButton = BrowserI18n.getI18n("NewObjectDialog.BackButton").createJButton();
		gbc.gridy = 0;
		gbc.insets = RmaInsets.insets(0, 5, 0, 5);
		gbc.fill = GridBagConstraints.NONE;
		_buttonPanel.add(_backButton, gbc);
		_backButton.setVisible(false);

		_nextButton = BrowserI18n.getI18n("NewObjectDialog.NextButton").createJButton();
		gbc.gridx = 1;
		gbc.insets = RmaInsets.insets(0, 0, 0, 5);
		_buttonPanel.add(_nextButton, gbc);
		_nextButton.setEnabled(false);

		_finishButton = BrowserI18n.getI18n("NewObjectDialog.FinishButton").createJButton();
		// Added with the same constraints as Next, so it takes the same cell and replaces Next
		// when the two swap visibility.
		_buttonPanel.add(_finishButton, gbc);
		_finishButton.setVisible(false);

		_cancelButton = BrowserI18n.getI18n("NewObjectDialog.CancelButton").createJButton();
		gbc.insets = RmaInsets.insets(0, 5, 0, 5);
		gbc.gridx = 2;
		_buttonPanel.add(_cancelButton, gbc);
		// Lets Cancel take focus even when an InputVerifier on the current field would reject the
		// input.
		_cancelButton.setVerifyInputWhenFocusTarget(false);

		// The dialog's initial title is kept so that Back can restore it after Next has appended a
		// factory name.
		_pickObjectPanel = new PickObjectPanel(this.getTitle());
		_cardPanel.add("PickObject", _pickObjectPanel);

		_nextButton.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				nextButtonAction();
			}
		});
		_backButton.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				backButtonAction();
			}
		});
		_cancelButton.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				cancelButtonAction();
			}
		});
		_finishButton.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				finishButtonAction();
			}
		});

		//when escape is pressed then just close this dialog (cancel)
		registerEscapeKey(true);
		// The window's close button and Escape cancel like Cancel, which releases the lock.
		addWindowListener(new java.awt.event.WindowAdapter()
		{
			public void windowClosing(java.awt.event.WindowEvent e)
			{
				cancelButtonAction();
			}
		});
		// Enter triggers Next, which is ignored while no factory is selected.
		getRootPane().setDefaultButton(_nextButton);
	}

	/**
	 * Returns to the list card and restores the original title; any project lock taken by Next
	 * stays held.
	 */
	protected void backButtonAction()
	{
		_finishButton.setVisible(false);
		_nextButton.setVisible(true);
		_nextButton.setEnabled(true);
		_backButton.setVisible(false);

		setTitle(_pickObjectPanel.getTitle());
		// show card
		((CardLayout) (_cardPanel.getLayout())).show(_cardPanel, "PickObject");

	}

	protected void cancelButtonAction()
	{
		this.setVisible(false);
		_canceled = true;
		// Only a lock that this dialog took in nextButtonAction is released.
		if (_lockedProject)
		{
			Browser.getBrowserFrame().unlockProject();
		}
	}

	public NewObjectFactory getSelectedFactory()
	{
		NewObjectFactory factory = _pickObjectPanel.getSelectedFactory();
		return factory;
	}

	/**
	 * Looks for the visible card after index 0; CardLayout keeps only the shown card visible, so
	 * this finds the factory's panel. The factory signals invalid input by throwing
	 * IllegalStateException. With a non-empty message the error is shown, and the dialog stays
	 * open in every failure case. A wait cursor covers createObject and is restored in finally
	 * even if it throws; in that case the exception propagates before the dialog is hidden or
	 * unlocked.
	 */
	protected void finishButtonAction()
	{
		// Example: cards are [PickObject, A, B] and B is showing, so i runs over 1 and 2 and
		// theCard ends up as B.
		int cnt = _cardPanel.getComponentCount();
		JComponent theCard = null;
		for (int i = 1; i < cnt; i++)
		{
			Component card = _cardPanel.getComponent(i);
			if (card.isVisible())
				theCard = (JComponent) card;
		}

		NewObjectFactory factory = _pickObjectPanel.getSelectedFactory();

		try
		{
			//ask new Object panel if we have valid info for a new object.
			factory.validPanel(theCard);
		}
		catch (IllegalStateException ise)
		{
			String msg = ise.getMessage();
			if (msg != null && msg.length() > 0)
			{
				JOptionPane.showMessageDialog(this, msg, "Invalid Setup", JOptionPane.ERROR_MESSAGE);
				if (theCard instanceof GenericNewObjectPanel)
				{
					((GenericNewObjectPanel) theCard).setCursorOnNameField();
				}
			}
			// An exception with a null or empty message returns silently, leaving the user on the
			// same card.
			return;
		}

		this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		try
		{

			_newObject = factory.createObject(theCard); // creates the new object
		}
		finally
		{
			this.setCursor(Cursor.getDefaultCursor());
		}
		this.setVisible(false);
		if (_lockedProject)
		{
			Browser.getBrowserFrame().unlockProject();
		}
		// Old and new values differ, so PropertyChangeSupport delivers the event to listeners.
		_propertyChangeSupport.firePropertyChange("Finished", false, true);
	}

	/**
	 * Does nothing while no factory is selected. A factory for which isProjectFactory() is false
	 * needs the project lock; if lockProject refuses, the dialog stays on the list. Otherwise the
	 * buttons switch to Back/Finish, the factory name is appended to the title with '.' removed
	 * via RMAIO.removeChar, and the card stored under factory.toString() is shown.
	 */
	protected void nextButtonAction()
	{
		NewObjectFactory factory = _pickObjectPanel.getSelectedFactory();
		if (factory == null)
			return;
		//when you are creating a project you must not be locked to a project.
		if (!factory.isProjectFactory())
		{
			if (!Browser.getBrowserFrame().lockProject())
			{
				return;
			}
			_lockedProject = true;
		}
		_nextButton.setVisible(false);
		_nextButton.setEnabled(false);
		_finishButton.setVisible(true);
		_backButton.setVisible(true);

		String title = RMAIO.removeChar(this.getTitle(), '.');
		title += " " + factory.toString();

		setTitle(title);
		// show card
		((CardLayout) (_cardPanel.getLayout())).show(_cardPanel, factory.toString());
	}

	/**
	 * After this dialog completes its work, this method can be called to get
	 * the object that was created.
	 *
	 * @return the object just created by this dialog
	 */
	public Object getNewObject()
	{
		return _newObject;
	}

	/**
	 * Uses the factory list supplied by NewObjectFactoryList.
	 */
	protected void fillForm()
	{
		List list = NewObjectFactoryList.getNewObjectFactoryList();
		fillForm(list);
	}

	/**
	 * A factory is kept only if it is not null and is available, and is either a project factory
	 * or the project can currently be locked; all other factories are removed from the list. A
	 * factory whose panel creation throws is also removed. The surviving list then fills the pick
	 * panel.
	 */
	protected void fillForm(List factories)
	{
		// Checked once before the loop, and applied to every factory in it.
		boolean projectUnlocked = Browser.getBrowserFrame().canLockProject();
		Iterator iter = factories.iterator();
		while (iter.hasNext())
		{
			NewObjectFactory factory = (NewObjectFactory) iter.next();
			if (factory != null && factory.isAvailable() && (factory.isProjectFactory() || projectUnlocked))
			{
				Component c;
				try
				{
					c = factory.createNewObjectPanel();
				}
				catch (Exception e)
				{
					// A factory whose panel fails is removed from the list, so it cannot be
					// chosen without a card.
					System.out.println("fillForm:error creating panel for " + factory.toString());
					iter.remove();
					continue;
				}
				// A factory whose createNewObjectPanel returns null stays in the list but gets no
				// card.
				if (c != null)
				{
					_cardPanel.add(factory.toString(), c);
				}
			}
			else
			{
				iter.remove();
			}
		}
		_pickObjectPanel.fillForm(factories);
	}

	public boolean isCanceled()
	{
		return _canceled;
	}

	/**
	 * The first card: a label and a single-selection list of factories. The list's selection
	 * enables Next, and a double-click presses Next. It also keeps the dialog title that Back
	 * restores.
	 */
	private class PickObjectPanel extends JPanel
	{
		private RmaJList _newObjectTypeList;
		private String _title;

		PickObjectPanel(String title)
		{
			super(new GridBagLayout());
			_title = title;
			buildControls();
		}

		protected void buildControls()
		{
			JLabel label = BrowserI18n.getI18n("NewObjectDIalog.ListLabel").createJLabel();
			GridBagConstraints gbc = new GridBagConstraints();
			gbc.gridx = 0;
			gbc.gridy = 0;
			gbc.gridheight = 1;
			gbc.gridwidth = 1;
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill = GridBagConstraints.NONE;
			gbc.weightx = 0D;
			gbc.weighty = 0D;
			gbc.insets = RmaInsets.insets(5, 5, 0, 5);
			this.add(label, gbc);

			_newObjectTypeList = new RmaJList()
			{
				// The preferred viewport is fixed at 100 by 150 pixels, whatever the list holds.
				public Dimension getPreferredScrollableViewportSize()
				{
					Dimension d = super.getPreferredScrollableViewportSize();
					d.width = 100;
					d.height = 150;
					return d;
				}
			};
			_newObjectTypeList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			gbc.gridx = 1;
			gbc.fill = GridBagConstraints.BOTH;
			gbc.weightx = 1D;
			gbc.weighty = 1D;
			if (_viewObjectList)
			{
				this.add(new JScrollPane(_newObjectTypeList), gbc);
			}
			_newObjectTypeList.addListSelectionListener(new javax.swing.event.ListSelectionListener()
			{
				public void valueChanged(ListSelectionEvent e)
				{
					// Next is enabled only while a row is selected; index -1 means no selection.
					_nextButton.setEnabled(_newObjectTypeList.getSelectedIndex() != -1);
				}
			});
			_newObjectTypeList.addMouseListener(new java.awt.event.MouseAdapter()
			{
				public void mouseClicked(MouseEvent e)
				{
					if (e.getClickCount() == 2)
					{
						// Goes through Next's action listener, so a double-click is subject to the
						// same null and lock checks.
						_nextButton.doClick(0);
					}
				}
			});
		}

		void fillForm(List newObjectFactoryList)
		{
			RmaListModel model = new RmaListModel(false, newObjectFactoryList);
			_newObjectTypeList.setModel(model);
			// Selecting the first row fires the selection listener, which enables Next; an empty
			// list leaves Next disabled.
			if (model.getSize() > 0)
			{
				_newObjectTypeList.setSelectedIndex(0);
			}
		}

		/**
		 * Replaces the list model with one holding only this factory, adds the factory's panel as
		 * a card under its toString() name, and selects it. Unlike fillForm, it does not check
		 * isAvailable and does not catch errors from createNewObjectPanel. Returns false, changing
		 * nothing, when the factory is null.
		 */
		public boolean setSelectedFactory(NewObjectFactory selectedFactory)
		{
			if (selectedFactory != null)
			{
				_newObjectTypeList.setModel(new RmaListModel(true));
				((RmaListModel) _newObjectTypeList.getModel()).addElement(selectedFactory);
				_cardPanel.add(selectedFactory.toString(), selectedFactory.createNewObjectPanel());
				_newObjectTypeList.setSelectedValue(selectedFactory, true);
				return true;
			}
			return false;
		}

		NewObjectFactory getSelectedFactory()
		{
			// Returns null when no row is selected.
			return (NewObjectFactory) _newObjectTypeList.getSelectedValue();
		}

		String getTitle()
		{
			return _title;
		}
	}

	// for testing
	public static void main(String[] args)
	{
		// Starts the browser first, because the dialog reads the browser frame for locking.
		Browser.main(args);
		NewObjectDialog dialog = new NewObjectDialog(Browser.getBrowserFrame());
	}

	public void addPropertyChangeListener(PropertyChangeListener listener)
	{
		_propertyChangeSupport.addPropertyChangeListener(listener);
	}

	public void removePropertyChangeListener(PropertyChangeListener listener)
	{
		_propertyChangeSupport.removePropertyChangeListener(listener);
	}
} //end of NewObjectDialog class
