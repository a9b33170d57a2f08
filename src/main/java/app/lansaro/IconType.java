/*
 * Order matters: moving or inserting a constant changes the ordinals that ColumnEdit switches on.
 */
package app.lansaro;

/** The icon buttons a ColumnEdit can show; ColumnEdit switches on their ordinals. */
public enum IconType {
    search, clear, calendar, plus, minus, search_setting, keyboard, custom
}
