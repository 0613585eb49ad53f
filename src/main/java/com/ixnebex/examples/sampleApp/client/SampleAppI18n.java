/*
 * Ties I18n lookups to the sample app's resource bundle; getI18n returns a new instance for the
 * given key prefix on each call.
 */
package com.ixnebex.examples.sampleApp.client;

import com.ixnebex.util.I18n;

import java.util.ResourceBundle;

public class SampleAppI18n extends I18n {
  public final static String BUNDLE_NAME = "com.ixnebex.examples.sampleApp.client.SampleApp";
  /**
   * The bundle is loaded at class initialization, so a missing bundle makes the first use of this
   * class fail.
   */
  public final static ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

  protected SampleAppI18n(String prefix, String bundleName) {
    super(prefix, bundleName);
  }

  public static I18n getI18n(String prefix) {
    return new SampleAppI18n(prefix, BUNDLE_NAME);
  }
}
