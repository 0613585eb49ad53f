/*
 * Builds a filter form for a JTable whose row sorter is a TableRowSorter: a stack of rows, each a
 * search text field plus a column chooser, with a Search button underneath. Pressing Search, or
 * calling filterTableAction or setFilter, turns each row with non-empty text into a
 * WildcardRowFilter and installs them all on the sorter, combined with a logical AND. The first
 * row has only an add button, while rows added later also carry a remove button. getFilter reads
 * the same rows back as text, and setFilter cuts the form back to one row before applying.
 */
package com.ixnebex.swing.table;

import com.ixnebex.swing.SwingI18n;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.RowFilter;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableRowSorter;

import rma.swing.RmaInsets;
import rma.swing.RmaJComboBox;
import rma.swing.RmaJTextField;
import rma.swing.list.RmaListModel;
import rma.swing.table.WildcardRowFilter;

public class TableRowFilterPanel extends JPanel
{
   private JTable _table;

   private JPanel _filterPanelsPanel;

   private FilterPanel _firstFilterPanel;

   private JButton _searchBtn;

   public TableRowFilterPanel(JTable table)
   {
      super(new GridBagLayout());
      // Checked first because filterTableAction casts the row sorter to TableRowSorter to install
      // its filter; any other sorter, or none, is rejected with IllegalStateException.
      if (!(table.getRowSorter() instanceof TableRowSorter))
         throw new IllegalStateException("Table must have a TableRowSorter");
      _table = table;
      buildControls();
      addListeners();
   }

   private void buildControls()
   {
      Border b = BorderFactory.createTitledBorder("");
      setBorder(b);

      // Holds only FilterPanel rows; filterTableAction, getFilter and removeSubsequentFilters scan
      // its children by index, with the first row at index 0.
      _filterPanelsPanel = new JPanel(new GridBagLayout());
      GridBagConstraints gbc = new GridBagConstraints();
      gbc.gridx = 0;
      gbc.gridy = 0;
      gbc.weightx = 1;
      gbc.weighty = 0.5;
      gbc.anchor = GridBagConstraints.NORTHWEST;
      gbc.fill = GridBagConstraints.BOTH;
      gbc.insets = RmaInsets.INSETS0000;
      add(_filterPanelsPanel, gbc);

      _firstFilterPanel = new FilterPanel(false);
      gbc.gridx = 0;
      gbc.gridy = 0;
      gbc.weightx = 1;
      gbc.weighty = 0;
      gbc.anchor = GridBagConstraints.NORTHWEST;
      gbc.fill = GridBagConstraints.HORIZONTAL;
      gbc.insets = RmaInsets.INSETS0000;
      _filterPanelsPanel.add(_firstFilterPanel, gbc);

      _searchBtn = SwingI18n.getI18n("FilterPanel.Button.Search").createJButton();
      new JButton("Search");

      gbc.gridx = 0;
      // A large gridy keeps the button below the rows panel in the outer grid.
      gbc.gridy = 100;
      gbc.weightx = 0;
      // A tiny weight next to the rows panel's 0.5 gives nearly all extra vertical space to the
      // rows.
      gbc.weighty = 0.0001;
      gbc.anchor = GridBagConstraints.SOUTH;
      gbc.fill = GridBagConstraints.NONE;
      gbc.insets = RmaInsets.INSETS5505;
      add(_searchBtn, gbc);
   }

   private void addListeners()
   {
      _searchBtn.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent e)
         {
            filterTableAction();
         }
      });
   }

   /**
    * Filter the table using the filter expressions currently defined in this panel.
    * See FilterPanel.
    */

   public void filterTableAction()
   {
      int cnt = _filterPanelsPanel.getComponentCount();
      List<RowFilter<Object, Object>> filters = new ArrayList<RowFilter<Object, Object>>(cnt);
      for (int i = 0; i < cnt; i++)
      {
         Component c = _filterPanelsPanel.getComponent(i);
         if (c instanceof FilterPanel)
         {
            FilterPanel fp = (FilterPanel) c;
            String txt = fp.getSearchText();
            // -1 here means the "any column" entry (or no selection) and is passed to
            // WildcardRowFilter as is.
            int col = fp.getSearchColumn();
            // Rows with empty text add no filter, so clearing every field and searching again
            // removes the filtering.
            if (txt.length() > 0)
            {
               WildcardRowFilter f = new WildcardRowFilter(txt, col);          
               filters.add(f);
            }
         }
      }
      // andFilter keeps a row only if every collected filter accepts it; with an empty list every
      // row passes.
      RowFilter<Object, Object> filter = RowFilter.andFilter(filters);
      ((TableRowSorter)_table.getRowSorter()).setRowFilter(filter);
   }

   protected void removeFilterPanel(FilterPanel panel)
   {
      _filterPanelsPanel.remove(panel);
      // The whole enclosing window is revalidated, not just this panel, so it can resize to the
      // changed number of rows.
      Window w = SwingUtilities.windowForComponent(this);
      w.invalidate();
      w.validate();
      w.repaint();
   }

   protected void addFilterPanel(FilterPanel panel)
   {
      // The panel argument is not used: the new row is appended after all existing rows, not after
      // the row whose add button was pressed.
      FilterPanel newpanel = new FilterPanel(true);
      GridBagConstraints gbc = new GridBagConstraints();
      gbc.gridx = 0;
      // The new row goes below all current rows because its gridy is relative.
      gbc.gridy = GridBagConstraints.RELATIVE;
      gbc.weightx = 1;
      gbc.weighty = 0;
      gbc.anchor = GridBagConstraints.NORTHWEST;
      gbc.fill = GridBagConstraints.HORIZONTAL;
      gbc.insets = RmaInsets.INSETS0000;
      _filterPanelsPanel.add(newpanel, gbc);
      Window w = SwingUtilities.windowForComponent(this);
      w.invalidate();
      w.validate();
      w.repaint();
   }

   /**
    * One search row; it reads the table's columns once at construction, so columns added or
    * renamed later do not appear in its combo.
    */
   private class FilterPanel extends JPanel
   {
      private RmaJTextField _searchTxtFld;

      private RmaJComboBox _columnsCombo;

      /**
       * Matches the combo entries except the trailing "any column" entry: entry i maps to the
       * model column index stored at position i.
       */
      private List<Integer> _modelColumns = new ArrayList<Integer>();

      private JButton _addButton;

      private JButton _removeButton;

      FilterPanel(boolean addRemoveButtons)
      {
         super(new GridBagLayout());
         buildControls(addRemoveButtons);
         fillForm();
         addListeners();
      }

      /**
       * The last entry, "any column", gives -1, and no selection passes on the -1 from
       * getSelectedIndex; otherwise the entry's position is mapped to a model index. For example,
       * if model column 2 was shown first when this row was built, choosing the first entry
       * returns 2.
       */
      public int getSearchColumn()
      {
         int idx = _columnsCombo.getSelectedIndex();
         if (idx == _columnsCombo.getItemCount() - 1)
            return -1;
         return idx < 0 ? idx : _modelColumns.get(idx);
      }

      /**
       * Returns the visible combo text, or an empty string when nothing is selected; getFilter
       * uses it.
       */
      public String getSearchColumnText()
      {
         String item = (String) _columnsCombo.getSelectedItem();
         if (item == null)
            return "";
         return item;
      }
      
      public String getSearchText()
      {
         return _searchTxtFld.getText();
      }

      protected void buildControls(boolean addRemoveButtons)
      {
         // The search for label.
         JLabel txtLabel = SwingI18n.getI18n("FilterPanel.Label.SearchFor").createJLabel();
         new JLabel("Search For:");
         GridBagConstraints gbc = new GridBagConstraints();
         gbc.gridx = 0;
         gbc.gridy = 0;
         gbc.weightx = 0;
         gbc.weighty = 0;
         gbc.anchor = GridBagConstraints.NORTHWEST;
         gbc.fill = GridBagConstraints.NONE;
         gbc.insets = RmaInsets.INSETS5505;
         add(txtLabel, gbc);

         // The search text field.
         _searchTxtFld = new RmaJTextField();
         _searchTxtFld.setColumns(10);
         gbc.gridx = 1;
         gbc.gridy = 0;
         gbc.weightx = 1;
         gbc.weighty = 0;
         gbc.anchor = GridBagConstraints.NORTHWEST;
         gbc.fill = GridBagConstraints.HORIZONTAL;
         gbc.insets = RmaInsets.INSETS5505;
         add(_searchTxtFld, gbc);

         // The search in label.
         JLabel inLabel = SwingI18n.getI18n("FilterPanel.Label.In").createJLabel();
         new JLabel("in");
         gbc.gridx = 3;
         gbc.gridy = 0;
         gbc.weightx = 0;
         gbc.weighty = 0;
         gbc.anchor = GridBagConstraints.NORTHWEST;
         gbc.fill = GridBagConstraints.NONE;
         gbc.insets = RmaInsets.INSETS5505;
         add(inLabel, gbc);

         // The search column combo.
         _columnsCombo = new RmaJComboBox();
         gbc.gridx = 4;
         gbc.gridy = 0;
         gbc.weightx = 1;
         gbc.weighty = 0;
         gbc.anchor = GridBagConstraints.NORTHWEST;
         gbc.fill = GridBagConstraints.HORIZONTAL;
         gbc.insets = RmaInsets.INSETS5505;
         add(_columnsCombo, gbc);

         // The add button.
         _addButton = SwingI18n.getI18n("FilterPanel.Button.Add").createJButton();
         new JButton("+");
         gbc.gridx = 5;
         gbc.gridy = 0;
         gbc.weightx = 0;
         gbc.weighty = 0;
         gbc.anchor = GridBagConstraints.NORTHWEST;
         gbc.fill = GridBagConstraints.NONE;
         gbc.insets = RmaInsets.INSETS5505;
         if (!addRemoveButtons)
         {
            // The first row has no remove button, so the add button gets a right inset of its own
            // width plus 12 pixels, filling the space where later rows show the remove button.
            gbc.insets = RmaInsets.insets(5, 5, 0, _addButton.getPreferredSize().width + 12);
         }
         else
         {
            gbc.insets = RmaInsets.INSETS5505;
         }
         add(_addButton, gbc);

         // The remove button.
         _removeButton = SwingI18n.getI18n("FilterPanel.Button.Remove").createJButton();
         new JButton("-");
         gbc.gridx = 6;
         gbc.gridy = 0;
         gbc.weightx = 0;
         gbc.weighty = 0;
         gbc.anchor = GridBagConstraints.NORTHWEST;
         gbc.fill = GridBagConstraints.NONE;
         gbc.insets = RmaInsets.INSETS5505;
         // The remove button is created for every row but placed only in rows built with
         // addRemoveButtons set.
         if (addRemoveButtons)
            add(_removeButton, gbc);
      }

      protected void fillForm()
      {
         TableColumnModel tcm = _table.getColumnModel();
         int colNum = tcm.getColumnCount();
         RmaListModel model = new RmaListModel(false);
         for (int i = 0; i < colNum; i++)
         {
            // Column entries follow the view's column model order; each entry's model index is
            // recorded so getSearchColumn reports a model column index.
            model.addElement(tcm.getColumn(i).getHeaderValue().toString());
            _modelColumns.add(tcm.getColumn(i).getModelIndex());
         }
         // Add the "any column" item.
         model.addElement(SwingI18n.getI18n("FilterPanel.Text.AnyColumn").getText());
         _columnsCombo.setModel(model);
         // Select the "any column" item.
         _columnsCombo.setSelectedIndex(model.getSize() - 1);
      }

      protected void addListeners()
      {
         _addButton.addActionListener(new ActionListener()
         {
            public void actionPerformed(ActionEvent e)
            {
               addFilterPanel(FilterPanel.this);
            }
         });
         _removeButton.addActionListener(new ActionListener()
         {
            public void actionPerformed(ActionEvent e)
            {
               removeFilterPanel(FilterPanel.this);
            }
         });
      }

      /**
       * Sets the text and selects the combo entry equal to selection; nothing is filtered until
       * the outer panel runs filterTableAction.
       */
      public void setFilter(String filter, String selection)
      {
         _searchTxtFld.setText(filter);
         _columnsCombo.setSelectedItem(selection);
      }
   }

   /**
    * Walks from the last child down to index 1 so each removal leaves the indices of the children
    * not yet visited unchanged; index 0, the first row, stays.
    */
   public void removeSubsequentFilters()
   {
      int cnt = _filterPanelsPanel.getComponentCount();
      if (cnt > 1)
         for (int i = cnt - 1; i > 0; i--)
         {
            removeFilterPanel((FilterPanel)_filterPanelsPanel.getComponent(i));
         }
   }
   /**
    * Leaves a single row holding the given text and column entry, then filters at once, so rows
    * removed here no longer contribute.
    */
   public void setFilter(String filter, String selection)
   {
      removeSubsequentFilters();
      _firstFilterPanel.setFilter(filter, selection);
      filterTableAction();
   }

   /**
    * Produces one "text in column" line for each row with non-empty text, putting a newline before
    * every such row past index 0. An empty first row followed by a filled one therefore gives a
    * result that starts with a newline. For example, "ab*" in Name on the first row and "x" on the
    * any-column entry on the second give "ab* in Name", a newline, then "x in " followed by that
    * entry's text.
    */
   public String getFilter()
   {
      StringBuffer buf = new StringBuffer();
      int cnt = _filterPanelsPanel.getComponentCount();
      for (int i = 0; i < cnt; i++)
      {
         Component c = _filterPanelsPanel.getComponent(i);
         if (c instanceof FilterPanel)
         {
            FilterPanel fp = (FilterPanel) c;
            String txt = fp.getSearchText();
            fp.getSearchColumn();
            if (txt.length() > 0)
            {
               if (i > 0)
                  buf.append("\n");
               buf.append(txt);
               buf.append(" in ");
               buf.append(fp.getSearchColumnText());
            }
         }
      }
      return buf.toString();
   }
}
