// Stand-in for the host's (PolyScope's) URCap API, written from this project's callers only.
package com.ur.urcap.api.contribution;

import com.ur.urcap.api.domain.URCapAPI;
import com.ur.urcap.api.domain.data.DataModel;
import java.io.InputStream;

public interface ProgramNodeService {
    String getId();

    boolean isDeprecated();

    boolean isChildrenAllowed();

    String getTitle();

    /** The node's HTML screen; fields and methods annotated with {@code @Input}/{@code @Label} are bound to its ids. */
    InputStream getHTML();

    ProgramNodeContribution createNode(URCapAPI api, DataModel model);
}
