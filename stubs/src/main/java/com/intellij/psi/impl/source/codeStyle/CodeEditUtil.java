// Stand-in for the host platform: only what this project calls.
package com.intellij.psi.impl.source.codeStyle;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.codeStyle.CodeStyleManager;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Marks changed nodes for the formatting the host runs after a write action or command: the application runs
 * {@link #reformatMarked()} when the outermost one ends, and the marked nodes' ranges are reformatted by the language's
 * formatter.
 */
public final class CodeEditUtil {
  private static final Set<ASTNode> ourMarked = new LinkedHashSet<>();

  private CodeEditUtil() { }

  public static void markToReformat(@NotNull ASTNode node, boolean value) {
    synchronized (ourMarked) {
      if (value) ourMarked.add(node);
      else ourMarked.remove(node);
    }
  }

  /** Reformats the ranges of the nodes marked since the last run that are still in a file, file by file. */
  public static void reformatMarked() {
    List<ASTNode> nodes;
    synchronized (ourMarked) {
      if (ourMarked.isEmpty()) return;
      nodes = new ArrayList<>(ourMarked);
      ourMarked.clear();
    }
    Map<PsiFile, List<TextRange>> ranges = new LinkedHashMap<>();
    for (ASTNode node : nodes) {
      PsiElement psi = node.getPsi();
      PsiFile file = psi != null && psi.isValid() ? psi.getContainingFile() : null;
      if (file != null) ranges.computeIfAbsent(file, f -> new ArrayList<>()).add(node.getTextRange());
    }
    ranges.forEach((file, list) -> CodeStyleManager.getInstance(file.getProject()).reformatText(file, list));
  }
}
