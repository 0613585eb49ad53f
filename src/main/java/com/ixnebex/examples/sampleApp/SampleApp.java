package com.ixnebex.examples.sampleApp;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserFrame;
import com.ixnebex.client.ConfigurationManager;
import com.ixnebex.client.SplashInformation;
import com.ixnebex.examples.sampleApp.client.SampleAppFrame;
import com.ixnebex.examples.sampleApp.client.SampleAppI18n;
import com.ixnebex.examples.sampleApp.factories.NewSampleAppProjectFactory;
import com.ixnebex.examples.sampleApp.map.SampleAppMapPanel;
import com.ixnebex.factories.MapPanelFactory;
import com.ixnebex.factories.NewObjectFactoryList;
import com.ixnebex.model.Project;

import java.awt.Image;

import rma.swing.RmaImage;

/**
 * Client application built on Browser; createFrame registers the project factory and map panel
 * class, and main sets configuration before construction.
 */
public final class SampleApp extends Browser {
  private String _projectLabel;
  private String _projectsLabel;

  protected SampleApp(final String[] args) {
    super(args);
  }

  public static void main(String[] args) {
    // set URLs of splash images for left side and lower left company image
    ConfigurationManager.putString("SplashScreen.LowerLeftUrl", "");
    // These splash settings are all given empty strings.
    ConfigurationManager.putString("SplashScreen.LowerLeftIcon", "");
    ConfigurationManager.putString("SplashScreen.LowerLeftCompanyName", "");

    // enable or disable detachable maps
    ConfigurationManager.putBoolean("DetachableMapWindows", true);

    // Set before the SampleApp is constructed so the first project created already gets the
    // localized default name.
    Project.setDefaultName(SampleAppI18n.getI18n("Project.DefaultLabel").getText());

    // start application
    new SampleApp(args);
  }

  /**
   * Fills the project labels as a side effect, so getProjectLabel and getProjectsLabel return null
   * until this has run.
   */
  protected BrowserFrame createFrame() {
    // get base labels for Project

    _projectLabel = SampleAppI18n.getI18n("Project.Label").getText();
    _projectsLabel = SampleAppI18n.getI18n("Project.Labels").getText();

    // register project factories and set the map Panel class here, inside super(args), before it
    // opens a command-line project
    NewObjectFactoryList.addNewObjectFactory(new NewSampleAppProjectFactory());
    MapPanelFactory.setMapPanelClass(SampleAppMapPanel.class);

    // create the client's frame here
    BrowserFrame frame = new SampleAppFrame();

    // set the icon image
    Image image = RmaImage.loadURLImage(frame, "Images/rmaIcon.gif");
    // loadURLImage may return null; the frame then keeps its default icon.
    if (image != null) frame.setIconImage(image);

    // set the client specific title
    frame.setDefaultTitle(SampleAppI18n.getI18n("Sample.AppTitle").getText());

    return frame;
  }

  public SplashInformation getSplashInformation() {
    SplashInformation info = new SplashInformation();
    info.appName = SampleAppI18n.getI18n("About.AppName").getText();
    // minTime and waitTime are in milliseconds: the splash shows for at least 5 seconds.
    info.minTime = 5000;
    info.waitTime = 3000;
    info.image = "Images/sspSplash.gif";
    info.clientAppClass = SampleApp.class;
    info.companyName = SampleAppI18n.getI18n("About.CompanyName1").getText();
    info.companyName2 = SampleAppI18n.getI18n("About.CompanyName2").getText();
    // No third company line is shown, although SampleAppMessages defines a key for it.
    info.companyName3 = null;
    info.addressLine1 = SampleAppI18n.getI18n("About.Address1").getText();
    info.addressLine2 = SampleAppI18n.getI18n("About.Address2").getText();
    // widen the splash screen
    info.width += 100;
    info.addressLine3 = SampleAppI18n.getI18n("About.Address3").getText();
    info.url = SampleAppI18n.getI18n("About.Website").getText();
    info.parent = null;

    return info;
  }

  public String getProjectLabel() {
    return _projectLabel;
  }

  public String getProjectsLabel() {
    return _projectsLabel;
  }

}
