// Stand-in for the host platform: only what this project calls.
package com.intellij.codeInsight.daemon.impl.analysis;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The highlighting setting of each file of a project: the one set for it, else the first a registered
 * {@link DefaultHighlightingSettingProvider} gives, else full highlighting.
 */
public final class HighlightingSettingsPerFile {
  private static final ExtensionPointName<DefaultHighlightingSettingProvider> PROVIDERS =
    ExtensionPointName.create("com.intellij.defaultHighlightingSettingProvider");
  private static final Map<Project, HighlightingSettingsPerFile> INSTANCES = new ConcurrentHashMap<>();

  private final Project myProject;
  /**
   * These choices are held only in memory in this stub and are lost with the process, unlike the
   * platform, which saves them with the project's workspace.
   */
  private final Map<VirtualFile, FileHighlightingSetting> mySettings = new ConcurrentHashMap<>();

  private HighlightingSettingsPerFile(@NotNull Project project) {
    myProject = project;
  }

  public static @NotNull HighlightingSettingsPerFile getInstance(@NotNull Project project) {
    return INSTANCES.computeIfAbsent(project, HighlightingSettingsPerFile::new);
  }

  public @NotNull FileHighlightingSetting getHighlightingSettingForRoot(@NotNull PsiElement root) {
    PsiFile file = root.getContainingFile();
    VirtualFile virtualFile = file != null ? file.getVirtualFile() : null;
    if (virtualFile == null) return FileHighlightingSetting.FORCE_HIGHLIGHTING;
    FileHighlightingSetting set = mySettings.get(virtualFile);
    if (set != null) return set;
    for (DefaultHighlightingSettingProvider provider : PROVIDERS.getExtensionList()) {
      FileHighlightingSetting setting = provider.getDefaultSetting(myProject, virtualFile);
      if (setting != null) return setting;
    }
    return FileHighlightingSetting.FORCE_HIGHLIGHTING;
  }

  public void setHighlightingSettingForRoot(@NotNull PsiElement root, @NotNull FileHighlightingSetting setting) {
    PsiFile file = root.getContainingFile();
    VirtualFile virtualFile = file != null ? file.getVirtualFile() : null;
    if (virtualFile != null) mySettings.put(virtualFile, setting);
  }
}
