// Stand-in for the host's (PolyScope's) URCap API, written from this project's callers only.
package com.ur.urcap.api.domain.script;

public interface ScriptWriter {
    void appendLine(String line);

    /** Opens {@code if <expression>:}. */
    void ifCondition(String expression);

    /** Opens {@code if not <expression>:}. */
    void ifNotCondition(String expression);

    /** {@code else:} of the innermost open if. */
    void elseCondition();

    /** Closes the innermost open block. */
    void end();

    /** Writes the scripts of the child nodes of the node being written, here. */
    void writeChildren();
}
