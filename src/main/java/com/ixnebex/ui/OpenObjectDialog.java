/*
 * Runs a two-step dialog for opening an object. The first card lists every NewObjectFactory. Next
 * shows the card that factory registered under its toString(), and Finish has the factory validate
 * and open from that card. The buttons swap visibility to mark the step: Next on the pick step,
 * Back and Finish on the factory step. Both steps share one card panel whose card 0 is always the
 * pick panel. The one-argument constructor shows the dialog itself. The two-argument one jumps to
 * a factory's card but leaves showing the dialog to the caller.
 */
package com.ixnebex.ui;

import com.ixnebex.client.BrowserI18n;
import com.ixnebex.factories.NewObjectFactory;
import com.ixnebex.factories.NewObjectFactoryList;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import rma.swing.RmaInsets;
import rma.swing.RmaJDialog;
import rma.swing.RmaJList;
import rma.swing.list.RmaListModel;
import rma.util.RMAIO;

public class OpenObjectDialog
    extends RmaJDialog
{
    /**
     * card panel
     */
    private JPanel _cardPanel;

    /**
     * picks the appropriate factory for creating new objects
     */
    private PickObjectPanel _pickObjectPanel;

    /**
     * panel for buttons
     */
    private JPanel _buttonPanel;

    /**
     * back button
     */
    private JButton _backButton;

    /**
     * next button
     */
    private JButton _nextButton;

    /**
     * finish button
     */
    private JButton _finishButton;

    /**
     * cancel button
     */
    private JButton _cancelButton;

    /**
     * Starts false; only the Cancel button sets it, so closing through Finish leaves it false.
     */
    protected boolean _canceled;
    /**
     * ctor
     */
    public OpenObjectDialog(Frame parent)
    {
        // Modal, so the setVisible(true) call below blocks until a button hides the dialog.
        super(parent, true);
        buildControls();
        setVisible(true);
    }

    /**
     * Does not call setVisible, so the caller must show the dialog. If the factory is in the list,
     * it is selected and Next is clicked in code, so the dialog opens on that factory's card with
     * no way back and Finish labelled OK. If the factory is not in the list, the dialog stays on
     * the pick card.
     */
    public OpenObjectDialog(Frame parent, NewObjectFactory selectedFactory)
    {
        super(parent, true);
        buildControls();

        if (_pickObjectPanel.setSelectedFactory(selectedFactory))
        {
            // execute the "Next" button code
            _nextButton.doClick();
            // Hidden after the jump, so the preset factory cannot be swapped for another.
            _backButton.setVisible(false);
            _finishButton.setText(BrowserI18n.getI18n("Button.OK").getText());
        }
    }

    /**
     * build all the controls
     */
    protected void buildControls()
    {
        getContentPane().setLayout(new GridBagLayout());
        setTitle(BrowserI18n.getI18n("OpenObjectDialog.Title").getText());

        // The pick panel is added to this card panel before fillForm adds the factory cards, so it
        // is always card 0; the Finish handler relies on this.
        _cardPanel = new JPanel(new CardLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridheight = 1;
        gbc.gridwidth = 1;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.insets = RmaInsets.insets(5, 5, 0, 5);
        getContentPane().add(_cardPanel, gbc);

        _buttonPanel = new JPanel(new GridBagLayout());
        gbc.gridy = 1;
        gbc.fill = GridBagConstraints.NONE;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.SOUTHEAST;
        getContentPane().add(_buttonPanel, gbc);

        // The constraints object is reused, and gridy is reset to 0 for the button panel's own
        // grid. Back keeps gridx 0, Next and Finish share gridx 1, and only one of those two is
        // ever visible; Cancel sits at gridx 2.
        _backButton = BrowserI18n.getI18n("NewObjectDialog.BackButton").createJButton();
        gbc.gridy = 0;
        gbc.fill = GridBagConstraints.NONE;
        _buttonPanel.add(_backButton, gbc);
        _backButton.setVisible(false);

        _nextButton = BrowserI18n.getI18n("NewObjectDialog.NextButton").createJButton();
        gbc.gridx = 1;
        _buttonPanel.add(_nextButton, gbc);
        // Stays disabled until the pick list has a selection, which the list's selection listener
        // enables.
        _nextButton.setEnabled(false);

        _finishButton = BrowserI18n.getI18n("NewObjectDialog.FinishButton").createJButton();
        _buttonPanel.add(_finishButton, gbc);
        _finishButton.setVisible(false);

        _cancelButton = BrowserI18n.getI18n("NewObjectDialog.CancelButton").createJButton();
        gbc.gridx = 2;
        _buttonPanel.add(_cancelButton, gbc);

        // Captures the plain dialog title now, before Next appends a factory name, so Back can
        // restore it.
        _pickObjectPanel = new PickObjectPanel(getTitle());
        _cardPanel.add("PickObject", _pickObjectPanel);

        _nextButton.addActionListener(
            new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    // A click with no factory selected does nothing.
                    NewObjectFactory factory = _pickObjectPanel.getSelectedFactory();
                    if (factory == null)
                        return;
                    _nextButton.setVisible(false);
                    _nextButton.setEnabled(false);
                    _finishButton.setVisible(true);
                    _backButton.setVisible(true);
                    // The new title is the current title with the RMAIO.removeChar call applied,
                    // plus a space and the factory's toString(), which is also the card key used
                    // below.
                    String title = RMAIO.removeChar(getTitle(), '.') + " "
                        + factory.toString();
                    setTitle(title);

                    ((CardLayout)_cardPanel.getLayout()).
                        show(_cardPanel, factory.toString());
                }
            }
            );

        // Reverses Next: it shows Next again, enabled, hides Finish and Back, restores the saved
        // title and returns to card 0.
        _backButton.addActionListener(
            new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    _finishButton.setVisible(false);
                    _nextButton.setVisible(true);
                    _nextButton.setEnabled(true);
                    _backButton.setVisible(false);
                    setTitle(_pickObjectPanel.getTitle());
                    ((CardLayout)_cardPanel.getLayout()).
                        show(_cardPanel, "PickObject");
                }
            }
            );

        _cancelButton.addActionListener(
            new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    setVisible(false);
                    _canceled = true;
                }
            }
            );

        _finishButton.addActionListener(
            new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    // CardLayout leaves only the current card visible, so this scan finds the card
                    // on display; starting at index 1 skips the pick panel.
                    int cnt = _cardPanel.getComponentCount();
                    JComponent theCard = null;
                    for (int i = 1; i < cnt; i++)
                    {
                        Component card = _cardPanel.getComponent(i);
                        if (card.isVisible())
                            theCard = (JComponent)card;
                    }

                    NewObjectFactory factory = _pickObjectPanel.getSelectedFactory();
                    // validPanel reports a problem by throwing IllegalStateException; its message
                    // is shown and the dialog stays open so the user can correct the panel.
                    try
                    {
                        factory.validPanel(theCard);
                    }
                    catch (IllegalStateException ise)
                    {
                        JOptionPane.showMessageDialog(OpenObjectDialog.this, ise.getMessage());
                        return;
                    }
                    // The object is opened only after validation succeeds, and only then is the
                    // dialog hidden.
                    factory.openObject(theCard);
                    setVisible(false);
                }
            }
            );

        // Runs after the pick panel and its selection listeners exist, so the first entry that
        // fillForm selects also enables Next.
        fillForm();

        // Packing after all cards are added sizes the dialog to fit the largest card, since
        // CardLayout's preferred size covers every card.
        pack();
        setLocationRelativeTo(getParent());

        registerEscapeKey(true);
        // Enter triggers Next, so on the pick step a keypress moves to the selected factory's
        // card.
        getRootPane().setDefaultButton(_nextButton);
    }

    /**
     * fill form
     */
    protected void fillForm()
    {
        // Every factory goes into the pick list. Only those whose createOpenObjectPanel returns a
        // component get a card, keyed by the factory's toString().
        List list = NewObjectFactoryList.getNewObjectFactoryList();
        for (int i = 0; i < list.size(); i++)
        {
            NewObjectFactory factory = (NewObjectFactory)list.get(i);
            JComponent comp = factory.createOpenObjectPanel();
            if (comp != null)
                _cardPanel.add(factory.toString(), comp);
        }
        _pickObjectPanel.fillForm(list);
    }

    public boolean isCanceled()
    {
        return _canceled;
    }

    /**
     * panel to pick the type of new object
     */
    private class PickObjectPanel extends JPanel
    {
        /** list of Types */
        private RmaJList _newObjectTypeList;

        /**
         * The dialog title captured at construction, before any factory name is appended; the Back
         * handler restores it.
         */
        private String _title;

        /**
         * ctor
         */
        PickObjectPanel(String title)
        {
            super(new GridBagLayout());
            _title = title;
            buildControls();
        }

        /**
         * build all the controls
         */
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
            gbc.weightx = 0.0;
            gbc.weighty = 0.0;
            gbc.insets = RmaInsets.insets(5, 5, 0, 5);
            add(label, gbc);

            // Caps the list's preferred viewport width at 100 pixels, while the layout can still
            // stretch it, since it has weight 1.
            _newObjectTypeList = new RmaJList()
            {
                public Dimension getPreferredScrollableViewportSize()
                {
                    Dimension d = super.getPreferredScrollableViewportSize();
                    d.width = 100;
                    return d;
                }
            };
            _newObjectTypeList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            gbc.gridx = 1;
            gbc.fill = GridBagConstraints.BOTH;
            gbc.weightx = 1.0;
            gbc.weighty = 1.0;
            add(new JScrollPane(_newObjectTypeList), gbc);

            _newObjectTypeList.addListSelectionListener(
                new ListSelectionListener()
                {
                    // Next is enabled exactly when a row is selected, so clearing the selection
                    // disables it.
                    public void valueChanged(ListSelectionEvent e)
                    {
                        _nextButton.setEnabled(_newObjectTypeList.getSelectedIndex() !=
                                               -1);
                    }
                }
                );
            _newObjectTypeList.addMouseListener(
                new MouseAdapter()
                {
                    // A double-click moves on as if Next had been pressed; doClick(0) presses the
                    // button for 0 ms.
                    public void mouseClicked(MouseEvent e)
                    {
                        if (e.getClickCount() == 2)
                        {
                            _nextButton.doClick(0);
                        }
                    }
                }
                );
        }

        /**
         * fill list with list of factories
         */
        void fillForm(List newObjectFactoryList)
        {
            RmaListModel model = new RmaListModel(
                false, newObjectFactoryList);

            _newObjectTypeList.setModel(model);
            // Selecting the first factory fires the selection listener, which enables Next
            // whenever the list is not empty.
            if (model.getSize() > 0)
                _newObjectTypeList.setSelectedIndex(0);
        }

        /**
         * Returns false when the factory is not in the list and leaves the selection unchanged;
         * otherwise it selects and scrolls to it.
         */
        public boolean setSelectedFactory(NewObjectFactory selectedFactory)
        {
            RmaListModel model = (RmaListModel)_newObjectTypeList.getModel();
            if (model.contains(selectedFactory))
            {
                _newObjectTypeList.setSelectedValue(selectedFactory, true);
                return true;
            }
            else
                return false;
        }

        /**
         * get the selected factory displayed in the list
         */
        NewObjectFactory getSelectedFactory()
        {
            return (NewObjectFactory)_newObjectTypeList.getSelectedValue();
        }

        String getTitle()
        {
            return _title;
        }
    }

    /**
     * Opens the dialog on a fresh parent Frame; since the dialog is modal, the call returns only
     * once it is hidden.
     */
    public static void main(String[] args)
    {
        new OpenObjectDialog(new Frame());
    }
}
