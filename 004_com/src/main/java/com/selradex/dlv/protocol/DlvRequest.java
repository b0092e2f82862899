package com.selradex.dlv.protocol;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.annotations.SerializedName;
import com.google.gson.internal.LazilyParsedNumber;
import com.google.gson.reflect.TypeToken;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.io.JsonReaderEx;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

/**
 * A call of Delve's JSON-RPC server: the method, its one parameter object, and how the result (as {@link DlvResponse}
 * hands it over) becomes the answer {@code T}.
 */
public abstract class DlvRequest<T> {
  private static final Gson GSON = new Gson();

  private final String myMethod;
  private final Type myResultType;

  protected DlvRequest(@NotNull String method, @NotNull Type resultType) {
    myMethod = method;
    myResultType = resultType;
  }

  /** The server's method, e.g. "RPCServer.Command". */
  public @NotNull String getMethodName() {
    return "RPCServer." + myMethod;
  }

  /** The parameter object of the call. */
  protected abstract @NotNull Object getParams();

  /** The request as it is written to the connection, one line of JSON. */
  public @NotNull String toJson(int id) {
    JsonObject request = new JsonObject();
    request.addProperty("method", getMethodName());
    JsonArray params = new JsonArray();
    params.add(GSON.toJsonTree(getParams()));
    request.add("params", params);
    request.addProperty("id", id);
    return GSON.toJson(request);
  }

  /** The answer read from the result of the response. */
  public T readResult(@NotNull JsonReaderEx reader) {
    return GSON.fromJson(readElement(reader), myResultType);
  }

  private static JsonElement readElement(JsonReaderEx reader) {
    switch (reader.peek()) {
      case BEGIN_OBJECT -> {
        JsonObject object = new JsonObject();
        reader.beginObject();
        while (reader.hasNext()) {
          String name = reader.nextName();
          object.add(name, readElement(reader));
        }
        reader.endObject();
        return object;
      }
      case BEGIN_ARRAY -> {
        JsonArray array = new JsonArray();
        reader.beginArray();
        while (reader.hasNext()) array.add(readElement(reader));
        reader.endArray();
        return array;
      }
      case NUMBER -> {
        return new JsonPrimitive(new LazilyParsedNumber(reader.nextString()));
      }
      case BOOLEAN -> {
        return new JsonPrimitive(reader.nextBoolean());
      }
      case NULL -> {
        reader.nextNull();
        return JsonNull.INSTANCE;
      }
      default -> {
        return new JsonPrimitive(reader.nextString());
      }
    }
  }

  /** How much of a variable Delve loads: pointers followed, depth, string and array lengths, struct fields. */
  public static final class DlvLoadConfig {
    @SerializedName("FollowPointers") private boolean myFollowPointers = true;
    @SerializedName("MaxVariableRecurse") private int myMaxVariableRecurse = 1;
    @SerializedName("MaxStringLen") private int myMaxStringLen = 64;
    @SerializedName("MaxArrayValues") private int myMaxArrayValues = 64;
    @SerializedName("MaxStructFields") private int myMaxStructFields = -1;

    public DlvLoadConfig() { }

    /** Delve's limits, or the ones set in the settings when custom Delve settings are on. */
    public DlvLoadConfig(@NotNull com.selradex.dlv.DlvSettings settings) {
      if (settings.getUseCustomDelveSettings()) {
        myMaxStructFields = settings.getMaxStructFields();
        myMaxStringLen = settings.getMaxStringLen();
        myMaxArrayValues = settings.getMaxArrayValues();
      }
    }

    public @NotNull DlvLoadConfig setMaxVariableRecurse(int maxVariableRecurse) {
      myMaxVariableRecurse = maxVariableRecurse;
      return this;
    }

    public @NotNull DlvLoadConfig setMaxArrayValues(int maxArrayValues) {
      myMaxArrayValues = maxArrayValues;
      return this;
    }
  }

  /** A command that moves the program: "continue", "next", "step", "stepOut", "halt" …; the answer is the new state. */
  public static final class Command extends DlvRequest<DlvApi.DebuggerState> {
    private final String myName;

    public Command(@NotNull String name) {
      super("Command", DlvApi.DebuggerState.class);
      myName = name;
    }

    @Override
    protected @NotNull Object getParams() {
      return Map.of("name", myName);
    }
  }

  /**
   * Calls a function in the stopped goroutine (Delve's call injection): the answer is the state after the call, its
   * current thread holding the return values. An unsafe call may run code that blocks on other goroutines.
   */
  public static final class Call extends DlvRequest<DlvApi.DebuggerState> {
    private final String myExpression;
    private final boolean myUnsafe;

    public Call(@NotNull String expression) {
      this(expression, false);
    }

    public Call(@NotNull String expression, boolean unsafe) {
      super("Command", DlvApi.DebuggerState.class);
      myExpression = expression;
      myUnsafe = unsafe;
    }

    @Override
    protected @NotNull Object getParams() {
      return Map.of("name", "call", "Expr", myExpression, "UnsafeCall", myUnsafe, "ReturnInfoLoadConfig", new DlvLoadConfig());
    }
  }

  /** Goes on with a call that stopped inside the called code; the answer is the next state (with the return values at its end). */
  public static final class ContinueCall extends DlvRequest<DlvApi.DebuggerState> {
    public ContinueCall() {
      super("Command", DlvApi.DebuggerState.class);
    }

    @Override
    protected @NotNull Object getParams() {
      return Map.of("name", "continue", "ReturnInfoLoadConfig", new DlvLoadConfig());
    }
  }

  /** The frames of a goroutine, innermost first (at most 50, the debugger's default stack depth). */
  public static final class Stacktrace extends DlvRequest<List<DlvApi.Location>> {
    private static final int DEPTH = 50;
    private final int myGoroutineId;

    public Stacktrace(int goroutineId) {
      super("Stacktrace", new TypeToken<List<DlvApi.Location>>() { }.getType());
      myGoroutineId = goroutineId;
    }

    @Override
    protected @NotNull Object getParams() {
      return Map.of("Id", myGoroutineId, "Depth", DEPTH);
    }
  }

  /** Where the program stands now (without waiting for a running one to stop). */
  public static final class State extends DlvRequest<DlvApi.DebuggerState> {
    public State() {
      super("State", DlvApi.DebuggerState.class);
    }

    @Override
    protected @NotNull Object getParams() {
      return Map.of("NonBlocking", true);
    }
  }

  /** Evaluates an expression in a frame of a goroutine (-1: the current one); the answer is the value as a variable. */
  public static final class Eval extends DlvRequest<DlvApi.Variable> {
    private final String myExpression;
    private final int myFrame;
    private final long myGoroutineId;
    private final DlvLoadConfig myConfig;

    public Eval(@NotNull String expression, int frame, long goroutineId) {
      this(expression, frame, goroutineId, new DlvLoadConfig());
    }

    public Eval(@NotNull String expression, int frame, long goroutineId, @NotNull DlvLoadConfig config) {
      super("Eval", DlvApi.Variable.class);
      myExpression = expression;
      myFrame = frame;
      myGoroutineId = goroutineId;
      myConfig = config;
    }

    @Override
    protected @NotNull Object getParams() {
      return Map.of("Scope", Map.of("GoroutineID", myGoroutineId, "Frame", myFrame), "Expr", myExpression, "Cfg", myConfig);
    }
  }

  /** Sets a breakpoint at a line of a file; the answer is the breakpoint as Delve placed it. */
  public static final class CreateBreakpoint extends DlvRequest<DlvApi.Breakpoint> {
    private final String myFile;
    private final int myLine;

    public CreateBreakpoint(@NotNull String file, int line) {
      super("CreateBreakpoint", DlvApi.Breakpoint.class);
      myFile = file;
      myLine = line;
    }

    @Override
    protected @NotNull Object getParams() {
      return Map.of("Breakpoint", Map.of("file", myFile, "line", myLine));
    }
  }

  /** The local variables of a frame of a goroutine (-1: the current one). */
  public static final class ListLocalVars extends DlvRequest<List<DlvApi.Variable>> {
    private final int myFrame;
    private final long myGoroutineId;
    private final DlvLoadConfig myConfig = new DlvLoadConfig();

    public ListLocalVars(int frame, long goroutineId) {
      super("ListLocalVars", new TypeToken<List<DlvApi.Variable>>() { }.getType());
      myFrame = frame;
      myGoroutineId = goroutineId;
    }

    @Override
    protected @NotNull Object getParams() {
      return Map.of("Scope", Map.of("GoroutineID", myGoroutineId, "Frame", myFrame), "Cfg", myConfig);
    }
  }

  /** The arguments (and results) of the function of a frame of a goroutine (-1: the current one). */
  public static final class ListFunctionArgs extends DlvRequest<List<DlvApi.Variable>> {
    private final int myFrame;
    private final long myGoroutineId;
    private final DlvLoadConfig myConfig = new DlvLoadConfig();

    public ListFunctionArgs(int frame, long goroutineId) {
      super("ListFunctionArgs", new TypeToken<List<DlvApi.Variable>>() { }.getType());
      myFrame = frame;
      myGoroutineId = goroutineId;
    }

    @Override
    protected @NotNull Object getParams() {
      return Map.of("Scope", Map.of("GoroutineID", myGoroutineId, "Frame", myFrame), "Cfg", myConfig);
    }
  }

  /** Ends the debugging: Delve detaches from the program, killing it or leaving it running. */
  public static final class Detach extends DlvRequest<Object> {
    private final boolean myKill;

    public Detach(boolean kill) {
      super("Detach", Object.class);
      myKill = kill;
    }

    @Override
    protected @NotNull Object getParams() {
      return Map.of("Kill", myKill);
    }
  }
}
