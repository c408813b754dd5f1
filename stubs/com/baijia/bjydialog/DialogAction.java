// Stand-in for the outside material dialog library: the dialog's buttons.
package com.baijia.bjydialog;

public enum DialogAction {
    POSITIVE, NEGATIVE
}
