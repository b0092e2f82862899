/*
 * Runs a real go test -json over a small module in a temp directory and feeds each output line to
 * the JSON converter. A visitor turns the converter's service messages into a tree keyed by node
 * id. A node's state starts as running and is rewritten once by its fail or finish message. The
 * children map keeps the start order under each parent id. The asserts check the package under the
 * root id "0", the two tests under the package and the subtest under its test. A go binary must be
 * on PATH.
 */
package com.selradex.testing;

import com.intellij.execution.process.ProcessOutputType;
import com.intellij.execution.testframework.TestConsoleProperties;
import com.selradex.execution.testing.GoTestEventsJsonConverter;
import jetbrains.buildServer.messages.serviceMessages.ServiceMessage;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** The output of Debian's "go test -json" becomes a test tree with the passing and the failing test. */
class GoTestJsonEventsTreeTest {
  @TempDir Path dir;

  @Test
  void goTestJsonGivesTree() throws Exception {
    Files.writeString(dir.resolve("go.mod"), "module example.com/calc\n\ngo 1.19\n");
    Files.writeString(dir.resolve("calc_test.go"), """
      package calc

      import "testing"

      func TestPass(t *testing.T) {}

      func TestFail(t *testing.T) {
      \tt.Run("inner", func(t *testing.T) { t.Error("boom") })
      }
      """);
    // stderr is merged into stdout, so compile errors also pass through the converter and only one
    // stream has to be read.
    ProcessBuilder pb = new ProcessBuilder("go", "test", "-json", "./...").directory(dir.toFile()).redirectErrorStream(true);
    // -mod=mod and GOPROXY=off together let go run without reaching the network for modules.
    pb.environment().put("GOFLAGS", "-mod=mod");
    pb.environment().put("GOPROXY", "off");
    // The build cache and GOPATH live inside the temp directory, so the run writes nothing outside
    // it.
    pb.environment().put("GOCACHE", dir.resolve(".cache").toString());
    pb.environment().put("GOPATH", dir.resolve(".gopath").toString());
    Process process = pb.start();

    // the tree: node id -> "name state", children in order under their parent id
    Map<String, String> state = new LinkedHashMap<>();
    // Keyed by parent id; a LinkedHashMap and ArrayList keep the order in which go reported the
    // children.
    Map<String, List<String>> children = new LinkedHashMap<>();
    GoTestEventsJsonConverter converter = new GoTestEventsJsonConverter("gotest", "", new TestConsoleProperties(null, null, "gotest"));
    // The visitor receives each service message the converter produces from the lines it is given.
    converter.setVisitor((ServiceMessage m) -> {
      String id = m.getAttributes().get("nodeId");
      switch (m.getMessageName()) {
        // Suites and tests both start as "name running" and are appended to their parent's list.
        case "testSuiteStarted", "testStarted" -> {
          state.put(id, m.getAttributes().get("name") + " running");
          children.computeIfAbsent(m.getAttributes().get("parentNodeId"), k -> new ArrayList<>()).add(id);
        }
        // "running" becomes "failed"; a later finish message then finds no "running", so the
        // failure stays. For example, TestFail goes "TestFail running", then "TestFail failed",
        // and stays that way after testFinished.
        case "testFailed" -> state.put(id, state.get(id).replace("running", "failed"));
        case "testFinished", "testSuiteFinished" -> state.put(id, state.get(id).replace("running", "passed"));
        default -> { }
      }
    });
    try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
      // readLine strips the line break, so it is added back before each line goes to the converter
      // as stdout text.
      for (String line; (line = reader.readLine()) != null; ) converter.process(line + "\n", ProcessOutputType.STDOUT);
    }
    // The exit code is not checked: TestFail makes go test exit non-zero, and the result is judged
    // by the tree alone.
    process.waitFor();

    // "0" is the root id; the package is its only child.
    assertEquals(List.of("example.com/calc"), children.get("0"));
    assertEquals(List.of("example.com/calc#TestPass", "example.com/calc#TestFail"), children.get("example.com/calc"));
    assertEquals(List.of("example.com/calc#TestFail/inner"), children.get("example.com/calc#TestFail"));
    assertEquals("TestPass passed", state.get("example.com/calc#TestPass"));
    // TestFail is failed because its subtest inner called t.Error.
    assertEquals("TestFail failed", state.get("example.com/calc#TestFail"));
    assertEquals("inner failed", state.get("example.com/calc#TestFail/inner"));
  }
}
