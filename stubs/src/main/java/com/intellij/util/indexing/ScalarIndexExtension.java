// Stand-in for the host platform: only what this project calls.
package com.intellij.util.indexing;

import com.intellij.util.io.DataExternalizer;
import org.jetbrains.annotations.NotNull;

import java.io.DataInput;
import java.io.DataOutput;

/** An index of keys only. */
public abstract class ScalarIndexExtension<K> extends FileBasedIndexExtension<K, Void> {
  public static final DataExternalizer<Void> VOID_DATA_EXTERNALIZER = new DataExternalizer<>() {
    @Override
    public void save(DataOutput out, Void value) {
    }

    @Override
    public Void read(DataInput in) {
      return null;
    }
  };

  @Override
  public final @NotNull DataExternalizer<Void> getValueExternalizer() {
    return VOID_DATA_EXTERNALIZER;
  }
}
