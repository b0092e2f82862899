package com.selradex.dlv;

import com.intellij.xdebugger.frame.XValueNode;
import com.intellij.xdebugger.frame.presentation.XValuePresentation;
import com.selradex.dlv.protocol.DlvApi;
import com.selradex.dlv.protocol.DlvRequest;
import com.selradex.dlv.renderer.DlvDefaultValueRenderer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * A debug session under Debian's headless dlv (JSON-RPC on 127.0.0.1): a breakpoint is set, the program runs to it,
 * and a local variable of the stop is evaluated and shown through the default value renderer.
 */
class DlvDebugProcessTest {
  private static final int TIMEOUT = 120_000;

  @TempDir Path dir;
  private Process dlv;
  private DlvDebugProcess process;

  @AfterEach
  void stop() throws Exception {
    if (process != null) process.stop();
    if (dlv != null) {
      dlv.destroy();
      if (!dlv.waitFor(10, TimeUnit.SECONDS)) dlv.destroyForcibly();
    }
  }

  private InetSocketAddress startDlv(Path main) throws Exception {
    ProcessBuilder pb = new ProcessBuilder(System.getProperty("dlv.path", "dlv"), "debug", "--headless", "--api-version=2",
                                           "--listen=127.0.0.1:0", main.getFileName().toString())
      .directory(dir.toFile()).redirectErrorStream(true);
    pb.environment().putAll(Map.of("GOFLAGS", "-mod=mod", "GOPROXY", "off", "GOCACHE", dir.resolve(".cache").toString(),
                                   "GOPATH", dir.resolve(".gopath").toString()));
    dlv = pb.start();
    BufferedReader out = new BufferedReader(new InputStreamReader(dlv.getInputStream(), StandardCharsets.UTF_8));
    for (String line; (line = out.readLine()) != null; ) {
      Matcher address = Pattern.compile("listening at: 127\\.0\\.0\\.1:(\\d+)").matcher(line);
      if (address.find()) {
        Thread drain = new Thread(() -> out.lines().forEach(l -> { }));
        drain.setDaemon(true);
        drain.start();
        return new InetSocketAddress("127.0.0.1", Integer.parseInt(address.group(1)));
      }
    }
    throw new AssertionError("dlv did not start");
  }

  @Test
  void stopsAtBreakpointAndShowsLocal() throws Exception {
    Files.writeString(dir.resolve("go.mod"), "module example.com/hello\n\ngo 1.19\n");
    Path main = Files.writeString(dir.resolve("main.go"), """
      package main

      import "fmt"

      func main() {
      \tanswer := 42
      \tfmt.Println(answer)
      }
      """);
    process = new DlvDebugProcess(null, new DlvRemoteVmConnection(DlvDisconnectOption.KILL), null, false);
    process.connect(startDlv(main));

    DlvApi.Breakpoint breakpoint = process.send(new DlvRequest.CreateBreakpoint(main.toRealPath().toString(), 7)).blockingGet(TIMEOUT);
    assertEquals(7, breakpoint.line);

    DlvApi.DebuggerState state = process.send(new DlvRequest.Command("continue")).blockingGet(TIMEOUT);
    assertNotNull(state.currentThread);
    assertEquals(7, state.currentThread.line);
    assertEquals("main.main", state.currentThread.function.name);

    DlvApi.Variable answer = process.send(new DlvRequest.Eval("answer", 0, -1)).blockingGet(TIMEOUT);
    assertEquals("answer", answer.name);
    assertTrue(answer.isInteger());

    StringBuilder shown = new StringBuilder();
    XValueNode node = (icon, presentation, hasChildren) -> presentation.renderValue(new XValuePresentation.XValueTextRenderer() {
      @Override public void renderValue(String value) { shown.append(value); }
      @Override public void renderStringValue(String value) { shown.append('"').append(value).append('"'); }
      @Override public void renderNumericValue(String value) { shown.append(value); }
      @Override public void renderKeywordValue(String value) { shown.append(value); }
      @Override public void renderComment(String comment) { }
      @Override public void renderSpecialSymbol(String symbol) { }
      @Override public void renderError(String error) { shown.append("error: ").append(error); }
    });
    DlvXValue value = new DlvXValue(answer, null, 0, -1);
    XValuePresentation presentation = new DlvDefaultValueRenderer().getPresentation(node, value).blockingGet(TIMEOUT);
    node.setPresentation(null, presentation, false);
    assertEquals("answer = 42 (int)", value.getName() + presentation.getSeparator() + shown + " (" + presentation.getType() + ")");

    // Delve's error comes back as a failed answer
    Exception error = assertThrows(Exception.class, () -> process.send(new DlvRequest.Eval("nope", 0, -1)).blockingGet(TIMEOUT));
    assertTrue(error.getMessage().contains("nope"), error.getMessage());
  }
}
