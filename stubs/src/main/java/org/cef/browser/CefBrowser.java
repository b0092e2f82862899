// Stand-in for the host platform: only what this project calls.
package org.cef.browser;

/** A browser showing a page. */
public interface CefBrowser {
  int getIdentifier();

  String getURL();
}
