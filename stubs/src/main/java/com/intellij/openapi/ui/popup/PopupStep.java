// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.ui.popup;

/** A step of a popup: its title and what choosing a value does (the next step, or none). */
public interface PopupStep<T> {
  PopupStep FINAL_CHOICE = null;

  String getTitle();

  PopupStep<?> onChosen(T selectedValue, boolean finalChoice);
}
