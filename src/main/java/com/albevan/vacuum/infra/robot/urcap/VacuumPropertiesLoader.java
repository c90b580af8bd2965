/*
 * Resource loader rooted at "/", shared by both of this package's properties classes.
 */
package com.albevan.vacuum.infra.robot.urcap;

import com.albevan.resource.BaseResourceLoader;

public class VacuumPropertiesLoader extends BaseResourceLoader
{
  private static final String PROPERTIES_PATH = "/";

  public VacuumPropertiesLoader()
  {
    super(PROPERTIES_PATH);
  }
}
