/*
 * Records clicks on code vision hints as statistics events in one event log group. Usages,
 * implementation and code-author clicks carry a Location field, while the implement-interface and
 * add-method-to-interface clicks carry none. getLocation maps the clicked PSI element to a
 * Location by testing its type in a fixed order, and callers log one of the event ids with that
 * value.
 */
package com.selradex.statistics;

import com.selradex.psi.GoConstDefinition;
import com.selradex.psi.GoConstSpec;
import com.selradex.psi.GoFunctionDeclaration;
import com.selradex.psi.GoMethodDeclaration;
import com.selradex.psi.GoMethodSpec;
import com.selradex.psi.GoTypeDeclaration;
import com.selradex.psi.GoTypeSpec;
import com.selradex.psi.GoVarDefinition;
import com.selradex.psi.GoVarOrConstDeclaration;
import com.selradex.psi.GoVarSpec;
import com.intellij.internal.statistic.eventLog.EventLogGroup;
import com.intellij.internal.statistic.eventLog.events.EventFields;
import com.intellij.internal.statistic.eventLog.events.EnumEventField;
import com.intellij.internal.statistic.eventLog.events.EventId1;
import com.intellij.internal.statistic.service.fus.collectors.CounterUsagesCollector;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Counts clicks on the Go code vision hints (usages, implementations, code author), by the kind of declaration clicked. */
public final class GoCodeVisionUsageCollector extends CounterUsagesCollector {
  /** The kind of declaration a hint stands above. */
  public enum Location { FUNCTION, METHOD, INTERFACE_METHOD, TYPE, VARIABLE, CONSTANT, OTHER }

  /**
   * The group id and version 1 identify these events in the log, and each event below is
   * registered on this group.
   */
  private static final EventLogGroup GROUP = new EventLogGroup("go.code.vision", 1);
  /**
   * The values logged for this field are the names of the Location constants.
   */
  private static final EnumEventField<Location> LOCATION = EventFields.Enum("location", Location.class);
  public static final EventId1<Location> USAGES_CLICKED_EVENT_ID = GROUP.registerEvent("usages.clicked", LOCATION);
  public static final EventId1<Location> IMPLEMENTATION_CLICKED_EVENT_ID = GROUP.registerEvent("implementation.clicked", LOCATION);
  public static final EventId1<Location> CODE_AUTHOR_CLICKED_EVENT = GROUP.registerEvent("code.author.clicked", LOCATION);
  /**
   * These two events are registered with no field, so their clicks are counted without any
   * declaration kind.
   */
  public static final com.intellij.internal.statistic.eventLog.events.EventId IMPLEMENT_INTERFACE_CLICKED_EVENT_ID = GROUP.registerEvent("implement.interface.clicked");
  public static final com.intellij.internal.statistic.eventLog.events.EventId ADD_METHOD_TO_INTERFACE_CLICKED_EVENT = GROUP.registerEvent("add.method.to.interface.clicked");

  @Override
  public EventLogGroup getGroup() {
    return GROUP;
  }

  /**
   * Each check is a type test, so a null element fails all of them and ends as OTHER.
   */
  public static @NotNull Location getLocation(@Nullable PsiElement element) {
    // Methods are tested before functions, so an element matching both types counts as METHOD.
    if (element instanceof GoMethodDeclaration) return Location.METHOD;
    if (element instanceof GoFunctionDeclaration) return Location.FUNCTION;
    if (element instanceof GoMethodSpec) return Location.INTERFACE_METHOD;
    // Both a single type spec and a whole type declaration count as TYPE.
    if (element instanceof GoTypeSpec || element instanceof GoTypeDeclaration) return Location.TYPE;
    if (element instanceof GoVarDefinition || element instanceof GoVarSpec) return Location.VARIABLE;
    if (element instanceof GoConstDefinition || element instanceof GoConstSpec) return Location.CONSTANT;
    // A var or const declaration is classed by its specs: if any spec is a GoConstSpec it is
    // CONSTANT, otherwise VARIABLE, and an empty spec list also gives VARIABLE.
    if (element instanceof GoVarOrConstDeclaration<?> declaration) {
      return declaration.getSpecList().stream().anyMatch(GoConstSpec.class::isInstance) ? Location.CONSTANT : Location.VARIABLE;
    }
    return Location.OTHER;
  }
}
