/*
 * Main browser window that saves its desktop layout (size, dividers, panels, tree selections, open
 * editor windows and chosen working sets) to a JDOM element, and rebuilds it from a document.
 * saveState writes a "BrowserFrame" element whose child names and attributes loadState reads back,
 * so the two methods must change together. loadState applies simple settings at once and queues
 * divider, tree-selection and child-window work on the Swing event queue; _loadingState stays true
 * until that queued work finishes. Named layouts and the per-user default layout are saved and
 * restored through the LayoutManager and listed in the restore-layout menu.
 */
package com.ixnebex.client;
import com.ixnebex.editors.DataEditor;
import com.ixnebex.event.CommandListener;
import com.ixnebex.event.LayoutManagerListener;
import com.ixnebex.event.ProjectMapListener;
import com.ixnebex.io.FileManagerImpl;
import com.ixnebex.io.RmaFile;
import com.ixnebex.message.MessageTaker;
import com.ixnebex.model.Manager;
import com.ixnebex.model.ManagerContainer;
import com.ixnebex.model.ManagerProxy;
import com.ixnebex.model.Project;
import com.ixnebex.model.WorkingSet;
import com.ixnebex.model.WorkingSetManager;
import com.ixnebex.ui.BrowserJTabbedPane;
import com.ixnebex.ui.NameLayoutDialog;
import com.ixnebex.ui.OpenFileInProjectDialog;
import com.ixnebex.ui.ProjectTab;
import com.ixnebex.ui.ProjectTree;
import com.ixnebex.ui.ProjectTreeNode;
import com.ixnebex.ui.RestoreLayoutMenuItem;
import com.ixnebex.ui.WorkingSetContainerNode;
import com.ixnebex.util.XMLUtilities;
import hec.lang.annotation.Scriptable;
import hec.map.appInterface.MapApplicationFrame;
import java.awt.EventQueue;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.prefs.Preferences;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import org.jdom.Attribute;
import org.jdom.DataConversionException;
import org.jdom.Document;
import org.jdom.Element;
import rma.swing.RmaJFrame;
import rma.util.IntArray;
import rma.util.RMAIO;
import rma.util.RMASort;

public class BrowserFrame extends RmaJFrame implements MapApplicationFrame, CommandListener, MessageTaker, ProjectMapListener, LayoutManagerListener {
	protected JSplitPane _verticalSplitter;
	private BrowserJTabbedPane _projectTabPane;
	private ProjectTab _projectTab;
	/**
	 * Shared by every RestoreLayoutMenuItem that addLayoutMenuItem creates.
	 */
	protected ActionListener _actionListener;
	/**
	 * Whether it has a right component is what saveState records as the message area being
	 * visible.
	 */
	protected JSplitPane _horizontalSplitter2;

	private LayoutManager _layoutManager;
	protected boolean _loadingState; // indicates if desktop window loading in progress

	public void openFileInProjectAction() {
		// The dialog is built around the current project's tree node, so the file choices come
		// from that project.
		ProjectTreeNode projectNode = getProjectTree().getProjectNode(getCurrentProject());
		OpenFileInProjectDialog dialog = new OpenFileInProjectDialog(this, projectNode);
		if (dialog.isCanceled())
			return;

		RmaFile file = dialog.getSelectedFile();
		if (file == null)
			return;

		Object obj = getProjectTree().getObjectForFile(file);
		// A proxy stands in for a manager that may not be loaded yet, so it is loaded here before
		// being displayed.
		if (obj instanceof ManagerProxy)
			obj = ((ManagerProxy) obj).loadManager();

		if (obj instanceof Manager) {
			displayManager((Manager) obj);
		} else {
			System.out.println("openFileInProjectAction:no Object found for " + file);
		}
	}

	@Scriptable
	public BrowserPreferences getPreferences() {
		// Stays null when no Browser instance exists, so callers must handle a null result.
		BrowserPreferences retval = null;
		Browser browser = Browser.getBrowser();
		if (null != browser) {
			retval = browser.getPreferences();
		}
		return retval;
	}

	@Scriptable
	public LayoutManager getLayoutManager() {
		return _layoutManager;
	}

	public void saveDefaultLayoutAction() {
		Project proj = getCurrentProject();
		// Nothing is saved without a real project, in safe mode, or when the RestoreLayout
		// preference is off.
		if (proj == null || proj == Project.getNoProject())
			return;

		if (Browser.getBrowser().isSafeMode())
			return;

		if (shouldRestoreLayout()) {
			LayoutManager layoutManager = getLayoutManager();
			if (layoutManager != null) {
				if (layoutManager.createLayout(getDefaultLayoutFilename()) == false)
					System.out.println("saveDefaultLayoutAction:failed to save default layout");
			}
		}
	}

	protected String getDefaultLayoutFilename() {
		// The user name is folded into the file name, so each user keeps a separate last layout in
		// the shared layout directory.
		return "._lastLayout-" + RMAIO.userNameToFileName(Browser.getBrowser().getUser());
	}

	public void restoreDefaultLayoutAction() {

		Project proj = getCurrentProject();
		if (proj == null || proj == Project.getNoProject())
			return;
		
		//ensure the layout load is on the EDT
		EventQueue.invokeLater(new Runnable() {
			@Override
			public void run() {
				restoreLayoutAction(getLayoutManager().getLayoutDirectory() + RmaFile.separator + getDefaultLayoutFilename());
			}
		});
	}

	public boolean hasDefaultLayout() {
		// Builds the same path that restoreDefaultLayoutAction restores from.
		String file = getLayoutManager().getLayoutDirectory() + RmaFile.separator + getDefaultLayoutFilename();

		return FileManagerImpl.getFileManager().fileExists(file);
	}

	public void saveLayoutAction() {
		NameLayoutDialog dialog = new NameLayoutDialog(this, getCurrentProject().getProjectDirectory());

		String name = dialog.getLayoutName();

		// A null name means the dialog was canceled.
		if (name == null)
			return;// user canceled

		if (getLayoutManager().createLayout(name) == false) {
			JOptionPane.showMessageDialog(this, BrowserI18n.getI18n("LayoutManager.SaveLayoutFailedMsg").format(name),
				BrowserI18n.getI18n("LayoutManager.SaveLayoutFailedMsg.title").getText(), JOptionPane.ERROR_MESSAGE);
		} else {
			String layoutPath = getLayoutManager().getLayoutFilenameFor(name);
			// The layout is inserted at the top of the menu, and it is recorded in the project
			// only when no menu item already has this file name, so re-saving a name adds no
			// duplicate entry.
			if (addLayoutMenuItem(layoutPath, 0))
				getCurrentProject().addLayout(layoutPath);
		}
	}

	protected boolean addLayoutMenuItem(String layoutName, int pos) {
		JMenu restoreLayoutMenu = getRestoreLayoutMenu();
		// Every component of the menu is cast to RestoreLayoutMenuItem, so the menu must hold
		// nothing else; any other component would throw ClassCastException here.
		for (int i = 0; i < restoreLayoutMenu.getMenuComponentCount(); ++i) {
			RestoreLayoutMenuItem menuItem = (RestoreLayoutMenuItem) restoreLayoutMenu.getMenuComponent(i);
			if (menuItem.getLayoutFilename().equals(layoutName))
				return false;

		}
		RestoreLayoutMenuItem menuItem = new RestoreLayoutMenuItem(layoutName);
		// The menu may be disabled while it has no entries, so adding the first item turns it on.
		if (!restoreLayoutMenu.isEnabled())
			restoreLayoutMenu.setEnabled(true);

		restoreLayoutMenu.insert(menuItem, pos);
		menuItem.addActionListener(_actionListener);
		return true;
	}

	protected boolean shouldRestoreLayout() {
		BrowserPreferences bPrefs = Browser.getBrowserFrame().getPreferences();
		Preferences prefs = bPrefs.getNode("GeneralOptions");
		// The preference defaults to true when it has never been set.
		return prefs.getBoolean("RestoreLayout", true);
	}

	public boolean restoreLayoutAction(String layoutFilename) {
		if (shouldRestoreLayout()) {
			BrowserLayout layout = getLayoutManager().getLayout(layoutFilename);
			if (layout == null)
				return false;// failed to load layout.

			return layout.restoreLayout();
		} else
			return true;
	}

	public void saveState(Element root) {
		// loadState rejects any root whose name is not "BrowserFrame", so this name must match
		// there.
		root.setName("BrowserFrame");
		root.setAttribute("width", String.valueOf(getWidth()));
		root.setAttribute("height", String.valueOf(getHeight()));
		root.setAttribute("positionX", String.valueOf(getX()));
		root.setAttribute("positionY", String.valueOf(getY()));
		Element hdElem = new Element("horizontalDivider");
		root.addContent(hdElem);
		// Divider locations are stored as int pixel values; on load, values above 1 are applied as
		// pixels.
		hdElem.setAttribute("location", String.valueOf(getHorizontalDivider().getDividerLocation()));

		Element vdElem = new Element("verticalDivider");
		vdElem.setAttribute("location", String.valueOf(getVerticalDivider().getDividerLocation()));
		root.addContent(vdElem);
		Element statusElem = new Element("statusLine");
		root.addContent(statusElem);
		statusElem.setAttribute("visible", String.valueOf(getStatusLine().isVisible()));
		Element msgElem = new Element("messageArea");
		root.addContent(msgElem);
		msgElem.setAttribute("visible", String.valueOf(_horizontalSplitter2.getRightComponent() != null));
		Element tabsElem = new Element("projectTabs");
		root.addContent(tabsElem);
		tabsElem.setAttribute("visible", String.valueOf(_projectTabPane.isVisible()));
		tabsElem.setAttribute("divider", String.valueOf(_projectTab.getSplitter().getDividerLocation()));

		JInternalFrame[] frames = getDesktop().getAllFrames();

		// The count is the total number of internal frames, not only the saved ones, so
		// ChildWindow numbers can have gaps; loadDesktopWindows tries every index below this count
		// and skips the ones that are missing.
		root.setAttribute("childWindowCount", String.valueOf(frames.length));
		IntArray zorder = new IntArray(frames.length);

		getProjectTree().saveLayout(root);

		// save last selected tab
		int idx = _projectTabPane.getSelectedIndex();
		root.setAttribute("selectedTabIndex", String.valueOf(idx));

		ProjectTree pt = getProjectTree();
		if (pt != null) {
			TreePath[] paths = pt.getSelectionPaths();
			if (paths != null) {
				Element pathElem = new Element("ProjectTreeSelections");
				root.addContent(pathElem);
				for (int i = 0; i < paths.length; i++) {
					// TreePath.toString gives "[a, b, c]"; once the brackets are removed this is
					// stored as "a, b, c", which loadState splits on commas.
					String path = paths[i].toString();
					path = RMAIO.removeChar(path, '[');
					path = RMAIO.removeChar(path, ']');
					pathElem.setAttribute("SelectedPath" + i, path);
				}
			}
		}

		for (int i = 0; i < frames.length; ++i) {
			JInternalFrame frame = frames[i];
			// Only visible DataEditor frames give a desktop index as a sort key.
			if (frame.isVisible() && frame instanceof DataEditor) {

				int index = getDesktop().getIndexOf(frame);
				zorder.add(index);
			}
		}
		// save Z order of visible frames
		RMASort.quickSort(zorder.toArray(), frames, false);

		for (int i = 0; i < frames.length; i++) {
			JInternalFrame frame = frames[i];
			// A map that has a map window is saved even while hidden; every other frame is saved
			// only when visible.
			if (frame instanceof MapSchematic) {
				MapSchematic map = (MapSchematic) frame;
				if (map.shouldSaveLayout() == false)
					continue;// some maps should not save or restore layouts

				if (map.getMapWindow() == null && !frame.isVisible())
					continue;
			} else if (!frame.isVisible())
				continue;

			if (frame instanceof DataEditor) {
				DataEditor deditor = (DataEditor) frame;
				if (deditor.shouldSaveLayout() == false)
					continue;// some editors should not save or restore layouts

				// Uses the frame's index after sorting; for example, with three frames where frame
				// 1 is skipped, ChildWindow0 and ChildWindow2 are written and childWindowCount is
				// 3.
				Element frameNode = new Element("ChildWindow" + i);
				root.addContent(frameNode);
				((DataEditor) frame).saveState(frameNode);
			}
		}

		// save selected working sets
		Project prj = getCurrentProject();
		if (prj != null && prj.isNoProject() == false) {
			Element workingSetsNode = new Element("WorkingSets");
			List<ManagerContainer> containers = prj.getContainerList();
			for (int i = 0; i < containers.size(); ++i) {
				ManagerContainer container = containers.get(i);
				if (container instanceof WorkingSetContainerNode) {
					WorkingSetContainerNode node = (WorkingSetContainerNode) container;
					WorkingSet ws = node.getSelectedWorkingSet();
					if (ws != null) {
						WorkingSetManager mgr = node.getWorkingSetManager();
						Element elem = new Element("WorkingSet");
						elem.setAttribute("WorkingSetMgr", mgr.getName());
						elem.setAttribute("WorkingSet", ws.getName());
						workingSetsNode.addContent(elem);
					}
				}
			}// end of managers loop
			// The WorkingSets element is added only when at least one container has a selected
			// working set.
			if (workingSetsNode.getChildren().size() > 0)
				root.addContent(workingSetsNode);
		} // end of WorkingSets writing

	}

	@Scriptable
	public void closeAllWindows() {

		int count = getDesktop().getComponentCount();
		// Returns early when the desktop holds no components at all.
		if (count < 1)
			return;

		JInternalFrame[] frames = getDesktop().getAllFrames();
		for (int i = 0; i < frames.length; i++) {
			JInternalFrame frame = frames[i];
			// Each frame is hidden before it is disposed.
			frame.setVisible(false);
			frame.dispose();
		}
	}

	public void loadState(Document doc) {
		if (doc == null)
			return;

		Element root = doc.getRootElement();

		if (!root.getName().equals("BrowserFrame")) {
			System.out.println("loadState:invalid XML document recieved");
			return;
		}
		// Cleared only by the tasks that loadDesktopWindows queues, so isLoadingState reports true
		// while child windows are still being created later on the event queue.
		_loadingState = true;
		setWaitCursor();
		try {
			boolean cascade = getDesktop().shouldCascadeFrameOnAdd();
			// Restored further down, after loadDesktopWindows has queued its work.
			getDesktop().setCascadeFrameOnAdd(false);// prevent frame cascade
			closeAllWindows();// close everything and start fresh
			root.getAttribute("width");
			root.getAttribute("height");

			XMLUtilities.getAttributeValueAsInt(root, "width", getWidth());
			XMLUtilities.getAttributeValueAsInt(root, "height", getHeight());

			XMLUtilities.getAttributeValueAsInt(root, "positionX", getX());

			XMLUtilities.getAttributeValueAsInt(root, "positionY", getY());

			Element hdElem = root.getChild("horizontalDivider");
			if (hdElem != null) {

				final Attribute hdDivLocAtr = hdElem.getAttribute("location");
				if (hdDivLocAtr != null) {
					// Applied in a later event-queue task, after the visibility changes made below
					// in this method.
					SwingUtilities.invokeLater(new Runnable() {
						@Override
						public void run() {
							double val = 0;
							try {
								val = hdDivLocAtr.getDoubleValue();
								setHorizontalSplitterLocation(val);
							} catch (DataConversionException e) {
								System.out.println("DataConversionException occurred " + e);
							}
						}
					});
				}
			}

			Element vdElem = root.getChild("verticalDivider");
			if (vdElem != null) {
				final Attribute vdDivLocAtr = vdElem.getAttribute("location");
				if (vdDivLocAtr != null) {
					SwingUtilities.invokeLater(new Runnable() {
						@Override
						public void run() {
							double val = 0;
							try {
								val = vdDivLocAtr.getDoubleValue();
								setVerticalSplitterLocation(val);
							} catch (DataConversionException e) {
								System.out.println("DataConversionException occurred " + e);
							}
						}
					});
				}
			}

			Element statusElem = root.getChild("statusLine");
			if (statusElem != null) {
				Attribute statusVisibleAtr = statusElem.getAttribute("visible");
				if (statusVisibleAtr != null) {
					try {
						setStatusVisible(statusVisibleAtr.getBooleanValue());
					} catch (DataConversionException e) {
						System.out.println("DataConversionException occurred " + e);
					}
				}
			}

			Element msgElem = root.getChild("messageArea");
			if (msgElem != null) {
				Attribute msgVisibleAtr = msgElem.getAttribute("visible");
				if (msgVisibleAtr != null) {
					try {
						setMessagesVisible(msgVisibleAtr.getBooleanValue());
					} catch (DataConversionException e) {
						System.out.println("DataConversionException occurred " + e);
					}
				}
			}

			Element projectTreeElem = root.getChild("ProjectTree");
			if (projectTreeElem != null)
				new ProjectTreeLayout(projectTreeElem);

			Element tabsElem = root.getChild("projectTabs");
			if (tabsElem != null) {
				Attribute tabsVisibleAtr = tabsElem.getAttribute("visible");
				if (tabsVisibleAtr != null) {
					try {
						setTreesVisible(tabsVisibleAtr.getBooleanValue());
					} catch (DataConversionException e) {
						System.out.println("DataConversionException occurred " + e);
					}
				}

				final Attribute dividerAttr = tabsElem.getAttribute("divider");
				if (dividerAttr != null) {
					SwingUtilities.invokeLater(new Runnable() {
						@Override
						public void run() {
							JSplitPane divider = _projectTab.getSplitter();
							double val = 0;
							try {
								val = dividerAttr.getDoubleValue();
								// The same rule as the frame splitters: 0 to 1 is a proportion
								// (0.3 puts the divider at 30%), above 1 is a pixel count (250.0
								// gives 250 px), and negative values are ignored.
								if (val >= 0 && val <= 1) {
									divider.setDividerLocation(val);
									divider.revalidate();
								} else if (val > 1) {
									divider.setDividerLocation((int) val);
									divider.revalidate();
								}
							} catch (DataConversionException e) {
								System.out.println("DataConversionException occurred " + e);
							}
						}
					});
				}
			}

			// Setting Project Tree Selection Path
			final Element pathElem = root.getChild("ProjectTreeSelections");
			if (pathElem != null) {
				EventQueue.invokeLater(new Runnable() {
					@Override
					public void run() {
						int idx = 0;
						// Reads SelectedPath0, SelectedPath1 and so on until the first missing
						// index, so a gap in the numbering ends the loop.
						while (true) {
							String path = pathElem.getAttributeValue("SelectedPath" + idx);
							if (path == null)
								break;

							// Split on commas only, so every element after the first keeps the
							// space that followed its comma; "a, b" gives "a" and " b".
							String[] selPath = path.split(",");
							if (selPath != null)
								getProjectTree().addSelection(selPath);

							idx++;
						}

						// Scroll to show last selection
						int[] rows = getProjectTree().getSelectionRows();
						if (rows != null && rows.length > 0)
							getProjectTree().scrollRowToVisible(rows[rows.length - 1]);
					}
				});
			}

			Attribute childWindowCntAtr = root.getAttribute("childWindowCount");
			if (childWindowCntAtr != null) {
				int childWindows = 0;
				try {
					childWindows = childWindowCntAtr.getIntValue();
				} catch (DataConversionException e) {
					System.out.println("DataConversionException occurred " + e);
					e.printStackTrace(System.out);
				}
				loadDesktopWindows(childWindows, root);
			}

			getDesktop().setCascadeFrameOnAdd(cascade);

			// Reselect Working Sets
			Element workingSetsNode = root.getChild("WorkingSets");
			if (workingSetsNode != null) {
				Project prj = getCurrentProject();
				List<ManagerContainer> containers = prj.getContainerList();
				List children = workingSetsNode.getChildren();
				for (int i = 0; i < children.size(); ++i) {
					Element elem = (Element) children.get(i);
					if ("WorkingSet".equals(elem.getName())) {
						String mgrName = elem.getAttributeValue("WorkingSetMgr");
						String wsName = elem.getAttributeValue("WorkingSet");
						if (mgrName == null || mgrName.length() == 0 || wsName == null || wsName.length() == 0)
							continue;// invalid node

						// loop through managers & select matching working sets
						for (int c = 0; c < containers.size(); c++) {
							ManagerContainer container = containers.get(c);
							if (container instanceof WorkingSetContainerNode) {
								WorkingSetContainerNode node = (WorkingSetContainerNode) container;
								String nodeName = node.getWorkingSetManagerName();
								// Manager names are compared without regard to case, and every
								// matching container gets the working set selected.
								if (mgrName.equalsIgnoreCase(nodeName)) {
									node.setSelectedWorkingSet(wsName);
								}
							}
						}
					}
				}
			}
		} finally {
			// The cursor is reset here even though child windows are still queued;
			// loadingStateComplete resets it again once they are done.
			setDefaultCursor();
		}
	}

	protected void setVerticalSplitterLocation(double val) {

		// A value from 0 to 1 is a proportion of the splitter size, a value above 1 is cast to
		// whole pixels (310.7 becomes 310), and a negative value leaves the divider unchanged.
		if (val >= 0 && val <= 1) {
			_verticalSplitter.setDividerLocation(val);
			_verticalSplitter.revalidate();
		} else if (val > 1) {
			_verticalSplitter.setDividerLocation((int) val);
			_verticalSplitter.revalidate();
		}
	}

	protected void setHorizontalSplitterLocation(double val) {
		if (val >= 0 && val <= 1) {
			_horizontalSplitter2.setDividerLocation(val);
			_horizontalSplitter2.revalidate();
		} else if (val > 1) {
			_horizontalSplitter2.setDividerLocation((int) val);
			_horizontalSplitter2.revalidate();
		}
	}

	protected void loadDesktopWindows(final int childWindows, final Element root) {

		// Event-queue tasks run in the order they are queued, so from inside this task the
		// per-window tasks run first, then the tab-selection task, and last the completion task
		// queued by the final window.
		EventQueue.invokeLater(new Runnable() {
			@Override
			public void run() {
				// Clears the desktop again when this task runs, just before the saved windows are
				// created.
				closeAllWindows();
				if (childWindows == 0)// nothing special to do here
				{
					// With no windows to build, loading ends at once; the tab-selection task below
					// is still queued.
					_loadingState = false;
					loadingStateComplete();
				} else {
					for (int i = 0; i < childWindows; i++) {
						final int ii = i;
						EventQueue.invokeLater(new Runnable() {
							@Override
							public void run() {
								DataEditor window;
								try {
									// getChild returns null for an index that was skipped when
									// saving, and createChildWindow then returns null, so that
									// index adds nothing.
									Element elem = root.getChild("ChildWindow" + ii);
									try {
										window = createChildWindow(elem);
									} catch (Exception e) {
										System.out.println("loadState:error creating child window " + e);
										e.printStackTrace();
										return;
									}
									if (window != null) {
										addEditorToDesktop(window, window.getLayer());
									}
								} finally {
									// final window has been created
									if (ii == childWindows - 1) {
										EventQueue.invokeLater(new Runnable() {
											@Override
											public void run() {
												loadingStateComplete();
												_loadingState = false;
											}
										});
									}
								}
							}
						});
					}
				}
				EventQueue.invokeLater(new Runnable() {
					@Override
					public void run() {
						// set selected Tab index to last one selected before project was saved
						int idx = XMLUtilities.getAttributeValueAsInt(root, "selectedTabIndex", 0);
						if (idx > -1 && idx < _projectTabPane.getTabCount())
							_projectTabPane.setSelectedIndex(idx);
					}
				});

			}
		});
	}

	public boolean isLoadingState() {
		return _loadingState;
	}

	/**
	 * Subclasses can extend this to act once every restored window has been created.
	 */
	protected void loadingStateComplete() {
		setDefaultCursor();
	}

	public void nextWindowAction() {
		getDesktop().nextWindow();
	}

	public void prevWindowAction() {
		getDesktop().previousWindow();
	}

	protected DataEditor createChildWindow(Element elem) {
		if (elem == null)
			return null;

		Attribute classAtr = elem.getAttribute("class");
		if (classAtr == null) {
			System.out.println("createChildWindow:failed to find class Attribute for child window " + elem.getName());
			return null;
		}

		String classname = classAtr.getValue();

		// A map is created, added to the desktop at layer 0 and given the project's extents before
		// its own state is loaded; it returns null so that the caller does not add it a second
		// time.
		if (classname.equals(MapSchematic.class.getName())) {// treat MapSchematic as special case
			MapSchematic map = createMapSchematic(null);
			addEditorToDesktop(map, 0);
			Project p = getCurrentProject();
			if (p != null) {
				map.getMapPanel().scale().setRegionExtents(p.getExtents());
			}
			map.loadState(elem);
			return null;
		}

		Class cls = null;
		Object obj;
		try {
			cls = Class.forName(classname);
			obj = null;
		} catch (ClassNotFoundException e) {
			System.out.println("ClassNotFoundException occurred " + e);
			e.printStackTrace(System.out);
			return null;
		}

		try {
			// Needs an accessible no-argument constructor; failures are logged and give null, so
			// one bad entry does not stop the rest of the windows from loading.
			obj = cls.newInstance();
		} catch (InstantiationException e1) {
			System.out.println("createChildWindow:InstantiationException occurred " + e1 + " trying to create ChildWindow " + elem.getName());
			e1.printStackTrace(System.out);
			return null;
		} catch (IllegalAccessException e1) {
			System.out.println("createChildWindow:IllegalAccessException occurred " + e1 + " trying to create ChildWindow " + elem.getName());
			e1.printStackTrace(System.out);
			return null;
		}

		// An instance that is not a DataEditor is dropped without being shown.
		if (obj instanceof DataEditor) {
			((DataEditor) obj).loadState(elem);
			return (DataEditor) obj;
		} else
			return null;
	}
}
