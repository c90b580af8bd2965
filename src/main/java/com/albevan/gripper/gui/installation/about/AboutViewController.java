/*
 * Fills the about tab with the URCap, PolyScope and robot versions. When adaptive grippers are
 * connected, it also shows a model block for the gripper picked in the view. Every gripper read
 * goes through the gripper client: the firmware version decides the model label, and the serial
 * number and cycle count are shown unless invalid. Translated N/A text replaces missing grippers,
 * bad values and command failures. A view event for gripper IDs 1 to 4 rebuilds the model block
 * and passes the matching slave ID to the firmware version presenter, which shares the view's
 * firmware sub-view.
 */
package com.albevan.gripper.gui.installation.about;

import com.google.inject.Inject;
import com.albevan.device.discovery.model.Device;
import com.albevan.gripper.application.GripperPropertiesLoader;
import com.albevan.gripper.domain.exception.GripperCommandException;
import com.albevan.gripper.domain.model.RobotInformation;
import com.albevan.gripper.gui.i18n.GripperI18nManager;
import com.albevan.gripper.gui.installation.about.firmwareUpgrade.FirmwareVersionPresenter;
import com.albevan.gripper.gui.installation.about.firmwareUpgrade.GripperFirmwareVersionView;
import com.albevan.gripper.infra.gripper.Gripper;
import com.albevan.gripper.infra.gripper.GripperClient;
import com.albevan.gui.swing.controller.ViewController;
import com.albevan.gui.swing.controller.tabbed.IconTab;
import com.albevan.resource.properties.ResourcePropertiesLoader;
import com.albevan.vacuum.infra.robot.WristOptionsModel;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.text.MessageFormat;

import javax.swing.ImageIcon;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AboutViewController extends ViewController<AboutView> implements PropertyChangeListener, IconTab
{
    private static final Logger LOGGER = LoggerFactory.getLogger(AboutViewController.class);
	/**
	 * A gripper reporting this serial number or firmware version is shown as N/A.
	 */
	private static final String UNKNOWN_SERIAL_NUMBER = "?";
	/**
	 * Serial numbers starting with this prefix are treated as unset and shown as N/A.
	 */
	private static final String DEFAULT_SERIAL_NUMBER = "abc";
	private static final String VERSION_PROPERTIES_FILE_NAME = "version.properties";

    private final RobotInformation _robotInformation;
	private final GripperClient _gripperClient;
    private final FirmwareVersionPresenter _firmwareVersionPresenter;

    @Inject
	public AboutViewController(RobotInformation robotInformation,
							   GripperClient gripperClient,
							   GripperFirmwareVersionView gripperFirmwareVersionView,
							   FirmwareVersionPresenter firmwareVersionPresenter)
	{

		super(new AboutView(gripperFirmwareVersionView));
		_robotInformation = robotInformation;
		_gripperClient = gripperClient;
        _firmwareVersionPresenter = firmwareVersionPresenter;
        // The presenter and the firmware sub-view are wired both ways, so each can call the other.
        _firmwareVersionPresenter.setView(gripperFirmwareVersionView);
        gripperFirmwareVersionView.setPresenter(_firmwareVersionPresenter);
	}

	@Override
	public String getName()
	{
        return GripperI18nManager.translate("Installation.About.Title");
	}

	@Override
	public ImageIcon getIcon()
	{
		return null;
	}

    @Override
    public void onActivated()
	{
	    super.onActivated();
        getView().onActivated();
        getView().setAboutText(buildAboutText());
		// With no slave IDs the model block is hidden and no model text is built.
		if (_gripperClient.getAdaptiveGrippersSlaveIds().isEmpty())
		{
			getView().setGripperModelVisible(false);
		}
		else
		{
			getView().setGripperModelVisible(true);
			getView().setGripperIds(_gripperClient.getAdaptiveGrippersSlaveIds());
			// Uses the selection the view holds after setGripperIds, mapped to a slave ID by
			// getSelectedSlaveId.
			getView().setModelText(buildModelText(getSelectedSlaveId()));
		}
		getView().getHorizontalLine().setWidth(1045);
		// Runs in both branches, so with no grippers the presenter still receives whatever
		// getSelectedSlaveId returns for the view's selection, such as -1.
		setSlaveId();
		// Added only after the view is filled, so events fired by the setup calls above do not
		// reach propertyChange through this listener.
		getView().addPropertyChangeListener(this);
    }

    @Override
    public void onDeactivated()
	{
	    super.onDeactivated();
        getView().onDeactivated();
        // Removing here pairs with the add in onActivated, so each activation holds one
        // registration.
        getView().removePropertyChangeListener(this);
    }

    @Override
    public void propertyChange(PropertyChangeEvent event)
	{
        if (event.getPropertyName().equals("GripperIdSelectionChanged"))
		{
            // The cast unboxes the new value, so it must be a non-null Integer.
            int selectedGripperId = (int) event.getNewValue();
			// The event value only gates the refresh; the slave ID is then read again from the
			// view's current selection.
			if (selectedGripperId >= 1 && selectedGripperId <= 4)
			{
				int selectedSlaveId = getSelectedSlaveId();
				getView().setModelText(buildModelText(selectedSlaveId));
				setSlaveId();
            }
        }
    }

    public void setWristOptionModel(WristOptionsModel wristOptionsModel)
    {
        _firmwareVersionPresenter.setWristOptionModel(wristOptionsModel);
    }

    private void setSlaveId()
	{
        _firmwareVersionPresenter.setSlaveId(getSelectedSlaveId());
    }

	private String buildAboutText()
	{
		StringBuilder aboutText = new StringBuilder();
		aboutText.append("<html>");
        // getUrcapVersion reloads version.properties on every call, so each activation rereads it.
        aboutText.append("<p>").append(GripperI18nManager.translate("Installation.About.URCapVersion")).append(" ").append(getUrcapVersion()).append("</p>");
        aboutText.append("<p>").append(GripperI18nManager.translate("Installation.About.PolyScopeVersion")).append(" ").append(_robotInformation.getSoftwareVersion()).append("</p>");
        aboutText.append("<p>").append(GripperI18nManager.translate("Installation.About.RobotSerialNumber")).append(" ").append(_robotInformation.getSerialNumber()).append("</p>");
		aboutText.append("</html>");
		return aboutText.toString();
	}

	private String buildModelText(int gripperId)
	{
		StringBuilder modelText = new StringBuilder();
		modelText.append("<html>");
		// The heading comes from getGripperModel, which reads the firmware version from the
		// gripper for this ID.
		modelText.append("<h2>").append(getGripperModel(gripperId)).append("</h2>");
        modelText.append("<p>").append(GripperI18nManager.translate("Installation.About.GripperSerialNumber")).append(" ").append(getGripperSerialNumber(gripperId)).append("</p>");
        modelText.append("<p>").append(GripperI18nManager.translate("Installation.About.GripperNumberOfCycles")).append(" ").append(getNumberOfCycles(gripperId)).append("</p>");
		modelText.append("</html>");
		return modelText.toString();
	}

	/**
	 * Maps the view's gripper ID to a slave ID: -1 stays -1, 1 becomes 9, and every other ID
	 * passes through unchanged, so 2 gives 2 and 4 gives 4.
	 */
	private int getSelectedSlaveId()
	{
		int selectedGripperId = getView().getSelectedGripperId();

		if (selectedGripperId == -1)
		{
			return -1;
		}
		else if (selectedGripperId == 1)
		{
			return 9;
		}

		return selectedGripperId;
    }

    private String getUrcapVersion()
	{
		final ResourcePropertiesLoader resourcePropertiesLoader =
				new ResourcePropertiesLoader(GripperPropertiesLoader.getInstance());
		String urcapVersion;
		try
		{
			// The label is "UCG-" followed by the "version" property of version.properties.
			urcapVersion = MessageFormat.format("UCG-{0}",
					resourcePropertiesLoader.load(VERSION_PROPERTIES_FILE_NAME).getProperty("version"));
		}
		catch (final IOException exception)
		{
            // A failed read of the properties file, or a NullPointerException while getting the
            // property, shows the translated N/A text instead.
            urcapVersion = GripperI18nManager.translate("Installation.About.NA");
		}
		catch (final NullPointerException exception)
		{
            urcapVersion = GripperI18nManager.translate("Installation.About.NA");
		}

		return urcapVersion;
	}

	private String getGripperModel(int gripperId)
	{
		String gripperModel;
		// When the firmware version cannot be read, the N/A text is what gets tested against the
		// GC and GD prefixes.
		String firmwareVersion = getGripperFirmwareVersion(gripperId);
        if (firmwareVersion.startsWith("GC"))
        {
            gripperModel = GripperI18nManager.translate("Installation.About.Gripper2F");
        }
        else if (firmwareVersion.startsWith("GD"))
        {
            // GD firmware may still belong to a C10 variant, which only the model number tells
            // apart.
            gripperModel = getHandEModel(gripperId);
        }
        else
        {
            gripperModel = GripperI18nManager.translate("Installation.About.GripperUnknown");
        }
		return gripperModel;
	}

	private String getHandEModel(int gripperId)
	{
		String gripperModel = GripperI18nManager.translate("Installation.About.GripperHandE");
		// Starts from the plain Hand-E label, so an invalid ID or a failed model-number read keeps
		// that label.
		if (isGripperIdValid(gripperId))
		{
			try
			{
				Gripper adaptiveGripper = _gripperClient.getAdaptiveGrippers().get(gripperId);
				int modelNumber = adaptiveGripper.getModelNumber();
				if (Device.isC10Gripper(modelNumber))
				{
					gripperModel = GripperI18nManager.translate("Installation.About.GripperHandEC10");
				}
			}
			catch (GripperCommandException e)
			{
				LOGGER.warn(String.format("Error while retrieving model number from gripper with gripper ID %d", gripperId), e);
			}
		}
		return gripperModel;
	}

	private String getGripperSerialNumber(int gripperId)
	{
        String serialNumber = GripperI18nManager.translate("Installation.About.NA");
		if (isGripperIdValid(gripperId))
		{
			try
			{
				Gripper adaptiveGripper = _gripperClient.getAdaptiveGrippers().get(gripperId);
				String retrievedSerialNumber = adaptiveGripper.getSerialNumber();
				// For example, "", "?" or "abc123" leave N/A, while any other value is shown as
				// read.
				if (!retrievedSerialNumber.isEmpty() &&
					!retrievedSerialNumber.equals(UNKNOWN_SERIAL_NUMBER) &&
					!retrievedSerialNumber.startsWith(DEFAULT_SERIAL_NUMBER))
				{
					serialNumber = retrievedSerialNumber;
				}
			}
			catch (GripperCommandException exception)
			{
                LOGGER.warn(String.format("Error while retrieving serial number from gripper with gripper ID %d", gripperId), exception);
			}
		}
		return serialNumber;
	}

	private String getGripperFirmwareVersion(int gripperId)
	{
        String firmwareVersion = GripperI18nManager.translate("Installation.About.NA");
		if (isGripperIdValid(gripperId))
		{
			try
			{
				Gripper adaptiveGripper = _gripperClient.getAdaptiveGrippers().get(gripperId);
				String retrievedFirmwareVersion = adaptiveGripper.getFirmwareVersion();
				// Unlike the serial number, no check against the "abc" prefix is made here.
				if (!retrievedFirmwareVersion.isEmpty() && !retrievedFirmwareVersion.equals(UNKNOWN_SERIAL_NUMBER))
				{
					firmwareVersion = retrievedFirmwareVersion;
				}
			}
			catch (GripperCommandException exception)
			{
                LOGGER.warn(String.format("Error while retrieving firmware version from gripper with gripper ID %d", gripperId), exception);
			}
		}
		return firmwareVersion;
	}

	private String getNumberOfCycles(int gripperId)
	{
        String numberOfCycles = GripperI18nManager.translate("Installation.About.NA");
		if(isGripperIdValid(gripperId))
		{
			try
			{
				Gripper adaptiveGripper = _gripperClient.getAdaptiveGrippers().get(gripperId);
				int retrievedNumberOfCycles = adaptiveGripper.getNbCycles();
				// Negative counts stay N/A, while zero is shown as "0".
				if (retrievedNumberOfCycles >= 0)
				{
					numberOfCycles = Integer.toString(retrievedNumberOfCycles);
				}
			}
			catch (GripperCommandException exception)
			{
                LOGGER.warn(String.format("Error while retrieving number of cycles from gripper with gripper ID %d", gripperId), exception);
			}
		}
		return numberOfCycles;
	}

	private boolean isGripperIdValid(int gripperId)
	{
		// Fails for -1 and for any ID under which the client holds no gripper, so a mapped slave
		// ID such as 9 also fails when no gripper is stored under it.
		return (gripperId != -1
				&& _gripperClient.getAdaptiveGrippers().get(gripperId) != null);
	}

}
