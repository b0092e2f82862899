/*
 * Carries the date on which a licence ended.
 */
package com.intellij.ide.remote;

import java.util.Date;

/** The licence ended at the given date. */
public class ExpiredException extends Exception {
  private final Date expirationDate;

  public ExpiredException(Date expirationDate, long key) {
    // A null date leaves the message null; any other date gives "expired " followed by the date's
    // toString text.
    super(expirationDate == null ? null : "expired " + expirationDate);
    this.expirationDate = expirationDate;
  }

  public Date getExpirationDate() {
    return expirationDate;
  }
}
