// Stand-in for the host platform: only what this project calls.
package com.intellij.util.indexing;

import com.intellij.util.io.DataExternalizer;
import com.intellij.util.io.KeyDescriptor;
import org.jetbrains.annotations.NotNull;

public abstract class IndexExtension<Key, Value, Input> {
  public abstract @NotNull ID<Key, Value> getName();

  public abstract @NotNull DataIndexer<Key, Value, Input> getIndexer();

  public abstract @NotNull KeyDescriptor<Key> getKeyDescriptor();

  public abstract @NotNull DataExternalizer<Value> getValueExternalizer();

  public abstract int getVersion();
}
