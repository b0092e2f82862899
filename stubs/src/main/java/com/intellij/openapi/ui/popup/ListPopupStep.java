// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.ui.popup;

import java.util.List;

/** A popup step that lists values. */
public interface ListPopupStep<T> extends PopupStep<T> {
  List<T> getValues();
}
