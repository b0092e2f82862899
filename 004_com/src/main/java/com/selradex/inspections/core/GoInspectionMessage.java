package com.selradex.inspections.core;

/**
 * A problem message of a Go inspection or check: its text is what {@code toString()} gives, so a message may be
 * built lazily from a bundle key and its parameters.
 */
public interface GoInspectionMessage {
}
