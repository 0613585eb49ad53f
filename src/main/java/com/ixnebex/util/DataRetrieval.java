/*
 * Provides a window for fetching a time series over HTTP. The station, sensor number, duration
 * code and date range entered on the form become a query URL, and the response is read line by
 * line. A recognized data reply opens a table dialog, while any other reply is shown as a page in
 * an error dialog. The form's values are loaded from user preferences when the window opens and
 * written back when it closes, and closing the window also ends the program. The two inner dialog
 * classes are created only by retrieve and show themselves from their constructors.
 */
package com.ixnebex.util;

import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;
import rma.swing.RmaInsets;
import rma.swing.RmaJCalendarField;
import rma.swing.RmaJDialog;
import rma.swing.RmaJFrame;
import rma.swing.RmaJIntegerField;
import rma.swing.RmaJRadioButton;
import rma.swing.RmaJTable;
import rma.swing.RmaJTextField;
import rma.util.RMAIO;

public class DataRetrieval extends RmaJFrame
{
    /**
     * Base address that getUrlString places in front of the query path.
     */
    private String _host;
    private String _url;
    private JTextField _stationIdTxt;
    private RmaJIntegerField _sensorNumberFld;
    private RmaJRadioButton _monthlyRadio;
    private RmaJRadioButton _dailyRadio;
    private RmaJRadioButton _hourlyRadio;
    private RmaJRadioButton _eventRadio;
    private RmaJCalendarField _startDateFld;
    private RmaJCalendarField _endDateFld;

    public DataRetrieval()
    {
        // -DDataRetrieval.host=http://localhost:8080 points it at dataservice.DataService on this machine.
        _host = System.getProperty("DataRetrieval.host", "http://cdec.water.ca.gov/cgi-progs");
        _url = "/queryCSV?station_id=msd&sensor_num=5&dur_code=H&start_date=6%2F1%2F2004&end_date=6%2F8%2F2004";
        buildControls();
        pack();
        // Settings are loaded after buildControls because they are written into the fields it
        // creates. They replace the hourly default chosen there.
        loadSettings();
        setLocationRelativeTo(null);
        setVisible(true);
    }

    protected void buildControls()
    {
        // The window listener below takes over closing, so settings are saved before the program
        // exits instead of the frame closing directly.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        getContentPane().setLayout(new GridBagLayout());

        // Station ID
        JLabel label = new JLabel("Station ID:");
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS5505;
        getContentPane().add(label, gbc);
        
        _stationIdTxt = new RmaJTextField();
        gbc.gridx++;
        gbc.weightx = 1.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        getContentPane().add(_stationIdTxt, gbc);
        
        // Sensor Number
        label = new JLabel("Sensor Number:");
        gbc.gridx = 0;
        gbc.gridy++;
        gbc.fill = GridBagConstraints.NONE;
        getContentPane().add(label, gbc);
        
        _sensorNumberFld = new RmaJIntegerField();
        gbc.gridx++;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        getContentPane().add(_sensorNumberFld, gbc);

        // Duration code
        label = new JLabel("Duration Code:");
        gbc.gridy++;
        gbc.gridx = 0;
        gbc.fill = GridBagConstraints.NONE;
        getContentPane().add(label, gbc);
        
        // The radio buttons reuse the outer constraints object, so inside this panel they land at
        // increasing gridx values in one row. Only their left-to-right order matters there.
        JPanel panel = new JPanel(new GridBagLayout());
        gbc.gridx++;
        getContentPane().add(panel, gbc);
        
        // Radio buttons
        _monthlyRadio = new RmaJRadioButton("Monthly");
        _monthlyRadio.setActionCommand("M");
        gbc.gridx++;
        panel.add(_monthlyRadio, gbc);
        
        _dailyRadio = new RmaJRadioButton("Daily");
        _dailyRadio.setActionCommand("D");
        gbc.gridx++;
        panel.add(_dailyRadio, gbc);
        
        _hourlyRadio = new RmaJRadioButton("Hourly");
        _hourlyRadio.setActionCommand("H");
        gbc.gridx++;
        panel.add(_hourlyRadio, gbc);
        
        _eventRadio = new RmaJRadioButton("Event");
        _eventRadio.setActionCommand("E");
        gbc.gridx++;
        panel.add(_eventRadio, gbc);

        // Start date
        label = new JLabel("Start Date:");
        gbc.gridy++;
        gbc.gridx = 0;
        getContentPane().add(label, gbc);
        
        _startDateFld = new RmaJCalendarField("DDMMMYYYY", "");
        gbc.gridx++;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        getContentPane().add(_startDateFld, gbc);
        
        // End date
        label = new JLabel("End Date:");
        gbc.gridy++;
        gbc.gridx = 0;
        getContentPane().add(label, gbc);
        
        _endDateFld = new RmaJCalendarField("DDMMMYYYY", "");
        gbc.gridx++;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        getContentPane().add(_endDateFld, gbc);
        
        // Get data
        final JButton button = new JButton("Get Data");
        gbc.gridy++;
        gbc.gridx = 0;
        gbc.fill = GridBagConstraints.NONE;
        getContentPane().add(button, gbc);
        button.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    retrieve();
                }
            });
        
        // Grouping makes the four choices exclusive. Clicking Hourly selects it as the starting
        // code, which loadSettings may later replace.
        ButtonGroup bg = new ButtonGroup();
        bg.add(_monthlyRadio);
        bg.add(_dailyRadio);
        bg.add(_hourlyRadio);
        bg.add(_eventRadio);
        _hourlyRadio.doClick(0);
        
        addWindowListener(new WindowAdapter()
              {
                  public void windowClosing(WindowEvent e)
                  {
                      // Saving comes first, since System.exit ends the program without returning
                      // here.
                      saveSettings();
                      setVisible(false);
                      System.exit(0);
                  }
              });
    }
    
    /**
     * Builds the request from the current form values. For example, station msd, sensor 5, Hourly,
     * and dates of 1 and 8 June 2004 give _host plus
     * /queryCSV?station_id=msd&sensor_num=5&dur_code=H&start_date=6%2F1%2F2004&end_date=6%2F8%2F2004.
     * The station text is trimmed but otherwise inserted as typed.
     */
    protected String getUrlString()
    {
        StringBuffer buffer = new StringBuffer(100);
        buffer.append(_host);
        buffer.append("/queryCSV?station_id=");
        buffer.append(_stationIdTxt.getText().trim());
        buffer.append("&sensor_num=");
        buffer.append(_sensorNumberFld.getText());
        buffer.append("&dur_code=");
        buffer.append(getDurationCode());
        buffer.append("&start_date=");
        buffer.append(formatDate(_startDateFld.getDate()));
        buffer.append("&end_date=");
        buffer.append(formatDate(_endDateFld.getDate()));
        return buffer.toString();
    }
    
    /** Format a date into the form M%2FD%2FYYYY. */
    protected String formatDate(Date date)
    {
        // The pattern has no zero padding, so 8 June 2004 becomes 6/8/2004. After each slash is
        // replaced by its percent-encoded form, it becomes 6%2F8%2F2004.
        SimpleDateFormat format = new SimpleDateFormat("M/d/yyyy");
        String dateStr = format.format(date);
        return RMAIO.replace(dateStr, "/", "%2F");
    }
        
    protected String getDurationCode()
    {
        RmaJRadioButton button;
        // Hourly is the fallback when none of the other three is selected, so the result is always
        // one of M, D, E or H.
        if (_monthlyRadio.isSelected())
            button = _monthlyRadio;
        else if (_dailyRadio.isSelected())
            button = _dailyRadio;
        else if (_eventRadio.isSelected())
            button = _eventRadio;
        else
            button = _hourlyRadio;
        return button.getActionCommand();
    }
    
    protected void setDurationCode(String code)
    {
        // Codes match case-insensitively, and a null or unrecognized code selects Hourly.
        // Selecting a grouped button clears the other three.
        if (_monthlyRadio.getActionCommand().equalsIgnoreCase(code))
            _monthlyRadio.setSelected(true);
        else if (_dailyRadio.getActionCommand().equalsIgnoreCase(code))
            _dailyRadio.setSelected(true);
        else if (_eventRadio.getActionCommand().equalsIgnoreCase(code))
            _eventRadio.setSelected(true);
        else
            _hourlyRadio.setSelected(true);
    }
    
    protected void retrieve()
    {
        String urlStr = getUrlString();
        System.out.println("retrieve:urlStr="+urlStr);
        URL url = null;
        try
        {
            url = new URL(urlStr);
        } 
        catch (MalformedURLException e)
        {
            System.out.println("MalformedURLException "+e);
            e.printStackTrace();
        }
        URLConnection connection = null;
        try
        {
            connection = url.openConnection();
        } 
        catch (IOException e1)
        {
            System.out.println("IOException "+e1);
            e1.printStackTrace();
        }
        BufferedReader reader = null;
        try
        {
            try
            {
                // The wait cursor is set inside the try, so the finally block always restores the
                // default cursor, even when reading fails.
                setCursor(Cursor.WAIT_CURSOR);
                InputStream is = connection.getInputStream();
                reader = new BufferedReader(new InputStreamReader(is));
                String line = reader.readLine();
                // Only a reply whose first line contains Title: is treated as data. That first
                // line is dropped, and the remaining lines are joined with newline endings for the
                // table.
                if (line.indexOf("Title:") > -1)
                {
                    StringBuffer buffer = new StringBuffer(1000);
                    while ((line = reader.readLine()) != null)
                    {
                        buffer.append(line);
                        buffer.append("\n");
                    }
                    new DataTable(getTableTitle(), buffer.toString());
                }
                else // display html error page
                {
                    // The error dialog loads the same URL again to display the page, so this makes
                    // a second request to the server.
                    new ErrorDialog("Error", url);
                }
            } 
            catch (IOException e)
            {
                System.out.println("IOException "+e);
                e.printStackTrace();
            }
        }
        finally
        {
            setCursor(Cursor.getDefaultCursor());
            if (reader != null)
            {
                try
                {
                    // Errors while closing are ignored; by this point the data has already been
                    // read or the read has already failed.
                    reader.close();
                } 
                catch (IOException e)
                {
                }
            }
        }
    }

    /**
     * The dates here are the fields' displayed text, whereas the URL uses their parsed dates. The
     * title reads like Station=msd Sensor=5 Dur=H, followed by Start= and End= with the dates as
     * shown in the fields.
     */
    public String getTableTitle()
    {
        StringBuffer buffer = new StringBuffer(100);
        buffer.append("Station=");
        buffer.append(_stationIdTxt.getText().trim());
        buffer.append(" Sensor=");
        buffer.append(_sensorNumberFld.getText());
        buffer.append(" Dur=");
        buffer.append(getDurationCode());
        buffer.append(" Start=");
        buffer.append(_startDateFld.getText());
        buffer.append(" End=");
        buffer.append(_endDateFld.getText());
        return buffer.toString();
    }

    protected void loadSettings()
    {
        // Settings are kept in the user preference node for the package of the runtime class. The
        // defaults are an empty station, sensor 0, Hourly and empty dates, and the keys must match
        // those in saveSettings.
        Preferences prefs = Preferences.userNodeForPackage(getClass());
        _stationIdTxt.setText(prefs.get("StationId", ""));
        _sensorNumberFld.setValue(prefs.getInt("SensorNumber", 0));
        setDurationCode(prefs.get("DurationCode", "H"));
        _startDateFld.setText(prefs.get("StartDate", ""));
        _endDateFld.setText(prefs.get("EndDate", ""));
    }

    protected void saveSettings()
    {
        Preferences prefs = Preferences.userNodeForPackage(getClass());
        prefs.put("StationId", _stationIdTxt.getText());
        prefs.putInt("SensorNumber", _sensorNumberFld.getValue());
        prefs.put("DurationCode", getDurationCode());
        prefs.put("StartDate", _startDateFld.getText());
        prefs.put("EndDate", _endDateFld.getText());
        try
        {
            // Flushing writes the values to the backing store now. If that fails, the error is
            // only printed, and the window close still goes on to exit.
            prefs.flush();
        } 
        catch (BackingStoreException e)
        {
            System.out.println("BackingStoreException "+e);
        }
    }

    /** Display the data in a table. */
    private class DataTable extends RmaJDialog
    {
        private RmaJTable _table;
        private ButtonCmdPanel _cmdPanel;
        
        public DataTable(String title, String data)
        {
            // Non-modal and owned by the main frame, so the frame stays usable while the table is
            // open.
            super(DataRetrieval.this, title, false);
            buildControls();
            fillForm(data);
            pack();
            setLocationRelativeTo(getParent());
            setVisible(true);
        }
        
        protected void buildControls()
        {
            getContentPane().setLayout(new GridBagLayout());
            
            // Table
            _table = new RmaJTable(this, new String[]{"Date", "Time", "Value"});
            GridBagConstraints gbc = new GridBagConstraints();
            gbc.gridx = 0;
            gbc.gridy = 0;
            gbc.weightx = 1.0;
            gbc.weighty = 1.0;
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.fill = GridBagConstraints.BOTH;
            gbc.insets = RmaInsets.INSETS5505;
            // The table's scroll pane, not the table itself, is added, and it alone takes extra
            // space in both directions.
            getContentPane().add(_table.getScrollPane(), gbc);

            // Commands
            _cmdPanel = new ButtonCmdPanel(256);
            gbc.gridy++;
            gbc.weighty = 0.0;
            gbc.fill = GridBagConstraints.HORIZONTAL;
            getContentPane().add(_cmdPanel, gbc);
            _cmdPanel.addCmdPanelListener(new ButtonCmdPanelListener()
            {
                public void buttonCmdActionPerformed(ActionEvent e)
                {
                    // Any command in the panel hides the table; the dialog is not disposed here.
                    setVisible(false);
                }
            });
        }
    
        public void fillForm(String dataStr)
        {
            // StringTokenizer skips empty tokens, so consecutive newlines produce no rows.
            StringTokenizer dataTokenizer = new StringTokenizer(dataStr, "\n");
            // Existing rows are cleared first, so refilling does not add to old data.
            _table.deleteCells();
            while (dataTokenizer.hasMoreTokens())
            {
                String line = dataTokenizer.nextToken().trim();
                // Blank lines and any line containing an uppercase P are skipped.
                if (line.length() == 0 || line.indexOf("P") > -1)
                    continue;
                int dateIdx = line.indexOf(',');
                int timeIdx = line.indexOf(',', dateIdx+1);
                line.indexOf(',', timeIdx+1);
                // The line is split at its first two commas only. For example, a,b,c,d gives date
                // a, time b and value c,d.
                String date = line.substring(0, dateIdx);
                String time = line.substring(dateIdx+1, timeIdx);
                String data = line.substring(timeIdx+1);
                
                Vector row = new Vector(3);
                row.add(date);
                row.add(time);
                row.add(data);
                _table.appendRow(row);
            }
        }
    }

    /** Display an HTML error message in an ErrorDialog. */
    private class ErrorDialog extends RmaJDialog
    {
        private JEditorPane _errorPane;
        private ButtonCmdPanel _cmdPanel;
        
        /**
         * Takes the URL rather than the response already read, because the editor pane fetches the
         * page itself.
         */
        public ErrorDialog(String title, URL url)
        {
            super(DataRetrieval.this, title, false);
            buildControls(url);
            pack();
            // The fixed 600 by 400 size replaces the packed size.
            setSize(600, 400);
            setLocationRelativeTo(getParent());
            setVisible(true);
        }
        
        protected void buildControls(URL url)
        {
            getContentPane().setLayout(new GridBagLayout());
            
            // Error message
            try
            {
                // This constructor fetches and displays the page at the given URL.
                _errorPane = new JEditorPane(url);
            } 
            catch (IOException e1)
            {
                System.out.println("IOException "+e1);
                e1.printStackTrace();
            }
            _errorPane.setContentType("text/html");
            GridBagConstraints gbc = new GridBagConstraints();
            gbc.gridx = 0;
            gbc.gridy = 0;
            gbc.weightx = 1.0;
            gbc.weighty = 1.0;
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.fill = GridBagConstraints.BOTH;
            gbc.insets = RmaInsets.INSETS5505;
            getContentPane().add(new JScrollPane(_errorPane), gbc);
                    
            // Commands
            _cmdPanel = new ButtonCmdPanel(256);
            gbc.gridy++;
            gbc.weighty = 0.0;
            gbc.fill = GridBagConstraints.HORIZONTAL;
            getContentPane().add(_cmdPanel, gbc);
            _cmdPanel.addCmdPanelListener(new ButtonCmdPanelListener()
            {
                public void buttonCmdActionPerformed(ActionEvent e)
                {
                    setVisible(false);
                }
            });
        }
    }
    
    public static void main(String[] args)
    {
        // The constructor shows the frame itself, so no further call is needed.
        new DataRetrieval();
    }
}
