// Stand-in for the host platform: only what this project calls.
package com.intellij.codeInspection.actions;

import com.intellij.codeInsight.intention.IntentionAction;

/** The intention that runs one inspection over a scope. */
public abstract class RunInspectionIntention implements IntentionAction { }
