/*
 * Evaluates debugger expressions for one stack frame and goroutine of a Go debug process, and
 * finds the expression under the editor caret. Expressions that contain a call go through a
 * separate path that is allowed only on the top frame. That path captures the stack, sends a Call
 * request, then keeps sending ContinueCall until the process stops back at the starting function
 * and line with a stack no deeper than before. The thread's return values then become the result.
 * All other expressions are sent as one Eval request.
 */
package com.selradex.dlv;

import com.selradex.dlv.protocol.DlvApi;
import com.selradex.dlv.protocol.DlvRequest;
import com.selradex.i18n.GoBundle;
import com.selradex.psi.GoBuiltinCallExpr;
import com.selradex.psi.GoCallExpr;
import com.selradex.psi.GoConstDefinition;
import com.selradex.psi.GoExpression;
import com.selradex.psi.GoFile;
import com.selradex.psi.GoParamDefinition;
import com.selradex.psi.GoStatement;
import com.selradex.psi.GoTypeOwner;
import com.selradex.psi.GoVarDefinition;
import com.selradex.psi.impl.GoElementFactory;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ReadAction;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.project.IndexNotReadyException;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Computable;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.intellij.xdebugger.XSourcePosition;
import com.intellij.xdebugger.evaluation.ExpressionInfo;
import com.intellij.xdebugger.evaluation.XDebuggerEvaluator;
import com.intellij.xdebugger.frame.XStackFrame;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.concurrency.Promise;
import org.jetbrains.concurrency.Promises;

class DlvExpressionEvaluator extends XDebuggerEvaluator {
  private final DlvDebugProcess myProcess;
  private final DlvApi.Location myLocation;
  private final int myFrameId;
  private final long myGoroutineId;

  DlvExpressionEvaluator(@NotNull DlvDebugProcess process, @NotNull DlvApi.Location location, int frameId, long goroutineId) {
    myProcess = process;
    myLocation = location;
    myFrameId = frameId;
    myGoroutineId = goroutineId;
  }

  @Override
  public void evaluate(@NotNull String expression,
                       @NotNull XEvaluationCallback callback,
                       @Nullable XSourcePosition expressionPosition) {
    // Call detection parses the text, so it runs before any request is sent and decides between
    // the call loop and a plain Eval.
    if (hasCalls(expression)) {
      // Frame id 0 is taken as the top frame; calls from any other selected frame are refused
      // without contacting the process.
      if (myFrameId != 0) {
        callback.errorOccurred(
            GoBundle.message("go.debugger.cannot.evaluate.call",
                             GoBundle.message("go.debugger.non.top.frame.selected")
            ));
      }
      else if (myLocation.function == null) {
        callback.errorOccurred(
            GoBundle.message("go.debugger.cannot.evaluate.call",
                             GoBundle.message("go.debugger.missing.current.function")
            ));
      }
      else {
        // The stack captured before the call is the baseline that handleCallResult compares
        // against to tell a nested stop from the return to the caller.
        myProcess.getStacktrace(myGoroutineId)
          .thenAsync(stack -> myProcess.send(new DlvRequest.Call(expression))
                       .thenAsync(s -> handleCallResult(stack, expression, callback, s))
                       .onError(t -> {
                         String message = t.getMessage();
                         // The error text is matched by substring, and a hint from the bundle is
                         // appended for the two recognised cases; other messages are passed on
                         // unchanged.
                         if (message.contains("could not find symbol value for")) {
                           message += GoBundle.message("go.debugger.unused.functions.are.not.included.message");
                         }
                         else if (message.contains(" has no member ")) {
                           message += GoBundle.message("go.debugger.unused.methods.are.not.included.message");
                         }
                         callback.errorOccurred(message);
                       }));
      }
    }
    else {
      // A plain expression is evaluated in the selected frame and goroutine, and the value is
      // wrapped as a watch node.
      myProcess.send(new DlvRequest.Eval(expression, myFrameId, myGoroutineId))
        .onSuccess(v -> callback.evaluated(DlvXValue.create(expression, myProcess, null, v, myFrameId, myGoroutineId, AllIcons.Debugger.Watch)))
        .onError(e -> callback.errorOccurred(e.getMessage()));
    }
  }

  /**
   * Wraps the text in a throwaway file, "package a; func a() { <expr> }", so it parses as a
   * statement body. It reports true only if a GoCallExpr sits under the first statement found;
   * builtin calls are not checked here. For example, "f(x)" gives true and "a + b" gives false.
   * PSI access needs the read action.
   */
  private boolean hasCalls(@NotNull String expression) {
    return ApplicationManager.getApplication().runReadAction((Computable<Boolean>)() -> {
      GoFile file = GoElementFactory.createFileFromText(myProcess.getSession().getProject(), "package a; func a() { " + expression + "}");
      GoStatement statement = PsiTreeUtil.findChildOfType(file, GoStatement.class);
      return statement != null && PsiTreeUtil.findChildOfType(statement, GoCallExpr.class) != null;
    });
  }

  @Nullable
  private static PsiElement findElementAt(@Nullable PsiFile file, int offset) {
    return file != null ? file.findElementAt(offset) : null;
  }

  @NotNull
  @Override
  public Promise<ExpressionInfo> getExpressionInfoAtOffsetAsync(@NotNull Project project,
                                                                @NotNull Document document,
                                                                int offset,
                                                                boolean sideEffectsAllowed) {
    // Runs as a non-blocking read action after pending documents are committed, on the shared
    // application executor, so the caller gets a promise rather than a blocking result.
    return ReadAction.nonBlocking(() -> {
      GoTypeOwner e = null;
      try {
        PsiElement elementAtCursor = findElementAt(PsiDocumentManager.getInstance(project).getPsiFile(document), offset);
        // The nearest enclosing expression or var, const or param definition becomes the range; if
        // the cursor is on none of these, the result is null.
        e = PsiTreeUtil.getParentOfType(elementAtCursor, GoExpression.class, GoVarDefinition.class, GoConstDefinition.class, GoParamDefinition.class);
        // Without side effects, any call inside the candidate discards it, so hovering never
        // triggers code execution.
        if (!sideEffectsAllowed && containsCalls(e)) {
          e = null;
        }
      }
      catch (IndexNotReadyException ignored) { }
      return e != null ? new ExpressionInfo(e.getTextRange()) : null;
    }).withDocumentsCommitted(project).submit(AppExecutorUtil.getAppExecutorService());
  }

  /**
   * Because strict is false, the element itself counts, so an element that is itself a call
   * matches. Builtin calls are included here, unlike in hasCalls.
   */
  private static boolean containsCalls(@Nullable PsiElement element) {
    return PsiTreeUtil.findChildOfType(element, GoCallExpr.class, false) != null || PsiTreeUtil.findChildOfType(element, GoBuiltinCallExpr.class, false) != null;
  }

  /**
   * Drives the call loop recursively: each stop state either finishes the evaluation or sends
   * ContinueCall and recurses with the new state, always reusing the first stack as the baseline.
   */
  @NotNull
  private Promise<Void> handleCallResult(@NotNull List<XStackFrame> initialStack,
                                         @NotNull String expression,
                                         @NotNull XEvaluationCallback callback,
                                         @NotNull DlvApi.DebuggerState state) {
    DlvApi.Location currentLocation = DlvUtil.getCurrentLocation(state);
    // "Back at the start" means the same function name (both may be null) and the same line as the
    // evaluator's location.
    boolean inInitialLocation = currentLocation != null &&
                                Objects.equals(getFunctionName(myLocation), getFunctionName(currentLocation)) &&
                                myLocation.line == currentLocation.line;
    if (inInitialLocation) {
      return myProcess.getStacktrace(myGoroutineId)
        .thenAsync(stack -> {
          // A deeper stack at the same spot means the stop is inside a nested frame of the same
          // function. For example, with a baseline of 5 frames, a stop with 7 frames continues,
          // while a stop with 5 frames completes.
          if (stack.size() > initialStack.size()) {
            return myProcess.send(new DlvRequest.ContinueCall()).thenAsync(s -> handleCallResult(initialStack, expression, callback, s));
          }
          else {
            DlvApi.Thread thread = state.currentThread;
            List<DlvApi.Variable> returnValues = thread != null ? thread.returnValues : null;
            // A missing thread or missing return values yields an empty result list instead of an
            // error.
            if (returnValues == null) returnValues = Collections.emptyList();
            callback.evaluated(DlvXValue.createCallResult(expression, returnValues, myProcess, myFrameId, myGoroutineId));
            return Promises.resolvedPromise(null);
          }
        });
    }
    else {
      // Any stop elsewhere, such as at a breakpoint hit inside the called function, is stepped
      // over by continuing the call.
      return myProcess.send(new DlvRequest.ContinueCall()).thenAsync(s -> handleCallResult(initialStack, expression, callback, s));
    }
  }

  @Nullable
  private static String getFunctionName(@NotNull DlvApi.Location loc) {
    DlvApi.Function function = loc.function;
    return function != null ? function.name : null;
  }
}
