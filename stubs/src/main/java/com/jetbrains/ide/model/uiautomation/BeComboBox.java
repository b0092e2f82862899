// Stand-in for the host platform: only what this project calls.
package com.jetbrains.ide.model.uiautomation;

import com.jetbrains.rd.util.reactive.Property;
import java.util.ArrayList;
import java.util.List;

/** A combo box of the remote UI model: its items and the index of the selected one (-1: none). */
public class BeComboBox extends BeControlWithValidationOnProperty {
  private final List<BeControl> values = new ArrayList<>();
  private final Property<Integer> selectedIndex = new Property<>(-1);

  public List<BeControl> getValues() { return values; }

  public Property<Integer> getSelectedIndex() { return selectedIndex; }
}
