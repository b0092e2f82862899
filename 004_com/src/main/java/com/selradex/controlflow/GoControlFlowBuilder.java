/*
 * Builds a control-flow graph for a Go PSI element by visiting the tree and appending instructions
 * to one shared ControlFlowBuilder, whose prevInstruction marks the tail that the next node links
 * from. Most visit methods emit nodes for operands first and then a node for the statement itself.
 * Compound statements such as if, for, switch and select create transparent fork and join nodes,
 * move prevInstruction between branches, and then resolve pending unlabeled break and continue
 * edges against their own scope. Labels, goto and labeled break or continue share identity maps
 * keyed by label definition, so forward and backward jumps reach the same node. Fallthrough
 * targets live on a stack pushed around each case body, and getControlFlow is the entry point.
 */
package com.selradex.controlflow;

import com.selradex.controlflow.instructions.GoAssignmentStatementInstruction;
import com.selradex.controlflow.instructions.GoBranchInstruction;
import com.selradex.controlflow.instructions.GoBreakStatementInstruction;
import com.selradex.controlflow.instructions.GoCaseBranchInstruction;
import com.selradex.controlflow.instructions.GoConstDeclarationInstruction;
import com.selradex.controlflow.instructions.GoContinueStatementInstruction;
import com.selradex.controlflow.instructions.GoDeferStatementInstruction;
import com.selradex.controlflow.instructions.GoExpressionInstruction;
import com.selradex.controlflow.instructions.GoExpressionStatementInstruction;
import com.selradex.controlflow.instructions.GoFallthroughStatementInstruction;
import com.selradex.controlflow.instructions.GoForLoopBranchInstruction;
import com.selradex.controlflow.instructions.GoForLoopEndInstruction;
import com.selradex.controlflow.instructions.GoForLoopStartInstruction;
import com.selradex.controlflow.instructions.GoGoStatementInstruction;
import com.selradex.controlflow.instructions.GoGotoStatementInstruction;
import com.selradex.controlflow.instructions.GoIncDecStatementInstruction;
import com.selradex.controlflow.instructions.GoInstruction;
import com.selradex.controlflow.instructions.GoParameterDeclarationInstruction;
import com.selradex.controlflow.instructions.GoRangeClauseInstruction;
import com.selradex.controlflow.instructions.GoRecvStatementInstruction;
import com.selradex.controlflow.instructions.GoReturnStatementInstruction;
import com.selradex.controlflow.instructions.GoSendStatementInstruction;
import com.selradex.controlflow.instructions.GoShortVarDeclarationInstruction;
import com.selradex.controlflow.instructions.GoTypeDeclarationInstruction;
import com.selradex.controlflow.instructions.GoTypeInSwitchCaseInstruction;
import com.selradex.controlflow.instructions.GoTypeSwitchGuardInstruction;
import com.selradex.controlflow.instructions.GoVarDeclarationInstruction;
import com.selradex.intentions.negate.GoBooleanExpressionUtil;
import com.selradex.psi.GoAssignmentStatement;
import com.selradex.psi.GoBinaryExpr;
import com.selradex.psi.GoBlock;
import com.selradex.psi.GoBreakStatement;
import com.selradex.psi.GoCallExpr;
import com.selradex.psi.GoCommCase;
import com.selradex.psi.GoCommClause;
import com.selradex.psi.GoCompositeElement;
import com.selradex.psi.GoConstDeclaration;
import com.selradex.psi.GoContinueStatement;
import com.selradex.psi.GoDeferStatement;
import com.selradex.psi.GoElseStatement;
import com.selradex.psi.GoExprCaseClause;
import com.selradex.psi.GoExprSwitchStatement;
import com.selradex.psi.GoExpression;
import com.selradex.psi.GoFallthroughStatement;
import com.selradex.psi.GoForClause;
import com.selradex.psi.GoForStatement;
import com.selradex.psi.GoFunctionLit;
import com.selradex.psi.GoGoStatement;
import com.selradex.psi.GoGotoStatement;
import com.selradex.psi.GoIfStatement;
import com.selradex.psi.GoIncDecStatement;
import com.selradex.psi.GoLabelDefinition;
import com.selradex.psi.GoLabelRef;
import com.selradex.psi.GoLabeledStatement;
import com.selradex.psi.GoLeftHandExprList;
import com.selradex.psi.GoParameterDeclaration;
import com.selradex.psi.GoPsiTreeUtil;
import com.selradex.psi.GoRangeClause;
import com.selradex.psi.GoRecvStatement;
import com.selradex.psi.GoReturnStatement;
import com.selradex.psi.GoSelectStatement;
import com.selradex.psi.GoSendStatement;
import com.selradex.psi.GoShortVarDeclaration;
import com.selradex.psi.GoSimpleStatement;
import com.selradex.psi.GoStatement;
import com.selradex.psi.GoStatementsHolder;
import com.selradex.psi.GoType;
import com.selradex.psi.GoTypeCaseClause;
import com.selradex.psi.GoTypeDeclaration;
import com.selradex.psi.GoTypeSwitchGuard;
import com.selradex.psi.GoTypeSwitchStatement;
import com.selradex.psi.GoUnaryExpr;
import com.selradex.psi.GoVarDeclaration;
import com.selradex.psi.GoVisitor;
import com.selradex.psi.impl.GoPsiImplUtil;
import com.selradex.psi.impl.GoTypeUtil;
import com.selradex.util.GoStdlibUtil;
import com.intellij.codeInsight.controlflow.ControlFlow;
import com.intellij.codeInsight.controlflow.ControlFlowBuilder;
import com.intellij.codeInsight.controlflow.Instruction;
import com.intellij.codeInsight.controlflow.TransparentInstruction;
import com.intellij.codeInsight.controlflow.impl.TransparentInstructionImpl;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.progress.ProgressIndicatorProvider;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiRecursiveVisitor;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.SmartList;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.Stack;

import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.VisibleForTesting;

public class GoControlFlowBuilder extends GoVisitor implements PsiRecursiveVisitor {
  private static final Logger LOG = Logger.getInstance(GoControlFlowBuilder.class);
  /**
   * Trees whose maximum depth is 1000 or more are not visited at all and get TRIVIAL instead,
   * which keeps the recursive visiting bounded.
   */
  private static final int DEPTH_LIMIT = 1000;
  private static final ControlFlow TRIVIAL;

  static {
    ControlFlowBuilder builder = new ControlFlowBuilder();
    builder.startNode(null);
    TRIVIAL = builder.getControlFlow();
  }

  /**
   * Only read in visitExpression: in unit-test mode, setting this to false makes non-logical
   * expressions emit no nodes, not even for their children; outside test mode it has no effect.
   */
  @VisibleForTesting
  public static boolean ourExpandExpressionsInTests = true;

  /**
   * Owns the instruction list and prevInstruction; addNode links the new node from prevInstruction
   * and makes it the new tail, so code here saves and restores prevInstruction to start branches
   * from a fork point.
   */
  protected final ControlFlowBuilder myBuilder = new ControlFlowBuilder();
  /**
   * Holds the node placed before each labeled statement. It is created on first use by either the
   * label or a goto, so a goto seen before its label and the label itself end up sharing one node.
   */
  private final Map<GoLabelDefinition, TransparentInstruction> myGotoTargets = new IdentityHashMap<>();
  /**
   * Holds the node after each labeled statement; labeled breaks and visitLabeledStatement fill the
   * same map, so a break always lands after the statement it names.
   */
  private final Map<GoLabelDefinition, TransparentInstruction> myLabeledBreakTargets = new IdentityHashMap<>();
  /**
   * Filled only by labeled continue statements inside the loop body; processLabeledContinue later
   * links each such node to the loop's continue target.
   */
  private final Map<GoLabelDefinition, TransparentInstruction> myLabeledContinueTargets = new IdentityHashMap<>();
  /**
   * The top entry is the body start of the clause after the current case, or null when the current
   * case is the last one.
   */
  private final Stack<Instruction> myFallthroughTargets = new Stack<>();

  @NotNull
  public ControlFlow getControlFlow(@NotNull PsiElement element) {
    // Trace: an element of depth 999 is built normally, while one of depth 1000 returns TRIVIAL.
    ControlFlow result = GoPsiTreeUtil.getMaxDepth(element) < DEPTH_LIMIT ? myBuilder.build(this, element) : TRIVIAL;
    return result;
  }

  /**
   * Emits nothing for the expression itself; callers that use this add their own node for it
   * afterwards.
   */
  public void acceptExpressionChildren(@NotNull GoExpression expression) {
    expression.acceptChildren(this);
  }

  @Override
  public void visitCompositeElement(@NotNull GoCompositeElement o) {
    super.visitCompositeElement(o);
    // Fallback for composite elements that have no more specific visit method: each child is
    // visited in order, with a cancellation check after each one.
    for (PsiElement child : o.getChildren()) {
      child.accept(this);
      ProgressIndicatorProvider.checkCanceled();
    }
  }

  @Override
  public void visitParameterDeclaration(@NotNull GoParameterDeclaration o) {
    ProgressIndicatorProvider.checkCanceled();

    // A single node; the parameter's children are not visited.
    addNode(new GoParameterDeclarationInstruction(myBuilder, o));
  }

  @Override
  public void visitAssignmentStatement(@NotNull GoAssignmentStatement o) {
    ProgressIndicatorProvider.checkCanceled();
    // Children are visited first, so the statement's sub-expressions appear earlier in the flow
    // than the assignment node.
    o.acceptChildren(this);
    addNode(new GoAssignmentStatementInstruction(myBuilder, o));
  }

  @Override
  public void visitDeferStatement(@NotNull GoDeferStatement o) {
    ProgressIndicatorProvider.checkCanceled();

    GoExpression expression = o.getExpression();
    // Only the children of the deferred expression are visited; the defer instruction stands in
    // for the expression itself, which gets no node of its own.
    if (expression != null) acceptExpressionChildren(expression);
    addNode(new GoDeferStatementInstruction(myBuilder, o));
  }

  @Override
  public void visitGoStatement(@NotNull GoGoStatement o) {
    ProgressIndicatorProvider.checkCanceled();
    o.acceptChildren(this);
    addNode(new GoGoStatementInstruction(myBuilder, o));
  }

  @Override
  public void visitIncDecStatement(@NotNull GoIncDecStatement o) {
    ProgressIndicatorProvider.checkCanceled();
    o.acceptChildren(this);
    addNode(new GoIncDecStatementInstruction(myBuilder, o));
  }

  @Override
  public void visitSendStatement(@NotNull GoSendStatement o) {
    ProgressIndicatorProvider.checkCanceled();
    o.acceptChildren(this);
    addNode(new GoSendStatementInstruction(myBuilder, o));
  }

  @Override
  public void visitSimpleStatement(@NotNull GoSimpleStatement o) {
    ProgressIndicatorProvider.checkCanceled();

    // With a left-hand list, only the first expression is processed, and an empty list emits
    // nothing. A call that isTerminatingCall accepts gets a pending edge with null scope and the
    // flow is aborted, so the statements that follow get no incoming edge.
    GoLeftHandExprList left = o.getLeftHandExprList();
    if (left != null) {
      GoExpression expression = ContainerUtil.getFirstItem(left.getExpressionList());
      if (expression == null) {
        return;
      }
      acceptExpressionChildren(expression);
      Instruction expressionStmt = addNode(new GoExpressionStatementInstruction(myBuilder, expression));
      if (isTerminatingCall(expression)) {
        addFlowBreakingEdge(expressionStmt);
      }
      return;
    }
    GoShortVarDeclaration shortVarDeclaration = o.getShortVarDeclaration();
    if (shortVarDeclaration != null) {
      processShortVarDeclaration(shortVarDeclaration);
    }
  }

  /**
   * Visits children before adding the declaration node, which gives the same
   * operand-then-statement order as the other statements.
   */
  public void processShortVarDeclaration(@NotNull GoShortVarDeclaration o) {
    o.acceptChildren(this);
    addNode(new GoShortVarDeclarationInstruction(myBuilder, o));
  }

  @Override
  public void visitStatement(@NotNull GoStatement o) {
    ProgressIndicatorProvider.checkCanceled();

    // The forms are tried in order and the first one that is non-null wins. A type declaration
    // gets a node without visiting its children.
    GoConstDeclaration constDeclaration = o.getConstDeclaration();
    if (constDeclaration != null) {
      constDeclaration.acceptChildren(this);
      addNode(new GoConstDeclarationInstruction(myBuilder, constDeclaration));
      return;
    }

    GoVarDeclaration varDeclaration = o.getVarDeclaration();
    if (varDeclaration != null) {
      processVarDeclaration(varDeclaration);
      return;
    }

    GoTypeDeclaration typeDeclaration = o.getTypeDeclaration();
    if (typeDeclaration != null) {
      addNode(new GoTypeDeclarationInstruction(myBuilder, typeDeclaration));
      return;
    }

    GoBlock blockStmt = o.getBlock();
    // A nested block adds no node of its own; its statements are inlined into the current flow.
    if (blockStmt != null) {
      acceptBlock(blockStmt);
    }
  }

  public void processVarDeclaration(GoVarDeclaration o) {
    o.acceptChildren(this);
    addNode(new GoVarDeclarationInstruction(myBuilder, o));
  }

  @Override
  public void visitReturnStatement(@NotNull GoReturnStatement o) {
    ProgressIndicatorProvider.checkCanceled();
    o.acceptChildren(this);
    // The pending edge has null scope, so processBreakContinue puts it back unchanged at every
    // enclosing loop, switch and select, and it stays pending past all of them.
    addFlowBreakingNode(new GoReturnStatementInstruction(myBuilder, o), null);
  }

  @Override
  public void visitIfStatement(@NotNull GoIfStatement o) {
    ProgressIndicatorProvider.checkCanceled();

    // Order: init statement, then condition, then the fork, which matches how Go runs an if
    // statement.
    GoStatement initStatement = o.getInitStatement();
    if (initStatement != null) {
      initStatement.accept(this);
    }

    GoExpression condition = o.getCondition();
    if (condition != null) {
      processTerminalCondition(condition);
    }

    // Both branch instructions are linked from this fork node: the true branch right away, and the
    // false branch once prevInstruction is reset to it.
    TransparentInstruction branchingStart = addTransparentNode("if.branching.start");

    addNode(new GoBranchInstruction(myBuilder, true, condition));
    GoBlock thenBranch = o.getBlock();
    if (thenBranch != null) {
      acceptBlock(thenBranch);
    }
    // The join node is linked from the tail of the then block. When that block ends in a return or
    // break, the tail is cleared, so the join gets no edge from that side.
    TransparentInstruction ifStmtEnd = addTransparentNode("if.statement.end");

    myBuilder.prevInstruction = branchingStart;
    addNode(new GoBranchInstruction(myBuilder, false, condition));
    GoElseStatement elseBranch = o.getElseStatement();
    if (elseBranch != null) {
      GoIfStatement elseIf = elseBranch.getIfStatement();
      GoBlock elseBlock = elseBranch.getBlock();
      if (elseIf != null) {
        elseIf.accept(this);
      } else if (elseBlock != null) {
        acceptBlock(elseBlock);
      }
    }
    // Closes the false side into the join. Trace for `if c {}` with no else: fork, then true, then
    // join on one path; fork, then false, then this edge to join on the other.
    myBuilder.addEdge(myBuilder.prevInstruction, ifStmtEnd);

    myBuilder.prevInstruction = ifStmtEnd;
  }

  /**
   * Every if, for and switch condition, as well as each switch case expression, passes through
   * this single method.
   */
  public void processTerminalCondition(@NotNull GoExpression condition) {
    acceptExpression(condition);
  }

  @Override
  public void visitForStatement(@NotNull GoForStatement forStatement) {
    ProgressIndicatorProvider.checkCanceled();

    // Dispatch order: three-clause loop, range loop, empty infinite loop, and finally a loop that
    // has only a condition or none at all.
    GoForClause forClause = forStatement.getForClause();
    if (forClause != null) {
      processNonRangeFor(forStatement, forClause.getInitStatement(), forClause.getExpression(), forClause.getPostStatement());
      return;
    }

    GoRangeClause rangeClause = forStatement.getRangeClause();
    if (rangeClause != null) {
      // The range operands are emitted before loopStart, so they appear once, ahead of the loop.
      // The range clause is then passed as the condition, which gives the loop its branch
      // instructions.
      rangeClause.acceptChildren(this);
      GoForLoopStartInstruction loopStart = addNode(new GoForLoopStartInstruction(myBuilder, forStatement));
      addNode(new GoRangeClauseInstruction(myBuilder, rangeClause));
      processBody(forStatement, rangeClause, loopStart, null);
      return;
    }

    // Only `for {}` with no statements reaches here. It gets a self-loop edge and the flow is
    // aborted, so code after it is unreachable.
    if (isEmptyForLoop(forStatement)) {
      forStatement.acceptChildren(this);
      Instruction instruction = addNode(forStatement);
      myBuilder.addEdge(instruction, instruction);
      myBuilder.flowAbrupted();
      return;
    }

    // Also handles `for { ... }` with statements: the condition is null, so processBody adds no
    // exit branch.
    processNonRangeFor(forStatement, null, forStatement.getExpression(), null);
  }

  private void processNonRangeFor(@NotNull GoForStatement forStatement,
                                  @Nullable GoStatement initStatement,
                                  @Nullable GoExpression condition,
                                  @Nullable GoStatement postStatement) {
    if (initStatement != null) {
      initStatement.accept(this);
    }

    // loopStart comes after the init statement, so the back edge re-enters at this point and skips
    // the init.
    GoForLoopStartInstruction loopStart = addNode(new GoForLoopStartInstruction(myBuilder, forStatement));

    if (condition != null) {
      processTerminalCondition(condition);
    }

    processBody(forStatement, condition, loopStart, postStatement);
  }

  private void processBody(@NotNull GoForStatement forStatement,
                           @Nullable PsiElement condition,
                           @NotNull GoForLoopStartInstruction loopStart,
                           @Nullable GoStatement postStatement) {
    // beforeLoopEnd is the tail after the condition, where the false exit leaves. When there is no
    // condition it stays null, so loopEnd has no fall-in edge and only breaks reach it.
    Instruction beforeLoopEnd = null;
    if (condition != null) {
      beforeLoopEnd = myBuilder.prevInstruction;
      addNode(new GoForLoopBranchInstruction(myBuilder, true, condition, loopStart));
    }

    GoBlock forBlock = forStatement.getBlock();
    if (forBlock != null) {
      acceptBlock(forBlock);
    }

    TransparentInstruction postStatementStart = null;
    if (postStatement != null) {
      // A transparent start for the post statement gives continue a target that still runs the
      // post statement before the condition is checked again.
      postStatementStart = addTransparentNode("post.statement.start");

      postStatement.accept(this);
    }

    // The back edge from the end of the body, or the end of the post statement, to loopStart. Its
    // predecessor may be null when the body ends abruptly.
    myBuilder.addEdge(myBuilder.prevInstruction, loopStart);
    myBuilder.prevInstruction = beforeLoopEnd;
    if (condition != null) {
      addNode(new GoForLoopBranchInstruction(myBuilder, false, condition, loopStart));
    }

    Instruction loopEnd = addNode(new GoForLoopEndInstruction(myBuilder, loopStart));
    // Trace: in `for i := 0; i < n; i++`, continue jumps to the post statement start. In `for
    // cond`, it jumps to loopStart.
    Instruction continueTarget = ObjectUtils.chooseNotNull(postStatementStart, loopStart);
    processBreakContinue(forStatement, continueTarget, loopEnd);
    processLabeledContinue(forStatement, continueTarget);

    myBuilder.prevInstruction = loopEnd;
  }

  private void processBreakContinue(@NotNull GoStatement scopeStatement,
                                    @Nullable Instruction continueTarget,
                                    @NotNull Instruction breakTarget) {
    // Drains every pending edge. Only unlabeled break and continue edges whose scope lies strictly
    // inside scopeStatement are resolved here; everything else is queued again. Inner loops finish
    // their visit first, so they take their own breaks before any outer loop sees them.
    myBuilder.processPending((scope, instruction) -> {
      if (scope != null && PsiTreeUtil.isAncestor(scopeStatement, scope, true)) {
        PsiElement element = instruction.getElement();
        if (element instanceof GoBreakStatement && ((GoBreakStatement)element).getLabelRef() == null) {
          myBuilder.addEdge(instruction, breakTarget);
        }
        else if (element instanceof GoContinueStatement && ((GoContinueStatement)element).getLabelRef() == null) {
          // Switch and select pass a null continueTarget, so a continue inside them is queued
          // again for the enclosing loop.
          if (continueTarget != null) {
            myBuilder.addEdge(instruction, continueTarget);
          }
          else {
            myBuilder.addPendingEdge(scope, instruction);
          }
        }
        else {
          String error = "Unexpected pending edge while processing break/continue: %s, scope: %s, 'for': %s";
          LOG.error(String.format(error, element != null ? element.getText() : "null",
                                  scope.getText(), scopeStatement.getText()));
          myBuilder.addPendingEdge(scope, instruction);
        }
        return;
      }

      myBuilder.addPendingEdge(scope, instruction);
    });
  }

  private void processLabeledContinue(@NotNull GoForStatement forStatement, @NotNull Instruction continueTarget) {
    // Only applies when the for loop is the direct child of a labeled statement. With no labeled
    // continue visited, the map holds nothing and no edge is added.
    if (!(forStatement.getParent() instanceof GoLabeledStatement)) return;

    GoLabeledStatement labeled = (GoLabeledStatement)forStatement.getParent();
    GoLabelDefinition labelDefinition = labeled.getLabelDefinition();
    Instruction labeledContinueTarget = myLabeledContinueTargets.get(labelDefinition);
    if (labeledContinueTarget != null) {
      myBuilder.addEdge(labeledContinueTarget, continueTarget);
    }
  }

  @Override
  public void visitBreakStatement(@NotNull GoBreakStatement o) {
    ProgressIndicatorProvider.checkCanceled();
    GoLabelRef labelRef = o.getLabelRef();
    GoBreakStatementInstruction instruction = new GoBreakStatementInstruction(myBuilder, o);
    // A labeled break jumps to the node after its labeled statement. An unlabeled break uses
    // itself as the pending scope, which is what processBreakContinue tests for ancestry.
    if (labelRef != null) {
      processGotoLikeStatement(instruction, labelRef, myLabeledBreakTargets);
    }
    else {
      addFlowBreakingNode(instruction, o);
    }
  }

  @Override
  public void visitContinueStatement(@NotNull GoContinueStatement o) {
    ProgressIndicatorProvider.checkCanceled();
    GoLabelRef labelRef = o.getLabelRef();
    GoContinueStatementInstruction instruction = new GoContinueStatementInstruction(myBuilder, o);
    if (labelRef != null) {
      processGotoLikeStatement(instruction, labelRef, myLabeledContinueTargets);
    }
    else {
      addFlowBreakingNode(instruction, o);
    }
  }

  @Override
  public void visitGotoStatement(@NotNull GoGotoStatement gotoStatement) {
    ProgressIndicatorProvider.checkCanceled();
    GoLabelRef labelRef = gotoStatement.getLabelRef();
    // A goto without a label reference emits no node.
    if (labelRef != null) {
      processGotoLikeStatement(new GoGotoStatementInstruction(myBuilder, gotoStatement), labelRef, myGotoTargets);
    }
  }

  @Override
  public void visitLabeledStatement(@NotNull GoLabeledStatement o) {
    ProgressIndicatorProvider.checkCanceled();

    GoStatement statement = o.getStatement();
    if (statement == null) return;

    GoLabelDefinition labelDefinition = o.getLabelDefinition();

    // computeIfAbsent reuses the node an earlier forward goto created, or creates a detached one.
    // The explicit edge then brings the current tail into it, and later backward gotos find this
    // same node.
    Instruction beforeLabeledStatement = myGotoTargets.computeIfAbsent(
      labelDefinition, (label) -> addDetachedTransparentNode(String.format("goto.label.%s", label.getIdentifier())));
    myBuilder.addEdge(myBuilder.prevInstruction, beforeLabeledStatement);
    myBuilder.prevInstruction = beforeLabeledStatement;

    statement.accept(this);

    // Labeled breaks visited inside the statement have already created this node through the same
    // map, so their edges and the fall-through from the statement meet here.
    Instruction afterLabeledStatement = myLabeledBreakTargets.computeIfAbsent(
      labelDefinition, (label) -> addDetachedTransparentNode(String.format("break.label.%s", label.getIdentifier())));
    myBuilder.addEdge(myBuilder.prevInstruction, afterLabeledStatement);
    myBuilder.prevInstruction = afterLabeledStatement;
  }

  /**
   * The jump node is added before resolving the label, so it follows the current tail even when
   * the label does not resolve. An unresolved label leaves the flow running on.
   */
  private <I extends GoInstruction> void processGotoLikeStatement(@NotNull I gotoInstruction,
                                                                  @NotNull GoLabelRef labelRef,
                                                                  @NotNull Map<GoLabelDefinition, TransparentInstruction> targets) {
    GoLabelDefinition labelDefinition = ObjectUtils.tryCast(labelRef.getReference().resolve(), GoLabelDefinition.class);
    addNode(gotoInstruction);
    if (labelDefinition == null) return;

    // Whichever of the goto or the label creates the node first decides its debug name. The edge
    // plus flowAbrupted make the jump the only way out of this node.
    Instruction labelInstruction = targets
      .computeIfAbsent(labelDefinition, (label) -> addDetachedTransparentNode(String.format("label.%s", label.getIdentifier())));
    myBuilder.addEdge(gotoInstruction, labelInstruction);
    myBuilder.flowAbrupted();
  }

  @Override
  public void visitTypeSwitchStatement(@NotNull GoTypeSwitchStatement typeSwitchStatement) {
    ProgressIndicatorProvider.checkCanceled();
    GoStatement initStmt = typeSwitchStatement.getStatement();
    if (initStmt != null) initStmt.accept(this);
    // Order: init statement, then the guard, then a chain of type tests.
    GoTypeSwitchGuard typeSwitchGuard = typeSwitchStatement.getTypeSwitchGuard();
    typeSwitchGuard.accept(this);

    // Detached, so it is reached only through explicit edges from case bodies and from the end of
    // the type-test chain.
    TransparentInstruction switchEnd = addDetachedTransparentNode("type.switch.end");
    GoTypeCaseClause defaultClause = null;
    // The default clause is remembered and handled after every case, so it is entered only from
    // the last type test.
    for (GoTypeCaseClause caseClause : typeSwitchStatement.getTypeCaseClauseList()) {
      if (caseClause.getDefault() != null) {
        defaultClause = caseClause;
        continue;
      }
      
      List<GoType> types = GoTypeUtil.getListOfTypesFromTypeList(caseClause.getType());
      // A clause whose types resolve to an empty list is skipped entirely, and its body is never
      // visited.
      if (types.isEmpty()) continue;

      TransparentInstruction caseBodyStart = addDetachedTransparentNode("case.body.start");
      // The type tests chain one after another through addNode. Each test also gets an edge to the
      // body start; for `case int, string:`, two chained nodes both lead into the body.
      for (GoType type : types) {
        Instruction typeInstruction = addNode(new GoTypeInSwitchCaseInstruction(myBuilder, typeSwitchGuard, type));
        myBuilder.addEdge(typeInstruction, caseBodyStart);
      }

      // The body is built from caseBodyStart without moving the chain tail, so the next clause's
      // type tests continue from the last test.
      withTemporaryPrevInstruction(caseBodyStart, () -> {
        acceptBlock(caseClause);
        myBuilder.addEdge(myBuilder.prevInstruction, switchEnd);
      });
    }

    if (defaultClause != null) {
      acceptBlock(defaultClause);
    }
    // With no default, the last type test falls through to switchEnd, which covers the case where
    // no type matches.
    myBuilder.addEdge(myBuilder.prevInstruction, switchEnd);

    myBuilder.prevInstruction = switchEnd;
    // Unlabeled breaks inside the type switch go to switchEnd, while continues are queued again
    // for an enclosing loop.
    processBreakContinue(typeSwitchStatement, null, switchEnd);
    myBuilder.prevInstruction = switchEnd;
  }

  @Override
  public void visitExprSwitchStatement(@NotNull GoExprSwitchStatement switchStatement) {
    ProgressIndicatorProvider.checkCanceled();
    GoStatement initStmt = switchStatement.getInitStatement();
    if (initStmt != null) initStmt.accept(this);
    GoExpression condition = switchStatement.getCondition();
    if (condition != null) {
      processTerminalCondition(condition);
    }

    TransparentInstruction switchEnd = addDetachedTransparentNode("expr.switch.end");

    List<GoExprCaseClause> cases = switchStatement.getExprCaseClauseList();

    // Body starts are created up front for every clause, default included, so a fallthrough in
    // clause i can target the start of clause i+1 before that clause is built.
    List<TransparentInstruction> caseBodyStartPoints = new SmartList<>();
    for (int i = 0; i < cases.size(); i++) {
      caseBodyStartPoints.add(addDetachedTransparentNode(String.format("case.%d.body.start", i)));
    }

    // Stays at -1 when no default clause exists.
    int defaultCaseIndex = -1;

    for (int i = 0; i < cases.size(); i++) {
      GoExprCaseClause caseClause = cases.get(i);
      if (caseClause.getDefault() != null) {
        defaultCaseIndex = i;
        continue;
      } 
      
      List<GoExpression> expressions = caseClause.getExpressionList();
      if (expressions.isEmpty()) continue;
      
      // Each case expression is evaluated in one chain, and each one also has an edge here to mark
      // a match. For `case a, b:`, a then b are chained, both have edges to beforeTrueBranch, and
      // the tail stays at b.
      TransparentInstruction beforeTrueBranch = addDetachedTransparentNode("expr.switch.before.true.branch");
      for (int j = 0; j < expressions.size(); j++) {
        GoExpression expression = expressions.get(j); 
        processTerminalCondition(expression);
        myBuilder.addEdge(myBuilder.prevInstruction, beforeTrueBranch);
        // Always false in this class, so no false-branch nodes are placed between the expressions
        // of a case.
        if (isAddedFalseBranchInstructionInSwitchCases() && j != expressions.size() - 1) {
          addNode(new GoBranchInstruction(myBuilder, false, expression));
        }
      }

      TransparentInstruction caseBodyStart = caseBodyStartPoints.get(i);
      withTemporaryPrevInstruction(beforeTrueBranch, () -> {
        // The true-case node hangs off beforeTrueBranch and leads to the body, while the chain
        // tail stays where it was.
        Instruction caseInstruction = addNode(new GoCaseBranchInstruction(myBuilder, true, condition, expressions));
        myBuilder.addEdge(caseInstruction, caseBodyStart);
      });

      // getOrElse yields null past the end of the list, so the last clause pushes null and a
      // fallthrough there becomes flow-breaking. The push and pop bracket only this body.
      myFallthroughTargets.push(ContainerUtil.getOrElse(caseBodyStartPoints, i + 1, null));
      withTemporaryPrevInstruction(caseBodyStart, () -> {
        acceptBlock(caseClause);
        myBuilder.addEdge(myBuilder.prevInstruction, switchEnd);
      });
      myFallthroughTargets.pop();
      // Appended to the chain after the last expression, so the next case's tests run only after
      // this case fails to match.
      addNode(new GoCaseBranchInstruction(myBuilder, false, condition, expressions));
    }

    if (defaultCaseIndex >= 0) {
      // Default is entered from the end of the whole test chain. Its fallthrough target is the
      // clause that follows it in source order, whatever position default holds.
      TransparentInstruction defaultBodyStart = caseBodyStartPoints.get(defaultCaseIndex);
      myBuilder.addEdge(myBuilder.prevInstruction, defaultBodyStart);
      myBuilder.prevInstruction = defaultBodyStart;
      myFallthroughTargets.push(ContainerUtil.getOrElse(caseBodyStartPoints, defaultCaseIndex + 1, null));
      acceptBlock(cases.get(defaultCaseIndex));
      myFallthroughTargets.pop();
    }

    myBuilder.addEdge(myBuilder.prevInstruction, switchEnd);

    myBuilder.prevInstruction = switchEnd;
    // Breaks inside the switch go to switchEnd, while continues are queued again for an enclosing
    // loop.
    processBreakContinue(switchStatement, null, switchEnd);

    myBuilder.prevInstruction = switchEnd;
  }

  private void acceptBlock(GoStatementsHolder holder) {
    if (shouldIncludeCommentInstructions()) {
      // Comments are only included when the hook returns true; otherwise only the holder's
      // statement list is visited.
      List<PsiElement> elements = PsiTreeUtil.getChildrenOfAnyType(holder, GoStatement.class, PsiComment.class);
      elements.forEach(s -> s.accept(this));
    } else {
      holder.getStatementList().forEach(s -> s.accept(this));
    }
  }

  /**
   * Returns false here; an override that returns true adds false-branch nodes between case
   * expressions.
   */
  public boolean isAddedFalseBranchInstructionInSwitchCases() {
    return false;
  }

  /**
   * Returns false here; an override that returns true includes comments when blocks are visited.
   */
  public boolean shouldIncludeCommentInstructions() {
    return false;
  }

  @Override
  public void visitFallthroughStatement(@NotNull GoFallthroughStatement o) {
    ProgressIndicatorProvider.checkCanceled();

    // The target is null either when no expression switch encloses this statement or when the
    // current case is the last one.
    Instruction fallthroughTarget = myFallthroughTargets.isEmpty() ? null : myFallthroughTargets.peek();
    if (fallthroughTarget == null) {
      // fallthrough is not allowed go compiler would reject it
      addFlowBreakingNode(new GoFallthroughStatementInstruction(myBuilder, o), null);
      return;
    }
    
    Instruction fallthrough = addNode(new GoFallthroughStatementInstruction(myBuilder, o));
    // After the jump the flow is aborted, so the rest of this clause and its edge to switchEnd get
    // no predecessor from this path.
    myBuilder.addEdge(fallthrough, fallthroughTarget);
    myBuilder.flowAbrupted();
  }

  @Override
  public void visitSelectStatement(@NotNull GoSelectStatement selectStatement) {
    ProgressIndicatorProvider.checkCanceled();

    List<GoCommClause> cases = selectStatement.getCommClauseList();
    // `select {}` gets a node plus a pending edge with null scope, and the flow is aborted, so
    // nothing after it is reachable.
    if (cases.isEmpty()) {
      addFlowBreakingEdge(addNode(selectStatement));
      return;
    }

    // First pass: the channel and send operands of every non-default case are evaluated in source
    // order, before any branch is chosen.
    for (GoCommClause caseClause : cases) {
      GoCommCase commCase = caseClause.getDefault() == null ? caseClause.getCommCase() : null;
      if (commCase != null) {
        addReceiveOrSendStatementOperands(commCase);
      }
    }

    // The fork is attached to the current tail, and each clause starts again from it.
    TransparentInstruction selectStart = addTransparentNode("select.branching.start");
    TransparentInstruction selectEnd = addDetachedTransparentNode("select.end");

    boolean hasDefault = false;
    for (GoCommClause caseClause : cases) {
      hasDefault = hasDefault || caseClause.getDefault() != null;
      GoCommCase commCase = caseClause.getDefault() == null ? caseClause.getCommCase() : null;
      if (commCase != null) {
        // The second pass emits only the communication nodes. Operands were already evaluated, so
        // they are not visited again.
        addReceiveOrSendStatement(commCase);
      }
      acceptBlock(caseClause);
      myBuilder.addEdge(myBuilder.prevInstruction, selectEnd);
      myBuilder.prevInstruction = selectStart;
    }
    // Without a default clause, selectStart also gets a pending edge with null scope, the same
    // handling a terminating call receives.
    if (!hasDefault) addFlowBreakingEdge(selectStart);

    myBuilder.prevInstruction = selectEnd;
    // Unlabeled breaks inside the select go to selectEnd.
    processBreakContinue(selectStatement, null, selectEnd);

    myBuilder.prevInstruction = selectEnd;
  }

  private void addReceiveOrSendStatementOperands(@NotNull GoCommCase commCase) {
    GoRecvStatement recvStatement = commCase.getRecvStatement();
    if (recvStatement != null) {
      GoExpression recvExpression = recvStatement.getRecvExpression();
      // For a receive, only the channel operand of the `<-` unary expression is visited, with
      // parentheses removed first. A receive expression that is not unary contributes nothing
      // here.
      GoExpression unwrapped = recvExpression != null ? recvExpression.unwrapParentheses() : null;
      GoExpression receiveOperand = unwrapped instanceof GoUnaryExpr ? ((GoUnaryExpr)unwrapped).getExpression() : null;
      if (receiveOperand != null) acceptExpression(receiveOperand);
      return;
    }

    GoSendStatement sendStatement = commCase.getSendStatement();
    if (sendStatement != null) {
      GoExpression channel = sendStatement.getChannelExpression();
      acceptExpression(channel);
      GoExpression sendExpression = sendStatement.getSendExpression();
      if (sendExpression != null) {
        acceptExpression(sendExpression);
      }
    }
  }

  private void addReceiveOrSendStatement(@NotNull GoCommCase commCase) {
    GoRecvStatement recvStatement = commCase.getRecvStatement();
    if (recvStatement != null) {
      // Left-hand expressions are visited only when the receive has an assign token.
      if (recvStatement.getAssign() != null) {
        recvStatement.getLeftExpressionsList().forEach(this::acceptExpression);
      }

      GoExpression recvExpression = recvStatement.getRecvExpression();
      if (recvExpression != null) {
        // A bare expression node is used here rather than acceptExpression, because the operand
        // was already emitted in the first pass.
        addNode(new GoExpressionInstruction(myBuilder, recvExpression));
      }

      addNode(new GoRecvStatementInstruction(myBuilder, recvStatement));
      return;
    }

    GoSendStatement sendStatement = commCase.getSendStatement();
    if (sendStatement != null) {
      addNode(new GoSendStatementInstruction(myBuilder, sendStatement));
    }
  }

  @Override
  public void visitExpression(@NotNull GoExpression o) {
    ProgressIndicatorProvider.checkCanceled();

    // For `a && b`: emit a, then a false-branch node that links directly to the node for the whole
    // expression; then reset to a's tail and emit a true-branch node, then b, then the
    // whole-expression node.
    GoBinaryExpr binaryExpr = ObjectUtils.tryCast(o, GoBinaryExpr.class);
    GoExpression rightOperand = binaryExpr != null ? binaryExpr.getRight() : null;
    if (binaryExpr != null && rightOperand != null && GoBooleanExpressionUtil.isLogicalAndExpression(o)) {
      GoExpression leftOperand = binaryExpr.getLeft();
      acceptExpression(leftOperand);

      Instruction leftOperandInstruction = myBuilder.prevInstruction;
      GoBranchInstruction falseBranch = addNode(new GoBranchInstruction(myBuilder, false, leftOperand));

      myBuilder.prevInstruction = leftOperandInstruction;
      addNode(new GoBranchInstruction(myBuilder, true, leftOperand));
      acceptExpression(rightOperand);
      GoExpressionInstruction binaryExprInstruction = addNode(new GoExpressionInstruction(myBuilder, o));
      myBuilder.addEdge(falseBranch, binaryExprInstruction);
    } else if (binaryExpr != null && rightOperand != null && GoBooleanExpressionUtil.isLogicalOrExpression(o)) {
      GoExpression leftOperand = binaryExpr.getLeft();
      acceptExpression(leftOperand);
      
      Instruction leftOperandInstruction = myBuilder.prevInstruction;
      GoBranchInstruction trueBranch = addNode(new GoBranchInstruction(myBuilder, true, leftOperand));

      myBuilder.prevInstruction = leftOperandInstruction;
      addNode(new GoBranchInstruction(myBuilder, false, leftOperand));
      acceptExpression(rightOperand);
      GoExpressionInstruction binaryExprInstruction = addNode(new GoExpressionInstruction(myBuilder, o));
      myBuilder.addEdge(trueBranch, binaryExprInstruction);
    } else if (!ApplicationManager.getApplication().isUnitTestMode() || ourExpandExpressionsInTests) {
      acceptExpressionChildren(o);
      addNode(new GoExpressionInstruction(myBuilder, o));
    }
  }

  @Override
  public void visitFunctionLit(@NotNull GoFunctionLit o) {
    ProgressIndicatorProvider.checkCanceled();
    // A function literal gets a single node; its body is not visited, so its statements are not
    // part of this flow.
    addNode(new GoExpressionInstruction(myBuilder, o));
  }

  @Override
  public void visitTypeSwitchGuard(@NotNull GoTypeSwitchGuard o) {
    ProgressIndicatorProvider.checkCanceled();
    o.acceptChildren(this);
    addNode(new GoTypeSwitchGuardInstruction(myBuilder, o));
  }

  public static boolean isTerminatingCall(@NotNull GoExpression expression) {
    // Only an expression that is itself a call can qualify: panic or one of the library calls that
    // GoStdlibUtil recognizes.
    GoCallExpr callExpr = ObjectUtils.tryCast(expression, GoCallExpr.class);
    return callExpr != null && (GoPsiImplUtil.isPanic(callExpr) ||
                                GoStdlibUtil.isExitCall(callExpr) ||
                                GoStdlibUtil.isTestingTerminatingCall(callExpr) ||
                                GoStdlibUtil.isLogTerminatingCall(callExpr));
  }

  private static boolean isEmptyForLoop(@NotNull GoForStatement forStatement) {
    GoBlock block = forStatement.getBlock();
    // True only when there is no clause, no condition and no statements in the body (or no body at
    // all).
    return (block == null || block.getStatementList().isEmpty()) &&
           forStatement.getExpression() == null &&
           forStatement.getForClause() == null &&
           forStatement.getRangeClause() == null;
  }

  @NotNull
  private GoInstruction addNode(@NotNull PsiElement element) {
    GoInstruction instruction = new GoInstruction(myBuilder, element);
    myBuilder.addNode(instruction);
    return instruction;
  }

  @NotNull
  protected <I extends GoInstruction> I addNode(@NotNull I instruction) {
    myBuilder.addNode(instruction);
    return instruction;
  }

  @NotNull
  protected TransparentInstruction addTransparentNode(@NotNull String debugName) {
    // Has a null element; the debug name is the only thing that tells these nodes apart.
    TransparentInstruction instruction = new TransparentInstructionImpl(myBuilder, null, debugName);
    myBuilder.addNode(instruction);
    return instruction;
  }

  protected <I extends GoInstruction> void addFlowBreakingNode(@NotNull I instruction, @Nullable PsiElement scope) {
    addNode(instruction);
    // The pending edge is resolved later by processBreakContinue when the scope fits; otherwise it
    // stays pending. flowAbrupted clears the tail so the next node gets no edge from here.
    myBuilder.addPendingEdge(scope, instruction);
    myBuilder.flowAbrupted();
  }

  private void addFlowBreakingEdge(@NotNull Instruction instruction) {
    // Unlike addFlowBreakingNode, no new node is added; the given instruction gets the pending
    // edge.
    myBuilder.addPendingEdge(null, instruction);
    myBuilder.flowAbrupted();
  }

  @NotNull
  private TransparentInstruction addDetachedTransparentNode(@NotNull String debugName) {
    // Because prevInstruction is null during creation, the node gets no incoming edge, and the
    // tail is then restored. Join and target nodes therefore receive only the edges added
    // explicitly.
    Instruction current = myBuilder.prevInstruction;
    myBuilder.prevInstruction = null;
    TransparentInstruction instruction = addTransparentNode(debugName);
    myBuilder.prevInstruction = current;
    return instruction;
  }

  private void withTemporaryPrevInstruction(@Nullable Instruction tempararyPrevInstruction, @NotNull Runnable action) {
    // Runs the action from the given start and then restores the caller's tail, so branches can be
    // built beside a chain without breaking it.
    Instruction current = myBuilder.prevInstruction;
    myBuilder.prevInstruction = tempararyPrevInstruction;
    action.run(); // it will change myBuilder.prevInstruction from myBuilder
    myBuilder.prevInstruction = current;
  }

  private void acceptExpression(@NotNull GoExpression expression) {
    // Logical && and || go through visitExpression for short-circuit branches, which also handles
    // nested forms such as `a && b && c`. Everything else emits its children and then its own
    // node.
    if (GoBooleanExpressionUtil.isLogicalBinaryExpr(expression)) {
      expression.accept(this);
    } else {
      acceptExpressionChildren(expression);
      addNode(new GoExpressionInstruction(myBuilder, expression));
    }
  }
}
