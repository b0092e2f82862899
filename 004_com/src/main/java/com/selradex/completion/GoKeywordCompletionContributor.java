package com.selradex.completion;

import com.selradex.GoTypes;
import com.selradex.psi.GoFile;
import com.selradex.psi.GoLeftHandExprList;
import com.selradex.psi.GoReferenceExpression;
import com.selradex.psi.GoSimpleStatement;
import com.selradex.psi.GoStatementsHolder;
import com.intellij.codeInsight.completion.CompletionContributor;
import com.intellij.codeInsight.completion.CompletionType;
import com.intellij.patterns.PatternCondition;
import com.intellij.patterns.PsiElementPattern;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.util.ProcessingContext;

import org.jetbrains.annotations.NotNull;

import static com.intellij.patterns.PlatformPatterns.psiElement;

/**
 * Offers the keywords that begin a statement where a statement begins in a block or a case clause ("for" has a
 * contributor of its own), "fallthrough" in a case clause, and the keywords that begin a declaration where one begins
 * in the file.
 */
public class GoKeywordCompletionContributor extends CompletionContributor {
  private static final PatternCondition<GoReferenceExpression> UNQUALIFIED = new PatternCondition<>("unqualified") {
    @Override
    public boolean accepts(@NotNull GoReferenceExpression expression, ProcessingContext context) {
      return expression.getQualifier() == null;
    }
  };

  public GoKeywordCompletionContributor() {
    extend(CompletionType.BASIC, insideBlockPattern(GoTypes.IDENTIFIER),
           new GoKeywordCompletionProvider(GoCompletionUtil.KEYWORD_PRIORITY,
                                           "if", "switch", "select", "return", "defer", "go", "var", "const", "type",
                                           "break", "continue", "goto"));
    extend(CompletionType.BASIC, insideBlockPattern(GoTypes.IDENTIFIER).withSuperParent(4, psiElement(com.selradex.psi.GoExprCaseClause.class)),
           new GoKeywordCompletionProvider(GoCompletionUtil.KEYWORD_PRIORITY, "fallthrough"));
    extend(CompletionType.BASIC, topLevelPattern(),
           new GoKeywordCompletionProvider(GoCompletionUtil.KEYWORD_PRIORITY, "func", "type", "var", "const", "import"));
  }

  /** A name where a declaration of the file begins: the parser leaves it in an error element right under the file. */
  @NotNull
  private static PsiElementPattern.Capture<com.intellij.psi.PsiElement> topLevelPattern() {
    return psiElement(GoTypes.IDENTIFIER).withParent(psiElement(PsiErrorElement.class).withParent(psiElement(GoFile.class)));
  }

  /** A token of the type that alone makes up a statement of a block or a case clause, so far as a plain name. */
  @NotNull
  public static PsiElementPattern.Capture<com.intellij.psi.PsiElement> insideBlockPattern(@NotNull IElementType tokenType) {
    return psiElement(tokenType)
      .withParent(psiElement(GoReferenceExpression.class).with(UNQUALIFIED)
                    .withParent(psiElement(GoLeftHandExprList.class)
                                  .withParent(psiElement(GoSimpleStatement.class)
                                                .withParent(psiElement(GoStatementsHolder.class)))));
  }
}
