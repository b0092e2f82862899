package com.jetbrains.crypto.xml;

import com.jetbrains.crypto.FieldDescriptor;

/** Chooses which bean properties an XML description writes. */
public interface ValueSpec {
  boolean accepts(FieldDescriptor field);
}
