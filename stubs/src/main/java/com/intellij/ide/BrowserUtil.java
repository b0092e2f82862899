// Stand-in for the host platform: only what this project calls.
package com.intellij.ide;

import com.intellij.openapi.diagnostic.Logger;

import java.awt.Desktop;
import java.net.URI;

/** Opens addresses in the system browser, when the system has one; otherwise says so in the log. */
public final class BrowserUtil {
  private static final Logger LOG = Logger.getInstance(BrowserUtil.class);

  private BrowserUtil() { }

  public static void browse(String url) {
    try {
      if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) Desktop.getDesktop().browse(URI.create(url));
      else LOG.info("No browser to open " + url);
    }
    catch (Exception e) {
      LOG.warn("Cannot open " + url, e);
    }
  }

  public static void browse(URI uri) { browse(uri.toString()); }

  public static void browse(java.net.URL url) { browse(url.toString()); }
}
