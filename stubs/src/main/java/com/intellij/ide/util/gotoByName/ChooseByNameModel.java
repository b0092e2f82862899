// Stand-in for the host platform: only what this project calls.
package com.intellij.ide.util.gotoByName;

/** What a choose-by-name popup shows: its texts, the check box, and the names of the elements it offers. */
public interface ChooseByNameModel {
  String getPromptText();

  String getNotInMessage();

  String getNotFoundMessage();

  String getCheckBoxName();

  boolean loadInitialCheckBoxState();

  void saveInitialCheckBoxState(boolean state);

  String[] getSeparators();

  String getFullName(Object element);

  String getElementName(Object element);

  boolean willOpenEditor();
}
