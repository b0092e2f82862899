// Stand-in for the host platform: only what this project calls.
package com.intellij.psi.codeStyle;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.components.Service;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

import java.util.Collection;

/** The host's formatter is not rebuilt: the text is left as it is. */
@Service(Service.Level.PROJECT)
public final class CodeStyleManager {
  public CodeStyleManager(Project project) { }

  public static CodeStyleManager getInstance(Project project) { return project.getService(CodeStyleManager.class); }

  public TextRange adjustLineIndent(PsiFile file, TextRange rangeToAdjust) { return rangeToAdjust; }

  public PsiElement reformat(PsiElement element) { return element; }

  public void reformatText(PsiFile file, Collection<? extends TextRange> ranges) { }

  public void reformatNewlyAddedElement(ASTNode parent, ASTNode addedElement) { }
}
