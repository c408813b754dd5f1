// Stand-in for the outside Material dialog library: which button of a dialog was pressed.
package com.baijia.bjydialog;

public enum DialogAction {
    POSITIVE, NEGATIVE
}
