/*
 * Writes two Go files of one package into a temporary directory, opens it as a project, and
 * queries the import indexes over the whole project scope. It then takes Box's Read method from
 * the method stub index and collects the names of the structs that GoGotoUtil.processMethodStructs
 * reports through its callback.
 */
package com.selradex.index;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.psi.search.GlobalSearchScope;
import com.selradex.go.GoGotoUtil;
import com.selradex.psi.GoMethodDeclaration;
import com.selradex.psi.GoTypeSpec;
import com.selradex.stubs.index.GoMethodIndex;
import com.intellij.psi.stubs.StubIndex;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** The import indexes of the project's Go files, and the struct search by method fingerprint built on the stub indexes. */
class GoImportIndexesTest {
  @TempDir Path dir;

  @Test
  void importsAndMethodFingerprintsAreIndexed() throws Exception {
    Files.writeString(dir.resolve("a.go"), """
      package shapes

      import (
      \tf "fmt"
      \t"strings"
      )

      type Box struct{}

      func (b *Box) Read(p []byte) (int, error) { f.Println(strings.ToUpper("x")); return 0, nil }
      """);
    Files.writeString(dir.resolve("b.go"), """
      package shapes

      import "strings"

      type Pipe struct{}

      func (p Pipe) Read(q []byte) (int, error) { return len(strings.TrimSpace("")), nil }
      """);
    // The project is opened only after both files exist in the directory.
    Project project = ProjectManager.getInstance().loadAndOpenProject(dir.toString());
    GlobalSearchScope scope = GlobalSearchScope.allScope(project);

    // Only a.go imports fmt, under the alias f, so the alias set has that one entry.
    assertEquals(Set.of("f"), GoImportPathToAliasIndexKt.getAliasesByImportPath(scope, "fmt"));
    // an import without alias is counted, but gives no alias
    assertTrue(GoImportPathToAliasIndexKt.getAliasesByImportPath(scope, "strings").isEmpty());
    // a.go and b.go each import strings once.
    assertEquals(2, GoImportPathToAliasIndexKt.getImportPathUsageCount(scope, "strings"));
    assertTrue(GoImportPathToAliasIndexKt.getAllImportPaths(project).containsAll(List.of("fmt", "strings")));

    // the structs with a method of the same name and arity, each reported once
    GoMethodDeclaration read = StubIndex.getInstance().get(GoMethodIndex.KEY, "shapes.Box", project, scope).iterator().next();
    Set<String> structs = new HashSet<>();
    // Box's Read has a pointer receiver and Pipe's a value receiver. Both are still found, and the
    // callback adds each spec's name to the set.
    GoGotoUtil.processMethodStructs(project, scope, spec -> structs.add(spec.getName()), new HashSet<GoTypeSpec>(), read);
    assertEquals(Set.of("Box", "Pipe"), structs);
  }
}
