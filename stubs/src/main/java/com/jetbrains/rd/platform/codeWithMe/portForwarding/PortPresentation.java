// Stand-in for the host platform: only what this project calls.
package com.jetbrains.rd.platform.codeWithMe.portForwarding;

import javax.swing.Icon;

public class PortPresentation {
  private String name;
  private String description;
  private Icon icon;

  public PortPresentation(String name, String description, Icon icon) {
    this.name = name;
    this.description = description;
    this.icon = icon;
  }

  public String getName() { return name; }
  public void setName(String name) { this.name = name; }
  public String getDescription() { return description; }
  public void setDescription(String description) { this.description = description; }
  public Icon getIcon() { return icon; }
  public void setIcon(Icon icon) { this.icon = icon; }
}
