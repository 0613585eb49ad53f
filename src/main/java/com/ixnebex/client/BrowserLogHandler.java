package com.ixnebex.client;

import com.ixnebex.message.Message;

import java.awt.Color;
import java.security.AccessController;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Formatter;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;

/**
 * Purpose the class is to forward each message of the specified log levels to
 * the GUI message panel, if the GUI is active, and to the console otherwise.
 */
public class BrowserLogHandler extends Handler {

  /**
   * Shared by all instances and only read while the header is off, since showHeader always returns
   * false.
   */
  private static final DateFormat df =
              new SimpleDateFormat("dd/MM/yyyy hh:mm:ss.SSS");
  Formatter _formatter;
  private Level _publishedLevel;

  private boolean _appendStack = true;

  /**
   * Create a default BrowserLogHandler object
   */
  public BrowserLogHandler() {
    init();
  }

  private void init() {
    _publishedLevel = Level.INFO;
    _formatter = new LogRecordFormatter();

    boolean modal = false;
    String title = "Error";
  }

  /**
   * Created eagerly when the class loads, so getInstance never returns null; the default
   * constructor is still public and can create further instances.
   */
  private final static BrowserLogHandler INSTANCE = new BrowserLogHandler();

  public static BrowserLogHandler getInstance() {
    return INSTANCE;
  }

  private boolean showHeader() {
    return false;
  }

  @Override
  public void publish(LogRecord record) {
    // wait to do anything until we have validated.
    if (accept(record)) {
      // Formatting happens only after the record passes accept, so rejected records cost nothing.
      String strMessage = _formatter.format(record);
      Level level = record.getLevel();
      int ilevel = level.intValue();

      BrowserFrame browserFrame = Browser.getBrowserFrame();

      // Records go to the message panel only when a frame with a message view exists; before the
      // GUI is built or after it is torn down, output goes to standard out.
      if (browserFrame != null && null != browserFrame.getMessagesView()) {
        // Thresholds are checked highest first, so SEVERE is bold red, WARNING orange, INFO plain,
        // and anything below INFO that passed accept is printed instead.
        if (ilevel >= Level.SEVERE.intValue()) {
          Message message = new Message(strMessage, Color.RED);
          message.setBold(true);
          browserFrame.addMessage(message);
        } else if (ilevel >= Level.WARNING.intValue()) {
          Message message = new Message(strMessage, Color.ORANGE);
          browserFrame.addMessage(message);
        } else if (ilevel >= Level.INFO.intValue()) {
          browserFrame.addMessage(strMessage);
        } else {
          // Lower levels go to the console rather than the message panel.
          System.out.println(strMessage);
        }
      } else {
        System.out.println(strMessage);
      }
    }
  }

  /**
   * Returns true if this log record should be published.
   *
   * @param record the record to publish.
   * @return true if this record should be published.
   */
  private boolean accept(LogRecord record) {
    boolean acceptLevel = false;
    boolean acceptSource = true;

    Level level = record.getLevel();
    // Records below the published level are dropped; with the default of INFO, FINE and lower
    // never reach publish output.
    if (level.intValue() >= _publishedLevel.intValue()) {
      acceptLevel = true;
    }

    String loggerName = record.getLoggerName();
    String clsName = record.getSourceClassName();

    // Records with a null or empty logger name are always rejected, whatever their level.
    if (loggerName == null || loggerName.isEmpty()) {
      acceptSource = false;
    }

    if (acceptLevel && acceptSource) {
      return true;
    }
    return false;
  }

  /**
   * If true, then append the messages of exceptions.
   *
   * @param appendStack the appendStack to set
   */
  public void setAppendStack(boolean appendStack) {
    _appendStack = appendStack;
  }

  /**
   * Get the level which records must have to be published by this handler.
   *
   * @return the published level.
   */
  public Level getPublishedLevel() {
    return _publishedLevel;
  }

  /**
   *
   * Actually set the activation level. This is the level which log records must
   * have to be potentially published by this handler.
   *
   * @param level the level to set
   */
  public void setPublishedLevels(Level level) {
    // Takes a single level; a null level makes accept throw on the next record.
    _publishedLevel = level;
  }

  @Override
  public void flush() {
  }

  @Override
  public void close() throws SecurityException {
  }

  class LogRecordFormatter extends java.util.logging.Formatter {
    @Override
    public String format(LogRecord record) {
      // The header block is skipped while showHeader returns false, so each line is just "LEVEL:
      // message" plus any exception messages.
      StringBuffer sb = new StringBuffer();

      // Get the intended end on the line.
      String lineSeparator =
               System.getProperty("line.separator");

      if (showHeader()) {
        String format = "{0,date} {0,time}";
        MessageFormat formatter = null;
        Object[] args = new Object[1];
        Date dat = new Date();
        dat.setTime(record.getMillis());
        args[0] = dat;
        StringBuffer text = new StringBuffer();
        if (formatter == null) {
          formatter = new MessageFormat(format);
        }
        formatter.format(args, text, null);
        sb.append(text);
        sb.append(" ");

        if (record.getSourceClassName() != null) {
          sb.append(record.getSourceClassName());
        } else {
          sb.append(record.getLoggerName());
        }
        if (record.getSourceMethodName() != null) {
          sb.append(" ");
          sb.append(record.getSourceMethodName());
        }
        sb.append(lineSeparator);
      }
      String recordMessage = formatMessage(record);
      sb.append(record.getLevel().getLocalizedName());
      sb.append(": ");
      sb.append(recordMessage);
      if (_appendStack) {
        // With appending on, a record carrying an exception adds one tab-indented line per
        // distinct message in its cause chain.
        appendStack(sb, record.getThrown(), recordMessage);
      }
      sb.append(lineSeparator);

      return sb.toString();
    }

    private void appendStack(StringBuffer sb, Throwable throwable,
                             String recordMessage) {
      if (throwable != null) {
        String causeToString = null;

        Throwable cause = throwable.getCause();
        if (cause != null) {
          causeToString = cause.toString();
        }
        // only the messages are appended, not the stack trace.
        String getMessage = throwable.getMessage();

        // skip messages that duplicate the cause or the record message.
        if (getMessage != null && !getMessage.isEmpty()
                  && !getMessage.equals(recordMessage)
                  && ((causeToString == null) || !causeToString.equals(getMessage))) {
          sb.append("\n\t").append(getMessage);
        }

        // Recurses down the cause chain until getCause returns null; a chain that loops back on
        // itself would never end.
        appendStack(sb, throwable.getCause(), recordMessage);
      }
    }

    @Override
    public String getHead(Handler h) {
      return super.getHead(h);
    }

    @Override
    public String getTail(Handler h) {
      return super.getTail(h);
    }
  }

}
