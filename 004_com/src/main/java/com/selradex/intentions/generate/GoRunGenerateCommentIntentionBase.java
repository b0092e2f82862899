/*
 * Shared logic for intentions that run go generate from a go:generate comment in a Go file on the
 * local file system. isAvailable first filters on line marker settings, then calls the subclass
 * hook, which also sets the label, and last checks the comment. invoke resolves the same file
 * again, lets the subclass build an executor and, after a successful run, refreshes the virtual
 * file system.
 */
package com.selradex.intentions.generate;

import com.selradex.editor.marker.GoRunGenerateLineMarkerProvider;
import com.selradex.intentions.GoBaseIntentionAction;
import com.selradex.psi.GoFile;
import com.selradex.psi.impl.GoPsiUtil;
import com.selradex.util.GoExecutor;
import com.intellij.codeInsight.daemon.LineMarkerSettings;
import com.intellij.codeInsight.intention.PriorityAction;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Iconable;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.util.IncorrectOperationException;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class GoRunGenerateCommentIntentionBase extends GoBaseIntentionAction implements PriorityAction, Iconable {
  /**
   * When true, the intention is offered even while the go generate line marker is enabled.
   */
  private final boolean myIgnoreLineMarkerSettings;

  public GoRunGenerateCommentIntentionBase(boolean ignoreLineMarkerSettings) { myIgnoreLineMarkerSettings = ignoreLineMarkerSettings; }

  @Override
  public Icon getIcon(int flags) {
    return AllIcons.RunConfigurations.TestState.Run;
  }

  @Override
  public @NotNull Priority getPriority() {
    return Priority.TOP;
  }

  @Override
  public boolean isAvailable(@NotNull Project project, @NotNull Editor editor, @NotNull PsiElement element) {
    // By default the intention is hidden while the GoRunGenerateLineMarkerProvider marker is
    // enabled in the line marker settings.
    if (!myIgnoreLineMarkerSettings && LineMarkerSettings.getSettings().isEnabled(new GoRunGenerateLineMarkerProvider())) {
      return false;
    }
    // The subclass hook runs before the comment check, so it may set a label for an element that
    // then fails the check.
    return isAvailable(findFile(element), element) && GoPsiUtil.isFlaggedComment(element, "go:generate");
  }

  /**
   * Hook for subclasses; by default, availability only needs a resolved file.
   */
  protected boolean isAvailable(@Nullable VirtualFile file, @NotNull PsiElement element) {
    return file != null;
  }

  @Override
  public void invoke(@NotNull Project project, @NotNull Editor editor, @NotNull PsiElement element) throws IncorrectOperationException {
    VirtualFile file = findFile(element);
    if (file == null) return;
    // A null executor from the subclass makes invoke do nothing.
    GoExecutor executor = createExecutor(project, file, element);
    if (executor != null) {
      executor.executeWithOutput((result) -> {
        // refresh so that generated files become visible
        if (result.status == GoExecutor.ExecutionResult.Status.SUCCEEDED) {
          VirtualFileManager.getInstance().asyncRefresh();
        }
      });
    }
  }

  @Nullable
  protected abstract GoExecutor createExecutor(@NotNull Project project, @NotNull VirtualFile file, @NotNull PsiElement element);

  @Nullable
  private static VirtualFile findFile(@NotNull PsiElement element) {
    PsiFile file = element.getContainingFile();
    VirtualFile vFile = file.getVirtualFile();
    // Returns null unless the containing file is a GoFile backed by a virtual file on the local
    // file system.
    return file instanceof GoFile && vFile != null && vFile.isInLocalFileSystem() ? vFile : null;
  }
}
