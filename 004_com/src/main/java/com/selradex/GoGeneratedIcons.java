package com.selradex;

import javax.swing.Icon;

/** The icons of the Go part by the names the endpoint views use. */
public final class GoGeneratedIcons {
  public static final Icon GO = GoIcons.ICON;

  private GoGeneratedIcons() {
  }
}
