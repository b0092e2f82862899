/*
 * Runs the generate action once for each of the four Go test function kinds, in the order Test,
 * Benchmark, Example, Fuzz, each time at a location inside the name Add. No add_test.go exists
 * beforehand, so the first run has to create it with the testing import, and later runs add to it.
 * The final file is compared as a whole, which fixes both the template of each body and the order
 * of the functions.
 */
package com.selradex.execution.testing.frameworks.gotest;

import com.intellij.idea.commands.ActionCommand;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;

/** Generate → Test, Benchmark, Example, Fuzz on the function at the caret write each function, importing "testing", into the _test.go file beside it. */
class GotestGenerateActionTest {
  @TempDir Path dir;

  @Test
  void writesEachTestFunctionOfTheFunctionAtTheCaretIntoTheTestFile() throws Exception {
    String text = "package calc\n\nfunc Add(a, b int) int {\n\treturn a + b\n}\n";
    Files.writeString(dir.resolve("add.go"), text);
    Project project = ProjectManager.getInstance().loadAndOpenProject(dir.toString());
    // One buffer gathers the output of all four runs and is shown as the message when a run fails.
    ByteArrayOutputStream printed = new ByteArrayOutputStream();
    for (String type : List.of("Test", "Benchmark", "Example", "Fuzz")) {
      // The action id ends in the kind; indexOf("Add") is 19, so the location is add.go:20, which
      // falls within the name whether the offset counts from zero or from one.
      int code = new ActionCommand().run(project, List.of("Go.GenerateTestFunctions/" + type, "add.go:" + (text.indexOf("Add") + 1)),
                                         new PrintStream(printed, true));
      // A non-zero exit code fails the test with whatever the command printed.
      assertEquals(0, code, printed.toString());
    }
    // Functions appear in run order, separated by blank lines, and the import appears only once at
    // the top.
    assertEquals("package calc\n\nimport \"testing\"\n\nfunc TestAdd(t *testing.T) {\n\t\n}\n\n" +
                 "func BenchmarkAdd(b *testing.B) {\n\tfor i := 0; i < b.N; i++ {\n\t\t\n\t}\n}\n\n" +
                 "func ExampleAdd() {\n\t\n\t// Output:\n}\n\n" +
                 "func FuzzAdd(f *testing.F) {\n\tf.Fuzz(func(t *testing.T, data []byte) {\n\t\t\n\t})\n}\n",
                 Files.readString(dir.resolve("add_test.go")));
  }
}
