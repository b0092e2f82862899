/*
 * Opens a real project from a temporary module and checks the editor notification provider
 * registered by the plugin. That provider must offer a panel for Go files the go tool would skip,
 * and none for an ordinary file. The provider is found among the registrations of the
 * editorNotificationProvider extension point. The files are announced as opened through the
 * FileEditorManagerListener topic, and the test polls with waitFor before asserting, since the
 * panel data may not be ready at once.
 */
package com.selradex.inspections;

import com.intellij.idea.PluginDescriptors;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.fileEditor.FileEditorManagerListener;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.ui.EditorNotificationPanel;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static com.selradex.vgo.project.VgoModulesRegistryTest.waitFor;
import static org.junit.jupiter.api.Assertions.*;

/** Opened files the go tool leaves out (by name, by a build constraint) get the notification panel; a plain file does not. */
class GoFileIgnoredByBuildToolNotificationProviderTest {
  /**
   * JUnit creates this directory for the test and removes it afterwards; it becomes the project
   * root.
   */
  @TempDir Path dir;

  @Test
  void ignoredFilesGetThePanel() throws Exception {
    // The go.mod makes the directory the root of a Go module, so the files below belong to package
    // m of that module.
    Files.writeString(dir.resolve("go.mod"), "module example.com/m\n\ngo 1.19\n");
    // The go tool ignores Go files whose names start with an underscore.
    Files.writeString(dir.resolve("_skipped.go"), "package m\n");
    // The `//go:build ignore` constraint is not satisfied unless the ignore tag is set, so a
    // normal build leaves this file out.
    Files.writeString(dir.resolve("tagged.go"), "//go:build ignore\n\npackage m\n");
    // Control file with nothing that would make the go tool skip it.
    Files.writeString(dir.resolve("plain.go"), "package m\n");
    Project project = ProjectManager.getInstance().loadAndOpenProject(dir.toString());
    // Each registration is instantiated for this project. The filter keeps the one of the
    // provider's class, and orElseThrow fails the test if none is registered.
    GoFileIgnoredByBuildToolNotificationProvider provider = PluginDescriptors.registrations("com.intellij.editorNotificationProvider").stream()
      .map(r -> PluginDescriptors.instance(r, project))
      .filter(GoFileIgnoredByBuildToolNotificationProvider.class::isInstance)
      .map(GoFileIgnoredByBuildToolNotificationProvider.class::cast)
      .findFirst().orElseThrow();
    // refreshAndFindFileByPath makes the virtual file system see files written straight to disk
    // with java.nio.
    VirtualFile skipped = LocalFileSystem.getInstance().refreshAndFindFileByPath(dir.resolve("_skipped.go").toString());
    VirtualFile tagged = LocalFileSystem.getInstance().refreshAndFindFileByPath(dir.resolve("tagged.go").toString());
    VirtualFile plain = LocalFileSystem.getInstance().refreshAndFindFileByPath(dir.resolve("plain.go").toString());
    FileEditorManagerListener listener = project.getMessageBus().syncPublisher(FileEditorManagerListener.FILE_EDITOR_MANAGER);
    // The plain file is opened first and receives the same notifications as the skipped files, so
    // its null result below is compared under equal conditions.
    for (VirtualFile file : new VirtualFile[]{plain, skipped, tagged}) listener.fileOpened(FileEditorManager.getInstance(project), file);

    // Polls until both ignored files yield panel data. The plain file is checked only after this,
    // so its null is not an early read before the provider has run.
    waitFor("both panels", () -> provider.collectNotificationData(project, skipped) != null &&
                                 provider.collectNotificationData(project, tagged) != null);
    assertNull(provider.collectNotificationData(project, plain));
    AtomicReference<String> text = new AtomicReference<>();
    // The panel is a Swing component, so it is built and read on the event dispatch thread. Null
    // is passed as the file editor, and the AtomicReference carries the text out of the lambda.
    SwingUtilities.invokeAndWait(() -> text.set(((EditorNotificationPanel)provider.collectNotificationData(project, skipped).apply(null)).getText()));
    // The panel text must name the skipped file.
    assertTrue(text.get().contains("_skipped.go"), text.get());
  }
}
