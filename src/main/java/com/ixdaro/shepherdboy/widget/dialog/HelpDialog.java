package com.ixdaro.shepherdboy.widget.dialog;

import android.app.Activity;

/**
 * The withdrawal help text: the same titled explanation as {@link RuleDialog}.
 */
public class HelpDialog extends RuleDialog {

    public HelpDialog(Activity activity) {
        super(activity);
    }
}
