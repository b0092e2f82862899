/*
 * Drives GoCallTypeArgumentsParameterInfoHandler by hand, the way the editor would, without an
 * editor. One Contexts object plays the create, update and UI contexts: the find step stores the
 * items in it, the update step sets the current parameter, and every presentation call of the UI
 * step is recorded in shown as the text with its highlight range. It checks the highlight inside
 * an explicit type argument list and that a plain slice index yields no element.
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
import com.selradex.psi.GoIndexOrSliceExpr;
import org.junit.jupiter.api.Test;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

/** Parameter info in "F[int]" names the type parameters of F and highlights the one at the caret. */
class GoCallTypeArgumentsParameterInfoHandlerTest {
  /**
   * The default project is enough, since every file here is created from text.
   */
  private static final Project PROJECT = ProjectManager.getInstance().getDefaultProject();

  @Test
  void highlightsTheTypeParameterAtTheCaret() {
    String text = "package p\n\nfunc F[K comparable, V any](k K, v V) {}\n\nfunc g() {\n\tF[int](1, \"a\")\n}\n";
    PsiFile file = PsiFileFactory.getInstance(PROJECT).createFileFromText("a.go", GoLanguage.INSTANCE, text);
    GoCallTypeArgumentsParameterInfoHandler handler = new GoCallTypeArgumentsParameterInfoHandler();
    // The offset is at the start of int, the first explicit type argument of F.
    Contexts at = new Contexts(file, text.indexOf("int]"));

    // Find must run first: it stores the items that update and the UI step read back from the same
    // context.
    GoIndexOrSliceExpr index = handler.findElementForParameterInfo(at);
    handler.updateParameterInfo(index, at);
    // The range 0-12 covers "K comparable", the first 12 characters of the joined text "K
    // comparable, V any".
    handler.updateUI(at.items[0], at);
    // the first type parameter, highlighted in the joined text (the second is inferred from the arguments)
    assertEquals(List.of("K comparable, V any 0-12"), at.shown);
    // an index of a slice has no type parameters
    String slice = "package p\n\nfunc h(a []int) int {\n\treturn a[0]\n}\n";
    // In a[0] the indexed value is a slice, so find returns null and no hint would open.
    assertNull(handler.findElementForParameterInfo(new Contexts(
      PsiFileFactory.getInstance(PROJECT).createFileFromText("b.go", GoLanguage.INSTANCE, slice), slice.indexOf("0]"))));
  }

  /** The create, update and UI contexts in one: they keep what the handler sets. */
  private static final class Contexts implements CreateParameterInfoContext, UpdateParameterInfoContext, ParameterInfoUIContext {
    /**
     * Fixed at construction and returned to every phase through getFile and getOffset.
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
    /**
     * One entry per setupUIComponentPresentation call, in call order.
     */
    final List<String> shown = new ArrayList<>();

    Contexts(PsiFile file, int offset) {
      this.file = file;
      this.offset = offset;
    }

    @Override public Project getProject() { return PROJECT; }
    @Override public PsiFile getFile() { return file; }
    @Override public int getOffset() { return offset; }
    /**
     * No editor exists here, so the handler calls exercised by the test must work with a null
     * editor.
     */
    @Override public Editor getEditor() { return null; }
    @Override public Object[] getItemsToShow() { return items; }
    @Override public void setItemsToShow(Object[] items) { this.items = items; }
    /**
     * Showing a hint does nothing, so no popup is needed for the assertions.
     */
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
      // Records the text and the highlight bounds as "text start-end", the form the assertions
      // compare.
      shown.add(text + " " + start + "-" + end);
      return text;
    }
  }
}
