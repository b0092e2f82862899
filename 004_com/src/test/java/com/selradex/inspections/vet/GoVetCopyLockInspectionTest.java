/*
 * Tests the GoVetCopyLock inspection and its "Use a pointer" fix. Each test writes a minimal SDK
 * into one temporary directory (a VERSION file and a sync package with Mutex) and a module into
 * another, opens the module as a project, and sets that SDK on the project's GoSdkService. The SDK
 * is needed so that sync.Mutex in the sources resolves to a declaration. Every test puts its work
 * in try and resets the service to GoSdk.NULL in finally, so the temporary SDK does not outlast
 * the test even when an assertion fails. Problems are read through InspectCommand and fixes are
 * applied at a source line through FixCommand.
 */
package com.selradex.inspections.vet;

import com.selradex.sdk.GoSdk;
import com.selradex.sdk.GoSdkService;
import com.intellij.idea.commands.FixCommand;
import com.intellij.idea.commands.InspectCommand;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

/**
 * A struct holding a sync.Mutex passed by value, through `inspect` and `fix` (its callers then pass a pointer), with a small
 * SDK that declares package sync.
 */
class GoVetCopyLockInspectionTest {
  /**
   * Home of the minimal SDK that GoSdk.fromHomePath reads; it is separate from the project root.
   */
  @TempDir Path sdk;
  /**
   * Project root holding go.mod and the Go sources.
   */
  @TempDir Path dir;

  @Test
  void lockPassedByValueIsReportedAndMadeAPointer() throws Exception {
    writeSdkWithSyncAndModule();
    Files.createDirectories(dir.resolve("p"));
    Files.writeString(dir.resolve("p/p.go"), "package p\n\nimport \"sync\"\n\ntype Counter struct {\n\tmu sync.Mutex\n\tn  int\n}\n\n" +
                                             "func read(c Counter) int {\n\treturn c.n\n}\n\nfunc readPtr(c *Counter) int {\n\treturn c.n\n}\n\n" +
                                             "func use(p *Counter) int {\n\treturn read(*p)\n}\n");
    Project project = ProjectManager.getInstance().loadAndOpenProject(dir.toString());
    GoSdkService service = GoSdkService.getInstance(project);
    service.setSdk(GoSdk.fromHomePath(sdk.toString(), true));
    try {
      PsiFile file = PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().refreshAndFindFileByPath(dir.resolve("p/p.go").toString()));
      List<String> problems = InspectCommand.inspect(file).stream()
        .filter(p -> p.inspection().equals("GoVetCopyLock"))
        .map(p -> p.line() + ": " + p.message())
        .toList();
      // Two problems: the by-value parameter of read, and the call in use that passes a
      // dereferenced Counter.
      assertEquals(2, problems.size(), problems.toString());
      assertTrue(problems.getFirst().startsWith("10: ") && problems.getFirst().contains("<code>Counter</code> contains"), problems.toString());
      assertTrue(problems.get(1).startsWith("19: Call of <code>read</code> copies a lock value"), problems.toString());
      // The fix is applied at the parameter's line; besides changing the parameter type, it also
      // rewrites callers, and read(*p) becomes read(p) because p is already a pointer.
      String fixed = FixCommand.apply(file, 10, "Use a pointer");
      assertNotNull(fixed);
      assertTrue(fixed.contains("func read(c *Counter) int {") && fixed.contains("\treturn read(p)\n"), fixed);
      // No problem remains once both the declaration and its caller take a pointer.
      assertEquals(0, InspectCommand.inspect(file).stream().filter(p -> p.inspection().equals("GoVetCopyLock")).count());
    }
    finally {
      // Runs even when an assertion fails, so the project service is not left pointing at the
      // deleted temporary SDK.
      service.setSdk(GoSdk.NULL);
    }
  }

  @Test
  void callResultArgumentIsNotGivenAnAddressOperator() throws Exception {
    // Go takes no address of a call result: "&fresh()" would not compile, so that argument is left as it is
    writeSdkWithSyncAndModule();
    Files.writeString(dir.resolve("c.go"), "package m\n\nimport \"sync\"\n\ntype Counter struct {\n\tmu sync.Mutex\n}\n\n" +
                                          "func read(c Counter) {}\n\nfunc fresh() Counter {\n\treturn Counter{}\n}\n\n" +
                                          "func use(c Counter) {\n\tread(fresh())\n\tread(c)\n}\n");
    Project project = ProjectManager.getInstance().loadAndOpenProject(dir.toString());
    GoSdkService service = GoSdkService.getInstance(project);
    service.setSdk(GoSdk.fromHomePath(sdk.toString(), true));
    try {
      PsiFile file = PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().refreshAndFindFileByPath(dir.resolve("c.go").toString()));
      // Applied at read's declaration line; the callers in use are rewritten by the same fix.
      String fixed = FixCommand.apply(file, 9, "Use a pointer");
      assertNotNull(fixed);
      assertTrue(fixed.contains("func read(c *Counter) {}") && fixed.contains("\tread(fresh())\n\tread(&c)\n"), fixed);
    }
    finally {
      service.setSdk(GoSdk.NULL);
    }
  }

  @Test
  void lockCopiedNextToFieldsOfPredeclaredTypesIsReported() throws Exception {
    // the builtin package declares "type int int", which names itself and is no recursive type
    writeSdkWithSyncAndModule();
    // Predeclared types resolve through the SDK's builtin package, so int and int32, the field
    // types of Counter and of Mutex, need declarations here.
    Files.createDirectories(sdk.resolve("src/builtin"));
    Files.writeString(sdk.resolve("src/builtin/builtin.go"), "package builtin\n\ntype int int\n\ntype int32 int32\n");
    Files.writeString(dir.resolve("c.go"), "package m\n\nimport \"sync\"\n\ntype Counter struct {\n\tmu sync.Mutex\n\tn  int\n}\n\n" +
                                          "func read(c Counter) int {\n\td := c\n\tp := &c\n\treturn d.n + p.n\n}\n\n" +
                                          "func readPtr(c *Counter) int {\n\treturn c.n\n}\n");
    Project project = ProjectManager.getInstance().loadAndOpenProject(dir.toString());
    GoSdkService service = GoSdkService.getInstance(project);
    service.setSdk(GoSdk.fromHomePath(sdk.toString(), true));
    try {
      PsiFile file = PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().refreshAndFindFileByPath(dir.resolve("c.go").toString()));
      // Only the line numbers are compared here, since the messages are checked in the first test.
      List<String> lines = InspectCommand.inspect(file).stream().filter(p -> p.inspection().equals("GoVetCopyLock")).map(p -> p.line() + "").toList();
      assertEquals(List.of("10", "11"), lines);
    }
    finally {
      service.setSdk(GoSdk.NULL);
    }
  }

  /** The small SDK (its version and package sync with Mutex) and the project's go.mod. */
  private void writeSdkWithSyncAndModule() throws Exception {
    // The SDK directory's version file that GoSdk.fromHomePath reads.
    Files.writeString(sdk.resolve("VERSION"), "go1.22.1\n");
    Files.createDirectories(sdk.resolve("src/sync"));
    // Mutex is a struct with an int32 field and Lock and Unlock methods on its pointer; Locker is
    // an interface with the same two methods.
    Files.writeString(sdk.resolve("src/sync/mutex.go"), "package sync\n\ntype Locker interface {\n\tLock()\n\tUnlock()\n}\n\n" +
                                                         "type Mutex struct {\n\tstate int32\n}\n\nfunc (m *Mutex) Lock() {}\n\nfunc (m *Mutex) Unlock() {}\n");
    // Module file for the project directory, giving it the module path example.com/m.
    Files.writeString(dir.resolve("go.mod"), "module example.com/m\n\ngo 1.22\n");
  }
}
