/*
 * Checks that the Go to Class contributor registered for Go offers a project's types by name and
 * resolves a name to its type spec. The project holds one file with a struct type Point and a
 * function Point2 whose name starts the same way. The test finds the contributor among the
 * registered gotoClassContributor extensions, collects all names in project scope, and then looks
 * up the elements named Point.
 */
package com.selradex.go;

import com.intellij.idea.PluginDescriptors;
import com.intellij.navigation.ChooseByNameContributorEx;
import com.intellij.navigation.NavigationItem;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.CommonProcessors;
import com.intellij.util.indexing.FindSymbolParameters;
import com.selradex.psi.GoTypeSpec;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** Go to Class finds the project's Go types through the registered contributor. */
class GoTypeContributorTest {
  @TempDir Path dir;

  @Test
  void typesOfTheProjectAreOffered() throws Exception {
    Files.writeString(dir.resolve("a.go"), "package p\n\ntype Point struct{ X int }\n\nfunc Point2() {}\n");
    Project project = ProjectManager.getInstance().loadAndOpenProject(dir.toString());
    // Takes the first registered contributor that is a GoTypeContributor; orElseThrow fails the
    // test if there is none.
    ChooseByNameContributorEx contributor = PluginDescriptors.<Object>extensions("com.intellij.gotoClassContributor").stream()
      .filter(c -> c instanceof GoTypeContributor).map(c -> (ChooseByNameContributorEx)c).findFirst().orElseThrow();
    GlobalSearchScope scope = GlobalSearchScope.projectScope(project);
    CommonProcessors.CollectProcessor<String> names = new CommonProcessors.CollectProcessor<>();
    // Collects every name the contributor offers in the project scope.
    contributor.processNames(names, scope, null);
    // Point must occur exactly once, so a type is not reported twice, and Point2, a function, must
    // not appear at all.
    assertEquals(1, Collections.frequency(names.getResults(), "Point"), names.getResults().toString());
    assertTrue(!names.getResults().contains("Point2"), names.getResults().toString());
    CommonProcessors.CollectProcessor<NavigationItem> items = new CommonProcessors.CollectProcessor<>();
    // Both the complete pattern and the local pattern are "Point".
    contributor.processElementsWithName("Point", items, new FindSymbolParameters("Point", "Point", scope));
    assertEquals(1, items.getResults().size());
    // The qualified name joins the package name p and the type name with a dot.
    assertEquals("p.Point", ((GoTypeSpec)items.getResults().iterator().next()).getQualifiedName());
  }
}
