/*
 * Paints a list of components left to right into one RGB image and outlines each one in black,
 * then writes the image as a JPEG. createImage sets the canvas size, and getFileName supplies the
 * path. A subclass can override getFileName, and writToJpeg ties the two together. Write errors
 * are reported in a dialog instead of being thrown.
 */
package com.ixnebex.animation;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.JOptionPane;

/**
 * Paints a list of components side by side and saves the result to a
 * JPEG file.
 * 
 */
public class ComponentToJpeg
{
	String mFileName = "";
	List<Component> mComponents = null;
	
	
    public ComponentToJpeg(List<Component> components)
    {
    	mComponents = components;
    }	

    protected String getFileName()
    {
    	return mFileName;
    }
    
    protected BufferedImage createImage()
    {
    	// The width is the sum of the component widths and the height is the tallest one:
    	// components of 300x200 and 150x250 give a 450x250 image.
    	Dimension d = new Dimension(0,0);
    	for (int i = 0; i < mComponents.size(); i++)
        {
    		Component c = mComponents.get(i);
            d.width += c.getWidth();
            d.height = c.getHeight() > d.height ? c.getHeight() : d.height;
        }
        
        BufferedImage bImage = new BufferedImage( 
            d.width, d.height, BufferedImage.TYPE_INT_RGB );
        
    	return bImage;
    }
    	
    public void writToJpeg()
    {
        String jpgFileName = getFileName();

        File file = new File(jpgFileName);
        if (file == null)
        {
            return;
        }

        BufferedImage bImage = createImage();    
        
        Graphics g = bImage.createGraphics();
        g.setColor(Color.white);    

        int xLoc = 0;
        Dimension d = null;
        for (int i = 0; i < mComponents.size(); i++)
        {
        	Component c = mComponents.get(i);
            d = c.getSize();
            // Graphics.translate adds to the previous offset, so translating by the last
            // component's width places each component right after the one before it.
            g.translate(xLoc, 0);
            g.setClip(0, 0, d.width, d.height);
            c.paint(g);
            g.setColor(Color.BLACK);
            g.drawRect(0, 0, d.width - 1, d.height - 1);
            xLoc = (int)d.getWidth();
        }

        try
        {
        	String path = file.getPath();
        	// If the path contains neither ".jpg" nor ".jpeg", ".jpg" is appended.
        	if ( path.indexOf(".jpg") == -1 &&  path.indexOf(".jpeg") == -1)
        	{
        		path = path.concat( ".jpg" );
        	}
            FileOutputStream out = new FileOutputStream(path);
            try
            {
                ImageIO.write(bImage, "JPG", out);
            }
            finally
            {
                // Closing in finally releases the file even when ImageIO.write throws.
                out.close();
            }
        } catch (Exception e)
        {
            // A failure to open or write the file ends here; the user sees a dialog and the
            // exception goes to the console.
            JOptionPane.showMessageDialog(null,
                "There was an error writing the the JPEG file", "File Error",
                JOptionPane.ERROR_MESSAGE);
            System.out.println( e.getMessage() );
            e.printStackTrace();
        }
    }
}
