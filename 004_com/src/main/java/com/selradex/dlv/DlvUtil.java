package com.selradex.dlv;

import com.selradex.dlv.protocol.DlvApi;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Reading the variables Delve reports: a field by its name, the bytes of a byte slice. */
public final class DlvUtil {
  private DlvUtil() { }

  /** The first of the variables with the name (a struct's field), or null. */
  public static @Nullable DlvApi.Variable getByName(DlvApi.Variable @NotNull [] variables, @NotNull String name) {
    for (DlvApi.Variable variable : variables) {
      if (name.equals(variable.name)) return variable;
    }
    return null;
  }

  /** Where the program stopped: the current thread's place, else the current goroutine's; null when neither is known. */
  public static @Nullable DlvApi.Location getCurrentLocation(@NotNull DlvApi.DebuggerState state) {
    DlvApi.Thread thread = state.currentThread;
    if (thread != null) {
      DlvApi.Location location = new DlvApi.Location();
      location.pc = thread.pc;
      location.file = thread.file;
      location.line = thread.line;
      location.function = thread.function;
      return location;
    }
    return state.currentGoroutine != null ? state.currentGoroutine.currentLoc : null;
  }

  /**
   * The bytes of a byte slice or array (net.IP, net.IPMask …): each element's value as a byte. Null when the value
   * cannot be read, or Delve loaded fewer elements than it holds, or an element is not a byte.
   */
  public static byte @Nullable [] readBytes(@NotNull DlvApi.Variable variable) {
    if (variable.unreadable != null && !variable.unreadable.isEmpty()) return null;
    DlvApi.Variable[] elements = variable.children;
    if (elements.length != variable.len) return null;
    byte[] bytes = new byte[elements.length];
    for (int i = 0; i < elements.length; i++) {
      int value;
      try {
        value = Integer.parseInt(elements[i].value);
      }
      catch (NumberFormatException e) {
        return null;
      }
      if (value < 0 || value > 0xFF) return null;
      bytes[i] = (byte)value;
    }
    return bytes;
  }
}
