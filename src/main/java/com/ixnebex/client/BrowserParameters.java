/*
 * Reads three launch settings from JVM system properties under fixed keys, logging each value at
 * fine level and the calling stack at finer level; the key getters let callers set or inspect the
 * same properties.
 */
package com.ixnebex.client;

import com.google.common.flogger.FluentLogger;
import com.google.common.flogger.StackSize;

public final class BrowserParameters {

 private static final FluentLogger LOGGER = FluentLogger.forEnclosingClass();
 private static final String HIDE_BROWSER_FRAME_FLAG = "hideBrowserFrame";
 private static final String DISABLE_TCU_BOOL = "DisableTCUAgreement";
 private static final String DSS_LOGFILE_PATH = "DSSLOGFILE";


 private BrowserParameters() {
 }


 public static boolean shouldDisableTcuAgreement() {
  // Boolean.getBoolean yields true only when the property exists and equals "true" ignoring case,
  // so unset or other text means false.
  final boolean value = Boolean.getBoolean(DISABLE_TCU_BOOL);
  LOGGER.atFine().log("BrowserParameters shouldDisableTCUAgreement() %s", value);
  // An empty message with a small stack trace shows at finer level which caller asked.
  LOGGER.atFiner().withStackTrace(StackSize.SMALL).log();
  return value;
 }

 public static String getDisableTcuAgreementProperty() {
  return DISABLE_TCU_BOOL;
 }


 public static boolean shouldHideBrowserFrame() {
  final boolean value = Boolean.getBoolean(HIDE_BROWSER_FRAME_FLAG);
  LOGGER.atFine().log("BrowserParameters shouldHideBrowserFrame() %s", value);
  LOGGER.atFiner().withStackTrace(StackSize.SMALL).log();
  return value;
 }

 public static String getHideBrowserFrameFlag() {
  return HIDE_BROWSER_FRAME_FLAG;
 }

 public static String getDssLogFilePath() {
  // Null when the property is unset.
  final String value = System.getProperty(DSS_LOGFILE_PATH);
  LOGGER.atFine().log("BrowserParameters getDssLogFilePath() %s", value);
  LOGGER.atFiner().withStackTrace(StackSize.SMALL).log();
  return value;
 }

 public static String getDssLogFilePathProperty() {
  return DSS_LOGFILE_PATH;
 }

}
