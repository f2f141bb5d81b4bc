/*
 * Two tab constants, Categories and Channels, in declaration order.
 */
package tv.fenmelio.android;

public enum CatalogTab {
    Categories,
    Channels
}
