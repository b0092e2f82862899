/*
 * Base of the Go unwrappers, whose shared context moves statements out of a nested block to just
 * before the statement being unwrapped. Before a move, prepareToExtractToOuterBlock checks the
 * receiving statement holder for name clashes. extractFromBlock takes a block's whole content
 * between its braces, and extractElements moves chosen elements one at a time, re-adding a line
 * break with the anchor's indentation.
 */
package com.selradex.codeInsight.unwrap;

import com.selradex.psi.GoBlock;
import com.selradex.psi.GoConstSpec;
import com.selradex.psi.GoNamedElement;
import com.selradex.psi.GoSimpleStatement;
import com.selradex.psi.GoStatement;
import com.selradex.psi.GoStatementsHolder;
import com.selradex.psi.GoTypeSpec;
import com.selradex.psi.GoVarSpec;
import com.intellij.codeInsight.unwrap.AbstractUnwrapper;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiParserFacade;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.util.IncorrectOperationException;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A Go unwrapper: its context moves statements out of a block into the block around the statement unwrapped. */
public abstract class GoUnwrapper extends AbstractUnwrapper<GoUnwrapper.Context> {
  protected GoUnwrapper(@NotNull String description) {
    super(description);
  }

  @Override
  protected Context createContext() {
    return new Context();
  }

  public static class Context extends AbstractContext {
    @Override
    protected boolean isWhiteSpace(PsiElement element) {
      return element instanceof PsiWhiteSpace;
    }

    /**
     * Whether the statements can go to the block around the statement that holds them: not when one of them declares a
     * name that another statement of that block declares too, since the names would then clash there.
     */
    public boolean prepareToExtractToOuterBlock(@NotNull List<? extends PsiElement> statements) {
      if (statements.isEmpty()) return true;
      PsiElement unwrapped = null;
      GoStatementsHolder destination = null;
      // Walking up from the statements' parent, unwrapped ends as the outermost statement below
      // the first statement holder met after any statement. That holder is where the statements
      // land, and unwrapped is the statement they replace.
      for (PsiElement e = statements.get(0).getParent(); e != null; e = e.getParent()) {
        if (unwrapped != null && e instanceof GoStatementsHolder holder) {
          destination = holder;
          break;
        }
        if (e instanceof GoStatement) unwrapped = e;
      }
      // With no such holder there is nothing to compare against, so the move is allowed.
      if (destination == null) return true;
      Set<String> existing = new HashSet<>();
      for (PsiElement child = destination.getFirstChild(); child != null; child = child.getNextSibling()) {
        // Names of the unwrapped statement itself are skipped because it goes away. For example,
        // unwrapping an if whose body declares x succeeds unless a sibling of the if also declares
        // x.
        if (child != unwrapped) existing.addAll(declaredNames(child));
      }
      for (PsiElement statement : statements) {
        for (String name : declaredNames(statement)) {
          if (existing.contains(name)) return false;
        }
      }
      return true;
    }

    /** The block's statements (with the comments and line breaks between them) go before {@code from}. */
    public void extractFromBlock(@Nullable GoBlock block, @NotNull PsiElement from) throws IncorrectOperationException {
      if (block == null || block.getLbrace() == null || block.getRbrace() == null) return;
      PsiElement first = block.getLbrace().getNextSibling();
      PsiElement last = block.getRbrace().getPrevSibling();
      // first equal to the right brace means an empty block, {}, so there is nothing to move.
      if (first == null || last == null || first == block.getRbrace()) return;
      extract(first, last, from);
    }

    /** Each element goes before {@code from} on a line of its own, indented as {@code from} is. */
    public void extractElements(@NotNull List<? extends PsiElement> elements, @NotNull PsiElement from) throws IncorrectOperationException {
      StringBuilder before = new StringBuilder();
      // Walking back from from, each white space piece is prepended, so before keeps its source
      // order.
      for (PsiElement e = from.getPrevSibling(); e instanceof PsiWhiteSpace; e = e.getPrevSibling()) before.insert(0, e.getText());
      // The break plus indentation after the last newline is reused: for before "\n\t\t" it is
      // "\n\t\t", and with no newline a bare "\n" is used.
      String lineBreak = before.indexOf("\n") >= 0 ? before.substring(before.lastIndexOf("\n")) : "\n";
      for (PsiElement element : elements) {
        extractElement(element, from);
        // The separator is added only when isEffective() holds; otherwise the tree is left
        // unchanged.
        if (isEffective()) from.getParent().addBefore(PsiParserFacade.getInstance(from.getProject()).createWhiteSpaceFromText(lineBreak), from);
      }
    }

    @NotNull
    private static List<String> declaredNames(@NotNull PsiElement statement) {
      List<GoNamedElement> declared = new ArrayList<>();
      // Names come from short variable declarations, or from the var, const and type declarations
      // a statement holds.
      if (statement instanceof GoSimpleStatement simple && simple.getShortVarDeclaration() != null) {
        declared.addAll(simple.getShortVarDeclaration().getVarDefinitionList());
      }
      else if (statement instanceof GoStatement wrapper) {
        if (wrapper.getVarDeclaration() != null) {
          for (GoVarSpec spec : wrapper.getVarDeclaration().getVarSpecList()) declared.addAll(spec.getVarDefinitionList());
        }
        if (wrapper.getConstDeclaration() != null) {
          for (GoConstSpec spec : wrapper.getConstDeclaration().getConstSpecList()) declared.addAll(spec.getConstDefinitionList());
        }
        if (wrapper.getTypeDeclaration() != null) {
          for (GoTypeSpec spec : wrapper.getTypeDeclaration().getTypeSpecList()) declared.add(spec);
        }
      }
      List<String> names = new ArrayList<>();
      for (GoNamedElement element : declared) {
        // Unnamed and blank names are dropped, since blank identifiers never clash.
        if (element.getName() != null && !element.isBlank()) names.add(element.getName());
      }
      return names;
    }
  }
}
