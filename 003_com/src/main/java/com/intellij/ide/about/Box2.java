package com.intellij.ide.about;

/** A value kept in a licence dialog's model, so that a null value is told apart from none. */
public final class Box2<T> {
  final T value;

  public Box2(T value) {
    this.value = value;
  }

  public T getValue() {
    return value;
  }
}
