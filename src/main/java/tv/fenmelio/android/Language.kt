/*
 * The interface languages, in the order of the settings list. The stored setting holds the name;
 * findByName resolves it through LanguageResolver.
 */
package tv.fenmelio.android

enum class Language {
    English,
    Kurdish,
    Kurmanji,
    Arabic;

    companion object {
        fun findByName(name: String?): Language = LanguageResolver.findByName(name)
    }
}
