/*
 * Shows an About dialog made of a left column and a right column, both filled from the browser's
 * SplashInformation. The constructor builds the controls, sizes the dialog to the splash
 * dimensions and shows it. The left column holds the image, a bevelled block of company and
 * address lines, and optional links. The right column holds an empty info panel beside a tabbed
 * pane. createPanels decides which tabs exist: the TCU tab is always present, and the About,
 * Support and Report Bugs tabs follow the info flags.
 */
package com.ixnebex.client;

import com.ixnebex.client.about.AboutPanel;
import com.ixnebex.client.about.AboutTcuPanel;
import com.ixnebex.client.about.AboutTextPanel;
import com.ixnebex.swing.UrlLabel;
import com.ixnebex.util.TcuInfo;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.border.BevelBorder;

import rma.swing.RmaImage;
import rma.swing.RmaInsets;
import rma.swing.RmaJDialog;

public class TabbedAboutDialog extends RmaJDialog
{
    private JPanel				_leftPanel;
    private JTabbedPane			_tabbedPane;
    private JPanel				_rightPanel;
    private JLabel				_appIcon;
    private JLabel				_companyImage;
    private UrlLabel			_urlLabel;

    public TabbedAboutDialog(Frame parent)
    {
        // Every control is built before pack; the fixed tabbed width and height then replace the
        // packed size, and setVisible comes last, so the dialog appears already laid out and
        // placed relative to its parent.
        super(parent, true);
        SplashInformation info = Browser.getBrowser().getSplashInformation();

        buildControls(info);
        pack();
        setSize(info.tabbedWidth, info.tabbedHeight);
        setLocationRelativeTo(getParent());
        setVisible(true);
    }

    protected void buildControls(SplashInformation info)
    {
        // One GridBagConstraints is reused for both columns, so every field that matters is set
        // again before the second add.
        getContentPane().setLayout(new GridBagLayout());
        setTitle("About Box - " + info.appName);

        _leftPanel = new JPanel(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 1.0;
        gbc.weighty = 0.5;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.VERTICAL;
        gbc.insets = RmaInsets.INSETS5505;
        getContentPane().add(_leftPanel, gbc);
        buildLeftPanel(info);

        _rightPanel = new JPanel(new GridBagLayout());
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = RmaInsets.INSETS5555;
        getContentPane().add(_rightPanel, gbc);
        buildRightPanel(info);
    }

    private void buildRightPanel(SplashInformation info)
    {
        // The info panel is added empty in column 0, and the tabs sit in column 1 of the right
        // panel.
        int gridy = 0;
        JPanel infoPanel = new JPanel(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.VERTICAL;
        gbc.insets = RmaInsets.INSETS5505;
        _rightPanel.add(infoPanel, gbc);

        _tabbedPane = new JTabbedPane();
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = RmaInsets.INSETS0000;
        _rightPanel.add(_tabbedPane, gbc);

        JPanel[] panels = createPanels(info);
        // Each tab title comes from the panel's own getName(), so the panel classes set their
        // titles.
        for (int i=0; i<panels.length;i++)
        _tabbedPane.addTab(panels[i].getName(), panels[i]);
    }

    private void buildLeftPanel(SplashInformation info)
    {
        ImageIcon image = RmaImage.getImageIcon(info.image);
        _companyImage = new JLabel(image);
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS5505;
        _leftPanel.add(_companyImage, gbc);

        JPanel companyPanel = new JPanel(new GridBagLayout());
        companyPanel.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.weightx = 1.0;
        gbc.weighty = 0.5;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS5505;
        _leftPanel.add(companyPanel, gbc);


        // Company and address labels start at row 3; an empty row is collapsed by GridBagLayout,
        // so a missing third company line at row 5 leaves no gap.
        JLabel l = new JLabel(info.companyName);
        l.setHorizontalAlignment(JLabel.LEFT);
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 3;
        gbc.gridwidth = 1;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.insets(0, 5, 2, 5);
        companyPanel.add(l, gbc);

        l = new JLabel(info.companyName2);
        l.setHorizontalAlignment(JLabel.LEFT);
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 4;
        gbc.gridwidth = 1;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.insets(0, 5, 2, 5);
        companyPanel.add(l, gbc);

        if (info.companyName3 != null) {
            l = new JLabel(info.companyName3);
            l.setHorizontalAlignment(JLabel.LEFT);
            gbc = new GridBagConstraints();
            gbc.gridx = 0;
            gbc.gridy = 5;
            gbc.gridwidth = 1;
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.fill = GridBagConstraints.NONE;
            gbc.insets = RmaInsets.insets(0, 5, 2, 5);
            companyPanel.add(l, gbc);
        }

        l = new JLabel(info.addressLine1);
        l.setHorizontalAlignment(JLabel.LEFT);
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 6;
        gbc.gridwidth = 1;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.insets(0, 5, 2, 5);
        companyPanel.add(l, gbc);

        l = new JLabel(info.addressLine2);
        l.setHorizontalAlignment(JLabel.LEFT);
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 7;
        gbc.gridwidth = 1;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.insets(0, 5, 2, 5);
        companyPanel.add(l, gbc);

        l = new JLabel(info.addressLine3);
        l.setHorizontalAlignment(JLabel.LEFT);
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 8;
        gbc.gridwidth = 1;
        // The small weighty on the last address line, with weighty 1.0 on the link below, gives
        // nearly all spare height to the link row, whose SOUTHWEST anchor keeps it at the bottom
        // of the block.
        gbc.weighty = .01;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.insets(0, 5, 0, 5);
        companyPanel.add(l, gbc);


        // The link text falls back to the raw URL when no display name is given, while the target
        // is always info.url.
        String txt = info.urlName;
        if (txt == null)
        txt = info.url;

        _urlLabel = new UrlLabel(txt);
        _urlLabel.setUrl(info.url);
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 10;
        gbc.gridheight = 1;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.SOUTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.insets(20, 5, 5, 5);
        companyPanel.add(_urlLabel, gbc);

        if (info.whatisUrl != null) {
            // The optional links go in the left panel, not the company block. They reuse the
            // constraints of the URL label, so weightx is reset here and the other fields are set
            // again.
            UrlLabel label = new UrlLabel("What is " + info.appName + "?");
            label.setUrl(info.whatisUrl);
            gbc.gridx = 0;
            gbc.gridy = 11;
            gbc.weightx = 0.0;
            // The lower weighty when no manual link follows lets this link take the extra row
            // height.
            if (info.usersManual == null)
            gbc.weighty = .01;
            else
            gbc.weighty = 0.0;
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.fill = GridBagConstraints.NONE;
            gbc.insets = RmaInsets.INSETS5505;
            _leftPanel.add(label, gbc);
        }

        if (info.usersManual != null) {
            UrlLabel label = new UrlLabel(info.appName + " Users Manual");
            label.setUrl(info.usersManual);
            gbc.gridx = 0;
            gbc.gridy = 12;
            gbc.weightx = 0.0;
            gbc.weighty = .001;
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.fill = GridBagConstraints.NONE;
            gbc.insets = RmaInsets.INSETS5555;
            _leftPanel.add(label, gbc);
        }
    }

    /**
     * Fills the array in a fixed order: About, Support and Report Bugs when their flags are set,
     * with TCU always last. For example, with About and Bugs on and Support off, the count is 3
     * and the order is About, Report Bugs, TCU.
     */
    private JPanel[] createPanels(SplashInformation info) {
        AboutPanel      aboutPanel      = null;
        AboutTextPanel  supportPanel    = null;
        AboutTextPanel  reportBugsPanel = null;
        AboutTcuPanel	tcuPanel		= null;
        TcuInfo			tcuInfo;

        tcuInfo = Browser.getBrowser().getTcuInfo(0);
        tcuPanel = new AboutTcuPanel(tcuInfo);

        int panelCnt = 1; // the TCU Panel is always there.
        if (info.hasAboutPanel) {
        aboutPanel = new AboutPanel(info);
        panelCnt++;
        }
        if (info.hasSupportPanel) {
        supportPanel = new AboutTextPanel("Support", info.supportFile);
        panelCnt++;
        }
        if (info.hasBugsPanel) {
        reportBugsPanel = new AboutTextPanel("Report Bugs", info.reportBugsFile);
        panelCnt++;
        }

        JPanel panels[] = new JPanel[panelCnt];
        int idx = 0;
        if (aboutPanel != null)
        panels[idx++] = aboutPanel;
        if (supportPanel != null)
        panels[idx++] = supportPanel;
        if (reportBugsPanel != null)
        panels[idx++] = reportBugsPanel;
        // After the optional panels, idx equals panelCnt - 1, so the TCU panel fills the last
        // slot.
        panels[idx] = tcuPanel;
        return panels;
    }
}
