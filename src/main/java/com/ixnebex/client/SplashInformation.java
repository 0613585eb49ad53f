package com.ixnebex.client;

import java.awt.Frame;

public class SplashInformation
{

  /**
   * The name of your program that will appear in the splash screen
   */
  public String appName = "";

  /**
   * An optional parent Frame for this panel.  If this panel is applet based
   * leave the parent as null.
   */
  public Frame parent;

  /**
   * The time to wait until the main panel is displayed in milliseconds
   */
  public int waitTime = 15000;

  /**
   * The minimun time to display the splash panel.  This time indicates when the splash
   * logoImage can disappear if your client application has been finished loading and the
   * minimum splash time has not elapsed.  If this value is larger than the waitTime
   * the waitTime time will be ignored.
   */
  public int minTime = 10000;

  /**
   * The name of an image in the classpath that can used as your splash logoImage.
   */
  public String image = "";

  /**
   * The class that is your client application.
   */
  public Class clientAppClass;

  /**
   * A Company Name that will appear the command button panel.
   */
  public String companyName = "";

  /**
   * A Company Name that will appear the command button panel.
   */
  public String companyName2 = "";

  /**
   * A Company Name that will appear the command button panel.
   */
  public String companyName3 = "";

  /**
   * A Company Address
   */
  public String addressLine1 = "";

  /**
   * A Company Address
   */
  public String addressLine2 = "";

  /**
   * A Company Address
   */
  public String addressLine3 = "";

  /**
   * the url for the company in the url button panel
   */
  public String url = "www.splashvendor.example";

  /**
   * the company name for the url button panel
   */
  public String urlName;

  /**
   * The width of the splash panel
   */
  public int width = 500;

  /**
   * The height of the splash panel
   */
  public int height = 400;

  /**
   * The Application desscription text
   */
  public String appDescription;

  /**
   * If true there will be a button to show the user an about panel
   */
  public boolean hasAboutPanel;

  /**
   * If true there will be a button to show the user a support panel
   */
  public boolean hasSupportPanel;

  /**
   * the optional html file to use in the support panel
   */
  public String supportFile;

  /**
   * If true there will be a button to show the bugs panel
   */
  public boolean hasBugsPanel;

  /**
   * the optional html file to use in the bugs panel
   */
  public String reportBugsFile;

  /**
   * the url to use in the macros panel
   */
  public String whatisUrl;

  /**
   * Nothing is set by default, so this is null unless assigned.
   */
  public String usersManual;

  /**
   * The tabbed panel has a tabbed pane that shows the a list of libraries and
   * their current version.
   */
  public int tabbedHeight = 400;

  /**
   * The width of the tabbed panel
   */
  public int tabbedWidth = 600;

  /**
   * The Icon image used for the top left corner of the tabbed panel. If null
   * no icon is shown.
   */
  public String appIcon;

}
