/*
 * Runs Go programs and tests end to end in a temporary module named example.com/calc. Each test
 * writes Go sources into that folder and lets RunCommand.configurationFromFile choose the
 * configuration, or builds one with a producer. It then starts the configuration with
 * RunCommand.start and checks the exit code, the console text or the tree that TestCommand.report
 * prints. The run helpers set a custom environment so go works offline, with its build cache and
 * GOPATH inside the temporary folder. The SDK and go.mod come from the base class's per-test
 * setup.
 */
package com.selradex.execution;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.actions.ConfigurationContext;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.execution.executors.DefaultRunExecutor;
import com.intellij.execution.filters.Filter;
import com.intellij.execution.impl.ConsoleViewImpl;
import com.intellij.execution.ui.RunContentDescriptor;
import com.intellij.idea.commands.RunCommand;
import com.intellij.idea.commands.TestCommand;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.selradex.execution.application.GoApplicationConfiguration;
import com.selradex.execution.testing.GoTestRunConfiguration;
import com.selradex.execution.testing.frameworks.gobench.GobenchRunConfigurationProducer;
import com.selradex.execution.testing.frameworks.gotest.GotestFramework;
import com.selradex.execution.testing.frameworks.gotest.GotestRunConfigurationProducer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The launcher's run and test paths: the registered producers make the configuration from the file, the registered
 * building runner starts its state under Debian's go, and the output or the test tree comes back.
 */
class GoRunConfigurationsTest extends GoSdkProjectTestBase {
  /**
   * Collects everything written through out: the configuration lookup's messages and the tree that
   * TestCommand.report prints. The tests decode it as UTF-8 and read it back.
   */
  private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
  /**
   * Autoflush is on, so printed text is already in bytes when a test reads it after the call
   * returns.
   */
  private final PrintStream out = new PrintStream(bytes, true, StandardCharsets.UTF_8);

  /**
   * The module path is the package name go test prints, which is why the expected trees begin with
   * "FAIL example.com/calc".
   */
  GoRunConfigurationsTest() {
    super("example.com/calc");
  }

  /** The configuration the registered producers make from the file, run without the network. */
  private RunContentDescriptor run(Path file) throws ExecutionException {
    // A null input is passed straight on to RunCommand.start for a run that hands the program no
    // input.
    return run(file, null);
  }

  /** The same, with the input handed to the program as `run` hands it the start's input. */
  private RunContentDescriptor run(Path file, InputStream input) throws ExecutionException {
    // The path string may carry a ":line" suffix (see the nested and fuzz tests), which picks the
    // element the configuration is made for. The cast below assumes the producers always yield a
    // GoRunConfigurationBase. GOFLAGS=-mod=mod lets go update go.mod and go.sum, and GOPROXY=off
    // forbids downloads.
    RunConfiguration configuration = RunCommand.configurationFromFile(project, file.toString(), out);
    ((GoRunConfigurationBase<?>)configuration).setCustomEnvironment(Map.of(
      "GOFLAGS", "-mod=mod", "GOPROXY", "off", "GOCACHE", dir.resolve(".cache").toString(), "GOPATH", dir.resolve(".gopath").toString()));
    // The callers read the exit code and console text right after this returns, so they need the
    // process to have ended by then.
    return RunCommand.start(project, configuration, DefaultRunExecutor.getRunExecutorInstance(), input, out);
  }

  @Test
  void runMainPrintsOutput() throws Exception {
    // Text-block indentation is stripped, and each \t becomes a real tab, so the file is ordinary
    // Go source.
    Path main = Files.writeString(dir.resolve("main.go"), """
      package main

      import "fmt"

      func main() {
      \tfmt.Println("hello from main")
      }
      """);
    // This lookup is separate from the one inside run and only checks that a main package yields
    // an application configuration.
    assertInstanceOf(GoApplicationConfiguration.class, RunCommand.configurationFromFile(project, main.toString(), out));
    RunContentDescriptor descriptor = run(main);
    assertEquals(0, descriptor.getProcessHandler().getExitCode());
    // The console holds only the program's output, with the newline that Println adds; no build
    // output is expected here.
    assertEquals("hello from main\n", ((ConsoleViewImpl)descriptor.getExecutionConsole()).getText());
  }

  @Test
  void runMainSplitOverFilesRunsItsPackage() throws Exception {
    // greet lives only in helper.go, so the run must build the whole package: building main.go
    // alone would fail with greet undefined and a nonzero exit.
    Files.writeString(dir.resolve("helper.go"), "package main\n\nfunc greet() string { return \"hi\" }\n");
    Path main = Files.writeString(dir.resolve("main.go"), "package main\n\nfunc main() { println(greet()) }\n");
    assertEquals(0, run(main).getProcessHandler().getExitCode());
  }

  @Test
  @Timeout(120) // a program whose input is never closed would wait for ever
  void runHandsInputToProgram() throws Exception {
    Path main = Files.writeString(dir.resolve("main.go"), """
      package main

      import (
      \t"fmt"
      \t"io"
      \t"os"
      )

      func main() {
      \tin, _ := io.ReadAll(os.Stdin)
      \tfmt.Printf("read %q\\n", in)
      }
      """);
    // io.ReadAll returns only at end of input, so the four bytes must be written and the stream
    // then closed for the program to finish.
    RunContentDescriptor descriptor = run(main, new ByteArrayInputStream("abc\n".getBytes(StandardCharsets.UTF_8)));
    // %q quotes the bytes and escapes the newline, so the program prints read "abc\n" followed by
    // a real newline.
    assertEquals("read \"abc\\n\"\n", ((ConsoleViewImpl)descriptor.getExecutionConsole()).getText());
  }

  @Test
  void runWithoutParentEnvironmentGivesProgramOnlyItsOwn() throws Exception {
    Path main = Files.writeString(dir.resolve("main.go"), """
      package main

      import (
      \t"fmt"
      \t"os"
      )

      func main() {
      \tfmt.Printf("%q %q\\n", os.Getenv("PATH"), os.Getenv("GOPROXY"))
      }
      """);
    // This configuration is made by hand instead of through run, because the parent environment
    // must be turned off before the start.
    GoRunConfigurationBase<?> configuration = (GoRunConfigurationBase<?>)RunCommand.configurationFromFile(project, main.toString(), out);
    configuration.setCustomEnvironment(Map.of("GOFLAGS", "-mod=mod", "GOPROXY", "off", "GOCACHE", dir.resolve(".cache").toString()));
    // With the parent environment off, PATH is not inherited, while GOPROXY still reaches the
    // program from the custom map.
    configuration.setPassParentEnvironment(false);
    // This overload takes no input stream.
    RunContentDescriptor descriptor = RunCommand.start(project, configuration, DefaultRunExecutor.getRunExecutorInstance(), out);
    // Expected line: an empty quoted PATH, then "off" for GOPROXY.
    assertEquals("\"\" \"off\"\n", ((ConsoleViewImpl)descriptor.getExecutionConsole()).getText());
  }

  @Test
  void buildErrorStopsRunWithGoMessage() throws Exception {
    Path main = Files.writeString(dir.resolve("main.go"), "package main\n\nfunc main() { undefinedCall() }\n");
    // A failed build surfaces as an ExecutionException from the start, not as a descriptor with a
    // nonzero exit code.
    ExecutionException e = assertThrows(ExecutionException.class, () -> run(main));
    assertTrue(e.getMessage().contains("undefined: undefinedCall"), e.getMessage());
  }

  @Test
  void testFilePrintsTree() throws Exception {
    // The file has two tests, one with a failing sub-test, plus helper, which is not a test and
    // must not appear in the tree.
    Path test = Files.writeString(dir.resolve("calc_test.go"), """
      package calc

      import "testing"

      func TestPass(t *testing.T) {}

      func TestFail(t *testing.T) {
      \tt.Run("inner", func(t *testing.T) { t.Error("boom") })
      }

      func helper() {}
      """);
    // the registered go test producer makes the configuration
    GoTestRunConfiguration configuration =
      assertInstanceOf(GoTestRunConfiguration.class, RunCommand.configurationFromFile(project, test.toString(), out));
    assertEquals(GotestFramework.INSTANCE, configuration.getTestFramework());
    // report gives 0 even though a test fails; the failure shows only in the printed tree and its
    // last line.
    assertEquals(0, TestCommand.report(run(test), out));
    String printed = bytes.toString(StandardCharsets.UTF_8);
    // The tree indents two spaces per level. The failing sub-test inner fails TestFail, which in
    // turn makes the package line FAIL, while TestPass keeps its own PASS.
    assertTrue(printed.contains("""
      FAIL example.com/calc
        PASS TestPass
        FAIL TestFail
          FAIL inner
      """), printed);
    assertTrue(printed.endsWith("Tests failed\n"), printed);
  }

  @Test
  void benchmarkAtItsLineRunsAsBenchmark() throws Exception {
    Path test = Files.writeString(dir.resolve("b_test.go"), """
      package calc

      import "testing"

      func BenchmarkOne(b *testing.B) {
      \tfor i := 0; i < b.N; i++ {
      \t}
      }
      """);
    // Refreshing the virtual file system makes it see the file just written to disk before PSI is
    // asked for it.
    PsiFile file = PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().refreshAndFindFileByNioFile(test));
    // The context sits at the "for" keyword inside BenchmarkOne's body, so the producers have to
    // resolve the enclosing function from an inner element.
    ConfigurationContext context = new ConfigurationContext(file.findElementAt(file.getText().indexOf("for")));
    // go test's producer leaves a benchmark to the benchmark producer, whose configuration runs it with -bench
    assertNull(new GotestRunConfigurationProducer().createConfigurationFromContext(context));
    GoTestRunConfiguration configuration =
      (GoTestRunConfiguration)new GobenchRunConfigurationProducer().createConfigurationFromContext(context).getConfiguration();
    // go test's -benchtime=1x runs the benchmark body once, which keeps the test short.
    configuration.setGoParams("-benchtime=1x");
    configuration.setCustomEnvironment(Map.of("GOFLAGS", "-mod=mod", "GOPROXY", "off", "GOCACHE", dir.resolve(".cache").toString()));
    String text = ((ConsoleViewImpl)RunCommand.start(project, configuration, DefaultRunExecutor.getRunExecutorInstance(), out)
      .getExecutionConsole()).getText();
    // The benchmark's name appears in go's own benchmark output on the console.
    assertTrue(text.contains("BenchmarkOne"), text);
  }

  @Test
  void nestedSubTestAtItsLineRunsWithEveryLevel() throws Exception {
    Path test = Files.writeString(dir.resolve("n_test.go"), """
      package calc

      import "testing"

      func TestNested(t *testing.T) {
      \tt.Run("outer", func(t *testing.T) {
      \t\tt.Run("inner fail", func(t *testing.T) { t.Fatal("boom") })
      \t})
      \tt.Run("inner fail", func(t *testing.T) {})
      }
      """);
    // `test file:line` at the inner t.Run: -run names TestNested/outer/inner_fail, not the other "inner fail"
    TestCommand.report(run(Path.of(test + ":7")), out);
    String printed = bytes.toString(StandardCharsets.UTF_8);
    // go test turns the space into an underscore, and the tree holds the whole path down to the
    // failing leaf.
    assertTrue(printed.startsWith("FAIL example.com/calc\n  FAIL TestNested\n    FAIL outer\n      FAIL inner_fail\n"), printed);
    assertTrue(printed.endsWith("Tests failed\n"), printed);
  }

  @Test
  void fuzzTestAtItsLineRunsItsSeeds() throws Exception {
    Path test = Files.writeString(dir.resolve("f_test.go"), """
      package calc

      import "testing"

      func FuzzSeed(f *testing.F) {
      \tf.Add(1)
      \tf.Fuzz(func(t *testing.T, n int) { t.Error("seed") })
      }
      """);
    // go test's producer makes the fuzz test's own configuration (-run, as the whole file), not only the fuzzing
    // producer (an endless -fuzz)
    GoTestRunConfiguration configuration =
      assertInstanceOf(GoTestRunConfiguration.class, RunCommand.configurationFromFile(project, test + ":5", out));
    // The same file and line as below, looked up here only to check its framework and pattern.
    assertEquals(GotestFramework.INSTANCE, configuration.getTestFramework());
    // The \Q...\E quoting takes the name literally and the anchors stop the match there, so a
    // FuzzSeedMore, for example, would not run.
    assertEquals("^\\QFuzzSeed\\E$", configuration.getPattern());
    TestCommand.report(run(Path.of(test + ":5")), out);
    String printed = bytes.toString(StandardCharsets.UTF_8);
    // f.Add(1) becomes the seed sub-test seed#0, and the fuzz function errors on every input, so
    // that seed fails.
    assertTrue(printed.startsWith("FAIL example.com/calc\n  FAIL FuzzSeed\n    FAIL seed#0\n"), printed);
  }

  @Test
  void testOfPackageThatDoesNotBuildFails() throws Exception {
    // calc.go does not compile, and that takes the test file of the same package down with it.
    Files.writeString(dir.resolve("calc.go"), "package calc\n\nfunc F() int { return undefinedThing }\n");
    Path test = Files.writeString(dir.resolve("x_test.go"), "package calc\n\nimport \"testing\"\n\nfunc TestF(t *testing.T) { F() }\n");
    // go test prints the compiler's message and a plain "FAIL … [build failed]", no test event, and exits with 1
    assertEquals(0, TestCommand.report(run(test), out));
    String printed = bytes.toString(StandardCharsets.UTF_8);
    // The compiler's message reaches the printed output even though there is no test event to
    // attach it to.
    assertTrue(printed.contains("undefined: undefinedThing"), printed);
    assertTrue(printed.endsWith("Tests failed\n"), printed);
  }

  @Test
  void testFileRunsItsFuzzSeeds() throws Exception {
    // The file mixes a Test and a Fuzz function, and running it as a whole must include the fuzz
    // test's seed.
    Path test = Files.writeString(dir.resolve("calc_test.go"), """
      package calc

      import "testing"

      func TestPass(t *testing.T) {}

      func FuzzSeed(f *testing.F) {
      \tf.Add(1)
      \tf.Fuzz(func(t *testing.T, n int) { t.Error("seed") })
      }
      """);
    TestCommand.report(run(test), out);
    String printed = bytes.toString(StandardCharsets.UTF_8);
    // Without -fuzz, FuzzSeed runs only its seed entry seed#0, so the run ends, and the seed's
    // error marks it failed.
    assertTrue(printed.contains("""
      FAIL example.com/calc
        PASS TestPass
        FAIL FuzzSeed
          FAIL seed#0
      """), printed);
  }

  @Test
  void testFileRunsItsExamplesOnly() throws Exception {
    // This other file's test always fails, so it would show up in the tree if the run covered the
    // whole package.
    Files.writeString(dir.resolve("other_test.go"), """
      package calc

      import "testing"

      func TestOther(t *testing.T) { t.Error("another file's test") }
      """);
    // The example prints "hello" but its Output comment expects "bye", so ExampleWrong fails.
    Path test = Files.writeString(dir.resolve("ex_test.go"), """
      package calc

      import "fmt"

      func ExampleWrong() {
      \tfmt.Println("hello")
      \t// Output: bye
      }
      """);
    TestCommand.report(run(test), out);
    String printed = bytes.toString(StandardCharsets.UTF_8);
    // the file holds no Test function: its example runs, and no test of the package's other files
    assertTrue(printed.startsWith("FAIL example.com/calc\n  FAIL ExampleWrong\n"), printed);
    // The run pattern is limited to this file's functions, so TestOther must be absent.
    assertFalse(printed.contains("TestOther"), printed);
    assertTrue(printed.endsWith("Tests failed\n"), printed);
  }

  @Test
  void fuzzSeedFileInTestOutputIsLinked() throws Exception {
    Path test = Files.writeString(dir.resolve("fz_test.go"), """
      package calc

      import "testing"

      func FuzzOne(f *testing.F) {
      \tf.Fuzz(func(t *testing.T, n int) {
      \t\tif n == 1 {
      \t\t\tt.Error("bad")
      \t\t}
      \t})
      }
      """);
    // A seed file under testdata/fuzz/FuzzOne is run by go test as the sub-test FuzzOne/seed1. Its
    // value int(1) hits the n == 1 branch, so it fails and go prints its name.
    Files.createDirectories(dir.resolve("testdata/fuzz/FuzzOne"));
    Files.writeString(dir.resolve("testdata/fuzz/FuzzOne/seed1"), "go test fuzz v1\nint(1)\n");
    // go test's output names the seed file; the fuzz filters GoTestRunningState adds to its console link it
    ConsoleViewImpl console = (ConsoleViewImpl)run(test).getExecutionConsole();
    // Each result records the highlighted range in the console text where a filter found a link.
    List<Filter.Result> links = console.getFilterResults();
    assertFalse(links.isEmpty(), console.getText());
    // The first link covers exactly the sub-test name FuzzOne/seed1 inside the console text.
    assertEquals("FuzzOne/seed1", console.getText().substring(links.get(0).getHighlightStartOffset(), links.get(0).getHighlightEndOffset()));
  }
}
