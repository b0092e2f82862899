// Stand-in for the host platform: only what this project calls.
package com.intellij.ide.gdpr;

import com.intellij.openapi.util.Pair;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

/** The consents known to the application; none unless registered here. */
public final class ConsentOptions {
  private static final ConsentOptions INSTANCE = new ConsentOptions();
  private static final String EAP_FEEDBACK_ID = "eap";

  private final List<Consent> consents = new CopyOnWriteArrayList<>();

  public static ConsentOptions getInstance() {
    return INSTANCE;
  }

  public static Predicate<Consent> condEAPFeedbackConsent() {
    return consent -> EAP_FEEDBACK_ID.equals(consent.getId());
  }

  public void register(Consent consent) {
    consents.add(consent);
  }

  /** The consents that meet the condition, and whether any of them needs the user's confirmation (not yet given). */
  public Pair<List<Consent>, Boolean> getConsents(Predicate<Consent> condition) {
    List<Consent> result = consents.stream().filter(condition).toList();
    return Pair.create(result, result.stream().anyMatch(c -> !c.isAccepted()));
  }
}
