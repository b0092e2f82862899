/*
 * Couples a source editor with a preview editor and keeps the playground state that actions share:
 * where to run, the Go version list and selection, and whether a server response is pending. A
 * request goes through waitForResponse, which puts a waiting text in the preview. It then ends
 * with one of receiveErrorMessage, receiveRunResult or receiveNewEditorContent, each of which
 * clears the waiting flag inside a write action before writing its output. Display version names
 * map to backend identifiers, and getSelectedBackend resolves the selected name to its backend.
 * The manager is registered for disposal with the source editor.
 */
package com.selradex.playground.managers;

import com.selradex.playground.GoPlaygroundRunOption;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.application.WriteAction;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.markup.HighlighterTargetArea;
import com.intellij.openapi.editor.markup.TextAttributes;
import com.intellij.openapi.fileEditor.TextEditor;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.ui.JBColor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoPlaygroundEditorManager implements Disposable {
  private static final String DEFAULT_PROGRAM_NAME = "prog.go";
  /**
   * Paired by position with display names in setVersions, so names beyond the third get no entry.
   */
  private static final List<String> BACKEND_VERSIONS = List.of("", "goprev", "gotip");
  /**
   * Shared by all instances, and each constructor sets its foreground to red again.
   */
  private static final TextAttributes myErrorAttributes = new TextAttributes();

  private final Editor myEditor;
  private final Editor myPreviewEditor;
  private final VirtualFile myFile;
  /**
   * Volatile, like myWaitingForResponse, so reads from other threads see the latest write.
   */
  private volatile GoPlaygroundRunOption myRunLocation;
  private @NlsSafe String mySelectedVersion;
  private volatile boolean myWaitingForResponse;
  /**
   * Sorted by display name, so getVersions returns names in key order rather than the order passed
   * to setVersions.
   */
  private TreeMap<@NlsSafe String, String> myVersionsMapping;

  public GoPlaygroundEditorManager(@NotNull TextEditor editor, @NotNull TextEditor preview) {
    Disposer.register(editor, this);
    myErrorAttributes.setForegroundColor(JBColor.RED);
    myEditor = editor.getEditor();
    myPreviewEditor = preview.getEditor();
    myFile = editor.getFile();
    myRunLocation = GoPlaygroundRunOption.Playground;
    mySelectedVersion = null;
    myWaitingForResponse = false;
    myVersionsMapping = new TreeMap<>();
  }

  public @NotNull Editor getEditor() {
    return myEditor;
  }
  public @NotNull String getEditorText() {
    return myEditor.getDocument().getText();
  }
  private void setEditorText(@NotNull String text) {
    myEditor.getDocument().setText(text);
  }
  public @NotNull VirtualFile getFile() {
    return myFile;
  }

  public @NotNull String getRunResult() {
    return myPreviewEditor.getDocument().getText();
  }
  private void setPreviewText(@NotNull String text) {
    myPreviewEditor.getDocument().setText(text);
  }

  public @NotNull GoPlaygroundRunOption getRunLocation() {
    return myRunLocation;
  }
  public void setRunLocation(boolean state) {
    // true selects the local SDK and false the playground.
    myRunLocation = state ? GoPlaygroundRunOption.LocalSDK : GoPlaygroundRunOption.Playground;
  }

  public @NotNull List<@NlsSafe String> getVersions() {
    return new ArrayList<>(myVersionsMapping.keySet());
  }
  // Pairs the given display versions with the backend identifiers in order
  public void setVersions(@NotNull List<@NlsSafe String> versions) {
    // With four names, the first three pair with the three backend entries in order and the fourth
    // is dropped.
    myVersionsMapping = new TreeMap<>();
    Iterator<@NlsSafe String> keyIt = versions.iterator();
    Iterator<String> valIt = BACKEND_VERSIONS.iterator();
    while (keyIt.hasNext() && valIt.hasNext()) {
      myVersionsMapping.put(keyIt.next(), valIt.next());
    }
    // The first passed name becomes the selection even if sorting puts it elsewhere. An empty list
    // throws here, after the map has already been replaced.
    mySelectedVersion = versions.get(0);
  }
  public @NlsSafe @Nullable String getSelectedVersion() {
    return mySelectedVersion;
  }
  public void selectVersion(@NlsSafe @NotNull String versionName) {
    // Unknown names are ignored and the previous selection is kept.
    if (!myVersionsMapping.containsKey(versionName)) {
      return;
    }
    mySelectedVersion = versionName;
  }
  public @Nullable String getSelectedBackend() {
    // Returns null if no selection exists yet (a TreeMap does not take a null key).
    return mySelectedVersion == null ? null : myVersionsMapping.get(mySelectedVersion);
  }

  public boolean isWaitingForResponse() {
    return myWaitingForResponse;
  }
  private void responseReceived() {
    setPreviewText("");
    myWaitingForResponse = false;
  }
  public void waitForResponse() {
    // Repeat calls while waiting do nothing, so the preview is not reset twice.
    if (!myWaitingForResponse) {
      // Document changes must run inside a write action.
      WriteAction.run(() -> {
        clearPreviewTextHighlight();
        setPreviewText("Waiting for server response...");
        myWaitingForResponse = true;
      });
    }
  }

  private @NotNull String reformatErrorMessage(@NotNull String message) {
    // Each line's first match of the default program name becomes this file's name: for main.go,
    // "prog.go:5:2: undefined" turns into "main.go:5:2: undefined". The name is compiled as a
    // regex, so its dot matches any character.
    return Arrays.stream(message.split("\n"))
      .map(s -> Pattern.compile(DEFAULT_PROGRAM_NAME).matcher(s).replaceFirst(myFile.getName()))
      .collect(Collectors.joining("\n"));
  }
  private void highlightPreviewTextAsError() {
    // Covers the whole preview, from the start of the first line to the end of the last, with the
    // red attributes.
    myPreviewEditor.getMarkupModel().addRangeHighlighter(
      myPreviewEditor.getDocument().getLineStartOffset(0),
      myPreviewEditor.getDocument().getLineEndOffset(myPreviewEditor.getDocument().getLineCount() - 1),
      0, myErrorAttributes, HighlighterTargetArea.LINES_IN_RANGE
    );
  }
  private void clearPreviewTextHighlight() {
    myPreviewEditor.getMarkupModel().removeAllHighlighters();
  }
  public void receiveErrorMessage(@NotNull String errorMessage) {
    WriteAction.run(() -> {
      // The preview is blanked and the flag cleared first, then the error text is written and the
      // highlight laid over it.
      responseReceived();
      setPreviewText(reformatErrorMessage(errorMessage));
      highlightPreviewTextAsError();
    });
  }
  public void receiveRunResult(@NotNull String runResult) {
    WriteAction.run(() -> {
      responseReceived();
      clearPreviewTextHighlight();
      // An empty output is shown as a fixed exit message, so the preview is never left blank.
      String nonEmptyRunResult = runResult.isEmpty() ? "Program exited." : runResult;
      setPreviewText(nonEmptyRunResult);
    });
  }
  public void receiveNewEditorContent(@NotNull String editorContent) {
    WriteAction.run(() -> {
      // Clears the flag and the preview, then replaces the source text. Preview highlights are
      // left as they are.
      responseReceived();
      setEditorText(editorContent);
    });
  }
  public void restoreRunResult(@NotNull String previousRunResult) {
    // Unlike the receive methods, this leaves the waiting flag untouched.
    WriteAction.run(() -> {
      clearPreviewTextHighlight();
      setPreviewText(previousRunResult);
    });
  }

  /**
   * Holds no resources of its own to release.
   */
  @Override
  public void dispose() {}
}
