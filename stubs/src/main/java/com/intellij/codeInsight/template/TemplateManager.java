// Stand-in for the host platform: only what this project calls.
package com.intellij.codeInsight.template;

import com.intellij.codeInsight.template.impl.TemplateImpl;
import com.intellij.codeInsight.template.impl.TemplateManagerImpl;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Map;

/** Starts live templates in an editor. */
public abstract class TemplateManager {
  public static TemplateManager getInstance(Project project) {
    return project.getService(TemplateManagerImpl.class);
  }

  public abstract void startTemplate(@NotNull Editor editor, @NotNull Template template);

  public abstract void startTemplate(@NotNull Editor editor, @NotNull Template template, @Nullable TemplateEditingListener listener);

  public abstract void startTemplate(@NotNull Editor editor, @NotNull Template template, boolean inSeparateCommand,
                                     @Nullable Map<String, String> predefinedVarValues, @Nullable TemplateEditingListener listener);

  public abstract void startTemplate(@NotNull Editor editor, @NotNull String selectionString, @NotNull Template template);

  public @NotNull Template createTemplate(@NotNull String key, @Nullable String group) {
    return new TemplateImpl(key, group);
  }

  public @NotNull Template createTemplate(@NotNull String key, @Nullable String group, @Nullable String text) {
    return new TemplateImpl(key, text, group);
  }
}
