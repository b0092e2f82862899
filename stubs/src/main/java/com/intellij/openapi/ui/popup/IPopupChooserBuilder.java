// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.ui.popup;

/** Builds a chooser popup; there is no screen here, so it only keeps its settings. */
public interface IPopupChooserBuilder<T> {
  IPopupChooserBuilder<T> setResizable(boolean resizable);

  /** The title is only shown on a screen. */
  default IPopupChooserBuilder<T> setTitle(String title) { return this; }

  IPopupChooserBuilder<T> setMovable(boolean movable);

  IPopupChooserBuilder<T> setSelectionMode(int selection);

  IPopupChooserBuilder<T> setRequestFocus(boolean requestFocus);

  IPopupChooserBuilder<T> setItemChosenCallback(com.intellij.util.Consumer<? super T> callback);

  JBPopup createPopup();
}
