/*
 * Runs the Go.ShareInPlayground action through the headless action command on a real project. It
 * checks what the local HTTP server received and that a notification shows the share link. The
 * server URL reaches the action through a system property named by the action's registry key
 * constant. The property is set before the project opens and cleared in finally, where the server
 * is also stopped.
 */
package com.selradex.actions;

import com.intellij.ide.util.PropertiesComponent;
import com.intellij.idea.commands.ActionCommand;
import com.intellij.notification.Notification;
import com.intellij.notification.NotificationsManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

/**
 * `action Go.ShareInPlayground main.go`, headless: the confirmation takes its default answer, and the file goes to the
 * server that the registry key's system property names, a stand-in on 127.0.0.1.
 */
class GoShareInPlaygroundActionTest {
  @TempDir Path dir;

  @Test
  void theFileIsSharedOnTheServerTheSystemPropertyNames() throws Exception {
    String text = "package main\n\nfunc main() {}\n";
    Files.writeString(dir.resolve("go.mod"), "module example.com/m\n\ngo 1.22\n");
    Files.writeString(dir.resolve("main.go"), text);
    AtomicReference<String> posted = new AtomicReference<>();
    // Port 0 lets the system choose a free port, which is read back from the server's address.
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    // The handler records the posted body and answers with an id that ends in a newline.
    server.createContext("/_/share", exchange -> {
      posted.set(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
      byte[] id = "abc123\n".getBytes(StandardCharsets.UTF_8);
      exchange.sendResponseHeaders(200, id.length);
      try (OutputStream out = exchange.getResponseBody()) { out.write(id); }
    });
    server.start();
    String url = "http://127.0.0.1:" + server.getAddress().getPort();
    System.setProperty(GoShareInPlaygroundAction.PLAYGROUND_URL_REGISTRY_KEY, url);
    // Clearing the stored confirmation makes the action go through its confirmation step on this
    // run.
    PropertiesComponent.getInstance().setValue("go.playground.share.confirmed", false);
    try {
      Project project = ProjectManager.getInstance().loadAndOpenProject(dir.toString());
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      // The command must return 0, and its printed output becomes the failure message.
      assertEquals(0, new ActionCommand().run(project, List.of("Go.ShareInPlayground", "main.go"), new PrintStream(out, true)), out.toString());

      // The link is the server URL, then /play/p/, then the id the handler returned.
      String link = url + "/play/p/abc123";
      long deadline = System.currentTimeMillis() + 20_000;
      while (shown(project).noneMatch(content -> content.contains(link)) && System.currentTimeMillis() < deadline) Thread.sleep(20);
      assertTrue(shown(project).anyMatch(content -> content.contains(link)), shown(project).toList().toString());
      // The request body is the file's text exactly.
      assertEquals(text, posted.get());
    }
    finally {
      System.clearProperty(GoShareInPlaygroundAction.PLAYGROUND_URL_REGISTRY_KEY);
      server.stop(0);
    }
  }

  private static java.util.stream.Stream<String> shown(Project project) {
    // Maps every notification of the project to its content.
    return Arrays.stream(NotificationsManager.getNotificationsManager().getNotificationsOfType(Notification.class, project)).map(Notification::getContent);
  }
}
