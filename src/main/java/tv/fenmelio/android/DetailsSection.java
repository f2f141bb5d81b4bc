package tv.fenmelio.android;

/**
 * Four constants, Actions, Seasons, Episodes and Cast, with ordinals 0 to 3.
 */
public enum DetailsSection {
    Actions,
    Seasons,
    Episodes,
    Cast
}
