/*
 * Feeds the parser JSON in two ways: the real output of the go tool for a small workspace built in
 * a temporary folder, and a hand-written string with malformed parts. The parsed build list is
 * split into main modules and dependencies, and a workspace module built on that list is asked for
 * its own dependencies.
 */
package com.selradex.vgo;

import com.selradex.vgo.project.VgoDependency;
import com.selradex.vgo.project.VgoDependencyImpl;
import com.selradex.vgo.project.VgoWorkspace;
import com.selradex.vgo.project.VgoWorkspaceModule;
import com.intellij.testFramework.LightVirtualFile;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

/** The build list of a two-module workspace (and the dependencies of its module), read from what `go list -m -json all` prints (no network: GOPROXY=off). */
class GoListOutputParserTest {
  /**
   * Runs go list in the given folder and returns everything it printed; a non-zero exit fails the
   * assertion with that output as the message.
   */
  private static String goListModules(Path dir) throws IOException, InterruptedException {
    ProcessBuilder builder = new ProcessBuilder("go", "list", "-m", "-json", "all").directory(dir.toFile());
    // Proxy off keeps the run offline, an empty GOFLAGS drops inherited flags, a local toolchain
    // keeps go on the installed version, and the module and build caches live inside the temporary
    // folder.
    builder.environment().put("GOPROXY", "off");
    builder.environment().put("GOFLAGS", "");
    builder.environment().put("GOTOOLCHAIN", "local");
    builder.environment().put("GOPATH", dir.resolve("gopath").toString());
    builder.environment().put("GOCACHE", dir.resolve("gocache").toString());
    // Errors are merged into the output so a failure shows them; the stream is read to its end
    // before waitFor, so a full pipe cannot stall the process.
    builder.redirectErrorStream(true);
    Process process = builder.start();
    String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    assertEquals(0, process.waitFor(), output);
    return output;
  }

  @Test
  void twoModuleWorkspaceAndALocalReplacement(@TempDir Path dir) throws Exception {
    for (String name : List.of("a", "b", "c")) Files.createDirectories(dir.resolve(name));
    Files.writeString(dir.resolve("a/go.mod"), "module example.com/a\n\ngo 1.19\n");
    Files.writeString(dir.resolve("c/go.mod"), "module example.com/c\n\ngo 1.19\n");
    // b needs c at v1.0.0, but the replace points it at the sibling folder, so nothing has to be
    // downloaded.
    Files.writeString(dir.resolve("b/go.mod"),
                      "module example.com/b\n\ngo 1.19\n\nrequire example.com/c v1.0.0\n\nreplace example.com/c v1.0.0 => ../c\n");
    Files.writeString(dir.resolve("go.work"), "go 1.19\n\nuse (\n\t./a\n\t./b\n)\n");
    // Expected folders are built from the temporary folder's real path, with any symbolic links
    // resolved.
    Path real = dir.toRealPath();

    GoListOutputParser.BuildList buildList = new GoListOutputParser().readDependencies(goListModules(dir));

    // The main modules are expected as a then b, the order of the go.work use list.
    assertEquals(List.of("example.com/a", "example.com/b"), buildList.getMainModules().stream().map(VgoDependency::getImportPath).toList());
    VgoDependencyImpl a = (VgoDependencyImpl)buildList.getMainModules().getFirst();
    assertEquals(real.resolve("a").toString(), a.getDirPath());
    assertEquals("1.19", a.getGoVersion());
    assertEquals("", a.getVersion(), "a main module has no version");

    assertEquals(1, buildList.getDependencies().size());
    VgoDependencyImpl c = (VgoDependencyImpl)buildList.getDependencies().getFirst();
    assertEquals("example.com/c", c.getImportPath());
    assertEquals("v1.0.0", c.getOriginalVersion());
    assertTrue(c.isIndirect());
    assertNotNull(c.getReplace(), "the replacement is read as a nested module");
    assertEquals(real.resolve("c").toString(), c.getDirPath(), "the folder comes from the replacement");
    // Three modules in all: the two main modules plus c.
    assertEquals(3, buildList.getAllModules().size());
    VgoWorkspace workspace = new VgoWorkspace(buildList, new LightVirtualFile("go.work"));
    VgoWorkspaceModule module = new VgoWorkspaceModule(new LightVirtualFile("a"), "example.com/a", "1.19", workspace);
    // Module a, placed in the workspace, is expected to list the other main module b and then c as
    // its dependencies.
    assertEquals(List.of("example.com/b", "example.com/c"), module.getDependencies().stream().map(VgoDependency::getImportPath).toList());
  }

  @Test
  void objectsWithoutPathAndStrayTokensAreSkipped() {
    // The text starts with a bare string and an object with no Path, both dropped; the third
    // object carries an unknown array field, a nested Update object and a Retracted list.
    String json = "\"noise\" {\"Version\": \"v1.0.0\"} {\"Path\": \"example.com/x\", \"Version\": \"v1.2.0\", \"Unknown\": [1, 2]," +
                  " \"Update\": {\"Path\": \"example.com/x\", \"Version\": \"v1.3.0\"}, \"Retracted\": [\"bad\", \"worse\"]," +
                  " \"Dir\": \"C:\\\\mod\\\\x\"}";
    // The mapper prefixes each folder: the JSON text C:\\mod\\x decodes to C:\mod\x, becomes
    // /mapped/C:\mod\x, and its backslashes then turn into slashes, giving /mapped/C:/mod/x.
    GoListOutputParser.BuildList buildList = new GoListOutputParser(dir -> dir == null ? null : "/mapped/" + dir).readDependencies(json);
    assertEquals(List.of(), buildList.getMainModules());
    VgoDependencyImpl x = (VgoDependencyImpl)buildList.getDependencies().getFirst();
    assertEquals(1, buildList.getDependencies().size());
    // The version comes from the nested Update object, not from the module's own v1.2.0.
    assertEquals("v1.3.0", x.getUpdateCandidateVersion());
    assertEquals("bad\\nworse", x.getRetractionNotice());
    assertEquals("/mapped/C:/mod/x", x.getDirPath(), "the folder is mapped, then made system-independent");
  }
}
