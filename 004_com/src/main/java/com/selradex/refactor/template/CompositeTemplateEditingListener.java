/*
 * Fans out each template editing callback to every added listener, so several can watch one
 * template session through a single listener slot. Arguments pass through unchanged, and no call
 * is guarded, so a listener that throws stops delivery to the listeners after it.
 */
package com.selradex.refactor.template;

import com.intellij.codeInsight.template.Template;
import com.intellij.codeInsight.template.TemplateEditingListener;
import com.intellij.codeInsight.template.impl.TemplateState;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/** Passes every template event on to the listeners added to it, in the order they were added. */
public class CompositeTemplateEditingListener implements TemplateEditingListener {
  /**
   * Duplicates are kept, so a listener added twice receives each event twice.
   */
  private final List<TemplateEditingListener> myListeners = new ArrayList<>();

  /**
   * Must not be called from inside a callback: the running loop's ArrayList iterator would then
   * throw ConcurrentModificationException.
   */
  public void addListener(@NotNull TemplateEditingListener listener) {
    myListeners.add(listener);
  }

  @Override
  public void beforeTemplateFinished(@NotNull TemplateState state, Template template) {
    for (TemplateEditingListener listener : myListeners) listener.beforeTemplateFinished(state, template);
  }

  @Override
  public void templateFinished(@NotNull Template template, boolean brokenOff) {
    for (TemplateEditingListener listener : myListeners) listener.templateFinished(template, brokenOff);
  }

  @Override
  public void templateCancelled(Template template) {
    for (TemplateEditingListener listener : myListeners) listener.templateCancelled(template);
  }

  @Override
  public void currentVariableChanged(@NotNull TemplateState templateState, Template template, int oldIndex, int newIndex) {
    for (TemplateEditingListener listener : myListeners) listener.currentVariableChanged(templateState, template, oldIndex, newIndex);
  }

  @Override
  public void waitingForInput(Template template) {
    for (TemplateEditingListener listener : myListeners) listener.waitingForInput(template);
  }
}
