// Stand-in for the host platform: only what this project calls.
package com.intellij.codeInsight.hints;

import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiFile;

/** Gives the hints of a file shown inside its text; the settings type T is the provider's own. */
public interface InlayHintsProvider<T> {
  InlayHintsCollector getCollectorFor(PsiFile file, Editor editor, T settings, InlayHintsSink sink);

  T createSettings();

  String getName();

  SettingsKey<T> getKey();

  String getPreviewText();

  ImmediateConfigurable createConfigurable(T settings);

  default InlayGroup getGroup() { return InlayGroup.OTHER_GROUP; }

  default String getProperty(String key) { return null; }
}
