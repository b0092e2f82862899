// Stand-in for the host platform: only what this project calls.
package com.intellij.util.net;

import javax.swing.JComponent;
import javax.swing.JOptionPane;

/** The proxy settings; the settings page is not rebuilt, so the proxy is the JVM's (http.proxyHost/http.proxyPort). */
public class HttpConfigurable {
  /** Shows the proxy in use; false, as nothing here is edited. */
  public static boolean editConfigurable(JComponent parent) {
    String host = System.getProperty("http.proxyHost");
    JOptionPane.showMessageDialog(parent, host == null ? "No proxy is set." : "Proxy: " + host + ":" + System.getProperty("http.proxyPort", "80"));
    return false;
  }
}
