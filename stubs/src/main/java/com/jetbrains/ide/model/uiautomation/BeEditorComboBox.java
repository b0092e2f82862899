// Stand-in for the host platform: only what this project calls.
package com.jetbrains.ide.model.uiautomation;

import com.jetbrains.rd.util.reactive.Property;
import java.util.ArrayList;
import java.util.List;

/** An editable combo box of the remote UI model: its editor control, its items and the index of the selected one. */
public class BeEditorComboBox extends BeControlWithValidationOnProperty {
  private final BeControl editor;
  private final List<BeControl> values = new ArrayList<>();
  private final Property<Integer> selectedIndex = new Property<>(-1);

  public BeEditorComboBox(BeControl editor) { this.editor = editor; }

  public BeControl getEditor() { return editor; }

  public List<BeControl> getValues() { return values; }

  public Property<Integer> getSelectedIndex() { return selectedIndex; }
}
