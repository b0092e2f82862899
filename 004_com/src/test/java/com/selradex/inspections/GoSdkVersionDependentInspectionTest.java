/*
 * Checks inspections that depend on the SDK's Go version. `problems` writes a VERSION file into a
 * temporary SDK home and sets an SDK built from that home on the default project's GoSdkService.
 * It then runs every inspection on the Go text and keeps one short name's reports as "line:
 * message". The SDK is reset to GoSdk.NULL in a finally block, so later users of the default
 * project get that SDK back even when an inspection throws.
 */
package com.selradex.inspections;

import com.selradex.psi.impl.GoElementFactory;
import com.selradex.sdk.GoSdk;
import com.selradex.sdk.GoSdkService;
import com.intellij.idea.commands.InspectCommand;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

/** The inspections that depend on the Go version of the SDK (loop closures, interface{} for any), through `inspect`. */
class GoSdkVersionDependentInspectionTest {
  private static List<String> problems(Path sdkHome, String version, String shortName, String text) throws Exception {
    Project project = ProjectManager.getInstance().getDefaultProject();
    // The content is "go" followed by the version, for example "go1.21.4".
    Files.writeString(sdkHome.resolve("VERSION"), "go" + version + "\n");
    GoSdkService service = GoSdkService.getInstance(project);
    service.setSdk(GoSdk.fromHomePath(sdkHome.toString(), true));
    try {
      return InspectCommand.inspect(GoElementFactory.createFileFromText(project, text)).stream()
        .filter(p -> p.inspection().equals(shortName))
        .map(p -> p.line() + ": " + p.message())
        .toList();
    }
    finally {
      service.setSdk(GoSdk.NULL);
    }
  }

  @Test
  void loopVariableInAGoroutineIsReportedOnlyBeforeGo122(@TempDir Path oldSdk, @TempDir Path newSdk) throws Exception {
    String text = "package p\n\nfunc f(xs []int) {\n\tfor _, x := range xs {\n\t\tgo func() {\n\t\t\tprintln(x)\n\t\t}()\n\t}\n}\n";
    // Before Go 1.22, all iterations of a range loop share x, so using it in the goroutine's
    // function literal is reported on line six.
    assertEquals(List.of("6: Loop variable captured by the function literal of the go statement"), problems(oldSdk, "1.21.4", "GoLoopClosure", text));
    // From Go 1.22 each iteration has its own x, so nothing is reported.
    assertEquals(List.of(), problems(newSdk, "1.22.0", "GoLoopClosure", text));
  }

  @Test
  void emptyInterfaceIsReportedOnlyFromGo118(@TempDir Path oldSdk, @TempDir Path newSdk) throws Exception {
    String text = "package p\n\nfunc f(v interface{}) {}\n";
    // `any` was added in Go 1.18, so with 1.17.13 `interface{}` is not reported.
    assertEquals(List.of(), problems(oldSdk, "1.17.13", "GoInterfaceToAny", text));
    // With 1.18.1 the empty interface on line three is reported.
    assertEquals(List.of("3: interface{} can be replaced with any"), problems(newSdk, "1.18.1", "GoInterfaceToAny", text));
  }
}
