/*
 * Works like VacuumProperties but reads version.properties. It loads through a
 * ResourcePropertiesLoader built on VacuumPropertiesLoader and copies the entries into itself, and
 * an IOException reaches the caller.
 */
package com.albevan.vacuum.infra.robot.urcap;

import com.albevan.resource.properties.ResourcePropertiesLoader;

import java.io.IOException;
import java.util.Properties;

public class VacuumVersionProperties extends Properties
{
  private static final String VERSION_PROPERTIES_FILE_NAME = "version.properties";
  private final ResourcePropertiesLoader _resourcePropertiesLoader;

  public VacuumVersionProperties() throws IOException
  {
    _resourcePropertiesLoader = new ResourcePropertiesLoader(new VacuumPropertiesLoader());
    putAll(getProperties());
  }

  private Properties getProperties() throws IOException
  {
    return _resourcePropertiesLoader.load(VERSION_PROPERTIES_FILE_NAME);
  }
}
