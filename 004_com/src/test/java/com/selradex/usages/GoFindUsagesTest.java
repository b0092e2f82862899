/*
 * Three tests of reference search, each in a project opened on a temp directory.
 * UsagesCommand.target picks the element at an offset. UsagesCommand.usages formats each reference
 * as "file:line: text", with 1-based line numbers and the line's leading tab removed, one entry
 * per reference. Cases: a function with a same-named local variable in another file, a generic
 * struct field reached from its declaration and from a use, and a package clause searched in a
 * one-file scope.
 */
package com.selradex.usages;

import com.intellij.idea.commands.UsagesCommand;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.searches.ReferencesSearch;
import com.selradex.psi.GoFile;
import com.selradex.psi.GoFunctionDeclaration;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

/**
 * `usages` on a function's name lists the calls of it in the files of its package, not a local of the same name; on a
 * field of a generic struct whose type is the type parameter, from its declaration or a use, its uses in a method and
 * through an instantiation.
 */
class GoFindUsagesTest {
  @TempDir Path dir;

  @Test
  void usagesOfAFunction() throws Exception {
    Files.writeString(dir.resolve("a.go"), "package p\n\nfunc helper() int { return 1 }\n\nfunc a() int {\n\treturn helper() + helper()\n}\n");
    // In b.go, b() declares a local named helper that shadows the function, while c() still calls
    // the function.
    Files.writeString(dir.resolve("b.go"), "package p\n\nfunc b() int {\n\thelper := 2\n\treturn helper\n}\n\nfunc c() int { return helper() }\n");
    Project project = ProjectManager.getInstance().loadAndOpenProject(dir.toString());
    PsiFile a = PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().refreshAndFindFileByPath(dir.resolve("a.go").toString()));

    // The offset is 19 (10 for "package p\n", 1 for the blank line, 8 for "func hel"), which lands
    // inside the name helper.
    PsiElement target = UsagesCommand.target(a, "package p\n\nfunc hel".length());
    assertInstanceOf(GoFunctionDeclaration.class, target);
    assertEquals(List.of("a.go:6: return helper() + helper()", "a.go:6: return helper() + helper()", "b.go:8: func c() int { return helper() }"),
                 UsagesCommand.usages(target));
  }

  @Test
  void usagesOfAGenericStructsField() throws Exception {
    String text = "package main\n\ntype Box[T any] struct{ val T }\n\nfunc (b *Box[T]) Set(v T) { b.val = v }\n\n" +
                  "func main() {\n\tb := &Box[string]{}\n\tb.Set(\"a\")\n\tprintln(b.val)\n}\n";
    Files.writeString(dir.resolve("a.go"), text);
    Project project = ProjectManager.getInstance().loadAndOpenProject(dir.toString());
    PsiFile a = PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().refreshAndFindFileByPath(dir.resolve("a.go").toString()));

    // There is no "val" before the field declaration in struct{ val T }, so indexOf finds the
    // declaration; lastIndexOf finds the read in println(b.val).
    for (int offset : new int[]{text.indexOf("val"), text.lastIndexOf("val")}) {
      // From either offset, both uses are found: the write inside the generic method and the read
      // through the Box[string] instance. The declaration itself is not listed.
      assertEquals(List.of("a.go:5: func (b *Box[T]) Set(v T) { b.val = v }", "a.go:10: println(b.val)"),
                   UsagesCommand.usages(UsagesCommand.target(a, offset)));
    }
  }

  @Test
  void usagesOfAPackageClauseStayInTheChosenScope() throws Exception {
    // The module path lets the import "example.com/m/lib" resolve to the lib directory.
    Files.writeString(dir.resolve("go.mod"), "module example.com/m\n\ngo 1.19\n");
    Files.createDirectories(dir.resolve("lib"));
    Files.writeString(dir.resolve("lib/lib.go"), "package lib\n\nfunc F() {}\n");
    Files.writeString(dir.resolve("a.go"), "package main\n\nimport \"example.com/m/lib\"\n\nfunc a() { lib.F() }\n");
    Files.writeString(dir.resolve("b.go"), "package main\n\nimport \"example.com/m/lib\"\n\nfunc b() { lib.F() }\n");
    Project project = ProjectManager.getInstance().loadAndOpenProject(dir.toString());
    PsiManager manager = PsiManager.getInstance(project);
    // The cast to GoFile gives access to getPackage, the package clause that the search starts
    // from.
    GoFile lib = (GoFile)manager.findFile(LocalFileSystem.getInstance().refreshAndFindFileByPath(dir.resolve("lib/lib.go").toString()));
    PsiFile a = manager.findFile(LocalFileSystem.getInstance().refreshAndFindFileByPath(dir.resolve("a.go").toString()));

    // only a.go is searched, so b.go's import of the package is not reported
    assertEquals(List.of("a.go"), ReferencesSearch.search(lib.getPackage(), GlobalSearchScope.fileScope(a)).findAll().stream()
      .map(ref -> ref.getElement().getContainingFile().getName()).distinct().toList());
  }
}
