/*
 * A Swing frame that shows messages sent through the UserInterface methods in a read-only text
 * area, with a status line for the file name and the caret's line:column. Messages from any thread
 * are passed to the event dispatch thread by the inner editor panel, which appends them. When the
 * auto-scroll item is checked, the panel also schedules a shared ScrollRunner to bring the end
 * into view. Font, colors and word wrap are read from a preferences node on the first show and
 * written back when changed from the Format menu. Hiding the window saves its bounds and clears
 * the text. setToolTipText also sets the log file name that readFile and the previous-log window
 * rely on.
 */
package com.ixnebex.client;

import com.ixnebex.io.FileManagerImpl;
import com.ixnebex.io.RmaFile;

import hec.lang.annotation.Scriptable;
import hec.model.UserInterface;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.BufferedReader;
import java.io.IOException;
import java.util.prefs.Preferences;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

import rma.swing.AbstractTextEditorPanel;
import rma.swing.FontChooser;
import rma.swing.RmaJTextField;
import rma.util.RMAIO;
import rma.util.RMAUtil;

public class ConsoleWindow 	extends JFrame 
							implements UserInterface 
{
	/**
	 * Name of the node under the browser preferences that holds the console's font, color, word
	 * wrap and size keys.
	 */
	private static final String PREF_NODE_NAME = "ConsoleWindow";
	public static final String FONT_PROP = "font"; 
	private static final String BACKGROUND_PROP = "background"; 
	private static final String FOREGROUND_PROP = "foreground";
	private static final String WORD_WRAP_PROP = "wordwrap";
	private static final String WINDOW_SIZE_X  = "windowSizeX";
	private static final String WINDOW_SIZE_Y  = "windowSizeY";
	/**
	 * Owns the text area; created in buildControls before buildMenus, and its methods read the
	 * menu check boxes built there.
	 */
	private EditorPanel _editorPanel;
	/**
	 * Read-only field showing the caret as 1-based line:column, kept current by the panel's caret
	 * listener.
	 */
	private RmaJTextField _positionLine;
	/**
	 * Read-only field holding the file name taken from setToolTipText; readFile reads it back, and
	 * an empty value makes readFile return without touching the text.
	 */
	private RmaJTextField _jTxtFileName;
	
	private JMenuItem _refreshMenuItem;
	private JMenuItem _printMenuItem;
	private JCheckBoxMenuItem _wordWrapMenuItem;
	/**
	 * When checked, appends and showing the window scroll to the end of the document and put the
	 * caret there instead of at offset 0.
	 */
	private JCheckBoxMenuItem _stayInSyncMenuItem;
	private JMenu _searchMenu;
    /**
     * Cleared on the first setVisible(true), so preferences and saved bounds are applied only once
     * per window.
     */
    private boolean _firstTime = true;
    /**
     * Kept in a field so the listener can remove itself after its first windowOpened.
     */
    private WindowListener _wl;
    private JMenuItem _previousLogMenuItem;
    /**
     * Window made by viewPreviousLogAction; kept so a later request disposes the old one before
     * building a new one.
     */
    private ConsoleWindow _prevConsoleWindow;
    
	
	 /** Construct an empty console window */
    public ConsoleWindow() 
    {
        super(BrowserI18n.getI18n("ConsoleWindow.Title").getText());
        buildControls();
        
    }
 
    
    /**
     * One GridBagConstraints object is reused, so each later add changes only the fields it sets
     * and inherits the rest, such as insets (5,5,0,5).
     */
    protected void buildControls() 
    {
    	getContentPane().setLayout(new GridBagLayout());
    	_editorPanel = new EditorPanel();
    	GridBagConstraints gbc = new GridBagConstraints();
    	gbc.gridx = 0; gbc.gridy = 0;
    	gbc.gridheight = 1; gbc.gridwidth = 1;
    	gbc.anchor = GridBagConstraints.NORTHWEST;
    	gbc.fill = GridBagConstraints.BOTH;
    	gbc.weightx = 1; gbc.weighty = 1;
    	gbc.insets = new Insets(5,5,0,5);
		getContentPane().add(new JScrollPane(_editorPanel),gbc);
		
		JPanel statusLine = new JPanel(new GridBagLayout());
		// Row 1 keeps weightx 1 but sets weighty 0, so only the text area grows vertically.
		gbc.gridy = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weighty = 0; 
		gbc.anchor = GridBagConstraints.SOUTHWEST;
		getContentPane().add(statusLine,gbc);
			
		_jTxtFileName = new RmaJTextField(50);
    	_jTxtFileName.setEditable(false);
		// Inside the status panel the constraints restart at row 0; weightx 0.8 is never reset, so
		// the position field in column 1 gets it too.
		gbc.gridy = 0;
		gbc.weightx = .8;
   		statusLine.add(_jTxtFileName,gbc);
		
   		_positionLine = new RmaJTextField(10);
    	_positionLine.setEditable(false);
		gbc.gridy = 0;
		gbc.gridx = 1;
		gbc.weighty = .02;
   		statusLine.add(_positionLine,gbc);
        buildMenus();
 	
    	pack();
		// on first open, borrow the icon of another open frame
		_wl = new WindowAdapter()
		{
			public void windowOpened(WindowEvent e)
			{
				// Takes the icon of the first other frame that has one; if none has an icon the
				// window keeps its default.
				Frame[] frames = JFrame.getFrames();
				if (frames != null && frames.length > 0)
				{
					for (int i=0; i < frames.length; i++)
					{
						if (frames[i] != null && frames[i] != ConsoleWindow.this)
						{
							Image ii = frames[i].getIconImage();
							if (ii != null)
							{
								ConsoleWindow.this.setIconImage(ii);
								break;
							}
						}
					}
				}
				// Removing itself limits the icon copy to the first time the window opens.
				ConsoleWindow.this.removeWindowListener(ConsoleWindow.this._wl);
			}
			
		};
		addWindowListener(_wl);
    }
    

    /**
     * Command items are built from localized resources and each listener just calls the matching
     * public action method below.
     */
    protected void buildMenus() 
    {
    	JMenuBar menuBar = new JMenuBar();
		JMenu menu = BrowserI18n.getI18n("ConsoleWindow.FileMenu").createMenu();
		_refreshMenuItem =BrowserI18n.getI18n("ConsoleWindow.RefreshMenu").createMenuItem();
		_refreshMenuItem.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
			}
		});
		_printMenuItem =BrowserI18n.getI18n("ConsoleWindow.PrintMenu").createMenuItem();
		_printMenuItem.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				printAction();
			}
		});
		menu.add(_printMenuItem);
		menu.addSeparator();
		JMenuItem closeMenuItem =BrowserI18n.getI18n("ConsoleWindow.CloseMenu").createMenuItem();
		closeMenuItem.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				closeAction();
			}
		});
		menu.add(closeMenuItem);
		
		menuBar.add(menu);
		_searchMenu = BrowserI18n.getI18n("ConsoleWindow.SearchMenu").createMenu();
		JMenuItem findMenuItem =BrowserI18n.getI18n("ConsoleWindow.FindMenu").createMenuItem();
		findMenuItem.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				findAction();
			}
		});
		_searchMenu.add(findMenuItem);
		JMenuItem findNextMenuItem =BrowserI18n.getI18n("ConsoleWindow.FindNextMenu").createMenuItem();
		findNextMenuItem.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				findNextAction();
			}
		});
		_searchMenu.add(findNextMenuItem);
	
		menuBar.add(_searchMenu);
        menu = BrowserI18n.getI18n("ConsoleWindow.ViewMenu").createMenu();
        menuBar.add(menu);
    	                                      
    	// No listener: setVisible and printMessage read its checked state directly.
    	_stayInSyncMenuItem = BrowserI18n.getI18n("ConsoleWindow.AutoScrollMenu").createCheckBoxMenuItem();
    	menu.add(_stayInSyncMenuItem);

    	_previousLogMenuItem = BrowserI18n.getI18n("ConsoleWindow.PrevLogMenu").createMenuItem();
    	menu.add(_previousLogMenuItem);
    	_previousLogMenuItem.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				viewPreviousLogAction();
			}
		});
    	
   	                                      
		JMenu formatMenu = BrowserI18n.getI18n("ConsoleWindow.FormatMenu").createMenu();
		menuBar.add(formatMenu);                               

		_wordWrapMenuItem = BrowserI18n.getI18n("ConsoleWindow.WordWrapMenu").createCheckBoxMenuItem();
    	_wordWrapMenuItem.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				wordWrapAction();
			}
		});
		
    	formatMenu.add(_wordWrapMenuItem);
		JMenuItem menuItem = BrowserI18n.getI18n("ConsoleWindow.FontMenu").createMenuItem();
    	menuItem.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				fontAction();
			}
		});
		formatMenu.add(menuItem);

      
        setJMenuBar(menuBar);
    }

    /**
     * The anonymous subclass reads its file just before it shows, so the tool tip that supplies
     * the file name must be set before setVisible(true).
     */
    protected void viewPreviousLogAction()
    {
     
     	if ( _prevConsoleWindow != null )
     		_prevConsoleWindow.dispose();
     	_prevConsoleWindow = new ConsoleWindow(){
     		public void setVisible(boolean b)
     		{
     			if ( b )
					readFile();
     			super.setVisible(b);
     		}
     	};
    	// The previous-log item's tool tip holds the ".bak" name stored by setToolTipText; the new
    	// window's own item then looks for that name with another ".bak" appended.
    	_prevConsoleWindow.setToolTipText("LogFile="+_previousLogMenuItem.getToolTipText());
    	Point p = getLocation();
    	// Places the new window 50 pixels to the right of this one at the same height.
    	_prevConsoleWindow.setLocation(p.x+50,p.y);

    	_prevConsoleWindow.setVisible(true);
    }
    
    /** Turn word wrap on or off */
    @Scriptable
    public void wordWrapAction() 
    {
    	_editorPanel.wordWrapAction();
          
    }

    /** Prompt user for font and set */
    @Scriptable
    public void fontAction() 
    {
    	_editorPanel.fontAction();
    }
    
    /** Display a dialog for running a search */
    @Scriptable
    public void findAction() 
    {
    	_editorPanel.displaySearchDialog();
    }
    
    /** Run the previous search again */
    @Scriptable
    public void findNextAction() 
    {
    	_editorPanel.findAgain();
    }
	
	
	/** Print the contents of the document */
  	@Scriptable
	public void printAction() 
	{
		_editorPanel.printAction();
	}
	
	/**
	 * Hides rather than disposes, so setVisible(false) saves the bounds and clears the text while
	 * the window can still be shown again.
	 */
	@Scriptable
	public void closeAction()
	{
		setVisible(false);
	}

	@Scriptable
	public void printMessage(String message)
	{
		// The panel appends directly on the event dispatch thread and goes through invokeLater
		// when called from any other thread.
		_editorPanel.printMessage(message);
	}
	
	public void printStatus(String s)
	{
		System.out.println("printStatus: TODO Implement me");
	}
	
	/**
	 * Warnings and errors are appended exactly like plain messages, with no marking.
	 */
	@Scriptable
	public void printWarningMessage(String s) {
		printMessage(s);
	}
	@Scriptable
	public void printErrorMessage(String s) {
		printMessage(s);
	}
	
	public void setProgress(int i) {
	}
	
	public void  computeComplete(){
	}
	
	public boolean isCanceled(){
		return false;
	}
  	
  	/**
  	 * The whole text becomes the text area's tool tip; the value RMAIO.getParam takes from it with
  	 * "=" fills the file-name field. The previous-log item is enabled only if that name plus
  	 * ".bak" exists, and the .bak name is kept as the item's tool tip for viewPreviousLogAction.
  	 */
  	public void setToolTipText(String text)
  	{
  		_editorPanel.getTextArea().setToolTipText(text);
  		String filename = RMAIO.getParam(text,"=");
  		_jTxtFileName.setText(filename);
   		String bakFile = filename.concat(".bak");
  		_previousLogMenuItem.setEnabled(FileManagerImpl.getFileManager().fileExists(bakFile));
  		_previousLogMenuItem.setToolTipText(bakFile);
  		
  	}
  	
  	@Scriptable
  	public void setVisible(boolean b)
  	{
  		// Called first so the window is showing before isVisible is tested below.
  		super.setVisible(b);
  		if ( b )
  		{
	       	if ( _firstTime )
	    	{
	    		// Loaded here, not in the constructor, since the console may be built before the frame.
	    		_editorPanel.loadPreferences();
	    		setSizeLocation();
	    		_firstTime = false;
	    	}
  			Document doc = _editorPanel.getTextArea().getDocument();
  			int len = doc.getLength();
  			// With auto-scroll on and, say, 1200 characters, the scroll runner brings offset 1199
  			// into view.
  			if ( _stayInSyncMenuItem.isSelected() && isVisible() )
				 _editorPanel.scroll(len);
		
			// Runs later so the text area takes focus and the caret goes to the start, or to the end
			// when auto-scroll is on, after the window has been laid out.
			SwingUtilities.invokeLater(new Runnable(){
				public void run()
				{
					_editorPanel.getTextArea().requestFocus();
					_editorPanel.getTextArea().setCaretPosition(_stayInSyncMenuItem.isSelected()
						? _editorPanel.getTextArea().getDocument().getLength() : 0);
				}
	
			});
			
		}
		else
  		{
  			// The text is cleared on every hide, so reopening starts from an empty console.
  			saveSizeLocation();
  			_editorPanel.setText("");
  		}
  	}
  	
  	/**
  	 * Saves under the key "consoleWindow"; setSizeLocation restores from the same key, so the two
  	 * names must match.
  	 */
  	protected void saveSizeLocation()
	{
         BrowserPreferences bprefs = Browser.getBrowserFrame().getPreferences();
         bprefs.saveWindowSizeLocation(this,"consoleWindow");
 		
	}
	
	protected void setSizeLocation()
	{
   		BrowserPreferences bprefs = Browser.getBrowserFrame().getPreferences();
         bprefs.setWindowSizeLocation(this,"consoleWindow");
   		
	}
  	
  	 
	/**
	 * Reloads the text area from the file named in the status field, keeping the caret if its old
	 * offset still fits the new text.
	 */
	public void readFile()
	{
		String filename = _jTxtFileName.getText();
		if (filename.length() == 0) {
			return;
		}
		
		// Read before clearing, since setText("") moves the caret back to 0.
		int pos = _editorPanel.getTextArea().getCaretPosition();
		_editorPanel.setText("");

		RmaFile file = FileManagerImpl.getFileManager().getFile(filename);
		BufferedReader reader = file.getBufferedReader();
		try {
			// JTextArea.read swaps in a new document loaded from the reader; a read error is only
			// printed.
			_editorPanel.getTextArea().read(reader, filename);

		}
		catch (IOException e) {
			System.out.println("readFile: IOException "+e);
		}
		try {
			reader.close();
		}
		catch (IOException e) {

		}
		// The caret is restored only when strictly inside the new text: saved 500 with 300
		// characters loaded leaves it at its default.
		if (pos > 0 && pos < _editorPanel.getTextArea().getText().length()) {
			try {
				_editorPanel.getTextArea().setCaretPosition(pos);
			} catch (Exception e) {
				System.out
						.println("readFile:failed to set caret position to "
								+ pos + " Error:" + e);
			}
		}

	}
  	
  	/**
  	 * Read-only editor panel that shows the caret position in the status line, stores format
  	 * choices in the console's preferences node and appends messages on the event dispatch thread.
  	 */
  	private class EditorPanel extends AbstractTextEditorPanel
  	{
  		private ScrollRunner _scrollRunner;

		EditorPanel()
		{
			setEditable(false); 
			_scrollRunner = new ScrollRunner();
			// Turns the caret offset into 1-based line and column: offset 12 on line index 2,
			// which starts at offset 10, shows "3:3". On failure the field is blanked.
			_txtArea.addCaretListener(new CaretListener(){
				public void caretUpdate(CaretEvent e){
					try{
						int pos = _txtArea.getCaretPosition();
						int line = _txtArea.getLineOfOffset(pos);
						int col = pos-_txtArea.getLineStartOffset(line);
						_positionLine.setText(String.valueOf(line + 1) + ":" + (col+1));
					}
					catch (Exception ee)
					{
						System.out.println(ee);
						_positionLine.setText("");
					}
				}
			});
	    	
		}
		 /** Get the text area */
		  public JTextArea getTextArea() {
			return super.getTextArea();
		  }
		 
		 protected boolean canCreateMenus()
			{
				return true;
			}
		  
		/** Turn word wrap on or off */
		public void  wordWrapAction() {
			
			// The check box has already toggled when this runs, so its state is the new setting,
			// stored as "true" or "false".
			boolean wrapIt = _wordWrapMenuItem.isSelected();
			setWordWrap(wrapIt);
			saveProp(WORD_WRAP_PROP, String.valueOf(wrapIt));
			
		}
		
		public void setWordWrap(boolean wrapIt)
		{
			_txtArea.setLineWrap(wrapIt);
			_txtArea.setWrapStyleWord(wrapIt);
			// The check box is changed only when it differs, since loadPreferences calls this with
			// the stored value.
			if (_wordWrapMenuItem.isSelected() != wrapIt) {
				_wordWrapMenuItem.setSelected(wrapIt);
			}
		}
		  /** Prompt user for new font */
		  public void  fontAction() {
			// FontChooser needs a dialog or frame owner, so with neither nothing happens; a null
			// selected font also leaves the font unchanged.
			Window w = SwingUtilities.windowForComponent(this);
			FontChooser chooser = null;
			if ( w instanceof JDialog )
			
				chooser = new FontChooser((JDialog)w, "Select Font", true, _txtArea.getFont());
			else if ( w instanceof JFrame)
				chooser = new FontChooser((JFrame)w, "Select Font", true, _txtArea.getFont());
			else
				return;
			Font f = chooser.getSelectedFont();
			if (f == null) {
			  return;
			}
			
			_txtArea.setFont(f);
			saveProp(FONT_PROP, RMAUtil.getFontString(f));
		  }
		  
		  /**
		   * Writes one key into the console's node; loadPreferences reads the same keys back.
		   */
		  void saveProp(String propKey, String propValue)
		  {
		  	BrowserPreferences prefs = Browser.getBrowserFrame().getPreferences();
		  	Preferences node = prefs.getNode(PREF_NODE_NAME);
		  	node.put(propKey,propValue);
		  }

		
		public boolean saveAction(){
			return true;
		}

		
		 /**
		  * A trailing CRLF becomes LF, so "done\r\n" is appended as "done\n". Appends made from
		  * other threads are queued with invokeLater, which runs them in the order they were
		  * submitted.
		  */
		 public void printMessage(String message)
		 {
		 	if ( message.endsWith("\r\n") )
		 	{
		 		message = message.substring(0,message.length() - 2);
		 		message = message.concat("\n");
		 	}
		 	final String msg = message;
		 	if ( SwingUtilities.isEventDispatchThread())
		 	{
		    	try	{
					Document doc = getTextArea().getDocument();
					int len = doc.getLength();
					doc.insertString(len,msg,null);
					// The scroll target is the length after the insert, so the last inserted
					// character is brought into view.
					if ( _stayInSyncMenuItem.isSelected() && isVisible() )
					{
			    		// On both paths the scroll target is the length after the insert.
			    		scroll(doc.getLength() );
					}
				}
				catch ( BadLocationException ble) {
					System.out.println(ble);
				}
		 	}
		 	else
		 	{
		 		SwingUtilities.invokeLater(new Runnable() {
		 			public void run()
		 			{
	    				try	{
							Document doc = getTextArea().getDocument();
							int len = doc.getLength();
							doc.insertString(len,msg,null);
					    	
							if ( _stayInSyncMenuItem.isSelected() && isVisible() )
							{
								scroll(doc.getLength());
							}
						}
						catch ( BadLocationException ble) {
							System.out.println(ble);
						}
		 			}

	    		});
	    	}
		 }
		 
	/**
	 * Applies the stored font, colors and word wrap, falling back to the look-and-feel TextField
	 * font and TextArea colors when a key is missing. Color values are parsed to an int for the
	 * Color constructor.
	 */
	private void loadPreferences()
	{
           	Color backColor = null;
			Color foreColor = null;
			Font textFont = null;
		    BrowserPreferences prefs = Browser.getBrowserFrame().getPreferences();
		    Preferences node = prefs.getNode(PREF_NODE_NAME);

			String fontProp = node.get(FONT_PROP,null);
			textFont = UIManager.getFont("TextField.font", null);
			if ( fontProp != null )
			{
				Font f = Font.decode(fontProp);
				if ( f != null )
					textFont = f;	
			}
			
			String backColorProp = node.get(BACKGROUND_PROP,null);
			if ( backColorProp == null )
				backColor = UIManager.getColor("TextArea.background");
			else
				backColor = new Color(RMAIO.parseInt(backColorProp));

	
			String foreColorProp = node.get(FOREGROUND_PROP,null);
			if ( foreColorProp == null)
				foreColor  = UIManager.getColor("TextArea.foreground");
			else
				foreColor  = new Color(RMAIO.parseInt(foreColorProp));
				
			// A missing key reads as "false", so word wrap is off until it is saved as on.
			boolean wordWrap = ("true".equalsIgnoreCase(node.get(WORD_WRAP_PROP,"false")));
			                           
			 if ( backColor != null )
			 	_txtArea.setBackground(backColor);
			 	
			 if ( foreColor != null )
			 	_txtArea.setForeground(foreColor);
			 	
			 if ( textFont != null )
			 	_txtArea.setFont(textFont);
			    	
			 setWordWrap(wordWrap);
			// Both size keys default to -1, and a size is applied only when both are present and a
			// rectangle of that size at the origin fits the screen, as 800x600 does on 1920x1080.
			int windowSizeX   = node.getInt(WINDOW_SIZE_X ,-1);
			int windowSizeY  = node.getInt(WINDOW_SIZE_Y,-1);
			if ( windowSizeX != -1 && windowSizeY != -1)
			{
        		Dimension size = Toolkit.getDefaultToolkit().getScreenSize();
        		Rectangle screenSize = new Rectangle(size);   
        		if ( screenSize.contains(new Rectangle(windowSizeX,windowSizeY)) && windowSizeX > -1 && windowSizeY > -1) {
					Window w = SwingUtilities.windowForComponent(this);
					if ( w != null ) { 
        				w.setSize(windowSizeX,windowSizeY);
					}
        		}
        	}
}

 /**
  * One ScrollRunner is shared, so several calls before it runs all use the last length given, and
  * each queued run scrolls to the newest end.
  */
 public void scroll(int docLength)
 {
 	_scrollRunner.setLength(docLength);
	 SwingUtilities.invokeLater(_scrollRunner);
 
 }

 /**
  * Scrolls so the character before the stored length is visible; a bad offset, such as -1 from an
  * empty document, is ignored.
  */
 class ScrollRunner implements Runnable{
 	private int _length;
 	public void setLength(int len)
 	{
 		_length = len ;
 	}
 	public void run()
 	{
 		try {
		 	getTextArea().scrollRectToVisible(getTextArea().modelToView(_length-1));
		}catch (BadLocationException e) {
		}
 	}
 }
 
  }
 

	  
  	}
