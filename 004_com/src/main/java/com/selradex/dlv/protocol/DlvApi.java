/*
 * Plain data classes filled from Delve's JSON replies, one per kind of object Delve sends:
 * variables, functions, places, threads, goroutines, breakpoints and the debugger's state. A field
 * marked with SerializedName is read from the key named there rather than from the field's own
 * name. The Variable predicates compare kind against Go's reflect.Kind numbers.
 */
package com.selradex.dlv.protocol;

import com.google.gson.annotations.SerializedName;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.math.BigInteger;
import java.util.List;

/** The objects of Delve's JSON-RPC API (version 2), with the field names Delve writes. */
public final class DlvApi {
  private DlvApi() { }

  /** Go's reflect.Kind numbers, as Delve reports a variable's kind. */
  private static final int BOOL = 1, INT = 2, UINTPTR = 12, COMPLEX128 = 16, ARRAY = 17, FUNC = 19, INTERFACE = 20,
    MAP = 21, PTR = 22, SLICE = 23, STRING = 24, STRUCT = 25;

  public static class Variable {
    public String name;
    /**
     * Zero when the reply carries no addr key; zero means no address, so evaluationExpression
     * falls back to the name.
     */
    public BigInteger addr = BigInteger.ZERO;
    public boolean onlyAddr;
    public String type;
    public String realType;
    public int flags;
    public int kind;
    public String value;
    public long len;
    public long cap;
    /**
     * Empty when the reply has no children, so code reading children.length needs no null check in
     * that case.
     */
    public Variable[] children = new Variable[0];
    public BigInteger base = BigInteger.ZERO;
    /**
     * Delve's reason the value could not be read; null or empty when it was read.
     */
    public @Nullable String unreadable;
    @SerializedName("LocationExpr") public String locationExpr;
    @SerializedName("DeclLine") public long declLine;

    public boolean isBool() { return kind == BOOL; }

    /**
     * Kinds 2 to 12 are Go's signed and unsigned integers and uintptr, so kind 7 (uint) counts
     * while kind 13 (float32) does not.
     */
    public boolean isInteger() { return kind >= INT && kind <= UINTPTR; }

    /**
     * Kinds 13 to 16 (float32, float64, complex64, complex128) are added to the integers.
     */
    public boolean isNumber() { return kind >= INT && kind <= COMPLEX128; }

    public boolean isString() { return kind == STRING; }

    public boolean isArray() { return kind == ARRAY; }

    public boolean isSlice() { return kind == SLICE; }

    public boolean isMap() { return kind == MAP; }

    public boolean isStruct() { return kind == STRUCT; }

    public boolean isPtr() { return kind == PTR; }

    public boolean isInterface() { return kind == INTERFACE; }

    public boolean isFunction() { return kind == FUNC; }
  }

  public static class Function {
    public String name;
    public BigInteger value;
    public int type;
    public long goType;
    public boolean optimized;
  }

  public static class Location {
    public long pc;
    public String file;
    /**
     * One-based, so DlvStackFrame subtracts one for the editor's zero-based lines.
     */
    public int line;
    public @Nullable Function function;

    /** The name of the function of the place ("main.main"), empty when Delve told none. */
    public @NotNull String name() {
      return function != null && function.name != null ? function.name : "";
    }
  }

  public static class Thread {
    public int id;
    public long pc;
    public String file;
    public int line;
    public @Nullable Function function;
    /**
     * The goroutine this thread runs; smart step-into steps in this one.
     */
    public long goroutineID;
    @SerializedName("ReturnValues") public @Nullable List<Variable> returnValues;
  }

  public static class Goroutine {
    public long id;
    public Location currentLoc;
    public Location userCurrentLoc;
    public Location goStatementLoc;
    public Location startLoc;
    public long threadID;
  }

  public static class Breakpoint {
    public int id;
    public String name;
    public BigInteger addr = BigInteger.ZERO;
    public String file;
    public int line;
    public String functionName;
  }

  public static class DebuggerState {
    @SerializedName("Running") public boolean running;
    /**
     * Null when no thread is current, and smart step-into then passes the state back to the debug
     * process instead of stepping.
     */
    public @Nullable Thread currentThread;
    public @Nullable Goroutine currentGoroutine;
    public boolean exited;
    public int exitStatus;
  }
}
