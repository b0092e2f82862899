/*
 * Turns lines of Go test JSON event output into test-tree service messages and hands each one to
 * the GoTestEventProcessor. Each line is parsed with Gson as a GoTestEvent and dispatched by its
 * action. Package suites and tests are started lazily, and their node ids are kept in shared sets
 * so later events can find parents, empty suites and skipped children. Lines that are not JSON
 * either become build messages or feed a synthetic failed suite, which stays open until the next
 * JSON event arrives. Lines must be fed in order, and clearState resets the per-run tracking.
 */
package com.selradex.testing;

import com.selradex.utils.GoStringUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import com.intellij.execution.testframework.sm.ServiceMessageBuilder;
import jetbrains.buildServer.messages.serviceMessages.ServiceMessageVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoTestJsonEventsProcessor {
  /**
   * Used with matches() on the whole left-trimmed output, so a line such as "Error:   Not equal:
   * x\n" matches but the same text without its trailing newline does not.
   */
  private static final String NOT_EQUAL_PATTERN = "Error:\\s+Not equal:.*\n";

  private static final String WINDOWS_PTY_PREFIX = "\u001B[0m";
  private static final String CTRL_C_PREFIX = "^C";
  /**
   * Only lines beginning exactly with this text count as JSON for prefix stripping and for
   * buffering split lines.
   */
  private static final String JSON_START = "{\"Time\":";

  @NotNull
  private final GoTestEventProcessor myProcessor;
  /**
   * Node ids of package suites that have started but have no child yet. startTest removes the
   * parent id when a child starts, and a FAIL on a package is reported only while its id is still
   * here.
   */
  private final Set<String> myEmptySuites = new HashSet<String>();
  /**
   * Import paths of open package suites. add() returning true is what triggers startPackage, and
   * the PASS/FAIL/SKIP branch removes the path to close the suite.
   */
  private final Set<String> myStartedPackages = new HashSet<String>();
  /**
   * Node ids already started. getNames also searches it for the longest started parent test.
   */
  private final Set<String> myStartedTests = new HashSet<String>();
  /**
   * Parent node ids that have a skipped child, so that a later PASS of that parent is reported as
   * ignored.
   */
  private final Set<String> myTestsWithIgnoredChildren = new HashSet<String>();
  private final Map<String, ComparisonFailures> myComparisonFailures = new HashMap<String, ComparisonFailures>();
  private final String myDefaultImportPath;
  /**
   * Guards myCurrentFailedImportPath, the synthetic suite opened by non-JSON "# " header lines.
   */
  private final Object myFailTestSync = new Object();
  private volatile String myCurrentFailedImportPath;
  /**
   * Holds the fragments of a JSON object split across several lines until they parse together.
   */
  private final StringBuilder myPendingInvalidJson = new StringBuilder();
  private final boolean myHandleSplitLines;
  private final boolean myRestoreTrimmedSpaces;

  /**
   * Set only from PASS/FAIL events that carry neither a test name nor an import path.
   */
  private Double myTotalTimeSeconds;

  /**
   * Uses an empty default import path, with split-line buffering and space restoring both off.
   */
  public GoTestJsonEventsProcessor(@NotNull GoTestEventProcessor processor) {
    this("", processor, false, false);
  }

  public GoTestJsonEventsProcessor(@NotNull String defaultImportPath,
                                   @NotNull GoTestEventProcessor processor,
                                   boolean handleSplitLines,
                                   boolean restoreTrimmedSpaces) {
    myProcessor = processor;
    myDefaultImportPath = defaultImportPath;
    myHandleSplitLines = handleSplitLines;
    myRestoreTrimmedSpaces = restoreTrimmedSpaces;
  }

  /**
   * myTotalTimeSeconds is left as it is.
   */
  public void clearState() {
    myEmptySuites.clear();
    myStartedPackages.clear();
    myStartedTests.clear();
    myTestsWithIgnoredChildren.clear();
    myComparisonFailures.clear();
    myCurrentFailedImportPath = null;
    myPendingInvalidJson.setLength(0);
  }

  /**
   * Returns true for a consumed line, including one that was only buffered. Otherwise it returns
   * the processor's result, or false for a missing or unhandled action, or for non-JSON stdout
   * outside a section.
   */
  public boolean processLine(@NotNull String text, @NotNull OutputType outputType, ServiceMessageVisitor visitor) {
    Gson gson = new Gson();

    String textWithoutWindowsPrefix = text;
    GoTestEvent event;
    // Continuation lines are appended to the whole buffer and parsed again. Until the object
    // parses, the line is swallowed, and the prefixes are not stripped from continuation lines.
    if (myPendingInvalidJson.length() > 0) {
      appendPendingInvalidJson(text);
      try {
        event = gson.fromJson(myPendingInvalidJson.toString(), GoTestEvent.class);
      }
      catch (RuntimeException ignored) {
        return true;
      }
      myPendingInvalidJson.setLength(0);
    }
    else {
      //On Windows with WinPty is running test output is prefixed with \u001B[0m sequence. Removing it.
      if (text.startsWith(WINDOWS_PTY_PREFIX + JSON_START)) {
        textWithoutWindowsPrefix = text.substring(WINDOWS_PTY_PREFIX.length());
      }
      //When Ctrl+C is pressed JSON-formatted output could be prefixed with ^C
      if (textWithoutWindowsPrefix.startsWith(CTRL_C_PREFIX + JSON_START)) {
        textWithoutWindowsPrefix = textWithoutWindowsPrefix.substring(CTRL_C_PREFIX.length());
      }
      try {
        event = gson.fromJson(textWithoutWindowsPrefix, GoTestEvent.class);
      }
      catch (RuntimeException e) {
        // Only a line that starts like an event is buffered. Any other parse failure drops to the
        // non-JSON path.
        if (myHandleSplitLines && looksLikeJson(textWithoutWindowsPrefix)) {
          appendPendingInvalidJson(textWithoutWindowsPrefix);
          return true;
        }
        event = null;
      }
    }

    if (event == null) {
      // The original text, prefixes included, goes to the non-JSON handler.
      return handleNonJsonOutput(text, outputType, visitor);
    }
    // Any parsed event closes an open non-JSON section before the event itself is reported.
    finishNonJsonOutputIfNeeded(visitor);

    GoTestEvent.Action action = event.getAction();
    if (action == null) {
      return false;
    }

    if (action.isBuildAction()) {
      return handleBuildActionOutput(event, visitor);
    }

    // Splits the test name into a short name under the deepest started parent. name is null only
    // when both test name and import path are null.
    NameAndParentTestName nameAndParentTestName = getNames(event.testName, event.importPath);
    String name = nameAndParentTestName.testName;
    if (action == GoTestEvent.Action.OUTPUT) {
      if (name != null) {
        // Output can arrive before RUN, so the package or test is started first. For a package
        // already open, its node id is already in myStartedTests, so no second start is sent.
        if (event.isPackage() && myStartedPackages.add(event.importPath)) {
          if (!startPackage(event, visitor)) return false;
        }
        else if (myStartedTests.add(event.getNodeId())) {
          startTest(event, visitor);
        }

        // This runs before the output is forwarded, so "Not equal" and expected/actual lines are
        // captured for a later FAIL.
        processComparisonFailure(event.getNodeId(), event.output);

        return output(name, event.getNodeId(), event.output, outputType, visitor);
      }
      else {
        ServiceMessageBuilder message = new ServiceMessageBuilder("message")
          .attribute("text", GoStringUtil.notNullize(event.output))
          .attribute("status", outputType == OutputType.STDERR ? "ERROR" : "NORMAL");
        return myProcessor.processEvent(message.build(), outputType, visitor);
      }
    }

    if (name == null) {
      if (action == GoTestEvent.Action.PASS || action == GoTestEvent.Action.FAIL) {
        myTotalTimeSeconds = event.elapsed;
      }
      return true;
    }

    // These actions fall through to the final return true. A RUN that is not a test reaches the
    // last else and returns false.
    if (action == GoTestEvent.Action.CONT || action == GoTestEvent.Action.PAUSE || action == GoTestEvent.Action.START) {
      // Just ignore such events.
    }
    else if (action == GoTestEvent.Action.RUN && event.isTest()) {
      if (event.importPath != null) {
        if (myStartedPackages.add(event.importPath) && !startPackage(event, visitor)) {
          return false;
        }
      }
      return startTest(event, visitor);
    }
    else if (action == GoTestEvent.Action.PASS || action == GoTestEvent.Action.FAIL || action == GoTestEvent.Action.SKIP) {
      // A package that finishes without ever being started (for example, one with no tests) gets
      // its suite started here, so every finish is paired with a start.
      if (event.isPackage() && myStartedPackages.add(event.importPath) && !startPackage(event, visitor)) return false;

      // True only when this event closes an open package suite.
      boolean suite = event.isPackage() && myStartedPackages.remove(event.importPath);

      // A package with children does not get a failure of its own; its children carry it. An empty
      // package, or any test, is marked failed.
      if (action == GoTestEvent.Action.FAIL && (!suite || myEmptySuites.contains(event.getNodeId()))) {
        ServiceMessageBuilder failTest = ServiceMessageBuilder.testFailed(name)
          .attribute("nodeId", event.getNodeId())
          .attribute("message", GoStringUtil.notNullize(event.output));
        // Removed rather than read, so the captured values cannot attach to a later failure of the
        // same node.
        ComparisonFailures comparisonFailure = myComparisonFailures.remove(event.getNodeId());
        if (comparisonFailure != null) {
          failTest.attribute("type", "comparisonFailure");
          failTest.attribute("expected", decodeComparisonValue(comparisonFailure.expected));
          failTest.attribute("actual", decodeComparisonValue(comparisonFailure.actual));
        }
        if (!myProcessor.processEvent(failTest.build(), OutputType.SYSTEM, visitor)) return false;
      }
      // Packages don't have skip status.
      if (!suite && (action == GoTestEvent.Action.SKIP
                     || action == GoTestEvent.Action.PASS && myTestsWithIgnoredChildren.remove(event.getNodeId()))) {
        ServiceMessageBuilder skipTest = ServiceMessageBuilder.testIgnored(name)
          .attribute("nodeId", event.getNodeId())
          .attribute("message", GoStringUtil.notNullize(event.output));
        String parentNodeId = event.getParentNodeId(nameAndParentTestName.parentTestName);
        if (parentNodeId != null) {
          myTestsWithIgnoredChildren.add(parentNodeId);
        }
        if (!myProcessor.processEvent(skipTest.build(), OutputType.SYSTEM, visitor)) return false;
      }
      return finishTest(event, name, suite, visitor);
    }
    else {
      return false;
    }

    return true;
  }

  /**
   * Drops one trailing CRLF or LF. With restoring on, pads the fragment to 80 characters, so a
   * 74-character fragment gains 6 spaces.
   */
  private void appendPendingInvalidJson(@NotNull String text) {
    String trimmed;
    if (text.endsWith("\r\n")) {
      trimmed = text.substring(0, text.length() - 2);
    }
    else if (!text.isEmpty() && text.charAt(text.length() - 1) == '\n') {
      trimmed = text.substring(0, text.length() - 1);
    }
    else {
      trimmed = text;
    }
    if (myRestoreTrimmedSpaces) {
      int trimmedSpaces = 80 - trimmed.length();
      if (trimmedSpaces > 0) {
        trimmed += GoStringUtil.repeat(" ", trimmedSpaces);
      }
    }
    myPendingInvalidJson.append(trimmed);
  }

  private static boolean looksLikeJson(@NotNull String text) {
    return text.startsWith(JSON_START);
  }

  /**
   * Falls back to the raw value, or "" for null, when unescaping as a string literal returns null.
   */
  @NotNull
  private static String decodeComparisonValue(@Nullable String value) {
    String literalText = GoStringUtil.unescapeStringLiteralText(value);
    return literalText != null ? literalText : GoStringUtil.notNullize(value);
  }

  /**
   * Works as a two-step capture per node. A "Not equal" line opens an empty record, and later
   * "expected:" and "actual  :" lines (two spaces) fill it. While a record exists, a new "Not
   * equal" line is not checked for.
   */
  private void processComparisonFailure(@Nullable String nodeId, @Nullable String output) {
    if (GoStringUtil.isNotEmpty(nodeId) && GoStringUtil.isNotEmpty(output)) {
      String trimmedOutput = GoStringUtil.trimLeading(output);
      ComparisonFailures comparisonFailures = myComparisonFailures.get(nodeId);
      if (comparisonFailures != null) {
        if (trimmedOutput.startsWith("expected:")) {
          comparisonFailures.expected = GoStringUtil.trimStart(trimmedOutput, "expected:").trim();
        }
        else if (trimmedOutput.startsWith("actual  :")) {
          comparisonFailures.actual = GoStringUtil.trimStart(trimmedOutput, "actual  :").trim();
        }
      }
      else if (Pattern.compile(NOT_EQUAL_PATTERN).matcher(trimmedOutput).matches()) {
        myComparisonFailures.put(nodeId, new ComparisonFailures());
      }
    }
  }

  /**
   * The suite's name and node id are the import path. Its event node id is marked empty until a
   * child test starts.
   */
  private boolean startPackage(@NotNull GoTestEvent event, ServiceMessageVisitor visitor) {
    assert event.importPath != null;
    myEmptySuites.add(event.getNodeId());
    return startTest(event, event.importPath, event.importPath, null,
                     event.getPackageLocationString(myDefaultImportPath),
                     true, visitor);
  }

  /**
   * Resolves the short name and parent node id through getNames before emitting a plain test
   * start.
   */
  private boolean startTest(@NotNull GoTestEvent event, ServiceMessageVisitor visitor) {
    NameAndParentTestName names = getNames(event.testName, event.importPath);
    assert names.testName != null;
    String parentNodeId = event.getParentNodeId(names.parentTestName);
    return startTest(event, names.testName, event.getNodeId(), parentNodeId,
                     event.getTestLocationString(myDefaultImportPath),
                     false, visitor);
  }

  private boolean output(@NotNull String testName,
                         @Nullable String nodeId,
                         @Nullable String output,
                         @NotNull OutputType outputType,
                         ServiceMessageVisitor visitor) {
    ServiceMessageBuilder message = outputType == OutputType.STDERR
                                    ? ServiceMessageBuilder.testStdErr(testName)
                                    : ServiceMessageBuilder.testStdOut(testName);
    message.attribute("nodeId", nodeId).attribute("out", output);
    return myProcessor.processEvent(message.build(), outputType, visitor);
  }

  /**
   * A missing parent is sent as "0", the root. Removing the parent from myEmptySuites marks it as
   * having children.
   */
  private boolean startTest(@NotNull GoTestEvent event,
                            @NotNull String testName,
                            @Nullable String nodeId,
                            @Nullable String parentNodeId,
                            @NotNull String locationString,
                            boolean suite,
                            ServiceMessageVisitor visitor) {
    myStartedTests.add(nodeId);
    myEmptySuites.remove(parentNodeId);

    ServiceMessageBuilder startTest = suite ? ServiceMessageBuilder.testSuiteStarted(testName)
                                            : ServiceMessageBuilder.testStarted(testName);
    startTest.attribute("nodeId", nodeId)
      .attribute("parentNodeId", GoStringUtil.notNullize(parentNodeId, "0"))
      .attribute("locationHint", locationString)
      .attribute("message", GoStringUtil.notNullize(event.output));
    return myProcessor.processEvent(startTest.build(), OutputType.SYSTEM, visitor);
  }

  /**
   * The section is cleared before the messages are sent, so it is closed only once. It is always
   * reported as failed and then finished, and the processor's results are ignored.
   */
  private void finishNonJsonOutputIfNeeded(ServiceMessageVisitor visitor) {
    synchronized (myFailTestSync) {
      if (myCurrentFailedImportPath != null) {
        String nodeId = myCurrentFailedImportPath;

        // close previous section
        myCurrentFailedImportPath = null;

        ServiceMessageBuilder failTest = ServiceMessageBuilder.testFailed(nodeId)
          .attribute("nodeId", nodeId)
          .attribute("message", "");
        myProcessor.processEvent(failTest.build(), OutputType.SYSTEM, visitor);

        ServiceMessageBuilder finishTest = ServiceMessageBuilder.testSuiteFinished(nodeId).attribute("nodeId", nodeId);
        myProcessor.processEvent(finishTest.build(), OutputType.SYSTEM, visitor);
      }
    }
  }

  /**
   * A suite finish is named by its import path, and a test finish by its short name.
   */
  private boolean finishTest(@NotNull GoTestEvent event, @NotNull String testName, boolean suite, ServiceMessageVisitor visitor) {
    ServiceMessageBuilder finishTest = suite
                                       ? ServiceMessageBuilder.testSuiteFinished(GoStringUtil.notNullize(event.importPath))
                                       : ServiceMessageBuilder.testFinished(testName);
    finishTest.attribute("nodeId", event.getNodeId()).attribute("duration", event.getElapsedTime());
    return myProcessor.processEvent(finishTest.build(), OutputType.SYSTEM, visitor);
  }

  /**
   * Stderr always becomes a build message, whether or not a section is open.
   */
  private boolean handleNonJsonOutput(@NotNull String text, @NotNull OutputType type, ServiceMessageVisitor visitor) {
    synchronized (myFailTestSync) {
      if (type == OutputType.STDERR) {
        return processBuildErrors(text, visitor);
      }
      // Example: "# example.com/foo" opens a root suite named and identified "example.com/foo".
      // The header line itself is then sent as output of that suite.
      if (text.startsWith("# ")) {
        // spawn new section
        myCurrentFailedImportPath = GoStringUtil.trimStart(text, "# ");
        ServiceMessageBuilder messageBuilder = ServiceMessageBuilder.testSuiteStarted(myCurrentFailedImportPath)
          .attribute("nodeId", myCurrentFailedImportPath)
          .attribute("parentNodeId", "0");
        if (!myProcessor.processEvent(messageBuilder.build(), type, visitor)) {
          return false;
        }
      }
      if (myCurrentFailedImportPath != null) {
        return output(myCurrentFailedImportPath, myCurrentFailedImportPath, text, type, visitor);
      }
    }
    // Stdout with no open section is not consumed.
    return false;
  }

  private boolean handleBuildActionOutput(@NotNull GoTestEvent event, ServiceMessageVisitor visitor) {
    // BUILD_FAIL is consumed with no message. Only BUILD_OUTPUT with text produces one.
    if (event.getAction() == GoTestEvent.Action.BUILD_FAIL) {
      return true;
    }
    String text = event.output;
    if (text == null) {
      return false;
    }

    if (event.getAction() == GoTestEvent.Action.BUILD_OUTPUT) {
      return processBuildErrors(removeTrailingNewline(text), visitor);
    }

    return false;
  }

  private boolean processBuildErrors(@NotNull String text, ServiceMessageVisitor visitor) {
    // Linker warnings are reported as WARNING; every other line is reported as ERROR.
    String status = text.startsWith("ld: warning:") ? "WARNING" : "ERROR";
    ServiceMessageBuilder message = new ServiceMessageBuilder("message")
      .attribute("text", text)
      .attribute("status", status);

    return myProcessor.processEvent(message.build(), OutputType.STDERR, visitor);
  }

  private static String removeTrailingNewline(@Nullable String input) {
    return input != null && input.endsWith("\n") ? input.substring(0, input.length() - 1) : input;
  }

  /**
   * Scans slashes from the right, so the longest started prefix wins. For "TestA/sub/case" in
   * package p, "p#TestA/sub" is tried before "p#TestA", giving "case" or "sub/case". A trailing
   * slash is skipped so the short name is never empty. With no match the full name is kept and the
   * parent is "".
   */
  private NameAndParentTestName getNames(@Nullable String testName, @Nullable String importPath) {
    String parentTestName = "";
    if (testName != null) {
      String notNullImportPath = GoStringUtil.notNullize(importPath);
      for (int lastSlash = testName.lastIndexOf('/'); lastSlash > -1; lastSlash = testName.lastIndexOf('/', lastSlash - 1)) {
        String beforeSlash = testName.substring(0, lastSlash);
        if (lastSlash < testName.length() - 1 && myStartedTests.contains(notNullImportPath + "#" + beforeSlash)) {
          testName = testName.substring(lastSlash + 1);
          parentTestName = beforeSlash;
          break;
        }
      }
    }
    return new NameAndParentTestName(testName != null ? testName : importPath, parentTestName);
  }

  /**
   * Filled in step by step by processComparisonFailure; either field may still be null when the
   * failure is reported.
   */
  private static class ComparisonFailures {
    public String expected;
    public String actual;
  }

  private static final class NameAndParentTestName {
    public final String testName;
    public final String parentTestName;

    private NameAndParentTestName(@Nullable String testName, @Nullable String parentTestName) {
      this.testName = testName;
      this.parentTestName = parentTestName;
    }
  }

  /**
   * Null until the matching summary event has been processed.
   */
  @Nullable
  public Double getTotalTimeSeconds() {
    return myTotalTimeSeconds;
  }
}
