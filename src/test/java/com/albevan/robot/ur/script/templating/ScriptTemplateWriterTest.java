/*
 * Checks that Guice can build a ScriptTemplateWriter for a given renderer type with no module at
 * all. It also checks that the writer renders the message through PopupRenderer and appends the
 * result to a script writer line by line.
 */
package com.albevan.robot.ur.script.templating;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.google.inject.Guice;
import com.google.inject.Key;
import com.google.inject.TypeLiteral;

import org.junit.jupiter.api.Test;

import standin.polyscope.StandInPolyScopeApi;
import standin.polyscope.StandInScriptWriter;

class ScriptTemplateWriterTest {

    static class PopupRenderer implements ScriptTemplateRenderer<String> {
        @Override
        public String getTemplatedScript(String message) {
            // Mixes one \r\n ending with two \n endings. The expected script shows that both kinds
            // give the same lines, each ended by \n.
            return "def rq_popup():\r\n  popup(\"" + message + "\")\nend\n";
        }
    }

    @Test
    void writerInjectedForItsRendererAppendsTheRenderedScriptLineByLine() {
        ScriptTemplateWriter<PopupRenderer, String> templateWriter = Guice.createInjector()
                .getInstance(Key.get(new TypeLiteral<ScriptTemplateWriter<PopupRenderer, String>>() { }));
        StandInScriptWriter scriptWriter = new StandInScriptWriter(new StandInPolyScopeApi().getProgramModel());

        templateWriter.applyTemplateAndAppendToScriptWriter(scriptWriter, "Grip");

        assertEquals("def rq_popup():\n  popup(\"Grip\")\nend\n", scriptWriter.getScript());
    }
}
