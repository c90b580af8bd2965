package com.albevan.robot.ur.script.templating;

import com.google.inject.Inject;
import com.ur.urcap.api.domain.script.ScriptWriter;

/**
 * Writes the script that the renderer makes from a DTO into PolyScope's script writer, one line
 * at a time.
 */
public class ScriptTemplateWriter<R extends ScriptTemplateRenderer<D>, D> {

    private final R _renderer;

    @Inject
    public ScriptTemplateWriter(R renderer) {
        _renderer = renderer;
    }

    public void applyTemplateAndAppendToScriptWriter(ScriptWriter writer, D dto) {
        for (String line : _renderer.getTemplatedScript(dto).split("\\R")) {
            writer.appendLine(line);
        }
    }
}
