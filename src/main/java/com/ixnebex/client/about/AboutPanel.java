/*
 * Builds a fixed "About" panel from a SplashInformation: an application icon beside a column of
 * large bold labels for the name, an optional description and version details. The version details
 * come from a Properties object looked up through the info's clientAppClass, with placeholder text
 * when none is found. All widgets go into nested GridBagLayout panels, and the constraints object
 * is reused between some adds, so the order of assignments matters. buildControls runs once, from
 * the constructor.
 */
package com.ixnebex.client.about;

import com.ixnebex.client.SplashInformation;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Properties;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import rma.swing.RmaImage;
import rma.swing.RmaInsets;
import rma.util.RMAIO;

/**
 * The info is kept in a field, but every widget is built from it once and never refreshed.
 */
public class AboutPanel extends JPanel {
	private SplashInformation _info;
	private JLabel            _appIcon;

	public AboutPanel(SplashInformation info) {
		super(new GridBagLayout());
		buildControls(info);
	}

	protected void buildControls(SplashInformation splashInfo) {
		_info = splashInfo;
		String image = _info.image;
		if (image == null) image = "Images/rma.gif";

		JPanel panel = new JPanel(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();

		gbc.gridx      = 0;
		gbc.gridy      = 0;
		gbc.gridwidth  = 1;
		gbc.weighty    = 1.0;
		gbc.weightx    = 1.0;
		gbc.anchor     = GridBagConstraints.CENTER;
		gbc.fill       = GridBagConstraints.BOTH;
		gbc.insets     = RmaInsets.insets(0, 0, 0, 0);
		// The inner panel is the panel's only child, and its weights of 1 in both directions let
		// it take all the space.
		add(panel,      gbc);
		
		
		Font font= new Font("Arial", Font.PLAIN, 12);
		
		JPanel textPanel = new JPanel(new GridBagLayout());
		gbc = new GridBagConstraints();
		// textPanel is the only child of panel, so its column and the three-row height don't move
		// it; the weights and BOTH fill let it grow with the panel.
		gbc.gridx     = 1;
		gbc.gridy     = 0;
		gbc.gridwidth = 1;
		gbc.gridheight= 3;
		gbc.weightx   = 1;
		gbc.weighty   = 1;
		gbc.anchor    = GridBagConstraints.NORTHWEST;
		gbc.fill      = GridBagConstraints.BOTH;
		gbc.insets    = RmaInsets.insets(10, 5, 5, 5);
		panel.add(textPanel, gbc);

		ImageIcon icon = RmaImage.getImageIcon(_info.appIcon);
		_appIcon = new JLabel(icon);
		// gbc still carries gridheight 3 from textPanel, so the icon spans rows 0 to 2 of column
		// 0, beside the text column at gridx 1.
		gbc.gridx      = 0;
		gbc.gridy      = 0;
		gbc.weightx    = 0.0;
		gbc.weighty    = 0.0;
		gbc.anchor     = GridBagConstraints.NORTHWEST;
		gbc.fill       = GridBagConstraints.NONE;
		gbc.insets     = RmaInsets.insets(5, 5, 0, 10);
		textPanel.add(_appIcon, gbc);
		
		JLabel label = new JLabel(_info.appName);
		// A new constraints object follows, so none of the icon's settings, such as gridheight 3,
		// carry over to the labels.
		font = new Font("Arial", Font.BOLD, 40);
		label.setFont(font);
		label.setHorizontalAlignment(SwingConstants.LEFT);
		gbc = new GridBagConstraints();
		gbc.gridx      = 1;
		gbc.gridy      = 0;
		gbc.gridwidth  = 1;
		gbc.anchor     = GridBagConstraints.NORTHWEST;
		gbc.fill       = GridBagConstraints.HORIZONTAL;
		gbc.insets     = RmaInsets.insets(0, 0, 0, 0);
		textPanel.add(label, gbc);
		
		// The description row is added only when one is given; its 45-pixel bottom inset opens a
		// gap before the version rows.
		if (_info.appDescription != null) {
			label = new JLabel(_info.appDescription);
			font = new Font("Arial", Font.BOLD, 24);
			label.setFont(font);
			label.setHorizontalAlignment(SwingConstants.LEFT);
			gbc = new GridBagConstraints();
			gbc.gridx      = 1;
			gbc.gridy      = 1;
			gbc.anchor     = GridBagConstraints.NORTHWEST;
			gbc.fill       = GridBagConstraints.HORIZONTAL;
			gbc.insets     = RmaInsets.insets(5, 0, 45, 0);
			textPanel.add(label, gbc);
		}

		// When properties are found, a missing key gives an empty string, so the label reads just
		// "Version: " rather than showing null.
		Properties properties= RMAIO.getAppVersionProperties(_info.clientAppClass);
		
		String version;
		String build;
		String fullVersion;
		
		if (properties == null) {
			version     = "Test 1";
			build       = "March 1 2004";
			fullVersion = "Testing...";
		} else {
			version     = properties.getProperty("shortVersion", "");
			build       = properties.getProperty("versionDate", "");
			fullVersion = properties.getProperty("fullVersion", "");
		}

		label = new JLabel("Version: " + version);
		// This 20-point bold font is reused by every later label.
		font = new Font("Arial", Font.BOLD, 20);
		label.setFont(font);
		label.setHorizontalAlignment(SwingConstants.LEFT);
		gbc = new GridBagConstraints();
		gbc.gridx      = 1;
		gbc.gridy      = 2;
		gbc.anchor     = GridBagConstraints.NORTHWEST;
		gbc.fill       = GridBagConstraints.HORIZONTAL;
		gbc.insets     = RmaInsets.insets(0, 0, 0, 0);
		textPanel.add(label, gbc);

		
		label = new JLabel("Date: " + build);
		label.setFont(font);
		label.setHorizontalAlignment(SwingConstants.LEFT);
		gbc = new GridBagConstraints();
		gbc.gridx      = 1;
		gbc.gridy      = 3;
		if (build == null)
			gbc.weighty  = 0.01;
		gbc.anchor     = GridBagConstraints.NORTHWEST;
		gbc.fill       = GridBagConstraints.HORIZONTAL;
		// The 45-pixel bottom inset separates the date row from the build rows that follow.
		gbc.insets     = RmaInsets.insets(3, 0, 45, 0);
		textPanel.add(label, gbc);
		if (build != null) {
			// Two more rows, at gridy 4 and 5, show the full version and the date again; the last
			// one's small weighty takes the leftover height, so the rows stay packed at the top.
			label = new JLabel("Build No: " + fullVersion);
			label.setFont(font);
			label.setHorizontalAlignment(SwingConstants.LEFT);
			gbc = new GridBagConstraints();
			gbc.gridx      = 1;
			gbc.gridy      = 4;
			gbc.anchor     = GridBagConstraints.NORTHWEST;
			gbc.fill       = GridBagConstraints.HORIZONTAL;
			gbc.insets     = RmaInsets.insets(0, 0, 0, 0);
			textPanel.add(label, gbc);
			
			label = new JLabel("Build Date: " + build);
			label.setFont(font);
			label.setHorizontalAlignment(SwingConstants.LEFT);
			gbc = new GridBagConstraints();
			gbc.gridx      = 1;
			gbc.gridy      = 5;
			gbc.anchor     = GridBagConstraints.NORTHWEST;
			gbc.fill       = GridBagConstraints.HORIZONTAL;
			gbc.weighty    = 0.01;
			gbc.insets     = RmaInsets.insets(0, 0, 0, 0);
			textPanel.add(label, gbc);
		}
		// An empty borderless text field, coloured like the panel, goes at row 10 of column 0; it
		// reuses the last constraints object and overwrites only the fields set here.
		JTextField textField = new JTextField();
		textField.setBorder(null);
		textField.setBackground(textPanel.getBackground());
		gbc.gridx      = 0;
		gbc.gridy      = 10;
		gbc.weightx    = 0.0;
		gbc.weighty    = 0.0;
		gbc.anchor     = GridBagConstraints.NORTHWEST;
		gbc.fill       = GridBagConstraints.NONE;
		gbc.insets     = RmaInsets.INSETS0000;
		textPanel.add(textField, gbc);

		
	}

	/**
	 * Returns a fixed name in place of Component.getName, so setName does not change what this
	 * returns.
	 */
	public String getName() {
		return "About";
	}
}
