/*
 * Parses a Go source into the default project, builds the control flow of one named function and
 * checks where its jumps lead. The flow helper hands the function to GoControlFlowBuilder, and the
 * only helper picks out one instruction by class and exact element text. The test reads successors
 * and predecessors off those instructions and treats the last instruction of the flow as the exit
 * that returns and os.Exit must reach.
 */
package com.selradex.controlflow;

import com.selradex.controlflow.instructions.*;
import com.selradex.psi.GoFile;
import com.selradex.psi.GoFunctionDeclaration;
import com.selradex.psi.impl.GoElementFactory;
import com.intellij.codeInsight.controlflow.ControlFlow;
import com.intellij.codeInsight.controlflow.Instruction;
import com.intellij.openapi.project.ProjectManager;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** The control flow graph of a Go function, in the instructions the builder makes. */
class GoControlFlowBuilderTest {
  private static ControlFlow flow(String source, String function) {
    GoFile file = GoElementFactory.createFileFromText(ProjectManager.getInstance().getDefaultProject(), source);
    // getFirst throws when the source has no function of that name, so the test fails before any
    // flow is built.
    GoFunctionDeclaration f = file.getFunctions(function).getFirst();
    return new GoControlFlowBuilder().getControlFlow(f);
  }

  /**
   * Matches on the whole element text, so "return 1" and "return 0" are told apart; instructions
   * with no element are skipped, and no match fails with the class name and text.
   */
  private static <I extends Instruction> I only(ControlFlow flow, Class<I> type, String text) {
    return Arrays.stream(flow.getInstructions()).filter(type::isInstance).map(type::cast)
      .filter(i -> i.getElement() != null && i.getElement().getText().equals(text)).findFirst().orElseThrow(() -> new AssertionError(type.getSimpleName() + " " + text));
  }

  @Test
  void returnBreakAndExitCallLeaveTheFlow() {
    ControlFlow flow = flow("""
      package p

      import "os"

      func f(x int, xs []int) int {
      \tif x > 0 {
      \t\treturn 1
      \t}
      \tfor _, v := range xs {
      \t\tif v < 0 {
      \t\t\tbreak
      \t\t}
      \t}
      \tos.Exit(2)
      \treturn 0
      }
      """, "f");
    Instruction[] all = flow.getInstructions();
    // The last instruction in the array serves as the function's exit node for the successor
    // checks below.
    Instruction exit = all[all.length - 1];
    // a return goes to the end of the function
    assertEquals(List.of(exit), List.copyOf(only(flow, GoReturnStatementInstruction.class, "return 1").allSucc()));
    // a break leaves its loop; the loop's end follows its range clause failing too
    GoForLoopEndInstruction loopEnd = Arrays.stream(all).filter(GoForLoopEndInstruction.class::isInstance)
      .map(GoForLoopEndInstruction.class::cast).findFirst().orElseThrow();
    assertEquals(List.of(loopEnd), List.copyOf(only(flow, GoBreakStatementInstruction.class, "break").allSucc()));
    // Of the loop's branch instructions, the one whose isTrue is false is the branch taken when
    // the range clause fails.
    GoForLoopBranchInstruction leave = Arrays.stream(all).filter(GoForLoopBranchInstruction.class::isInstance)
      .map(GoForLoopBranchInstruction.class::cast).filter(b -> !b.isTrue()).findFirst().orElseThrow();
    assertNotNull(leave.getRangeClause());
    assertTrue(leave.allSucc().contains(loopEnd));
    // the body flows back to the loop start
    assertTrue(loopEnd.getLoopStartInstruction().allPred().size() > 1);
    // os.Exit ends the program: what follows has no way in
    assertEquals(List.of(exit), List.copyOf(only(flow, GoExpressionStatementInstruction.class, "os.Exit(2)").allSucc()));
    // Every predecessor of return 0 must itself have no predecessors, so no path from the
    // function's start reaches it; the message shows only when that fails.
    assertTrue(only(flow, GoReturnStatementInstruction.class, "return 0").allPred().stream()
                 .allMatch(p -> p.allPred().isEmpty()), "return 0 is reachable");
  }
}
