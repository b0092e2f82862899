package com.selradex.execution;

import com.intellij.idea.commands.DebugCommand;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The launcher's debug path: the registered debug runner builds the main, starts it under Debian's headless dlv, the
 * session stops at the line's breakpoint and the frame's locals are shown through the value renderers.
 */
class GoDebugRunnerTest extends GoSdkProjectTestBase {
  GoDebugRunnerTest() {
    super("example.com/hello");
  }

  /** Debug hands the start's input to the program: here none, not the test runner's own channel, which it would read. */
  private static final InputStream RUNNER_INPUT = System.in;

  @BeforeAll
  static void noInput() {
    System.setIn(InputStream.nullInputStream());
  }

  @AfterAll
  static void runnerInput() {
    System.setIn(RUNNER_INPUT);
  }

  @Test
  void debugStopsAtLineAndShowsLocal() throws Exception {
    Path main = Files.writeString(dir.resolve("main.go"), """
      package main

      import "fmt"

      func main() {
      \tx := 42
      \tfmt.Println(x)
      }
      """);
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    PrintStream out = new PrintStream(bytes, true, StandardCharsets.UTF_8);
    assertEquals(0, new DebugCommand().run(project, List.of(main + ":7"), out));
    String printed = bytes.toString(StandardCharsets.UTF_8);
    assertTrue(printed.contains("Stopped at " + main + ":7\nx = 42 (int)\n"), printed);

    // a line without a statement: Delve's reason on one line
    bytes.reset();
    assertEquals(1, new DebugCommand().run(project, List.of(main + ":4"), out));
    printed = bytes.toString(StandardCharsets.UTF_8);
    assertTrue(printed.startsWith("Cannot stop at line 4: could not find statement at "), printed);
  }

  @Test
  void debugTestStopsInTheTest() throws Exception {
    Path test = Files.writeString(dir.resolve("calc_test.go"), "package hello\n\nimport \"testing\"\n\nfunc TestX(t *testing.T) {\n\tx := 7\n\tx++\n\t_ = x\n}\n");
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    assertEquals(0, new DebugCommand().run(project, List.of(test + ":7"), new PrintStream(bytes, true, StandardCharsets.UTF_8)));
    String printed = bytes.toString(StandardCharsets.UTF_8);
    assertTrue(printed.contains("x = 7 (int)\n"), printed);
  }

  @Test
  void debugShowsArgumentsMapAndStructWithoutInlinedTemporaries() throws Exception {
    Path main = Files.writeString(dir.resolve("main.go"), """
      package main

      import "fmt"

      type point struct{ X, Y int }

      func add(a, b int) int { return a + b }

      func describe(n int, p point) string {
      \tm := map[string]int{"a": n}
      \ttotal := add(n, p.X)
      \treturn fmt.Sprint(total, m, p)
      }

      func main() {
      \tfmt.Println(describe(5, point{X: 1, Y: 2}))
      }
      """);
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    assertEquals(0, new DebugCommand().run(project, List.of(main + ":12"), new PrintStream(bytes, true, StandardCharsets.UTF_8)));
    // the arguments before the locals; a map and a struct with their values and children; add not inlined (no ~R0)
    String printed = bytes.toString(StandardCharsets.UTF_8);
    assertTrue(printed.contains("""
      Stopped at %s:12
      n = 5 (int)
      p = {X: 1, Y: 2} (main.point)
        X = 1 (int)
        Y = 2 (int)
      ~r0 = "" (string)
      m = len:1 (map[string]int)
        0 = "a" -> 5
      total = 6 (int)
      Process finished""".formatted(main)), printed);
  }

  @Test
  void debugPrintsWhereTheProgramStopped() throws Exception {
    Path main = Files.writeString(dir.resolve("main.go"), """
      package main

      import "runtime"

      func main() {
      \tx := 21
      \truntime.Breakpoint()
      \tprintln(x)
      }
      """);
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    assertEquals(0, new DebugCommand().run(project, List.of(main.toString()), new PrintStream(bytes, true, StandardCharsets.UTF_8)));
    // no line was asked for: the stop is the frame's own place, the breakpoint the program holds; Delve leaves the
    // (not inlined) runtime.Breakpoint and stops where it returns to, the next line
    String printed = bytes.toString(StandardCharsets.UTF_8);
    assertTrue(printed.contains("Stopped at " + main.toRealPath() + ":8\nx = 21 (int)\n"), printed);
  }
}
