package com.ixnebex.client;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JWindow;
import javax.swing.SwingUtilities;

import rma.swing.RmaInsets;

/**
 * Class <code>SplashWindow</code> shows a splash panel centered on the
 * screen and closes it after a while.
 *
 */
public class SplashWindow extends JWindow
{

    /**
     * Only one splash is tracked at a time; a new window replaces the handle, and each close path
     * clears it.
     */
    private static SplashWindow _splashWindow; // a "handle" to remove when its time
    private SplashPanel _panel;
    private long _minTimeToClose;


    /**
     * Constructor of <code>splashWindow</code>
     *
     * @param splashInfo the splash screen information
     * @param panel the panel to show in the window
     */
    public SplashWindow(SplashInformation splashInfo,
      SplashPanel panel)
    {
        super(splashInfo.parent);

        //
        // the time for this splash window to live
        //
        _minTimeToClose = System.currentTimeMillis() + splashInfo.minTime;

        //
        // use a grid bad layout
        //
        getContentPane().setLayout(new GridBagLayout());

        _panel = panel;

        //
        // configure contraints and add the panel
        //
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridheight = 1;
        gbc.gridwidth = 1;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.weightx = 1d;
        gbc.weighty = 1d;
        gbc.insets = RmaInsets.insets(0, 0, 0, 0);

        getContentPane().add(_panel, gbc);

        //
        // remember ourself
        //
        _splashWindow = this;

        //
        // set our dimensions and position
        //
        final Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

        setSize(splashInfo.width, splashInfo.height);

        final Dimension labelSize = getSize();

        // Centers the window, e.g. a 1920x1080 screen and a 500x300 window give location (710,
        // 390).
        setLocation(screenSize.width/2 - labelSize.width/2,
            screenSize.height/2 - labelSize.height/2);


        //
        // listen for various events
        //
        setFocusable(true);
        setFocusableWindowState(true);
        addWindowListener(new WindowAdapter()
        {
            @Override
            public void windowOpened(WindowEvent e)
            {
                //
                // give the panel the focus once the window is open
                //

                SwingUtilities.invokeLater(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            SplashWindow.this._panel.requestDefaultFocus();
                        }
                    }
                );
            }

            @Override
            public void windowLostFocus(WindowEvent e)
            {
                // Losing focus pulls the window back in front, so the splash stays on top of the
                // other windows.
                SplashWindow.this.windowToFront();
            }
        });


        //
        // remove it on mouse press
        //
        _panel.addMouseListener(new MouseAdapter()
        {
            @Override
            public void mousePressed(MouseEvent e)
            {
                SplashWindow.this.setVisible(false);
                SplashWindow.this.dispose();
                // Clearing the handle makes the later timer and close calls do nothing for this
                // window.
                _splashWindow = null;
            }
        });

        //
        // keep the window to the front
        //
        getContentPane().addFocusListener(new FocusAdapter()
        {
            @Override
            public void focusLost(FocusEvent e)
            {
                SplashWindow.this.windowToFront();
            }
        });

        _panel.addFocusListener(new FocusAdapter()
        {
            @Override
            public void focusLost(FocusEvent e)
            {
                SplashWindow.this.windowToFront();
            }
        });

        //
        // make it visible
        //
        setVisible(true);

        //
        // launch a thread to get rid of it after the wait time
        //
        int pause = splashInfo.waitTime;
        // waitTime closes the window on its own, independent of minTime; as a daemon thread it
        // does not keep the JVM running.
        Thread splashThread = new Thread(new WaitRunner(pause), "SplashThread");
        splashThread.setDaemon(true);
        splashThread.start();

    }

    //
    // if we lose focus, bring the window to the front.
    //
    private  void windowToFront()
    {
        System.out.println("focusLost:");
        // Called once now and once more after pending events run, so events still in the queue do
        // not cover the window again.
        toFront();

        SwingUtilities.invokeLater(new Runnable()
            {
                @Override
                public void run()
                {
                    SplashWindow.this.toFront();
                    SplashWindow.this.repaint();
                }
            }
        );
    }

    @Override
    public void dispose()
    {
        super.dispose();
    }

    /**
     * a poll from client that splash window needs to be refreshed.  we
     * will just bring ourself to the front
     */
    public static void splashWindowToFront()
    {
        SwingUtilities.invokeLater(new Runnable()
            {
                @Override
                public void run()
                {
                    if(_splashWindow != null &&
                      _splashWindow.isVisible() == true)
                    {
                        _splashWindow.toFront();
                    }
                }
            }
        );
    }

    /**
     * close the splash window, if there is one
     */
    public static void closeSplashWindow()
    {
        long timeNow = System.currentTimeMillis();

        if(_splashWindow == null)
        {
            return;
        }

        // Before the deadline, hiding is put off by starting a timer for the time left, e.g. 4 s
        // left gives a 4 s sleep.
        if(timeNow >= _splashWindow._minTimeToClose)
        {
            if(_splashWindow != null)
            {
                _splashWindow.setVisible(false);
                // This path hides the window and drops the handle but does not dispose it.
                _splashWindow = null;
            }
        }
        else
        {
            // Always positive here, since timeNow is below the deadline.
            long timeLeft = _splashWindow._minTimeToClose - timeNow;
            Thread splashThread = new Thread(_splashWindow.new WaitRunner(
                timeLeft), "SplashThreadCloser");
            splashThread.setDaemon(true);
            splashThread.start();
        }
    }

    /**
     * create a default SpashInformation object
     *
     * @return the default splash screen information
     */
    public static SplashInformation createDefaultSplashInfo()
    {
        SplashInformation info = new SplashInformation();

        //
        // create an SplashInformation object and configure it
        //
        info.appName = "RmaDev";
        // minTime is longer than waitTime, so the self-close timer can hide this splash before
        // closeSplashWindow would.
        info.minTime = 15000;
        info.waitTime = 10000;
        info.image = "Images/fda/fdaLarge.gif";
        info.clientAppClass = Browser.class;
        info.companyName = "Example Software Co.";
        info.companyName2 = "Example Division";
        info.addressLine1 = "100 Example Street";
        info.addressLine2 = "Suite 1";
        info.addressLine3 = "Exampletown, ST 00000";
        info.url = "www.splash.example";
        info.parent = new Frame();

        return(info);
    }


    /**
     * for unit testing
     */
    public static void main(String[] args)
    {
        SplashInformation info = createDefaultSplashInfo();

        //
        // bring it up
        //
        new SplashWindow(info, new SplashPanel(info));
    }



/**
 * Inner class, so it reads and clears the enclosing class's static handle.
 */
class WaitRunner implements Runnable
{
    private long _pauseTime;
    private Runnable _closerRunner;

    /**
     * given time to wait in milliseconds
     *
     * @param pauseTime the time the thread will wait before launching
     * the closer runnable.
     */
    WaitRunner(long pauseTime)
    {
        _pauseTime = pauseTime;

        _closerRunner = new Runnable()
            {
                @Override
                public void run()
                {
                    // The window is checked on the event thread when the timer fires, so a window
                    // already closed or replaced and hidden is left alone.
                    if(_splashWindow != null &&
                      _splashWindow.isVisible())
                    {
                        _splashWindow.setVisible(false);
                        _splashWindow.dispose();
                        _splashWindow = null;
                    }
                }
            };
    }

    @Override
    public void run()
    {
        try
        {

            Thread.sleep(_pauseTime);

            // Waits until the close has run on the event thread, so the thread ends only after the
            // window is gone.
            SwingUtilities.invokeAndWait(_closerRunner);
        }
        catch(Exception e)
        {
            // An interrupt or close failure is printed, and the window stays up until another
            // close path runs.
            e.printStackTrace();
        }
    }
}

} // end of class SplashWindow
