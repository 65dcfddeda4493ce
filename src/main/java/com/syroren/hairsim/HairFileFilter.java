/*
 * Accepts a file name only when it begins with "hair", case-sensitive; the directory argument is
 * ignored.
 */
package com.syroren.hairsim;

import java.io.File;
import java.io.FilenameFilter;

final class HairFileFilter implements FilenameFilter {

    final HairzappApplication application;

    HairFileFilter(HairzappApplication application) {
        this.application = application;
    }

    public boolean accept(File dir, String filename) {
        return filename.startsWith("hair");
    }
}
