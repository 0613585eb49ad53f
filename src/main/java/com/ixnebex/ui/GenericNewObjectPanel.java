/*
 * Builds a reusable panel for naming a new object, giving it a description and picking a folder or
 * file for it. The file label and field are placed inside the name and description panel, and the
 * field's browse request is sent to browseAction, which opens a lazily created JFileChooser in
 * open or save mode with the filters given to configurePanel. An optional document listener links
 * the name field to the file field. setExistingNamesList installs the verifier that verify needs.
 * savePanel applies the entered name, description and file to a Manager, and getFile builds the
 * target path from the chosen folder, the name and an extension.
 */
package com.ixnebex.ui;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserI18n;
import com.ixnebex.commands.RenameManagerCmd;
import com.ixnebex.io.FileManagerImpl;
import com.ixnebex.io.RmaFile;
import com.ixnebex.model.Manager;
import com.ixnebex.swing.RmaFileChooserField;
import com.ixnebex.swing.text.NameDocumentListener;

import hec.gui.NameDescriptionPanel;

import java.awt.EventQueue;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.filechooser.FileFilter;
import javax.swing.text.Document;

import rma.swing.RmaInsets;
import rma.util.RMAFilenameFilter;
import rma.util.RMAIO;

//--------------------------------------------------------------------------
public class GenericNewObjectPanel extends JPanel
{
   /**
    * Compared with _mode in browseAction. Because _mode starts at 0, a panel that is never
    * configured shows an Open dialog.
    */
   public static final int SAVE=1;
   public static final int OPEN=0;

   protected NameDescriptionPanel _namePanel;
   protected JLabel _fileLabel;
   protected RmaFileChooserField _fileTxt;
   protected JFileChooser _chooser;
   private int _mode;
   /**
    * Strings are turned into filename filters on each browse, and FileFilter objects are added as
    * given.
    */
   private List _filters=new ArrayList(); // String or FileFilters
   private boolean _allowAllFileFilter;
   private int _selectionMode=JFileChooser.FILES_ONLY;
   /**
    * Holds toString forms of the names passed to setExistingNamesList and is shared with the
    * verifier built there.
    */
   protected java.util.List _existingNames=new ArrayList();
   private boolean _appendNameToStartDir;
   protected JPanel _filePanel;
   protected NameDocumentListener _nameDocListener;
   private ExistingNameVerifier _existingNameVerifier;

//--------------------------------------------------------------------------

   public GenericNewObjectPanel()
   {
      super(new GridBagLayout());
      createControls();
   }

//--------------------------------------------------------------------------

   protected void createControls()
   {
      // The file controls go into this panel at grid row 3, and fixupLayout runs after they are
      // added.
      _namePanel=new NameDescriptionPanel(1L);
      GridBagConstraints gbc=new GridBagConstraints();
      gbc.fill=GridBagConstraints.BOTH;
      gbc.weightx=1;
      gbc.gridwidth=2;
      gbc.insets=RmaInsets.insets(5,0,0,0);
      gbc.anchor=GridBagConstraints.NORTHWEST;
      add(_namePanel,gbc);

      _fileLabel=BrowserI18n.getI18n("FileSelectorPanel.FileLabel").createJLabel(); //NON-NLS
      gbc.anchor=GridBagConstraints.NORTHWEST;
      gbc.weightx=0;
      gbc.gridx=0;
      gbc.gridy=3;
      gbc.gridwidth=1;
      gbc.fill=GridBagConstraints.NONE;
      gbc.insets=RmaInsets.insets(5,5,0,0);
      _namePanel.add(_fileLabel,gbc);
      _filePanel=new JPanel(new GridBagLayout());
      gbc.gridx=1;
      gbc.weightx=1;
      gbc.weighty=0.001;
      gbc.fill=GridBagConstraints.HORIZONTAL;
      gbc.insets=RmaInsets.insets(5,5,0,0);
      _namePanel.add(_filePanel,gbc);
      // The override routes the field's own chooser request to browseAction, so subclass changes
      // to browsing also apply to the field.
      _fileTxt=new RmaFileChooserField()
      {
         @Override
         public boolean displayFileChooserDialog()
         {
            browseAction();
            return true;
         }
      };

      _fileTxt.setColumns(30);
      _fileLabel.setLabelFor(_fileTxt);
      gbc.gridx=0;
      gbc.weightx=1;
      gbc.fill=GridBagConstraints.HORIZONTAL;
      gbc.insets=RmaInsets.insets(0,0,0,0);
      _filePanel.add(_fileTxt,gbc);
      _namePanel.fixupLayout();
   }

//--------------------------------------------------------------------------

   public void setAppendNameToStartDirectory(boolean append)
   {
      // Only two cases act: an existing listener with append off is removed, and a missing
      // listener with append on is created. Repeated calls with the same value add no second
      // listener.
      _appendNameToStartDir=append;
      if (_nameDocListener!=null)
      {
         if (!append)
         {
            _namePanel.removeNameDocumentListener(_nameDocListener);
            _nameDocListener=null;
         }
      }
      else
      {
         if (append)
         {
            _nameDocListener=new NameDocumentListener(_namePanel.getNameField(),
               _fileTxt,allowsSpacesInNames());
            _namePanel.addNameDocumentListener(_nameDocListener);
         }
      }
   }

//--------------------------------------------------------------------------

   public void setNameDocument(Document doc)
   {
      if (doc==null)
      {
         return;
      }
      // The listener is detached before the document is swapped and attached again afterwards, so
      // it follows the new document and not the old one.
      if (_nameDocListener!=null)
      {
         _namePanel.removeNameDocumentListener(_nameDocListener);
      }
      _namePanel.setNameDocument(doc);
      if (_appendNameToStartDir)
      {
         _namePanel.addNameDocumentListener(_nameDocListener);
      }
   }

//--------------------------------------------------------------------------

   protected boolean allowsSpacesInNames()
   {
      return true;
   }

//--------------------------------------------------------------------------

   protected String getStartDirectory()
   {
      // Subclasses can override this; by default the current field text is the start directory.
      return _fileTxt.getText();
   }

//--------------------------------------------------------------------------

   protected void browseAction()
   {
      String currentDir=getStartDirectory();
      // The chooser is created once and reused, while the selection mode and the accept-all
      // setting are applied again on every browse.
      if (_chooser==null)
      {
         _chooser=createFileChooser(currentDir);
      }
      _chooser.setFileSelectionMode(_selectionMode);
      _chooser.setAcceptAllFileFilterUsed(_allowAllFileFilter);
      for(int i=0;i<_filters.size();i++)
      {
         Object obj=_filters.get(i);
         if(obj instanceof FileFilter)
         {
            _chooser.addChoosableFileFilter((FileFilter)obj);
         }
         else if(obj instanceof String)
         {
            RMAFilenameFilter filter=
               new RMAFilenameFilter((String)obj, "");
            _chooser.addChoosableFileFilter(filter);
         }
      }
      // If _mode is neither SAVE nor OPEN, ret stays CANCEL_OPTION and the field is left
      // unchanged.
      int ret=JFileChooser.CANCEL_OPTION;

      if(_mode==SAVE)
      {
         ret=_chooser.showSaveDialog(this);
      }
      else if(_mode==OPEN)
      {
         ret=_chooser.showOpenDialog(this);
      }
      if(ret==JFileChooser.APPROVE_OPTION)
      {
         File f=_chooser.getSelectedFile();
         if(f!=null)
         {
            if(_selectionMode==JFileChooser.DIRECTORIES_ONLY)
            {
               // In directory mode a separator is appended, so a chosen folder "/work/proj" is
               // stored as "/work/proj" followed by the separator.
               setDirectory(f.getAbsolutePath()+RmaFile.separator);
            }
            else
            {
               setDirectory(f.getAbsolutePath());
            }
         }
      }
   }

//--------------------------------------------------------------------------

   protected JFileChooser createFileChooser(String currentDir)
   {
      // An empty field passes null, so the browser frame's chooser is not given an empty start
      // path.
      JFileChooser chooser=Browser.getBrowserFrame().
         getFileChooser(currentDir.length()>0?currentDir:null);
      return chooser;
   }

//--------------------------------------------------------------------------

   public void configurePanel(int mode, List filters, boolean allowAllFileFilter)
   {
      // Filters are appended to those already held, and a null list leaves them as they are.
      _mode=mode;
      if(filters!=null)
      {
         _filters.addAll(filters);
      }
      _allowAllFileFilter=allowAllFileFilter;
   }

//--------------------------------------------------------------------------

   public void setNameFieldEnabled(boolean b)
   {
      _namePanel.setEnabled(b);
   }

//--------------------------------------------------------------------------

   public void setMaximumNameLength(int maxLength)
   {
      _namePanel.setMaximumNameLength(maxLength);
   }

//--------------------------------------------------------------------------

   public RmaFile getSelectedFile()
   {
      // An empty field gives null. Callers that build paths, such as getFile, need the field to be
      // filled.
      if (_fileTxt.getText().length()>0)
      {
         RmaFile f=FileManagerImpl.getFileManager().getFile(_fileTxt.getText());
         return f;
      }
      return null;
   }

//--------------------------------------------------------------------------

   public String getSelectedName()
   {
      return _namePanel.getName();

   }

//--------------------------------------------------------------------------

   public void setSelectedName(String name)
   {
      if (name==null)
      {
         return;
      }
      _namePanel.setName(name);
   }

//--------------------------------------------------------------------------

   public String getSelectedDescription()
   {
      return _namePanel.getDescription();
   }

//--------------------------------------------------------------------------

   public void setSelectedDescription(String description)
   {
      if (description==null)
      {
         return;
      }
      _namePanel.setDescription(description);
   }

//--------------------------------------------------------------------------

   // Set whether the user can select files, directories, or both
   // See JFileChooser for values
   public void setSelectionMode(int mode)
   {
      _selectionMode=mode;
   }

//--------------------------------------------------------------------------

   public void setDirectory(String directory)
   {
      if (directory!=null)
      {
         _fileTxt.setText(directory);
         if (directory.length()>0)
         {
            // The caret goes before the last character; for "C:\data\" (length 8) it is placed at
            // 7.
            _fileTxt.setCaretPosition(directory.length()-1);
         }
      }
      else
      {
         _fileTxt.setText("");
      }
   }

//--------------------------------------------------------------------------

   public void setFileComponentsVisible(boolean visible)
   {
      _fileLabel.setVisible(visible);
      _fileTxt.setVisible(visible);
      _filePanel.setVisible(visible);
      // getConstraints returns a copy, so the changed weight only takes effect through
      // setConstraints. A small weight while the file row is hidden lets the name panel take the
      // spare height.
      GridBagLayout layout=(GridBagLayout)getLayout();
      GridBagConstraints gbc=layout.getConstraints(_namePanel);
      if (!visible)
      {
         gbc.weighty=.01;
      }
      else
      {
         gbc.weighty=0;
      }
      layout.setConstraints(_namePanel,gbc);
   }

//--------------------------------------------------------------------------

   public void setExistingNamesList(List list)
   {
      // The list is cleared first, so a null argument leaves no names but keeps any verifier
      // installed earlier.
      _existingNames.clear();
      if (list==null)
      {
         return;
      }
      for(int i=0;i<list.size();i++)
      {
         Object obj=list.get(i);
         // Null entries are skipped; all other entries are stored as strings.
         if (obj!=null)
         {
            _existingNames.add(obj.toString());
         }
      }
      _existingNameVerifier=new ExistingNameVerifier(_existingNames);
      _namePanel.setNameInputVerifier(_existingNameVerifier);
   }

//--------------------------------------------------------------------------

   // Preconditions: the file field must not be empty when the manager
   //                is renamed or new, otherwise getSelectedFile()
   //                returns null
   protected void savePanel(Manager manager, String fileExt)
   {
      // A manager that already belongs to a project counts as existing. A new one gets its name
      // and file set directly, and an existing one with an unchanged name only gets its
      // description updated.
      boolean existingMgr=manager.getProject()!=null;
      String name=manager.getName();
      String newName=getSelectedName();
      // When an existing manager's name changes, a rename command is built with the new name,
      // description and file path in the chosen folder; building it runs it.
      if (existingMgr&&!name.equals(newName))
      {
         RenameManagerCmd rmc=new RenameManagerCmd(manager,
                                                   newName,
                                                   getSelectedDescription(),
                                                   getFile(fileExt).getPath());
      }
      else if (!existingMgr)
      {
         manager.setName(getSelectedName());
         manager.setFile(getFile(fileExt));
      }
      else
      {
         manager.setDescription(getSelectedDescription());
      }
   }

//--------------------------------------------------------------------------

   // Preconditions: the file field must not be empty, otherwise
   //                getSelectedFile() returns null
   protected RmaFile getFile(String ext)
   {
      RmaFile f=getSelectedFile();
      String name=getSelectedName();
      // The name is converted to a file-name form and placed inside the chosen folder. The
      // extension is added only when missing, so with ext "dss" a converted name already ending in
      // ".dss" is not given a second one.
      String username=RMAIO.userNameToFileName(name);
      String filename=f.getAbsolutePath()+File.separator+username;
      if (!filename.endsWith("."+ext))
      {
         f=FileManagerImpl.getFileManager().getFile(filename+"."+ext);
      }
      else
      {
         f=FileManagerImpl.getFileManager().getFile(filename);
      }
      return f;
   }

//--------------------------------------------------------------------------

   @Override
   public void setName(String name)
   {
      // This overrides Component.setName, so it sets the text in the name field and not the Swing
      // component name.
      _namePanel.setName(name);
   }

//--------------------------------------------------------------------------

   public void setDescription(String desc)
   {
      _namePanel.setDescription(desc);
   }

//--------------------------------------------------------------------------

   public void setCursorOnNameField()
   {
      // The focus request is deferred to the event queue so it runs after pending events, for
      // example showing the dialog that holds this panel.
      EventQueue.invokeLater(new Runnable()
      {
	  @Override
         public void run()
         {
            _namePanel.getNameField().requestFocusInWindow();
            _namePanel.getNameField().selectAll();
         }
      });
   }

//--------------------------------------------------------------------------

   public boolean verify()
   {
      // Relies on setExistingNamesList having been called with a non-null list, because that is
      // the only place the verifier is created.
      return _existingNameVerifier.verify(_namePanel.getNameField());
   }

//--------------------------------------------------------------------------
}
