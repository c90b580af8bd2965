// Stand-in for the host's (PolyScope's) URCap API, written from this project's callers only.
package com.ur.urcap.api.contribution.program;

public interface ContributionConfiguration {
    void setChildrenAllowed(boolean childrenAllowed);

    void setUserInsertable(boolean userInsertable);

    void setDeprecated(boolean deprecated);
}
