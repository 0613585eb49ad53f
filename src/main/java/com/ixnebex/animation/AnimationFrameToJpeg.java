/*
 * Writes a numbered JPEG of the animation components each time the date changes, but only when the
 * user's Animation preferences ask for saved frames. The image size and side-by-side layout come
 * from ComponentToJpeg. A slider thread registers itself through setAnimationThread. Whenever a
 * thread is set, dateChanged ends by calling frameComplete on it, whether the frame was saved,
 * skipped or failed, so the thread can move to the next step.
 */
package com.ixnebex.animation;

import com.ixnebex.animation.event.DateProgressListener;

import hec.heclib.util.HecTime;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.text.DecimalFormat;
import java.util.List;
import java.util.prefs.Preferences;

import javax.imageio.ImageIO;
import javax.swing.JOptionPane;

/**
 * Saves each animation frame to a JPEG file as the date changes, then tells
 * the AnimationThread that the frame is complete.
 * 
 */
public class AnimationFrameToJpeg extends ComponentToJpeg implements FrameAdvanceVetoObject, DateProgressListener
{
    /**
     * Running frame number, kept for the life of this object; getFileName increments it before
     * formatting, so the first name ends in 1.
     */
    int mJpegFileCount = 0;
    AnimationThread mAnimationThread = null;
    private static final String ZERO = "0";

    public AnimationFrameToJpeg(List<Component> componentList)
    {
        super(componentList);
    }
    
    protected String getFileName()
    {
        Preferences animationNode = getPreferencesNode("Animation");
        String value = animationNode.get("MinIntegerDigits","5");
        // A stored value that is not a number throws NumberFormatException, which the catch in
        // dateChanged reports as a file error.
        int maxDigits = Integer.parseInt(value);
        String format = "";
        for ( int i = 0; i < maxDigits; i ++ )
        {
            format += ZERO;
        }
        DecimalFormat df = new DecimalFormat(format);
        // The zero pattern and the minimum digit count both pad the number: with the default 5,
        // frame 7 becomes "img00007".
        df.setMinimumIntegerDigits(maxDigits);
        mJpegFileCount++;
        return "img" + df.format(mJpegFileCount);
    }
    
    protected Preferences getPreferencesNode(String nodeName)
    {
        // Reads the named child of the user preferences node for the runtime class's package.
        return Preferences.userNodeForPackage(this.getClass()).node(nodeName);
    }
    
    public void dateChanged(HecTime selectedDate, int value)
    {
        try 
        { 
            Preferences animationNode = getPreferencesNode("Animation");
                    
            boolean save = animationNode.getBoolean("SaveFrameAsJPEG", false);
            boolean saveTimeStamp = 
                animationNode.getBoolean("SaveTimeStamp", true);
            String directory = 
                animationNode.get("StorageDirectory", 
                    AnimationProperties.getDefaultAnimationStorageDirectory());
            
            // The setting is checked after the other reads, and an unsaved frame still reaches the
            // finally block, so the thread is released either way.
            if (!save)
            {
                return;
            }
            
            // Called only on the save path, so skipped frames do not use up numbers.
            String jpgFileName = getFileName();
            
            File file = new File(directory);
            // Creates the whole directory chain if it is missing, so the default path under the
            // user's home works the first time.
            if (!file.exists())
            {
                file.mkdirs();
            }
            file = new File(directory + File.separator + jpgFileName);
                             
            if (file == null)
            {
                return;
            }

            BufferedImage bImage = createImage(); 
                   
            Graphics g = bImage.getGraphics();
            g.setColor(Color.white);    
    
            int xLoc = 0;
            Dimension d = null;
            for (int i = 0; i < mComponents.size(); i++)
            {                
                Component c = mComponents.get(i);
                d = c.getSize();
                // Translations add up: with widths 300 and 200, the second component is drawn at
                // x=300 and a third at x=500.
                g.translate( xLoc, 0 );
                g.setClip(0, 0, d.width, d.height);                
                c.paint(g);
                g.setColor( Color.BLACK );
                g.drawRect( 0, 0, d.width-1, d.height-1);
                // The time stamp goes only on the first component, 10 pixels from the left and one
                // font height plus 10 above its bottom edge.
                if ( i == 0 && saveTimeStamp )
                {
                    String time = selectedDate.dateAndTime(4);
                    Font f = new Font( "DialogInput", Font.BOLD, 14 );
                    g.setFont( f );
                    FontMetrics fm = g.getFontMetrics( f );
                    g.drawString( time, 10, 
                        (int)(d.getHeight()-10-fm.getHeight()) );
                }
                xLoc = (int)d.getWidth();
            }
            
            String path = file.getPath();
            // The ".jpg" suffix is added only when the path contains neither ".jpg" nor ".jpeg"
            // anywhere, so "img00001" becomes "img00001.jpg".
            if ( !(path.contains( ".jpg" ) ||  path.contains( ".jpeg" )) )
            {
                path = path.concat( ".jpg" );
            }
            FileOutputStream out = new FileOutputStream( path );
            try
            {
                ImageIO.write(bImage, "JPG", out );
            }
            finally
            {
                out.close();
            }
            
        } catch (Exception e)
        {
            // Errors are shown and logged rather than thrown, so a failed write does not stop the
            // listener.
            JOptionPane.showMessageDialog(null,
                "There was an error writing the the JPEG file", "File Error",
                JOptionPane.ERROR_MESSAGE);
            System.out.println( e.getMessage() );
            e.printStackTrace();
        } finally
        {
            if (mAnimationThread != null)
            {
                mAnimationThread.frameComplete(this);
            }
        }
    }

    public void selectorWindowClosed()
    {
    }

    public void setAnimationThread(AnimationThread thread)
    {
        mAnimationThread = thread;
    }
}
