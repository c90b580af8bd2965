package com.albevan.robot.ur.polyscope.albevanFolder.infra;

import com.google.inject.Singleton;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One instance, so the folders that the node services register are the ones whose titles the
 * folder nodes show.
 */
@Singleton
public class AlbevanFolderTitleTranslationService {

    private final Map<String, ProgramNodeFolders> _folders = new ConcurrentHashMap<>();

    public void registerFolder(ProgramNodeFolders folder) {
        _folders.put(folder.getId(), folder);
    }

    /**
     * The translated title of the folder with this id; the id itself for a folder never registered.
     */
    public String getTitle(String folderId) {
        ProgramNodeFolders folder = _folders.get(folderId);
        if (folder == null) {
            return folderId;
        }
        return folder.getI18nManager().getTranslation(folder.getTranslationKey());
    }
}
