/*
 * Offers a run action on a single go:generate comment, labelled with the command text that follows
 * the directive. It runs go generate in the file's directory, restricted by -run to that text.
 * isAvailable and createExecutor each derive the text again through getGenerateCommentText, so an
 * empty result both hides the action and yields no executor.
 */
package com.selradex.intentions.generate;

import com.selradex.actions.tool.GoGenerateFileAction;
import com.selradex.i18n.GoBundle;
import com.selradex.psi.impl.GoPsiUtil;
import com.selradex.util.GoCommandLineParameter;
import com.selradex.util.GoExecutor;
import com.selradex.util.GoUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;

import java.util.regex.Pattern;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Intention for a single go:generate comment; it runs go generate with -run set to a pattern that
 * matches the command text that follows the directive literally.
 */
public final class GoRunGenerateCommentIntention extends GoRunGenerateCommentIntentionBase {
  public GoRunGenerateCommentIntention() {
    // Passing false keeps the base class's line marker settings check active.
    this(false);
  }

  public GoRunGenerateCommentIntention(boolean ignoreLineMarkerSettings) {
    super(ignoreLineMarkerSettings);
  }

  @Override
  protected boolean isAvailable(@Nullable VirtualFile file, @NotNull PsiElement element) {
    // The base hook rejects only a null file, so that check runs before any text is extracted.
    if (!super.isAvailable(file, element)) {
      return false;
    }
    String commentText = getGenerateCommentText(element);
    if (commentText.isEmpty()) {
      return false;
    }
    setText(GoBundle.message("go.intention.run.go.generate.text", commentText));
    return true;
  }

  @Nullable
  @Override
  protected GoExecutor createExecutor(@NotNull Project project, @NotNull VirtualFile file, @NotNull PsiElement element) {
    String commentText = getGenerateCommentText(element);
    // Pattern.quote turns stringer -type=Pill into \Qstringer -type=Pill\E, so regex characters in
    // the command match literally.
    return commentText.isEmpty() ? null : GoGenerateFileAction.goGenerateExecutor(project, GoUtil.module(element), file.getParent(), 
                                                                                  GoCommandLineParameter.string("-run"), GoCommandLineParameter.string(Pattern.quote(commentText)));
  }

  @NotNull
  private static String getGenerateCommentText(@NotNull PsiElement element) {
    // For //go:generate stringer -type=Pill, trimming gives go:generate stringer -type=Pill, and
    // the trimmed part after the directive is stringer -type=Pill. Text that isFlaggedComment
    // rejects gives the empty string.
    String text = StringUtil.trimStart(element.getText(), "//").trim();
    return GoPsiUtil.isFlaggedComment(text, "go:generate") ? text.substring("go:generate".length()).trim() : "";
  }

  @Override
  public @Nls(capitalization = Nls.Capitalization.Sentence) @NotNull String getFamilyName() {
    return GoBundle.message("go.intention.run.go.generate.name");
  }
}
