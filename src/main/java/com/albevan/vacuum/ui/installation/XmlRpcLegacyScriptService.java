/*
 * Reads and writes whether the legacy script is enabled, and reports the related feature switch.
 */
package com.albevan.vacuum.ui.installation;

public interface XmlRpcLegacyScriptService {
    void setLegacyScriptEnabled(boolean enabled);

    boolean isLegacyScriptEnabled();

    boolean isXmlRpcFeatureSwitchEnabled();

    boolean isLegacyScriptUsed();
}
