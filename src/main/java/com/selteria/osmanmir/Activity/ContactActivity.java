/*
 * A section screen whose header text is "Contact", nothing else.
 */
package com.selteria.osmanmir.Activity;

public class ContactActivity extends SectionActivity {

    public ContactActivity() {
        super("Contact");
    }
}
