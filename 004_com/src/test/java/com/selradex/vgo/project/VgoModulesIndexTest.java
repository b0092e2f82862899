/*
 * Writes two go.mod files and queries the file-based index under VgoModulesIndex.KEY. One file
 * starts with a comment line, and the other has a quoted module path followed by a comment and a
 * require. Both module paths must be keys, the quoted one without its quotes, and a lookup by key
 * must lead back to exactly the go.mod that declares it.
 */
package com.selradex.vgo.project;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.indexing.FileBasedIndex;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

/** The modules index, registered in the descriptor, finds the modules of a two-module folder by their module paths. */
class VgoModulesIndexTest {
  @Test
  void findsBothModulesOfTheFolder(@TempDir Path dir) throws IOException {
    Files.createDirectories(dir.resolve("a"));
    Files.createDirectories(dir.resolve("b"));
    Files.writeString(dir.resolve("a/go.mod"), "// first\nmodule example.com/a\n\ngo 1.19\n");
    // The quotes, the trailing comment and the require line must not change the key, which stays
    // example.com/b.
    Files.writeString(dir.resolve("b/go.mod"), "module \"example.com/b\" // quoted\n\ngo 1.19\n\nrequire example.com/a v0.0.0\n");
    Project project = ProjectManager.getInstance().loadAndOpenProject(dir.toString());

    FileBasedIndex index = FileBasedIndex.getInstance();
    // containsAll is used rather than equality, since getAllKeys may also report keys from other
    // files.
    assertTrue(index.getAllKeys(VgoModulesIndex.KEY, project).containsAll(List.of("example.com/a", "example.com/b")));
    GlobalSearchScope scope = GlobalSearchScope.allScope(project);
    // The result must be exactly b/go.mod, so a/go.mod is not listed under b's path.
    assertEquals(List.of(dir.resolve("b/go.mod").toString()),
                 index.getContainingFiles(VgoModulesIndex.KEY, "example.com/b", scope).stream().map(f -> f.getPath()).toList());
    // A path that no go.mod declares finds no files.
    assertEquals(List.of(), List.copyOf(index.getContainingFiles(VgoModulesIndex.KEY, "example.com/c", scope)));
  }
}
