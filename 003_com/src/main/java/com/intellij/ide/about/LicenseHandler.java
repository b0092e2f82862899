package com.intellij.ide.about;

/** Handles what the user does with a licence in the licensing dialogs. */
public interface LicenseHandler {
  void reset(int keyHigh, int keyLow);

  void refreshView(int keyHigh, int keyLow);

  void applySelection(int keyHigh, int keyLow);

  void browseInBackground(long key);

  void openProductPage(long key);
}
