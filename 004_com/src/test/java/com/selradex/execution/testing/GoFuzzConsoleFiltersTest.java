/*
 * Checks that the three fuzzing console filters turn the corpus paths named in go test's output
 * into file links. Each filter gets the work folder as a file URL and resolves the path against
 * it. applyFilter receives a line together with the length of the console text that ends with that
 * line, and the filter's offsets are absolute positions in that text.
 */
package com.selradex.execution.testing;

import com.intellij.execution.filters.Filter;
import com.intellij.execution.filters.UrlFilter;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.selradex.execution.testing.frameworks.gofuzz.GoFuzzFailingInputConsoleFilter;
import com.selradex.execution.testing.frameworks.gofuzz.GoTestFuzzFuncRunConsoleFilter;
import com.selradex.execution.testing.frameworks.gofuzz.GoTestSeedCorpusFailureConsoleFilter;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

/** The fuzzing console filters link the corpus files that go test's output names, at their place in the console text. */
class GoFuzzConsoleFiltersTest {
  @TempDir Path dir;
  private final Project project = ProjectManager.getInstance().getDefaultProject();

  @Test
  void failingInputIsLinkedWherePrinted() {
    // The filters take the work folder as a file URL, while the link's file path asserted below is
    // a plain path.
    String workDir = VfsUtilCore.pathToUrl(dir.toString());
    String line = "    Failing input written to testdata/fuzz/FuzzReverse/a1b2\n";
    // the line ends the console text of 100 characters
    Filter.Result result = new GoFuzzFailingInputConsoleFilter(project, workDir).applyFilter(line, 100);
    assertNotNull(result);
    int start = 100 - line.length() + line.indexOf("testdata");
    assertEquals(start, result.getHighlightStartOffset());
    assertEquals(start + "testdata/fuzz/FuzzReverse/a1b2".length(), result.getHighlightEndOffset());
    UrlFilter.FileUrlHyperlinkInfo link = (UrlFilter.FileUrlHyperlinkInfo)result.getHyperlinkInfo();
    assertEquals(dir + "/testdata/fuzz/FuzzReverse/a1b2", link.getFilePath());

    // A line that names no failing input gives no result.
    assertNull(new GoFuzzFailingInputConsoleFilter(project, workDir).applyFilter("ok  \texample.com/calc\t0.01s\n", 20));
  }

  @Test
  void seedRunIsLinkedOnlyWhenSeedFileExists() throws Exception {
    String workDir = VfsUtilCore.pathToUrl(dir.toString());
    Files.createDirectories(dir.resolve("testdata/fuzz/FuzzReverse"));
    Files.writeString(dir.resolve("testdata/fuzz/FuzzReverse/seed1"), "go test fuzz v1\nstring(\"a\")\n");
    GoTestFuzzFuncRunConsoleFilter filter = new GoTestFuzzFuncRunConsoleFilter(project, workDir);

    // the line is the whole console text
    Filter.Result seed = filter.applyFilter("=== RUN   FuzzReverse/seed1", "=== RUN   FuzzReverse/seed1".length());
    assertNotNull(seed);
    assertEquals("=== RUN   ".length(), seed.getHighlightStartOffset());
    assertEquals(dir + "/testdata/fuzz/FuzzReverse/seed1", ((UrlFilter.FileUrlHyperlinkInfo)seed.getHyperlinkInfo()).getFilePath());
    // a sub-test that is no seed file of the corpus gets no link
    assertNull(filter.applyFilter("=== RUN   FuzzReverse/other", 28));

    // The seed-corpus failure line names the same FuzzReverse/seed1 file, which resolves to the
    // same path.
    Filter.Result failure = new GoTestSeedCorpusFailureConsoleFilter(project, workDir)
      .applyFilter("failure while testing seed corpus entry: FuzzReverse/seed1", 100);
    assertNotNull(failure);
    assertEquals(dir + "/testdata/fuzz/FuzzReverse/seed1", ((UrlFilter.FileUrlHyperlinkInfo)failure.getHyperlinkInfo()).getFilePath());
  }
}
