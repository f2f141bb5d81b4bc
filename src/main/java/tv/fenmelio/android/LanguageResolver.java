/*
 * Maps a name to a Language entry by scanning Language.ENTRIES in order. It keeps the first
 * candidate whose name() ends the space-stripped input ("Kurdish Kurmanji" gives Kurmanji), and
 * falls back to English when none matches.
 */
package tv.fenmelio.android;

public final class LanguageResolver {
    public static final LanguageResolver INSTANCE = new LanguageResolver();
    public static volatile DevicePerformanceProfile cachedProfile;

    public static Language findByName(String name) {
        Object obj = null;
        java.util.Iterator<Language> iterator = Language.getEntries().iterator();
        while (iterator.hasNext()) {
            Object candidate = iterator.next();
            String candidateName = ((Language) candidate).name();
            // Spaces in the requested name are ignored when matching.
            String normalized = name != null ? name.replace(" ", "") : null;
            if (normalized != null && normalized.endsWith(candidateName)) {
                obj = candidate;
                break;
            }
        }
        Language language = (Language) obj;
        // No match ends here with English, so this method never returns null.
        return language == null ? Language.English : language;
    }
}
