package com.selradex.dlv;

import com.intellij.xdebugger.frame.presentation.XValuePresentation;
import org.jetbrains.annotations.Nullable;

/** A variable Delve could not read: its type, and the reason in place of the value. */
public class DvlUnreadableValuePresentation extends XValuePresentation {
  private final @Nullable String myType;
  private final @Nullable String myUnreadable;

  public DvlUnreadableValuePresentation(@Nullable String type, @Nullable String unreadable) {
    myType = type;
    myUnreadable = unreadable;
  }

  @Override
  public @Nullable String getType() {
    return myType;
  }

  @Override
  public void renderValue(XValueTextRenderer renderer) {
    renderer.renderError(myUnreadable != null ? myUnreadable : "");
  }
}
