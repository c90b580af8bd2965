/*
 * Relays tool I/O interface control events to every registered listener, calling each listener on
 * a grant and on a pending revocation. Listeners sit in a CopyOnWriteArraySet, so a listener added
 * twice is called only once, and adding or clearing listeners during a dispatch leaves that loop's
 * snapshot unchanged.
 */
package com.albevan.grippers.infra.resource;

import com.google.inject.Singleton;
import com.ur.urcap.api.domain.resource.tooliointerface.control.ToolIOInterfaceControlEvent;
import com.ur.urcap.api.domain.resource.tooliointerface.control.ToolIOInterfaceController;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

@Singleton
public class ControllableResourceModelHandler implements ToolIOInterfaceController {
  private final Set<ToolIoInterfaceControllerListener> _listeners =
      new CopyOnWriteArraySet<ToolIoInterfaceControllerListener>();

  @Override
  public void onControlGranted(ToolIOInterfaceControlEvent event) {
    for (ToolIoInterfaceControllerListener l : _listeners) {
      l.onControlGranted(event);
    }
  }

  @Override
  public void onControlToBeRevoked(ToolIOInterfaceControlEvent event) {
    for (ToolIoInterfaceControllerListener l : _listeners) {
      l.onControlToBeRevoked(event);
    }
  }

  public void addListener(ToolIoInterfaceControllerListener l) {
    _listeners.add(l);
  }

  /**
   * Drops every listener at once, since there is no way to remove a single one; events arriving
   * afterwards reach nobody until listeners are added again.
   */
  public void removeListeners() {
    _listeners.clear();
  }
}
