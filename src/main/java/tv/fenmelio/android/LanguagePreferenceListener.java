/*
 * Listens for preference changes and, when the changed key is language, looks up the stored name
 * through LanguageResolver.findByName and publishes the result into languageState.
 */
package tv.fenmelio.android;

import androidx.compose.runtime.MutableState;

import android.content.SharedPreferences;

public final class LanguagePreferenceListener implements SharedPreferences.OnSharedPreferenceChangeListener {
   public final MutableState languageState;

   public LanguagePreferenceListener(MutableState languageState) {
      this.languageState = languageState;
   }

   @Override
   public final void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
      // A null key is skipped; the equals test decides the match, and the hash comparison only
      // filters first.
      if (key != null && key.hashCode() == -1613589672 && key.equals("language")) {
         LanguageResolver resolver = LanguageResolver.INSTANCE;
         // Falls back to the name English when no value is stored.
         String name = preferences.getString(key, "English");
         resolver.getClass();
         Language language = LanguageResolver.findByName(name);
         this.languageState.setValue(language);
      }
   }
}
