/*
 * A section screen whose header text is "News", nothing else.
 */
package com.selteria.osmanmir.Activity;

public class NewsActivity extends SectionActivity {

    public NewsActivity() {
        super("News");
    }
}
