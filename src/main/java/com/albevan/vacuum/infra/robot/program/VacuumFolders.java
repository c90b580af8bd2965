package com.albevan.vacuum.infra.robot.program;

import com.albevan.commons.i18n.I18nManager;
import com.albevan.robot.ur.polyscope.albevanFolder.infra.ProgramNodeFolders;
import com.albevan.vacuum.gui.i18n.VacuumI18nManager;

/**
 * Albevan program-tree folders added by the vacuum node. Each has an id and a translation key
 * resolved through VacuumI18nManager.
 */
public enum VacuumFolders implements ProgramNodeFolders {
   POWERPICK_TARGET_VACUUM_NOT_REACHED("POWERPICK_TARGET_VACUUM_NOT_REACHED", "Vacuum.Program.PowerPick.TargetNotReachedNode")
   ;

   private final String _id;
   private final String _translationKey;

   VacuumFolders(String id, String translationKey) {
      _id = id;
      _translationKey = translationKey;
   }

   public String getId() {
      return _id;
   }

   public String getTranslationKey() {
      return _translationKey;
   }

   public I18nManager getI18nManager() {
      return VacuumI18nManager.getInstance();
   }

}
