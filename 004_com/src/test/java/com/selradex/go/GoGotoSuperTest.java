/*
 * Checks the super-method search and the inheritor search between Go methods and interface methods
 * over a project of two files. a.go declares two interfaces with the same Read method, one of
 * which also needs Close, and b.go gives File a Read method and a Size method. The test runs the
 * super search from File's Read, then the inheritor search back from the result, collecting
 * results with a processor. It also checks the gutter marker's super-method test on both of File's
 * methods.
 */
package com.selradex.go;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.CommonProcessors;
import com.selradex.psi.GoMethodDeclaration;
import com.selradex.psi.GoMethodSpec;
import com.selradex.psi.GoNamedSignatureOwner;
import com.selradex.psi.GoTypeSpec;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** Go to super from a method finds the interface method it implements; implementations of the interface come back. */
class GoGotoSuperTest {
  @TempDir Path dir;

  @Test
  void superMethodIsTheInterfaceMethod() throws Exception {
    Files.writeString(dir.resolve("a.go"), "package p\n\ntype Reader interface {\n\tRead(b []byte) (int, error)\n}\n\ntype Other interface {\n\tRead(b []byte) (int, error)\n\tClose() error\n}\n");
    Files.writeString(dir.resolve("b.go"), "package p\n\ntype File struct{}\n\nfunc (f *File) Read(b []byte) (int, error) { return 0, nil }\n\nfunc (f *File) Size() int { return 0 }\n");
    // Opening the temporary directory as a project puts both files in one package that the
    // searches can see.
    Project project = ProjectManager.getInstance().loadAndOpenProject(dir.toString());
    PsiFile b = PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().refreshAndFindFileByPath(dir.resolve("b.go").toString()));
    // Methods come in text order: index 0 is Read and index 1 is Size.
    List<GoMethodDeclaration> methods = new ArrayList<>(PsiTreeUtil.findChildrenOfType(b, GoMethodDeclaration.class));

    CommonProcessors.CollectProcessor<GoNamedSignatureOwner> supers = new CommonProcessors.CollectProcessor<>();
    // GoGotoUtil.param wraps the method as the search's parameter, and the processor keeps every
    // result.
    GoSuperMethodSearch.GO_SUPER_METHOD_SEARCH.execute(GoGotoUtil.param(methods.get(0)), supers);
    // Other is not implemented (File has no Close), so only Reader's method is a super method
    assertEquals(1, supers.getResults().size());
    GoNamedSignatureOwner found = supers.getResults().iterator().next();
    // The super method is the method spec inside the interface type, not a declaration with a
    // body.
    assertTrue(found instanceof GoMethodSpec);
    assertEquals("Reader", PsiTreeUtil.getParentOfType(found, GoTypeSpec.class).getName());
    // Read has a super method; Size matches no interface method, so it has none.
    assertTrue(GoGotoSuperHandler.GoSuperMarkerProvider.hasSuperMethod(methods.get(0)));
    assertFalse(GoGotoSuperHandler.GoSuperMarkerProvider.hasSuperMethod(methods.get(1)));

    // and back: the implementations of Reader.Read are File's method and the method of Other, which has Reader's methods
    CommonProcessors.CollectProcessor<GoNamedSignatureOwner> inheritors = new CommonProcessors.CollectProcessor<>();
    GoInheritorsSearch.METHOD_INHERITORS_SEARCH.execute(GoGotoUtil.param(found), inheritors);
    // Method declarations are named by their receiver text and interface methods by their
    // enclosing interface, so the results compare as strings.
    List<String> owners = new ArrayList<>();
    for (GoNamedSignatureOwner inheritor : inheritors.getResults()) {
      owners.add(inheritor instanceof GoMethodDeclaration declaration ? declaration.getReceiverType().getText()
                                                                      : PsiTreeUtil.getParentOfType(inheritor, GoTypeSpec.class).getName());
    }
    // Natural-order sorting makes the check independent of search order; "*File" sorts before
    // "Other" because '*' precedes the letters.
    owners.sort(null);
    assertEquals(List.of("*File", "Other"), owners);
  }
}
