package com.intellij.ide.about;

/** Something that shows the shared sessions and refreshes them when told. */
interface ShareSessionAware {
  void updateSessions();
}
