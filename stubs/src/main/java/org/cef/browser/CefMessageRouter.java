// Stand-in for the host platform: only what this project calls.
package org.cef.browser;

import org.cef.handler.CefMessageRouterHandler;

/** Routes the queries pages send to the registered handlers. */
public abstract class CefMessageRouter {
  /** The names of the page's query functions. */
  public static class CefMessageRouterConfig {
    public String jsQueryFunction;
    public String jsCancelFunction;

    public CefMessageRouterConfig() { this("cefQuery", "cefQueryCancel"); }

    public CefMessageRouterConfig(String queryFunction, String cancelFunction) {
      this.jsQueryFunction = queryFunction;
      this.jsCancelFunction = cancelFunction;
    }
  }

  private final CefMessageRouterConfig config;

  protected CefMessageRouter(CefMessageRouterConfig config) {
    this.config = config != null ? config : new CefMessageRouterConfig();
  }

  public CefMessageRouterConfig getMessageRouterConfig() { return config; }

  public abstract void dispose();

  public abstract boolean addHandler(CefMessageRouterHandler handler, boolean first);

  public abstract boolean removeHandler(CefMessageRouterHandler handler);

  public abstract void cancelPending(CefBrowser browser, CefMessageRouterHandler handler);
}
