/*
 * Shows compute progress messages in a read-only styled text pane and can also copy them to an
 * optional log writer. Each message becomes one paragraph tagged with a named style (normal,
 * warning or error), so findNextError can later find error paragraphs by that name. The document
 * is wrapped in a BoundedStyledDocument, with its maximum length taken from a system property. All
 * document changes run on the Swing event thread: they run directly when already on it and are
 * queued otherwise. clearMessages replaces the document, reinstalls the styles and resets the
 * error search position.
 */
package com.ixnebex.ui;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserI18n;
import com.ixnebex.client.BrowserPreferences;
import com.ixnebex.editors.BoundedStyledDocument;
import com.ixnebex.ui.action.FindTextAction;

import java.awt.Color;
import java.awt.Font;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.print.PrinterException;
import java.io.BufferedWriter;
import java.io.IOException;
import java.util.Enumeration;
import java.util.prefs.Preferences;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.EditorKit;
import javax.swing.text.Element;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

import rma.swing.RmaColor;
import rma.swing.RmaImage;

public class ComputeTextPane extends JTextPane {
  private BufferedWriter _logWriter;
  /**
   * Placeholder defaults; the constructor's call to initializeColors replaces all three with
   * preference values.
   */
  private Color _warningColor = Color.magenta;
  private Color _errorColor = Color.red;
  private Color _textColor = Color.black;
  private Font _textAreaFont = null;
  /**
   * Created on the first popup and then reused, so its check state carries over between popups.
   */
  private JCheckBoxMenuItem _scrollMenu;
  /**
   * Set once the user toggles the scroll item; until then displayMessage never moves the caret.
   */
  private boolean _scrollingChanged;
  private AbstractAction _findAction;
  /**
   * Paragraph index where the next findNextError search begins; clearMessages sets it back to 0.
   */
  private int _errorParaIndex;

  public ComputeTextPane() {
    // Integer.getInteger reads a system property and falls back to 250000 when the property is
    // absent or not an integer.
    Integer maxLength = Integer.getInteger("maxComputeTextPaneLength", 250000);
    BoundedStyledDocument boundedDoc = new BoundedStyledDocument((StyledDocument) getDocument(), maxLength.intValue());
    setDocument(boundedDoc);
    addListeners();
    setEditable(false);
    // Colors must be loaded before addStyles, because the styles copy the color fields at the
    // moment they are created.
    initializeColors();
    addStyles();
    setDragEnabled(true);
  }

  /**
   * listen for mouseCLick
   */
  protected void addListeners() {
    addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        if (e.isPopupTrigger() || SwingUtilities.isRightMouseButton(e)) {
          popupMenuAction(e.getPoint());
        }
      }
    });
    _findAction = new FindTextAction(this);
  }
  protected void popupMenuAction(Point pt) {
    JPopupMenu popup = new JPopupMenu();
    boolean editable = isEditable() && isEnabled();
    // Copy is enabled only when text is selected.
    boolean hasSelection = getSelectedText() != null;
    // One listener serves every item and picks the action from the component name set on each item
    // below.
    ActionListener listener = new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        Object obj = e.getSource();
        if (!(obj instanceof JMenuItem)) {
          return;
        }
        JMenuItem mi = (JMenuItem) obj;
        String name = mi.getName();

        if ("copy".equals(name)) {
          copy();
        }
        else if ("selectall".equals(name)) {
          selectAll();
        }
        else if ("scrollText".equals(name)) {
          // Only records that the user changed the setting; displayMessage reads the check state
          // itself each time a message is shown.
          _scrollingChanged = true;
        }
        else if ("print".equals(name)) {
          printMessagesAction();
        }
        else if ("nextError".equals(name)) {
          findNextError();
        }
        else if ("nextWarning".equals(name)) {
          findNextWarning();
        }
      }
    };
    JMenuItem copyMenu = BrowserI18n.getI18n("BrowserFrame.CopyMenu").createMenuItem();
    copyMenu.setName("copy");
    copyMenu.addActionListener(listener);
    popup.add(copyMenu);
    copyMenu.setEnabled(hasSelection);
    JMenuItem selectMenu = BrowserI18n.getI18n("BrowserFrame.SelectAllMenu").createMenuItem();
    selectMenu.setName("selectall");
    selectMenu.addActionListener(listener);
    popup.add(selectMenu);
    if (_scrollMenu == null) {
      _scrollMenu = BrowserI18n.getI18n("BrowserFrame.ScrollMenu").createCheckBoxMenuItem();
      // Auto-scroll starts switched on.
      _scrollMenu.setSelected(true);
      _scrollMenu.setName("scrollText");
      _scrollMenu.addActionListener(listener);
    }
    popup.add(_scrollMenu);

    JMenuItem printMenu = BrowserI18n.getI18n("BrowserFrame.PrintMenu").createMenuItem();
    printMenu.setName("print");
    printMenu.addActionListener(listener);
    popup.add(printMenu);
    popup.show(this, pt.x, pt.y);
  }
  protected void findNextWarning() {
    System.out.println("findNextWarning TODO implement me");
  }

  protected void findNextError() {
    Element sectionElem = getDocument().getDefaultRootElement();
    int paraCount = sectionElem.getElementCount();
    // Paragraphs are the children of the root element; the search resumes at the saved index.
    int start = Math.max(_errorParaIndex, 0);
    for (int i=start; i < paraCount; i++) {
      Element paraElem  = sectionElem.getElement(i);
      // gets the color for the section start of this para
      int cnt = paraElem.getElementCount();
      if (cnt > 0) {
        Element elemZero = paraElem.getElement(0);
        AttributeSet attr = elemZero.getAttributes();
        Enumeration names = attr.getAttributeNames();
        while (names.hasMoreElements()) {
          System.out.println("findNextError:" +names.nextElement());
        }
        Object fg = attr.getAttribute("foreground");
        if (fg instanceof Color) {
          Color clr = (Color) fg;
        }
      }
      AttributeSet attr = paraElem.getAttributes();
      // The index advances before the style test so a repeated search resumes after the last
      // match. Example: with paragraphs 0 normal, 1 error and 2 error, the first call stops at 1
      // leaving the index at 2, and the next call starts at 2.
      _errorParaIndex++;
      // Paragraphs are matched by the style name held in the NameAttribute of their first character run.
      String sn = (String) (cnt > 0 ? paraElem.getElement(0).getAttributes() : attr).getAttribute(StyleConstants.NameAttribute);
      if ("error".equals(sn)) {
        // set caret position
        int offset = paraElem.getStartOffset();
        setCaretPosition(offset);
        // and scroll to see it
        try {
          scrollRectToVisible(modelToView(offset));
        }
        catch (BadLocationException e) {
        }
        break;
      }
    }

  }

  protected void printMessagesAction() {
    try {
      // JTextComponent.print shows the print dialog and prints the pane's contents.
      print();
    }
    catch (PrinterException e) {
      System.out.println("printMessagesAction:exception printing text " + e);
      e.printStackTrace();
    }
  }

  /**
   * Reads color names from the "ComputeMessages" preferences node and parses them with RmaColor.
   * Messages added later pick up the new fields, but the named styles keep the colors they had
   * when addStyles ran.
   */
  public void initializeColors() {
    BrowserPreferences bprefs = Browser.getBrowserFrame().getPreferences();
    Preferences prefs = bprefs.getNode("ComputeMessages");
    String s = prefs.get("NormalMessage", "black");
    s = prefs.get("NormalMessage", "black");
    _textColor = RmaColor.parseColorString(s);
    s = prefs.get("ErrorMessage", "red");
    _errorColor = RmaColor.parseColorString(s);
    s = prefs.get("WarningMessage", "orange");
    _warningColor = RmaColor.parseColorString(s);
  }
  protected void addStyles() {
    // All three styles use the pane's background; they are built from the color fields as they are
    // at the time of the call.
    Style style = addStyle("normal", null);
    StyleConstants.setForeground(style, _textColor);
    StyleConstants.setBackground(style, getBackground());
    style = addStyle("warning", null);
    StyleConstants.setForeground(style, _warningColor);
    StyleConstants.setBackground(style, getBackground());
    style = addStyle("error", null);
    StyleConstants.setForeground(style, _errorColor);
    StyleConstants.setBackground(style, getBackground());
  }

  /**
   * With a null writer, messages are shown in the pane only.
   */
  public void setLogWriter(BufferedWriter writer) {
    _logWriter = writer;
  }

  public void addMessage(String msg) {
    // puts message only to log writer
    addLogMessage(msg, false);

    SimpleAttributeSet attrs = new SimpleAttributeSet();
    // The style name is stored on the run so findNextError can classify the paragraph.
    attrs.addAttribute(StyleConstants.NameAttribute, "normal");
    StyleConstants.setForeground(attrs, _textColor);
    StyleConstants.setBackground(attrs, getBackground());
    displayMessage(msg, attrs);
  }

  public void addLogMessage(String msg) {
    // Writes to the log; the pane shows the message only when no writer is set. That path goes
    // through addMessage, whose call with false returns at once, so the two methods do not
    // recurse.
    addLogMessage(msg, true);
  }
  /**
   * Only displays log message if no log file is writing
   * @param msg
   */
  protected void addLogMessage(String msg, boolean addMessageIfNoLog) {
    if (_logWriter == null) {
      if (addMessageIfNoLog) {
        addMessage(msg); // only display if no log file
      }
      return;
    }
    try {
      // Each message ends with a line separator; the writer is not flushed here.
      _logWriter.write(msg);
      _logWriter.newLine();
    }
    catch (IOException ioe) {
      System.out.println("addLogMessage:IOError writing to logFile " + ioe);
    }
  }

  public void addWarningMessage(String msg) {
    // puts typed message to log writer
    addLogMessage(BrowserI18n.getI18n("ComputeProgress.WarningMsg").format(msg), false);
    SimpleAttributeSet attrs = new SimpleAttributeSet();
    attrs.addAttribute(StyleConstants.NameAttribute, "warning");
    StyleConstants.setForeground(attrs, _warningColor);
    StyleConstants.setBackground(attrs, getBackground());
    StyleConstants.setBold(attrs, true);
    displayMessage(msg, attrs);
  }

  public void addErrorMessage(String msg) {
    // puts message only to log writer
    addLogMessage(BrowserI18n.getI18n("ComputeProgress.ErrorMsg").format(msg), false);
    SimpleAttributeSet attrs = new SimpleAttributeSet();
    attrs.addAttribute(StyleConstants.NameAttribute, "error");
    StyleConstants.setForeground(attrs, _errorColor);
    StyleConstants.setBackground(attrs, getBackground());
    displayMessage(msg, attrs);
  }


  protected void displayMessage(String msg, SimpleAttributeSet attrs) {
    // Uses the pane's font if set, otherwise the look-and-feel text field font, one point larger:
    // a 12-point font gives 13.
    Font f = (_textAreaFont != null) ? _textAreaFont : (Font) UIManager.get("TextField.font");
    StyleConstants.setFontFamily(attrs,  f.getFamily());
    StyleConstants.setFontSize(attrs, f.getSize() + 1);
    // A null or empty message becomes a blank line; any other message gets a trailing newline so
    // that every message is its own paragraph.
    if ((msg == null) || (msg.length() == 0)) {
      msg = "\n";
    }
    else if (msg.charAt(msg.length() - 1) != '\n') {
      msg = msg + "\n"; // always make sure ends in newline
    }
    final String fMsg = msg;
    Runnable run = new Runnable() {
      public void run() {
        Document doc = getDocument();

        try {
          int len = doc.getLength();
          // Always appends at the end of the document.
          doc.insertString(len, fMsg, attrs);
        }
        catch (BadLocationException ex) {
          // If the insert fails, the text goes to standard output instead.
          System.out.println(fMsg);
        }
        // must be visible to move the caret
        Window w = SwingUtilities.windowForComponent(ComputeTextPane.this);
        if (w != null && w.isVisible()) {
          // Once the user has toggled the setting, a checked item moves the caret to the last
          // character so the view follows new text; an unchecked item keeps the caret where it is.
          if (_scrollingChanged) {
            int caretPos = getCaretPosition();
            if (_scrollMenu.isSelected()) {
              caretPos = doc.getLength() - 1;
            }
            try {
              setCaretPosition(caretPos);
            }
            catch (Exception e) {}
          }
        }
      }
    };
    // Callers may be on any thread; the update runs inline on the event thread and is queued
    // otherwise.
    if (SwingUtilities.isEventDispatchThread()) {
      run.run();
    }
    else {
      SwingUtilities.invokeLater(run);
    }
  }

  public void addImage(final String imageFile) {
    if (imageFile == null) {
      return;
    }
    ImageIcon image = RmaImage.getImageIcon(imageFile);
    // An icon with zero width and zero height is treated as a failed load.
    if (image == null || (image.getIconHeight() == 0 && image.getIconWidth() == 0)) {
      System.out.println("addImage:failed to load image " + imageFile);
      return;
    }
    final StyledDocument doc = (StyledDocument) getDocument();
    // The icon is attached through a style, and the image file name is inserted as text under it,
    // so that run is drawn as the icon.
    final Style style = doc.addStyle("Image", null);
    StyleConstants.setIcon(style, image);
    Runnable run = new Runnable() {
      public void run() {
        try {
          doc.insertString(doc.getLength(), imageFile, style);
          // Ends the image line; this already runs on the event thread, so the newline is appended
          // right away after the image.
          addMessage("\n");
        }
        catch (BadLocationException e) {
          System.out.println("run:BadLocationException " + e);
        }
      }
    };
    if (SwingUtilities.isEventDispatchThread()) {
      run.run();
    }
    else {
      SwingUtilities.invokeLater(run);
    }
  }
  public void clearMessages() {
    Runnable run = new Runnable() {
      public void run() {
        // Setting a fresh kit installs a new empty document. That document is then wrapped with
        // the same length bound, given the styles again and searched from paragraph 0.
        EditorKit ek = createDefaultEditorKit();
        setEditorKit(ek);
        setDocument(new BoundedStyledDocument((StyledDocument) getDocument(),
            Integer.getInteger("maxComputeTextPaneLength", 250000).intValue()));
        addStyles();
        _errorParaIndex = 0;
      }
    };
    if (SwingUtilities.isEventDispatchThread()) {
      run.run();
    }
    else {
      SwingUtilities.invokeLater(run);
    }
  }
}
