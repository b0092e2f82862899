/*
 * Builds the structure view of a.go in a project opened on a temp directory, where b.go declares
 * another method of the same type T. The factory's builder gives a model whose root children are
 * a.go's top-level declarations. T's children include fields and methods from both files, and the
 * model's first filter decides which of them are shown.
 */
package com.selradex.tree;

import com.intellij.ide.structureView.StructureViewModel;
import com.intellij.ide.structureView.TreeBasedStructureViewBuilder;
import com.intellij.ide.util.treeView.smartTree.TreeElement;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;

/** The structure of a file puts a type's fields and methods under it; a method from another file is filtered out. */
class GoStructureViewFactoryTest {
  @TempDir Path dir;

  @Test
  void typeMembersAndMethodsOfOtherFiles() throws Exception {
    Files.writeString(dir.resolve("a.go"), "package p\n\ntype T struct {\n\tA int\n}\n\nfunc (T) Here() {}\n\nvar v = 1\n\nfunc f(s string) bool { return true }\n");
    Files.writeString(dir.resolve("b.go"), "package p\n\nfunc (t *T) There() {}\n");
    // Opening a project on the temp directory puts both files in one package, so the method on T
    // in b.go can be found.
    Project project = ProjectManager.getInstance().loadAndOpenProject(dir.toString());
    PsiFile a = PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().refreshAndFindFileByPath(dir.resolve("a.go").toString()));
    // The builder is cast to its tree-based form to create the model; the null argument means no
    // editor.
    StructureViewModel model = ((TreeBasedStructureViewBuilder)new GoStructureViewFactory().getStructureViewBuilder(a)).createStructureViewModel(null);

    TreeElement[] top = model.getRoot().getChildren();
    // Top-level texts: a type shows its name, and a function shows its name with the signature, as
    // in "f(s string) bool".
    assertEquals(List.of("T", "v", "f(s string) bool"), texts(top));
    TreeElement[] members = top[0].getChildren();
    // There comes from b.go and has a pointer receiver, yet it is still listed under T after the
    // field and Here.
    assertEquals(List.of("A int", "Here()", "There()"), texts(members));
    // The cast takes the model's first filter to be GoOutsideContextFileFilter.
    GoOutsideContextFileFilter filter = (GoOutsideContextFileFilter)model.getFilters()[0];
    // Only There, declared in b.go rather than a.go, is not visible, so the filter hides methods
    // from other files.
    assertEquals(List.of(true, true, false), Arrays.stream(members).map(filter::isVisible).toList());
  }

  private static List<String> texts(TreeElement[] elements) {
    return Arrays.stream(elements).map(e -> e.getPresentation().getPresentableText()).toList();
  }
}
