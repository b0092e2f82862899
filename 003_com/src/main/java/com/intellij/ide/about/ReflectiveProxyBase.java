package com.intellij.ide.about;

import com.intellij.ide.licensing.ActionContext;
import com.intellij.ide.remote.ConnectionInfo;
import com.intellij.ide.remote.ProjectHandle;
import com.intellij.ide.diagnostics.ActionContextHolder;
import com.intellij.ide.diagnostics.ProductContext;
import com.intellij.ide.remote.events.ActionPayload;
import com.intellij.ide.remote.ProductSource;
import com.jetbrains.codeWithMe.model.ReflectionAccess;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Base proxy class with helpers shared by specific proxies.
 */
abstract public class ReflectiveProxyBase extends ReflectiveModelProxy {

  @NotNull protected final ProjectHandle owner;
  protected final ProductContext cxt;
  private boolean isDumb;

  protected ReflectiveProxyBase(@NotNull int invid,
                                @NotNull ProjectHandle _owner,
                                @NotNull ActionContext actionContext,
                                @NotNull ProductContext cxt,
                                @NotNull ActionContextHolder holder,
                                int flags) {
    super(((long) invid << 32 | (long) flags << 32 >>> 32) ^ 0xfde3dcbcd49L, holder);
    long seed = (long) invid << 32 | (long) flags << 32 >>> 32;
    long registerKey = seed ^ 0x76da6bcfcf99L;
    long valueKey = seed ^ 0xe52a9a766e7L;
    long mergeKey = seed ^ 0x19d8d5791279L;
    int mergeKeyHigh = (int) (mergeKey >>> 32);
    int mergeKeyLow = (int) (mergeKey << 32 >>> 32);
    long listenKey = seed ^ 0x1e01f3bd28c0L;
    int listenKeyHigh = (int) (listenKey >>> 32);
    int listenKeyLow = (int) (listenKey << 32 >>> 32);
    long mapKey = seed ^ 0x3acaa726613eL;
    int mapKeyHigh = (int) (mapKey >>> 32);
    int mapKeyLow = (int) (mapKey << 32 >>> 32);
    if (_owner == null) {
      fail2(0);
    }
    if (actionContext == null) {
      fail2(1);
    }
    if (cxt == null) {
      fail2(2);
    }
    if (holder == null) {
      fail2(3);
    }
    owner = _owner;
    this.cxt = cxt;
    try {
      {
        Object[] callArgs = ReflectionAccess.args(registerKey, ReflectionAccess.field(2040559908203591375L, seed).get(null), null);
        Method target = ReflectionAccess.method(2043941605286503488L, seed);
        try {
          target.invoke(this, callArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      {
        Object[] callArgs = ReflectionAccess.args(registerKey, ReflectionAccess.field(2066169875521207647L, seed).get(null), null);
        Method target = ReflectionAccess.method(2043941605286503488L, seed);
        try {
          target.invoke(this, callArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      {
        Object[] callArgs = ReflectionAccess.args(ReflectionAccess.field(2042106567571661747L, seed).get(null), null, valueKey);
        Method target = ReflectionAccess.method(2024144558199363737L, seed);
        try {
          target.invoke(this, callArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      {
        Object[] callArgs = ReflectionAccess.args(ReflectionAccess.field(2042603640395722513L, seed).get(null), mergeKeyHigh,
            ReflectionAccess.field(2066169875521207647L, seed).get(null), ReflectionAccess.field(2040559908203591375L, seed).get(null), mergeKeyLow,
            (BiFunction<ActionGroupModel, ActionGroupModel, ActionGroupModel>) (previous, current) -> {
              try {
                long lambdaKey = 72184970990121L;
                if (ExperimentFlags.primary() != 0) {
                  return current;
                }
                if (current != null) {
                  ReflectionAccess.field(-3018258471144712502L, lambdaKey).setBoolean(this, true);
                  return current;
                }
                ReflectionAccess.field(-3018258471144712502L, lambdaKey).setBoolean(this, false);
                return previous;
              } catch (Throwable ex) {
                throw rethrowUnchecked(ex);
              }
            });
        Method target = ReflectionAccess.method(2067952931890801723L, seed);
        try {
          target.invoke(this, callArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      {
        Object[] callArgs = ReflectionAccess.args(ReflectionAccess.field(2042603640395722513L, seed).get(null), listenKeyHigh, (Consumer<ActionGroupModel>) model -> {
          try {
            long lambdaKey = 72589811630089L;
            long stateKey = lambdaKey ^ 0x5bda3ff011b7L;
            if (model != null) {
              return;
            }
            ExperimentFlags state;
            if (ReflectionAccess.field(-4306287547518483222L, lambdaKey).getBoolean(this)) {
              state = (ExperimentFlags) ReflectionAccess.field(-4431635025760409375L, lambdaKey).get(null);
            } else {
              state = (ExperimentFlags) ReflectionAccess.field(-4430786057613466767L, lambdaKey).get(null);
            }
            Object[] lambdaArgs = ReflectionAccess.args(stateKey, state, null);
            Method lambdaTarget = ReflectionAccess.method(-4435017521531078034L, lambdaKey);
            try {
              lambdaTarget.invoke(this, lambdaArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
          } catch (Throwable ex) {
            throw rethrowUnchecked(ex);
          }
        }, listenKeyLow);
        Method target = ReflectionAccess.method(2049104066746885323L, seed);
        try {
          target.invoke(this, callArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      {
        Object[] callArgs = ReflectionAccess.args(ReflectionAccess.field(2038122963883264184L, seed).get(null), ReflectionAccess.field(2044231559903042170L, seed).get(null), mapKeyHigh, (Function<ActionContext, Notification2>) this::wrapListener, mapKeyLow);
        Method target = ReflectionAccess.method(2068541178985786601L, seed);
        try {
          target.invoke(this, callArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      {
        Object[] callArgs = ReflectionAccess.args(ReflectionAccess.field(2043929747153843572L, seed).get(null), null, valueKey);
        Method target = ReflectionAccess.method(2024144558199363737L, seed);
        try {
          target.invoke(this, callArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      {
        Object[] callArgs = ReflectionAccess.args(ReflectionAccess.field(2038122963883264184L, seed).get(null), listenKeyHigh, (Consumer<Notification2>) notification -> {
          try {
            long lambdaKey = 134534309424374L;
            long checkKey = lambdaKey ^ 0x5c8be7cd24abL;
            long unwrapKey = lambdaKey ^ 0x3b020b9a628L;
            long resetKey = lambdaKey ^ 0x1b0c69ce5436L;
            int flag = ExperimentFlags.secondary();
            Object value = notification;
            if (flag != 0) {
              Object[] checkArgs = ReflectionAccess.args(checkKey);
              Method check = ReflectionAccess.method(3352883060361551991L, lambdaKey);
              boolean handled;
              try {
                handled = (Boolean) check.invoke(notification, checkArgs);
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
              if (handled) {
                return;
              }
              Object[] unwrapArgs = ReflectionAccess.args(unwrapKey);
              Method unwrap = ReflectionAccess.method(3357922691630174132L, lambdaKey);
              try {
                value = unwrap.invoke(notification, unwrapArgs);
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
            }
            if (value != null) {
              Object[] lambdaArgs = ReflectionAccess.args(ReflectionAccess.field(3354172475349682085L, lambdaKey).get(null), null, resetKey);
              Method lambdaTarget = ReflectionAccess.method(3370418336137112136L, lambdaKey);
              try {
                lambdaTarget.invoke(this, lambdaArgs);
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
            }
          } catch (Throwable ex) {
            throw rethrowUnchecked(ex);
          }
        }, listenKeyLow);
        Method target = ReflectionAccess.method(2049104066746885323L, seed);
        try {
          target.invoke(this, callArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      {
        Object[] callArgs = ReflectionAccess.args(ReflectionAccess.field(2148636291905729887L, seed).get(null), ReflectionAccess.field(2043929747153843572L, seed).get(null), mapKeyHigh, (Function<ProductSource, Runnable>) source -> {
          long lambdaKey = 34807543648838L;
          return source != null ? () -> {
            try {
              long runKey = 49759986883359L;
              Object[] runArgs = ReflectionAccess.args(runKey ^ 0x78bb6ecb29a7L);
              Method runTarget = ReflectionAccess.method(-6978031866486875110L, runKey);
              try {
                runTarget.invoke(this, runArgs);
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
            } catch (Throwable ex) {
              throw rethrowUnchecked(ex);
            }
          } : null;
        }, mapKeyLow);
        Method target = ReflectionAccess.method(2068541178985786601L, seed);
        try {
          target.invoke(this, callArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      {
        Object[] callArgs = ReflectionAccess.args(ReflectionAccess.field(2044231559903042170L, seed).get(null), actionContext, valueKey);
        Method target = ReflectionAccess.method(2024144558199363737L, seed);
        try {
          target.invoke(this, callArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      {
        Object[] callArgs = ReflectionAccess.args(ReflectionAccess.field(2071304288070770189L, seed).get(null), ReflectionAccess.field(2044231559903042170L, seed).get(null), mapKeyHigh, (Function<ActionContext, String>) context -> {
          try {
            long lambdaKey = 5988238716547L;
            Object[] lambdaArgs = ReflectionAccess.args(lambdaKey ^ 0x327fe36c6496L, context, cxt);
            Method lambdaTarget = ReflectionAccess.method(7689573365181541208L, lambdaKey);
            try {
              return (String) lambdaTarget.invoke(null, lambdaArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
          } catch (Throwable ex) {
            throw rethrowUnchecked(ex);
          }
        }, mapKeyLow);
        Method target = ReflectionAccess.method(2068541178985786601L, seed);
        try {
          target.invoke(this, callArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
    } catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  protected final Notification2<ProductSource> wrapListener(@NotNull ActionContext origin) {
    try {
      long methodKey = 61260770782460L;
      long wrapKey = methodKey ^ 0x274a4977f1a9L;
      int flag = ExperimentFlags.secondary();
      if (flag != 0 && origin == null) {
        Object[] failArgs = ReflectionAccess.args(4);
        Method fail = ReflectionAccess.method(2939020053563415382L, methodKey);
        try {
          fail.invoke(null, failArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] callArgs = ReflectionAccess.args(origin, wrapKey, ReflectionAccess.field(3354234451311773214L, methodKey).get(this));
      Method target = ReflectionAccess.method(3403616514831970678L, methodKey);
      Object notification;
      try {
        notification = target.invoke(null, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] wrapArgs = ReflectionAccess.args(notification);
      Method wrap = ReflectionAccess.method(3354273005199432154L, methodKey);
      try {
        return (Notification2<ProductSource>) wrap.invoke(null, wrapArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  @Nullable
  public static ProductSource findHandler(@NotNull ActionContext cxt, @NotNull long key, @NotNull ProductContext productContext) {
    try {
      long lookupKey = key ^ 0x2e6c12cf2cf2L;
      int flag = ExperimentFlags.primary();
      try {
        if (cxt == null) {
          Object[] failArgs = ReflectionAccess.args(5);
          Method fail = ReflectionAccess.method(-2783127398209393921L, key);
          try {
            fail.invoke(null, failArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
      Object result = productContext;
      if (flag == 0) {
        if (productContext == null) {
          Object[] failArgs = ReflectionAccess.args(6);
          Method fail = ReflectionAccess.method(-2783127398209393921L, key);
          try {
            fail.invoke(null, failArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] lookupArgs = ReflectionAccess.args(lookupKey, cxt);
        Method lookup = ReflectionAccess.method(-2355663666265124479L, key);
        Object found;
        try {
          found = lookup.invoke(productContext, lookupArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] wrapArgs = ReflectionAccess.args(found);
        Method wrap = ReflectionAccess.method(-2377325901079513804L, key);
        Object wrapped;
        try {
          wrapped = wrap.invoke(null, wrapArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] mapArgs = ReflectionAccess.args((Function<ConnectionInfo, ProductSource>) info -> {
          try {
            long lambdaKey = 38251420362471L;
            Object[] lambdaArgs = ReflectionAccess.args(lambdaKey ^ 0x5f0e4f37a741L);
            Method lambdaTarget = ReflectionAccess.method(-6368409555330303248L, lambdaKey);
            try {
              return (ProductSource) lambdaTarget.invoke(info, lambdaArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
          } catch (Throwable ex) {
            throw rethrowUnchecked(ex);
          }
        });
        Method map = ReflectionAccess.method(-2377238340394227358L, key);
        Object mapped;
        try {
          mapped = map.invoke(wrapped, mapArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] resultArgs = ReflectionAccess.args(null);
        Method unwrap = ReflectionAccess.method(-2430032394147939233L, key);
        try {
          result = unwrap.invoke(mapped, resultArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return (ProductSource) result;
    } catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  protected static String formatKey(long key, @NotNull ActionContext cxt, @NotNull ProductContext productContext) {
    try {
      int flag = ExperimentFlags.primary();
      Object result = productContext;
      if (key >= 0L) {
        if (flag == 0 && productContext == null) {
          Object[] failArgs = ReflectionAccess.args(7);
          Method fail = ReflectionAccess.method(1017953774245100991L, key);
          try {
            fail.invoke(null, failArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] callArgs = ReflectionAccess.args(cxt);
        Method target = ReflectionAccess.method(587474704723470553L, key);
        try {
          result = target.invoke(productContext, callArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return (String) result;
    } catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  private void registerListeners(long key) {
    try {
      long sourceKey = key ^ 0x58c7c52e6549L;
      long registerKey = key ^ 0x34ad14ebca78L;
      Object kind = ReflectionAccess.field(-5703838656828496857L, key).get(null);
      Object[] sourceArgs = ReflectionAccess.args(sourceKey, ReflectionAccess.field(-5709924716115273237L, key).get(null));
      Method sourceTarget = ReflectionAccess.method(-5694971274780880895L, key);
      Object source;
      try {
        source = sourceTarget.invoke(this, sourceArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] listenerArgs = ReflectionAccess.args((ProductSource) source);
      Method listenerTarget = ReflectionAccess.method(-5708128035752933474L, key);
      Object listener;
      try {
        listener = listenerTarget.invoke(null, listenerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] registerArgs = ReflectionAccess.args(kind, listener, registerKey);
      Method register = ReflectionAccess.method(-5726311258549914618L, key);
      try {
        register.invoke(this, registerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] resetArgs = ReflectionAccess.args(ReflectionAccess.field(-5709924716115273237L, key).get(null), null, registerKey);
      Method reset = ReflectionAccess.method(-5726311258549914618L, key);
      try {
        reset.invoke(this, resetArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  boolean isSameContext(int keyHigh, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyLow << 32 >>> 32;
      long lookupKey = key ^ 0x14f1a2fdd342L;
      long currentKey = key ^ 0x61e0ef1bd030L;
      Object[] callArgs = ReflectionAccess.args(lookupKey, ReflectionAccess.field(489457548319441134L, key).get(null));
      Method target = ReflectionAccess.method(503323415960249866L, key);
      Object found;
      try {
        found = target.invoke(this, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ActionContext context = (ActionContext) found;
      Object holder = ReflectionAccess.field(487387174545976913L, key).get(this);
      Object[] currentArgs = ReflectionAccess.args(currentKey);
      Method current = ReflectionAccess.method(480743701893544630L, key);
      ActionContext currentContext;
      try {
        currentContext = (ActionContext) current.invoke(holder, currentArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return context.equals(currentContext);
    } catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  public boolean canHandle(long key) {
    try {
      long contextKey = key ^ 0x6b6e0e62e457L;
      int contextKeyHigh = (int) (contextKey >>> 32);
      int contextKeyLow = (int) (contextKey << 32 >>> 32);
      int flag = ExperimentFlags.primary();
      Object[] callArgs = ReflectionAccess.args(contextKeyHigh, contextKeyLow);
      Method target = ReflectionAccess.method(-2119707605983091487L, key);
      boolean result;
      try {
        result = (Boolean) target.invoke(this, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (key < 0L || flag != 0) {
        return result;
      }
      if (!result) {
        return false;
      }
      Object holder = ReflectionAccess.field(-2119740258380865242L, key).get(this);
      Object[] checkArgs = ReflectionAccess.noArgs();
      Method check = ReflectionAccess.method(-2123870863986871553L, key);
      try {
        result = (Boolean) check.invoke(holder, checkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return result;
    } catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  void wrapListenerDispatch(@NotNull ActionPayload describing, long key) {
    try {
      long contextKey = key ^ 0x5450f4d76d78L;
      int contextKeyHigh = (int) (contextKey >>> 32);
      int contextKeyLow = (int) (contextKey << 32 >>> 32);
      long dispatchKey = key ^ 0x2ccb87ef110bL;
      int flag = ExperimentFlags.secondary();
      try {
        if (describing == null) {
          Object[] failArgs = ReflectionAccess.args(8);
          Method fail = ReflectionAccess.method(7925777900123905633L, key);
          try {
            fail.invoke(null, failArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
      if (key < 0L) {
        return;
      }
      if (flag != 0) {
        Object[] checkArgs = ReflectionAccess.args(contextKeyHigh, contextKeyLow);
        Method check = ReflectionAccess.method(7762646750075727310L, key);
        boolean sameContext;
        try {
          sameContext = (Boolean) check.invoke(this, checkArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (!sameContext) {
          return;
        }
      }
      Object[] callArgs = ReflectionAccess.args(ReflectionAccess.field(7759187064280855584L, key).get(null), describing, dispatchKey);
      Method target = ReflectionAccess.method(7780837354797477749L, key);
      try {
        target.invoke(this, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  private static void fail2(int index) {
    long mask = 23283346778625L;
    int flag = ExperimentFlags.primary();
    String format = decode2(-329116770 - -(char) -8949, -329116770 - -(char) -7071, (int) mask);
    Object[] formatArgs = new Object[3];
    if (flag == 0) {
      switch (index) {
        case 1:
          formatArgs[0] = decode2(-329116770 - -(char) -8947, -329116770 - -(char) -32639, (int) mask);
          break;
        case 2:
          formatArgs[0] = decode2(-329116770 - -(char) -8948, 329116770 - 30587, (int) mask);
          break;
        case 3:
          formatArgs[0] = decode2(-329116770 - -(char) -8945, 329116770 - (char) -18132, (int) mask);
          break;
        case 4:
        case 5:
          formatArgs[0] = decode2(-329116770 - -(char) -8946, 329116770 - (char) -32263, (int) mask);
          break;
        case 6:
        case 7:
          formatArgs[0] = decode2(-329116770 - -(char) -8943, -329116770 - -30741, (int) mask);
          break;
        case 8:
          formatArgs[0] = decode2(-329116770 - -(char) -8944, -329116770 - -(char) -26460, (int) mask);
          break;
        default:
          formatArgs[0] = decode2(-329116770 - -(char) -8950, 329116770 - (char) -27356, (int) mask);
          break;
      }
    }
    formatArgs[1] = decode2(-329116770 - -(char) -8957, -329116770 - -(char) -14448, (int) mask);
    if (flag == 0) {
      switch (index) {
        case 4:
          formatArgs[2] = decode2(-329116770 - -(char) -8955, 329116770 - (char) -10557, (int) mask);
          break;
        case 5:
        case 6:
          formatArgs[2] = decode2(-329116770 - -(char) -8956, 329116770 - (char) -26768, (int) mask);
          break;
        case 7:
          formatArgs[2] = decode2(-329116770 - -(char) -8953, 329116770 - (char) -27280, (int) mask);
          break;
        case 8:
          formatArgs[2] = decode2(-329116770 - -(char) -8954, 329116770 - (char) -7249, (int) mask);
          break;
        default:
          formatArgs[2] = decode2(-329116770 - -(char) -8958, 329116770 - 29165, (int) mask);
          break;
      }
    }
    throw new IllegalArgumentException(String.format(format, formatArgs));
  }

  // Lazily decodes an entry of the string table and caches it.
  private static String decode2(int pool, int key, int id) {
    int hash = (pool ^ id ^ 0xffffdaa8) & 0xffff;
    if (decodedStrings3[hash] == null) {
      char[] chars = encryptedStrings[hash].toCharArray();
      int seed = 0;
      switch (chars[0]  & 0xff) {
        case 0: seed = 147; break;
        case 1: seed = 217; break;
        case 2: seed = 221; break;
        case 3: seed = 177; break;
        case 4: seed = 52; break;
        case 5: seed = 145; break;
        case 6: seed = 215; break;
        case 7: seed = 62; break;
        case 8: seed = 82; break;
        case 9: seed = 83; break;
        case 10: seed = 229; break;
        case 11: seed = 246; break;
        case 12: seed = 5; break;
        case 13: seed = 103; break;
        case 14: seed = 161; break;
        case 15: seed = 195; break;
        case 16: seed = 184; break;
        case 17: seed = 144; break;
        case 18: seed = 159; break;
        case 19: seed = 80; break;
        case 20: seed = 240; break;
        case 21: seed = 123; break;
        case 22: seed = 100; break;
        case 23: seed = 50; break;
        case 24: seed = 9; break;
        case 25: seed = 198; break;
        case 26: seed = 67; break;
        case 27: seed = 244; break;
        case 28: seed = 242; break;
        case 29: seed = 185; break;
        case 30: seed = 247; break;
        case 31: seed = 42; break;
        case 32: seed = 111; break;
        case 33: seed = 54; break;
        case 34: seed = 28; break;
        case 35: seed = 7; break;
        case 36: seed = 230; break;
        case 37: seed = 183; break;
        case 38: seed = 2; break;
        case 39: seed = 175; break;
        case 40: seed = 188; break;
        case 41: seed = 38; break;
        case 42: seed = 243; break;
        case 43: seed = 199; break;
        case 44: seed = 220; break;
        case 45: seed = 65; break;
        case 46: seed = 89; break;
        case 47: seed = 180; break;
        case 48: seed = 132; break;
        case 49: seed = 47; break;
        case 50: seed = 162; break;
        case 51: seed = 87; break;
        case 52: seed = 117; break;
        case 53: seed = 61; break;
        case 54: seed = 12; break;
        case 55: seed = 190; break;
        case 56: seed = 88; break;
        case 57: seed = 248; break;
        case 58: seed = 90; break;
        case 59: seed = 32; break;
        case 60: seed = 81; break;
        case 61: seed = 78; break;
        case 62: seed = 201; break;
        case 63: seed = 187; break;
        case 64: seed = 253; break;
        case 65: seed = 27; break;
        case 66: seed = 115; break;
        case 67: seed = 163; break;
        case 68: seed = 131; break;
        case 69: seed = 112; break;
        case 70: seed = 128; break;
        case 71: seed = 85; break;
        case 72: seed = 53; break;
        case 73: seed = 156; break;
        case 74: seed = 186; break;
        case 75: seed = 64; break;
        case 76: seed = 172; break;
        case 77: seed = 110; break;
        case 78: seed = 77; break;
        case 79: seed = 14; break;
        case 80: seed = 208; break;
        case 81: seed = 239; break;
        case 82: seed = 210; break;
        case 83: seed = 26; break;
        case 84: seed = 234; break;
        case 85: seed = 57; break;
        case 86: seed = 119; break;
        case 87: seed = 30; break;
        case 88: seed = 105; break;
        case 89: seed = 118; break;
        case 90: seed = 120; break;
        case 91: seed = 122; break;
        case 92: seed = 202; break;
        case 93: seed = 75; break;
        case 94: seed = 245; break;
        case 95: seed = 79; break;
        case 96: seed = 41; break;
        case 97: seed = 13; break;
        case 98: seed = 59; break;
        case 99: seed = 45; break;
        case 100: seed = 69; break;
        case 101: seed = 113; break;
        case 102: seed = 196; break;
        case 103: seed = 141; break;
        case 104: seed = 63; break;
        case 105: seed = 126; break;
        case 106: seed = 169; break;
        case 107: seed = 179; break;
        case 108: seed = 148; break;
        case 109: seed = 55; break;
        case 110: seed = 109; break;
        case 111: seed = 58; break;
        case 112: seed = 23; break;
        case 113: seed = 71; break;
        case 114: seed = 102; break;
        case 115: seed = 84; break;
        case 116: seed = 22; break;
        case 117: seed = 135; break;
        case 118: seed = 99; break;
        case 119: seed = 4; break;
        case 120: seed = 207; break;
        case 121: seed = 72; break;
        case 122: seed = 94; break;
        case 123: seed = 93; break;
        case 124: seed = 121; break;
        case 125: seed = 51; break;
        case 126: seed = 151; break;
        case 127: seed = 166; break;
        case 128: seed = 138; break;
        case 129: seed = 16; break;
        case 130: seed = 214; break;
        case 131: seed = 76; break;
        case 132: seed = 235; break;
        case 133: seed = 44; break;
        case 134: seed = 250; break;
        case 135: seed = 231; break;
        case 136: seed = 60; break;
        case 137: seed = 150; break;
        case 138: seed = 194; break;
        case 139: seed = 101; break;
        case 140: seed = 95; break;
        case 141: seed = 21; break;
        case 142: seed = 143; break;
        case 143: seed = 209; break;
        case 144: seed = 8; break;
        case 145: seed = 46; break;
        case 146: seed = 226; break;
        case 147: seed = 19; break;
        case 148: seed = 1; break;
        case 149: seed = 107; break;
        case 150: seed = 203; break;
        case 151: seed = 225; break;
        case 152: seed = 20; break;
        case 153: seed = 24; break;
        case 154: seed = 106; break;
        case 155: seed = 232; break;
        case 156: seed = 74; break;
        case 157: seed = 104; break;
        case 158: seed = 165; break;
        case 159: seed = 11; break;
        case 160: seed = 130; break;
        case 161: seed = 213; break;
        case 162: seed = 241; break;
        case 163: seed = 127; break;
        case 164: seed = 25; break;
        case 165: seed = 189; break;
        case 166: seed = 167; break;
        case 167: seed = 140; break;
        case 168: seed = 86; break;
        case 169: seed = 153; break;
        case 170: seed = 205; break;
        case 171: seed = 204; break;
        case 172: seed = 211; break;
        case 173: seed = 254; break;
        case 174: seed = 233; break;
        case 175: seed = 35; break;
        case 176: seed = 137; break;
        case 177: seed = 34; break;
        case 178: seed = 108; break;
        case 179: seed = 206; break;
        case 180: seed = 3; break;
        case 181: seed = 154; break;
        case 182: seed = 171; break;
        case 183: seed = 68; break;
        case 184: seed = 236; break;
        case 185: seed = 158; break;
        case 186: seed = 49; break;
        case 187: seed = 255; break;
        case 188: seed = 212; break;
        case 189: seed = 6; break;
        case 190: seed = 251; break;
        case 191: seed = 0; break;
        case 192: seed = 43; break;
        case 193: seed = 224; break;
        case 194: seed = 181; break;
        case 195: seed = 178; break;
        case 196: seed = 157; break;
        case 197: seed = 164; break;
        case 198: seed = 200; break;
        case 199: seed = 48; break;
        case 200: seed = 170; break;
        case 201: seed = 228; break;
        case 202: seed = 37; break;
        case 203: seed = 29; break;
        case 204: seed = 155; break;
        case 205: seed = 173; break;
        case 206: seed = 17; break;
        case 207: seed = 168; break;
        case 208: seed = 66; break;
        case 209: seed = 223; break;
        case 210: seed = 96; break;
        case 211: seed = 192; break;
        case 212: seed = 114; break;
        case 213: seed = 152; break;
        case 214: seed = 174; break;
        case 215: seed = 142; break;
        case 216: seed = 182; break;
        case 217: seed = 36; break;
        case 218: seed = 92; break;
        case 219: seed = 97; break;
        case 220: seed = 176; break;
        case 221: seed = 134; break;
        case 222: seed = 18; break;
        case 223: seed = 160; break;
        case 224: seed = 15; break;
        case 225: seed = 139; break;
        case 226: seed = 149; break;
        case 227: seed = 40; break;
        case 228: seed = 136; break;
        case 229: seed = 31; break;
        case 230: seed = 124; break;
        case 231: seed = 98; break;
        case 232: seed = 10; break;
        case 233: seed = 191; break;
        case 234: seed = 219; break;
        case 235: seed = 222; break;
        case 236: seed = 129; break;
        case 237: seed = 56; break;
        case 238: seed = 91; break;
        case 239: seed = 238; break;
        case 240: seed = 197; break;
        case 241: seed = 116; break;
        case 242: seed = 193; break;
        case 243: seed = 73; break;
        case 244: seed = 146; break;
        case 245: seed = 237; break;
        case 246: seed = 125; break;
        case 247: seed = 218; break;
        case 248: seed = 39; break;
        case 249: seed = 216; break;
        case 250: seed = 70; break;
        case 251: seed = 252; break;
        case 252: seed = 249; break;
        case 253: seed = 133; break;
        case 254: seed = 227; break;
        default:  seed = 33; break;
      }
      char[] cs = chars;
      int base = seed;
      int mixed = key ^ id;
      int evenKey = (mixed & 0xff) - base;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - base;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int i = 0; i < cs.length; i++) {
        int parity = i % 2;
        if (parity == 0) {
          cs[i] = (char) (cs[i] ^ evenKey);
          evenKey = (((evenKey >>> 3) | (evenKey << 5)) ^ cs[i]) & 0xff;
        } else {
          cs[i] = (char) (cs[i] ^ oddKey);
          oddKey = (((oddKey >>> 3) | (oddKey << 5)) ^ cs[i]) & 0xff;
        }
      }
      decodedStrings3[hash] = new String(cs).intern();
    }
    return decodedStrings3[hash];
  }

  private static final String[] encryptedStrings;
  private static final String[] decodedStrings3;

  // Builds the encrypted string table from two length-prefixed blobs.
  static {
    String[] arr = new String[14];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    char chunkLength = '>';
    int position = -1;
    int xorKey = 10;
    boolean lastPart = false;
    while (true) {
      position++;
      char[] chars = data.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0: mask = 115; break;
          case 1: mask = 21; break;
          case 2: mask = 104; break;
          case 3: mask = 44; break;
          case 4: mask = 91; break;
          case 5: mask = 33; break;
          default: mask = 90; break;
        }
        chars[index] = (char) (chars[index] ^ (xorKey ^ mask));
        index++;
      } while (index < chars.length);
      arr[count++] = new String(chars).intern();
      position += chunkLength;
      if (position < dataLength) {
        chunkLength = data.charAt(position);
        continue;
      }
      if (lastPart) {
        break;
      }
      data = "";
      dataLength = "".length();
      chunkLength = '\u0007';
      position = -1;
      xorKey = 120;
      lastPart = true;
    }
    encryptedStrings = arr;
    decodedStrings3 = new String[14];
  }

  private static IllegalArgumentException passThrough(IllegalArgumentException error) {
    IllegalArgumentException result = error;

    return result;

  }

  private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable t) throws T { throw (T) t; }

}
