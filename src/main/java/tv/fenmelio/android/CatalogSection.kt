/*
 * Immutable value that pairs a section label with a nullable group string.
 */
package tv.fenmelio.android

data class CatalogSection(val label: String, val group: String?)
