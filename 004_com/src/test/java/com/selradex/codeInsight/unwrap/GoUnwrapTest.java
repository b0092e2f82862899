/*
 * Parses in-memory files in the default project, and picks the GoIfUnwrapper from the unwrappers
 * GoUnwrapDescriptor collects at an offset inside an if body. The first test runs it and expects
 * the if's init statement and body to move into the enclosing block. The second expects an if
 * whose body redeclares an outer name to be left as it was.
 */
package com.selradex.codeInsight.unwrap;

import com.intellij.codeInsight.unwrap.Unwrapper;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.util.Pair;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.selradex.GoLanguage;
import com.intellij.psi.PsiFileFactory;
import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

/** Unwrapping an if keeps its init statement and body in the block around it, unless a name would clash there. */
class GoUnwrapTest {
  private static final Project PROJECT = ProjectManager.getInstance().getDefaultProject();

  @Test
  void unwrapIfKeepsInitAndBody() {
    // The if has an init statement, n := g(), whose n is used in the body, so the init has to stay
    // ahead of the body.
    String text = "package p\n\nfunc f() {\n\tif n := g(); n > 0 {\n\t\tprintln(n)\n\t\tprintln(1)\n\t}\n}\n";
    PsiFile file = PsiFileFactory.getInstance(PROJECT).createFileFromText("a.go", GoLanguage.INSTANCE, text);
    // The offset of "println(1)" lies inside the if body, where the if unwrapper is offered.
    Pair<PsiElement, Unwrapper> ifUnwrap = first(file, text.indexOf("println(1)"), GoIfUnwrapper.class);
    // Unwrapping edits the PSI, so it runs in a write action; no editor is passed.
    ApplicationManager.getApplication().runWriteAction(() -> { ifUnwrap.second.unwrap(null, ifUnwrap.first); });
    // The expected text keeps an empty line where the if's closing brace stood.
    assertEquals("package p\n\nfunc f() {\n\tn := g()\n\tprintln(n)\n\tprintln(1)\n\n}\n", file.getText());
  }

  @Test
  void nameClashLeavesTheIf() {
    // Unwrapping would put the inner n := 2 beside the outer n := 1 in the function block.
    String text = "package p\n\nfunc f() {\n\tn := 1\n\tif true {\n\t\tn := 2\n\t\tprintln(n)\n\t}\n\tprintln(n)\n}\n";
    PsiFile file = PsiFileFactory.getInstance(PROJECT).createFileFromText("a.go", GoLanguage.INSTANCE, text);
    Pair<PsiElement, Unwrapper> ifUnwrap = first(file, text.indexOf("println(n)"), GoIfUnwrapper.class);
    List<PsiElement> kept = ifUnwrap.second.unwrap(null, ifUnwrap.first);
    // An empty returned list and the unchanged text below together show that the clash stopped the
    // unwrap.
    assertFalse(kept.iterator().hasNext());
    assertEquals(text, file.getText());
  }

  /**
   * Collects the unwrappers at the leaf element under offset and returns the first of the given
   * kind, paired with its element; orElseThrow fails the test when none is offered.
   */
  private static Pair<PsiElement, Unwrapper> first(PsiFile file, int offset, Class<?> kind) {
    return new GoUnwrapDescriptor().collectUnwrappers(file.findElementAt(offset)).stream()
      .filter(p -> kind.isInstance(p.second)).findFirst().orElseThrow();
  }
}
