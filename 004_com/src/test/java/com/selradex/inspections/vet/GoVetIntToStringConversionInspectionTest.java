/*
 * Tests the GoVetIntToStringConversion inspection with a minimal SDK whose builtin package
 * declares int, int32, rune and string, so the types in the conversions resolve. The SDK is set on
 * the default project's GoSdkService, and an in-memory file built in that project is inspected.
 * The finally block resets the service to GoSdk.NULL, because the default project is shared with
 * other tests.
 */
package com.selradex.inspections.vet;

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

/** string(n) of an int through `inspect`, with a small SDK whose builtin package declares the types; string(rune(n)) is fine. */
class GoVetIntToStringConversionInspectionTest {
  @TempDir Path sdk;

  @Test
  void intConvertedToStringIsReported() throws Exception {
    Files.writeString(sdk.resolve("VERSION"), "go1.22.1\n");
    Files.createDirectories(sdk.resolve("src/builtin"));
    // rune is declared as an alias of int32, so string(rune(n)) converts from int32, not from int,
    // and is not reported.
    Files.writeString(sdk.resolve("src/builtin/builtin.go"), "package builtin\n\ntype int int\n\ntype int32 int32\n\ntype rune = int32\n\ntype string string\n");
    Project project = ProjectManager.getInstance().getDefaultProject();
    GoSdkService service = GoSdkService.getInstance(project);
    service.setSdk(GoSdk.fromHomePath(sdk.toString(), true));
    try {
      String text = "package p\n\nfunc f(n int) (string, string) {\n\treturn string(rune(n)), string(n)\n}\n";
      List<String> problems = InspectCommand.inspect(GoElementFactory.createFileFromText(project, text)).stream()
        .filter(p -> p.inspection().equals("GoVetIntToStringConversion"))
        .map(p -> p.line() + ": " + p.message())
        .toList();
      assertEquals(List.of("4: Conversion from int to string yields a string of one rune, not a string of digits"), problems);
    }
    finally {
      // Runs even when the assertion fails, so the shared default project does not keep the
      // temporary SDK.
      service.setSdk(GoSdk.NULL);
    }
  }
}
