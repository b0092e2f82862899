/*
 * The tests write Go files under a temporary module and read them as PSI through the default
 * project. They gather GoTypeReferenceExpression nodes by identifier text with refs and check what
 * each reference resolves to. The first test covers a type in another file of the package, a
 * function's type parameter, a qualified name from an imported package, and a name that is unknown
 * until a file declaring it is created, then renames one reference. The second covers files whose
 * package clause carries the _test suffix beside files of the plain package.
 */
package com.selradex.psi.impl;

import com.selradex.psi.GoFile;
import com.selradex.psi.GoTypeParamDefinition;
import com.selradex.psi.GoTypeReferenceExpression;
import com.selradex.psi.GoTypeSpec;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiManager;
import com.intellij.psi.util.PsiTreeUtil;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

/** Type names resolve through the scope walk of GoTypeReference. */
class GoTypeReferenceTest {
  @TempDir Path dir;

  /**
   * Parent directories are created so that names such as "lib/lib.go" work, and the file system is
   * refreshed so PsiManager finds the file just written. The cast assumes a .go file parses to a
   * GoFile.
   */
  private GoFile file(String name, String text) throws Exception {
    Path path = dir.resolve(name);
    Files.createDirectories(path.getParent());
    Files.writeString(path, text);
    return (GoFile)PsiManager.getInstance(ProjectManager.getInstance().getDefaultProject())
      .findFile(LocalFileSystem.getInstance().refreshAndFindFileByPath(path.toString()));
  }

  /**
   * Matches on the identifier text alone, so the qualified lib.Handle is found under "Handle".
   * Results keep the tree order of findChildrenOfType, which the get(0) calls rely on.
   */
  private static List<GoTypeReferenceExpression> refs(GoFile file, String name) {
    List<GoTypeReferenceExpression> result = new ArrayList<>();
    for (GoTypeReferenceExpression ref : PsiTreeUtil.findChildrenOfType(file, GoTypeReferenceExpression.class)) {
      if (name.equals(ref.getIdentifier().getText())) result.add(ref);
    }
    return result;
  }

  @Test
  void typeNamesResolveAcrossFilesToTypeParametersAndNotToUnknowns() throws Exception {
    Files.writeString(dir.resolve("go.mod"), "module example.com/app\n\ngo 1.22\n");
    file("lib/lib.go", "package lib\n\ntype Handle struct{}\n");
    file("point.go", "package demo\n\ntype Point struct{ X int }\n");
    GoFile use = file("use.go", """
      package demo

      import "example.com/app/lib"

      func Map[T any](p Point, t T, h lib.Handle) Unknown {
      \tvar local T
      \t_ = local
      \treturn nil
      }
      """);

    GoTypeReferenceExpression point = refs(use, "Point").get(0);
    assertInstanceOf(GoTypeReference.class, point.getReference());
    PsiElement pointTarget = point.getReference().resolve();
    assertInstanceOf(GoTypeSpec.class, pointTarget);
    assertEquals("point.go", pointTarget.getContainingFile().getName());

    // both in the signature and in the body, T is the function's type parameter
    List<GoTypeReferenceExpression> ts = refs(use, "T");
    // Exactly two references named T exist: the parameter type in "t T" and the type of local. "T
    // any" in the type parameter list is the definition itself.
    assertEquals(2, ts.size());
    for (GoTypeReferenceExpression t : ts) {
      PsiElement target = t.getReference().resolve();
      assertInstanceOf(GoTypeParamDefinition.class, target);
      assertEquals("T", ((GoTypeParamDefinition)target).getName());
    }

    // a qualified name resolves among the exported declarations of the imported package
    PsiElement handle = refs(use, "Handle").get(0).getReference().resolve();
    assertInstanceOf(GoTypeSpec.class, handle);
    assertEquals("lib.go", handle.getContainingFile().getName());

    // Before unknown.go exists, no file of package demo declares Unknown, so resolve gives null.
    assertNull(refs(use, "Unknown").get(0).getReference().resolve());
    // a kept result is dropped when a file of the package is created
    VfsUtil.saveText(use.getVirtualFile().getParent().createChildData(this, "unknown.go"), "package demo\n\ntype Unknown struct{}\n");
    assertInstanceOf(GoTypeSpec.class, refs(use, "Unknown").get(0).getReference().resolve());

    // a rename of the type rewrites the name where it is used
    point.getReference().handleElementRename("Spot");
    assertTrue(use.getText().contains("(p Spot, t T"), use.getText());
  }

  @Test
  void typeNamesOfAnExternalTestPackageResolveInItsOwnFiles() throws Exception {
    Files.writeString(dir.resolve("go.mod"), "module example.com/x\n\ngo 1.19\n");
    file("a.go", "package x\n\ntype config struct{ a int }\n\ntype secret int\n");
    file("b_helper_test.go", "package x_test\n\ntype config struct{ b int }\n");
    GoFile use = file("c_use_test.go", "package x_test\n\nvar c config\n\nvar _ secret\n");
    GoFile in = file("d_in_test.go", "package x\n\nvar d config\n");

    // From a file of package x_test, config resolves to the x_test declaration, while secret of
    // package x is not visible unqualified and gives null.
    assertEquals("b_helper_test.go", refs(use, "config").get(0).getReference().resolve().getContainingFile().getName());
    assertNull(refs(use, "secret").get(0).getReference().resolve());
    // an in-package test still sees the package's own types
    assertEquals("a.go", refs(in, "config").get(0).getReference().resolve().getContainingFile().getName());
  }
}
