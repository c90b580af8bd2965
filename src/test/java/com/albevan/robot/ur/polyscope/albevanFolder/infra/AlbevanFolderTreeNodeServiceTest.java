/*
 * Builds a program tree in a StandInProgramModel, with a folder program node service whose titles
 * come from a translation service, and follows one folder under an owner node through its life.
 * The folder is added as the owner's first child with its translated title and found by its id.
 * Its child's script is wrapped between the given opening and closing lines. It is then removed,
 * and removing it a second time raises no error. ScriptNode serves as both owner and child: it
 * writes one fixed line and then its children.
 */
package com.albevan.robot.ur.polyscope.albevanFolder.infra;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.albevan.vacuum.infra.robot.program.VacuumFolders;
import com.ur.urcap.api.contribution.ProgramNodeContribution;
import com.ur.urcap.api.domain.program.nodes.URCapProgramNode;
import com.ur.urcap.api.domain.program.structure.TreeNode;
import com.ur.urcap.api.domain.script.ScriptWriter;

import org.junit.jupiter.api.Test;

import standin.polyscope.StandInPolyScopeApi;
import standin.polyscope.StandInProgramModel;
import standin.polyscope.StandInScriptWriter;

class AlbevanFolderTreeNodeServiceTest {

    /**
     * The only id the titles service registers. "ANOTHER_FOLDER" is looked up as well, to show
     * that only this id is found.
     */
    private static final String FOLDER_ID = VacuumFolders.POWERPICK_TARGET_VACUUM_NOT_REACHED.getId();

    @Test
    void folderAddedUnderANodeIsFoundWrapsItsChildrenInItsScriptsAndIsRemovedAgain() throws Exception {
        StandInProgramModel programModel = new StandInPolyScopeApi().getProgramModel();
        AlbevanFolderTitleTranslationService titles = new AlbevanFolderTitleTranslationService();
        // Registered before the folder is added, so the folder node carries the title checked
        // below.
        titles.registerFolder(VacuumFolders.POWERPICK_TARGET_VACUUM_NOT_REACHED);
        programModel.addProgramNodeService(new AlbevanFolderProgramNodeService(titles));
        AlbevanFolderTreeNodeService folders = new AlbevanFolderTreeNodeService(programModel);
        // A null line makes the owner write only its children, so the script below holds just the
        // folder's lines.
        ScriptNode owner = new ScriptNode(null);

        folders.addFolderToProgramTree(owner, FOLDER_ID);

        assertTrue(folders.folderExists(owner, FOLDER_ID));
        assertFalse(folders.folderExists(owner, "ANOTHER_FOLDER"));
        TreeNode folderTreeNode = programModel.getRootTreeNode(owner).getChildren().get(0);
        assertEquals("Target vacuum not reached", ((URCapProgramNode) folderTreeNode.getProgramNode()).getContribution().getTitle());

        // The child is the program node of the tree node made for a second ScriptNode, whose line
        // is rq_blow_off().
        folderTreeNode.addChild(programModel.getRootTreeNode(new ScriptNode("rq_blow_off()")).getProgramNode());
        folders.setFolderChildrenScripts(owner, FOLDER_ID, "if (not rq_target_vacuum_reached):", "end");
        StandInScriptWriter scriptWriter = new StandInScriptWriter(programModel);
        scriptWriter.writeNode(owner);
        // The expected script is the folder opening, the child line, then the folder closing, each
        // ended by a newline; the owner adds nothing of its own.
        assertEquals("if (not rq_target_vacuum_reached):\nrq_blow_off()\nend\n", scriptWriter.getScript());

        folders.removeFolderFromProgramTree(owner, FOLDER_ID);
        assertFalse(folders.folderExists(owner, FOLDER_ID));
        assertTrue(programModel.getRootTreeNode(owner).getChildren().isEmpty());
        // A folder that is not there (the vacuum node removes it before every rebuild) is no error.
        folders.removeFolderFromProgramTree(owner, FOLDER_ID);
    }

    /** A node that writes its line, then its children. */
    private static class ScriptNode implements ProgramNodeContribution {
        /**
         * Line this node writes before its children; null means no line.
         */
        private final String _line;

        ScriptNode(String line) {
            _line = line;
        }

        @Override
        public void openView() {
        }

        @Override
        public void closeView() {
        }

        @Override
        public String getTitle() {
            return "Script";
        }

        @Override
        public boolean isDefined() {
            return true;
        }

        @Override
        public void generateScript(ScriptWriter writer) {
            // A null line skips only the append: writeChildren still runs, so the node's subtree
            // is written either way.
            if (_line != null) {
                writer.appendLine(_line);
            }
            writer.writeChildren();
        }
    }
}
