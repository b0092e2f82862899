// Stand-in for the host platform: only what this project calls.
package com.intellij.codeInsight.template;

import org.jetbrains.annotations.NotNull;

/** A kind of place where live templates apply ({@code <liveTemplateContext contextId=… implementation=…/>}). */
public abstract class TemplateContextType {
  private final String myPresentableName;

  protected TemplateContextType(@NotNull String presentableName) {
    myPresentableName = presentableName;
  }

  public @NotNull String getPresentableName() {
    return myPresentableName;
  }

  public abstract boolean isInContext(@NotNull TemplateActionContext templateActionContext);
}
