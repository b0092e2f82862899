/*
 * Checks the go:debug directive inspection against two temporary SDK homes that differ only in the
 * version written into them. With a 1.20 SDK the directive is reported; with a 1.22 SDK nothing
 * is.
 */
package com.selradex.inspections.godebug;

import com.selradex.psi.GoFile;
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

/** The go:debug directive check, registered in the descriptor: with a Go SDK before 1.21 each directive is reported. */
class GoDebugMinGoSdkVersionInspectionTest {
  private static final String SOURCE = "//go:debug panicnil=1\n\n// go:debug is prose here\npackage main\n";

  private static List<Integer> lines(Project project, Path sdkHome, String version) throws Exception {
    // The VERSION file, holding go followed by the version, is the only difference between the two
    // SDK homes.
    Files.writeString(sdkHome.resolve("VERSION"), "go" + version + "\n");
    GoSdkService service = GoSdkService.getInstance(project);
    service.setSdk(GoSdk.fromHomePath(sdkHome.toString(), true));
    try {
      GoFile file = GoElementFactory.createFileFromText(project, SOURCE);
      return InspectCommand.inspect(file).stream().filter(p -> p.inspection().equals("GoDebugMinGoSdkVersion")).map(InspectCommand.Problem::line).toList();
    }
    finally {
      // The SDK is set on the shared default project, so it is reset to GoSdk.NULL even when
      // inspection throws.
      service.setSdk(GoSdk.NULL);
    }
  }

  @Test
  void goDebugDirectiveIsReportedOnlyForAnSdkBeforeGo121(@TempDir Path oldSdk, @TempDir Path newSdk) throws Exception {
    Project project = ProjectManager.getInstance().getDefaultProject();
    assertEquals(List.of(1), lines(project, oldSdk, "1.20.5"));
    assertEquals(List.of(), lines(project, newSdk, "1.22.1"));
  }
}
