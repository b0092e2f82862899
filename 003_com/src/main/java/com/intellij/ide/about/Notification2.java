package com.intellij.ide.about;

/** A notice of the licence dialog about a value of the given type, as its listeners receive it. */
public interface Notification2<T> {
}
