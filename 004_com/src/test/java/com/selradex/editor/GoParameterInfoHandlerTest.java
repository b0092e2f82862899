/*
 * Drives the slice and call parameter-info handlers by hand through one Contexts object standing
 * for the create, update and UI contexts. For each handler the find step locates the element at
 * the offset and stores the items, the update step picks the current parameter, and every
 * presentation call of the UI step is recorded as text with its highlight range. The slice case
 * also shows that an offset before the bracket gives no element; the call case uses a variable of
 * function type whose last parameter is variadic.
 */
package com.selradex.editor;

import com.intellij.lang.parameterInfo.CreateParameterInfoContext;
import com.intellij.lang.parameterInfo.ParameterInfoHandler;
import com.intellij.lang.parameterInfo.ParameterInfoUIContext;
import com.intellij.lang.parameterInfo.UpdateParameterInfoContext;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.selradex.GoLanguage;
import com.selradex.psi.GoArgumentList;
import com.selradex.psi.GoIndexOrSliceExpr;
import org.junit.jupiter.api.Test;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

/** Parameter info names the parameters of the called function, or the indices of a slice, and highlights the one at the caret. */
class GoParameterInfoHandlerTest {
  private static final Project PROJECT = ProjectManager.getInstance().getDefaultProject();

  @Test
  void highlightsTheIndexAtTheCaret() {
    String text = "package p\n\nfunc f(a []int) []int {\n\treturn a[1:2]\n}\n";
    PsiFile file = PsiFileFactory.getInstance(PROJECT).createFileFromText("a.go", GoLanguage.INSTANCE, text);
    GoSliceParameterInfoHandler handler = new GoSliceParameterInfoHandler();
    // Adding 1 moves past the colon onto 2, the second index of a[1:2].
    Contexts at = new Contexts(file, text.indexOf(":2]") + 1);

    GoIndexOrSliceExpr slice = handler.findElementForParameterInfo(at);
    handler.updateParameterInfo(slice, at);
    // items[1] is the two-index form; the cast is needed because updateUI takes the handler's own
    // item type.
    handler.updateUI((GoSliceParameterInfoHandler.IndicesToShow)at.items[1], at);
    // the second index ("end") of the two-index form, highlighted in the joined text
    assertEquals(List.of("start : end (exclusive) 8-23"), at.shown);
    // before the '[' there is no hint
    assertNull(handler.findElementForParameterInfo(new Contexts(file, text.indexOf("a[1"))));
  }

  @Test
  void highlightsTheArgumentAtTheCaret() {
    String text = "package p\n\nvar join func(sep string, parts ...string) string\n\nfunc g() {\n\tjoin(\",\", \"a\", \"b\")\n}\n";
    PsiFile file = PsiFileFactory.getInstance(PROJECT).createFileFromText("a.go", GoLanguage.INSTANCE, text);
    GoParameterInfoHandler handler = new GoParameterInfoHandler();
    // The offset is on "b", the third argument of the call.
    Contexts at = new Contexts(file, text.indexOf("\"b\""));

    GoArgumentList arguments = handler.findElementForParameterInfo(at);
    handler.updateParameterInfo(arguments, at);
    // items[0] is the only signature, the type of join.
    handler.updateUI(at.items[0], at);
    // the third argument falls to the variadic parameter (a variable of function type: the call of a declared function
    // needs the function types of declarations, which the Go core does not give yet)
    assertEquals(List.of("sep string, parts ...string 12-27"), at.shown);
  }

  /** The create, update and UI contexts in one: they keep what the handler sets. */
  private static final class Contexts implements CreateParameterInfoContext, UpdateParameterInfoContext, ParameterInfoUIContext {
    /**
     * Fixed at construction and returned to every phase.
     */
    private final PsiFile file;
    private final int offset;
    /**
     * Set by setItemsToShow during find; null before then.
     */
    Object[] items;
    /**
     * Stays -1 until the handler calls setCurrentParameter.
     */
    int current = -1;
    final List<String> shown = new ArrayList<>();

    Contexts(PsiFile file, int offset) {
      this.file = file;
      this.offset = offset;
    }

    @Override public Project getProject() { return PROJECT; }
    @Override public PsiFile getFile() { return file; }
    @Override public int getOffset() { return offset; }
    /**
     * No editor exists, so the tested handler calls must work with a null editor.
     */
    @Override public Editor getEditor() { return null; }
    @Override public Object[] getItemsToShow() { return items; }
    @Override public void setItemsToShow(Object[] items) { this.items = items; }
    @Override public void showHint(PsiElement element, int offset, ParameterInfoHandler handler) { }
    @Override public int getParameterListStart() { return 0; }
    @Override public void setCurrentParameter(int index) { current = index; }
    @Override public PsiElement getParameterOwner() { return null; }
    @Override public void setParameterOwner(PsiElement o) { }
    @Override public boolean isUIComponentEnabled(int index) { return true; }
    @Override public void setUIComponentEnabled(int index, boolean enabled) { }
    /**
     * The UI phase sees the same array the find phase stored.
     */
    @Override public Object[] getObjectsToView() { return items; }
    @Override public void removeHint() { }
    @Override public boolean isUIComponentEnabled() { return true; }
    @Override public void setUIComponentEnabled(boolean enabled) { }
    @Override public int getCurrentParameterIndex() { return current; }
    @Override public Color getDefaultParameterColor() { return null; }

    @Override
    public String setupUIComponentPresentation(String text, int start, int end, boolean disabled, boolean strikeout,
                                               boolean disabledBeforeHighlight, Color background) {
      // Records the text and highlight bounds as "text start-end", the form the assertions
      // compare.
      shown.add(text + " " + start + "-" + end);
      return text;
    }
  }
}
