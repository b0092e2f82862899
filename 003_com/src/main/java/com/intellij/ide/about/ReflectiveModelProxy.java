/*
 * Keeps a per-key value store and per-key consumer lists behind the LicenseText interface,
 * reaching fields and collection calls through members resolved by ReflectionAccess from pairs of
 * long keys. addListener puts a consumer in the list for an ExperimentFlags key and replays any
 * stored value to it. dispatch stores a new value in a Box2 and notifies that key's list.
 * fetchValue reads the value back. addPairListener, bindMapped and bindPair build on these calls:
 * their handlers fetch another key's current value and pass or dispatch a combined result, and
 * each returns a Disposable2 that undoes both registrations. Every reflective call unwraps
 * InvocationTargetException and rethrows the cause unchanged. The static helpers fail and decode
 * build error messages from a string table that the static initializer fills.
 */
package com.intellij.ide.about;

import com.intellij.ide.diagnostics.ActionContextHolder;
import com.intellij.openapi.util.Pair;

import com.jetbrains.codeWithMe.model.ReflectionAccess;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;

public class ReflectiveModelProxy implements LicenseText {
  /**
   * Assigned only in the constructor, after the null check, and never reassigned.
   */
  private @NotNull
  final ActionContextHolder model;

  /**
   * A plain, unsynchronized HashMap from key to its list of consumers.
   */
  private final Map<ExperimentFlags<?>, List<Consumer<?>>> listeners = new HashMap<>();

  /**
   * Holds the last dispatched value per key, wrapped in a Box2.
   */
  private final Map<ExperimentFlags<?>, Box2<?>> values = new HashMap<>();

  public ReflectiveModelProxy(@NotNull long key, @NotNull ActionContextHolder model) {

    // fail ends in a throw on every path, so a null model never reaches the assignment below. The
    // long key parameter is not read.
    if (model == null) {
      fail(0);
    }
    this.model = model;

  }

  /**
   * Reads an ActionContextHolder from a reflectively resolved field of this instance. If classId
   * is positive and the field holds null, a static method resolved from classId is invoked with
   * the single argument 1. If classId is zero or negative, a null result is returned unchanged.
   */
  @Override
  public @NotNull ActionContextHolder lookupModel(long classId) {
    try {
      ActionContextHolder result = (ActionContextHolder) ReflectionAccess.field(-6252857590751177764L, classId).get(this);
      if (classId > 0L && result == null) {
        Object[] failArgs = ReflectionAccess.args(1);
        Method failMethod = ReflectionAccess.method(-6252784404376142090L, classId);
        try {
          failMethod.invoke(null, failArgs);
        } catch (InvocationTargetException e) {
          // Reflective calls wrap whatever the target throws in InvocationTargetException.
          // Unwrapping it here lets callers see the original exception, and every reflective call
          // in this class repeats the same step.
          throw e.getTargetException();
        }
      }
      return result;
    } catch (Throwable t) {
      // rethrow passes the throwable on unchanged, checked or not, instead of wrapping it.
      throw rethrow(t);
    }
  }

  /**
   * Registers consumer under flags and returns a Disposable2 that removes it again. The two ints
   * are packed into the long key used for every reflective lookup in the body.
   */
  @Override
  public Disposable2 addListener(ExperimentFlags flags, int classId, Consumer consumer, int mainClassId) {
    try {
      // classId goes into the high 32 bits. mainClassId is zero-extended into the low 32 bits by
      // shifting left then unsigned right by 32, so its sign bits cannot spill into the high half.
      // Example: classId 1, mainClassId -1 gives 0x00000001FFFFFFFF.
      long key = (long) classId << 32 | (long) mainClassId << 32 >>> 32;
      Object listenerMap = ReflectionAccess.field(3888243381920645876L, key).get(this);
      Object[] computeArgs = ReflectionAccess.args(flags,
          (Function<ExperimentFlags, List>) k -> new CopyOnWriteArrayList<>());
      // Invoked on the object held in the reflected field, with flags and a factory that builds a
      // new CopyOnWriteArrayList. Its result is used below as the consumer list. A copy-on-write
      // list lets dispatch iterate it while listeners are added or removed.
      Method computeMethod = ReflectionAccess.method(3887982279766221790L, key);
      Object listObject;
      try {
        listObject = computeMethod.invoke(listenerMap, computeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      List list = (List) listObject;
      Object[] addArgs = ReflectionAccess.args(consumer);
      Method addMethod = ReflectionAccess.method(3983442732054564831L, key);
      try {
        addMethod.invoke(list, addArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Reads whatever is already stored for flags, so a late subscriber can be brought up to date
      // right away.
      Object valueMap = ReflectionAccess.field(3888167267703434441L, key).get(this);
      Object[] getArgs = ReflectionAccess.args(flags);
      Method getMethod = ReflectionAccess.method(4000442809912582211L, key);
      Object stored;
      try {
        stored = getMethod.invoke(valueMap, getArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Box2 box2 = (Box2) stored;

      // The stored value is replayed only when classId is non-negative and a Box2 exists. Because
      // dispatch always stores a non-null Box2, a stored null value is still replayed as null,
      // while a key with no dispatch yet gets no call.
      if (classId >= 0 && box2 != null) {
        Object[] acceptArgs = ReflectionAccess.args(ReflectionAccess.field(3887803530687718795L, key).get(box2));
        Method acceptMethod = ReflectionAccess.method(4004637498449548418L, key);
        try {
          acceptMethod.invoke(consumer, acceptArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      // The disposer captures the same list instance and consumer. Disposing removes the consumer
      // from that list only, and it uses a fixed key rather than the caller's packed key.
      return () -> {
        try {
          long removeKey = 83320660130742L;
          Object[] removeArgs = ReflectionAccess.args(consumer);
          Method removeMethod = ReflectionAccess.method(8772093210237363752L, removeKey);
          try {
            removeMethod.invoke(list, removeArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable t) {
          throw rethrow(t);
        }
      };
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Subscribes to first and second together and calls paired with a Pair of both current values
   * whenever either key is dispatched. The returned Disposable2 cancels both subscriptions.
   */
  @Override
  public Disposable2 addPairListener(ExperimentFlags first,
                                     ExperimentFlags second,
                                     long classId,
                                     Consumer paired) {
    try {
      // The key is XOR-mixed and split into two ints. Packing high and low as addListener does
      // rebuilds mixed exactly. Example: classId 0 gives mixed 0x3187047ab850, high 0x3187 and low
      // 0x047ab850.
      long mixed = classId ^ 0x3187047ab850L;
      int high = (int) (mixed >>> 32);
      int low = (int) (mixed << 32 >>> 32);

      // Runs when first changes: it fetches second's current value through a method invoked on
      // this with a key and second, matching fetchValue's parameters.
      Consumer firstHandler = value -> {
        try {
          long lambdaKey = 32504796171835L;
          Object[] fetchArgs = ReflectionAccess.args(lambdaKey ^ 0x10ad116699caL, second);
          Method fetchMethod = ReflectionAccess.method(5509078436593347714L, lambdaKey);
          Object other;
          try {
            other = fetchMethod.invoke(this, fetchArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // The new value of first goes on the left.
          Object[] acceptArgs = ReflectionAccess.args(new Pair(value, other));
          Method acceptMethod = ReflectionAccess.method(5714848036752075870L, lambdaKey);
          try {
            acceptMethod.invoke(paired, acceptArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable t) {
          throw rethrow(t);
        }
      };

      // The mirror of firstHandler for changes to second: it fetches first's current value the
      // same way.
      Consumer secondHandler = value -> {
        try {
          long lambdaKey = 107924591245931L;
          Object[] fetchArgs = ReflectionAccess.args(lambdaKey ^ 0x6f152b5ead9aL, first);
          Method fetchMethod = ReflectionAccess.method(8657134674374629586L, lambdaKey);
          Object other;
          try {
            other = fetchMethod.invoke(this, fetchArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Here the fetched value of first is put on the left and the new value on the right.
          // Whichever key fires, paired always receives (first, second) in that order.
          Object[] acceptArgs = ReflectionAccess.args(new Pair(other, value));
          Method acceptMethod = ReflectionAccess.method(8871888659390535694L, lambdaKey);
          try {
            acceptMethod.invoke(paired, acceptArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable t) {
          throw rethrow(t);
        }
      };

      // Both registrations use the same resolved method and the same (flags, high, handler, low)
      // argument shape as addListener.
      Object[] firstArgs = ReflectionAccess.args(first, high, firstHandler, low);
      Method firstMethod = ReflectionAccess.method(-8286677412938894245L, classId);
      Disposable2 firstRegistered;
      try {
        firstRegistered = (Disposable2) firstMethod.invoke(this, firstArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Disposable2 firstSubscription = firstRegistered;

      Object[] secondArgs = ReflectionAccess.args(second, high, secondHandler, low);
      Method secondMethod = ReflectionAccess.method(-8286677412938894245L, classId);
      Disposable2 secondSubscription;
      try {
        secondSubscription = (Disposable2) secondMethod.invoke(this, secondArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Disposes in registration order. An exception from the first dispose propagates before the
      // second one runs.
      return () -> {
        try {
          long disposeKey = 106879874850512L;
          Object[] firstDisposeArgs = ReflectionAccess.noArgs();
          Method firstDispose = ReflectionAccess.method(6756722088495783343L, disposeKey);
          try {
            firstDispose.invoke(firstSubscription, firstDisposeArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] secondDisposeArgs = ReflectionAccess.noArgs();
          Method secondDispose = ReflectionAccess.method(6756722088495783343L, disposeKey);
          try {
            secondDispose.invoke(secondSubscription, secondDisposeArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable t) {
          throw rethrow(t);
        }
      };
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Stores data under flags and notifies that key's consumers with it, skipping notification when
   * the stored value did not change.
   */
  @Override
  public void dispatch(ExperimentFlags flags, Object data, long classId) {
    try {
      // This int gates the compare-and-lookup block below.
      int flag = ExperimentFlags.isEnabled();
      Object valueMap = ReflectionAccess.field(8922365149979468526L, classId).get(this);
      // The new value is written before the old one is compared. An unchanged value therefore
      // still replaces the stored Box2, even when no listener is notified. The method's return
      // value is treated as the previous Box2, null if none.
      Object[] putArgs = ReflectionAccess.args(flags, new Box2(data));
      Method putMethod = ReflectionAccess.method(8761417754203559436L, classId);
      Object putResult;
      try {
        putResult = putMethod.invoke(valueMap, putArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Box2 box2 = (Box2) putResult;

      Object targets = box2;
      // When the flag is zero, targets stays the previous Box2 and no listener list is fetched.
      if (flag != 0) {
        if (box2 != null) {
          // The old value comes from a field of the previous Box2. It is compared with data by a
          // static two-argument method, and a true result ends the call early.
          Object previousValue = ReflectionAccess.field(8922564231920675756L, classId).get(box2);
          Object[] compareArgs = ReflectionAccess.args(previousValue, data);
          Method compareMethod = ReflectionAccess.method(8751843846641713447L, classId);
          boolean same;
          try {
            same = (Boolean) compareMethod.invoke(null, compareArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // nothing to notify when the stored value did not change
          if (same) {
            return;
          }
        }
        // With no previous Box2, a first dispatch skips the comparison and always notifies.
        Object listenerMap = ReflectionAccess.field(8922405545369832659L, classId).get(this);
        Object[] fallbackArgs = ReflectionAccess.noArgs();
        Method fallbackMethod = ReflectionAccess.method(8746842113852462307L, classId);
        Object fallback;
        try {
          fallback = fallbackMethod.invoke(null, fallbackArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The listener lookup passes flags together with the value that the no-argument static
        // call produced. That value stands in when no list is registered for flags.
        Object[] lookupArgs = ReflectionAccess.args(flags, fallback);
        Method lookupMethod = ReflectionAccess.method(8922508286660598607L, classId);
        try {
          targets = lookupMethod.invoke(listenerMap, lookupArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      ((List) targets).forEach((Consumer<Consumer>) listener -> {
        try {
          // Each listener gets data in list order. An exception from one listener is rethrown
          // unchanged, and the listeners after it are not called.
          long notifyKey = 111627976417610L;
          Object[] notifyArgs = ReflectionAccess.args(data);
          Method notifyMethod = ReflectionAccess.method(-6900007121442061521L, notifyKey);
          try {
            notifyMethod.invoke(listener, notifyArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable t) {
          throw rethrow(t);
        }
      });
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Reads the Box2 stored for flags and reduces it to its value, through three reflective calls
   * chained one after another.
   */
  @Override
  public Object fetchValue(long classId, ExperimentFlags flags) {
    try {
      Object valueMap = ReflectionAccess.field(-3106366922118378017L, classId).get(this);
      Object[] getArgs = ReflectionAccess.args(flags);
      Method getMethod = ReflectionAccess.method(-2985304138758946475L, classId);
      Object stored;
      try {
        stored = getMethod.invoke(valueMap, getArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The stored Box2, possibly null, goes to a static one-argument method, and that method's
      // result carries the chain.
      Object[] wrapArgs = ReflectionAccess.args((Box2) stored);
      Method wrapMethod = ReflectionAccess.method(-3051725926075203696L, classId);
      Object wrapped;
      try {
        wrapped = wrapMethod.invoke(null, wrapArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The next call takes Box2::getValue, which turns the carried box into its raw value.
      Object[] mapArgs = ReflectionAccess.args((Function<Box2<Object>, Object>) Box2::getValue);
      Method mapMethod = ReflectionAccess.method(-3051672999990991930L, classId);
      Object mapped;
      try {
        mapped = mapMethod.invoke(wrapped, mapArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The last call takes null, and its result is returned as the method's result.
      Object[] defaultArgs = ReflectionAccess.args(null);
      Method defaultMethod = ReflectionAccess.method(-3106683669052344581L, classId);
      try {
        return defaultMethod.invoke(mapped, defaultArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Keeps flags derived from map: whenever map is dispatched, key is applied to the new value and
   * the result is dispatched under flags. The returned Disposable2 is the registration on map.
   */
  @Override
  public Disposable2 bindMapped(ExperimentFlags flags, ExperimentFlags map, int classId, Function key, int mainClassId) {
    try {
      // The same packing as addListener: classId goes into the high 32 bits and mainClassId,
      // zero-extended, into the low 32 bits.
      long combined = (long) classId << 32 | (long) mainClassId << 32 >>> 32;
      // The XOR-mixed key is split into its upper and lower 32 bits, which are passed around the
      // consumer as the two int arguments of the registration call.
      long mixed = combined ^ 0x24cb549b49feL;
      Object[] listenArgs = ReflectionAccess.args(map, (int) (mixed >>> 32), (Consumer<Object>) value -> {
        try {
          long lambdaKey = 36244303938069L;
          long dispatchKey = lambdaKey ^ 0x41a114abfad5L;
          Object[] applyArgs = ReflectionAccess.args(value);
          Method applyMethod = ReflectionAccess.method(-8960343547860029686L, lambdaKey);
          Object result;
          try {
            result = applyMethod.invoke(key, applyArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // The result is dispatched under flags, with a key derived from the lambda's own
          // constant. Dispatch's change check therefore suppresses repeats when the mapped result
          // stays equal.
          Object[] dispatchArgs = ReflectionAccess.args(flags, result, dispatchKey);
          Method dispatchMethod = ReflectionAccess.method(-9212821999841196885L, lambdaKey);
          try {
            dispatchMethod.invoke(this, dispatchArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable t) {
          throw rethrow(t);
        }
      }, (int) (mixed << 32 >>> 32));
      // The registration method is resolved from the unmixed combined key, while its int arguments
      // carry the mixed key.
      Method listenMethod = ReflectionAccess.method(9030240072291042805L, combined);
      try {
        return (Disposable2) listenMethod.invoke(this, listenArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Recomputes flags from subKey and second with fun whenever either of them is dispatched. The
   * result is stored through dispatch, and both subscriptions are released together.
   */
  @Override
  public Disposable2 bindPair(ExperimentFlags flags,
                              int key,
                              ExperimentFlags subKey,
                              ExperimentFlags second,
                              int classId,
                              BiFunction fun) {
    try {
      // key goes into the high 32 bits and classId, zero-extended, into the low 32 bits. Both are
      // then XOR-mixed and split, as in addPairListener.
      long combined = (long) key << 32 | (long) classId << 32 >>> 32;
      long mixed = combined ^ 0x7d926c43ab9L;
      int high = (int) (mixed >>> 32);
      int low = (int) (mixed << 32 >>> 32);

      // Fires on subKey changes: it fetches second's current value, applies fun(new value,
      // second's value) and dispatches the result under flags.
      Consumer handler = value -> {
        try {
          long lambdaKey = 106507071536166L;
          long fetchKey = lambdaKey ^ 0x6de31198ebd7L;
          long dispatchKey = lambdaKey ^ 0x189c05d44e6L;
          Object[] fetchArgs = ReflectionAccess.args(fetchKey, second);
          Method fetchMethod = ReflectionAccess.method(4497214661679603359L, lambdaKey);
          Object other;
          try {
            other = fetchMethod.invoke(this, fetchArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // subKey's value is always the first argument to fun.
          Object[] applyArgs = ReflectionAccess.args(value, other);
          Method applyMethod = ReflectionAccess.method(4553801136087999692L, lambdaKey);
          Object result;
          try {
            result = applyMethod.invoke(fun, applyArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] dispatchArgs = ReflectionAccess.args(flags, result, dispatchKey);
          Method dispatchMethod = ReflectionAccess.method(4473828268003916440L, lambdaKey);
          try {
            dispatchMethod.invoke(this, dispatchArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable t) {
          throw rethrow(t);
        }
      };

      // Fires on second changes: it fetches subKey's current value and applies fun with the
      // arguments in the same subKey-first order.
      Consumer h2 = value -> {
        try {
          long lambdaKey = 96871856898762L;
          long fetchKey = lambdaKey ^ 0x5527b12c553bL;
          long dispatchKey = lambdaKey ^ 0x394d60e9fa0aL;
          Object[] fetchArgs = ReflectionAccess.args(fetchKey, subKey);
          Method fetchMethod = ReflectionAccess.method(-9185821322660028301L, lambdaKey);
          Object other;
          try {
            other = fetchMethod.invoke(this, fetchArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Swapping the arguments here keeps fun's parameter order fixed, whichever key changed.
          Object[] applyArgs = ReflectionAccess.args(other, value);
          Method applyMethod = ReflectionAccess.method(-9088718398816314848L, lambdaKey);
          Object result;
          try {
            result = applyMethod.invoke(fun, applyArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] dispatchArgs = ReflectionAccess.args(flags, result, dispatchKey);
          Method dispatchMethod = ReflectionAccess.method(-9152999033733790604L, lambdaKey);
          try {
            dispatchMethod.invoke(this, dispatchArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable t) {
          throw rethrow(t);
        }
      };

      // Both subscriptions use one resolved method, differing only in the key and the handler.
      Object[] subArgs = ReflectionAccess.args(subKey, high, handler, low);
      Method subMethod = ReflectionAccess.method(1015272072290023090L, combined);
      Disposable2 registered;
      try {
        registered = (Disposable2) subMethod.invoke(this, subArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Disposable2 sub = registered;

      Object[] secondArgs = ReflectionAccess.args(second, high, h2, low);
      Method secondMethod = ReflectionAccess.method(1015272072290023090L, combined);
      Disposable2 secondSub;
      try {
        secondSub = (Disposable2) secondMethod.invoke(this, secondArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Releases the subKey subscription first, then the second one. An exception in the first
      // dispose skips the second.
      return () -> {
        try {
          long disposeKey = 72412785636621L;
          Object[] subDisposeArgs = ReflectionAccess.noArgs();
          Method subDispose = ReflectionAccess.method(8509993636366628466L, disposeKey);
          try {
            subDispose.invoke(sub, subDisposeArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] secondDisposeArgs = ReflectionAccess.noArgs();
          Method secondDispose = ReflectionAccess.method(8509993636366628466L, disposeKey);
          try {
            secondDispose.invoke(secondSub, secondDisposeArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable t) {
          throw rethrow(t);
        }
      };
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Formats one of the decoded messages with decoded arguments and throws it:
   * an IllegalStateException for 1, otherwise an IllegalArgumentException.
   */
  private static void fail(int paramNumber) {
    long key = 140720166411871l;
    // The flag decides how many format arguments are prepared and which of them are filled.
    int flag = ExperimentFlags.isEnabled();
    int fieldIndex = 142079880;
    String message;
    // paramNumber 1 picks one message template. Every other value, including 0 from the
    // constructor, picks the default one.
    switch (paramNumber) {
      default:
        message = decode(fieldIndex - 2515, fieldIndex - 7341, (int)key);
        break;

      case 1:
        message = decode(fieldIndex - 2516, fieldIndex - 3406, (int)key);
    }
    // With the flag zero, the array length equals paramNumber. Otherwise the default case gets
    // three slots and case 1 gets two.
    int argCount = paramNumber;
    if (flag != 0) {
      switch (paramNumber) {
        default:
          argCount = 3;
          break;

        case 1:
          argCount = 2;
      }
    }
    Object args[] = new Object[argCount];
    if (flag != 0) {
      switch (paramNumber) {
        default:
          args[0] = decode(fieldIndex - 2513, -fieldIndex + 1644, (int)key);
          break;

        case 1:
          args[0] = decode(fieldIndex - 2514, fieldIndex - 14938, (int)key);
      }
    }
    // With the flag zero, the default case falls through, so case 1's value overwrites args[1].
    // With the flag set, the default case keeps its own args[1].
    switch (paramNumber) {
      default:
        args[1] = decode(fieldIndex - 2519, -fieldIndex + 21762, (int)key);
        if (flag != 0) {
          break;
        }
        // falls through

      case 1:
        args[1] = decode(fieldIndex - 2520, -fieldIndex + 8395, (int)key);
    }
    // Only the default case fills a third argument. Case 1 leaves its array at two slots.
    switch (paramNumber) {
      default:
        args[2] = decode(fieldIndex - 2517, -fieldIndex + 8784, (int)key);
        break;

      case 1:
        break;
    }
    // The template is filled by String.format. Extra arguments are ignored, and a template needing
    // more than are supplied makes format throw instead.
    message = String.format(message, args);
    // This switch ends every path in a throw: IllegalStateException for 1 and
    // IllegalArgumentException otherwise.
    switch (paramNumber) {
      default:
        throw new IllegalArgumentException(message);

      case 1:
        throw new IllegalStateException(message);
    }
  }

  /**
   * Sets the check flag.
   *
   * @param flag the flag
   */
  public static void setCheckFlag(boolean flag) {
    checkFlag = flag;
  }

  /**
   * Returns the check flag.
   */
  public static boolean isCheckFlag() {
    return checkFlag;
  }

  /**
   * Returns true while the check flag is not set.
   */
  public static boolean isEnabled() {
    // The static initializer sets checkFlag to false, so this returns true until
    // setCheckFlag(true) is called. It is separate from ExperimentFlags.isEnabled.
    return !isCheckFlag();
  }

  /**
   * Flag for check
   */
  private static boolean checkFlag;

  /**
   * Decrypts the encoded string selected by the arguments and caches the result.
   */
  private static String decode(int index1, int index2, int index3) {
    // The first and third arguments are XORed with a constant, and the result is masked to its low
    // 16 bits to select the table slot.
    int index = ((index1 ^ index3) ^ 0xfffff3ea) & 0xffff;
    // Each slot is decoded once, and later calls with the same slot return the cached string. No
    // lock guards the cache.
    if (decodedStrings[index] == null) {
      char[] chars = encodedStrings[index].toCharArray();

      int remove1;
      // The low byte of the first encoded character selects the table value. Because of the 0xff
      // mask, the default branch is reached only for 255.
      switch (chars[0] & 0xff) {
        default:
          remove1 = 0xca;
          break;

        case 0:
          remove1 = 0x79;
          break;

        case 1:
          remove1 = 0xc0;
          break;

        case 2:
          remove1 = 0x41;
          break;

        case 3:
          remove1 = 0x61;
          break;

        case 4:
          remove1 = 0x1a;
          break;

        case 5:
          remove1 = 0x05;
          break;

        case 6:
          remove1 = 0xf1;
          break;

        case 7:
          remove1 = 0x1f;
          break;

        case 8:
          remove1 = 0x03;
          break;

        case 9:
          remove1 = 0x45;
          break;

        case 10:
          remove1 = 0xdc;
          break;

        case 11:
          remove1 = 0x24;
          break;

        case 12:
          remove1 = 0xf2;
          break;

        case 13:
          remove1 = 0xa4;
          break;

        case 14:
          remove1 = 0x85;
          break;

        case 15:
          remove1 = 0x6d;
          break;

        case 16:
          remove1 = 0xf6;
          break;

        case 17:
          remove1 = 0xfe;
          break;

        case 18:
          remove1 = 0xd4;
          break;

        case 19:
          remove1 = 0x39;
          break;

        case 20:
          remove1 = 0xdd;
          break;

        case 21:
          remove1 = 0xff;
          break;

        case 22:
          remove1 = 0x78;
          break;

        case 23:
          remove1 = 0xce;
          break;

        case 24:
          remove1 = 0x29;
          break;

        case 25:
          remove1 = 0x88;
          break;

        case 26:
          remove1 = 0x6a;
          break;

        case 27:
          remove1 = 0x01;
          break;

        case 28:
          remove1 = 0xc4;
          break;

        case 29:
          remove1 = 0x7d;
          break;

        case 30:
          remove1 = 0x94;
          break;

        case 31:
          remove1 = 0xde;
          break;

        case 32:
          remove1 = 0x7f;
          break;

        case 33:
          remove1 = 0x63;
          break;

        case 34:
          remove1 = 0xfa;
          break;

        case 35:
          remove1 = 0xe7;
          break;

        case 36:
          remove1 = 0x8b;
          break;

        case 37:
          remove1 = 0x32;
          break;

        case 38:
          remove1 = 0xcf;
          break;

        case 39:
          remove1 = 0x84;
          break;

        case 40:
          remove1 = 0x22;
          break;

        case 41:
          remove1 = 0x7a;
          break;

        case 42:
          remove1 = 0x74;
          break;

        case 43:
          remove1 = 0x18;
          break;

        case 44:
          remove1 = 0xe6;
          break;

        case 45:
          remove1 = 0x5f;
          break;

        case 46:
          remove1 = 0xbc;
          break;

        case 47:
          remove1 = 0xec;
          break;

        case 48:
          remove1 = 0x13;
          break;

        case 49:
          remove1 = 0x26;
          break;

        case 50:
          remove1 = 0x9b;
          break;

        case 51:
          remove1 = 0x40;
          break;

        case 52:
          remove1 = 0x0e;
          break;

        case 53:
          remove1 = 0xa8;
          break;

        case 54:
          remove1 = 0xb7;
          break;

        case 55:
          remove1 = 0x44;
          break;

        case 56:
          remove1 = 0xcb;
          break;

        case 57:
          remove1 = 0x49;
          break;

        case 58:
          remove1 = 0x99;
          break;

        case 59:
          remove1 = 0x4b;
          break;

        case 60:
          remove1 = 0xd6;
          break;

        case 61:
          remove1 = 0x10;
          break;

        case 62:
          remove1 = 0xac;
          break;

        case 63:
          remove1 = 0xc8;
          break;

        case 64:
          remove1 = 0x93;
          break;

        case 65:
          remove1 = 0x02;
          break;

        case 66:
          remove1 = 0x8c;
          break;

        case 67:
          remove1 = 0x81;
          break;

        case 68:
          remove1 = 0x82;
          break;

        case 69:
          remove1 = 0xfb;
          break;

        case 70:
          remove1 = 0x09;
          break;

        case 71:
          remove1 = 0xba;
          break;

        case 72:
          remove1 = 0xb1;
          break;

        case 73:
          remove1 = 0x95;
          break;

        case 74:
          remove1 = 0xad;
          break;

        case 75:
          remove1 = 0xdf;
          break;

        case 76:
          remove1 = 0x66;
          break;

        case 77:
          remove1 = 0xa5;
          break;

        case 78:
          remove1 = 0x11;
          break;

        case 79:
          remove1 = 0xab;
          break;

        case 80:
          remove1 = 0x23;
          break;

        case 81:
          remove1 = 0x5a;
          break;

        case 82:
          remove1 = 0x6b;
          break;

        case 83:
          remove1 = 0x70;
          break;

        case 84:
          remove1 = 0xf5;
          break;

        case 85:
          remove1 = 0xa0;
          break;

        case 86:
          remove1 = 0xc9;
          break;

        case 87:
          remove1 = 0xb8;
          break;

        case 88:
          remove1 = 0x76;
          break;

        case 89:
          remove1 = 0xe1;
          break;

        case 90:
          remove1 = 0xb5;
          break;

        case 91:
          remove1 = 0x86;
          break;

        case 92:
          remove1 = 0x54;
          break;

        case 93:
          remove1 = 0x19;
          break;

        case 94:
          remove1 = 0x52;
          break;

        case 95:
          remove1 = 0x46;
          break;

        case 96:
          remove1 = 0x47;
          break;

        case 97:
          remove1 = 0x2d;
          break;

        case 98:
          remove1 = 0x6f;
          break;

        case 99:
          remove1 = 0x4d;
          break;

        case 100:
          remove1 = 0xe9;
          break;

        case 101:
          remove1 = 0x62;
          break;

        case 102:
          remove1 = 0x73;
          break;

        case 103:
          remove1 = 0xc2;
          break;

        case 104:
          remove1 = 0x0f;
          break;

        case 105:
          remove1 = 0xeb;
          break;

        case 106:
          remove1 = 0x6c;
          break;

        case 107:
          remove1 = 0x31;
          break;

        case 108:
          remove1 = 0x12;
          break;

        case 109:
          remove1 = 0x21;
          break;

        case 110:
          remove1 = 0x96;
          break;

        case 111:
          remove1 = 0x65;
          break;

        case 112:
          remove1 = 0x9a;
          break;

        case 113:
          remove1 = 0x06;
          break;

        case 114:
          remove1 = 0x1e;
          break;

        case 115:
          remove1 = 0x60;
          break;

        case 116:
          remove1 = 0xd2;
          break;

        case 117:
          remove1 = 0x4e;
          break;

        case 118:
          remove1 = 0xe3;
          break;

        case 119:
          remove1 = 0xe2;
          break;

        case 120:
          remove1 = 0x55;
          break;

        case 121:
          remove1 = 0x8e;
          break;

        case 122:
          remove1 = 0x07;
          break;

        case 123:
          remove1 = 0xcc;
          break;

        case 124:
          remove1 = 0x17;
          break;

        case 125:
          remove1 = 0x27;
          break;

        case 126:
          remove1 = 0x8f;
          break;

        case 127:
          remove1 = 0xbe;
          break;

        case 128:
          remove1 = 0x64;
          break;

        case 129:
          remove1 = 0x2c;
          break;

        case 130:
          remove1 = 0x5d;
          break;

        case 131:
          remove1 = 0xc3;
          break;

        case 132:
          remove1 = 0xc5;
          break;

        case 133:
          remove1 = 0x89;
          break;

        case 134:
          remove1 = 0x15;
          break;

        case 135:
          remove1 = 0x3a;
          break;

        case 136:
          remove1 = 0x9f;
          break;

        case 137:
          remove1 = 0xb4;
          break;

        case 138:
          remove1 = 0x2b;
          break;

        case 139:
          remove1 = 0x83;
          break;

        case 140:
          remove1 = 0x5c;
          break;

        case 141:
          remove1 = 0x0a;
          break;

        case 142:
          remove1 = 0x25;
          break;

        case 143:
          remove1 = 0xda;
          break;

        case 144:
          remove1 = 0xf8;
          break;

        case 145:
          remove1 = 0x4a;
          break;

        case 146:
          remove1 = 0x48;
          break;

        case 147:
          remove1 = 0xc6;
          break;

        case 148:
          remove1 = 0x04;
          break;

        case 149:
          remove1 = 0xb2;
          break;

        case 150:
          remove1 = 0x6e;
          break;

        case 151:
          remove1 = 0x9e;
          break;

        case 152:
          remove1 = 0xbb;
          break;

        case 153:
          remove1 = 0x14;
          break;

        case 154:
          remove1 = 0x1d;
          break;

        case 155:
          remove1 = 0xf0;
          break;

        case 156:
          remove1 = 0x08;
          break;

        case 157:
          remove1 = 0xc1;
          break;

        case 158:
          remove1 = 0x28;
          break;

        case 159:
          remove1 = 0x3d;
          break;

        case 160:
          remove1 = 0x58;
          break;

        case 161:
          remove1 = 0xfc;
          break;

        case 162:
          remove1 = 0x72;
          break;

        case 163:
          remove1 = 0x98;
          break;

        case 164:
          remove1 = 0x59;
          break;

        case 165:
          remove1 = 0x1b;
          break;

        case 166:
          remove1 = 0x37;
          break;

        case 167:
          remove1 = 0x42;
          break;

        case 168:
          remove1 = 0x69;
          break;

        case 169:
          remove1 = 0x53;
          break;

        case 170:
          remove1 = 0x80;
          break;

        case 171:
          remove1 = 0x51;
          break;

        case 172:
          remove1 = 0xf3;
          break;

        case 173:
          remove1 = 0x77;
          break;

        case 174:
          remove1 = 0x34;
          break;

        case 175:
          remove1 = 0x2a;
          break;

        case 176:
          remove1 = 0x56;
          break;

        case 177:
          remove1 = 0xf7;
          break;

        case 178:
          remove1 = 0x3b;
          break;

        case 179:
          remove1 = 0xaf;
          break;

        case 180:
          remove1 = 0x00;
          break;

        case 181:
          remove1 = 0x0d;
          break;

        case 182:
          remove1 = 0x87;
          break;

        case 183:
          remove1 = 0xd9;
          break;

        case 184:
          remove1 = 0x20;
          break;

        case 185:
          remove1 = 0xe5;
          break;

        case 186:
          remove1 = 0x7b;
          break;

        case 187:
          remove1 = 0xb3;
          break;

        case 188:
          remove1 = 0x71;
          break;

        case 189:
          remove1 = 0xae;
          break;

        case 190:
          remove1 = 0x8a;
          break;

        case 191:
          remove1 = 0xd7;
          break;

        case 192:
          remove1 = 0x43;
          break;

        case 193:
          remove1 = 0xe0;
          break;

        case 194:
          remove1 = 0x3f;
          break;

        case 195:
          remove1 = 0x16;
          break;

        case 196:
          remove1 = 0xa2;
          break;

        case 197:
          remove1 = 0xa3;
          break;

        case 198:
          remove1 = 0x9d;
          break;

        case 199:
          remove1 = 0x7e;
          break;

        case 200:
          remove1 = 0x7c;
          break;

        case 201:
          remove1 = 0x75;
          break;

        case 202:
          remove1 = 0x67;
          break;

        case 203:
          remove1 = 0xc7;
          break;

        case 204:
          remove1 = 0x30;
          break;

        case 205:
          remove1 = 0x1c;
          break;

        case 206:
          remove1 = 0x8d;
          break;

        case 207:
          remove1 = 0x4f;
          break;

        case 208:
          remove1 = 0x9c;
          break;

        case 209:
          remove1 = 0x90;
          break;

        case 210:
          remove1 = 0x3e;
          break;

        case 211:
          remove1 = 0xd3;
          break;

        case 212:
          remove1 = 0xe4;
          break;

        case 213:
          remove1 = 0x97;
          break;

        case 214:
          remove1 = 0xfd;
          break;

        case 215:
          remove1 = 0xf9;
          break;

        case 216:
          remove1 = 0x92;
          break;

        case 217:
          remove1 = 0x68;
          break;

        case 218:
          remove1 = 0x0b;
          break;

        case 219:
          remove1 = 0xf4;
          break;

        case 220:
          remove1 = 0xe8;
          break;

        case 221:
          remove1 = 0xef;
          break;

        case 222:
          remove1 = 0xa1;
          break;

        case 223:
          remove1 = 0x91;
          break;

        case 224:
          remove1 = 0xa7;
          break;

        case 225:
          remove1 = 0xb6;
          break;

        case 226:
          remove1 = 0xed;
          break;

        case 227:
          remove1 = 0xa6;
          break;

        case 228:
          remove1 = 0x5b;
          break;

        case 229:
          remove1 = 0xee;
          break;

        case 230:
          remove1 = 0xbd;
          break;

        case 231:
          remove1 = 0xbf;
          break;

        case 232:
          remove1 = 0xd8;
          break;

        case 233:
          remove1 = 0x0c;
          break;

        case 234:
          remove1 = 0x38;
          break;

        case 235:
          remove1 = 0xb9;
          break;

        case 236:
          remove1 = 0x5e;
          break;

        case 237:
          remove1 = 0xaa;
          break;

        case 238:
          remove1 = 0x57;
          break;

        case 239:
          remove1 = 0x35;
          break;

        case 240:
          remove1 = 0x3c;
          break;

        case 241:
          remove1 = 0xd1;
          break;

        case 242:
          remove1 = 0xcd;
          break;

        case 243:
          remove1 = 0x2e;
          break;

        case 244:
          remove1 = 0xdb;
          break;

        case 245:
          remove1 = 0xb0;
          break;

        case 246:
          remove1 = 0x50;
          break;

        case 247:
          remove1 = 0x36;
          break;

        case 248:
          remove1 = 0x33;
          break;

        case 249:
          remove1 = 0xa9;
          break;

        case 250:
          remove1 = 0xd0;
          break;

        case 251:
          remove1 = 0xea;
          break;

        case 252:
          remove1 = 0xd5;
          break;

        case 253:
          remove1 = 0x2f;
          break;

        case 254:
          remove1 = 0x4c;
          break;
        }

        // Even characters use the low byte of the key, odd characters the high byte,
        // both shifted down by the table value.
        int mixed = index2 ^ index3;
        // The subtraction can go negative, so 256 is added to keep each start key within 0..255.
        // Example: a high byte of 0x12 minus a table value of 0x40 gives -46, which becomes 210.
        int remove2 = ((mixed & 0xffff) >>> 8) - remove1;
        if (remove2 < 0) {
          remove2 += 256;
        }
        remove1 = (mixed & 0xff) - remove1;
        if (remove1 < 0) {
          remove1 += 256;
        }

        // After each character is XORed, its key is rotated right by 3 within 8 bits and XORed
        // with the decoded character. Example: key 0x01 rotates to 0x20, and decoding 'A' (0x41)
        // makes the next key 0x61. A wrong start key therefore corrupts every later character of
        // the same parity.
        for (int i = 0; i < chars.length; i++) {
          if (i % 2 == 0) {
            chars[i] = (char)(chars[i] ^ remove1);
            remove1 = (((remove1 >>> 3) | (remove1 << 5)) ^ chars[i]) & 0xff;
          } else {
            chars[i] = (char)(chars[i] ^ remove2);
            remove2 = (((remove2 >>> 3) | (remove2 << 5)) ^ chars[i]) & 0xff;
          }
        }

        // Interning means that equal decoded strings share one instance.
        decodedStrings[index] = new String(chars).intern();
    }
    return decodedStrings[index];
  }

  /**
   * The unchecked cast to T is erased, so the original throwable is thrown as is, even a checked
   * one. The RuntimeException return type lets callers write throw rethrow(t), and the method
   * never returns normally.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  /**
   * Encoded strings.
   */
  private static final String[] encodedStrings;

  /**
   * Cache of decoded strings.
   */
  private static final String[] decodedStrings;

  static {
    // Fills a seven-slot encoded table, whose size matches the decode cache created at the end.
    // Two data blocks are read in turn, each with its own XOR key.
    String[] strings = new String[7];
    int encodedIndex = 0;
    String hotData = "";
    int hotLength = "".length();
    // The length of the first segment comes from this char constant. Each later length is read
    // from the char stored just before its segment.
    int hotRelated = '>';

    // The check flag is reset before the table is built, so isEnabled starts out true.
    setCheckFlag(false);
    int hotOffset = -1;
    int hotDataKey = 10;
    boolean isLast = false;
    // Each segment is XOR-decrypted; the length of the next segment is stored before it.
    while (true) {
      // Starting from -1, this increment steps past the stored length char. For the very first
      // segment it lands on index 0.
      hotOffset++;
      String coolData = hotData.substring(hotOffset, hotOffset + hotRelated);
      char[] coolRelated = coolData.toCharArray();

      int index = 0;
      do {
        int mask;
        // The mask cycles through seven constants by position within the segment. Each mask is
        // combined with the block's key before the XOR.
        switch (index % 7) {
          case 0:
            mask = 14;
            break;
          case 1:
            mask = 112;
            break;
          case 2:
            mask = 16;
            break;
          case 3:
            mask = 36;
            break;
          case 4:
            mask = 122;
            break;
          case 5:
            mask = 117;
            break;
          default:
            mask = 47;
            break;
        }
        // XOR with the same value is its own inverse, so this step reverses the stored encoding
        // character by character.
        coolRelated[index] = (char)(coolRelated[index] ^ (hotDataKey ^ mask));
        index++;
      } while (index < coolRelated.length);

      strings[encodedIndex++] = new String(coolRelated).intern();
      // Moves past the segment just read. If data remains, the char at the new offset gives the
      // next segment's length.
      if ((hotOffset += hotRelated) < hotLength) {
        hotRelated = hotData.charAt(hotOffset);
        continue;
      }
      // When the second block is exhausted, the loop ends. Otherwise the state is reset for that
      // block.
      if (isLast) {
        break;
      }
      // The second block restarts the offset at -1, with its own data, first-segment length and
      // XOR key, and marks itself as the last.
      hotData = "";
      hotLength = "".length();
      hotRelated = '\t';
      hotOffset = -1;
      hotDataKey = 98;
      isLast = true;
    }
    // Decoded strings start out null and are filled lazily by decode.
    encodedStrings = strings;
    decodedStrings = new String[7];
  }
}
