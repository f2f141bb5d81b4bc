/*
 * Three stream kinds. Declaration order fixes each constant's ordinal, with Default as 0.
 */
package tv.fenmelio.android;

public enum StreamType {
    Default,
    Hls,
    Progressive;

    StreamType() {}
}
