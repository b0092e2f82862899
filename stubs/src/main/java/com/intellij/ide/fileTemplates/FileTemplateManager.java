// Stand-in for the host platform: only what this project calls.
package com.intellij.ide.fileTemplates;

import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/** The file templates: an internal template is read from fileTemplates/internal/&lt;name&gt;.&lt;ext&gt;.ft on the class path. */
public class FileTemplateManager {
  private static final FileTemplateManager INSTANCE = new FileTemplateManager();

  public static @NotNull FileTemplateManager getInstance(@NotNull Project project) {
    return INSTANCE;
  }

  /** The variables every template may use. */
  public @NotNull Properties getDefaultProperties() {
    Properties properties = new Properties();
    properties.setProperty("USER", System.getProperty("user.name", ""));
    return properties;
  }

  public @NotNull FileTemplate getInternalTemplate(@NotNull String templateName) {
    for (String extension : new String[]{"go", "txt"}) {
      String path = "fileTemplates/internal/" + templateName + "." + extension + ".ft";
      try (InputStream stream = FileTemplateManager.class.getClassLoader().getResourceAsStream(path)) {
        if (stream != null) return new FileTemplate(templateName, extension, new String(stream.readAllBytes(), StandardCharsets.UTF_8));
      }
      catch (IOException ignored) {
      }
    }
    throw new IllegalStateException("no internal file template " + templateName);
  }

  /** A code template (a piece of code, not a whole file), read from fileTemplates/code/&lt;name&gt;.ft on the class path. */
  public @NotNull FileTemplate getCodeTemplate(@NotNull String templateName) {
    String path = "fileTemplates/code/" + templateName + ".ft";
    try (InputStream stream = FileTemplateManager.class.getClassLoader().getResourceAsStream(path)) {
      if (stream != null) {
        int dot = templateName.lastIndexOf('.');
        return new FileTemplate(dot >= 0 ? templateName.substring(0, dot) : templateName, dot >= 0 ? templateName.substring(dot + 1) : "",
                                new String(stream.readAllBytes(), StandardCharsets.UTF_8));
      }
    }
    catch (IOException ignored) {
    }
    throw new IllegalStateException("no code template " + templateName);
  }
}
