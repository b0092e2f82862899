// Stand-in for the host platform: only what this project calls.
package com.intellij.ui.jcef;

import javax.swing.JComponent;
import javax.swing.JPanel;
import java.util.HashMap;
import java.util.Map;

/** The embedded browser; it is not rebuilt here: its component stays empty and it keeps what it was asked to show. */
public class JBCefBrowser {
  private final JPanel myComponent = new JPanel();
  private final Map<String, Object> myProperties = new HashMap<>();
  private String myUrl;
  private String myHtml;
  private boolean myOpenLinksInExternalBrowser;

  protected JBCefBrowser(String url) {
    myUrl = url;
  }

  public static Builder createBuilder() { return new Builder(); }

  public JComponent getComponent() { return myComponent; }

  public void setProperty(String name, Object value) { myProperties.put(name, value); }

  public Object getProperty(String name) { return myProperties.get(name); }

  public void loadURL(String url) { myUrl = url; }

  public void loadHTML(String html) { myHtml = html; }

  public String getURL() { return myUrl; }

  public String getHtml() { return myHtml; }

  public void setOpenLinksInExternalBrowser(boolean value) { myOpenLinksInExternalBrowser = value; }

  public boolean isOpenLinksInExternalBrowser() { return myOpenLinksInExternalBrowser; }

  /** Makes a browser. */
  public static class Builder {
    private String myUrl;

    public Builder setOffScreenRendering(boolean offScreenRendering) { return this; }

    public Builder setUrl(String url) {
      myUrl = url;
      return this;
    }

    public JBCefBrowser build() { return new JBCefBrowser(myUrl); }
  }
}
