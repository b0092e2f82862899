// Stand-in for the host platform: only what this project calls.
package com.intellij.codeInsight.template;

import com.intellij.codeInsight.template.impl.TemplateState;
import org.jetbrains.annotations.NotNull;

/** A template listener that does nothing unless overridden. */
public abstract class TemplateEditingAdapter implements TemplateEditingListener {
  @Override
  public void beforeTemplateFinished(@NotNull TemplateState state, Template template) {
  }

  @Override
  public void templateFinished(@NotNull Template template, boolean brokenOff) {
  }

  @Override
  public void templateCancelled(Template template) {
  }

  @Override
  public void currentVariableChanged(@NotNull TemplateState templateState, Template template, int oldIndex, int newIndex) {
  }

  @Override
  public void waitingForInput(Template template) {
  }
}
