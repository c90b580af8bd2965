/*
 * Program node contribution for a folder whose id and optional script lines before and after its
 * children live in the node's DataModel under three keys. The title comes from the translation
 * service, keyed by the folder id, and is pushed to the view when it opens. Script generation
 * writes the children between the two stored lines and skips whichever line is empty.
 */
package com.albevan.robot.ur.polyscope.albevanFolder.infra;

import com.ur.urcap.api.contribution.ProgramNodeContribution;
import com.ur.urcap.api.domain.data.DataModel;
import com.ur.urcap.api.domain.script.ScriptWriter;

/**
 * A folder node: its id and the script lines around its children are kept in its data model, so
 * they are saved with the program.
 */
public class AlbevanFolderProgramNodeContribution implements ProgramNodeContribution {

    /**
     * These keys name the stored values; renaming one leaves the values saved under the old key
     * unread.
     */
    private static final String FOLDER_ID_KEY = "folderId";
    private static final String PRE_CHILDREN_SCRIPT_KEY = "preChildrenScript";
    private static final String POST_CHILDREN_SCRIPT_KEY = "postChildrenScript";

    private final AlbevanFolderProgramNodeView _view;
    private final DataModel _dataModel;
    private final AlbevanFolderTitleTranslationService _titleTranslationService;

    public AlbevanFolderProgramNodeContribution(AlbevanFolderProgramNodeView view, DataModel dataModel,
                                                AlbevanFolderTitleTranslationService titleTranslationService) {
        _view = view;
        _dataModel = dataModel;
        _titleTranslationService = titleTranslationService;
    }

    public String getFolderId() {
        // An unset id reads as the empty string, and that is what getTitle then passes to the
        // translation service.
        return _dataModel.get(FOLDER_ID_KEY, "");
    }

    public void setFolderId(String folderId) {
        _dataModel.set(FOLDER_ID_KEY, folderId);
    }

    public void setChildrenScripts(String preChildrenScript, String postChildrenScript) {
        _dataModel.set(PRE_CHILDREN_SCRIPT_KEY, preChildrenScript);
        _dataModel.set(POST_CHILDREN_SCRIPT_KEY, postChildrenScript);
    }

    @Override
    public void openView() {
        _view.setTitle(getTitle());
    }

    @Override
    public void closeView() {
    }

    @Override
    public String getTitle() {
        return _titleTranslationService.getTitle(getFolderId());
    }

    @Override
    public boolean isDefined() {
        return true;
    }

    /**
     * For example "if (not rq_target_vacuum_reached):", the children, then "end". A folder without
     * scripts writes its children only.
     */
    @Override
    public void generateScript(ScriptWriter writer) {
        appendLineIfSet(writer, _dataModel.get(PRE_CHILDREN_SCRIPT_KEY, ""));
        writer.writeChildren();
        appendLineIfSet(writer, _dataModel.get(POST_CHILDREN_SCRIPT_KEY, ""));
    }

    private void appendLineIfSet(ScriptWriter writer, String line) {
        // An empty stored line, including the default for an unset key, writes nothing, so no
        // blank line surrounds the children.
        if (!line.isEmpty()) {
            writer.appendLine(line);
        }
    }
}
