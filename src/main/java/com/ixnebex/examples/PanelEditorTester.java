/*
 * Processes arguments in order, so panels are added to the single shared editor in the order they
 * are named, with @-files expanding in place. Each class name is loaded by reflection through its
 * no-argument constructor. Lookup and instantiation failures are printed and skipped, and objects
 * that are not an AbstractEditorPanel are dropped without a message. The static _tester must exist
 * before createPanel runs, because both argument paths add to it.
 */
package com.ixnebex.examples;

import hec.gui.AbstractEditorPanel;
import hec.gui.SelectorPanelEditor;

import java.awt.Frame;
import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

/**
 * Utility that shows editor panels in a SelectorPanelEditor, where panels
 * are selected from a list.
 *
 * The user of this program passes in the name(s) of classes that extend
 * AbstractEditorPanel or passes in filename(s) (with an '@' sign preceding)
 * that have a list of AbstractEditorPanel class names to load. Each class is
 * instantiated and added to the editor, which is then displayed.
 */
public class PanelEditorTester
        extends SelectorPanelEditor
{
    /**
     * The editor that createPanel adds to. It stays null until main creates it.
     */
    private static PanelEditorTester _tester;

    public PanelEditorTester(Frame parent)
    {
        super(parent, false);
    }

    public static void main(String[] args)
    {
        if(args.length == 0)
        {
            System.out.println("main:USAGE " + PanelEditorTester.class.getName()
                               + " PanelClassName [PanelClassName][...] or [@filename]");
            System.out.println("main:where PanelClassName is the name of a class that");
            System.out.println("main:extends AbstractEditorPanel.");
            System.out.println("main:@filename is the name of a file that contains");
            System.out.println("main:a list of PanelClassNames, one per line");
            System.exit(1);
        }
        // Hiding the editor, by closing or otherwise, ends the process with code 0.
        _tester = new PanelEditorTester(new Frame()) {
            public void setVisible(boolean b)
            {
                super.setVisible(b);
                if(!b)
                {
                    System.exit(0);
                }
            }
        };
        for(int i = 0; i < args.length; ++i)
        {
            String arg = args[i];
            if(arg.startsWith("@"))
            {
                // The leading '@' is stripped, and the rest is the path of the class-name list.
                loadPanelsFromFile(arg.substring(1));

            }
            else
            {
                createPanel(arg);
            }
        }
        _tester.pack();
        _tester.setLocationRelativeTo(null);
        _tester.setVisible(true);
    }

    /**
     * Each line is trimmed and passed to createPanel. A blank line becomes an empty class name,
     * which Class.forName rejects with a printed ClassNotFoundException. A missing file returns at
     * once, and a read error stops the remaining lines, while the finally block still closes the
     * reader.
     */
    private static void loadPanelsFromFile(String filename)
    {
        BufferedReader reader;
        try
        {
            reader = new BufferedReader(new FileReader(filename));
        }
        catch (FileNotFoundException e)
        {
            System.out.println("FileNotFoundException " + e);
            e.printStackTrace();
            return;
        }
        try
        {
            String line = null;
            while((line = reader.readLine()) != null)
            {
                line = line.trim();

                createPanel(line);
            }
        }
        catch (IOException e)
        {
            System.out.println("IOException reading " + filename + " Error:" + e);
            e.printStackTrace();
        }
        finally
        {
            try
            {
                reader.close();
            }
            catch(IOException e)
            {
            }
        }
    }
    /**
     * newInstance needs an accessible no-argument constructor. Without one, the Instantiation or
     * IllegalAccess exception is printed and the class is skipped.
     */
    private static void createPanel(String panelClass)
    {
        Class c;
        try
        {
            c = Class.forName(panelClass);
        }
        catch (ClassNotFoundException e)
        {
            System.out.println("ClassNotFoundException " + e);
            e.printStackTrace();
            return;
        }
        Object obj;
        try
        {
            obj = c.newInstance();
        }
        catch (InstantiationException e1)
        {
            System.out.println("InstantiationException " + e1);
            e1.printStackTrace();
            return;
        }
        catch (IllegalAccessException e1)
        {
            System.out.println("IllegalAccessException " + e1);
            e1.printStackTrace();
            return;
        }
        // Instances of other types are discarded without any message.
        if(obj instanceof AbstractEditorPanel)
        {
            AbstractEditorPanel panel = (AbstractEditorPanel)obj;
            _tester.addPanel(panel);
        }
    }
}
