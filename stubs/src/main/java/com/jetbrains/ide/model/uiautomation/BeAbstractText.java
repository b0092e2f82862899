// Stand-in for the host platform: only what this project calls.
package com.jetbrains.ide.model.uiautomation;

import com.jetbrains.rd.util.reactive.Property;

/** A control of the remote UI model that shows text; [shortcutIndex] is the index of the mnemonic character, or -1. */
public abstract class BeAbstractText extends BeControl {
  private final Property<Integer> shortcutIndex = new Property<>(-1);

  public Property<Integer> getShortcutIndex() { return shortcutIndex; }
}
