/*
 * A section screen whose header text is "Videos", nothing else.
 */
package com.selteria.osmanmir.Activity;

public class VideoActivity extends SectionActivity {

    public VideoActivity() {
        super("Videos");
    }
}
