// Stand-in for the host platform: only what this project calls.
package com.intellij.codeInsight.template;

import com.intellij.codeInsight.template.impl.TemplateState;
import org.jetbrains.annotations.NotNull;

/** Told when a started template ends. */
public interface TemplateEditingListener {
  void beforeTemplateFinished(@NotNull TemplateState state, Template template);

  default void beforeTemplateFinished(@NotNull TemplateState state, Template template, boolean brokenOff) {
    beforeTemplateFinished(state, template);
  }

  void templateFinished(@NotNull Template template, boolean brokenOff);

  void templateCancelled(Template template);

  void currentVariableChanged(@NotNull TemplateState templateState, Template template, int oldIndex, int newIndex);

  void waitingForInput(Template template);
}
