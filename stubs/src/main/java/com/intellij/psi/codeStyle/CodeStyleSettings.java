// Stand-in for the host platform: only what this project calls.
package com.intellij.psi.codeStyle;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The code style of a project: each language's custom settings, created with their defaults when first asked for. */
public class CodeStyleSettings {
  private final Map<Class<?>, CustomCodeStyleSettings> custom = new ConcurrentHashMap<>();

  public <T extends CustomCodeStyleSettings> T getCustomSettings(Class<T> settingsClass) {
    return settingsClass.cast(custom.computeIfAbsent(settingsClass, c -> {
      try {
        return settingsClass.getConstructor(CodeStyleSettings.class).newInstance(this);
      }
      catch (ReflectiveOperationException e) {
        throw new IllegalStateException("cannot create " + settingsClass.getName(), e);
      }
    }));
  }

  public <T extends CustomCodeStyleSettings> T getCustomSettingsIfCreated(Class<T> settingsClass) {
    return settingsClass.cast(custom.get(settingsClass));
  }
}
