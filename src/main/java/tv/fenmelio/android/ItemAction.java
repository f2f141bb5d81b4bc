/*
 * Three constants, Play, Trailer and Favorite, with ordinals 0 to 2.
 */
package tv.fenmelio.android;

public enum ItemAction {
    Play,
    Trailer,
    Favorite
}
