/*
 * Subclasses LegacySpigotImplementation and adds only a constructor that passes the FoliaLib
 * instance upward.
 */
package org.jalletec.apve.folialib.impl;

import org.jalletec.apve.folialib.FoliaLib;

public class LegacyPaperImplementation extends LegacySpigotImplementation {

    public LegacyPaperImplementation(FoliaLib foliaLib) {
        super(foliaLib);
    }
}
