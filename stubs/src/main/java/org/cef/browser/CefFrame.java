// Stand-in for the host platform: only what this project calls.
package org.cef.browser;

/** A frame of a page. */
public interface CefFrame {
  String getIdentifier();

  String getName();

  String getURL();

  boolean isMain();
}
