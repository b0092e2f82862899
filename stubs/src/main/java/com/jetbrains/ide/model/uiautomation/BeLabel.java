// Stand-in for the host platform: only what this project calls.
package com.jetbrains.ide.model.uiautomation;

import com.jetbrains.rd.util.reactive.Property;

/** A label of the remote UI model. */
public class BeLabel extends BeAbstractText {
  private final boolean isEditable;
  private final Property<String> text = new Property<>("");

  public BeLabel(boolean isEditable) { this.isEditable = isEditable; }

  public boolean isEditable() { return isEditable; }

  public Property<String> getText() { return text; }
}
