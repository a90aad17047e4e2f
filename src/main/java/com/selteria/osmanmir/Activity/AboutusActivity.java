/*
 * A section screen whose header text is "About us", nothing else.
 */
package com.selteria.osmanmir.Activity;

public class AboutusActivity extends SectionActivity {

    public AboutusActivity() {
        super("About us");
    }
}
