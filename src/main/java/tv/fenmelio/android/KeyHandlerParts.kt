/*
 * The members that the first commit's key handler and player files (RemoteKeyHandler,
 * PlayerCardCallback) call and that no other file declares.
 */
package tv.fenmelio.android

/** The buttons of a details screen, in the order of its row: play, favourite, trailer. */
enum class DetailAction { Play, Favorite, Trailer }

/**
 * The section [step] places away from [current] in [sections]; past either end, or when the step
 * leaves the list, the focus stays on [current].
 */
fun stepSection(sections: List<DetailsSection>, current: DetailsSection, step: Int): DetailsSection =
    sections.getOrNull(sections.indexOf(current) + step) ?: current
