/*
 * Makes the IDE parse HTML files as Go templates when they belong to a Go module and a system
 * property allows it. Injected fragments, and every other case, return null, which leaves the
 * file's language unchanged.
 */
package com.selradex.template.integration;

import com.selradex.sdk.GoSdkService;
import com.selradex.template.GoTemplateLanguage;
import com.selradex.util.GoUtil;
import com.intellij.injected.editor.VirtualFileWindow;
import com.intellij.lang.Language;
import com.intellij.openapi.fileTypes.FileTypeManager;
import com.intellij.openapi.fileTypes.FileTypeRegistry;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.LanguageSubstitutor;
import com.intellij.util.SystemProperties;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Substitutes Go template language for HTML files in Go modules.
 */
public final class GoTemplateLanguageSubstitutor extends LanguageSubstitutor {
  @Nullable
  @Override
  public Language getLanguage(@NotNull VirtualFile file, @NotNull Project project) {
    // Windows onto injected fragments are skipped, so substitution applies only to whole files.
    if (file instanceof VirtualFileWindow) {
      return null;
    }
    // substitution stays off unless the property is explicitly set to false
    if (SystemProperties.getBooleanProperty("go.disable.template.substitution", true)) return null;
    
    // The file-type check runs first, so the module lookup and the Go module check happen only for
    // HTML files.
    if (FileTypeRegistry.getInstance().isFileOfType(file, FileTypeManager.getInstance().getStdFileType("HTML")) && 
        GoSdkService.getInstance(project).isGoModule(GoUtil.module(project, file))) {
      return GoTemplateLanguage.INSTANCE;
    }
    return null;
  }
}
