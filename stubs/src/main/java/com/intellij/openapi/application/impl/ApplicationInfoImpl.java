// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.application.impl;

import com.intellij.openapi.application.ex.ApplicationInfoEx;

import java.util.Calendar;

/** The application's info; nothing here is read from a product descriptor, so it holds what was set. */
public final class ApplicationInfoImpl extends ApplicationInfoEx {
  private static final ApplicationInfoImpl INSTANCE = new ApplicationInfoImpl();

  private volatile Calendar majorReleaseBuildDate = Calendar.getInstance();
  private volatile boolean eap;
  private volatile boolean vendorJetBrains;

  public static ApplicationInfoEx getShadowInstance() {
    return INSTANCE;
  }

  @Override
  public Calendar getMajorReleaseBuildDate() {
    return majorReleaseBuildDate;
  }

  public void setMajorReleaseBuildDate(Calendar date) {
    majorReleaseBuildDate = date;
  }

  @Override
  public boolean isEAP() {
    return eap;
  }

  public void setEAP(boolean value) {
    eap = value;
  }

  @Override
  public boolean isVendorJetBrains() {
    return vendorJetBrains;
  }
}
