/*
 * Starts a real headless Delve on small Go programs written to a temporary directory and connects
 * a DlvDebugProcess to the local address Delve prints. Each test then drives it with breakpoint,
 * continue and eval requests, stack frames, the frame evaluator or smart step-into, and checks
 * what the debugger UI would show. connect must come before any send, and a breakpoint plus
 * "continue" must come before frames or locals exist. Tests store the Delve OS process and the
 * debug process in fields, so the after-each hook can end both even when an assertion fails.
 */
package com.selradex.dlv;

import com.intellij.xdebugger.frame.XValueNode;
import com.intellij.xdebugger.frame.presentation.XValuePresentation;
import com.selradex.dlv.protocol.DlvApi;
import com.selradex.dlv.protocol.DlvRequest;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.xdebugger.XDebugSession;
import com.intellij.xdebugger.evaluation.XDebuggerEvaluator;
import com.intellij.xdebugger.impl.XDebugSessionImpl;
import com.intellij.xdebugger.frame.XCompositeNode;
import com.intellij.xdebugger.frame.XStackFrame;
import com.intellij.xdebugger.frame.XValue;
import com.intellij.xdebugger.frame.XValueChildrenList;
import com.intellij.xdebugger.frame.XValuePlace;
import com.intellij.xdebugger.impl.ui.tree.nodes.XValueNodeImpl;
import com.intellij.xdebugger.impl.ui.tree.nodes.XValuePresentationUtil;
import com.selradex.dlv.renderer.DlvDefaultValueRenderer;
import com.selradex.dlv.renderer.DlvIpMaskValueRenderer;
import com.selradex.dlv.renderer.DlvIpNetValueRenderer;
import com.selradex.dlv.renderer.DlvIpValueRenderer;
import com.selradex.dlv.renderer.DlvValueRenderer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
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
  /**
   * Milliseconds, so two minutes; "dlv debug" compiles the program before it listens, so the first
   * answers can be slow. It is used both with blockingGet and with TimeUnit.MILLISECONDS.
   */
  private static final int TIMEOUT = 120_000;

  @TempDir Path dir;
  /**
   * The Delve OS process that startDlv launched; null when a test failed before launching it.
   */
  private Process dlv;
  /**
   * Set by each test after construction, so the cleanup can stop it.
   */
  private DlvDebugProcess process;

  @AfterEach
  void stop() throws Exception {
    // The debug process is stopped first and the Delve OS process second. Delve gets ten seconds
    // to exit after destroy before it is killed forcibly.
    if (process != null) process.stop();
    if (dlv != null) {
      dlv.destroy();
      if (!dlv.waitFor(10, TimeUnit.SECONDS)) dlv.destroyForcibly();
    }
  }

  /**
   * Launches "dlv debug" on the given file with port 0, so the OS picks a free port. stderr is
   * merged into stdout, and lines are read until the listening line appears. If the output ends
   * first, the test fails with an AssertionError. The "dlv.path" system property overrides the
   * executable, which otherwise is looked up as "dlv".
   */
  private InetSocketAddress startDlv(Path main) throws Exception {
    ProcessBuilder pb = new ProcessBuilder(System.getProperty("dlv.path", "dlv"), "debug", "--headless", "--api-version=2",
                                           "--listen=127.0.0.1:0", main.getFileName().toString())
      .directory(dir.toFile()).redirectErrorStream(true);
    // Turns off the module proxy and puts the build cache and GOPATH inside the temporary
    // directory, so the build needs no network and writes nothing outside the test directory.
    pb.environment().putAll(Map.of("GOFLAGS", "-mod=mod", "GOPROXY", "off", "GOCACHE", dir.resolve(".cache").toString(),
                                   "GOPATH", dir.resolve(".gopath").toString()));
    dlv = pb.start();
    BufferedReader out = new BufferedReader(new InputStreamReader(dlv.getInputStream(), StandardCharsets.UTF_8));
    for (String line; (line = out.readLine()) != null; ) {
      Matcher address = Pattern.compile("listening at: 127\\.0\\.0\\.1:(\\d+)").matcher(line);
      if (address.find()) {
        // Keeps reading Delve's remaining output on a daemon thread, so Delve never blocks on a
        // full pipe. Being a daemon, the thread does not hold the JVM open.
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
    // The first argument is the debug session. None is given here, so this test talks to Delve
    // only through send.
    process = new DlvDebugProcess(null, new DlvRemoteVmConnection(DlvDisconnectOption.KILL), null, false);
    process.connect(startDlv(main));

    DlvApi.Breakpoint breakpoint = process.send(new DlvRequest.CreateBreakpoint(main.toRealPath().toString(), 7)).blockingGet(TIMEOUT);
    assertEquals(7, breakpoint.line);

    // "continue" runs the program until it reaches the breakpoint. The returned state carries the
    // stopped thread with its line and function.
    DlvApi.DebuggerState state = process.send(new DlvRequest.Command("continue")).blockingGet(TIMEOUT);
    assertNotNull(state.currentThread);
    assertEquals(7, state.currentThread.line);
    assertEquals("main.main", state.currentThread.function.name);

    // Evaluates the local by name in the stopped state; Delve reports it as an integer variable.
    DlvApi.Variable answer = process.send(new DlvRequest.Eval("answer", 0, -1)).blockingGet(TIMEOUT);
    assertEquals("answer", answer.name);
    assertTrue(answer.isInteger());

    StringBuilder shown = new StringBuilder();
    // The node collects rendered pieces into shown. Strings are quoted, errors are prefixed, and
    // comments and special symbols are dropped, so only the value text remains.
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
    // The presentation is rendered only when it is set on the node; without this call shown would
    // stay empty.
    node.setPresentation(null, presentation, false);
    // Traced: the name "answer", the separator " = ", the rendered "42" and the type "int" make
    // "answer = 42 (int)".
    assertEquals("answer = 42 (int)", value.getName() + presentation.getSeparator() + shown + " (" + presentation.getType() + ")");

    // Delve's error comes back as a failed answer
    Exception error = assertThrows(Exception.class, () -> process.send(new DlvRequest.Eval("nope", 0, -1)).blockingGet(TIMEOUT));
    // The failure message is expected to name the unknown expression.
    assertTrue(error.getMessage().contains("nope"), error.getMessage());
  }

  /** The text a renderer gives the value. */
  private static String render(DlvValueRenderer renderer, DlvXValue value) throws Exception {
    // Renders through a real tree node and returns the plain text the variables view would
    // display.
    return XValuePresentationUtil.computeValueText(renderer.getPresentation(new XValueNodeImpl(value.getName(), value), value)
                                                     .blockingGet(TIMEOUT));
  }

  @Test
  void stopShowsNetworkValuesAndNilsThroughRenderers() throws Exception {
    Files.writeString(dir.resolve("go.mod"), "module example.com/hello\n\ngo 1.19\n");
    Path main = Files.writeString(dir.resolve("main.go"), """
      package main

      import (
      \t"fmt"
      \t"net"
      )

      type MyErr struct{}

      func (*MyErr) Error() string { return "my" }

      func main() {
      \tip := net.ParseIP("10.1.2.3")
      \tip6 := net.ParseIP("2001:db8::1")
      \tmask := net.CIDRMask(20, 32)
      \t_, network, _ := net.ParseCIDR("192.168.0.0/16")
      \tvar none error
      \tvar ptr *MyErr
      \tvar typed error = ptr
      \tfmt.Println(ip, ip6, mask, network, none, ptr, typed)
      }
      """);
    process = new DlvDebugProcess(null, new DlvRemoteVmConnection(DlvDisconnectOption.KILL), null, false);
    process.connect(startDlv(main));
    process.send(new DlvRequest.CreateBreakpoint(main.toRealPath().toString(), 20)).blockingGet(TIMEOUT);
    DlvApi.DebuggerState state = process.send(new DlvRequest.Command("continue")).blockingGet(TIMEOUT);
    assertNotNull(state.currentThread);

    // the stop's frame gives its locals, each shown as the variables tree shows it
    CompletableFuture<XValueChildrenList> locals = new CompletableFuture<>();
    // Frame 0 of the stopped goroutine lists its locals. The future is completed by the first list
    // passed to addChildren, or failed with the error message.
    new DlvStackFrame(process, 0, state.currentThread.goroutineID).computeChildren(new XCompositeNode() {
      @Override public void addChildren(XValueChildrenList children, boolean last) { locals.complete(children); }
      @Override public void setErrorMessage(String errorMessage) { locals.completeExceptionally(new Exception(errorMessage)); }
    });
    XValueChildrenList list = locals.get(TIMEOUT, TimeUnit.MILLISECONDS);
    Map<String, DlvXValue> values = new HashMap<>();
    Map<String, String> shown = new HashMap<>();
    for (int i = 0; i < list.size(); i++) {
      DlvXValue value = (DlvXValue)list.getValue(i);
      values.put(list.getName(i), value);
      XValueNodeImpl node = new XValueNodeImpl(list.getName(i), value);
      // The tree-place call is made as the variables view makes it; the one-argument form returns
      // the presentation promise whose text is recorded.
      value.computePresentation(node, XValuePlace.TREE);
      shown.put(list.getName(i), XValuePresentationUtil.computeValueText(value.computePresentation(node).blockingGet(TIMEOUT)));
    }
    assertEquals("nil", shown.get("none"));
    assertEquals("nil", shown.get("ptr"));
    // An error interface that holds a nil *MyErr is not itself nil, so it shows its dynamic type
    // with "(nil)". The plain nil interface and the nil pointer both show just "nil".
    assertEquals("*main.MyErr(nil)", shown.get("typed"));

    assertEquals("10.1.2.3", render(new DlvIpValueRenderer(), values.get("ip")));
    assertEquals("2001:db8::1", render(new DlvIpValueRenderer(), values.get("ip6")));
    // CIDRMask(20, 32) has 20 one bits followed by 12 zero bits, which is fffff000 in hex; "/20"
    // is the count of one bits.
    assertEquals("fffff000 /20", render(new DlvIpMaskValueRenderer(), values.get("mask")));
    // ParseCIDR returns a pointer, so the local is a pointer; the IPNet renderer is given the
    // value reached through it.
    DlvXValue network = values.get("network").getTopFollowedPointer();
    assertNotNull(network);
    assertEquals("192.168.0.0/16", render(new DlvIpNetValueRenderer(), network));
  }

  /** The value the evaluator of the frame gives the expression, as its text; an error's message after "error: ". */
  private static String evaluate(XStackFrame frame, String expression) throws Exception {
    // Completes the future with the value's text on success. An evaluator error becomes "error: "
    // plus its message, and a failed presentation fails the future. No source position is passed
    // to the evaluator.
    CompletableFuture<String> result = new CompletableFuture<>();
    frame.getEvaluator().evaluate(expression, new XDebuggerEvaluator.XEvaluationCallback() {
      @Override
      public void evaluated(XValue value) {
        DlvXValue dlvValue = (DlvXValue)value;
        dlvValue.computePresentation(new XValueNodeImpl(dlvValue.getName(), dlvValue))
          .onSuccess(p -> result.complete(XValuePresentationUtil.computeValueText(p)))
          .onError(result::completeExceptionally);
      }

      @Override
      public void errorOccurred(String errorMessage) { result.complete("error: " + errorMessage); }
    }, null);
    return result.get(TIMEOUT, TimeUnit.MILLISECONDS);
  }

  @Test
  void evaluatorEvaluatesExpressionsAndCallsFunctions() throws Exception {
    Files.writeString(dir.resolve("go.mod"), "module example.com/hello\n\ngo 1.19\n");
    Path main = Files.writeString(dir.resolve("main.go"), """
      package main

      import "fmt"

      func double(x int) int { return x * 2 }

      func main() {
      \tanswer := 21
      \tfmt.Println(double(answer))
      }
      """);
    // Unlike the first test, the process gets a real session on the default project.
    XDebugSession session = new XDebugSessionImpl(ProjectManager.getInstance().getDefaultProject(), "evaluate");
    process = new DlvDebugProcess(session, new DlvRemoteVmConnection(DlvDisconnectOption.KILL), null, false);
    process.connect(startDlv(main));
    process.send(new DlvRequest.CreateBreakpoint(main.toRealPath().toString(), 9)).blockingGet(TIMEOUT);
    DlvApi.DebuggerState state = process.send(new DlvRequest.Command("continue")).blockingGet(TIMEOUT);
    assertNotNull(state.currentThread);

    // Frame 0 is main.main at the stop; frame 1 is its caller, which the test uses as a frame that
    // is not on top.
    List<XStackFrame> stack = process.getStacktrace(state.currentThread.goroutineID).blockingGet(TIMEOUT);
    assertEquals("main.main", ((DlvStackFrame)stack.get(0)).getLocation().function.name);
    assertEquals("21", evaluate(stack.get(0), "answer"));
    // 21 * 2 evaluated by Delve gives 42 without calling into the program.
    assertEquals("42", evaluate(stack.get(0), "answer * 2"));
    // a call runs in the program through Delve's call injection, and its return value is the result
    assertEquals("42", evaluate(stack.get(0), "double(answer)"));
    // calls only run in the top frame
    assertTrue(evaluate(stack.get(1), "double(1)").startsWith("error: "));
    // An unknown name fails, and the returned error text names it.
    assertTrue(evaluate(stack.get(0), "nope").contains("nope"));
  }

  @Test
  void smartStepIntoStopsInSelectedCall() throws Exception {
    Files.writeString(dir.resolve("go.mod"), "module example.com/hello\n\ngo 1.19\n");
    Path main = Files.writeString(dir.resolve("main.go"), """
      package main

      func inc(x int) int { return x + 1 }

      func double(x int) int { return x * 2 }

      func main() {
      \tanswer := 20
      \tprintln(inc(answer), double(answer))
      }
      """);
    XDebugSessionImpl session = new XDebugSessionImpl(ProjectManager.getInstance().getDefaultProject(), "step");
    process = new DlvDebugProcess(session, new DlvRemoteVmConnection(DlvDisconnectOption.KILL), null, false);
    process.connect(startDlv(main));
    process.send(new DlvRequest.CreateBreakpoint(main.toRealPath().toString(), 9)).blockingGet(TIMEOUT);
    DlvApi.DebuggerState state = process.send(new DlvRequest.Command("continue")).blockingGet(TIMEOUT);
    // Hands the stop to the session, so the session has the current frame that the variant lookup
    // below reads.
    process.consumeDebuggerState(state).blockingGet(TIMEOUT);
    long goroutine = state.currentThread.goroutineID;

    // the debug process offers the calls of the stopped line; the second is chosen: the first one is stepped into and
    // out of again
    var handler = (DlvSmartStepIntoHandler)process.getSmartStepIntoHandler();
    var variants = handler.computeSmartStepVariants(session.getCurrentStackFrame().getSourcePosition());
    // The variants come in source order, so index 1 is double.
    assertEquals(List.of("inc", "double"), variants.stream().map(DlvSmartStepIntoHandler.Variant::getText).toList());
    // The listener is added before the step starts, so the pause that ends the step cannot be
    // missed.
    CompletableFuture<Void> paused = new CompletableFuture<>();
    session.addSessionListener(new com.intellij.xdebugger.XDebugSessionListener() {
      @Override public void sessionPaused() { paused.complete(null); }
    });
    handler.startStepInto(variants.get(1));
    paused.get(TIMEOUT, TimeUnit.MILLISECONDS);
    DlvStackFrame frame = (DlvStackFrame)session.getCurrentStackFrame();
    assertEquals("main.double", frame.getLocation().function.name);
    // x holds the argument passed from answer, which is 20.
    assertEquals("20", evaluate(frame, "x"));

    // a function value that is nil cannot be stepped into: the error is reported and the stop stays where it is
    new DlvSmartStepInto(process).smartStepIntoFunctionValue(goroutine, 9, "nil").blockingGet(TIMEOUT);
    // Exactly one error is reported for the nil function value, and the current frame stays in
    // main.double.
    assertEquals(1, session.getReportedErrors().size());
    assertEquals("main.double", ((DlvStackFrame)session.getCurrentStackFrame()).getLocation().function.name);
  }
}
