// Stand-in for the host platform: only what this project calls.
package com.jetbrains.rd.protocol;

import com.intellij.openapi.application.ModalityState;
import com.jetbrains.rd.util.lifetime.Lifetime;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The protocol entities whose messages are handled while a modal state is on, with that state, while their lifetimes last. */
public final class PermittedModalityProtocolEntities {
  private static final PermittedModalityProtocolEntities INSTANCE = new PermittedModalityProtocolEntities();
  private final Map<Object, ModalityState> entities = new ConcurrentHashMap<>();

  public static PermittedModalityProtocolEntities getInstance() { return INSTANCE; }

  public void setModalityForPumping(Lifetime lifetime, Object entity, ModalityState modality) {
    entities.put(entity, modality);
    lifetime.onTermination(() -> { entities.remove(entity); return kotlin.Unit.INSTANCE; });
  }

}
