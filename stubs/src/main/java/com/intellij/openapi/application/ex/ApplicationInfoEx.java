// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.application.ex;

import java.util.Calendar;

public abstract class ApplicationInfoEx {
  public abstract Calendar getMajorReleaseBuildDate();

  public abstract boolean isEAP();

  public abstract boolean isVendorJetBrains();

  /** The product's full name and version. */
  public String getFullApplicationName() {
    String name = com.intellij.openapi.application.ApplicationNamesInfo.getInstance().getFullProductName();
    String version = getVersionName();
    return version.isEmpty() ? name : name + " " + version;
  }

  /** The product's version name, from the setting idea.version.name; empty when unset. */
  public String getVersionName() { return System.getProperty("idea.version.name", ""); }

  /** The build number, from the setting idea.build.number (e.g. GO-243.1.2); empty when unset. */
  public com.intellij.openapi.util.BuildNumber getBuild() {
    return com.intellij.openapi.util.BuildNumber.fromString(System.getProperty("idea.build.number", ""));
  }

  /** The id of the subscription form; none unless the product names one. */
  public String getSubscriptionFormId() { return null; }

  public boolean areSubscriptionTipsAvailable() { return getSubscriptionFormId() != null; }
}
