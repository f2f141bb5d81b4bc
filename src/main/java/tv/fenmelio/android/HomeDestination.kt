/*
 * The destinations of the home shell; the home tiles lead to the five after Home.
 */
package tv.fenmelio.android

enum class HomeDestination {
    Home,
    Live,
    Movies,
    Series,
    Reorder,
    Settings,
}
