// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.ui.popup;

/** Builds a chooser popup; there is no screen here, so it only keeps its settings. */
public interface IPopupChooserBuilder<T> {
  IPopupChooserBuilder<T> setResizable(boolean resizable);

  IPopupChooserBuilder<T> setMovable(boolean movable);

  IPopupChooserBuilder<T> setSelectionMode(int selection);

  IPopupChooserBuilder<T> setRequestFocus(boolean requestFocus);

  IPopupChooserBuilder<T> setItemChosenCallback(java.util.function.Consumer<? super T> callback);

  JBPopup createPopup();
}
