package com.selradex.refactor.introduce;

import com.selradex.psi.GoExpression;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** One run of introduce variable or constant: where it runs, and what it found and made. */
public class GoIntroduceOperation {
  private final Project myProject;
  private final Editor myEditor;
  private final PsiFile myFile;
  private final boolean myConstant;
  private GoExpression myExpression;
  private List<PsiElement> myOccurrences = Collections.emptyList();
  private String myName;
  private PsiElement myDeclaration;

  public GoIntroduceOperation(@NotNull Project project, @NotNull Editor editor, @NotNull PsiFile file, boolean constant) {
    myProject = project;
    myEditor = editor;
    myFile = file;
    myConstant = constant;
  }

  public @NotNull Project getProject() { return myProject; }

  public @NotNull Editor getEditor() { return myEditor; }

  public @NotNull PsiFile getFile() { return myFile; }

  /** Whether a constant is introduced rather than a variable. */
  public boolean isConstant() { return myConstant; }

  public @Nullable GoExpression getExpression() { return myExpression; }

  public void setExpression(@Nullable GoExpression expression) { myExpression = expression; }

  /** The places the new name replaces. */
  public @NotNull List<PsiElement> getOccurrences() { return myOccurrences; }

  public void setOccurrences(@NotNull List<PsiElement> occurrences) { myOccurrences = occurrences; }

  public @Nullable String getName() { return myName; }

  public void setName(@Nullable String name) { myName = name; }

  /** The declaration made for the new name. */
  public @Nullable PsiElement getDeclaration() { return myDeclaration; }

  public void setDeclaration(@Nullable PsiElement declaration) { myDeclaration = declaration; }
}
