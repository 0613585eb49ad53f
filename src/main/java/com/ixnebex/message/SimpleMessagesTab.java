/*
 * Shows styled text messages in a length-bounded text pane, with a right-click menu for copy,
 * clear, select all, auto-scroll, stay-on-top and saving to a file, and an optional notification
 * sound. addMessage turns a message's colors and style flags into attributes and passes them to
 * displayMessage. displayMessage adds the font and makes the text end in a newline. It then
 * inserts at once on the Event Dispatch Thread when the tab is visible, or posts the insert with
 * invokeLater from other threads. If the tab is hidden, the text is queued in _storedMessages
 * until BCompListener replays it when the tab is shown.
 */
package com.ixnebex.message;

import com.ixnebex.editors.BoundedStyledDocument;
import com.ixnebex.model.ProjectPath;
import com.ixnebex.ui.action.FindTextAction;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

import rma.swing.RmaInsets;

import sun.audio.AudioPlayer;
import sun.audio.AudioStream;

public class SimpleMessagesTab extends MessageTab implements ActionListener
{
  private JTextPane _textPane;
  private JPopupMenu _popupMenu;
  /**
   * Messages that arrive on the Event Dispatch Thread while the tab is hidden; BCompListener
   * drains this list when the tab is next shown.
   */
  private List<MessageStorage> _storedMessages = new ArrayList<MessageStorage>();
  private BCompListener _compListener;
  private String _notifyAudioFile = "C:\\windows\\media\\notify.wav";
  /**
   * Holds a stream for one playback only; beep() sets it back to null after starting it, so each
   * beep opens the sound file again.
   */
  private AudioStream _as;
  /**
   * Set by the first failure to open or wrap the sound file; after that, beep() skips the file and
   * uses the system beep.
   */
  private boolean _audioCreateError;
  private boolean _autoScroll = true;
  private JCheckBoxMenuItem _stayOnTopMenu;
  private JMenuItem _saveToFileMenu;
  
  public SimpleMessagesTab()
  {
    buildControls();
    addListeners();
  }
  
  protected void buildControls()
  {
    setLayout(new GridBagLayout());
    
    _textPane = new JTextPane();
    // The bound comes from the system property maxMessagesTabLength, and Integer.getInteger falls
    // back to 250000 when the property is absent or not a number; the pane's own document is
    // wrapped with it.
    Integer maxLength = Integer.getInteger("maxMessagesTabLength", 250000);
    BoundedStyledDocument boundedDoc =
      new BoundedStyledDocument((StyledDocument)_textPane.getDocument(), maxLength.intValue());
    _textPane.setDocument(boundedDoc);
    
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.gridheight = 1;
    gbc.gridwidth = 1;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.BOTH;
    gbc.weightx = 1; gbc.weighty = .5;
    gbc.insets = RmaInsets.insets(5, 5, 0, 5);
    add(new JScrollPane(_textPane), gbc);
  }
  
  protected void addListeners()
  {
    new FindTextAction(_textPane);
    _textPane.addMouseListener(new MouseAdapter()
      {
        public void mouseClicked(MouseEvent e)
        { 
          // Checking the right button as well catches platforms where mouseClicked does not report
          // isPopupTrigger.
          if (e.isPopupTrigger() || SwingUtilities.isRightMouseButton(e))
          {
            displayPopupMenu(e);
          }
        }
      });
  }
  
  protected void displayPopupMenu(MouseEvent e)
  {
    // The menu is built on the first right-click, and _stayOnTopMenu stays null until then, so it
    // must be created before the next line uses it.
    if (_popupMenu == null) createPopupMenu();
    // The check mark is read again from shouldStayOnTop() each time the menu opens, not only when
    // the menu is built.
    _stayOnTopMenu.setSelected(shouldStayOnTop());
    
    _popupMenu.show(_textPane, e.getX(), e.getY());
  }
  
  protected void createPopupMenu()
  {
    _popupMenu = new JPopupMenu();
    
    // add a "Copy" menu
    JMenuItem copyMenu = MessageI18n.getI18n("MessagesTab.CopyMenu").createMenuItem();
    copyMenu.setActionCommand("copy");
    copyMenu.addActionListener(this);
    _popupMenu.add(copyMenu);
    
    // add a "Clear" menu
    JMenuItem clearMenu = MessageI18n.getI18n("MessagesTab.ClearMenu").createMenuItem();
    clearMenu.setActionCommand("clear");
    clearMenu.addActionListener(this);
    _popupMenu.add(clearMenu);
    
    _popupMenu.addSeparator();
    
    // add a "Select All" menu
    JMenuItem selectAllMenu = MessageI18n.getI18n("MessagesTab.SelectAllMenu").createMenuItem();
    selectAllMenu.setActionCommand("selectAll");
    selectAllMenu.addActionListener(this);
    _popupMenu.add(selectAllMenu);
    
    _popupMenu.addSeparator();
    
    // add an "Auto Scroll" menu
    JCheckBoxMenuItem scrollMenu = MessageI18n.getI18n("ConsoleWindow.AutoScrollMenu").createCheckBoxMenuItem();
    scrollMenu.setActionCommand("autoScroll");
    // This item is not kept in a field; its state reaches _autoScroll only through
    // actionPerformed.
    scrollMenu.setSelected(_autoScroll);
    scrollMenu.addActionListener(this);
    _popupMenu.add(scrollMenu);
    
    _stayOnTopMenu = MessageI18n.getI18n("MessagesArea.StayOnTopMenu").createCheckBoxMenuItem();
    _stayOnTopMenu.setActionCommand("stayOnTop");
    _stayOnTopMenu.setSelected(shouldStayOnTop());
    _stayOnTopMenu.addActionListener(this);
    _popupMenu.add(_stayOnTopMenu);
    
    _popupMenu.addSeparator();
    _saveToFileMenu = MessageI18n.getI18n("MessagesArea.SaveToFileMenu").createMenuItem();
    _saveToFileMenu.setActionCommand("saveToFile");
    _saveToFileMenu.addActionListener(this);
    _popupMenu.add(_saveToFileMenu);

  }
  
  public void clearMessages()
  {
    _textPane.setText("");
  }
  
  public void addMessage(Message msg)
  {
    // A null message is dropped, while a message with empty text still shows as a blank line.
    if (msg == null)
    {
      return;
    }
    
    // build the attribute set to set on the string
    SimpleAttributeSet attrs = new SimpleAttributeSet();
    Color foreground = msg.getMessageForegroundColor();
    // Missing colors fall back to the pane's current colors, so every inserted run carries an
    // explicit foreground and background.
    if (foreground == null)
    {
      foreground = _textPane.getForeground();
    }
    
    Color background = msg.getMessageBackgroundColor();
    if (background == null)
    {
      background = _textPane.getBackground();
    }
    
    StyleConstants.setForeground(attrs, foreground);
    StyleConstants.setBackground(attrs, background);
    StyleConstants.setBold(attrs, msg.isBold());
    StyleConstants.setItalic(attrs, msg.isItalic());
    
    displayMessage(msg.getMessageTxt(), msg.shouldBeep(), attrs);
  }
  
  protected void displayMessage(String msg, boolean beep, SimpleAttributeSet attrs)
  {
    // Document updates have to happen on the Event Dispatch Thread
    Font f = UIManager.getFont("TextField.font");
    // This changes the caller's attribute set, so attributes stored for later replay already
    // include the font; a 12-point TextField font gives 13-point text.
    StyleConstants.setFontFamily(attrs, f.getFamily());
    StyleConstants.setFontSize(attrs, f.getSize() + 1);

    boolean overWrite = false;
    final AttributeSet sAttrs = attrs;
    
    // Null or empty text becomes "\n", "abc" becomes "abc\n", and "abc\n" is kept as is, so each
    // message ends its own line.
    if ( (msg == null) || (msg.length() == 0) )
    {
      msg = "\n";
    }
    else if (msg.charAt(msg.length() - 1) != '\n')
    {
      msg = msg + "\n";
    }
    
    final String sMsg = msg;
    Runnable run = new Runnable(){
        public void run()
        {
          try
          {
            Document doc = _textPane.getDocument();
            // New text always goes at the end; with auto-scroll on, the caret moves to the start
            // of the new text, which scrolls it into view.
            int len = doc.getLength();
            doc.insertString(len, sMsg, sAttrs); 
            if (_autoScroll)
            {
              _textPane.setCaretPosition(len);
            }
          }
          catch (BadLocationException ex)
          {
            // If the insert fails, the text is printed to standard output instead.
            System.out.println(sMsg);
          }
          
          if (beep)
          {
            beep();
          }
        }
      };

    // Calls from other threads are queued without the visibility check, so they are inserted even
    // while the tab is hidden. Hidden calls on the Event Dispatch Thread are stored instead, and
    // their beep flag is not kept, because the replay passes false.
    if (SwingUtilities.isEventDispatchThread())
    {
      if (isVisible())
      {
        run.run();
      }
      else
      {
        // A new listener is created and added for each message stored while hidden.
        _compListener = new BCompListener();
        addComponentListener(_compListener);
        _storedMessages.add(new MessageStorage(msg, attrs));
      }
    }
    else
    {
      SwingUtilities.invokeLater(run);
    }
  }
  
  /**
   * The first call opens the sound file and wraps it in an AudioStream. A failure at either step
   * falls back to the system beep and sets _audioCreateError, so later calls never retry the file.
   */
  protected void beep()
  {
    if ( (_as == null) && (!_audioCreateError) )
    {
      InputStream in;
      try
      {
        in = new FileInputStream(_notifyAudioFile);
      }
      catch (FileNotFoundException e)
      {
        Toolkit.getDefaultToolkit().beep();
        System.out.println("beep:failed to find " + e);
        _audioCreateError = true;
        return;
      }
      
      try
      {
        _as = new AudioStream(in);
      }
      catch (IOException e)
      {
        System.out.println("beep:failed to create audiostream " + e);
        try
        {
          // The AudioStream was not created, so the raw file stream is closed here.
          in.close();
        }
        catch (IOException ex) { /* ignore */ }
        Toolkit.getDefaultToolkit().beep();
        _audioCreateError = true;
        return;
      }
    }
    
    if (_as != null)
    {
      // Stops the stream on the shared player before starting it, then drops it so the next beep
      // builds a fresh one.
      AudioPlayer.player.stop(_as);
      AudioPlayer.player.start(_as);
      _as = null;
    }
    else
    {
      Toolkit.getDefaultToolkit().beep();
    }
  }
  
  /**
   * The size is fixed at 300 by 50 whatever the content; the scroll pane handles longer text.
   */
  public Dimension getPreferredSize()
  {
    Dimension d = new Dimension();
    d.height = 50;
    d.width = 300;
    return d;
  }
  
  public void actionPerformed(ActionEvent e)
  {
    Object obj = e.getSource();
    // Check-box items are tested first because JCheckBoxMenuItem extends JMenuItem; in the other
    // order they would fall into the plain-item branch and be ignored.
    if (obj instanceof JCheckBoxMenuItem)
    {
      JCheckBoxMenuItem menu = (JCheckBoxMenuItem)obj;
      // "autoScroll" is matched case-sensitively, while every other command uses equalsIgnoreCase.
      if ("autoScroll".equals(menu.getActionCommand()))
      {
        _autoScroll = menu.isSelected();
      }
      else if ("stayOnTop".equalsIgnoreCase(menu.getActionCommand()))
      {
        setStayOnTop(menu.isSelected());
      }
    }
    else if (obj instanceof JMenuItem)
    {
      JMenuItem menu = (JMenuItem)obj;
      String cmd = menu.getActionCommand();
      if ("selectAll".equalsIgnoreCase(cmd))
      {
        _textPane.selectAll();
        return;
      }
      else if ("copy".equalsIgnoreCase(cmd))
      {
        _textPane.copy();
        return;
      }
      else if ("clear".equalsIgnoreCase(cmd))
      {
        // This has the same effect as clearMessages().
        _textPane.setText("");
        return;
      }
      else if ("saveToFile".equalsIgnoreCase(cmd))
      {
        saveToFile();
        return;
      }
    }
  }
  
  public void saveToFile()
  {
    String path = ProjectPath.getProjectPath();
    // The chooser opens in the project directory returned by ProjectPath.
    JFileChooser chooser = new JFileChooser(path);
    chooser.setAcceptAllFileFilterUsed(true);
    Window parent = SwingUtilities.windowForComponent(this);
    int opt = chooser.showSaveDialog(parent);
    if (opt != JFileChooser.APPROVE_OPTION)
    {
      return;
    }
    
    File f = chooser.getSelectedFile();
    if (f == null)
    {
      return;
    }
    
    if (f.exists())
    {
      String msg = MessageI18n.getI18n("MessagesArea.Msg.ConfirmFileOverWrite").format(f.getName());
      String title = MessageI18n.getI18n("MessagesArea.Msg.ConfirmFileOverWrite.Title").getText();
      opt = JOptionPane.showConfirmDialog(this, msg, title, JOptionPane.YES_NO_OPTION);
      // Closing the dialog or answering No leaves the file untouched.
      if (opt != JOptionPane.YES_OPTION)
      {
        return;
      }
    }
    
    saveToFile(f);
  }
  
  /**
   * Writes the pane's document through JTextPane.write. This overload asks nothing before
   * replacing an existing file; only the no-argument saveToFile asks. If writing and closing both
   * fail, the user sees two error dialogs.
   */
  public void saveToFile(File f)
  {
    if (f == null)
    {
      return;
    }
    
    BufferedWriter writer = null;
    try
    {
      // FileWriter truncates an existing file as soon as it is opened.
      writer = new BufferedWriter(new FileWriter(f));
      _textPane.write(writer);
    }
    catch (IOException e)
    {
      // Write failures are logged to standard output and shown to the user in a dialog.
      System.out.println("saveToFile:failed to open file " + f.getAbsolutePath() + " for writing.  Error:" + e);
      showSaveError(f, e);
    }
    finally
    {
      if (writer != null)
      {
        try
        {
          // A failure on close is reported, and the writer is always closed when it was opened.
          writer.close();
        }
        catch (IOException e)
        {
          System.out.println("saveToFile:failed to close file " + f.getAbsolutePath() + ".  Error:" + e);
          showSaveError(f, e);
        }
      }
    }
  }
  
  private void showSaveError(File f, IOException e)
  {
    JOptionPane.showMessageDialog(this, "Failed to save messages to " + f.getAbsolutePath() + "\n" + e.getMessage(),
      "Save Messages", JOptionPane.ERROR_MESSAGE);
  }
  
  private class BCompListener extends ComponentAdapter
  {
    /**
     * The listener removes itself first so it replays only once, and the replay is deferred with
     * invokeLater.
     */
    public void componentShown(ComponentEvent e)
    {
      ((Component)e.getSource()).removeComponentListener(this);
    
      SwingUtilities.invokeLater(new Runnable() {
          public void run()
          {
            // The list is copied and cleared before the loop because displayMessage may add to
            // _storedMessages again if the tab is hidden meanwhile, which would break iteration
            // over the same list.
            List<MessageStorage> tempList = new ArrayList<MessageStorage>();
            tempList.addAll(_storedMessages);
            _storedMessages.clear();
            Iterator<MessageStorage>  iter   = tempList.iterator();
            StringBuilder             builder = new StringBuilder(tempList.size() * 80);
            SimpleAttributeSet        attr    = null;
            // Neighbouring messages with equal attributes are joined into one insert. For example,
            // stored red "A\n", red "B\n" and blue "C\n" give one red insert of "A\nB\n", then one
            // blue insert of "C\n".
            while (iter.hasNext())
            {
              MessageStorage ms = iter.next();
              if (attr == null)
              {
                attr = ms.attr;
                builder.append(ms.msg);
                if (needsNewLine(ms.msg))
                {
                  builder.append("\n");
                }
              }
              else if (attr.equals(ms.attr))
              {
                builder.append(ms.msg);
                if (needsNewLine(ms.msg))
                {
                  builder.append("\n");
                }
              }
              else
              {
                // A change of attributes flushes the text gathered so far with the previous
                // attributes.
                displayMessage(builder.toString(), false, attr);
                attr = ms.attr;
                builder.delete(0, builder.length());
                // Stored text already ends in a newline from displayMessage, so no needsNewLine
                // check is made when a new batch starts.
                builder.append(ms.msg);
              }
              
              iter.remove();
            }
            
            // This flushes the last batch, which the loop never writes out itself.
            if (builder.length() > 0)
            {
              displayMessage(builder.toString(), false, attr);
            }
          } 
      });
    }
    
    /**
     * Returns true for null or empty text, or for text whose last character is not a newline.
     */
    protected boolean needsNewLine(String msg)
    {
      if ( (msg == null) || (msg.length() == 0) )
      {
        return true;
      }
    
      return (msg.charAt(msg.length() - 1) != '\n');
    }
  }
  
  /**
   * Pairs a stored message's text, already ending in a newline, with its full attribute set until
   * it is replayed.
   */
  private class MessageStorage
  {
    public String msg;
    public SimpleAttributeSet attr;
    
    public MessageStorage(String m, SimpleAttributeSet a)
    {
      msg = m;
      attr = a;
    }
  }
}
