/*
 * Checks that the gofmt formatting service is registered for Go files and that formatting through
 * it gives gofmt's output. The default project gets the SDK at the directory suggested from the
 * environment, so a Go installation must be found that way. The file is read from a temporary
 * directory, and the format command returns the new text.
 */
package com.selradex.formatter;

import com.intellij.idea.commands.FormatCommand;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.selradex.formatter.service.GoFmtFormattingService;
import com.selradex.sdk.GoSdk;
import com.selradex.sdk.GoSdkService;
import com.selradex.sdk.GoSdkUtil;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** `format` runs the registered gofmt service of the descriptor over a badly spaced file. */
class GoFmtFormattingServiceTest {
  @TempDir Path dir;

  @Test
  void gofmtRespacesTheFile() throws Exception {
    Path path = dir.resolve("main.go");
    // Extra spaces inside the import, the empty parameter list and the call, no space after the
    // comma, and no blank lines between declarations.
    Files.writeString(path, "package main\nimport   \"fmt\"\nfunc main( ) {\nfmt.Println( \"hi\" ,1+2 )\n}\n");
    Project project = ProjectManager.getInstance().getDefaultProject();
    // Sets the SDK on the default project, which is also the project the file is found through
    // below.
    GoSdkService.getInstance(project).setSdk(GoSdk.fromHomePath(GoSdkUtil.suggestSdkDirectoryPathFromEnv(), true));
    PsiFile file = PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().refreshAndFindFileByPath(path.toString()));

    // The registered services for this file must include the gofmt one.
    assertTrue(FormatCommand.services(file).stream().anyMatch(s -> s instanceof GoFmtFormattingService));
    // Blank lines separate the top-level parts, the body is indented with a tab, and 1+2 stays
    // without spaces inside the argument list, as gofmt writes it.
    assertEquals("package main\n\nimport \"fmt\"\n\nfunc main() {\n\tfmt.Println(\"hi\", 1+2)\n}\n", FormatCommand.format(file));
  }
}
