/*
 * Holds the licensing state of one client session for one product: its context, the client id and
 * a product code.
 */
package com.intellij.ide.remote;

import com.intellij.ide.licensing.ActionContext;
import com.intellij.ide.licensing.BuildInfoSource;

/** The licensing state of a client's session, for one product. */
public final class SessionFactory implements BuildInfoSource {
  private final ActionContext context;
  private final String clientId;
  private final int productCode;

  /**
   * The key argument is not stored; only the context, client id and product code are kept.
   */
  public SessionFactory(ActionContext context, long key, String clientId, int productCode) {
    this.context = context;
    this.clientId = clientId;
    this.productCode = productCode;
  }
}
