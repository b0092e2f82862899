/*
 * Exercises the project-level GOPATH settings on a project opened from a temporary directory, with
 * a sibling directory as the library root. The test sets the root URLs, the entire-GOPATH indexing
 * switch and the system-environment switch. It reads them back, resolves the URL to a file and
 * checks that the modification count moved. A subscriber on the libraries topic collects each
 * announcement. Finally the saved state is loaded into a new instance built with a null project,
 * showing that the settings survive a store and load.
 */
package com.selradex.project;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/** The project's GOPATH settings: what is set is kept, applied as a roots change and announced to listeners. */
class GoProjectLibrariesServiceTest {
  @Test
  void gopathSettingsAreKeptAppliedAndAnnounced(@TempDir Path dir) throws Exception {
    Path projectDir = Files.createDirectories(dir.resolve("project"));
    Path goPath = Files.createDirectories(dir.resolve("gopath"));
    Project project = ProjectManager.getInstance().loadAndOpenProject(projectDir.toString());
    GoProjectLibrariesService service = GoProjectLibrariesService.getInstance(project);
    // getInstance must hand out one shared service per project.
    assertSame(service, GoProjectLibrariesService.getInstance(project));
    List<Collection<String>> announced = new ArrayList<>();
    // Each announced collection of URLs is appended, so its size counts announcements.
    project.getMessageBus().connect().subscribe(GoLibrariesService.LIBRARIES_TOPIC, announced::add);
    long count = service.getModificationCount();

    String url = VfsUtilCore.pathToUrl(goPath.toString());
    // The URL is given twice, yet the first announcement and the stored list below both hold it
    // once.
    service.setLibraryRootUrls(List.of(url, url));
    service.setIndexEntireGopath(true);
    service.setIndexEntireGopath(true);
    // the library list and the indexing switch were announced, the second equal setting was not
    assertEquals(2, announced.size());
    assertEquals(List.of(url), List.copyOf(announced.get(0)));
    // This switch is set after the announcement count was checked, so it plays no part in the two
    // announcements.
    service.setUseGoPathFromSystemEnvironment(false);

    assertEquals(List.of(url), List.copyOf(service.getLibraryRootUrls()));
    // The stored URL resolves to the directory created above.
    List<String> roots = service.getLibraryRoots().stream().map(VirtualFile::getPath).toList();
    assertEquals(List.of(goPath.toString()), roots);
    assertTrue(service.isIndexEntireGopath());
    assertFalse(service.isUseGoPathFromSystemEnvironment());
    // At least three increments: the library list, the first indexing change and the environment
    // switch.
    assertTrue(service.getModificationCount() >= count + 3);

    // the stored state is what a new start loads
    GoProjectLibrariesService reloaded = new GoProjectLibrariesService(null);
    // A state object is all loadState needs here, since the instance was built with null in place
    // of a project.
    reloaded.loadState(service.getState());
    assertTrue(reloaded.isIndexEntireGopath());
    assertFalse(reloaded.isUseGoPathFromSystemEnvironment());
    assertEquals(List.of(url), List.copyOf(reloaded.getLibraryRootUrls()));
  }
}
