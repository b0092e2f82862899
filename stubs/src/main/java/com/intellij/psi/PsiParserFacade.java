// Stand-in for the host platform: only what this project calls.
package com.intellij.psi;

import com.intellij.lang.ASTFactory;
import com.intellij.lang.Language;
import com.intellij.openapi.project.Project;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.IncorrectOperationException;
import org.jetbrains.annotations.NotNull;

/** Makes whitespace and comments (parsed by the language's parser definition). */
public class PsiParserFacade {
  private final Project myProject;

  private PsiParserFacade(@NotNull Project project) {
    myProject = project;
  }

  public static @NotNull PsiParserFacade getInstance(@NotNull Project project) {
    return new PsiParserFacade(project);
  }

  public @NotNull PsiElement createWhiteSpaceFromText(@NotNull String text) {
    com.intellij.psi.impl.source.tree.LeafElement leaf = ASTFactory.whitespace(text);
    leaf.putUserData(com.intellij.psi.impl.source.tree.TreeElement.MANAGER_KEY, PsiManager.getInstance(myProject));
    return leaf.getPsi();
  }

  /** Parses the text as a file of the language and returns the comment in it. */
  public @NotNull PsiComment createLineOrBlockCommentFromText(@NotNull Language language, @NotNull String text) {
    PsiFile file = PsiFileFactory.getInstance(myProject).createFileFromText("_Dummy_", language, text);
    PsiComment comment = file == null ? null : PsiTreeUtil.findChildOfType(file, PsiComment.class, false);
    if (comment == null) throw new IncorrectOperationException("no comment in '" + text + "' for " + language);
    return comment;
  }

  public @NotNull PsiComment createLineCommentFromText(@NotNull com.intellij.openapi.fileTypes.LanguageFileType fileType, @NotNull String text) {
    return createLineCommentFromText(fileType.getLanguage(), text);
  }

  public @NotNull PsiComment createBlockCommentFromText(@NotNull Language language, @NotNull String text) {
    return createLineOrBlockCommentFromText(language, text);
  }

  /** Puts the line comment prefix before the text; no commenter is registered, and Go's "//" is the only one called for. */
  public @NotNull PsiComment createLineCommentFromText(@NotNull Language language, @NotNull String text) {
    return createLineOrBlockCommentFromText(language, "//" + text);
  }
}
