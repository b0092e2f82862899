// Stand-in for the host platform: only what this project calls.
package com.intellij.psi.codeStyle;

import com.intellij.util.messages.Topic;

@FunctionalInterface
public interface CodeStyleSettingsListener {
  Topic<CodeStyleSettingsListener> TOPIC = new Topic<>(CodeStyleSettingsListener.class);

  void codeStyleSettingsChanged(CodeStyleSettingsChangeEvent event);
}
