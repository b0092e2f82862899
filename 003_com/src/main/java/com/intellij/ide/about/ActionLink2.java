package com.intellij.ide.about;

import com.intellij.ide.BrowserUtil;
import com.intellij.ui.components.ActionLink;

import javax.swing.Icon;

/** A link of the about dialog that opens its address in the browser. */
public class ActionLink2 extends ActionLink {
  private final String url;

  public ActionLink2(String text, Icon icon, String url, long key) {
    super(text);
    this.url = url;
    setIcon(icon);
    addActionListener(e -> BrowserUtil.browse(this.url));
  }
}
