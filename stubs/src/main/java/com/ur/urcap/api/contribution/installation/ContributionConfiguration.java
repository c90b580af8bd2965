// Stand-in for the host's (PolyScope's) URCap API, written from this project's callers only.
package com.ur.urcap.api.contribution.installation;

public interface ContributionConfiguration {
}
