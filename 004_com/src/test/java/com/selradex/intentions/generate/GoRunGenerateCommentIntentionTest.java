/*
 * Tests running a go:generate comment's command through an intention. Each test writes a module
 * with package p, sets the project's Go SDK from the environment, and turns off the line marker
 * provider's gutter icon through the global LineMarkerSettings. A finally block turns the icon
 * back on. The command's file appears only some time after invoke returns, so each test polls for
 * it.
 */
package com.selradex.intentions.generate;

import com.selradex.editor.marker.GoRunGenerateLineMarkerProvider;
import com.selradex.sdk.GoSdk;
import com.selradex.sdk.GoSdkService;
import com.selradex.sdk.GoSdkUtil;
import com.intellij.codeInsight.daemon.LineMarkerSettings;
import com.intellij.idea.commands.IntentionCommand;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

/** A go:generate comment runs its command through `go generate`, through `intention`, while its gutter icon is off. */
class GoRunGenerateCommentIntentionTest {
  /**
   * The directive's command creates generated.txt.
   */
  private static final String TEXT = "package p\n\n//go:generate touch generated.txt\n\nfunc f() {}\n";

  @TempDir Path dir;

  @Test
  void theCommandOfTheCommentIsRunOnlyWhileTheGutterIconIsOff() throws Exception {
    Files.writeString(dir.resolve("go.mod"), "module example.com/m\n\ngo 1.22\n");
    Files.createDirectories(dir.resolve("p"));
    Files.writeString(dir.resolve("p/p.go"), TEXT);
    Project project = ProjectManager.getInstance().loadAndOpenProject(dir.toString());
    // The SDK comes from the home path suggested by the environment, so running go generate
    // depends on a Go installation being found there.
    GoSdkService.getInstance(project).setSdk(GoSdk.fromHomePath(GoSdkUtil.suggestSdkDirectoryPathFromEnv(), true));
    PsiFile file = PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().refreshAndFindFileByPath(dir.resolve("p/p.go").toString()));
    int comment = TEXT.indexOf("//go:generate");
    GoRunGenerateLineMarkerProvider marker = new GoRunGenerateLineMarkerProvider();

    // While the icon is on, the provider returns a marker for the comment's element.
    assertNotNull(marker.getLineMarkerInfo(file.findElementAt(comment)));
    // With the gutter icon on, the intention is not offered on the comment.
    assertNull(IntentionCommand.invoke(file, comment, "go generate touch generated.txt"));
    // LineMarkerSettings is global state, hence the finally block that switches the icon back on.
    LineMarkerSettings.getSettings().setEnabled(marker, false);
    try {
      // The caret on func is outside the directive, so null is expected.
      assertNull(IntentionCommand.invoke(file, TEXT.indexOf("func"), "go generate touch generated.txt"));
      // Running the command leaves the source text unchanged. The intention's name is "go
      // generate" followed by the command.
      assertEquals(TEXT, IntentionCommand.invoke(file, comment, "go generate touch generated.txt"));
      // go generate runs the command in the package's directory, so the file appears under p.
      Path generated = dir.resolve("p/generated.txt");
      // Polls every 100 ms, up to 600 times (about 60 seconds), until the file exists.
      for (int i = 0; i < 600 && !Files.exists(generated); i++) Thread.sleep(100);
      assertTrue(Files.exists(generated));
    }
    finally {
      LineMarkerSettings.getSettings().setEnabled(marker, true);
    }
  }

  @Test
  void aCommandWithAVariableRunsItsDirective() throws Exception {
    // $GOFILE is expanded by go generate to the source file's base name, here p.go.
    String text = "package p\n\n//go:generate touch $GOFILE.out\n\nfunc f() {}\n";
    Files.writeString(dir.resolve("go.mod"), "module example.com/m\n\ngo 1.22\n");
    Files.createDirectories(dir.resolve("p"));
    Files.writeString(dir.resolve("p/p.go"), text);
    Project project = ProjectManager.getInstance().loadAndOpenProject(dir.toString());
    GoSdkService.getInstance(project).setSdk(GoSdk.fromHomePath(GoSdkUtil.suggestSdkDirectoryPathFromEnv(), true));
    PsiFile file = PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().refreshAndFindFileByPath(dir.resolve("p/p.go").toString()));
    GoRunGenerateLineMarkerProvider marker = new GoRunGenerateLineMarkerProvider();
    LineMarkerSettings.getSettings().setEnabled(marker, false);
    try {
      // The intention's name keeps the variable unexpanded, as the comment's text does.
      assertEquals(text, IntentionCommand.invoke(file, text.indexOf("//go:generate"), "go generate touch $GOFILE.out"));
      // After expansion the command creates p.go.out next to p.go.
      Path generated = dir.resolve("p/p.go.out");
      for (int i = 0; i < 600 && !Files.exists(generated); i++) Thread.sleep(100);
      assertTrue(Files.exists(generated));
    }
    finally {
      // Turns the gutter icon back on, so other tests find the global setting as it was.
      LineMarkerSettings.getSettings().setEnabled(marker, true);
    }
  }
}
