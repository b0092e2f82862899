// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.ui.popup.util;

import com.intellij.openapi.ui.popup.ListPopupStep;
import com.intellij.openapi.ui.popup.PopupStep;

import java.util.ArrayList;
import java.util.List;

/** A list step with a title and values; choosing one ends the popup unless overridden. */
public class BaseListPopupStep<T> implements ListPopupStep<T> {
  private final String title;
  private final List<T> values;

  public BaseListPopupStep(String title, List<? extends T> values) {
    this.title = title;
    this.values = new ArrayList<>(values);
  }

  @Override
  public String getTitle() { return title; }

  @Override
  public List<T> getValues() { return values; }

  @Override
  public PopupStep<?> onChosen(T selectedValue, boolean finalChoice) { return FINAL_CHOICE; }

  /** The text a value is listed under. */
  public String getTextFor(T value) { return String.valueOf(value); }

  /** Ends the popup and runs the runnable (at once: there is no popup on screen to close first). */
  public final PopupStep<?> doFinalStep(Runnable runnable) {
    if (runnable != null) runnable.run();
    return FINAL_CHOICE;
  }
}
