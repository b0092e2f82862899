// Stand-in for the host platform: only what this project calls.
package com.intellij.ide.util.treeView.smartTree;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public class ActionPresentationData implements ActionPresentation {
  private final String myText;
  private final String myDescription;
  private final Icon myIcon;

  public ActionPresentationData(@NotNull String text, String description, Icon icon) {
    myText = text;
    myDescription = description;
    myIcon = icon;
  }

  @Override public @NotNull String getText() { return myText; }
  @Override public String getDescription() { return myDescription; }
  @Override public Icon getIcon() { return myIcon; }
}
