package com.selradex.execution.testing.creator;

import com.selradex.execution.testing.GoTestFunctionType;
import com.selradex.psi.GoFile;
import com.selradex.psi.GoFunctionOrMethodDeclaration;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.SelectionModel;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiFile;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * The Go test creator: generates tests for the functions and methods within the editor's
 * selection or, without a selection, for the one the caret is in.
 */
public class GoSelectedFunctionsTestCreator extends GoGeneratingTestCreator {
  @Override
  protected List<GoFunctionOrMethodDeclaration> getFunctions(@NotNull Editor editor, @NotNull GoFile file) {
    SelectionModel selection = editor.getSelectionModel();
    int caret = editor.getCaretModel().getOffset();
    List<GoFunctionOrMethodDeclaration> all = new ArrayList<>(file.getFunctions());
    all.addAll(file.getMethods());
    List<GoFunctionOrMethodDeclaration> result = new ArrayList<>();
    for (GoFunctionOrMethodDeclaration function : all) {
      TextRange range = function.getTextRange();
      boolean chosen = selection.hasSelection()
                       ? range.intersectsStrict(selection.getSelectionStart(), selection.getSelectionEnd())
                       : range.containsOffset(caret);
      if (chosen && canGenerateTest(function)) {
        result.add(function);
      }
    }
    return result;
  }

  /**
   * gotests is asked only for the chosen functions: its -only flag takes a regular expression
   * matched against function and method names.
   */
  @Override
  protected String @NotNull [] getExtraParameters(@NotNull Editor editor, @NotNull PsiFile file) {
    List<GoFunctionOrMethodDeclaration> functions = getFunctions(editor, (GoFile)file);
    return new String[]{"-only", "^(" + StringUtil.join(functions, GoFunctionOrMethodDeclaration::getName, "|") + ")$"};
  }

  @Override
  public String getPresentableText() {
    return GoTestFunctionType.TEST.getPresentationText();
  }
}
