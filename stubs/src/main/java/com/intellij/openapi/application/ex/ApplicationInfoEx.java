// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.application.ex;

import java.util.Calendar;

public abstract class ApplicationInfoEx {
  public abstract Calendar getMajorReleaseBuildDate();

  public abstract boolean isEAP();

  public abstract boolean isVendorJetBrains();

  /** The id of the subscription form; none unless the product names one. */
  public String getSubscriptionFormId() { return null; }

  public boolean areSubscriptionTipsAvailable() { return getSubscriptionFormId() != null; }
}
