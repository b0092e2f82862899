// Stand-in for the host platform: only what this project calls.
package com.intellij.ui;

import java.util.Date;

/** What the product is licensed for, as the platform publishes it; nothing is licensed unless a licence sets it. */
public class LicensingFacade {
  private static volatile LicensingFacade instance;

  public String licensedTo;
  public Date expirationDate;
  public boolean isEvaluation;

  public static LicensingFacade getInstance() {
    return instance;
  }

  public static void setInstance(LicensingFacade facade) {
    instance = facade;
  }
}
