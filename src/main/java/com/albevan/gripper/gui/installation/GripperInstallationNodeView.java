/*
 * Builds the Swing view for the gripper installation node by placing a tabbed view controller's
 * component into the panel that PolyScope supplies. The controller is injected through the setter
 * and read back through the getter, and buildUI only sizes and adds that controller's view.
 */
package com.albevan.gripper.gui.installation;

import com.albevan.gripper.infra.robot.installation.GripperInstallationNodeContribution;
import com.albevan.gui.ur.polyscope.installation.InstallationViewSizeProvider;
import com.ur.urcap.api.contribution.installation.swing.SwingInstallationNodeView;

import javax.swing.JPanel;

public class GripperInstallationNodeView implements SwingInstallationNodeView<GripperInstallationNodeContribution>
{
	/**
	 * Null until setInstallationTabbedViewController is called; buildUI dereferences it, so the
	 * setter must run before the UI is built.
	 */
	private InstallationTabbedViewController _installationTabbedViewController;

    @Override
    public void buildUI(JPanel jPanel, GripperInstallationNodeContribution gripperInstallationNodeContribution)
	{
		// The view takes its preferred size from the host panel, adjusted by the size provider,
		// before it is added, so its own default size is not used.
		_installationTabbedViewController.getView().setPreferredSize(
			InstallationViewSizeProvider.getAdjustedPreferredSize(jPanel));
		// The contribution argument plays no part in building the view.
		jPanel.add(_installationTabbedViewController.getView());
    }

    public InstallationTabbedViewController getInstallationTabbedViewController()
	{
	    return _installationTabbedViewController;
    }

    public void setInstallationTabbedViewController(InstallationTabbedViewController installationTabbedViewController)
	{
	    // Replacing the controller after buildUI leaves the earlier view in the panel, because
	    // buildUI added that view directly.
	    _installationTabbedViewController = installationTabbedViewController;
    }

}
