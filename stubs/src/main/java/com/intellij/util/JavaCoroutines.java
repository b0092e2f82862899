// Stand-in for the host platform: only what this project calls.
package com.intellij.util;

import kotlin.ResultKt;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import java.util.function.Consumer;

/** Lets Java code implement a suspending function by resuming a continuation it is handed. */
public final class JavaCoroutines {
  private JavaCoroutines() { }

  /** The continuation a Java block resumes once, with a value or an error. */
  public interface Continuation<T> {
    void resume(T value);

    void resumeWithException(Throwable error);
  }

  /**
   * Runs the block. If it resumed before returning, that result is returned (or thrown) at once;
   * otherwise the call suspends and the completion is resumed when the block resumes.
   */
  @SuppressWarnings("unchecked")
  public static <T> Object suspendJava(Consumer<Continuation<T>> block, kotlin.coroutines.Continuation<? super T> completion) {
    final Object lock = new Object();
    final Object[] state = new Object[4]; // [0] done, [1] value, [2] suspended, [3] error
    Continuation<T> continuation = new Continuation<>() {
      @Override
      public void resume(T value) { complete(value, null); }

      @Override
      public void resumeWithException(Throwable error) { complete(null, error); }

      private void complete(Object value, Throwable error) {
        synchronized (lock) {
          if (state[0] != null) throw new IllegalStateException("already resumed");
          state[0] = Boolean.TRUE;
          state[1] = value;
          state[3] = error;
          if (state[2] == null) return;
        }
        ((kotlin.coroutines.Continuation<Object>)completion).resumeWith(error == null ? value : ResultKt.createFailure(error));
      }
    };
    block.accept(continuation);
    synchronized (lock) {
      if (state[0] == null) {
        state[2] = Boolean.TRUE;
        return IntrinsicsKt.getCOROUTINE_SUSPENDED();
      }
    }
    if (state[3] != null) {
      throw JavaCoroutines.<RuntimeException>sneaky((Throwable)state[3]);
    }
    return state[1];
  }

  @SuppressWarnings("unchecked")
  private static <E extends Throwable> RuntimeException sneaky(Throwable t) throws E {
    throw (E)t;
  }
}
