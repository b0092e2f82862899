/*
 * Runs the IDE launcher in a child JVM against a temporary Go module and checks the text each
 * navigation command prints. Before every test, writeModule writes go.mod and two files of package
 * shapes. start builds a java command line from the current JVM and runs the launcher with the
 * module folder and the command. It then cuts away the launcher's start report, so tests compare
 * only the command's own output. Positions are passed as file:offset, with each offset found by
 * indexOf in the same source string that was written to disk.
 */
package com.selradex;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The launcher's goto, gotoclass, structure, move, calls and createtest commands, each run from the start on a small
 * module: an interface with two implementations across two files, a method that calls two others, a function with
 * arguments and results; goto, also on a field of a generic struct and on a method of an SDK type.
 */
class GoNavigationCommandsTest {
  /**
   * The expected line numbers, such as a.go:11 for Scale and a.go:4 for the interface's Area,
   * depend on this exact text, so adding lines here changes them.
   */
  private static final String A = "package shapes\n\ntype Shape interface {\n\tArea() int\n}\n\ntype Square struct{ side int }\n\n" +
                                  "func (s Square) Area() int { return s.side * s.side }\n\n" +
                                  "func Scale(s Shape, k int) (int, error) {\n\treturn s.Area() * k, nil\n}\n";
  /**
   * Rect is the second implementation of Shape. Report calls both Scale and Area, which gives the
   * call hierarchy its two levels.
   */
  private static final String B = "package shapes\n\ntype Rect struct{ w, h int }\n\nfunc (r Rect) Area() int { return r.w * r.h }\n\n" +
                                  "func (r Rect) Report() int {\n\tn, _ := Scale(r, 2)\n\treturn n + r.Area()\n}\n";

  @TempDir Path dir;

  @BeforeEach
  void writeModule() throws Exception {
    Files.writeString(dir.resolve("go.mod"), "module example.com/shapes\n\ngo 1.19\n");
    Files.writeString(dir.resolve("a.go"), A);
    Files.writeString(dir.resolve("b.go"), B);
  }

  /** What {@code start <dir> <command…>} prints after its start report. */
  private String start(String... command) throws Exception {
    // The child uses this JVM's java binary and class path, a 4 MB thread stack and headless AWT.
    // The module folder comes first after the launcher's main class, and the command words follow
    // it.
    List<String> line = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString(), "-Xss4m",
                                                "-Djava.awt.headless=true", "-cp", System.getProperty("java.class.path"),
                                                "com.intellij.idea.Launcher", dir.toString()));
    line.addAll(List.of(command));
    // With stderr discarded, stdout is the only stream to read, and readAllBytes drains it until
    // the child closes it.
    Process start = new ProcessBuilder(line).redirectError(ProcessBuilder.Redirect.DISCARD).start();
    String printed = new String(start.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    // The printed output is the assertion message, so a timeout or a nonzero exit shows what the
    // launcher wrote.
    assertTrue(start.waitFor(2, TimeUnit.MINUTES), printed);
    assertEquals(0, start.exitValue(), printed);
    // Output after the line that follows the last line starting with "part " is kept, and lines
    // starting with "  failed " are removed. With no "part " line, lastIndexOf gives -1, the
    // search starts at 0, and everything after the first line is kept.
    return printed.substring(printed.indexOf("\n", printed.lastIndexOf("\npart ") + 1) + 1).replaceAll("(?m)^  failed .*\n", "");
  }

  @Test
  void gotoDeclarationImplementationAndSuper() throws Exception {
    // B never declares Scale, so indexOf("Scale(") lands on the call inside Report, and the
    // declaration is found in the other file.
    assertEquals("a.go:11: func Scale(s Shape, k int) (int, error) {\n", start("goto", "b.go:" + B.indexOf("Scale("), "declaration"));
    // The first "Shape" in A is the interface name, because the package line is lower-case. Both
    // implementing struct types are listed, in file order.
    assertEquals("a.go:7: type Square struct{ side int }\nb.go:3: type Rect struct{ w, h int }\n",
                 start("goto", "a.go:" + A.indexOf("Shape"), "implementation"));
    assertEquals("a.go:9: func (s Square) Area() int { return s.side * s.side }\nb.go:5: func (r Rect) Area() int { return r.w * r.h }\n",
                 start("goto", "a.go:" + A.indexOf("Area"), "implementation"));
    // The first "Area" in B is Rect's method, and super leads to the interface method it
    // implements.
    assertEquals("a.go:4: Area() int\n", start("goto", "b.go:" + B.indexOf("Area"), "super"));
  }

  @Test
  void gotoDeclarationOfAGenericStructsField() throws Exception {
    String c = "package shapes\n\ntype Box[T any] struct{ val T }\n\nfunc (b *Box[T]) Set(v T) { b.val = v }\n";
    Files.writeString(dir.resolve("c.go"), c);
    // lastIndexOf picks the val in b.val inside Set, so the field is reached through the generic
    // receiver type Box[T].
    assertEquals("c.go:3: type Box[T any] struct{ val T }\n", start("goto", "c.go:" + c.lastIndexOf("val"), "declaration"));
  }

  @Test
  void gotoOnAMethodOfAnSdkTypeGoesToTheFileThisMachineBuilds() throws Exception {
    String d = "package shapes\n\nimport \"os\"\n\nfunc Close(f *os.File) error { return f.Close() }\n";
    Files.writeString(dir.resolve("d.go"), d);
    // Adding 2 skips "f." so the offset lands on Close, the method of os.File, not on the
    // parameter f.
    String closed = start("goto", "d.go:" + (d.indexOf("f.Close") + 2), "declaration");
    // Only the file name and signature are matched, since the line number depends on the installed
    // SDK.
    assertTrue(closed.matches("file_posix\\.go:\\d+: func \\(f \\*File\\) Close\\(\\) error \\{\n"), closed);
    Process go = new ProcessBuilder("go", "env", "GOROOT").start();
    Path posix = Path.of(new String(go.getInputStream().readAllBytes(), StandardCharsets.UTF_8).trim(), "src", "os", "file_posix.go");
    // go env GOROOT locates the SDK's own file_posix.go, so this goto starts inside the SDK.
    // Adding 7 skips "f.file." and lands on close.
    String inSdk = start("goto", posix + ":" + (Files.readString(posix).indexOf("f.file.close()") + 7), "declaration");
    // file_unix.go is the file that Go's build constraints select on Unix-like systems.
    assertTrue(inSdk.matches("file_unix\\.go:\\d+: func \\(file \\*file\\) close\\(\\) error \\{\n"), inSdk);
  }

  @Test
  void gotoclassFindsTheType() throws Exception {
    assertEquals("Rect b.go:3\n", start("gotoclass", "Rect"));
  }

  @Test
  void structureIsTheTreeWithExportedMembersFirst() throws Exception {
    // Within each level, exported names come first: under Square, the method Area comes before the
    // unexported field side.
    assertEquals("a.go\n  Shape\n    Area() int\n  Square\n    Area() int\n    side int\n  Scale(s Shape, k int) (int, error)\n",
                 start("structure", "a.go"));
  }

  @Test
  void moveTakesTheMethodToTheTargetFile() throws Exception {
    String moved = "func (r Rect) Report() int {\n\tn, _ := Scale(r, 2)\n\treturn n + r.Area()\n}\n";
    // The cut happens at the newline that starts the blank line before Report, so b.go ends with
    // Rect.Area's line and its own newline.
    String remaining = B.substring(0, B.indexOf("\n" + moved));
    // Each changed file is printed as "== path" followed by its full new text. a.go gains a blank
    // line and then the method.
    assertEquals("== " + dir.resolve("a.go") + "\n" + A + "\n" + moved + "== " + dir.resolve("b.go") + "\n" + remaining,
                 start("move", "b.go:" + B.indexOf("Report"), "a.go"));
    // The move is also written to disk, not only printed.
    assertEquals(remaining, Files.readString(dir.resolve("b.go")));
  }

  @Test
  void callsShowsCallersAndCalleesTwoLevelsDeep() throws Exception {
    // Scale calls Rect's Area through the interface method it implements
    assertEquals("Area b.go:5\n  Scale a.go:11\n    Report b.go:7\n  Report b.go:7\n", start("calls", "b.go:" + B.indexOf("Area"), "callers"));
    // Under Scale, the call s.Area() leads to the interface method at a.go:4, not to its
    // implementations.
    assertEquals("Report b.go:7\n  Scale a.go:11\n    Area a.go:4\n  Area b.go:5\n", start("calls", "b.go:" + B.indexOf("Report"), "callees"));
  }

  @Test
  void createtestWritesATableTestOfTheFunction() throws Exception {
    String printed = start("createtest", "a.go:" + A.indexOf("Scale"));
    // The test goes into a new a_test.go in the same package, with table fields built from Scale's
    // parameters s and k and its error result.
    assertTrue(printed.startsWith("== " + dir.resolve("a_test.go") + "\npackage shapes\n\nimport \"testing\"\n\nfunc TestScale(t *testing.T) {\n"), printed);
    assertTrue(printed.contains("\t\t\tgot, err := Scale(tt.args.s, tt.args.k)\n\t\t\tif (err != nil) != tt.wantErr {\n" +
                                "\t\t\t\tt.Errorf(\"Scale() error = %v, wantErr %v\", err, tt.wantErr)\n\t\t\t\treturn\n\t\t\t}\n"), printed);
    // Everything after the "== path" line is exactly what was written to the file.
    assertEquals(printed.substring(printed.indexOf('\n') + 1), Files.readString(dir.resolve("a_test.go")));
  }
}
