/*
 * Registers the vacuum grip and release URScript function names, each with no arguments, in the
 * given function model. Any FunctionException passes to the caller.
 */
package com.albevan.vacuum.infra.robot.installation;

import com.ur.urcap.api.domain.function.FunctionException;
import com.ur.urcap.api.domain.function.FunctionModel;

class VacuumScriptFunctions {

    void registerFunctions(FunctionModel functionModel) throws FunctionException {
        functionModel.addFunction("rq_vacuum_grip");
        functionModel.addFunction("rq_vacuum_release");
    }
}
