/*
 * Adds an editor highlighting pass for Go files that colors references inside comments. It walks
 * every comment, asks the contributor's provider for its references, and marks each
 * GoCommentReference or GoEmbedFileReference with the comment-reference color. All highlights are
 * computed and pushed to the editor in the background collection step, so the apply step has
 * nothing left to do. Files that the highlighting settings skip for size get no pass.
 */
package com.selradex.comments;

import com.selradex.directiveComment.GoEmbedFileReference;
import com.selradex.highlighting.GoHighlightingSettingsProvider;
import com.selradex.highlighting.GoSyntaxHighlightingColors;
import com.selradex.psi.GoFile;
import com.selradex.psi.GoRecursiveVisitor;
import com.intellij.codeHighlighting.TextEditorHighlightingPass;
import com.intellij.codeHighlighting.TextEditorHighlightingPassFactory;
import com.intellij.codeHighlighting.TextEditorHighlightingPassFactoryRegistrar;
import com.intellij.codeHighlighting.TextEditorHighlightingPassRegistrar;
import com.intellij.codeInsight.daemon.impl.BackgroundUpdateHighlightersUtil;
import com.intellij.codeInsight.daemon.impl.HighlightInfo;
import com.intellij.codeInsight.daemon.impl.HighlightInfoType;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;
import com.intellij.util.ObjectUtils;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoCommentReferenceHighlighterFactory implements TextEditorHighlightingPassFactory, TextEditorHighlightingPassFactoryRegistrar {
  @Override
  public void registerHighlightingPassFactory(@NotNull TextEditorHighlightingPassRegistrar registrar, @NotNull Project project) {
    // Registered with no ordering dependency on other passes and no forced pass id.
    registrar.registerTextEditorHighlightingPass(this, null, null, false, -1);
  }

  @Nullable
  @Override
  public TextEditorHighlightingPass createHighlightingPass(@NotNull PsiFile psiFile, @NotNull Editor editor) {
    if (GoHighlightingSettingsProvider.highlightingSkippedDueToSize(psiFile)) return null;
    GoFile goFile = ObjectUtils.tryCast(psiFile, GoFile.class);
    return goFile != null ? new GoCommentReferenceHighlighter(goFile, editor.getDocument()) : null;
  }

  @SuppressWarnings("InspectionDescriptionNotFoundInspection")
  public static class GoCommentReferenceHighlighter extends TextEditorHighlightingPass {
    private final GoFile myFile;

    public GoCommentReferenceHighlighter(@NotNull GoFile file, @NotNull Document document) {
      super(file.getProject(), document);
      myFile = file;
    }

    @Override
    public void doCollectInformation(@NotNull ProgressIndicator progress) {
      List<HighlightInfo> myInfos = new ArrayList<>();
      // One info type is built per run and shared by all highlights of this pass.
      HighlightInfoType.HighlightInfoTypeImpl type =
        new HighlightInfoType.HighlightInfoTypeImpl(HighlightInfoType.SYMBOL_TYPE_SEVERITY, GoSyntaxHighlightingColors.COMMENT_REFERENCE);
      myFile.accept(new GoRecursiveVisitor() {
        @Override
        public void visitComment(@NotNull PsiComment comment) {
          // The default handling runs first so the visitor's own traversal is kept.
          super.visitComment(comment);
          // References come from the same code as the contributor, so the registry flag and the
          // per-file block cache apply here too.
          List<PsiReference> references = GoCommentReferenceContributor.GoCommentReferenceProvider.getReferences(comment);
          for (PsiReference ref : references) {
            if (ref instanceof GoCommentReference || ref instanceof GoEmbedFileReference) {
              HighlightInfo highlightInfo = HighlightInfo.newHighlightInfo(type)
                .range(ref.getRangeInElement().shiftRight(comment.getTextRange().getStartOffset()))
                .create();
              myInfos.add(highlightInfo);
            }
          }
        }
      });

      // Replaces this pass's highlighters over the whole file text, so references that went away
      // lose their highlight; an empty list clears them all.
      BackgroundUpdateHighlightersUtil.setHighlightersToEditor(myProject, myFile, myDocument, 0, myFile.getTextLength(), myInfos, getId());
    }

    /**
     * Left empty because the highlighters were already set during collection.
     */
    @Override
    public void doApplyInformationToEditor() {
    }
  }
}
