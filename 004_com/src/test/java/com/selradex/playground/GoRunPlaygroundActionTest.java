/*
 * Runs GoRunPlaygroundAction against a local HTTP server that records each compile request and
 * answers with whatever JSON the test stored in response. run builds a GoPlaygroundEditorManager
 * from two minimal text editors over in-memory documents: the source and an empty preview. It sets
 * the versions, selects one, fires the action and polls until the manager stops waiting. Each test
 * then checks the run result, the recorded request and the preview's highlighters.
 */
package com.selradex.playground;

import com.intellij.ide.util.PropertiesComponent;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.editor.CaretModel;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.impl.DocumentImpl;
import com.intellij.openapi.fileEditor.TextEditor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.openapi.util.registry.Registry;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.testFramework.LightVirtualFile;
import com.selradex.actions.GoShareInPlaygroundAction;
import com.selradex.playground.actions.GoRunPlaygroundAction;
import com.selradex.playground.managers.GoPlaygroundEditorManager;
import com.sun.net.httpserver.HttpServer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import javax.swing.JComponent;
import javax.swing.JPanel;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.jupiter.api.Assertions.*;

/** The playground's run posts the editor text to the compile API of the server the setting names: a stand-in on 127.0.0.1. */
class GoRunPlaygroundActionTest {
  private HttpServer server;
  /**
   * Holds the query string and the body of the last compile request, joined by a newline. It is
   * written on the server's thread and read on the test thread.
   */
  private final AtomicReference<String> requestBody = new AtomicReference<>();
  /**
   * volatile because the server thread reads what the test thread wrote. Each test sets it before
   * calling run.
   */
  private volatile String response;
  /**
   * Assigned inside run and read afterwards for the highlighter checks.
   */
  private TextEditor preview;

  @BeforeEach
  void startServer() throws Exception {
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/_/compile", exchange -> {
      // The query comes first, so a request with backend=gotip starts with that line.
      requestBody.set(exchange.getRequestURI().getQuery() + "\n" + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
      byte[] bytes = response.getBytes(StandardCharsets.UTF_8);
      exchange.sendResponseHeaders(200, bytes.length);
      try (OutputStream out = exchange.getResponseBody()) { out.write(bytes); }
    });
    server.start();
    Registry.setValue(GoShareInPlaygroundAction.PLAYGROUND_URL_REGISTRY_KEY, "http://127.0.0.1:" + server.getAddress().getPort());
    PropertiesComponent.getInstance().setValue("go.playground.share.confirmed", true);
  }

  @AfterEach
  void stopServer() {
    server.stop(0);
  }

  @Test
  void runShowsTheServersOutput() throws Exception {
    response = "{\"compile_errors\":\"\",\"output\":\"hello\\n\"}";
    GoPlaygroundEditorManager manager = run("package main\nfunc main() { println(\"hello\") }\n");

    assertEquals("hello\n", manager.getRunResult());
    // Selecting "Go dev" is expected to send backend=gotip in the query.
    assertTrue(requestBody.get().startsWith("backend=gotip\n"));
    // The editor text travels as the form field named body of a multipart request.
    assertTrue(requestBody.get().contains("Content-Disposition: form-data;name=\"body\"\n\npackage main\n"));
    // Plain output leaves the preview without any highlighters.
    assertTrue(preview.getEditor().getMarkupModel().getAllHighlighters().isEmpty());
  }

  @Test
  void compileErrorsAreShownUnderTheLocalFileNameAndHighlighted() throws Exception {
    response = "{\"compile_errors\":\"./prog.go:2:1: syntax error\",\"output\":\"\"}";
    GoPlaygroundEditorManager manager = run("package main\nfunc\n");

    // the answer clears the waiting flag before it writes and highlights the error: wait for the highlight too
    long deadline = System.currentTimeMillis() + 20_000;
    while (preview.getEditor().getMarkupModel().getAllHighlighters().isEmpty() && System.currentTimeMillis() < deadline) Thread.sleep(20);
    // ./prog.go becomes ./scratch.go, the name of the LightVirtualFile made in run, while line and
    // column are kept.
    assertEquals("./scratch.go:2:1: syntax error", manager.getRunResult());
    // One error line gives exactly one highlighter in the preview.
    assertEquals(1, preview.getEditor().getMarkupModel().getAllHighlighters().size());
  }

  private GoPlaygroundEditorManager run(String text) throws InterruptedException {
    // LightVirtualFile keeps the text in memory, so nothing is written to disk.
    VirtualFile file = new LightVirtualFile("scratch.go", text);
    // The source editor holds the text. The preview shares the same file but starts empty, and is
    // kept in the field for the tests.
    GoPlaygroundEditorManager manager = new GoPlaygroundEditorManager(textEditor(file, text), preview = textEditor(file, ""));
    // The versions are given directly instead of being read from a page, so the server needs no
    // page endpoint.
    manager.setVersions(List.of("Go 1.22", "Go 1.21", "Go dev"));
    manager.selectVersion("Go dev");
    // The empty data context gives the action no editor of its own; it works through the manager
    // passed to it.
    new GoRunPlaygroundAction(manager).actionPerformed(AnActionEvent.createFromDataContext("test", new Presentation(), DataContext.EMPTY_CONTEXT));
    long deadline = System.currentTimeMillis() + 20_000;
    while (manager.isWaitingForResponse() && System.currentTimeMillis() < deadline) Thread.sleep(20);
    assertFalse(manager.isWaitingForResponse());
    return manager;
  }

  private static TextEditor textEditor(VirtualFile file, String text) {
    Document document = new DocumentImpl(text);
    Project project = ProjectManager.getInstance().getDefaultProject();
    // A local class that captures the document and the project. Asking it for the caret model
    // throws, so the run must not touch the caret.
    class PlainEditor extends UserDataHolderBase implements Editor {
      @Override public Document getDocument() { return document; }
      @Override public Project getProject() { return project; }
      @Override public CaretModel getCaretModel() { throw new UnsupportedOperationException(); }
    }
    Editor editor = new PlainEditor();
    // Wraps the plain editor together with the file, which is where the file name in compile
    // errors comes from.
    class PlainTextEditor extends UserDataHolderBase implements TextEditor {
      @Override public Editor getEditor() { return editor; }
      @Override public VirtualFile getFile() { return file; }
      /**
       * Returns a new empty panel on each call.
       */
      @Override public JComponent getComponent() { return new JPanel(); }
      @Override public String getName() { return "text"; }
      @Override public void dispose() { }
    }
    return new PlainTextEditor();
  }
}
