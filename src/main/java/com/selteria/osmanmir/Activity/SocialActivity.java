/*
 * A section screen whose header text is "Social", nothing else.
 */
package com.selteria.osmanmir.Activity;

public class SocialActivity extends SectionActivity {

    public SocialActivity() {
        super("Social");
    }
}
