// Stand-in for what PolyScope hands in: the undo/redo manager of the program.
package standin.polyscope;

import com.ur.urcap.api.domain.undoredo.UndoRedoManager;
import com.ur.urcap.api.domain.undoredo.UndoableChanges;

/**
 * Runs each change at once, before returning, so callers can read the result straight after.
 * Changes may record further changes from inside (re-entrant).
 */
public class StandInUndoRedoManager implements UndoRedoManager {

    @Override
    public void recordChanges(UndoableChanges changes) {
        changes.executeChanges();
    }
}
