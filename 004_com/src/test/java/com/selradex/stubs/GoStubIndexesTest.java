package com.selradex.stubs;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.stubs.StubIndex;
import com.selradex.psi.GoFunctionDeclaration;
import com.selradex.psi.GoMethodDeclaration;
import com.selradex.psi.GoNamedElement;
import com.selradex.psi.GoTypeSpec;
import com.selradex.stubs.index.GoAllPrivateNamesIndex;
import com.selradex.stubs.index.GoFunctionIndex;
import com.selradex.stubs.index.GoMethodFingerprintIndex;
import com.selradex.stubs.index.GoMethodIndex;
import com.selradex.stubs.index.GoNonPackageLevelNamesIndex;
import com.selradex.stubs.index.GoPackageLevelPublicElementsIndex;
import com.selradex.stubs.index.GoTypeSpecInheritanceIndex;
import com.selradex.stubs.index.GoTypesIndex;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** The stub indexes hold the declarations of the project's Go files, and only those outside function bodies. */
class GoStubIndexesTest {
  @TempDir Path dir;

  @Test
  void declarationsOfProjectFilesAreIndexed() throws Exception {
    Files.writeString(dir.resolve("shapes.go"), """
      package shapes

      type Base struct{ id int }

      type Box[T any] struct {
      \tBase
      \tItems []T
      }

      func (b *Box[T]) Add(item T, more ...T) {
      \ttype local struct{}
      \tb.Items = append(b.Items, item)
      }

      func NewBox() *Box[int] { return &Box[int]{} }

      var Default = NewBox()
      """);
    Project project = ProjectManager.getInstance().loadAndOpenProject(dir.toString());
    GlobalSearchScope scope = GlobalSearchScope.allScope(project);

    List<String> types = GoTypesIndex.find("Box", project, scope, null).stream().map(GoTypeSpec::getName).toList();
    assertEquals(List.of("Box"), types);
    // a type declared in a body is local: no stub, no entry
    assertTrue(GoTypesIndex.find("local", project, scope, null).isEmpty());
    assertEquals(List.of("NewBox"), GoFunctionIndex.find("NewBox", project, scope, null).stream().map(GoFunctionDeclaration::getName).toList());

    StubIndex index = StubIndex.getInstance();
    // methods by package and receiver base type, and by name and arity
    assertEquals(List.of("Add"), index.get(GoMethodIndex.KEY, "shapes.Box", project, scope).stream().map(GoMethodDeclaration::getName).toList());
    assertEquals(1, index.get(GoMethodFingerprintIndex.KEY, "Add/2", project, scope).size());
    // the exported package-level names of the package: the types, the function and the variable, not the method
    List<String> exported = index.get(GoPackageLevelPublicElementsIndex.KEY, "shapes", project, scope).stream()
      .map(GoNamedElement::getName).sorted().toList();
    assertEquals(List.of("Base", "Box", "Default", "NewBox"), exported);
    // fields and methods are members
    assertEquals(1, index.get(GoNonPackageLevelNamesIndex.KEY, "Items", project, scope).size());
    assertEquals(1, index.get(GoAllPrivateNamesIndex.ALL_PRIVATE_NAMES, "id", project, scope).size());
    // Box embeds Base
    assertEquals(List.of("Box"), index.get(GoTypeSpecInheritanceIndex.KEY, "Base", project, scope).stream().map(GoTypeSpec::getName).toList());
  }
}
