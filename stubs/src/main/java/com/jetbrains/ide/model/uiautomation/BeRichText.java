// Stand-in for the host platform: only what this project calls.
package com.jetbrains.ide.model.uiautomation;

import com.jetbrains.rd.ide.model.RdRichText;
import com.jetbrains.rd.util.reactive.Property;

/** A control of the remote UI model that shows text in several colours. */
public class BeRichText extends BeAbstractText {
  private final Property<RdRichText> text = new Property<>(new RdRichText(java.util.List.of()));

  public Property<RdRichText> getText() { return text; }
}
