package com.albevan.vacuum.powerPick.service;

/**
 * Keeps the child nodes of a vacuum program node: the "target vacuum not reached" folder of a
 * PowerPick that waits for its level, a comment otherwise.
 */
public interface PowerPickTreeNodeService {

    void setTargetNotReachedNodePresent(boolean present);

    void addVacuumPlaceholderCommentNode();

    boolean hasChildrenInFolder();

    /**
     * Makes the folder's children run only when the target vacuum was not reached.
     */
    void assignScriptToFolder();
}
