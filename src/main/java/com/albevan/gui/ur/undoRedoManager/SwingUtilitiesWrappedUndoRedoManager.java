package com.albevan.gui.ur.undoRedoManager;

import com.ur.urcap.api.domain.undoredo.UndoRedoManager;
import com.ur.urcap.api.domain.undoredo.UndoableChanges;

import java.lang.reflect.InvocationTargetException;

import javax.swing.SwingUtilities;

/**
 * Records the changes on the Swing event thread, as PolyScope requires, and returns once they are
 * recorded: directly on that thread, through invokeAndWait from any other.
 */
public class SwingUtilitiesWrappedUndoRedoManager implements UndoRedoManager {

    private final UndoRedoManager _undoRedoManager;

    public SwingUtilitiesWrappedUndoRedoManager(UndoRedoManager undoRedoManager) {
        _undoRedoManager = undoRedoManager;
    }

    @Override
    public void recordChanges(UndoableChanges changes) {
        if (SwingUtilities.isEventDispatchThread()) {
            _undoRedoManager.recordChanges(changes);
            return;
        }
        try {
            SwingUtilities.invokeAndWait(() -> _undoRedoManager.recordChanges(changes));
        } catch (InterruptedException interrupted) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException("Interrupted while recording changes", interrupted);
        } catch (InvocationTargetException failed) {
            Throwable cause = failed.getCause();
            throw cause instanceof RuntimeException ? (RuntimeException) cause : new IllegalStateException(cause);
        }
    }
}
