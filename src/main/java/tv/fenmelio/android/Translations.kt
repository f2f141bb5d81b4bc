/*
 * Translates the app's English interface strings into the Kurdish, Kurmanji or Arabic language
 * entries and makes the chosen language available to Compose UI. ProvideLanguage reads the
 * language name stored in shared preferences and keeps it in Compose state, which a preference
 * listener updates. It publishes that state through a composition local together with a matching
 * layout direction. TranslatedText reads the local and renders translate's result through
 * Material3 Text. translate first looks the whole string up in a per-language table. Only when
 * that fails, and the text starts with one of a few known prefixes, does it try a chain of regexes
 * that rebuild sentences containing numbers or names; anything unmatched comes back unchanged.
 */
package tv.fenmelio.android

import android.content.Context
import android.content.SharedPreferences
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.TextUnit
import java.util.Locale

/**
 * Holds read-only lookup tables and compiled regexes, initialized together when the object is
 * first used. The only mutable value is the language state created inside each ProvideLanguage
 * call. translate is a plain function, so code outside a composition can call it directly with an
 * explicit Language.
 */
object Translations {
    /**
     * Defaults to English, so a TranslatedText composed outside any ProvideLanguage shows its text
     * exactly as given. compositionLocalOf tracks reads, so every reader recomposes when a new
     * value is provided.
     */
    private val LanguageLocal: ProvidableCompositionLocal<Language> = compositionLocalOf { Language.English }

    /**
     * Wraps content so that every descendant sees the stored language and the layout direction
     * that belongs to it. It must sit above every TranslatedText that should be translated,
     * because readers outside it only get the English default.
     */
    @Composable
    fun ProvideLanguage(content: @Composable () -> Unit) {
        // Used only on first composition, because the remembered preferences object below has no
        // keys and is never re-created while this call stays in the composition.
        val context = LocalContext.current
        val preferences = remember {
            // The file name here and the "language" key used below must both match the place where
            // the setting is written, or the initial read and the listener never see it.
            context.getSharedPreferences("player_settings", Context.MODE_PRIVATE)
        }
        // Read once when first composed, since remember has no key that would re-read the
        // preference; later changes arrive only through the listener. A missing entry falls back
        // to the name "English" before Language.findByName resolves it.
        val languageState = remember {
            mutableStateOf(
                Language.findByName(
                    preferences.getString("language", "English")
                )
            )
        }
        // Follows changes of the stored language while the composition is active
        DisposableEffect(preferences) {
            // Any other key, including a null key, is ignored. For the language key, the listener
            // re-resolves the stored name with the same "English" default. Writing
            // languageState.value invalidates every scope that read it, which recomposes
            // ProvideLanguage.
            val listener = SharedPreferences.OnSharedPreferenceChangeListener { sharedPreferences, key ->
                if (key == "language") {
                    languageState.value = Language.findByName(sharedPreferences.getString("language", "English"))
                }
            }
            // preferences is remembered and therefore stable, so this effect registers once and
            // does not restart on recomposition.
            preferences.registerOnSharedPreferenceChangeListener(listener)
            // Runs when ProvideLanguage leaves the composition or the effect key changes. It
            // removes the same listener instance that was registered, so repeated entries do not
            // pile up listeners.
            onDispose {
                preferences.unregisterOnSharedPreferenceChangeListener(listener)
            }
        }

        // Reading the state here subscribes this scope, so a listener update recomposes
        // ProvideLanguage and re-provides both locals with the new values.
        val value = languageState.value
        // Only Kurdish and Arabic switch to right-to-left; Kurmanji and English stay
        // left-to-right. For example, storing Arabic sets LocalLayoutDirection to Rtl, which
        // reverses Row order and start/end padding for all descendants.
        var direction = if (languageState.value == Language.Kurdish || languageState.value == Language.Arabic) {
            LayoutDirection.Rtl
        } else {
            LayoutDirection.Ltr
        }
        // Both locals are provided in one call, so content always sees a language and a direction
        // taken from the same state read.
        CompositionLocalProvider(
            LanguageLocal provides value,
            LocalLayoutDirection provides direction,
            content = content
        )
    }

    /**
     * Behaves like Material3 Text but first turns text into the provided language through
     * translate. Every styling and layout parameter is handed to Text unchanged, so callers can
     * swap Text for this without other changes.
     */
    @Composable
    @JvmStatic
    @JvmName("TranslatedText")
    fun TranslatedText(
        text: String,
        modifier: Modifier = Modifier,
        color: Color = Color.Unspecified,
        fontSize: TextUnit = TextUnit.Unspecified,
        fontStyle: FontStyle? = null,
        fontWeight: FontWeight? = null,
        fontFamily: FontFamily? = null,
        letterSpacing: TextUnit = TextUnit.Unspecified,
        textDecoration: TextDecoration? = null,
        textAlign: TextAlign? = null,
        lineHeight: TextUnit = TextUnit.Unspecified,
        overflow: TextOverflow = TextOverflow.Clip,
        softWrap: Boolean = true,
        maxLines: Int = Int.MAX_VALUE,
        minLines: Int = 1,
        onTextLayout: ((TextLayoutResult) -> Unit)? = null,
        style: TextStyle = LocalTextStyle.current
    ) {
        // Reading the local subscribes this call, so a language change made through
        // ProvideLanguage recomposes it with the new value.
        var language = LanguageLocal.current
        // Because remember is keyed on text and language, translate reruns only when either of
        // them changes, and the regex chain is not repeated on every recomposition. For example,
        // "12 titles" under Arabic is computed once and reused until the text or the language
        // differs.
        var localText = remember(text, language) { translate(text, language) }

        // Text applies style as the base and lets the explicit parameters above override it
        // wherever they are specified.
        Text(
            text = localText,
            modifier = modifier,
            color = color,
            fontSize = fontSize,
            fontStyle = fontStyle,
            fontWeight = fontWeight,
            fontFamily = fontFamily,
            letterSpacing = letterSpacing,
            textDecoration = textDecoration,
            textAlign = textAlign,
            lineHeight = lineHeight,
            overflow = overflow,
            softWrap = softWrap,
            maxLines = maxLines,
            minLines = minLines,
            onTextLayout = onTextLayout,
            style = style
        )
    }

    /**
     * Gives other code the same local, either to read the current language without rendering text
     * or to provide one. Providing it this way does not set the layout direction, which only
     * ProvideLanguage does.
     */
    fun getLanguageLocal(): ProvidableCompositionLocal<Language> = LanguageLocal

    /**
     * Case-insensitive, and needs at least one character after "Search ". The captured query is
     * translated again on its own below.
     */
    private val SearchPattern = Regex("Search (.+)", RegexOption.IGNORE_CASE)
    /**
     * Case-sensitive: it needs leading digits, one space and the exact lowercase word, so "1
     * Titles" is returned untranslated.
     */
    private val TitlesPattern = Regex("(\\d+) titles")
    /**
     * Same shape as TitlesPattern, with a two-word lowercase suffix after the count.
     */
    private val ConnectedSourcesPattern = Regex("(\\d+) connected sources")
    /**
     * Same shape again. Text such as "10 seconds back" also starts with a digit, but a table hit
     * returns it before any of these patterns runs.
     */
    private val ItemsPattern = Regex("(\\d+) items")
    /**
     * Requires exactly two spaces between the season number and "Episode". With one space,
     * matchEntire fails here and also fails on SeasonPattern, so the text is returned unchanged.
     */
    private val SeasonEpisodePattern = Regex("Season (\\d+)  Episode (\\d+)")
    /**
     * Used with matchEntire, so it matches only "Season N" with nothing after the number.
     */
    private val SeasonPattern = Regex("Season (\\d+)")
    /**
     * Matches numbered labels such as "Subtitle 2". The bare word "Subtitle" is already a table
     * key and never reaches this pattern.
     */
    private val SubtitlePattern = Regex("Subtitle (\\d+)")
    /**
     * The group is greedy and must be followed by a final question mark, so "Delete a?b?" captures
     * "a?b".
     */
    private val DeletePattern = Regex("Delete (.+)\\?")
    /**
     * Case-insensitive. The captured words are inserted into the result as given, without
     * translation.
     */
    private val NotFoundPattern = Regex("No (.+) found", RegexOption.IGNORE_CASE)
    /**
     * Case-insensitive label. The value after the colon and space is upper-cased and translated
     * below.
     */
    private val DevicePattern = Regex("DEVICE: (.+)", RegexOption.IGNORE_CASE)
    /**
     * Case-insensitive, but the output always uses the uppercase "MAC: " label with the captured
     * address unchanged, in every language.
     */
    private val MacPattern = Regex("MAC: (.+)", RegexOption.IGNORE_CASE)
    /**
     * Only a capital S followed by digits, such as "S3". The prefilter checks the same shape, a
     * capital S followed by a digit.
     */
    private val SeasonCodePattern = Regex("S(\\d+)")
    /**
     * The separator is a literal bullet character with a single space on each side, as in "S2 •
     * E5".
     */
    private val EpisodeCodePattern = Regex("S(\\d+) • E(\\d+)")

    /**
     * The result depends only on the two arguments. The order is a whole-string table lookup, then
     * the prefix filter, then the regex chain in a fixed order. It returns the first full match's
     * rebuilt string, or otherwise the input itself. It calls itself again only on the text after
     * "Search " or "DEVICE: ", so embedded words can be looked up too.
     */
    fun translate(text: String, language: Language): String {
        var result: String
        // English and blank input (empty or only whitespace) return at once, so no table or regex
        // runs and selectByLanguage is never reached for English from here.
        if (language == Language.English || text.isBlank()) {
            result = text
        } else {
            // English maps to an empty table only so that the when covers every language; that
            // branch is not reached, because English returned above.
            var table = when (language) {
                Language.English -> emptyMap<String, String>()
                Language.Kurdish -> SoraniStrings
                Language.Kurmanji -> KurmanjiStrings
                Language.Arabic -> ArabicStrings
            }

            // The lookup is an exact, case-sensitive match of the whole string. For example,
            // "Settings" under Arabic hits the table. "settings" misses it and, having none of the
            // listed prefixes, comes back unchanged.
            result = table[text] ?: run {
                // Only texts that may contain a dynamic part are matched against the patterns
                val first = text.firstOrNull()
                // Every text that a pattern below can match must pass this test, so a new pattern
                // needs a matching prefix here or it is never tried. A leading digit covers the
                // count patterns, and the last test covers the "S3" and "S3 • E4" codes. Because
                // && binds tighter than ||, the length check guards only that last test. "Season
                // ", "Subtitle " and "Delete " are checked case-sensitively, like their patterns.
                var direct = (first != null && first.isDigit()) ||
                    text.startsWith("Search ", ignoreCase = true) ||
                    text.startsWith("Season ") ||
                    text.startsWith("Subtitle ") ||
                    text.startsWith("Delete ") ||
                    text.startsWith("No ", ignoreCase = true) ||
                    text.startsWith("DEVICE:", ignoreCase = true) ||
                    text.startsWith("MAC:", ignoreCase = true) ||
                    text.length > 1 && text[0] == 'S' && text[1].isDigit()
                // Text without a known prefix is returned as is, without running any regex. An
                // example is "Recently added" under Kurmanji.
                if (!direct) {
                    text
                } else {
                    // Patterns are tried one after another. Each else branch runs only when the
                    // previous matchEntire returned null, so the first full match wins and its
                    // string becomes the result.
                    var match = SearchPattern.matchEntire(text)
                    if (match != null) {
                        // Thanks to the case-insensitive match, "search movies" arrives here with
                        // the query "movies".
                        var query = match.groupValues[1]
                        if (query.isNotEmpty()) {
                            // Upper-casing the first letter lets a lower-case query still hit a
                            // table key: "movies" becomes "Movies", which the tables contain.
                            // Locale.ROOT keeps the result independent of the device locale.
                            query = query.substring(0, 1).uppercase(Locale.ROOT) + query.substring(1)
                        }
                        // The recursive call applies the full lookup to the query, so a query that
                        // itself has a known form is rebuilt too. An unknown query such as "Foo"
                        // comes back unchanged and is embedded as is.
                        query = translate(query, language)
                        // All three strings are built before the call, and only the one for
                        // language is returned.
                        selectByLanguage(
                            language,
                            "گەڕان بۆ " + query,
                            "Di " + query + " de bigere",
                            "البحث في " + query
                        )
                    } else {
                        match = TitlesPattern.matchEntire(text)
                        if (match != null) {
                            // The count keeps its ASCII digits and is only joined with a
                            // translated word. For example, "12 titles" under Kurmanji gives "12
                            // sernav".
                            selectByLanguage(
                                language,
                                match.groupValues[1] + " ناونیشان",
                                match.groupValues[1] + " sernav",
                                match.groupValues[1] + " عنوان"
                            )
                        } else {
                            // matchEntire with a different fixed suffix means this pattern and
                            // TitlesPattern can never both match, so their order does not change
                            // any result.
                            match = ConnectedSourcesPattern.matchEntire(text)
                            if (match != null) {
                                selectByLanguage(
                                    language,
                                    match.groupValues[1] + " سەرچاوەی پەیوەست",
                                    match.groupValues[1] + " çavkaniyên girêdayî",
                                    match.groupValues[1] + " مصادر متصلة"
                                )
                            } else {
                                match = ItemsPattern.matchEntire(text)
                                if (match != null) {
                                    // For example, "3 items" under Kurmanji gives "3 hêman". The
                                    // number always comes first in every variant.
                                    selectByLanguage(
                                        language,
                                        match.groupValues[1] + " دانە",
                                        match.groupValues[1] + " hêman",
                                        match.groupValues[1] + " عناصر"
                                    )
                                } else {
                                    // Checked before SeasonPattern. Since matchEntire is used,
                                    // SeasonPattern could not match this longer text anyway.
                                    match = SeasonEpisodePattern.matchEntire(text)
                                    if (match != null) {
                                        // The Kurdish variant uses these copies, while the other
                                        // two read the same groups directly, so all three show the
                                        // same season and episode numbers.
                                        var season1 = match.groupValues[1]
                                        var episode1 = match.groupValues[2]
                                        selectByLanguage(
                                            language,
                                            "وەرزی " + season1 + "  ئەڵقەی " + episode1,
                                            "Demsala " + match.groupValues[1] + "  Beşa " + match.groupValues[2],
                                            "الموسم " + match.groupValues[1] + "  الحلقة " + match.groupValues[2]
                                        )
                                    } else {
                                        match = SeasonPattern.matchEntire(text)
                                        if (match != null) {
                                            // For example, "Season 4" keeps 4 as the number and
                                            // replaces only the word "Season" in each language.
                                            selectByLanguage(
                                                language,
                                                "وەرزی " + match.groupValues[1],
                                                "Demsala " + match.groupValues[1],
                                                "الموسم " + match.groupValues[1]
                                            )
                                        } else {
                                            match = SubtitlePattern.matchEntire(text)
                                            if (match != null) {
                                                // Only the track number is kept from the input; the
                                                // word before it is replaced per language.
                                                selectByLanguage(
                                                    language,
                                                    "ژێرنووسی " + match.groupValues[1],
                                                    "Binnivîsa " + match.groupValues[1],
                                                    "الترجمة " + match.groupValues[1]
                                                )
                                            } else {
                                                match = DeletePattern.matchEntire(text)
                                                if (match != null) {
                                                    // The captured name is not translated, so "Delete My
                                                    // List?" keeps "My List" verbatim in every language.
                                                    // Each variant supplies its own closing question
                                                    // mark.
                                                    selectByLanguage(
                                                        language,
                                                        match.groupValues[1] + " بسڕدرێتەوە؟",
                                                        match.groupValues[1] + " were jêbirin?",
                                                        "حذف " + match.groupValues[1] + "؟"
                                                    )
                                                } else {
                                                    match = NotFoundPattern.matchEntire(text)
                                                    if (match != null) {
                                                        // "no channels found" matches because of IGNORE_CASE
                                                        // and keeps "channels" exactly as typed. Table
                                                        // entries that begin with "No " have already been
                                                        // returned by the lookup above.
                                                        selectByLanguage(
                                                            language,
                                                            "هیچ " + match.groupValues[1] + " نەدۆزرایەوە",
                                                            match.groupValues[1] + " nehat dîtin",
                                                            "لم يتم العثور على " + match.groupValues[1]
                                                        )
                                                    } else {
                                                        match = DevicePattern.matchEntire(text)
                                                        if (match != null) {
                                                            // The value is upper-cased before the recursive
                                                            // lookup, so only upper-case table keys can match
                                                            // it. For example, "Device: movies" becomes "MOVIES"
                                                            // and is translated, while a value with no
                                                            // upper-case key is kept as upper-cased English.
                                                            var device = translate(
                                                                match.groupValues[1].uppercase(Locale.ROOT),
                                                                language
                                                            )
                                                            selectByLanguage(
                                                                language,
                                                                "ئامێر: " + device,
                                                                "AMÛR: " + device,
                                                                "الجهاز: " + device
                                                            )
                                                        } else {
                                                            match = MacPattern.matchEntire(text)
                                                            // The address passes through in every language
                                                            // without a selectByLanguage call. Only the label's
                                                            // case is normalized, to "MAC: ".
                                                            if (match != null) {
                                                                "MAC: " + match.groupValues[1]
                                                            } else {
                                                                match = SeasonCodePattern.matchEntire(text)
                                                                if (match != null) {
                                                                    // Matches only "S" plus digits as the whole string.
                                                                    // For example, "S3" under Kurmanji becomes "D3"; the
                                                                    // digits are kept as given.
                                                                    selectByLanguage(
                                                                        language,
                                                                        "و" + match.groupValues[1],
                                                                        "D" + match.groupValues[1],
                                                                        "م" + match.groupValues[1]
                                                                    )
                                                                } else {
                                                                    match = EpisodeCodePattern.matchEntire(text)
                                                                    if (match != null) {
                                                                        // For example, "S2 • E5" under Kurmanji becomes "D2
                                                                        // • B5". The bullet and the spacing around it are
                                                                        // kept in every variant.
                                                                        selectByLanguage(
                                                                            language,
                                                                            "و" + match.groupValues[1] + " • ئە" + match.groupValues[2],
                                                                            "D" + match.groupValues[1] + " • B" + match.groupValues[2],
                                                                            "م" + match.groupValues[1] + " • ح" + match.groupValues[2]
                                                                        )
                                                                    } else {
                                                                        // Reached when the prefilter passed but no pattern
                                                                        // matched fully. Examples are "Season 1 Episode 2"
                                                                        // with one space, or "Delete it" without a question
                                                                        // mark.
                                                                        text
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Every path assigns result exactly once, so the value is a table entry, a rebuilt pattern
        // string or the unchanged input.
        return result
    }

    /**
     * Picks the variant for language from strings the caller has already built. English has no
     * variant, so that branch throws IllegalStateException; translate never gets there because it
     * returns English text first.
     */
    private fun selectByLanguage(language: Language, kurdish: String, kurmanji: String, arabic: String): String {
        var result: String
        when (language) {
            Language.English -> result = throw IllegalStateException("English text must return before translation selection")
            Language.Kurdish -> result = kurdish
            Language.Kurmanji -> result = kurmanji
            Language.Arabic -> result = arabic
        }

        return result
    }

    /**
     * Keys are exact and case-sensitive, which is why upper-case labels such as "PLAY" and
     * mixed-case ones such as "Play" are separate entries. A key must equal the English text
     * passed to translate character for character, trailing punctuation included. Used for
     * Language.Kurdish, whose text also makes ProvideLanguage switch the layout to right-to-left.
     */
    private val SoraniStrings: Map<String, String> = mapOf("Home" to "ماڵەوە",
        "Live" to "ڕاستەوخۆ",
        "Live TV" to "تەلەفزیۆنی ڕاستەوخۆ",
        "Movies" to "فیلمەکان",
        "Movie" to "فیلم",
        "Series" to "زنجیرەکان",
        "Playlists" to "لیستی پەخش",
        "Settings" to "ڕێکخستنەکان",
        "Connecting" to "پەیوەندی دەکرێت...",
        "Could not start" to "دەست پێ نەکرد",
        "Try again" to "دووبارە هەوڵ بدە",
        "No description available." to "هیچ وەسفێک بەردەست نییە.",
        "PLAY" to "پەخشکردن",
        "FAVORITE" to "دڵخواز",
        "FAVORITED" to "دڵخوازکراو",
        "TRAILER" to "تریلەر",
        "SEASONS" to "وەرزەکان",
        "Seasons" to "وەرزەکان",
        "CAST & CHARACTERS" to "ئەکتەر و کارەکتەرەکان",
        "Cast" to "ئەکتەرەکان",
        "Loading episodes" to "بارکردنی ئەڵقەکان",
        "Latest Movies" to "نوێترین فیلمەکان",
        "Latest Series" to "نوێترین زنجیرەکان",
        "Continue Watching" to "بەردەوامبە لە سەیرکردن",
        "Favorites" to "دڵخوازەکان",
        "Search" to "گەڕان",
        "No content available" to "هیچ ناوەڕۆکێک بەردەست نییە",
        "No content in the selected playlist" to "هیچ ناوەڕۆکێک لە لیستی پەخشی هەڵبژێردراو نییە",
        "No titles in this section" to "هیچ ناونیشانێک لەم بەشە نییە",
        "Live & Upcoming Matches" to "یارییە ڕاستەوخۆ و داهاتووەکان",
        "TODAY" to "ئەمڕۆ",
        "LIVE" to "ڕاستەوخۆ",
        "No live or upcoming fixtures" to "هیچ یارییەکی ڕاستەوخۆ یان داهاتوو نییە",
        "All Movies" to "هەموو فیلمەکان",
        "All Series" to "هەموو زنجیرەکان",
        "Add playlist" to "زیادکردنی لیستی پەخش",
        "Playlist" to "لیستی پەخش",
        "Xtream Account" to "هەژماری Xtream",
        "Name" to "ناو",
        "Host" to "خانەخوێ",
        "Username" to "ناوی بەکارهێنەر",
        "Password" to "وشەی نهێنی",
        "OK" to "باشە",
        "Version" to "وەشان",
        "ACTIVE" to "چالاک",
        "OK TO SELECT" to "ئامادەی هەڵبژاردن",
        "Web playlist management" to "بەڕێوەبردنی لیستی پەخش لە وێب",
        "Playlist ready" to "لیستی پەخش ئامادەیە",
        "Done" to "تەواو",
        "Current PIN" to "PIN ـی ئێستا",
        "This removes the playlist and its catalog from this device." to "ئەمە لیستی پەخش و ناوەڕۆکەکەی لەم ئامێرە دەسڕێتەوە.",
        "Delete" to "سڕینەوە",
        "Cancel" to "پاشگەزبوونەوە",
        "Logout" to "چوونەدەرەوە",
        "Are you sure you want to log out?" to "دڵنیایت دەتەوێت بچیتە دەرەوە؟",
        "Yes" to "بەڵێ",
        "No" to "نەخێر",
        "General Info" to "زانیاری گشتی",
        "Change Language" to "گۆڕینی زمان",
        "Change Stream Format" to "گۆڕینی جۆری پەخش",
        "Change PIN Code" to "گۆڕینی کۆدی PIN",
        "Manage Categories" to "بەڕێوەبردنی پۆلەکان",
        "Manage Live TV Channels" to "بەڕێوەبردنی کەناڵە ڕاستەوخۆکان",
        "Clear Storage" to "پاککردنەوەی بیرگە",
        "Time Settings" to "ڕێکخستنی کات",
        "Use TMDB API" to "بەکارهێنانی TMDB API",
        "Theme Settings" to "ڕێکخستنی ڕووکار",
        "Account Info" to "زانیاری هەژمار",
        "Status" to "دۆخ",
        "Registration date" to "بەرواری تۆمارکردن",
        "Expiration date" to "بەرواری بەسەرچوون",
        "Device Info" to "زانیاری ئامێر",
        "MAC address" to "ناونیشانی MAC",
        "Device key" to "کلیلی ئامێر",
        "App version" to "وەشانی ئەپ",
        "Device key" to "کلیلی ئامێر",
        "PIN" to "PIN",
        "Configured" to "ڕێکخراوە",
        "Not configured" to "ڕێک نەخراوە",
        "Choose the language used across AnyTV." to "زمانی بەکارهاتوو لە AnyTV هەڵبژێرە.",
        "English" to "ئینگلیزی",
        "Kurdish" to "کوردی",
        "Kurdish Kurmanji" to "کوردی (کورمانجی)",
        "Arabic" to "عەرەبی",
        "Select the active stream format required by your provider." to "جۆری پەخشی پێویستی دابینکەرەکەت هەڵبژێرە.",
        "Create or replace the parental control PIN." to "PIN ـی کۆنترۆڵی دایک و باوک دروست بکە یان بیگۆڕە.",
        "New PIN" to "PIN ـی نوێ",
        "Create PIN" to "دروستکردنی PIN",
        "Save PIN" to "پاشەکەوتکردنی PIN",
        "Remove cached artwork and temporary playback files." to "وێنە و فایلە کاتییەکانی پەخش پاک بکەرەوە.",
        "Temporary storage has been cleared." to "بیرگەی کاتی پاک کرایەوە.",
        "Playlists and device activation will not be removed." to "لیستی پەخش و چالاککردنی ئامێر ناسڕدرێنەوە.",
        "Clear again" to "دووبارە پاک بکەرەوە",
        "Clear temporary storage" to "پاککردنەوەی بیرگەی کاتی",
        "Date and time are provided by the Android TV device." to "بەروار و کات لەلایەن ئامێری Android TV دابین دەکرێت.",
        "Local time" to "کاتی ناوخۆیی",
        "Local date" to "بەرواری ناوخۆیی",
        "Time zone" to "ناوچەی کاتی",
        "Use TMDB artwork, titles, release years, and ratings." to "وێنە، ناونیشان، ساڵی بڵاوکردنەوە و هەڵسەنگاندنی TMDB بەکاربهێنە.",
        "TMDB metadata" to "زانیاری TMDB",
        "TMDB enrichment is enabled." to "زانیاری زیادەی TMDB چالاکە.",
        "Playlist artwork and metadata will be used." to "وێنە و زانیاری لیستی پەخش بەکاردێت.",
        "Choose the interface appearance." to "ڕووکاری پەڕە هەڵبژێرە.",
        "Dark Black" to "ڕەشی تۆخ",
        "Selected" to "هەڵبژێردراو",
        "Close" to "داخستن",
        "No live channels" to "هیچ کەناڵێکی ڕاستەوخۆ نییە",
        "Select a channel" to "کەناڵێک هەڵبژێرە",
        "Category" to "پۆل",
        "Resolution" to "وردی وێنە",
        "Codec" to "کۆدێک",
        "Retry" to "دووبارە هەوڵ بدە",
        "Subtitles" to "ژێرنووس",
        "Off" to "کوژاوە",
        "Play" to "پەخشکردن",
        "Pause" to "وەستاندن",
        "10 seconds back" to "١٠ چرکە دواوە",
        "10 seconds forward" to "١٠ چرکە پێشەوە",
        "Cannot reach this stream. Check Wi-Fi or mobile data." to "ناتوانرێت بەم پەخشە بگەین. Wi-Fi یان داتای مۆبایل بپشکنە.",
        "The provider rejected playback. Stop this account on other devices, wait 30 seconds, then retry." to "دابینکەر پەخشی ڕەتکردەوە. هەژمارەکە لە ئامێرەکانی تر بوەستێنە، ٣٠ چرکە چاوەڕێ بکە و دووبارە هەوڵ بدە.",
        "This stream codec is not supported by the device." to "کۆدێکی ئەم پەخشە لەلایەن ئامێرەکە پشتگیری ناکرێت.",
        "Not available" to "بەردەست نییە",
        "MOVIES" to "فیلمەکان",
        "SERIES" to "زنجیرەکان",
        "PLAYLISTS" to "لیستی پەخش",
        "NEW" to "نوێ",
        "CATEGORIES" to "پۆلەکان",
        "CHANNELS" to "کەناڵەکان",
        "Audio language" to "زمانی دەنگ",
        "Subtitle" to "ژێرنووس",
        "Subtitle settings" to "ڕێکخستنی ژێرنووس",
        "Subtitle language" to "زمانی ژێرنووس",
        "No subtitles available" to "هیچ ژێرنووسێک بەردەست نییە",
        "Subtitle appearance" to "ڕووکاری ژێرنووس",
        "Your subtitles will look like this" to "ژێرنووسەکانت بەم شێوەیە دەردەکەون",
        "Size" to "قەبارە",
        "Font" to "فۆنت",
        "Color" to "ڕەنگ",
        "Background" to "پاشبنەما",
        "Small" to "بچووک",
        "Medium" to "مامناوەند",
        "Large" to "گەورە",
        "Sans" to "سانس",
        "Serif" to "سێریف",
        "Mono" to "مۆنۆ",
        "White" to "سپی",
        "Yellow" to "زەرد",
        "Red" to "سوور",
        "Green" to "سەوز",
        "Outline" to "چوارچێوە",
        "Black box" to "سندوقی ڕەش",
        "None" to "هیچ",
        "Press OK on the channel to retry" to "بۆ دووبارە هەوڵدان OK لەسەر کەناڵەکە دابگرە",
        "PAID" to "پارەدراو",
        "TRIAL" to "تاقیکردنەوە",
        "EXPIRED" to "بەسەرچوو")

    /**
     * Read only by translate for Language.Kurmanji. A missing key falls through to the prefix
     * filter and pattern chain, and then to the English text itself. Kurmanji stays left-to-right
     * in ProvideLanguage even though it shares the Kurdish name.
     */
    private val KurmanjiStrings: Map<String, String> = mapOf("Home" to "Mal",
        "Live" to "Zindî",
        "Live TV" to "TV Zindî",
        "Movies" to "Fîlm",
        "Movie" to "Fîlm",
        "Series" to "Rêzefîlm",
        "Playlists" to "Lîsteyên lêdanê",
        "Settings" to "Mîheng",
        "Connecting" to "Bi AnyTV re tê girêdan...",
        "Could not start" to "AnyTV dest pê nekir",
        "Try again" to "Dîsa biceribîne",
        "No description available." to "Danasîn tune ye.",
        "PLAY" to "LÊ BIDE",
        "FAVORITE" to "HEZKIRÎ",
        "FAVORITED" to "HEZKIRÎ YE",
        "TRAILER" to "PÊŞDÎTIN",
        "SEASONS" to "DEMSAL",
        "Seasons" to "Demsal",
        "CAST & CHARACTERS" to "LÎSTIKVAN Û KARAKTER",
        "Cast" to "Lîstikvan",
        "Loading episodes" to "Beş tên barkirin",
        "Latest Movies" to "Fîlmên herî nû",
        "Latest Series" to "Rêzefîlmên herî nû",
        "Continue Watching" to "Temaşekirinê bidomîne",
        "Favorites" to "Hezkirî",
        "Search" to "Lêgerîn",
        "No content available" to "Naverok tune ye",
        "No content in the selected playlist" to "Di lîsteya hilbijartî de naverok tune ye",
        "No titles in this section" to "Di vê beşê de sernav tune ne",
        "Live & Upcoming Matches" to "Maçên zindî û yên bê",
        "TODAY" to "ÎRO",
        "LIVE" to "ZINDÎ",
        "No live or upcoming fixtures" to "Maçên zindî an yên bê tune ne",
        "All Movies" to "Hemû fîlm",
        "All Series" to "Hemû rêzefîlm",
        "Add playlist" to "Lîsteya lêdanê zêde bike",
        "Playlist" to "Lîsteya lêdanê",
        "Xtream Account" to "Hesabê Xtream",
        "Name" to "Nav",
        "Host" to "Pêşkêşkar",
        "Username" to "Navê bikarhêner",
        "Password" to "Şîfre",
        "OK" to "Temam",
        "Version" to "Guherto",
        "ACTIVE" to "ÇALAK",
        "OK TO SELECT" to "AMADA HILBIJARTINÊ YE",
        "Web playlist management" to "Rêveberiya lîsteya lêdanê ya webê",
        "Playlist ready" to "Lîsteya lêdanê amade ye",
        "Done" to "Qediya",
        "Current PIN" to "PIN-a niha",
        "This removes the playlist and its catalog from this device." to "Ev lîsteya lêdanê û kataloga wê ji vê amûrê radike.",
        "Delete" to "Jê bibe",
        "Cancel" to "Betal bike",
        "Logout" to "Derkeve",
        "Are you sure you want to log out?" to "Tu bi rastî dixwazî derkevî?",
        "Yes" to "Erê",
        "No" to "Na",
        "General Info" to "Agahiyên giştî",
        "Change Language" to "Ziman biguherîne",
        "Change Stream Format" to "Formata weşanê biguherîne",
        "Change PIN Code" to "Koda PIN-ê biguherîne",
        "Manage Categories" to "Kategoriyan birêve bibe",
        "Manage Live TV Channels" to "Kanalên TV zindî birêve bibe",
        "Clear Storage" to "Depoyê paqij bike",
        "Time Settings" to "Mîhengên demê",
        "Use TMDB API" to "API-ya TMDB bikar bîne",
        "Theme Settings" to "Mîhengên temayê",
        "Account Info" to "Agahiyên hesabê",
        "Status" to "Rewş",
        "Registration date" to "Dîroka tomarkirinê",
        "Expiration date" to "Dîroka qedandinê",
        "Device Info" to "Agahiyên amûrê",
        "MAC address" to "Navnîşana MAC",
        "Device key" to "Mifteya amûrê",
        "App version" to "Guhertoya sepanê",
        "PIN" to "PIN",
        "Configured" to "Mîhengkirî",
        "Not configured" to "Mîhengnekirî",
        "Choose the language used across AnyTV." to "Zimanê ku di AnyTV de tê bikaranîn hilbijêre.",
        "English" to "Îngilîzî",
        "Kurdish" to "Kurdî (Soranî)",
        "Kurdish Kurmanji" to "Kurdî (Kurmancî)",
        "Arabic" to "Erebî",
        "Select the active stream format required by your provider." to "Formata weşanê ya ku pêşkêşkarê te dixwaze hilbijêre.",
        "Create or replace the parental control PIN." to "PIN-a kontrola dêûbavan biafirîne an biguherîne.",
        "New PIN" to "PIN-a nû",
        "Create PIN" to "PIN biafirîne",
        "Save PIN" to "PIN tomar bike",
        "Remove cached artwork and temporary playback files." to "Wêne û pelên demkî yên lêdanê paqij bike.",
        "Temporary storage has been cleared." to "Depoya demkî hate paqijkirin.",
        "Playlists and device activation will not be removed." to "Lîsteyên lêdanê û çalakkirina amûrê nayên rakirin.",
        "Clear again" to "Dîsa paqij bike",
        "Clear temporary storage" to "Depoya demkî paqij bike",
        "Date and time are provided by the Android TV device." to "Dîrok û dem ji aliyê amûra Android TV ve tên dayîn.",
        "Local time" to "Dema herêmî",
        "Local date" to "Dîroka herêmî",
        "Time zone" to "Herêma demê",
        "Use TMDB artwork, titles, release years, and ratings." to "Wêne, sernav, salên weşanê û nirxandinên TMDB bikar bîne.",
        "TMDB metadata" to "Daneyên TMDB",
        "TMDB enrichment is enabled." to "Zêdekirina daneyên TMDB çalak e.",
        "Playlist artwork and metadata will be used." to "Wêne û daneyên lîsteya lêdanê dê bên bikaranîn.",
        "Choose the interface appearance." to "Xuyabûna navrûyê hilbijêre.",
        "Dark Black" to "Reşa tarî",
        "Selected" to "Hilbijartî",
        "Close" to "Bigire",
        "No live channels" to "Kanalên zindî tune ne",
        "Select a channel" to "Kanalekê hilbijêre",
        "Category" to "Kategorî",
        "Resolution" to "Rezolûsyon",
        "Codec" to "Kodek",
        "Retry" to "Dîsa biceribîne",
        "Subtitles" to "Binnivîs",
        "Off" to "Girtî",
        "Play" to "Lê bide",
        "Pause" to "Raweste",
        "10 seconds back" to "10 çirke paşve",
        "10 seconds forward" to "10 çirke pêşve",
        "Cannot reach this stream. Check Wi-Fi or mobile data." to "Ev weşan nayê gihîştin. Wi-Fi an daneyên mobîl kontrol bike.",
        "The provider rejected playback. Stop this account on other devices, wait 30 seconds, then retry." to "Pêşkêşkar lêdan red kir. Hesabê li amûrên din rawestîne, 30 çirke bisekine û dîsa biceribîne.",
        "This stream codec is not supported by the device." to "Kodeka vê weşanê ji aliyê amûrê ve nayê piştgirîkirin.",
        "Not available" to "Tune ye",
        "MOVIES" to "FÎLM",
        "SERIES" to "RÊZEFÎLM",
        "PLAYLISTS" to "LÎSTEYÊN LÊDANÊ",
        "NEW" to "NÛ",
        "CATEGORIES" to "KATEGORÎ",
        "CHANNELS" to "KANAL",
        "Audio language" to "Zimanê dengê",
        "Subtitle" to "Binnivîs",
        "Subtitle settings" to "Mîhengên binnivîsê",
        "Subtitle language" to "Zimanê binnivîsê",
        "No subtitles available" to "Binnivîs tune ne",
        "Subtitle appearance" to "Xuyabûna binnivîsê",
        "Your subtitles will look like this" to "Binnivîsên te dê wisa xuya bibin",
        "Size" to "Mezinahî",
        "Font" to "Cureyê nivîsê",
        "Color" to "Reng",
        "Background" to "Paşxane",
        "Small" to "Biçûk",
        "Medium" to "Navîn",
        "Large" to "Mezin",
        "Sans" to "Sans",
        "Serif" to "Serif",
        "Mono" to "Mono",
        "White" to "Spî",
        "Yellow" to "Zer",
        "Red" to "Sor",
        "Green" to "Kesk",
        "Outline" to "Xêz",
        "Black box" to "Qutiya reş",
        "None" to "Tune",
        "Press OK on the channel to retry" to "Ji bo dîsa ceribandinê li ser kanalê Temam bike",
        "PAID" to "PEREHATÎ",
        "TRIAL" to "CERIBANDIN",
        "EXPIRED" to "QEDIYA")

    /**
     * Used for Language.Arabic, the other language besides Kurdish whose selection switches the
     * layout to right-to-left in ProvideLanguage. It follows the same exact-key rule as the other
     * tables, so English text that differs in case or punctuation is not found here.
     */
    private val ArabicStrings: Map<String, String> = mapOf("Home" to "الرئيسية",
        "Live" to "مباشر",
        "Live TV" to "البث المباشر",
        "Movies" to "الأفلام",
        "Movie" to "فيلم",
        "Series" to "المسلسلات",
        "Playlists" to "قوائم التشغيل",
        "Settings" to "الإعدادات",
        "Connecting" to "جارٍ الاتصال بـ AnyTV...",
        "Could not start" to "تعذر تشغيل AnyTV",
        "Try again" to "حاول مجدداً",
        "No description available." to "لا يوجد وصف متاح.",
        "PLAY" to "تشغيل",
        "FAVORITE" to "المفضلة",
        "FAVORITED" to "في المفضلة",
        "TRAILER" to "الإعلان",
        "SEASONS" to "المواسم",
        "Seasons" to "المواسم",
        "CAST & CHARACTERS" to "الممثلون والشخصيات",
        "Cast" to "طاقم التمثيل",
        "Loading episodes" to "جارٍ تحميل الحلقات",
        "Latest Movies" to "أحدث الأفلام",
        "Latest Series" to "أحدث المسلسلات",
        "Continue Watching" to "متابعة المشاهدة",
        "Favorites" to "المفضلة",
        "Search" to "بحث",
        "No content available" to "لا يوجد محتوى متاح",
        "No content in the selected playlist" to "لا يوجد محتوى في قائمة التشغيل المحددة",
        "No titles in this section" to "لا توجد عناوين في هذا القسم",
        "Live & Upcoming Matches" to "المباريات المباشرة والقادمة",
        "TODAY" to "اليوم",
        "LIVE" to "مباشر",
        "No live or upcoming fixtures" to "لا توجد مباريات مباشرة أو قادمة",
        "All Movies" to "كل الأفلام",
        "All Series" to "كل المسلسلات",
        "Add playlist" to "إضافة قائمة تشغيل",
        "Playlist" to "قائمة تشغيل",
        "Xtream Account" to "حساب Xtream",
        "Name" to "الاسم",
        "Host" to "الخادم",
        "Username" to "اسم المستخدم",
        "Password" to "كلمة المرور",
        "OK" to "موافق",
        "Version" to "الإصدار",
        "ACTIVE" to "نشطة",
        "OK TO SELECT" to "جاهزة للاختيار",
        "Web playlist management" to "إدارة قوائم التشغيل عبر الويب",
        "Playlist ready" to "قائمة التشغيل جاهزة",
        "Done" to "تم",
        "Current PIN" to "رمز PIN الحالي",
        "This removes the playlist and its catalog from this device." to "سيؤدي هذا إلى إزالة قائمة التشغيل ومحتواها من هذا الجهاز.",
        "Delete" to "حذف",
        "Cancel" to "إلغاء",
        "Logout" to "تسجيل الخروج",
        "Are you sure you want to log out?" to "هل أنت متأكد أنك تريد تسجيل الخروج؟",
        "Yes" to "نعم",
        "No" to "لا",
        "General Info" to "معلومات عامة",
        "Change Language" to "تغيير اللغة",
        "Change Stream Format" to "تغيير صيغة البث",
        "Change PIN Code" to "تغيير رمز PIN",
        "Manage Categories" to "إدارة الفئات",
        "Manage Live TV Channels" to "إدارة القنوات المباشرة",
        "Clear Storage" to "مسح التخزين",
        "Time Settings" to "إعدادات الوقت",
        "Use TMDB API" to "استخدام TMDB API",
        "Theme Settings" to "إعدادات المظهر",
        "Account Info" to "معلومات الحساب",
        "Status" to "الحالة",
        "Registration date" to "تاريخ التسجيل",
        "Expiration date" to "تاريخ الانتهاء",
        "Device Info" to "معلومات الجهاز",
        "MAC address" to "عنوان MAC",
        "Device key" to "مفتاح الجهاز",
        "App version" to "إصدار التطبيق",
        "Device key" to "مفتاح الجهاز",
        "PIN" to "PIN",
        "Configured" to "تم الإعداد",
        "Not configured" to "غير معدّ",
        "Choose the language used across AnyTV." to "اختر اللغة المستخدمة في AnyTV.",
        "English" to "الإنجليزية",
        "Kurdish" to "الكردية",
        "Kurdish Kurmanji" to "الكردية الكرمانجية",
        "Arabic" to "العربية",
        "Select the active stream format required by your provider." to "اختر صيغة البث المطلوبة من مزود الخدمة.",
        "Create or replace the parental control PIN." to "أنشئ أو استبدل رمز الرقابة الأبوية.",
        "New PIN" to "رمز PIN جديد",
        "Create PIN" to "إنشاء PIN",
        "Save PIN" to "حفظ PIN",
        "Remove cached artwork and temporary playback files." to "إزالة الصور المخزنة مؤقتاً وملفات التشغيل المؤقتة.",
        "Temporary storage has been cleared." to "تم مسح التخزين المؤقت.",
        "Playlists and device activation will not be removed." to "لن تتم إزالة قوائم التشغيل أو تفعيل الجهاز.",
        "Clear again" to "مسح مرة أخرى",
        "Clear temporary storage" to "مسح التخزين المؤقت",
        "Date and time are provided by the Android TV device." to "يتم توفير التاريخ والوقت بواسطة جهاز Android TV.",
        "Local time" to "الوقت المحلي",
        "Local date" to "التاريخ المحلي",
        "Time zone" to "المنطقة الزمنية",
        "Use TMDB artwork, titles, release years, and ratings." to "استخدم صور TMDB والعناوين وسنوات الإصدار والتقييمات.",
        "TMDB metadata" to "بيانات TMDB",
        "TMDB enrichment is enabled." to "بيانات TMDB الإضافية مفعلة.",
        "Playlist artwork and metadata will be used." to "سيتم استخدام صور وبيانات قائمة التشغيل.",
        "Choose the interface appearance." to "اختر مظهر الواجهة.",
        "Dark Black" to "أسود داكن",
        "Selected" to "محدد",
        "Close" to "إغلاق",
        "No live channels" to "لا توجد قنوات مباشرة",
        "Select a channel" to "اختر قناة",
        "Category" to "الفئة",
        "Resolution" to "الدقة",
        "Codec" to "الترميز",
        "Retry" to "إعادة المحاولة",
        "Subtitles" to "الترجمة",
        "Off" to "إيقاف",
        "Play" to "تشغيل",
        "Pause" to "إيقاف مؤقت",
        "10 seconds back" to "رجوع 10 ثوانٍ",
        "10 seconds forward" to "تقديم 10 ثوانٍ",
        "Cannot reach this stream. Check Wi-Fi or mobile data." to "تعذر الوصول إلى هذا البث. تحقق من Wi-Fi أو بيانات الهاتف.",
        "The provider rejected playback. Stop this account on other devices, wait 30 seconds, then retry." to "رفض المزود التشغيل. أوقف هذا الحساب على الأجهزة الأخرى، وانتظر 30 ثانية، ثم أعد المحاولة.",
        "This stream codec is not supported by the device." to "ترميز هذا البث غير مدعوم على الجهاز.",
        "Not available" to "غير متاح",
        "MOVIES" to "الأفلام",
        "SERIES" to "المسلسلات",
        "PLAYLISTS" to "قوائم التشغيل",
        "NEW" to "جديد",
        "CATEGORIES" to "الفئات",
        "CHANNELS" to "القنوات",
        "Audio language" to "لغة الصوت",
        "Subtitle" to "الترجمة",
        "Subtitle settings" to "إعدادات الترجمة",
        "Subtitle language" to "لغة الترجمة",
        "No subtitles available" to "لا توجد ترجمات متاحة",
        "Subtitle appearance" to "مظهر الترجمة",
        "Your subtitles will look like this" to "ستظهر الترجمة بهذا الشكل",
        "Size" to "الحجم",
        "Font" to "الخط",
        "Color" to "اللون",
        "Background" to "الخلفية",
        "Small" to "صغير",
        "Medium" to "متوسط",
        "Large" to "كبير",
        "Sans" to "بلا حواف",
        "Serif" to "بحواف",
        "Mono" to "أحادي",
        "White" to "أبيض",
        "Yellow" to "أصفر",
        "Red" to "أحمر",
        "Green" to "أخضر",
        "Outline" to "حدود",
        "Black box" to "صندوق أسود",
        "None" to "بدون",
        "Press OK on the channel to retry" to "اضغط موافق على القناة لإعادة المحاولة",
        "PAID" to "مدفوع",
        "TRIAL" to "تجريبي",
        "EXPIRED" to "منتهي")
}
