/*
 * A plain enum with no fields. Its constants mirror the ignoreDuplicates strings of ScanSettings.
 */
package preferences;

/**
 * Which codes continuous scanning drops: one equal to the last result, one seen before, or none.
 * DispatchTask depends on this order.
 */
public enum DuplicatePolicy {
    Consecutive,
    Any,
    Never
}
