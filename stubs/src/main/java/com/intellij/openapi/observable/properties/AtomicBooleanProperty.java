// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.observable.properties;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;

/** A boolean that tells its listeners when it changes. */
public class AtomicBooleanProperty implements ObservableMutableProperty<Boolean> {
  private final AtomicBoolean value;
  private final List<Consumer<? super Boolean>> listeners = new CopyOnWriteArrayList<>();

  public AtomicBooleanProperty(boolean initial) { value = new AtomicBoolean(initial); }

  @Override
  public Boolean get() { return value.get(); }

  @Override
  public void set(Boolean newValue) {
    if (value.getAndSet(newValue) != newValue) {
      for (Consumer<? super Boolean> listener : listeners) listener.accept(newValue);
    }
  }

  @Override
  public void afterChange(Consumer<? super Boolean> listener) { listeners.add(listener); }
}
