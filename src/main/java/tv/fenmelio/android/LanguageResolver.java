/*
 * Maps a name to a Language entry by scanning Language.ENTRIES in order. It keeps the first
 * candidate whose name() t4.o_2.E reports as matching the space-stripped input, and falls back to
 * English when none matches.
 */
package tv.fenmelio.android;

public final class LanguageResolver {
    public static final LanguageResolver INSTANCE = new LanguageResolver();
    public static volatile DevicePerformanceProfile cachedProfile;

    public static Language findByName(String name) {
        Object obj = null;
        a4.c_2 iterator = new a4.c_2(0, Language.ENTRIES);
        while (iterator.hasNext()) {
            Object candidate = iterator.next();
            String candidateName = ((Language) candidate).name();
            // Spaces in the requested name are ignored when matching.
            String normalized = name != null ? t4.o_2.I(name, " ", "") : null;
            if (t4.o_2.E(candidateName, normalized)) {
                obj = candidate;
                break;
            }
        }
        Language language = (Language) obj;
        // No match ends here with English, so this method never returns null.
        return language == null ? Language.English : language;
    }
}
