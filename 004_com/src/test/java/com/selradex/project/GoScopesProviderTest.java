/*
 * Checks the custom scope offered by GoScopesProvider. The provider lists no custom scopes, yet a
 * lookup by name finds "Project Files and Vendor" in any letter case and rejects the shorter
 * "Project Files". Repeated lookups return one instance. The scope's package set is then asked
 * about a file inside the project directory and a file in a sibling directory outside it.
 */
package com.selradex.project;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.search.scope.packageSet.AbstractPackageSet;
import com.intellij.psi.search.scope.packageSet.NamedScope;
import com.intellij.psi.search.scope.packageSet.NamedScopesHolder;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.*;

/** The "Project Files and Vendor" scope: found by its name in any case, holding the project's files only. */
class GoScopesProviderTest {
  @Test
  void projectFilesAndVendorScope(@TempDir Path dir) throws Exception {
    Path projectDir = Files.createDirectories(dir.resolve("project"));
    Path main = Files.writeString(projectDir.resolve("main.go"), "package main\n");
    // This file sits outside the directory opened as the project and gives the negative case.
    Path other = Files.writeString(Files.createDirectories(dir.resolve("elsewhere")).resolve("other.go"), "package other\n");
    Project project = ProjectManager.getInstance().loadAndOpenProject(projectDir.toString());
    GoScopesProvider provider = new GoScopesProvider();

    // The list is empty, so the scope is reachable only through a lookup by name.
    assertTrue(provider.getCustomScopes().isEmpty());
    assertNull(provider.getCustomScope("Project Files"));
    NamedScope scope = provider.getCustomScope("project files and vendor");
    assertNotNull(scope);
    // The same object comes back for a differently cased name.
    assertSame(scope, provider.getCustomScope("Project Files and Vendor"));

    AbstractPackageSet files = (AbstractPackageSet)scope.getValue();
    // An empty anonymous holder is enough: contains is given a non-null holder here, because with
    // null the file counts as outside the scope.
    NamedScopesHolder holder = new NamedScopesHolder() { };
    // refreshAndFindFileByPath makes the files just written on disk visible to the virtual file
    // system.
    VirtualFile mainFile = LocalFileSystem.getInstance().refreshAndFindFileByPath(main.toString());
    VirtualFile otherFile = LocalFileSystem.getInstance().refreshAndFindFileByPath(other.toString());
    assertTrue(files.contains(mainFile, project, holder));
    assertFalse(files.contains(otherFile, project, holder));
    // without a holder of scopes nothing is in it
    assertFalse(files.contains(mainFile, project, null));
  }
}
