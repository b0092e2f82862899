// Stand-in for the host platform: only what this project calls.
package com.intellij.usages.impl.rules;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.usages.Usage;
import com.intellij.usages.UsageGroup;
import com.intellij.usages.UsageTarget;
import com.intellij.usages.rules.PsiElementUsage;
import com.intellij.usages.rules.UsageGroupingRule;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Groups usages by the directory of their file. */
public class DirectoryGroupingRule implements UsageGroupingRule {
  protected final Project myProject;

  public DirectoryGroupingRule(@NotNull Project project) {
    myProject = project;
  }

  @Override
  public @Nullable UsageGroup getParentGroupFor(@NotNull Usage usage, @NotNull UsageTarget @NotNull [] targets) {
    PsiElement element = usage instanceof PsiElementUsage psiUsage ? psiUsage.getElement() : null;
    PsiFile file = element != null ? element.getContainingFile() : null;
    VirtualFile virtualFile = file != null ? file.getVirtualFile() : null;
    VirtualFile dir = virtualFile != null ? virtualFile.getParent() : null;
    return dir != null ? getGroupForFile(dir) : null;
  }

  protected @NotNull UsageGroup getGroupForFile(@NotNull VirtualFile dir) {
    // Each call makes a new group, and this stub's group has no equals; the platform's directory
    // groups compare equal by directory.
    return new DirectoryGroup(dir);
  }

  @Override
  public int getRank() {
    return UsageGroupingRulesDefaultRanks.DIRECTORY_STRUCTURE.getAbsoluteRank();
  }

  /** The group of a directory, shown by its path. */
  protected class DirectoryGroup implements UsageGroup {
    private final VirtualFile myDir;

    public DirectoryGroup(@NotNull VirtualFile dir) {
      myDir = dir;
    }

    public @NotNull VirtualFile getDirectory() {
      return myDir;
    }

    @Override
    public @NotNull String getPresentableGroupText() {
      String base = myProject.getBasePath();
      String path = myDir.getPath();
      return base != null && path.startsWith(base + "/") ? path.substring(base.length() + 1) : path;
    }
  }
}
