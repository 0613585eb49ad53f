/*
 * Stand-in for the absent hec.script.AbstractScriptBuilderPanel: the script editor's panel. On the
 * left a tree of the scripting API, read from the XML description the editor names
 * (<scripting><class name="..."/></scripting>): each class with its public methods, or only its
 * @Scriptable ones when annotations are used; a double click puts the call into the text. On the
 * right a panel for the subclass's fields above the script text. Typing in the text marks the
 * panel (and the window holding it) modified; text set by the program does not.
 */
package hec.script;

import hec.lang.annotation.Scriptable;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Font;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.print.PrinterException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.DefaultEditorKit;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import hec.client.FindTextJDialog;
import rma.lang.Modifiable;

public abstract class AbstractScriptBuilderPanel extends JPanel implements Modifiable
{
	private static final long serialVersionUID = 1L;

	private JTree _apiTree;
	private DefaultMutableTreeNode _apiRoot;
	private JPanel _rightPanel;
	private JTextArea _textArea;
	private boolean _useAnnotations;
	private boolean _modified;
	private int _programChange;
	private FindTextJDialog _findDialog;

	public AbstractScriptBuilderPanel()
	{
		super(new BorderLayout());
		buildControls();
	}

	/** Lays out the API tree and the right side; subclasses add their fields to getRightPanel(). */
	protected void buildControls()
	{
		_apiRoot = new DefaultMutableTreeNode("Scripting API");
		_apiTree = new JTree(new DefaultTreeModel(_apiRoot));
		_apiTree.setName("ScriptBuilder.ApiTree");
		_apiTree.addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent e)
			{
				if (e.getClickCount() == 2)
				{
					TreePath path = _apiTree.getPathForLocation(e.getX(), e.getY());
					if (path != null)
					{
						insertCall((DefaultMutableTreeNode) path.getLastPathComponent());
					}
				}
			}
		});

		_textArea = new JTextArea(20, 60);
		_textArea.setName("ScriptBuilder.ScriptText");
		_textArea.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 12));
		_textArea.setTabSize(4);
		_textArea.getDocument().addDocumentListener(new DocumentListener()
		{
			public void insertUpdate(DocumentEvent e)
			{
				textEdited();
			}

			public void removeUpdate(DocumentEvent e)
			{
				textEdited();
			}

			public void changedUpdate(DocumentEvent e)
			{
			}
		});
		Action find = new AbstractAction("Find...")
		{
			public void actionPerformed(ActionEvent e)
			{
				findText();
			}
		};
		_textArea.getActionMap().put("Find", find);
		_textArea.getInputMap(JComponent.WHEN_FOCUSED).put(
				KeyStroke.getKeyStroke(KeyEvent.VK_F, KeyEvent.CTRL_DOWN_MASK), "Find");

		_rightPanel = new JPanel(new GridBagLayout());
		JPanel right = new JPanel(new BorderLayout());
		right.add(_rightPanel, BorderLayout.NORTH);
		right.add(new JScrollPane(_textArea), BorderLayout.CENTER);

		JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(_apiTree), right);
		split.setDividerLocation(200);
		split.setResizeWeight(0.25);
		add(split, BorderLayout.CENTER);
	}

	/** The panel (a GridBagLayout) above the script text where subclasses put their fields. */
	protected JPanel getRightPanel()
	{
		return _rightPanel;
	}

	/** With true, the tree shows only the @Scriptable methods of the API classes. */
	public void setUseAnnotations(boolean use)
	{
		_useAnnotations = use;
	}

	/** Fills the API tree from the XML description (a class path resource or a file). */
	public void loadTree(String xmlFileName)
	{
		_apiRoot.removeAllChildren();
		ClassLoader loader = AbstractScriptBuilderPanel.class.getClassLoader();
		List<String> names = ScriptEngine.readApiClassNames(xmlFileName, loader);
		for (int i = 0; i < names.size(); i++)
		{
			Class<?> c;
			try
			{
				c = Class.forName(names.get(i), false, loader);
			}
			catch (ClassNotFoundException | LinkageError e)
			{
				System.err.println("loadTree: scripting API class " + names.get(i) + " not found");
				continue;
			}
			DefaultMutableTreeNode classNode = new DefaultMutableTreeNode(new ApiEntry(c, null));
			Method[] methods = c.getMethods();
			Arrays.sort(methods, new Comparator<Method>()
			{
				public int compare(Method a, Method b)
				{
					int cmp = a.getName().compareTo(b.getName());
					return cmp != 0 ? cmp : a.getParameterCount() - b.getParameterCount();
				}
			});
			for (int m = 0; m < methods.length; m++)
			{
				Method method = methods[m];
				if (method.getDeclaringClass() == Object.class)
				{
					continue;
				}
				if (_useAnnotations && !method.isAnnotationPresent(Scriptable.class))
				{
					continue;
				}
				classNode.add(new DefaultMutableTreeNode(new ApiEntry(c, method)));
			}
			_apiRoot.add(classNode);
		}
		((DefaultTreeModel) _apiTree.getModel()).reload();
		_apiTree.expandRow(0);
	}

	/** Puts the call of the chosen method (Class.method( for a static one) at the caret. */
	private void insertCall(DefaultMutableTreeNode node)
	{
		if (!(node.getUserObject() instanceof ApiEntry) || !_textArea.isEnabled())
		{
			return;
		}
		ApiEntry entry = (ApiEntry) node.getUserObject();
		String text;
		if (entry.method == null)
		{
			text = entry.type.getSimpleName();
		}
		else if (Modifier.isStatic(entry.method.getModifiers()))
		{
			text = entry.type.getSimpleName() + "." + entry.method.getName() + "(";
		}
		else
		{
			text = "." + entry.method.getName() + "(";
		}
		_textArea.replaceSelection(text);
		_textArea.requestFocusInWindow();
	}

	public String getScriptText()
	{
		return _textArea.getText();
	}

	/** Shows the text without marking the panel modified. */
	public void setScriptText(String text)
	{
		_programChange++;
		try
		{
			_textArea.setText(text == null ? "" : text);
			_textArea.setCaretPosition(0);
		}
		finally
		{
			_programChange--;
		}
	}

	public JTextArea getScriptTextArea()
	{
		return _textArea;
	}

	public void setEnabled(boolean enabled)
	{
		super.setEnabled(enabled);
		_textArea.setEnabled(enabled);
		_textArea.setEditable(enabled);
	}

	public boolean isModified()
	{
		return _modified;
	}

	public void setModified(boolean modified)
	{
		_modified = modified;
	}

	private void textEdited()
	{
		if (_programChange > 0)
		{
			return;
		}
		setModified(true);
		// tell the window (or panel) that holds this one
		for (Container p = getParent(); p != null; p = p.getParent())
		{
			if (p instanceof Modifiable)
			{
				((Modifiable) p).setModified(true);
				break;
			}
		}
	}

	public Action getCutAction()
	{
		return textAction(DefaultEditorKit.cutAction, "Cut");
	}

	public Action getCopyAction()
	{
		return textAction(DefaultEditorKit.copyAction, "Copy");
	}

	public Action getPasteAction()
	{
		return textAction(DefaultEditorKit.pasteAction, "Paste");
	}

	public Action getSelectAllAction()
	{
		return textAction(DefaultEditorKit.selectAllAction, "Select All");
	}

	/** Prints the script text. */
	public Action getPrintAction()
	{
		return new AbstractAction("Print")
		{
			public void actionPerformed(ActionEvent e)
			{
				try
				{
					_textArea.print();
				}
				catch (PrinterException ex)
				{
					JOptionPane.showMessageDialog(AbstractScriptBuilderPanel.this, ex.getMessage(), "Print Error",
							JOptionPane.ERROR_MESSAGE);
				}
			}
		};
	}

	/** An action that runs the text area's own editing action on the script text. */
	private Action textAction(final String key, String label)
	{
		final Action base = _textArea.getActionMap().get(key);
		return new AbstractAction(label)
		{
			public void actionPerformed(ActionEvent e)
			{
				base.actionPerformed(new ActionEvent(_textArea, ActionEvent.ACTION_PERFORMED, key));
			}
		};
	}

	/** Asks for the text to find and selects its next occurrence. */
	private void findText()
	{
		if (_findDialog == null)
		{
			_findDialog = FindTextJDialog.over(this);
		}
		_findDialog.findIn(_textArea);
	}

	/** A class or method of the API, as shown in the tree. */
	private static final class ApiEntry
	{
		final Class<?> type;
		final Method method;

		ApiEntry(Class<?> type, Method method)
		{
			this.type = type;
			this.method = method;
		}

		public String toString()
		{
			if (method == null)
			{
				return type.getSimpleName();
			}
			StringBuilder sb = new StringBuilder(method.getName()).append('(');
			Class<?>[] params = method.getParameterTypes();
			for (int i = 0; i < params.length; i++)
			{
				if (i > 0)
				{
					sb.append(", ");
				}
				sb.append(params[i].getSimpleName());
			}
			sb.append(')');
			if (method.getReturnType() != void.class)
			{
				sb.append(" : ").append(method.getReturnType().getSimpleName());
			}
			return sb.toString();
		}
	}
}
