package com.ixnebex.examples;

import com.ixnebex.client.LookAndFeel;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.WindowConstants;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;
import rma.swing.RmaInsets;
import rma.swing.RmaJCheckBox;
import rma.swing.RmaJComboBox;
import rma.swing.RmaJDialog;
import rma.swing.RmaJList;
import rma.swing.RmaJRadioButton;
import rma.swing.RmaJTabbedPane;
import rma.swing.RmaJTable;
import rma.swing.RmaJTextField;
import rma.swing.event.ReflectMultiListener;
import rma.swing.list.RmaListModel;

public class SampleDialog extends RmaJDialog
{
    // Constructors
    public SampleDialog(Frame parent,boolean modal) {
        // Controls must exist before initDialog, which packs, fills them and wires listeners.
        super(parent,modal);
        buildControls();
        initDialog();
    }
    public SampleDialog(Dialog parent,boolean modal) {
        // Same build order as the Frame-parent constructor.
        super(parent,modal);
        buildControls();
        initDialog();
    }

    // Build the dialog
    // The main contents are in a tab pane
    // The button bar is directly on the dialog
    protected void buildControls() {

        // Set up the gridbag layout with a single column
        getContentPane().setLayout(new GridBagLayout());
        setTitle("Sample Dialog");

        // Set up the multicaster
        _listener = new ReflectMultiListener();

        // Tabbed panes for tabs
        _tabbedPane = new RmaJTabbedPane();
        // Add it to the dialog
        GridBagConstraints gbc = new GridBagConstraints();
        // Relative placement with REMAINDER puts the tab pane alone on the first row; full weights
        // let it take all spare space.
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = RmaInsets.INSETS5505;
        getContentPane().add(_tabbedPane,gbc);

        // Build each tab - Each tab is a panel in the tab pane
        JPanel fieldsPanel = new JPanel(new GridBagLayout());
        buildFieldsPanel(fieldsPanel);

        // Another panel, note these could be one of our subclasses of JPanel
        JPanel buttonPanel = new JPanel(new GridBagLayout());
        buildButtonsPanel(buttonPanel);

        JPanel listTablePanel = new JPanel(new GridBagLayout());
        buildListTablePanel(listTablePanel);

        // Add each panel to the tabbed pane
        _tabbedPane.addTab("Fields",fieldsPanel);
        _tabbedPane.addTab("Buttons",buttonPanel);
        _tabbedPane.addTab("List/Table",listTablePanel);

        // Command buttons on the dialog itself
        _cmdPanel = new ButtonCmdPanel(14);
        // Placed explicitly in column 0, row 1 below the tab pane, which took row 0 and the full
        // width as the REMAINDER. Weighty 0 keeps all extra height with the tab pane.
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.SOUTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS5555;
        getContentPane().add(_cmdPanel,gbc);
    }

    protected void buildFieldsPanel(JPanel panel) {
        // .The label for the combo box
        JLabel label = new JLabel("ComboBox:");
        label.setDisplayedMnemonic('C');
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = 1;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS5505;
        panel.add(label,gbc);

        // .A combo box
        _comboBox = new RmaJComboBox();
        // In this example the combo box can be modified by the user.
        _comboBox.setModifiable(true);
        // Binds the label mnemonic so Alt+C moves focus to the combo box.
        label.setLabelFor(_comboBox);
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS5505;
        panel.add(_comboBox,gbc);

        // Add a label for the text field
        label = new JLabel("TextField:");
        label.setDisplayedMnemonic('T');
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = 1;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS5505;
        panel.add(label,gbc);

        // Add the text field
        _textField = new RmaJTextField();
        label.setLabelFor(_textField);
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 1.0;
        // The small nonzero weight lets this last row take the spare height, keeping the rows
        // above pinned to the top.
        gbc.weighty = .01;     // Should be soaking all remaining weighty
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS5505;
        panel.add(_textField,gbc);
    }

    protected void buildButtonsPanel(JPanel panel) {
        // Add two radio button buttons
        _radio1 = new RmaJRadioButton("Radio 1");
        _radio1.setMnemonic('1');
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = 1;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.NORTH;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS5505;
        panel.add(_radio1,gbc);
        
        // Add two check buttons
        _checkBox1 = new RmaJCheckBox("Check 1");
        _checkBox1.setMnemonic('C');
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        // REMAINDER ends the row, so each radio button shares a row with one check box.
        gbc.gridwidth = GridBagConstraints.REMAINDER;;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.NORTH;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS5505;
        panel.add(_checkBox1,gbc);
        
        _radio2 = new RmaJRadioButton("Radio 2");
        _radio2.setMnemonic('2');
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = 1;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.NORTH;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS5505;
        panel.add(_radio2,gbc);
        
        _checkBox2 = new RmaJCheckBox("Check 2");
        _checkBox2.setMnemonic('h');
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = GridBagConstraints.REMAINDER;;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.NORTH;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS5505;
        panel.add(_checkBox2,gbc);

        // Add a button
        _button = new JButton("Button");
        _button.setMnemonic('B');
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 0.0;
        // The last row takes the spare height so the rows above stay at the top.
        gbc.weighty = .01;    // Should be soaking all remaining weighty
        gbc.anchor = GridBagConstraints.NORTH;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS5505;
        panel.add(_button,gbc);

        // Make the radio buttons exclusive
        ButtonGroup bg = new ButtonGroup();
        bg.add(_radio1);
        bg.add(_radio2);
    }

    protected void buildListTablePanel(JPanel panel) {
        JLabel label = new JLabel("List:");
        label.setDisplayedMnemonic('L');
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS5505;
        panel.add(label,gbc);

        // .A list box
        _list = new RmaJList() {
            public Dimension getPreferredScrollableViewportSize() {
                Dimension d = super.getPreferredScrollableViewportSize();
                // Only the height is pinned at 100 pixels so the scroll pane asks for a fixed
                // visible area; the width still comes from the list itself.
                d.height = 100;
                return d;
            }
        };
        label.setLabelFor(_list);
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = RmaInsets.INSETS5505;
        panel.add(new JScrollPane(_list),gbc);

        // A label for the table
        label = new JLabel("Table:");
        label.setDisplayedMnemonic('T');
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS5505;
        panel.add(label,gbc);

        // Add the table
        String header[] = { "CheckBox","Text","Decimal" };
        _table = new RmaJTable(this,header) {
            public Dimension getPreferredScrollableViewportSize() {
                Dimension d = super.getPreferredScrollableViewportSize();
                // As with the list, the viewport height is fixed at 100 pixels while the width
                // comes from the table.
                d.height = 100;
                return d;
            }
        };
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = RmaInsets.INSETS5505;
        // The table supplies its own scroll pane, which is added instead of wrapping the table
        // again.
        panel.add(_table.getScrollPane(),gbc);

        // Set up a checkbox and decimal editor to show them how to do it.
        _table.setCheckBoxCellEditor(0);
        _table.setDoubleCellEditor(2);
    }

    // Pack after building the dialog and center in parent
    protected void initDialog() {
        // Packing comes after buildControls so the preferred sizes of every tab are known, and
        // before setLocationRelativeTo so centering uses the final size.
        pack();
        setLocationRelativeTo(getParent());
        // Fill the form
        fillForm();
        // Do all the registrations for the buttons.
        addListeners();
    }
    // fill in the controls with values from some other object/collection
    public void fillForm() {
        // Fill in the combo box
        RmaListModel model = new RmaListModel(false); // Not sorted.
        model.addElement("one");
        model.addElement("two");
        model.addElement("three");
        model.addElement("four");
        _comboBox.setModel(model);

        // Fill out the alphabetical list
        List<String> alphaList = new ArrayList<String>(4);
        alphaList.add("Beta");
        alphaList.add("Gamma");
        alphaList.add("Alpha");
        alphaList.add("Delta");
        // This model sorts, so the list shows the names in order regardless of insertion order.
        model = new RmaListModel(true,alphaList);   // Sorted
        _list.setModel(model);
        // Filling the models counts as an edit, so the modified flag is cleared after loading to
        // start from an unmodified state.
        setModified(false);
    }

    // Add all the listeners
    protected void addListeners() {
        // Hide from Close box
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                // The window is only hidden, not disposed, so it can be shown again; main sets
                // DO_NOTHING_ON_CLOSE so this is the only close behavior.
                setVisible(false);
            }
        });

        // Normal button
        _button.addActionListener(
               _listener.add(this,_button,"buttonAction"));

        // tabbed pane
        _tabbedPane.addChangeListener(
                _listener.add(this,_tabbedPane,"tabbedPaneAction"));
        
        // A combo box uses its own direct call
        // Note the combobox item listener will get
        // called twice when the value changes,
        // once when the item is selected
        // and a second time when the old item is deselected.
        _comboBox.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                // Selection changes fire twice, once for the newly selected item and once for the
                // deselected one; dropping DESELECTED keeps the handler to a single call per
                // change.
                if (e.getStateChange() == ItemEvent.DESELECTED)
                    return;
                comboBoxChangedAction();
            }
        });

        // Command buttons
        _cmdPanel.addCmdPanelListener(new ButtonCmdPanelListener() {
            public void buttonCmdActionPerformed(ActionEvent e) {
                int id = e.getID();
                switch (id) {
                    // The ids switched on come from the ButtonCmdPanel event; 2 saves, 4 hides, 8
                    // saves then hides. Any other id is ignored.
                    case 2:
                        saveForm();
                        break;
                    case 4:
                        setVisible(false);
                        break;
                    case 8:
                        saveForm();
                        setVisible(false);
                        break;
                }
            }
        });
    }

    protected void comboBoxChangedAction() {
        JOptionPane.showMessageDialog(this,"Combobox changed");
    }
    public void saveForm() {
        JOptionPane.showMessageDialog(this,"Save Form");
        setModified(false);
    }
    public void buttonAction() {
        JOptionPane.showMessageDialog(this,
                "Don't click so hard",
                "Button Pressed",JOptionPane.INFORMATION_MESSAGE);
    }
    public void tabbedPaneAction() {
        // Assumes a tab is selected; with tabs present a change always leaves one selected.
        int idx = _tabbedPane.getSelectedIndex();
        String title = _tabbedPane.getTitleAt(idx);
        JOptionPane.showMessageDialog(this,"TabbedPane changed to " + title);
    }

    // Test harness
    public static void main(String[] args) {
        // Set the LAF before creating the dialog
        LookAndFeel.setLookAndFeel();
        // The look and feel is set first so the new components pick it up.
        final Frame frame = new Frame();
        final SampleDialog dialog = new SampleDialog(frame,false);
        // Once the harness dialog is hidden, release it and its parent so the process can exit.
        dialog.addComponentListener(new ComponentAdapter() {
            public void componentHidden(ComponentEvent evt) {
                dialog.dispose();
                frame.dispose();
            }
        });
        // The default close operation does nothing; closing
        // is handled by the WindowAdapter in addListeners()
        dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        dialog.setVisible(true);
    }

    // Our controls
    private RmaJComboBox _comboBox;
    private RmaJTextField _textField;
    private RmaJRadioButton _radio1;
    private RmaJRadioButton _radio2;
    private JButton _button;
    private RmaJCheckBox _checkBox1;
    private RmaJCheckBox _checkBox2;
    private RmaJList _list;
    private RmaJTable _table;
    private RmaJTabbedPane _tabbedPane;
    private ButtonCmdPanel _cmdPanel;
    private ReflectMultiListener _listener;
}
