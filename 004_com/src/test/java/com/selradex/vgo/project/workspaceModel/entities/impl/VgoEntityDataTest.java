/*
 * Exercises the entity-data classes directly, without opening a project. VgoDependencyEntityData
 * must produce an entity and a detached builder from its fields and compare itself with or without
 * its entity source. The vendor-directory builder must reject a missing moduleId. Snapshot is a
 * minimal EntityStorageInstrumentation that caches created entities by id, and dependencyData
 * gives a filled data object whose source is the only part the test varies.
 */
package com.selradex.vgo.project.workspaceModel.entities.impl;

import com.selradex.vendor.workspaceModel.GoVendorDirectoryEntity;
import com.selradex.vendor.workspaceModel.impl.GoVendorDirectoryEntityData;
import com.selradex.vendor.workspaceModel.impl.GoVendorDirectoryEntityImpl;
import com.selradex.vgo.project.workspaceModel.GoLandEntitySource;
import com.selradex.vgo.project.workspaceModel.entities.VgoDependencyEntity;
import com.intellij.platform.workspace.jps.entities.ModuleId;
import com.intellij.platform.workspace.storage.EntitySource;
import com.intellij.platform.workspace.storage.MutableEntityStorage;
import com.intellij.platform.workspace.storage.WorkspaceEntity;
import com.intellij.platform.workspace.storage.instrumentation.EntityStorageInstrumentation;
import com.intellij.platform.workspace.storage.url.VirtualFileUrl;
import com.intellij.platform.workspace.storage.url.VirtualFileUrlManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.jvm.functions.Function0;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** The stored data of the Go entities gives their entities and builders with its values, and knows its metadata. */
public class VgoEntityDataTest {
  /** Makes each entity once, by id. */
  private static final class Snapshot implements EntityStorageInstrumentation {
    /**
     * Maps each entity id to the entity first created for it.
     */
    final Map<Long, WorkspaceEntity> entities = new HashMap<>();

    @Override
    @SuppressWarnings("unchecked")
    public <T extends WorkspaceEntity> T initializeEntity(long entityId, Function0<? extends T> newInstance) {
      // computeIfAbsent calls the factory only when the id has no entity yet, which is why
      // createEntity returns the same instance twice. The unchecked cast relies on each id always
      // being asked for as the same type.
      return (T)entities.computeIfAbsent(entityId, id -> newInstance.invoke());
    }

    @Override
    public <E extends WorkspaceEntity> Sequence<E> entities(Class<E> entityClass) {
      // Filters the cached entities by runtime type. The sequence is backed by a single iterator,
      // so it can be iterated only once.
      return SequencesKt.asSequence(entities.values().stream().filter(entityClass::isInstance).map(entityClass::cast).iterator());
    }
  }

  /**
   * Every data object and builder in the test shares this one URL, so the assertions can compare
   * roots with equals.
   */
  private final VirtualFileUrl root = new VirtualFileUrlManager().getOrCreateFromUrl("file:///gopath/pkg/mod/example.com/c@v1.0.0");

  /**
   * Fills every field of the data, so the only difference between two results is the entity source
   * passed in.
   */
  private VgoDependencyEntityData dependencyData(EntitySource source) {
    VgoDependencyEntityData data = new VgoDependencyEntityData();
    data.setEntitySource(source);
    data.setImportPath("example.com/c");
    data.setVersion("v1.0.0");
    data.setRoot(root);
    data.setIndirect(true);
    return data;
  }

  @Test
  void dependencyDataGivesItsEntityAndBuilder() {
    VgoDependencyEntityData data = dependencyData(GoLandEntitySource.INSTANCE);
    Snapshot snapshot = new Snapshot();

    VgoDependencyEntity entity = data.createEntity(snapshot);
    assertSame(entity, data.createEntity(snapshot), "one entity per id");
    assertEquals("example.com/c", entity.getImportPath());
    assertEquals(root, entity.getRoot());
    assertEquals(Boolean.TRUE, entity.getIndirect());
    // This data was never linked to a module, so the entity has no parent module.
    assertNull(entity.getModule());

    // createDetachedEntity with no children gives a builder that a fresh storage accepts. The
    // stored entity keeps the data's version and root.
    VgoDependencyEntity stored = MutableEntityStorage.create().addEntity((VgoDependencyEntity.Builder)data.createDetachedEntity(List.of()));
    assertEquals("v1.0.0", stored.getVersion());
    assertEquals(root, stored.getRoot());
    // The metadata names the entity interface by its fully qualified name.
    assertEquals("com.selradex.vgo.project.workspaceModel.entities.VgoDependencyEntity", data.getMetadata().getFqName());

    // An anonymous EntitySource is a different source from GoLandEntitySource.INSTANCE, while
    // every other field stays equal.
    VgoDependencyEntityData other = dependencyData(new EntitySource() { });
    assertTrue(data.equalsIgnoringEntitySource(other));
    assertEquals(data.hashCodeIgnoringEntitySource(), other.hashCodeIgnoringEntitySource());
    // Plain equals includes the entity source, so the two data objects differ only through their
    // sources.
    assertNotEquals(data, other);
  }

  @Test
  void vendorDirectoryBuilderNeedsItsFields() {
    GoVendorDirectoryEntityImpl.Builder builder = new GoVendorDirectoryEntityImpl.Builder();
    builder.setEntitySource(GoLandEntitySource.INSTANCE);
    builder.setDirectory(root);
    // Without a moduleId, applyToBuilder throws IllegalStateException whose message names the
    // missing field as Entity#field.
    IllegalStateException missing = assertThrows(IllegalStateException.class, () -> builder.applyToBuilder(MutableEntityStorage.create()));
    assertTrue(missing.getMessage().contains("GoVendorDirectoryEntity#moduleId"), missing.getMessage());

    GoVendorDirectoryEntityImpl.Builder complete = new GoVendorDirectoryEntityImpl.Builder();
    complete.setEntitySource(GoLandEntitySource.INSTANCE);
    complete.setModuleId(new ModuleId("m"));
    complete.setDirectory(root);
    complete.applyToBuilder(MutableEntityStorage.create());
    // After a complete build, the directory URL is recorded under the index named directory.
    assertEquals(root, complete.getIndexes().get("directory"));

    GoVendorDirectoryEntityData data = new GoVendorDirectoryEntityData();
    data.setEntitySource(GoLandEntitySource.INSTANCE);
    data.setModuleId(new ModuleId("m"));
    data.setDirectory(root);
    // A fresh Snapshot is enough here, since the vendor entity is created from its data alone.
    GoVendorDirectoryEntity entity = data.createEntity(new Snapshot());
    assertEquals(new ModuleId("m"), entity.getModuleId());
    assertEquals(root, entity.getDirectory());
  }
}
