package com.selradex.dlv;

import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.xdebugger.XDebuggerUtil;
import com.intellij.xdebugger.XSourcePosition;
import com.intellij.xdebugger.evaluation.XDebuggerEvaluator;
import com.intellij.xdebugger.frame.XCompositeNode;
import com.intellij.xdebugger.frame.XStackFrame;
import com.intellij.xdebugger.frame.XValueChildrenList;
import com.selradex.dlv.protocol.DlvApi;
import com.selradex.dlv.protocol.DlvRequest;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A frame of a goroutine stopped under Delve: its children are its function's arguments and the frame's local variables. */
public class DlvStackFrame extends XStackFrame {
  private final DlvDebugProcess myProcess;
  private final @Nullable DlvApi.Location myLocation;
  private final int myFrameId;
  private final long myGoroutineId;

  public DlvStackFrame(@NotNull DlvDebugProcess process, int frameId, long goroutineId) {
    this(process, null, frameId, goroutineId);
  }

  public DlvStackFrame(@NotNull DlvDebugProcess process, @Nullable DlvApi.Location location, int frameId, long goroutineId) {
    myProcess = process;
    myLocation = location;
    myFrameId = frameId;
    myGoroutineId = goroutineId;
  }

  /** Where the frame is (its function, file and line), or null when Delve did not tell. */
  public @Nullable DlvApi.Location getLocation() {
    return myLocation;
  }

  /** The file and line Delve reports for the frame; null when it told none or the file is not on this machine. */
  @Override
  public @Nullable XSourcePosition getSourcePosition() {
    if (myLocation == null || myLocation.file == null) return null;
    return XDebuggerUtil.getInstance().createPosition(LocalFileSystem.getInstance().findFileByPath(myLocation.file), myLocation.line - 1);
  }

  /** Expressions are evaluated in this frame of this goroutine; none when the frame's place is unknown. */
  @Override
  public @Nullable XDebuggerEvaluator getEvaluator() {
    return myLocation != null ? new DlvExpressionEvaluator(myProcess, myLocation, myFrameId, myGoroutineId) : null;
  }

  /** The function's arguments, then the frame's local variables. */
  @Override
  public void computeChildren(@NotNull XCompositeNode node) {
    myProcess.send(new DlvRequest.ListFunctionArgs(myFrameId, myGoroutineId)).thenAsync(
      arguments -> myProcess.send(new DlvRequest.ListLocalVars(myFrameId, myGoroutineId)).then(locals -> {
        XValueChildrenList children = new XValueChildrenList(arguments.size() + locals.size());
        for (DlvApi.Variable variable : ContainerUtil.concat(arguments, locals)) {
          children.add(new DlvXValue(myProcess, variable, myFrameId, myGoroutineId));
        }
        node.addChildren(children, true);
        return children;
      }));
  }
}
