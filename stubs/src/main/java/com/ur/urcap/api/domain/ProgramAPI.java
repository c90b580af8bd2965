// Stand-in for the host's (PolyScope's) URCap API, written from this project's callers only.
package com.ur.urcap.api.domain;

import com.ur.urcap.api.domain.feature.FeatureModel;
import com.ur.urcap.api.domain.io.IOModel;
import com.ur.urcap.api.domain.program.ProgramModel;
import com.ur.urcap.api.domain.tcp.TCPModel;
import com.ur.urcap.api.domain.undoredo.UndoRedoManager;
import com.ur.urcap.api.domain.value.ValueFactoryProvider;
import com.ur.urcap.api.domain.variable.VariableModel;

public interface ProgramAPI {
    /** The installation contribution that the host created for this class. */
    <T> T getInstallationNode(Class<T> installationType);

    ProgramModel getProgramModel();

    UndoRedoManager getUndoRedoManager();

    IOModel getIOModel();

    VariableModel getVariableModel();

    FeatureModel getFeatureModel();

    ValueFactoryProvider getValueFactoryProvider();

    TCPModel getTCPModel();
}
