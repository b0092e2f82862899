package com.selradex.dlv;

import com.intellij.openapi.project.Project;
import com.intellij.xdebugger.XDebugSession;
import com.intellij.xdebugger.frame.XCompositeNode;
import com.intellij.xdebugger.frame.XNamedValue;
import com.intellij.xdebugger.frame.XValueChildrenList;
import com.intellij.xdebugger.frame.XValueNode;
import com.intellij.xdebugger.frame.XValuePlace;
import com.intellij.xdebugger.frame.presentation.XValuePresentation;
import com.intellij.xdebugger.impl.ui.tree.nodes.XValueNodeImpl;
import com.selradex.dlv.protocol.DlvApi;
import com.selradex.dlv.renderer.DlvDefaultValueRenderer;
import com.selradex.dlv.renderer.DlvNilValueRenderer;
import com.selradex.dlv.renderer.DlvUnreadableValueRenderer;
import com.selradex.dlv.renderer.DlvValueRenderer;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.concurrency.Promise;
import org.jetbrains.concurrency.Promises;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;

/**
 * A variable of a stop of the Delve debugger, as the variables tree shows it: the variable Delve reported and the frame
 * and goroutine it was read in.
 */
public class DlvXValue extends XNamedValue {
  private final DlvApi.Variable myVariable;
  private final @Nullable Project myProject;
  private final @Nullable DlvDebugProcess myProcess;
  public final int myFrameId;
  public final long myGoroutineId;
  private final @Nullable Icon myIcon;

  public DlvXValue(@NotNull DlvApi.Variable variable, @Nullable Project project, int frameId, long goroutineId) {
    this(variable, null, project, frameId, goroutineId);
  }

  /** A variable read by the process (its session's project is the value's project). */
  public DlvXValue(@NotNull DlvDebugProcess process, @NotNull DlvApi.Variable variable, int frameId, long goroutineId) {
    this(variable, process, projectOf(process), frameId, goroutineId);
  }

  private DlvXValue(@NotNull DlvApi.Variable variable, @Nullable DlvDebugProcess process, @Nullable Project project,
                    int frameId, long goroutineId) {
    this(variable.name, variable, process, project, frameId, goroutineId, null);
  }

  private DlvXValue(@NotNull String name, @NotNull DlvApi.Variable variable, @Nullable DlvDebugProcess process,
                    @Nullable Project project, int frameId, long goroutineId, @Nullable Icon icon) {
    super(name);
    myVariable = variable;
    myProcess = process;
    myProject = project;
    myFrameId = frameId;
    myGoroutineId = goroutineId;
    myIcon = icon;
  }

  /**
   * A value shown under a name of its own (a watch shows its expression), read by the process in the frame of the
   * goroutine, with the icon (none when null).
   */
  public static @NotNull DlvXValue create(@NotNull String name, @NotNull DlvDebugProcess process, @Nullable DlvStackFrame frame,
                                          @NotNull DlvApi.Variable variable, int frameId, long goroutineId, @Nullable Icon icon) {
    return new DlvXValue(name, variable, process, projectOf(process), frameId, goroutineId, icon);
  }

  /**
   * The result of a call of the expression: its return value, or, when the function returns several (or none), a value
   * whose children are the return values.
   */
  public static @NotNull DlvXValue createCallResult(@NotNull String expression, @NotNull List<DlvApi.Variable> returnValues,
                                                    @NotNull DlvDebugProcess process, int frameId, long goroutineId) {
    DlvApi.Variable result;
    if (returnValues.size() == 1) {
      result = returnValues.get(0);
    }
    else {
      result = new DlvApi.Variable();
      result.name = expression;
      result.type = "";
      result.value = "";
      result.children = returnValues.toArray(new DlvApi.Variable[0]);
      result.len = returnValues.size();
    }
    return new DlvXValue(expression, result, process, projectOf(process), frameId, goroutineId, null);
  }

  private static @Nullable Project projectOf(@NotNull DlvDebugProcess process) {
    XDebugSession session = process.getSession();
    return session != null ? session.getProject() : null;
  }

  public @NotNull DlvApi.Variable getVariable() {
    return myVariable;
  }

  public @Nullable Project getProject() {
    return myProject;
  }

  /** The debug process that read the variable; the renderers send their further requests through it. */
  public DlvDebugProcess getProcess() {
    return myProcess;
  }

  /** Delve could not read the value (the reason is in the variable). */
  public boolean isUnreadable() {
    return myVariable.unreadable != null && !myVariable.unreadable.isEmpty();
  }

  /**
   * A nil pointer, a nil interface or an interface holding a nil pointer ("typed nil"), or a nil slice, map, channel or
   * func (one whose memory address is zero).
   */
  public boolean isNil() {
    return isNil(myVariable);
  }

  private static boolean isNil(@NotNull DlvApi.Variable variable) {
    if (variable.isPtr()) {
      return "0".equals(variable.value) || variable.children.length == 1 && isZero(variable.children[0].addr);
    }
    if (variable.isInterface()) {
      if (variable.children.length != 1) return false;
      DlvApi.Variable data = variable.children[0];
      return data.kind == 0 && isZero(data.addr) || isNil(data);
    }
    if (variable.isSlice() || variable.kind == MAP || variable.kind == CHAN) {
      return variable.len == 0 && isZero(variable.base);
    }
    return false;
  }

  private static final int CHAN = 18, MAP = 21;

  public static boolean isZero(@Nullable BigInteger address) {
    return address == null || address.signum() == 0;
  }

  /** The value at the end of the chain of pointers from this one (this one when it is no pointer); null at a nil one. */
  public @Nullable DlvXValue getTopFollowedPointer() {
    DlvApi.Variable variable = myVariable;
    while (variable.isPtr()) {
      if (variable.children.length != 1 || isZero(variable.children[0].addr)) return null;
      variable = variable.children[0];
    }
    return variable == myVariable ? this : new DlvXValue(variable, myProcess, myProject, myFrameId, myGoroutineId);
  }

  /**
   * The types of the value and of what its interfaces hold, outermost first: an error holding a *T gives
   * ["error", "*T"].
   */
  public @NotNull Promise<List<String>> getTypePartsAsync(@NotNull XValueNode node) {
    List<String> parts = new ArrayList<>();
    DlvApi.Variable variable = myVariable;
    parts.add(variable.type);
    while (variable.isInterface() && variable.children.length == 1 && variable.children[0].kind != 0) {
      variable = variable.children[0];
      parts.add(variable.type);
    }
    return Promises.resolvedPromise(parts);
  }

  /** The value of the node, when the node shows one of Delve's values. */
  public static @Nullable DlvXValue getNodeValue(@NotNull XValueNode node) {
    return node instanceof XValueNodeImpl impl && impl.getValueContainer() instanceof DlvXValue value ? value : null;
  }

  /**
   * An expression Delve evaluates to the variable: the memory it lives at, read as its type
   * ({@code *(*"main.T")(0xc000010000)}), or its name when Delve gave no address.
   */
  public static @NotNull String evaluationExpression(@NotNull DlvApi.Variable variable) {
    if (isZero(variable.addr)) return variable.name;
    return "*(*\"" + variable.type + "\")(0x" + variable.addr.toString(16) + ")";
  }

  /** An expression for the variable that a method call can follow ("p" of "p.String()"). */
  public @NotNull String getQualifiedName() {
    return isZero(myVariable.addr) ? myVariable.name : "(" + evaluationExpression(myVariable) + ")";
  }

  /**
   * The value as its renderer shows it: the one the process's renderers choose, or, for a value of no process, the
   * unreadable one when Delve could not read it, the nil one for nil.
   */
  public @NotNull Promise<XValuePresentation> computePresentation(@NotNull XValueNode node) {
    DlvValueRenderer renderer = myProcess != null ? myProcess.getValueRenderers().getRenderer(null, node, this)
                                : isUnreadable() ? new DlvUnreadableValueRenderer()
                                : isNil() ? new DlvNilValueRenderer()
                                : new DlvDefaultValueRenderer();
    return renderer.getPresentation(node, this);
  }

  @Override
  public void computePresentation(@NotNull XValueNode node, @NotNull XValuePlace place) {
    computePresentation(node).then(presentation -> {
      node.setPresentation(myIcon, presentation, myVariable.children.length > 0 && !isNil());
      return presentation;
    });
  }

  /**
   * The values Delve read inside this one: a map's as "key -> value" entries, the rest (fields, elements, the pointee)
   * under their names, or their index where Delve gives none.
   */
  @Override
  public void computeChildren(@NotNull XCompositeNode node) {
    DlvApi.Variable[] children = myVariable.children;
    XValueChildrenList list = new XValueChildrenList(children.length);
    if (myVariable.kind == MAP) {
      for (int i = 0; i + 1 < children.length; i += 2) {
        list.add(new DlvMapEntryXValue(String.valueOf(i / 2), child(children[i], "key"), child(children[i + 1], "value")));
      }
    }
    else {
      for (int i = 0; i < children.length; i++) {
        String name = children[i].name == null || children[i].name.isEmpty() ? "[" + i + "]" : children[i].name;
        list.add(child(children[i], name));
      }
    }
    node.addChildren(list, true);
  }

  private @NotNull DlvXValue child(@NotNull DlvApi.Variable variable, @NotNull String name) {
    return new DlvXValue(name, variable, myProcess, myProject, myFrameId, myGoroutineId, null);
  }

  /** The type as the node shows it: the Go type Delve reports. */
  public @NotNull Promise<String> getTypePresentationAsync(@NotNull XValueNode node) {
    return Promises.resolvedPromise(myVariable.type);
  }
}
