/*
 * Daemon contribution for the gripper driver: init copies the daemon directory from the bundle and
 * starts it, and getExecutable names the launch script inside that same directory.
 */
package com.albevan.gripper.infra.robot;

import com.albevan.gripper.infra.gripper.GripperBackend;
import com.ur.urcap.api.contribution.DaemonContribution;
import com.ur.urcap.api.contribution.DaemonService;

import java.net.MalformedURLException;
import java.net.URL;

public class GripperDaemonService implements DaemonService, GripperBackend
{
  @Override
  public Class<?> getServiceClass()
  {
    return DaemonService.class;
  }

  @Override
  public void init(final DaemonContribution contribution)
  {
    try
    {
      contribution.installResource(new URL("file:com/albevan/urcap/gripper/impl/daemon/"));
    }
    catch (MalformedURLException e)
    {
      // never happens
    }

    contribution.start();
  }

  @Override
  public URL getExecutable()
  {
    try
    {
      // This script path must stay inside the directory installed by init, or the daemon cannot
      // find it.
      return new URL("file:com/albevan/urcap/gripper/impl/daemon/albevan_2f_gripper_driver.sh");
    }
    catch (MalformedURLException e)
    {
      // never happens
      return null;
    }
  }
}
