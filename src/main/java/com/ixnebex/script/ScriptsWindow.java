/*
 * Frame holding a ScriptTreePanel above a Run button and a command panel. Run copies the selected
 * script's file name and text into a new JythonScript and hands it to the script engine, or, when
 * a system property is set, evaluates the text through javax.script. The command button hides the
 * frame, and hiding saves its size and location to the browser preferences, which the constructor
 * applies after a default size. Window open and close events start and stop the tree's folder
 * watchers.
 */
package com.ixnebex.script;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserI18n;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.List;

import javax.script.ScriptEngine;
import javax.script.ScriptEngineFactory;
import javax.script.ScriptEngineManager;
import javax.script.ScriptException;
import javax.swing.JButton;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;
import rma.swing.RmaInsets;
import rma.swing.RmaJFrame;

public class ScriptsWindow extends RmaJFrame {
	private ScriptTreePanel _scriptTreePanel;
	private JButton _runScriptBtn;
	private ButtonCmdPanel _cmdPanel;
	
	
	
	
	public ScriptsWindow() {
		buildControls();
		addListeners();
		fillForm();
		pack();
		// A default of 300 by 400 centered on screen, then the bounds saved under the key
		// ScriptWindow are applied.
		setSize(300,400);
		setLocationRelativeTo(null);
		setSizeandLocation();
	}
	
	private void buildControls() {
		getContentPane().setLayout(new GridBagLayout());
		
		
		
		setSystemClosable(false);
		String title = BrowserI18n.getI18n("ScriptsWindow.Title").getText();
		setTitle(title);
		_scriptTreePanel = createScriptTree();
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0; gbc.gridy = 0;
		gbc.weightx = 1.0; gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.INSETS5505;
		getContentPane().add(_scriptTreePanel, gbc);
		_runScriptBtn = BrowserI18n.getI18n("BrowserFrame.RunMenu").createJButton();
		gbc.gridx = 0; gbc.gridy = 1;
		gbc.weightx = 0.0; gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		getContentPane().add(_runScriptBtn, gbc);
		
		// The same value is matched in the command listener to hide the window.
		_cmdPanel = new ButtonCmdPanel( 256 );
		// Only the relative order of rows counts in GridBagLayout, so row 10 places the panel
		// below the button in row 1.
		gbc.gridx = 0; gbc.gridy = 10;
		gbc.weightx = 1.0; gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.SOUTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5555;
		getContentPane().add(_cmdPanel, gbc);
		
	}
	
	private void addListeners() {
		
		_runScriptBtn.addActionListener( new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				runScriptAction();
			}
		});
		
		_cmdPanel.addCmdPanelListener( new ButtonCmdPanelListener() {

			public void buttonCmdActionPerformed(ActionEvent e) {
				switch ( e.getID()) {
				case 256:
					// Hiding goes through the overridden setVisible, which saves the window's size
					// and location.
					setVisible(false);
					break;
				default:
					break;
				}
			}
		});
		
		// windowOpened is delivered only the first time the frame is shown, and windowClosing only
		// for a close request from the system, not when the command button hides the frame.
		addWindowListener( new WindowAdapter() {

			@Override
			public void windowClosing(WindowEvent e) {
				_scriptTreePanel.windowClosing();
			}

			@Override
			public void windowOpened(WindowEvent e) {
				_scriptTreePanel.windowOpening();	
			}
			
			
		});
	}
	
	/**
	 * Nothing runs when no script is selected; the engine receives a new object holding the node's
	 * current text, including text set through ScriptNode.setScriptText.
	 */
	protected void runScriptAction() {
		JythonScript s = (JythonScript)_scriptTreePanel.getSelectedScript();
		if ( s == null ) {
			return;
		}
		JythonScript js = new JythonScript( s.getFileName() );
		js.setScript( s.getScript() );
		// With the system property UseJavaScripting set true, the text is first evaluated through
		// javax.script after listing every engine, in place of the normal run; a missing Jython
		// engine returns without running it.
		if ( Boolean.getBoolean("UseJavaScripting") ) {
			ScriptEngineManager scm = new ScriptEngineManager();
			List<ScriptEngineFactory> factories = scm.getEngineFactories();
			for (int i=0;i<factories.size();i++) {
				ScriptEngineFactory factory = factories.get(i);
				System.out.println("runScriptAction: factory=" + factory.getEngineName());
				System.out.println("runScriptAction: version=" + factory.getEngineVersion());
				System.out.println("runScriptAction: language=" + factory.getLanguageName());
				System.out.println("runScriptAction: language version=" + factory.getLanguageVersion());
			}
			ScriptEngine engine =  scm.getEngineByName("jython");
			if ( engine == null ) {
				System.out.println("runScriptAction:failed to find ScriptEngine for Jython");
				return;
			}
			try {
				// Evaluates the selected script's text, which is the same text the copy holds.
				engine.eval(s.getScript());
			} catch (ScriptException e) {
				e.printStackTrace();
			}
			return;
		}
		hec.script.ScriptEngine.engine().execute( js, System.getProperty("user.name"), js.toString() );
	}
	
	private void fillForm() {
		
	}

	private void setSizeandLocation() {
		Browser.getBrowserFrame().getPreferences().setWindowSizeLocation( this, "ScriptWindow");
	}

	/**
	 * The bounds are saved after every hide, whether it comes from the command button or another
	 * caller.
	 */
	@Override
	public void setVisible( boolean visible) {
		super.setVisible(visible);
		if (visible == false ) {
			Browser.getBrowserFrame().getPreferences().saveWindowSizeLocation(this, "ScriptWindow");
		}
	}
	
	
	
	/**
	 * Factory hook called from buildControls during construction, so an override runs before the
	 * subclass's own fields are initialized.
	 */
	protected  ScriptTreePanel createScriptTree() {
		return new ScriptTreePanel();
	}
	
}
