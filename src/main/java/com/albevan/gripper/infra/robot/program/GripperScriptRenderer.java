/*
 * Turns a template DTO into the URScript text of one gripper node by reading a template resource
 * and swapping each <%name%> placeholder for a DTO value. The template is read again from the
 * classpath at every call, so nothing is kept between renders.
 */
package com.albevan.gripper.infra.robot.program;

import com.albevan.robot.ur.script.templating.ScriptTemplateRenderer;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

/**
 * Fills the gripper node's template with a command's values. The template calls the rq_* functions
 * of the installation script; its numbers are the gripper's 0 to 255 counts.
 */
public class GripperScriptRenderer implements ScriptTemplateRenderer<GripperScriptTemplateDto> {

    /**
     * Absolute classpath path: the leading slash resolves it from the classpath root rather than
     * from this class's package.
     */
    private static final String TEMPLATE = "/com/albevan/gripper/script/gripper_program_node";

    @Override
    public String getTemplatedScript(GripperScriptTemplateDto dto) {
        // String.replace swaps every occurrence, so a placeholder may appear many times in the
        // template. Position, speed and force go through Math.round before insertion, so 127.6
        // becomes 128 and the text shows a whole number. The id is inserted as its decimal string.
        return readTemplate()
                .replace("<%id%>", String.valueOf(dto.getId()))
                .replace("<%slaveIds%>", dto.getSlaveIds())
                .replace("<%position%>", String.valueOf(Math.round(dto.getPosition())))
                .replace("<%speed%>", String.valueOf(Math.round(dto.getSpeed())))
                .replace("<%force%>", String.valueOf(Math.round(dto.getForce())))
                .replace("<%blocking%>", dto.getBlocking())
                .replace("<%popupErrorGripperWord%>", dto.getPopupErrorGripperWord())
                .replace("<%popupErrorNoConnection1%>", dto.getPopupErrorNoConnection1())
                .replace("<%popupErrorNoConnection2%>", dto.getPopupErrorNoConnection2())
                .replace("<%popupErrorNotActivated1%>", dto.getPopupErrorNotActivated1())
                .replace("<%popupErrorNotActivated2%>", dto.getPopupErrorNotActivated2());
    }

    private static String readTemplate() {
        // Try-with-resources closes the stream even when reading fails. The bytes are decoded as
        // UTF-8, and an IOException is rethrown unchecked so the interface method needs no throws
        // clause.
        try (InputStream stream = GripperScriptRenderer.class.getResourceAsStream(TEMPLATE)) {
            return new String(stream.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException exception) {
            throw new UncheckedIOException("Cannot read the gripper node's script template", exception);
        }
    }
}
