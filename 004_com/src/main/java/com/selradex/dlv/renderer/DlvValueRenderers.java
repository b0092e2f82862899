/*
 * Picks the renderer that formats a debugger variable's value and remembers per-variable choices.
 * getRenderer puts fixed renderers for unreadable and nil values first, then a user choice stored
 * in a concurrent map under a key from getId, and otherwise a default chosen by the Go type name.
 * setRenderer writes to or clears that map, and loadChildrenIfNeeded fetches a variable's children
 * from the debugger only when none are loaded yet.
 */
package com.selradex.dlv.renderer;

import com.selradex.dlv.DlvSettings;
import com.selradex.dlv.DlvStackFrame;
import com.selradex.dlv.DlvXValue;
import com.selradex.dlv.protocol.DlvApi;
import com.selradex.dlv.protocol.DlvRequest;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.Pair;
import com.intellij.util.ObjectUtils;
import com.intellij.xdebugger.frame.XValueNode;
import com.intellij.xdebugger.impl.ui.tree.nodes.WatchNodeImpl;
import com.intellij.xdebugger.impl.ui.tree.nodes.XValueNodeImpl;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.concurrency.Promise;
import org.jetbrains.concurrency.Promises;

public class DlvValueRenderers {
  @NlsSafe private static final String TIME_DURATION = "time.Duration";
  @NlsSafe private static final String TIME_TIME = "time.Time";
  @NlsSafe private static final String NET_IP = "net.IP";
  @NlsSafe private static final String NET_IPMASK = "net.IPMask";
  @NlsSafe private static final String NET_IPNET = "net.IPNet";
  @NlsSafe private static final String NET_HTTP_REQUEST = "net/http.Request";
  @NlsSafe static final String NIL = "<nil>";

  public static final DlvValueRendererSelectableInUi BINARY = new DlvBinaryValueRenderer();
  public static final DlvValueRendererSelectableInUi DECIMAL = new DlvDecimalValueRenderer();
  public static final DlvValueRendererSelectableInUi HEX = new DlvHexValueRenderer();

  public static final DlvValueRenderer DEFAULT = new DlvDefaultValueRenderer();

  /**
   * Keys come from getId, so one choice applies to every node that yields an equal key, and access
   * from several threads is allowed.
   */
  private final ConcurrentMap<Object, DlvValueRenderer> myCustomRenderers = new ConcurrentHashMap<>();

  @NotNull
  public DlvValueRenderer getRenderer(@Nullable DlvStackFrame frame, @NotNull XValueNode node, @NotNull DlvXValue value) {
    if (value.isUnreadable()) {
      return new DlvUnreadableValueRenderer();
    }
    if (value.isNil()) {
      return new DlvNilValueRenderer();
    }

    // With no frame there is no key, so the value always gets the type's default renderer.
    Object id = frame != null ? getId(frame, node) : null;
    DlvValueRenderer customRenderer = id != null ? myCustomRenderers.get(id) : null;
    return customRenderer != null ? customRenderer : getDefaultRenderer(node);
  }

  public void setRenderer(@NotNull DlvStackFrame frame, @NotNull XValueNode node, @NotNull DlvValueRenderer renderer) {
    Object id = getId(frame, node);
    if (id == null) return;

    DlvValueRenderer defaultRenderer = getDefaultRenderer(node);
    // Comparison is by reference, and most branches of getDefaultRenderer build a fresh object, so
    // only the shared DEFAULT instance can match and clear the entry.
    if (renderer == defaultRenderer) {
      myCustomRenderers.remove(id);
    }
    else {
      myCustomRenderers.put(id, renderer);
    }
  }

  @NotNull
  public static Collection<DlvValueRendererSelectableInUi> getRenderersSelectableInUi() {
    return Arrays.asList(BINARY, DECIMAL, HEX);
  }

  @NotNull
  private static DlvValueRenderer getDefaultRenderer(@NotNull XValueNode node) {
    DlvXValue dlvValue = DlvXValue.getNodeValue(node);
    if (dlvValue != null) {
      // Matching is on the exact type name string, so the net/http.Request case needs the full
      // package path.
      switch (dlvValue.getVariable().type) {
        case TIME_DURATION:
          return new DlvDurationValueRenderer();
        case TIME_TIME:
          return new DlvTimeValueRenderer(dlvValue);
        case NET_IP:
          return new DlvIpValueRenderer();
        case NET_IPMASK:
          return new DlvIpMaskValueRenderer();
        case NET_IPNET:
          return new DlvIpNetValueRenderer();
        case NET_HTTP_REQUEST:
          return new DlvHttpRequestRenderer();
        default:
          Project project = dlvValue.getProject();
          if (project != null) {
            // Integers use the renderer set in the debugger settings; other types use DEFAULT.
            DlvValueRenderer defaultRenderer = dlvValue.getVariable().isInteger() ? DlvSettings.getInstance().getDefaultIntegerRenderer()
                                                                                   : DEFAULT;
            // The chain tries a formatted print first, then the Stringer result, and finally the
            // plain renderer.
            DlvValueRenderer fallbackValueRenderer = new DlvStringerValueRenderer(project, defaultRenderer);
            return new DlvFmtSprintfValueRenderer(project, fallbackValueRenderer, dlvValue);
          }
      }
    }
    // Reached when the node holds no value or the value has no project.
    return DEFAULT;
  }

  @Nullable
  private static Object getId(@NotNull DlvStackFrame frame, @NotNull XValueNode node) {
    if (node instanceof XValueNodeImpl) {
      DlvXValue dlvValue = (DlvXValue)ObjectUtils.tryCast(((XValueNodeImpl)node).getValueContainer(), DlvXValue.class);
      if (dlvValue != null) {
        DlvApi.Function function = frame.getLocation().function;
        String functionName = function != null ? function.name : null;
        // Without a function name no key can be built, so no custom renderer is stored or found.
        if (functionName == null) return null;

        DlvApi.Variable var = dlvValue.getVariable();
        // For variable x at one address inside function main.f, a watch entry and a tree entry get
        // different keys because of the watch flag.
        return Pair.create(Pair.create(functionName, var.addr), Pair.create(var.name, node instanceof WatchNodeImpl));
      }
    }
    // Other nodes act as their own key, so such a choice holds only for that node object.
    return node;
  }

  static Promise<DlvApi.Variable> loadChildrenIfNeeded(@NotNull DlvXValue value, @NotNull DlvApi.Variable var) {
    // An empty children array triggers an Eval request for the variable's expression in its frame
    // and goroutine; otherwise the variable is returned as an already resolved promise.
    return var.children.length == 0
           ? value.getProcess().send(new DlvRequest.Eval(DlvXValue.evaluationExpression(var), value.myFrameId, value.myGoroutineId))
           : Promises.resolvedPromise(var);
  }
}
