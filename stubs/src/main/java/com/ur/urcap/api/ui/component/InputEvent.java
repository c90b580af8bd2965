// Stand-in for the host's (PolyScope's) URCap API, written from this project's callers only.
package com.ur.urcap.api.ui.component;

public interface InputEvent {

    enum EventType { ON_CHANGE, ON_RELEASED }

    EventType getEventType();
}
