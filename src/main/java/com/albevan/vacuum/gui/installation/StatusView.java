package com.albevan.vacuum.gui.installation;

import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/**
 * A status line above the about tab, e.g. while a firmware upgrade runs; hidden while there is none.
 */
public class StatusView extends JPanel {

    private final JLabel _statusLabel = new JLabel();

    public StatusView() {
        super(new MigLayout("insets 5"));
        add(_statusLabel);
        setVisible(false);
    }

    public void setStatus(String status) {
        _statusLabel.setText(status);
        setVisible(!status.isEmpty());
    }
}
