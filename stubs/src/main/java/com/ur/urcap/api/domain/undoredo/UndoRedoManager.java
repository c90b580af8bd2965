// Stand-in for the host's (PolyScope's) URCap API, written from this project's callers only.
package com.ur.urcap.api.domain.undoredo;

public interface UndoRedoManager {
    /** Runs the changes at once, as one undo step. */
    void recordChanges(UndoableChanges changes);
}
