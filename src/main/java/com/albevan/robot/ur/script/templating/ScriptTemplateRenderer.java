package com.albevan.robot.ur.script.templating;

/**
 * Fills a URScript template with the values of a DTO.
 */
public interface ScriptTemplateRenderer<D> {
    String getTemplatedScript(D dto);
}
