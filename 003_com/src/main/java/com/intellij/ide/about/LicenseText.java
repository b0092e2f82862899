package com.intellij.ide.about;

import com.intellij.ide.diagnostics.ActionContextHolder;

import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;

/**
 * The model behind a licence dialog's texts: values by key, with listeners told of each change; the subscriptions it
 * hands out end the listening when disposed.
 */
public interface LicenseText {
  ActionContextHolder lookupModel(long classId);

  Disposable2 addListener(ExperimentFlags flags, int classId, Consumer consumer, int mainClassId);

  Disposable2 addPairListener(ExperimentFlags first, ExperimentFlags second, long classId, Consumer paired);

  void dispatch(ExperimentFlags flags, Object data, long classId);

  Object fetchValue(long classId, ExperimentFlags flags);

  Disposable2 bindMapped(ExperimentFlags flags, ExperimentFlags map, int classId, Function key, int mainClassId);

  Disposable2 bindPair(ExperimentFlags flags, int key, ExperimentFlags subKey, ExperimentFlags second, int classId,
                       BiFunction fun);
}
