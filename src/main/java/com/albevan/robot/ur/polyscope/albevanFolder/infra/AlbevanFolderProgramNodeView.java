/*
 * Shows one label that buildUI puts on the node's panel. setTitle changes the text of that same
 * label, so it works before or after buildUI.
 */
package com.albevan.robot.ur.polyscope.albevanFolder.infra;

import com.ur.urcap.api.contribution.ContributionProvider;
import com.ur.urcap.api.contribution.program.swing.SwingProgramNodeView;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Shows the folder's title.
 */
public class AlbevanFolderProgramNodeView implements SwingProgramNodeView<AlbevanFolderProgramNodeContribution> {

    private final JLabel _titleLabel = new JLabel();

    @Override
    public void buildUI(JPanel panel, ContributionProvider<AlbevanFolderProgramNodeContribution> provider) {
        panel.add(_titleLabel);
    }

    /**
     * Each view has its own label, so this changes only this node's panel.
     */
    public void setTitle(String title) {
        _titleLabel.setText(title);
    }
}
