/*
 * Writes a one-module Go project into a temporary folder, opens it, and sets the project's SDK to
 * the Go home suggested from the environment. It then runs the go fmt action on main.go with a
 * callback that collects each run's status. The test expects a single SUCCEEDED status and the
 * file on disk rewritten in gofmt's layout.
 */
package com.selradex.actions.tool;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.selradex.sdk.GoSdk;
import com.selradex.sdk.GoSdkService;
import com.selradex.sdk.GoSdkUtil;
import com.selradex.util.GoExecutor;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** "go fmt" on a badly spaced file rewrites it as gofmt does, and hands over the result of the run. */
class GoFmtFileActionTest {
  @TempDir Path dir;

  @Test
  void formatsTheFile() throws Exception {
    Files.writeString(dir.resolve("go.mod"), "module example.com/m\n\ngo 1.19\n");
    Path main = dir.resolve("main.go");
    // The source has no blank lines after the package and import clauses, a two-space indent and
    // spaces inside the call's parentheses, and gofmt changes each of these.
    Files.writeString(main, "package main\nimport \"fmt\"\nfunc main() {\n  fmt.Println( \"hi\" )\n}\n");
    Project project = ProjectManager.getInstance().loadAndOpenProject(dir.toString());
    // the go of the SDK found on the PATH
    GoSdkService.getInstance(project).setSdk(GoSdk.fromHomePath(GoSdkUtil.suggestSdkDirectoryPathFromEnv(), true));
    // The file was written through java.nio, so the VFS is refreshed before it can find it.
    VirtualFile file = LocalFileSystem.getInstance().refreshAndFindFileByPath(main.toString());

    List<GoExecutor.ExecutionResult.Status> results = new ArrayList<>();
    // The action's boolean result is asserted true, and the callback records the status of every
    // result it hands over.
    assertTrue(new GoFmtFileAction().doSomething(List.of(file), null, project, "Go fmt", false, result -> results.add(result.status)));
    assertEquals(List.of(GoExecutor.ExecutionResult.Status.SUCCEEDED), results);
    // The text is read from disk rather than the VFS, so the check sees what the tool wrote.
    assertEquals("package main\n\nimport \"fmt\"\n\nfunc main() {\n\tfmt.Println(\"hi\")\n}\n", Files.readString(main));
  }
}
