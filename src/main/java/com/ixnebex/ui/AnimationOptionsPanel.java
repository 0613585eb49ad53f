/*
 * A preferences page for animation output with four settings: save each frame as a JPEG, store a
 * time stamp on the image, the storage directory, and the minimum digit count in frame filenames.
 * fillPanel reads these from the browser's "Animation" preferences node, falling back to defaults
 * where nothing is stored. savePanel writes the same keys back. The constructor builds all
 * controls once, and both methods then read and write those same fields.
 */
package com.ixnebex.ui;

import com.ixnebex.animation.AnimationProperties;
import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserPreferences;
import com.ixnebex.client.PropertiesPage;
import com.ixnebex.model.Project;
import com.ixnebex.swing.RmaFileChooserField;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.prefs.Preferences;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

import rma.swing.RmaInsets;
import rma.swing.RmaJIntegerField;

/**
 * Options for Animation.
 * 
 */
public class AnimationOptionsPanel extends PropertiesPage
{
	/**
	 * Constructor.
	 */
	public AnimationOptionsPanel()
	{
		buildControls();
	}

	/**
	 * These fields are package-private and are set in buildControls. fillPanel and savePanel
	 * assume they are non-null.
	 */
	JCheckBox mStoreTimeStamp = null;
	JCheckBox mStoreAsImageFile;
	RmaFileChooserField mDirectoryChooser = null;
	RmaJIntegerField mMinimumDigitsTxt = null;

	/**
	 * Build the controls.
	 */
	private void buildControls()
	{
		JLabel label;
		GridBagConstraints gbc;

		// Two-column grid. The check boxes span both columns in rows 0 and 1. Rows 2 and 3 hold a
		// label in column 0 and its editor in column 1, which takes the extra width.
		setLayout(new GridBagLayout());

		gbc = new GridBagConstraints();

		mStoreAsImageFile = new JCheckBox("Save Each Frame as JPEG");
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 2;
		gbc.gridheight = 1;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		add(mStoreAsImageFile, gbc);

		mStoreTimeStamp = new JCheckBox("Store Time Stamp on Image");
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.gridwidth = 2;
		gbc.gridheight = 1;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		add(mStoreTimeStamp, gbc);

		// select file for storage
		label = new JLabel("Storage Directory:");
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.weightx = .0;
		gbc.weighty = .0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5500;
		add(label, gbc);

		mDirectoryChooser = new  RmaFileChooserField();
		mDirectoryChooser.setOpenDirectory();
		gbc.gridx = 1;
		gbc.gridy = 2;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.weightx = 1.0;
		gbc.weighty = .0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		add(mDirectoryChooser, gbc);

		// number of integer digits in filename
		label = new JLabel("Minimum Digits in Filename:");
		gbc.gridx = 0;
		gbc.gridy = 3;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.weightx = .0;
		// Row 3 has weighty 1.0 and the other rows have 0, so all extra height goes to the last
		// row and the controls stay packed at the top.
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5550;
		add(label, gbc);

		mMinimumDigitsTxt = new RmaJIntegerField();
		gbc.gridx = 1;
		gbc.gridy = 3;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5555;
		add(mMinimumDigitsTxt, gbc);
	}

	/* (non-Javadoc)
	 * @see com.ixnebex.client.PropertiesPageInterface#fillPanel(com.ixnebex.model.Project)
	 */
	public void fillPanel(Project project)
	{
		String str;

		BrowserPreferences prefs = Browser.getBrowserFrame().getPreferences();
		Preferences animationNode = prefs.getNode("Animation");

		// time stamp
		boolean timeStemp = animationNode.getBoolean("SaveTimeStamp", true);
		mStoreTimeStamp.setSelected(timeStemp);

		// save each frame as jpeg
		boolean save = animationNode.getBoolean("SaveFrameAsJPEG", false);
		mStoreAsImageFile.setSelected(save);

		String directory =
			animationNode.get(
				"StorageDirectory",
				AnimationProperties.getDefaultAnimationStorageDirectory());
		mDirectoryChooser.setText(directory);

		// minimum number of int digits
		str =
			animationNode.get(
				"MinIntegerDigits",
				Integer.toString(AnimationProperties.getDefaultMinimumIntegerDigits()));
		// The digit count is stored as a string. A stored value that is not an integer makes
		// Integer.parseInt throw NumberFormatException.
		mMinimumDigitsTxt.setValue(Integer.parseInt(str));
	}

	/* (non-Javadoc)
	 * @see com.ixnebex.client.PropertiesPageInterface#savePanel(com.ixnebex.model.Project)
	 */
	public boolean savePanel(Project project)
	{
		boolean save;
		BrowserPreferences prefs = Browser.getBrowserFrame().getPreferences();
		Preferences animationNode = prefs.getNode("Animation");

		// save images
		save = mStoreAsImageFile.isSelected();
		animationNode.putBoolean("SaveFrameAsJPEG", save);

		// save time stamp
		boolean timeStamp = mStoreTimeStamp.isSelected();
		animationNode.putBoolean("SaveTimeStamp", timeStamp);

		String directory = mDirectoryChooser.getText();
		animationNode.put("StorageDirectory", directory);

		try
		{
			// If the flush fails, the error message is shown in a dialog and false is returned
			// before MinIntegerDigits is put. The first three keys are already in the node at that
			// point.
			animationNode.flush();
		}
		catch (Exception e)
		{
			JOptionPane.showMessageDialog(
				Browser.getBrowserFrame(),
				e.getMessage(), "Message", JOptionPane.ERROR_MESSAGE);
			return false;
		}

		int minimumIntegerDigits =
			mMinimumDigitsTxt.getValueUndefined(AnimationProperties.getDefaultMinimumIntegerDigits());
		// The count is written as a string so that fillPanel can read it back with get and
		// parseInt. If the field yields no value, the AnimationProperties default is stored
		// instead.
		animationNode.put("MinIntegerDigits", Integer.toString(minimumIntegerDigits));
		return true;
	}

	/**
	 * @return display tab label
	 */
	public String getTabName()
	{
		return "Animation"; //$NON-NLS-1$
	}
}
