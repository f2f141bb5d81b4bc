package tv.fenmelio.android;

/**
 * Seven constants, Up, Down, Left, Right, Confirm, Other and Back, with ordinals 0 to 6.
 */
public enum DpadKey {
    Up,
    Down,
    Left,
    Right,
    Confirm,
    Other,
    Back
}
