// Stand-in for the host platform: only what this project calls.
package com.intellij.xdebugger.evaluation;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.project.Project;
import com.intellij.xdebugger.XSourcePosition;
import com.intellij.xdebugger.frame.XValue;
import org.jetbrains.concurrency.Promise;
import org.jetbrains.concurrency.Promises;

/** Evaluates expressions (watches, the console) in the context of a stopped frame. */
public abstract class XDebuggerEvaluator {
  /** Evaluates the expression and hands the value or the error to the callback. */
  public abstract void evaluate(String expression, XEvaluationCallback callback, XSourcePosition expressionPosition);

  /** The range of the expression at the offset of the document (for a value hint), or null (the default). */
  public Promise<ExpressionInfo> getExpressionInfoAtOffsetAsync(Project project, Document document, int offset, boolean sideEffectsAllowed) {
    return Promises.resolvedPromise(null);
  }

  /** Receives the outcome of an evaluation. */
  public interface XEvaluationCallback {
    void evaluated(XValue result);

    void errorOccurred(String errorMessage);
  }
}
