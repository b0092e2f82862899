/*
 * Merges a run of neighbouring Go declarations of one kind into a single declaration, offered only
 * when the run holds at least three. findDeclarations starts from the caret's declaration and
 * walks its siblings backward, then forward, skipping comments, semicolons and whitespace. It
 * stops at a blank line or at a sibling of another kind, and keeps the results in source order.
 * isAvailable calls it in fast mode, which quits once three are found, while invoke collects the
 * full run and passes it to GoRefactorDeclarationsUtil.mergeDeclarations.
 */
package com.selradex.intentions.declarations;

import com.selradex.i18n.GoBundle;
import com.selradex.intentions.GoBaseIntentionAction;
import com.selradex.psi.GoFunctionLit;
import com.selradex.psi.GoStatement;
import com.selradex.psi.GoTypeDeclaration;
import com.selradex.psi.GoVarOrConstDeclaration;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayDeque;
import java.util.Collection;
import java.util.Collections;
import java.util.Deque;
import java.util.List;
import java.util.Objects;
import java.util.function.Consumer;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GoMergeAllDeclarationsIntention extends GoBaseIntentionAction {
  @Override
  @Nls(capitalization = Nls.Capitalization.Sentence)
  @NotNull
  public String getText() {
    return getFamilyName();
  }

  @Nls(capitalization = Nls.Capitalization.Sentence)
  @NotNull
  @Override
  public String getFamilyName() {
    return GoBundle.message("go.intention.merge.all.declarations.name");
  }

  @Override
  public boolean startInWriteAction() {
    return false;
  }

  @Override
  public @Nullable PsiElement getElementToMakeWritable(@NotNull PsiFile currentFile) {
    // The whole file is requested writable, since the merge edits several sibling elements rather
    // than only the caret element.
    return currentFile;
  }

  @Override
  public boolean isAvailable(@NotNull Project project, @NotNull Editor editor, @NotNull PsiElement element) {
    if (!super.isAvailable(project, editor, element)) return false;
    return findDeclarations(element, true).size() > 2;
  }

  @Override
  public void invoke(@NotNull Project project, @NotNull Editor editor, @NotNull PsiElement element) throws IncorrectOperationException {
    Collection<PsiElement> declarations = findDeclarations(element, false);
    if (declarations.size() <= 2) return;
    GoRefactorDeclarationsUtil.mergeDeclarations(project, editor, declarations);
  }

  @SuppressWarnings("ConstantConditions")
  @NotNull
  private static Collection<PsiElement> findDeclarations(@NotNull PsiElement context, boolean fast) {
    // The nearest ancestor of any listed class wins; if a statement or function literal is met
    // before a declaration, the caret is not directly in a declaration and the empty list is
    // returned.
    PsiElement rawDeclaration = PsiTreeUtil.getParentOfType(context, GoTypeDeclaration.class, GoVarOrConstDeclaration.class, 
                                                            GoStatement.class, GoFunctionLit.class);
    if (!(rawDeclaration instanceof GoTypeDeclaration) && !(rawDeclaration instanceof GoVarOrConstDeclaration)) return Collections.emptyList();

    Class<? extends PsiElement> declarationClass = rawDeclaration.getClass();
    PsiElement parent = rawDeclaration.getParent();
    // A local declaration sits inside a statement, so the statement itself is the unit compared
    // with its siblings.
    boolean isTopLevel = !(parent instanceof GoStatement);
    PsiElement declaration = isTopLevel ? rawDeclaration : parent;

    Deque<PsiElement> declarations = new ArrayDeque<>();

    PsiElement prev = declaration.getPrevSibling();
    while (prev != null) {
      if (prev instanceof PsiWhiteSpace) {
        List<PsiElement> whiteSpaces = collectWhiteSpacesBackward(((PsiWhiteSpace)prev));
        // Two or more newlines across the whitespace run mean a blank line, which ends the group;
        // a single line break does not.
        if (containMoreThenOneNewline(whiteSpaces)) break;
        // Jumping to the run's first element lets the getPrevSibling below step past the whole run
        // at once.
        prev = Objects.requireNonNull(ContainerUtil.getFirstItem(whiteSpaces));
      }
      else if (GoRefactorDeclarationsUtil.isWhiteSpaceOrCommentOrSemicolon(prev)) {
        // skip
      }
      else if (!addIfDeclarationOfTheSameType(prev, declarationClass, isTopLevel, declarations::addFirst) || fast && declarations.size() > 1) {
        // Items are prepended so the deque ends in source order; in fast mode the walk stops after
        // two earlier declarations, which with the current one already makes three.
        break;
      }
      prev = prev.getPrevSibling();
    }

    declarations.addLast(declaration);
    // Example: with the caret on the last of three var lines, the backward walk found two, plus
    // this one gives three, so the forward walk is skipped.
    if (fast && declarations.size() > 2) return declarations;

    PsiElement next = declaration.getNextSibling();
    while (next != null) {
      if (next instanceof PsiWhiteSpace) {
        List<PsiElement> whiteSpaces = collectWhiteSpacesForward(((PsiWhiteSpace)next));
        if (containMoreThenOneNewline(whiteSpaces)) break;
        next = Objects.requireNonNull(ContainerUtil.getLastItem(whiteSpaces));
      }
      else if (GoRefactorDeclarationsUtil.isWhiteSpaceOrCommentOrSemicolon(next)) {
        // skip
      }
      else if (!addIfDeclarationOfTheSameType(next, declarationClass, isTopLevel, declarations::addLast) || fast && declarations.size() > 2) {
        // Reached on a sibling of another kind, or in fast mode once the count exceeds two; items
        // found going forward are appended.
        break;
      }
      next = next.getNextSibling();
    }

    return declarations;
  }

  @NotNull
  private static List<PsiElement> collectWhiteSpacesBackward(@NotNull PsiWhiteSpace whiteSpace) {
    PsiElement prev = PsiTreeUtil.skipWhitespacesBackward(whiteSpace);
    // The range runs from just after the nearest non-whitespace sibling up to whiteSpace, so it
    // covers the whole consecutive whitespace run; with no such sibling only whiteSpace is
    // returned.
    return prev == null ? Collections.singletonList(whiteSpace) : PsiTreeUtil.getElementsOfRange(prev.getNextSibling(), whiteSpace);
  }

  @NotNull
  private static List<PsiElement> collectWhiteSpacesForward(@NotNull PsiWhiteSpace whiteSpace) {
    PsiElement next = PsiTreeUtil.skipWhitespacesForward(whiteSpace);
    // Mirror of the backward case, ending just before the next non-whitespace sibling.
    return next == null ? Collections.singletonList(whiteSpace) : PsiTreeUtil.getElementsOfRange(whiteSpace, next.getPrevSibling());
  }

  private static boolean containMoreThenOneNewline(@NotNull List<PsiElement> whiteSpaces) {
    int newLinesCount = 0;
    for (PsiElement whiteSpace : whiteSpaces) {
      newLinesCount += StringUtil.countChars(whiteSpace.getText(), '\n');
      // Returns as soon as a second newline is counted; an empty list yields false.
      if (newLinesCount > 1) return true;
    }
    return false;
  }

  private static boolean addIfDeclarationOfTheSameType(@NotNull PsiElement current,
                                                       @NotNull Class<? extends PsiElement> declarationClass,
                                                       boolean isTopLevel,
                                                       @NotNull Consumer<PsiElement> declarations) {
    // For local declarations the statement is unwrapped to reach its declaration, but the
    // statement itself is what gets added.
    PsiElement declaration = isTopLevel ? current : GoRefactorDeclarationsUtil.findDeclarationIfStatement(current);
    // isInstance accepts the starting declaration's runtime class and its subclasses, so a sibling
    // of a different declaration class stops the walk.
    if (declarationClass.isInstance(declaration)) {
      declarations.accept(current);
      return true;
    }
    return false;
  }
}
