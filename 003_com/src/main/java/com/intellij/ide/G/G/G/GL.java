package com.intellij.ide.G.G.G;

import com.intellij.ide.G.G.GU;

import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;

/** A node of a licence dialog's model: it has a state, holds values under properties and tells listeners of their changes. */
public interface GL {
  GU G(long key);

  void G(G2 property, Object value, long key);

  Object G(long key, G2 property);

  Go G(G2 first, G2 second, int keyHigh, Function function, int keyLow);

  Go G(G2 first, int keyHigh, G2 second, G2 third, int keyLow, BiFunction function);

  Go G(G2 property, int keyHigh, Consumer consumer, int keyLow);

  Go G(G2 first, G2 second, long key, Consumer consumer);
}
