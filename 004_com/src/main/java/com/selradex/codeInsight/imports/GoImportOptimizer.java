package com.selradex.codeInsight.imports;

import com.selradex.GoTypes;
import com.selradex.psi.GoFile;
import com.selradex.psi.GoImportDeclaration;
import com.selradex.psi.GoImportList;
import com.selradex.psi.GoImportSpec;
import com.intellij.lang.ImportOptimizer;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.SyntaxTraverser;
import com.intellij.psi.util.PsiTreeUtil;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Optimize Imports for Go: removes the imports whose package name nothing in the file qualifies, then the import
 * declarations left empty. Blank, dot and "C" imports are kept, and so is an import whose package name can't be told
 * from its path (no alias and a last path element that is no Go name, or a major version like "v2").
 */
public class GoImportOptimizer implements ImportOptimizer {
  @Override
  public boolean supports(@NotNull PsiFile file) {
    return file instanceof GoFile;
  }

  @Override
  public @NotNull Runnable processFile(@NotNull PsiFile file) {
    if (!(file instanceof GoFile goFile)) return () -> { };
    List<GoImportSpec> unused = findUnusedImports(goFile);
    return () -> {
      for (GoImportSpec spec : unused) {
        if (spec.isValid() && spec.getParent() instanceof GoImportDeclaration declaration) deleteImportSpec(declaration, spec);
      }
      deleteEmptyDeclarations(goFile);
    };
  }

  public static @NotNull List<GoImportSpec> findUnusedImports(@NotNull GoFile file) {
    Set<String> qualifiers = usedQualifiers(file);
    List<GoImportSpec> result = new ArrayList<>();
    for (GoImportSpec spec : file.getImports()) {
      if (spec.isBlank() || spec.isDot() || spec.isCImport() || spec.isForSideEffects()) continue;
      String name = spec.getAlias() != null ? spec.getAlias() : lastPathElement(spec.getPath());
      if (name == null || !name.matches("[\\p{L}_][\\p{L}\\p{Nd}_]*") || spec.getAlias() == null && name.matches("v\\d+")) continue;
      if (!qualifiers.contains(name)) result.add(spec);
    }
    return result;
  }

  /** The names the file writes before a dot, as in {@code fmt.Println} (only the leftmost name of a chain). */
  private static @NotNull Set<String> usedQualifiers(@NotNull GoFile file) {
    Set<String> names = new HashSet<>();
    for (PsiElement leaf : SyntaxTraverser.psiTraverser(file).filter(e -> e.getFirstChild() == null)) {
      if (leaf.getNode().getElementType() != GoTypes.IDENTIFIER) continue;
      if (PsiTreeUtil.getParentOfType(leaf, GoImportList.class) != null) continue;
      PsiElement next = PsiTreeUtil.nextVisibleLeaf(leaf);
      PsiElement prev = PsiTreeUtil.prevVisibleLeaf(leaf);
      if (next != null && next.getNode().getElementType() == GoTypes.DOT &&
          (prev == null || prev.getNode().getElementType() != GoTypes.DOT)) {
        names.add(leaf.getText());
      }
    }
    return names;
  }

  private static String lastPathElement(@NotNull String path) {
    String trimmed = path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
    return trimmed.isEmpty() ? null : trimmed.substring(trimmed.lastIndexOf('/') + 1);
  }

  /**
   * Deletes the spec with its line (the white space before it, a comment after it on its line); the whole declaration
   * when it is the declaration's only spec.
   */
  public static void deleteImportSpec(@NotNull GoImportDeclaration declaration, @NotNull GoImportSpec spec) {
    if (declaration.getImportSpecList().size() <= 1) {
      declaration.delete();
    }
    else {
      PsiElement start = spec;
      while (start.getPrevSibling() instanceof PsiWhiteSpace space) start = space;
      PsiElement end = spec.getNextSibling() instanceof PsiWhiteSpace space && !space.textContains('\n')
                       && space.getNextSibling() instanceof PsiComment comment ? comment : spec;
      declaration.deleteChildRange(start, end);
    }
  }

  /** Deletes the import declarations that hold no spec any more. */
  public static void deleteEmptyDeclarations(@NotNull GoFile file) {
    GoImportList list = file.getImportList();
    if (list == null) return;
    for (GoImportDeclaration declaration : new ArrayList<>(list.getImportDeclarationList())) {
      if (declaration.getImportSpecList().isEmpty()) declaration.delete();
    }
  }
}
