package com.selradex.dlv;

import com.intellij.xdebugger.frame.XCompositeNode;
import com.intellij.xdebugger.frame.XStackFrame;
import com.intellij.xdebugger.frame.XValueChildrenList;
import com.selradex.dlv.protocol.DlvApi;
import com.selradex.dlv.protocol.DlvRequest;
import org.jetbrains.annotations.NotNull;

/** A frame of a goroutine stopped under Delve: its children are the frame's local variables. */
public class DlvStackFrame extends XStackFrame {
  private final DlvDebugProcess myProcess;
  private final int myFrameId;
  private final long myGoroutineId;

  public DlvStackFrame(@NotNull DlvDebugProcess process, int frameId, long goroutineId) {
    myProcess = process;
    myFrameId = frameId;
    myGoroutineId = goroutineId;
  }

  @Override
  public void computeChildren(@NotNull XCompositeNode node) {
    myProcess.send(new DlvRequest.ListLocalVars(myFrameId, myGoroutineId)).then(variables -> {
      XValueChildrenList children = new XValueChildrenList(variables.size());
      for (DlvApi.Variable variable : variables) {
        children.add(new DlvXValue(variable, myProcess.getSession() != null ? myProcess.getSession().getProject() : null,
                                   myFrameId, myGoroutineId));
      }
      node.addChildren(children, true);
      return children;
    });
  }
}
