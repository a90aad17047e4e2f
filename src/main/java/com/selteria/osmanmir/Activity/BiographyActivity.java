/*
 * A section screen whose header text is "Biography", nothing else.
 */
package com.selteria.osmanmir.Activity;

public class BiographyActivity extends SectionActivity {

    public BiographyActivity() {
        super("Biography");
    }
}
