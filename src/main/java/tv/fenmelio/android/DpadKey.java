package tv.fenmelio.android;

/**
 * Six constants, Up, Down, Left, Right, Confirm and Other, with ordinals 0 to 5.
 */
public enum DpadKey {
    Up,
    Down,
    Left,
    Right,
    Confirm,
    Other
}
