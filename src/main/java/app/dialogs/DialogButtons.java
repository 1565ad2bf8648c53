package app.dialogs;

/**
 * Button set of a confirm dialog.
 */
public enum DialogButtons {
    OkCancel,
    YesNo,
    GotIt
}
