package com.intellij.ide.remote;

import java.util.Date;

/** A licence record as shown to the user: name, login address and dates. */
public final class LicenseInfo implements ProductSource {
  private final String name;
  private final String loginUrl;
  private final Date validFrom;
  private final Date validTo;

  public LicenseInfo(String name, String loginUrl, Date validFrom, long key, Date validTo) {
    this.name = name;
    this.loginUrl = loginUrl;
    this.validFrom = validFrom;
    this.validTo = validTo;
  }
}
