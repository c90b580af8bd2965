// Stand-in for the host's (PolyScope's) URCap API, written from this project's callers only.
package com.ur.urcap.api.domain.program.nodes;

import com.ur.urcap.api.contribution.ProgramNodeContribution;

/** A program node of a URCap's own type. */
public interface URCapProgramNode extends ProgramNode {
    ProgramNodeContribution getContribution();
}
