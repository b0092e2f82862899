/*
 * Drives the Go playground file editor against an HTTP server started on a free local port for
 * each test. The server's address goes into the registry key the playground actions read. The
 * server answers three paths: a page listing Go versions, a format endpoint and a share endpoint.
 * Each test writes a fresh .go file under the scratch root and opens it through
 * GoPlaygroundFileEditorProvider. It then polls the editor's version or document until the
 * expected state appears or the deadline passes. stop disposes the editor, stops the server and
 * deletes the file.
 */
package com.selradex.playground;

import com.intellij.ide.scratch.ScratchFileService;
import com.intellij.ide.scratch.ScratchRootType;
import com.intellij.ide.util.PropertiesComponent;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.actionSystem.impl.ActionToolbarImpl;
import com.intellij.openapi.fileEditor.FileEditor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.registry.Registry;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.selradex.actions.GoShareInPlaygroundAction;
import com.selradex.playground.actions.GoFormatPlaygroundAction;
import com.selradex.playground.actions.GoLoadToPlaygroundAction;
import com.selradex.playground.ui.GoPlaygroundFileEditorProvider;
import com.selradex.playground.ui.GoPlaygroundFileEditorWithPreview;
import com.sun.net.httpserver.HttpServer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import static org.junit.jupiter.api.Assertions.*;

/**
 * A Go scratch file opens in the playground editor, which reads the Go versions from the playground page, and whose
 * Load and Format actions fetch a shared snippet and the formatted text: all from a stand-in playground server on 127.0.0.1 that the setting names.
 */
class GoPlaygroundEditorTest {
  /**
   * The first option's label, Go 1.23, is what the first test expects back as the selected version
   * "1.23".
   */
  private static final String PAGE = "<label>Go version</label><select><option value=\"\">Go 1.23</option>" +
                                     "<option value=\"goprev\">Go 1.22</option><option value=\"gotip\">Go dev branch</option></select>";
  /**
   * The share endpoint returns this text for the id abc123, and the load test expects it to become
   * the document's whole text.
   */
  private static final String SNIPPET = "package main\n\nfunc main() { println(\"shared\") }\n";

  /**
   * Every editor is created in the default project, so these tests open no project folder.
   */
  private final Project project = ProjectManager.getInstance().getDefaultProject();
  private HttpServer server;
  private Path scratch;
  private FileEditor editor;

  @BeforeEach
  void start() throws Exception {
    // Port 0 lets the system choose a free port; the real one is read back when the registry value
    // is built.
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    // An HttpServer context matches by path prefix, so any path under /play/ returns the version
    // page.
    server.createContext("/play/", exchange -> respond(exchange, PAGE));
    server.createContext("/_/fmt", exchange -> {
      String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
      // The format answer is JSON with Body and Error fields. Only a request body holding the
      // unformatted func main(){} gets the formatted text; anything else gets an empty Body and an
      // error.
      respond(exchange, body.contains("func main(){}") ? "{\"Body\":\"package main\\n\\nfunc main() {}\\n\",\"Error\":\"\"}" : "{\"Body\":\"\",\"Error\":\"bad\"}");
    });
    // The share endpoint answers the snippet only for the query id=abc123, and an empty body
    // otherwise. The load test passes a playground link ending in /p/abc123, so the action has to
    // send this query.
    server.createContext("/_/share", exchange ->
      respond(exchange, "id=abc123".equals(exchange.getRequestURI().getQuery()) ? SNIPPET : ""));
    server.start();
    Registry.setValue(GoShareInPlaygroundAction.PLAYGROUND_URL_REGISTRY_KEY, "http://127.0.0.1:" + server.getAddress().getPort());
    PropertiesComponent.getInstance().setValue("go.playground.share.confirmed", true);
    Path root = Path.of(ScratchFileService.getInstance().getRootPath(ScratchRootType.getInstance()));
    Files.createDirectories(root);
    // A random name keeps files of different runs apart in the shared scratch root. The file
    // starts with just a package clause.
    scratch = Files.writeString(root.resolve("playground-" + UUID.randomUUID() + ".go"), "package main\n");
  }

  @AfterEach
  void stop() throws Exception {
    // editor is still null if a test failed before creating one, so it is disposed only when set.
    if (editor != null) Disposer.dispose(editor);
    server.stop(0);
    // deleteIfExists does not throw when the file is already gone.
    Files.deleteIfExists(scratch);
  }

  private static void respond(com.sun.net.httpserver.HttpExchange exchange, String text) throws java.io.IOException {
    byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
    // The length sent is the UTF-8 byte count, not the character count, so it matches what is
    // written. Closing the body stream ends the exchange.
    exchange.sendResponseHeaders(200, bytes.length);
    try (OutputStream out = exchange.getResponseBody()) { out.write(bytes); }
  }

  private static void waitFor(BooleanSupplier condition) throws InterruptedException {
    // Polls every 20 ms for at most 20 seconds and returns quietly on timeout. The assertion after
    // each wait is what reports a failure.
    long deadline = System.currentTimeMillis() + 20_000;
    while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) Thread.sleep(20);
  }

  @Test
  void scratchGoFileOpensInThePlaygroundEditorWithTheServersVersions(@TempDir Path dir) throws Exception {
    GoPlaygroundFileEditorProvider provider = new GoPlaygroundFileEditorProvider();
    VirtualFile file = LocalFileSystem.getInstance().refreshAndFindFileByNioFile(scratch);
    VirtualFile notScratch = LocalFileSystem.getInstance().refreshAndFindFileByNioFile(Files.writeString(dir.resolve("main.go"), "package main\n"));
    // A .go file in the scratch root is accepted, while the same content in a plain temp folder is
    // refused.
    assertTrue(provider.accept(project, file));
    assertFalse(provider.accept(project, notScratch));

    editor = provider.createEditor(project, file);
    GoPlaygroundFileEditorWithPreview playground = assertInstanceOf(GoPlaygroundFileEditorWithPreview.class, editor);
    // The selected version stays null until the version page has been fetched and read.
    waitFor(() -> playground.getSelectedVersion() != null);
    assertEquals("1.23", playground.getSelectedVersion());
    // A newly opened editor is expected to run code on the playground rather than locally.
    assertEquals(GoPlaygroundRunOption.Playground, playground.getRunLocation());
  }

  @Test
  void loadActionReplacesTheTextWithTheSharedSnippet() throws Exception {
    VirtualFile file = LocalFileSystem.getInstance().refreshAndFindFileByNioFile(scratch);
    editor = new GoPlaygroundFileEditorProvider().createEditor(project, file);
    GoPlaygroundFileEditorWithPreview playground = (GoPlaygroundFileEditorWithPreview)editor;
    // The action is taken from this editor's own toolbar, the one a user would click, rather than
    // constructed.
    GoLoadToPlaygroundAction load = toolbarAction(playground, GoLoadToPlaygroundAction.class);

    // The load model names a URL as the source. The id at the end of the link is what the server
    // expects in its query.
    load.load(new GoLoadToPlaygroundAction.GoLoadModel(GoLoadToPlaygroundAction.GoLoadOption.URL, "", "https://go.dev/play/p/abc123"));

    waitFor(() -> SNIPPET.equals(playground.getEditor().getDocument().getText()));
    assertEquals(SNIPPET, playground.getEditor().getDocument().getText());
  }

  @Test
  void formatActionPutsTheServersFormattedTextBack() throws Exception {
    // The file is written before the editor opens, so the document starts with the unformatted
    // text the format endpoint recognises.
    Files.writeString(scratch, "package main\nfunc main(){}\n");
    editor = new GoPlaygroundFileEditorProvider().createEditor(project, LocalFileSystem.getInstance().refreshAndFindFileByNioFile(scratch));
    GoPlaygroundFileEditorWithPreview playground = (GoPlaygroundFileEditorWithPreview)editor;
    // Waits until the version page has been read before formatting.
    waitFor(() -> playground.getSelectedVersion() != null);

    // The action runs with an empty data context and a fresh presentation.
    toolbarAction(playground, GoFormatPlaygroundAction.class)
      .actionPerformed(AnActionEvent.createFromDataContext("test", new Presentation(), DataContext.EMPTY_CONTEXT));

    // This is the server's Body value with its JSON \n escapes turned into newlines.
    String formatted = "package main\n\nfunc main() {}\n";
    waitFor(() -> formatted.equals(playground.getEditor().getDocument().getText()));
    assertEquals(formatted, playground.getEditor().getDocument().getText());
  }

  private static <A extends AnAction> A toolbarAction(GoPlaygroundFileEditorWithPreview playground, Class<A> type) {
    // Takes the first ActionToolbarImpl among the editor component's direct children; orElseThrow
    // fails the test if there is none.
    ActionToolbarImpl toolbar = (ActionToolbarImpl)Arrays.stream(playground.getComponent().getComponents())
      .filter(ActionToolbarImpl.class::isInstance).findFirst().orElseThrow();
    // getChildren(null) lists the group's actions without an event, and the first one of the
    // wanted class is returned.
    return Arrays.stream(toolbar.getActionGroup().getChildren(null)).filter(type::isInstance).map(type::cast).findFirst().orElseThrow();
  }
}
