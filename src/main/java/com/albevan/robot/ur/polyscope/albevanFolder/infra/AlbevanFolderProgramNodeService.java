/*
 * Plugs the folder node into PolyScope: a fixed id and title, one view per node holding a label,
 * and a contribution built from that view, the node's data model and the shared title translation
 * service. createNode receives the view that createView built for the same node.
 */
package com.albevan.robot.ur.polyscope.albevanFolder.infra;

import com.google.inject.Inject;
import com.ur.urcap.api.contribution.ViewAPIProvider;
import com.ur.urcap.api.contribution.program.ContributionConfiguration;
import com.ur.urcap.api.contribution.program.CreationContext;
import com.ur.urcap.api.contribution.program.ProgramAPIProvider;
import com.ur.urcap.api.contribution.program.swing.SwingProgramNodeService;
import com.ur.urcap.api.domain.data.DataModel;

import java.util.Locale;

/**
 * The folder node that other nodes put in their subtree through AlbevanFolderTreeNodeService. The
 * user cannot insert it, but can put nodes into it.
 */
public class AlbevanFolderProgramNodeService implements
        SwingProgramNodeService<AlbevanFolderProgramNodeContribution, AlbevanFolderProgramNodeView> {

    private static final String NODE_ID = "albevan.folder.node";
    private static final String NODE_TITLE = "Folder";

    /**
     * Injected singleton, so every folder contribution reads the titles that the node services
     * registered.
     */
    private final AlbevanFolderTitleTranslationService _titleTranslationService;

    @Inject
    public AlbevanFolderProgramNodeService(AlbevanFolderTitleTranslationService titleTranslationService) {
        _titleTranslationService = titleTranslationService;
    }

    @Override
    public String getId() {
        return NODE_ID;
    }

    @Override
    public void configureContribution(ContributionConfiguration configuration) {
        // Children are allowed so other nodes can go under a folder; it is not user-insertable, so
        // folders appear only where code adds them.
        configuration.setChildrenAllowed(true);
        configuration.setUserInsertable(false);
    }

    @Override
    public String getTitle(Locale locale) {
        // The locale is ignored, so this label is the same in every language.
        return NODE_TITLE;
    }

    @Override
    public AlbevanFolderProgramNodeView createView(ViewAPIProvider apiProvider) {
        return new AlbevanFolderProgramNodeView();
    }

    @Override
    public AlbevanFolderProgramNodeContribution createNode(ProgramAPIProvider apiProvider, AlbevanFolderProgramNodeView view,
                                                           DataModel model, CreationContext context) {
        return new AlbevanFolderProgramNodeContribution(view, model, _titleTranslationService);
    }
}
