/*
 * Offers to run go generate on the whole file that contains the go:generate comment. It passes the
 * file's path as the argument and uses the file's parent directory as the working directory. The
 * label names the file, and the displayed shortcut comes from the action registered as
 * GoGenerateFileAction.
 */
package com.selradex.intentions.generate;

import com.selradex.actions.tool.GoGenerateFileAction;
import com.selradex.i18n.GoBundle;
import com.selradex.util.GoCommandLineParameter;
import com.selradex.util.GoExecutor;
import com.selradex.util.GoUtil;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.ShortcutProvider;
import com.intellij.openapi.actionSystem.ShortcutSet;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GoRunGenerateCommentOnFileIntention extends GoRunGenerateCommentIntentionBase implements ShortcutProvider {
  public GoRunGenerateCommentOnFileIntention() {
    // Always false, so this intention always follows the line marker settings.
    super(false);
  }

  @Override
  protected boolean isAvailable(@Nullable VirtualFile file, @NotNull PsiElement element) {
    if (file != null) {
      // The label is set before the base null check, so a null file leaves the earlier text
      // unchanged while the base returns false.
      setText(GoBundle.message("go.intention.run.go.generate.text", file.getName()));
    }
    return super.isAvailable(file, element);
  }

  @Nullable
  @Override
  protected GoExecutor createExecutor(@NotNull Project project, @NotNull VirtualFile file, @NotNull PsiElement element) {
    return GoGenerateFileAction
      .goGenerateExecutor(project, GoUtil.module(element), file.getParent(), GoCommandLineParameter.path(file.getPath()));
  }

  @Override
  public @Nullable ShortcutSet getShortcut() {
    AnAction action = findAction();
    // Returns null when no action is registered under that id.
    return action != null ? action.getShortcutSet() : null;
  }

  @Override
  public @Nls(capitalization = Nls.Capitalization.Sentence) @NotNull String getFamilyName() {
    return GoBundle.message("go.intention.run.go.generate.on.file.name");
  }

  private static AnAction findAction() {
    return ActionManager.getInstance().getAction("GoGenerateFileAction");
  }
}
