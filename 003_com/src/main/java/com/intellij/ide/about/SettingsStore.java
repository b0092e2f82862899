package com.intellij.ide.about;

import com.intellij.openapi.util.Pair;

import java.util.List;
import java.util.concurrent.CompletionStage;
import java.util.function.Consumer;

/** The settings the about and connection panels show and change. */
public interface SettingsStore {
  /** The option list the connection panel offers. */
  Entry<List<OptionItem>> OPTIONS = new Entry<>("options");
  /** Whether the option list is shown expanded. */
  Entry<Boolean> EXPANSION = new Entry<>("expansion");

  /** Calls {@code listener} with the values of both entries, now and whenever one of them changes. */
  <A, B> void addListener(Entry<A> first, Entry<B> second, long key, Consumer<Pair<A, B>> listener);

  /** Whether the option named {@code name} is on. */
  boolean getBooleanValue(long key, String name);

  void setValue(String name, boolean value, long key);

  /** Runs the panel's main action; completes when it is done. */
  CompletionStage<?> performAction();

  /** A value of the store that listeners watch, by name. */
  final class Entry<T> {
    private final String name;

    public Entry(String name) {
      this.name = name;
    }

    public String getName() {
      return name;
    }

    @Override
    public String toString() {
      return name;
    }
  }
}
