/*
 * Reads labels, tooltips, icons, keystrokes, mnemonics, colors and delimited arrays from one
 * ResourceBundle, under keys made of a fixed prefix plus a suffix such as ".text" or ".icon", and
 * builds configured Swing components and Actions from them. Every lookup goes through getString,
 * which on a missing key returns either null or the key wrapped in '!' marks, so each caller
 * chooses whether a gap shows up as visible text. The factory methods first set text from getText
 * or from format, which runs MessageFormat over that text. They then apply each optional property
 * only when its key exists. The bundle is loaded once in a constructor and never replaced.
 */
package com.ixnebex.util;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.Icon;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JRadioButton;
import javax.swing.JToggleButton;
import javax.swing.KeyStroke;

import rma.swing.RmaColor;
import rma.swing.RmaImage;
import rma.swing.RmaJButton;
import rma.swing.RmaJCheckBox;
import rma.swing.RmaJLabel;
import rma.swing.RmaJRadioButton;
import rma.util.RMAIO;

public abstract class I18n {
	/**
	 * Prepended to every key suffix: a prefix of "file.open" reads "file.open.text",
	 * "file.open.icon" and so on. It is not checked, so a null prefix yields keys such as
	 * "null.text".
	 */
	private String _prefix;
	private String _bundle;
	private ResourceBundle _resourceBundle;

	protected I18n(String prefix, String bundleName) {
		_prefix = prefix;
		_bundle = bundleName;

		// The name is checked after the fields are set but before loading. A null or empty name
		// throws IllegalArgumentException, and an unknown bundle makes ResourceBundle.getBundle
		// throw MissingResourceException.
		if ((bundleName == null) || (bundleName.length() == 0)) {
			throw new IllegalArgumentException("Resource Bundle name must be specified");
		}

		_resourceBundle = ResourceBundle.getBundle(bundleName);
	}

	protected I18n(String prefix, String bundleName, Locale locale, ClassLoader classloader) {
		_prefix = prefix;
		_bundle = bundleName;

		if ((bundleName == null) || (bundleName.length() == 0)) {
			throw new IllegalArgumentException("Resource Bundle name must be specified");
		}

		// Same as the other constructor, but the lookup uses the given locale and class loader
		// instead of the defaults.
		_resourceBundle = ResourceBundle.getBundle(bundleName, locale, classloader);
	}

	/**
	 * @deprecated use getText()
	 */
	@Deprecated
	public String getLabel() {
		return getString(_prefix + ".label", false);
	}

	public String getText() {
		// ".text" is tried first and ".label" second. If both are missing the result is
		// "!prefix.label!", so this never returns null.
		String txt = getString(_prefix + ".text", true);
		if (txt==null) txt = getString(_prefix + ".label", false);
		return txt;
	}

	/**
	 * Like getText(), but with returnNull true a missing ".label" gives null instead of the '!'
	 * marker; createJButton and createJToggleButton rely on this to get null text.
	 */
	protected String getText(boolean returnNull) {
		String txt = getString(_prefix + ".text", true);
		if (txt==null) txt = getString(_prefix + ".label", returnNull);
		return txt;
	}

	public String getName() {
		return getString(_prefix + ".name", true);
	}

	public String getHelp() {
		return getString(_prefix + ".help", true);
	}

	public Color getForeground() {
		String s = getString(_prefix + ".foreground", true);
		if (s!=null)
			return RmaColor.parseColorString(s);
		return null;
	}

	public Color getBackground() {
		String s = getString(_prefix + ".background", true);
		if (s!=null)
			return RmaColor.parseColorString(s);
		return null;
	}

	protected String getString(String key, boolean returnNull) {
		try {
			return _resourceBundle.getString(key);
		} catch (MissingResourceException e) {
			// Example: a missing "save.label" returns "!save.label!" when returnNull is false,
			// which makes absent keys visible in the UI.
			return (returnNull)?null:'!' + key + '!';
		}
	}


	public String[] getStringArray() {
		String arrayKey = _prefix + ".array";
		// The delimiter value is a set of characters, each splitting on its own, because
		// StringTokenizer treats every character of that string as a delimiter.
		String delimiter = getArrayDelimiter(arrayKey);
		String arrayData = getString(arrayKey, true);

		if (arrayData != null) {
			StringTokenizer tokenizer = new StringTokenizer(arrayData, delimiter);
			String[] array = new String[tokenizer.countTokens()];

			// Runs of delimiters count as one, so "a,,b" with "," gives two tokens, "a" and "b".
			// Whitespace around tokens is kept.
			for (int idx=0; tokenizer.hasMoreTokens(); array[idx++] = tokenizer.nextToken()) ;

			return array;
		} else {
			// A missing key still yields a one-element array holding "!prefix.array!". The numeric
			// versions return an empty array instead.
			return new String[] { '!' + arrayKey + '!' };
		}
	}

	public double[] getDoubleArray() {
		String arrayKey = _prefix + ".array";
		String delimiter = getArrayDelimiter(arrayKey);
		String arrayData = getString(arrayKey, true);

		if (arrayData != null) {
			StringTokenizer tokenizer = new StringTokenizer(arrayData, delimiter);
			double[] array = new double[tokenizer.countTokens()];

			// Each token is converted by RMAIO.parseDouble, and the array length equals the token
			// count taken before the loop.
			for (int idx=0; tokenizer.hasMoreTokens(); array[idx++] = RMAIO.parseDouble(tokenizer.nextToken()) ) ;

			return array;
		} else {
			return new double[0] ;
		}
	}

	public int[] getIntArray() {
		String arrayKey = _prefix + ".array";
		String delimiter = getArrayDelimiter(arrayKey);
		String arrayData = getString(arrayKey, true);

		if (arrayData != null) {
			StringTokenizer tokenizer = new StringTokenizer(arrayData, delimiter);
			int[] array = new int[tokenizer.countTokens()];

			for (int idx=0; tokenizer.hasMoreTokens(); array[idx++] = RMAIO.parseInt(tokenizer.nextToken()) ) ;

			return array;
		} else {
			return new int[0] ;
		}
	}

	/**
	 * Returns the array delimiter, e.g., "comma, space"&nbsp" for a key whose value is:<br>
	 * <br>
	 * <code>{key}.array.delimiter=comma, space&nbsp<code>
	 */
	protected String getArrayDelimiter(String key) {
		String defDelimiter = getDefaultArrayDelimiter();
		String delimiter = getString(key + ".delimiter", true);

		// The lookup key is "{prefix}.array.delimiter". Subclasses can change the fallback by
		// overriding getDefaultArrayDelimiter.
		return (delimiter != null) ? delimiter : defDelimiter;
	}


	/**
	 * Returns the default delimiter used for all resource arrays
	 */
	protected String getDefaultArrayDelimiter() {
		return ",";
	}

	/**
	 * Returns the key stroke, e.g. for the value:<br>
	 * <br>
	 * <code>{key}.keystroke=ctrl O<code>
	 */
	public KeyStroke getKeyStroke () {
		String keyStroke = getString(_prefix + ".keystroke", true);
		if (keyStroke != null) {
			// KeyStroke.getKeyStroke parses text such as "ctrl O" and returns null when the text
			// is malformed.
			return KeyStroke.getKeyStroke(keyStroke);
		}
		return null;
	}

	/**
	 * Returns an Icon whose name is specified in the bundle:
	 * e.g. the value:<br>
	 * <br>
	 * <code>{key}.icon=nurbs</code>
	 */
	public Icon getIcon () {
		String iconName = getString(_prefix + ".icon", true);
		if (iconName != null) {
			return RmaImage.getImageIcon(iconName);
		}
		return null;
	}

	/**
	 * Returns the selected Icon whose name is specified in the bundle:
	 * e.g. the value:<br>
	 * <br>
	 * <code>{key}.selectedIcon=nurbs</code>
	 */
	public Icon getSelectedIcon () {
		String iconName = getString(_prefix + ".selectedIcon", true);
		if (iconName != null) {
			return RmaImage.getImageIcon(iconName);
		}
		return null;
	}

	public String getToolTipText() {
		return getString(_prefix + ".tooltip", true);
	}

	public int getMnemonic() {
		String mnemonic = getString (_prefix + ".mnemonic", true);
		if (mnemonic != null && mnemonic.length() > 0) {
			// The mnemonic is the first character's code, so "Open" gives 'O' (79). A missing or
			// empty value gives -1, which callers test with "> -1".
			return mnemonic.charAt(0);
		}
		return -1;
	}

	/**
	 * creates a JMenu
	 * @return the JMenu
	 */
	public JMenu createMenu () {		
		JMenu menu = null;

		// try to create an Enablable menu
		try {
			// The menu class is loaded by name. Any failure, including a missing class, a failed
			// instantiation or a failed cast, falls back to a plain JMenu.
			Class menuClass = Class.forName("com.ixnebex.swing.EnablableJMenu");
			menu = (JMenu) menuClass.newInstance();
		} catch (Exception e) {
			menu = new JMenu();
		}

		menu.setText (getText());
		return configureMenu(menu);
	}

	public JMenu createMenu (Object[] args) {
		// try to create an Enablable menu
		JMenu menu = null;
		try {
			Class menuClass = Class.forName("com.ixnebex.swing.EnablableJMenu");
			menu = (JMenu) menuClass.newInstance();
		} catch (Exception e) {
			menu = new JMenu();
		}

		menu.setText(format(args));
		return configureMenu(menu);
	}

	/**
	 * Applies only the mnemonic, tooltip and icon; unlike configureButton it sets no name,
	 * selected icon or keystroke binding.
	 */
	private JMenu configureMenu (JMenu menu) {
		int mnemnonic = getMnemonic();
		if (mnemnonic > -1) {
			menu.setMnemonic (mnemnonic);
		}

		String toolTip = getToolTipText();
		if (toolTip != null) {
			menu.setToolTipText (toolTip);
		}

		Icon icon = getIcon ();
		if (icon != null) {
			menu.setIcon (icon);
		}


		return menu;
	}

	/**
	 * creates a JButton
	 * @return the JButton
	 */
	public JButton createJButton () {
		String text = getText (true);
		JButton button = new RmaJButton (text);
		configureButton (button);
		return button;
	}

	/**
	 * creates a JToggleButton
	 * @return the JToggleButton
	 */
	public JToggleButton createJToggleButton () {
		String text = getText (true);
		JToggleButton button = new JToggleButton (text);
		configureButton (button);
		return button;
	}


	public void configureButton (final AbstractButton button) {
		int mnemnonic = getMnemonic();
		if (mnemnonic > -1) {
			button.setMnemonic (mnemnonic);
		}

		String toolTip = getToolTipText();
		if (toolTip != null) {
			button.setToolTipText (toolTip);
		}

		Icon icon = getIcon ();
		if (icon != null) {
			button.setIcon (icon);
		}

		String name = getName();
		if (name != null) {
			button.setName (name);
		}
		icon = getSelectedIcon();
		if (icon != null) {
			button.setSelectedIcon (icon);
		}

		KeyStroke keyStroke = getKeyStroke();
		if (keyStroke != null) {
			// The binding goes into the WHEN_IN_FOCUSED_WINDOW map, so the keystroke fires
			// whenever the button's window is focused. The keystroke's toString links the
			// input-map entry to the action-map entry.
			InputMap imap = button.getInputMap (JComponent.WHEN_IN_FOCUSED_WINDOW);
			imap.put (keyStroke, keyStroke.toString());
			ActionMap amap = button.getActionMap();
			Action buttonAction = new AbstractAction () {
				public void actionPerformed (ActionEvent e) {
					// doClick(0) performs a programmatic click with no visible press delay.
					button.doClick (0);
				}
			};
			amap.put (keyStroke.toString(), buttonAction);
		}
	}

	/**
	 * creates a JRadioButton
	 * @return the JRadioButton
	 */
	public JRadioButton createJRadioButton () {
		RmaJRadioButton button = new RmaJRadioButton (getText());
		configureButton (button);
		return button;
	}

	/**
	 * creates a JRadioButton
	 * @return the JRadioButton
	 */
	public JRadioButton createJRadioButton (Object[] args) {
		RmaJRadioButton button = new RmaJRadioButton (format(args));
		configureButton (button);
		return button;
	}

	/**
	 * creates a JCheckBox
	 * @return the JCheckBox
	 */
	public JCheckBox createJCheckBox () {
		RmaJCheckBox checkBox = new RmaJCheckBox (getText());
		configureButton (checkBox);
		return checkBox;
	}

	/**
	 * creates a JCheckBox
	 * @return the JCheckBox
	 */
	public JCheckBox createJCheckBox (Object[] args) {
		RmaJCheckBox checkBox = new RmaJCheckBox (format(args));
		configureButton (checkBox);
		return checkBox;
	}

	/**
	 * creates a JMenuItem
	 * @return the JMenuItem
	 */
	public JMenuItem createMenuItem (Object[] formatArgs) {
		JMenuItem menu = new JMenuItem (format(formatArgs));
		configureButton (menu);
		// A menu item gets the keystroke both as an accelerator here and as the input-map binding
		// added by configureButton.
		KeyStroke keystroke = getKeyStroke();
		if (keystroke != null) {
			menu.setAccelerator (keystroke);
		}
		return menu;
	}

	/**
	 * creates a JMenuItem
	 * @return the JMenuItem
	 */
	public JMenuItem createMenuItem () {
		JMenuItem menu = new JMenuItem (getText());
		configureButton (menu);
		KeyStroke keystroke = getKeyStroke();
		if (keystroke != null) {
			menu.setAccelerator (keystroke);
		}
		return menu;
	}


	/**
	 * creates a JLabel
	 * @return the JLabel
	 */
	public JLabel createJLabel (Object[] formatArgs) {
		JLabel label = new JLabel (format(formatArgs));
		int mnemnonic = getMnemonic();
		if (mnemnonic > -1) {
			label.setDisplayedMnemonic (mnemnonic);
		}

		// The tooltip is formatted with the same arguments as the text. This variant sets no name
		// or colors, unlike createJLabel().
		String toolTip = formatToolTipText(formatArgs);
		if (toolTip != null) {
			label.setToolTipText (toolTip);
		}

		Icon icon = getIcon ();
		if (icon != null) {
			label.setIcon (icon);
		}

		return label;
	}

	/**
	 * creates a JLabel
	 * @return the JLabel
	 */
	public JLabel createJLabel () {
		JLabel label = new RmaJLabel (getText());

		int mnemnonic = getMnemonic();
		if (mnemnonic > -1) {
			label.setDisplayedMnemonic (mnemnonic);
		}

		String toolTip = getToolTipText();
		if (toolTip != null) {
			label.setToolTipText (toolTip);
		}

		String name = getName();
		if (name != null) {
			label.setName (name);
		}

		Icon icon = getIcon ();
		if (icon != null) {
			label.setIcon (icon);
		}

		Color foreground = getForeground();
		if (foreground != null) {
			label.setForeground (foreground);
		}

		Color background = getBackground();
		if (background != null) {
			label.setBackground (background);
			// JLabel does not paint its background by default, so without setOpaque the background
			// color would not show.
			label.setOpaque(true);
		}

		return label;
	}

	public JCheckBoxMenuItem createCheckBoxMenuItem () {
		JCheckBoxMenuItem menu = new JCheckBoxMenuItem (getText());
		configureButton (menu);
		KeyStroke keystroke = getKeyStroke();
		if (keystroke != null) {
			menu.setAccelerator (keystroke);
		}
		return menu;
	}

	public JCheckBoxMenuItem createCheckBoxMenuItem (Object... args) {
		JCheckBoxMenuItem menu = new JCheckBoxMenuItem (format(args));
		configureButton (menu);
		KeyStroke keystroke = getKeyStroke();
		if (keystroke != null) {
			menu.setAccelerator (keystroke);
		}
		return menu;
	}

	public String format (Object... args) {
		// The text acts as a MessageFormat pattern: "Open {0}" with {"a.txt"} gives "Open a.txt".
		// Single quotes in the bundle text are treated as MessageFormat quoting. A missing key
		// formats the "!prefix.label!" marker.
		return new MessageFormat(getText()).format(args);
	}

	public String format (Object arg) {
		return new MessageFormat(getText()).format(new Object[] { arg });
	}

	public String formatToolTipText (Object[] args) {
		String toolTip = getToolTipText();
		if (toolTip != null) {
			// The same arguments that filled the label text fill the tooltip's placeholders.
			return new MessageFormat(toolTip).format(args);
		}
		return toolTip;
	}

	public int getIntValue () {
		String s = getText();
		// The value comes from getText, so it is read from ".text", or from ".label" when ".text"
		// is missing.
		return RMAIO.parseInt(s);
	}

	public boolean getBooleanValue () {
		String s = getText();
		// Boolean.valueOf is true only for "true", ignoring case, so a missing key, which gives
		// the '!' marker, yields false.
		return (Boolean.valueOf(s)).booleanValue();
	}

	public void configureAction (Action action)  {
		if (action == null) {	return;	}

		// The icon, tooltip and keystroke are stored even when their keys are missing, so any
		// value the action already held is replaced with null. Only the mnemonic is skipped when
		// absent.
		action.putValue (Action.SMALL_ICON, 	getIcon());
		action.putValue (Action.SHORT_DESCRIPTION, 	getToolTipText());
		action.putValue (Action.ACCELERATOR_KEY, 	getKeyStroke());
		int mnemonic = getMnemonic();
		if (mnemonic > -1) {
			action.putValue (Action.MNEMONIC_KEY,	new Integer(mnemonic));
		}
		action.putValue (Action.NAME,			getText());
	}

}
