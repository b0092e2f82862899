// Stand-in for the host platform: only what this project calls.
package com.intellij.psi.codeStyle;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The code style of a project: each language's custom settings, created with their defaults when first asked for. */
public class CodeStyleSettings {
  private final Map<Class<?>, CustomCodeStyleSettings> custom = new ConcurrentHashMap<>();

  /** The id of the code style page of the language. */
  public static String generateConfigurableIdByLanguage(com.intellij.lang.Language language) {
    return "preferences.sourceCode." + language.getID();
  }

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

  private final Map<com.intellij.openapi.fileTypes.FileType, CommonCodeStyleSettings.IndentOptions> indentOptions = new ConcurrentHashMap<>();

  /** The indent options of a file type, created with their defaults when first asked for. */
  public CommonCodeStyleSettings.IndentOptions getIndentOptions(com.intellij.openapi.fileTypes.FileType fileType) {
    return indentOptions.computeIfAbsent(fileType, t -> {
      CommonCodeStyleSettings.IndentOptions options = new CommonCodeStyleSettings.IndentOptions();
      if (t instanceof com.intellij.openapi.fileTypes.LanguageFileType languageFileType) {
        // the defaults of the file type's language, as its registered code style provider sets them
        customizeDefaults(languageFileType.getLanguage(), new CommonCodeStyleSettings(), options);
      }
      return options;
    });
  }

  /** Lets the registered code style providers of the language change its default settings. */
  private static void customizeDefaults(com.intellij.lang.Language language, CommonCodeStyleSettings commonSettings,
                                        CommonCodeStyleSettings.IndentOptions indentOptions) {
    for (LanguageCodeStyleSettingsProvider provider :
      com.intellij.idea.PluginDescriptors.<LanguageCodeStyleSettingsProvider>extensions("com.intellij.langCodeStyleSettingsProvider")) {
      if (provider.getLanguage() == language) provider.customizeDefaults(commonSettings, indentOptions);
    }
  }

  private final Map<com.intellij.lang.Language, CommonCodeStyleSettings> commonSettings = new ConcurrentHashMap<>();

  /** The common settings of a language, created with their defaults when first asked for. */
  public CommonCodeStyleSettings getCommonSettings(com.intellij.lang.Language language) {
    return commonSettings.computeIfAbsent(language, l -> {
      CommonCodeStyleSettings settings = new CommonCodeStyleSettings();
      customizeDefaults(l, settings, new CommonCodeStyleSettings.IndentOptions());
      return settings;
    });
  }

  /** The column at which lines are wrapped (the same for every language here). */
  public int RIGHT_MARGIN = 120;

  public int getRightMargin(com.intellij.lang.Language language) {
    return RIGHT_MARGIN;
  }

  public <T extends CustomCodeStyleSettings> T getCustomSettingsIfCreated(Class<T> settingsClass) {
    return settingsClass.cast(custom.get(settingsClass));
  }
}
