package com.selradex.stubs.types;

import com.selradex.psi.GoNamedElement;
import com.selradex.psi.impl.GoPsiImplUtil;
import com.selradex.stubs.GoFileStub;
import com.selradex.stubs.GoNamedStub;
import com.selradex.stubs.GoTypeStub;
import com.selradex.stubs.index.GoAllPrivateNamesIndex;
import com.selradex.stubs.index.GoAllPublicNamesIndex;
import com.selradex.stubs.index.GoNonPackageLevelNamesIndex;
import com.selradex.stubs.index.GoPackageLevelPublicElementsIndex;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.stubs.IndexSink;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubIndexKey;
import com.intellij.psi.stubs.StubOutputStream;

import java.io.IOException;
import java.util.Collection;
import java.util.Collections;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Base of the stub types of named declarations. The stub keeps the name and the exported and
 * deprecated flags; every named stub is indexed under its name in the public or private names
 * index, a package-level one there also as "package.Name", the exported package-level ones also
 * under their package name, the members of types (fields, methods, interface methods) in the
 * non-package-level names index.
 */
public abstract class GoNamedStubElementType<S extends GoNamedStub<T>, T extends GoNamedElement> extends GoStubElementType<S, T> {
  public GoNamedStubElementType(@NotNull String name) {
    super(name);
  }

  /** Whether the stubs of this type enter the name indexes at all. */
  protected boolean shouldIndex() {
    return true;
  }

  /** Further indexes that take the stub's name as key. */
  @NotNull
  protected Collection<StubIndexKey<String, ? extends GoNamedElement>> getExtraIndexKeys() {
    return Collections.emptyList();
  }

  /** Members of types are not package-level names even when their stub sits right under the file's declarations. */
  protected boolean isMember() {
    return false;
  }

  /** A Go name is exported when it starts with an upper-case letter; where it is declared does not change that. */
  protected static boolean isPublic(@Nullable String name, @Nullable StubElement<?> parentStub) {
    return GoPsiImplUtil.isPublicName(name);
  }

  @Override
  public void serialize(@NotNull S stub, @NotNull StubOutputStream dataStream) throws IOException {
    dataStream.writeName(stub.getName());
    dataStream.writeBoolean(stub.isPublic());
    dataStream.writeBoolean(stub.isDeprecated());
  }

  @Override
  @SuppressWarnings({"unchecked", "rawtypes"})
  public void indexStub(@NotNull S stub, @NotNull IndexSink sink) {
    String name = stub.getName();
    if (!shouldIndex() || StringUtil.isEmpty(name)) return;
    StubIndexKey names = stub.isPublic() ? GoAllPublicNamesIndex.ALL_PUBLIC_NAMES : GoAllPrivateNamesIndex.ALL_PRIVATE_NAMES;
    sink.occurrence(names, name);
    StubElement<?> owner = owner(stub);
    if (isMember() || owner instanceof GoTypeStub) {
      sink.occurrence(GoNonPackageLevelNamesIndex.KEY, name);
    }
    else if (owner instanceof GoFileStub) {
      String packageName = ((GoFileStub)owner).getPackageName();
      if (StringUtil.isNotEmpty(packageName)) sink.occurrence(names, packageName + "." + name);
      if (stub.isPublic() && StringUtil.isNotEmpty(packageName)) sink.occurrence(GoPackageLevelPublicElementsIndex.KEY, packageName);
    }
    for (StubIndexKey<String, ? extends GoNamedElement> key : getExtraIndexKeys()) {
      sink.occurrence((StubIndexKey)key, name);
    }
  }

  /**
   * The nearest stub above that owns the declaration: the file for a package-level one, a type for a
   * field or an interface method, a named declaration (a function) for the others.
   */
  @Nullable
  private static StubElement<?> owner(@NotNull StubElement<?> stub) {
    for (StubElement<?> parent = stub.getParentStub(); parent != null; parent = parent.getParentStub()) {
      if (parent instanceof GoFileStub || parent instanceof GoNamedStub || parent instanceof GoTypeStub) return parent;
    }
    return null;
  }
}
