/*
 * A coroutine body that restores saved UI state from two SharedPreferences stores: an optional
 * metadata cache and the stored watch progress. Each stored string is passed with a Gson TypeToken
 * to the view model's gson object, and the result is used as a Map. j builds a fresh instance
 * through k and runs p, which returns a SavedUiState pairing the metadata map with the pruned
 * progress map. A failure while reading either store falls back to a4.y_2.k for that store instead
 * of propagating.
 */
package tv.fenmelio.android;

import android.content.SharedPreferences;

import com.google.gson.reflect.TypeToken;

import java.io.StringReader;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;

public final class LoadCachesAction extends f4.i_2 implements n4.e_2 {
    public final boolean $cachedMetadataEnabled;
    public final PlayerViewModel $viewModel;

    public LoadCachesAction(boolean z, PlayerViewModel playerViewModel, d4.c_2 continuation) {
        super(2, continuation);
        this.$cachedMetadataEnabled = z;
        this.$viewModel = playerViewModel;
    }

    @Override
    public final Object j(Object obj, Object obj2) {
        A4.A_2 scope = (A4.A_2) obj;
        // k returns a new instance bound to the given continuation, and p runs on that copy rather
        // than on the receiver.
        return ((LoadCachesAction) k((d4.c_2) obj2, scope)).p(Z3.o_2.a);
    }

    @Override
    public final d4.c_2 k(d4.c_2 continuation, Object obj) {
        return new LoadCachesAction(this.$cachedMetadataEnabled, this.$viewModel, continuation);
    }

    @Override
    public final Object p(Object obj) {
        a4.D_2.R(obj);
        a4.y_2 m = a4.y_2.k;
        boolean z = this.$cachedMetadataEnabled;
        PlayerViewModel playerViewModel = this.$viewModel;
        Map metadataCache = m;
        // When $cachedMetadataEnabled is false, the metadata store is never read and metadataCache
        // stays a4.y_2.k.
        if (z) {
            int i = PlayerViewModel.$stable;
            playerViewModel.getClass();
            Object obj2 = m;
            try {
                String string = ((SharedPreferences) playerViewModel.metadataPrefs.getValue()).getString("tmdb_metadata", null);
                // A missing key makes getString return the null default, which leaves the fallback
                // in place.
                if (string != null) {
                    Type type = new PlayerViewModel$readMetadataCache$1$type$1().getType();
                    R3.d_2 gson = (R3.d_2) playerViewModel.gson.getValue();
                    gson.getClass();
                    Object o = (Map) gson.d(new StringReader(string), TypeToken.get(type));
                    // A null result also keeps the fallback rather than storing null.
                    if (o != null) {
                        obj2 = o;
                    }
                }
            } catch (Throwable th) {
                // Any Throwable, including a failed cast to Map, is caught here and handed to
                // a4.D_2.o. Whatever that returns is checked against Z3.j_2 below.
                obj2 = a4.D_2.o(th);
            }
            // Fall back to an empty map when reading the cache failed.
            if (obj2 instanceof Z3.j_2) {
                obj2 = m;
            }
            metadataCache = (Map) obj2;
        }
        int i2 = PlayerViewModel.$stable;
        playerViewModel.getClass();
        Object obj3 = m;
        try {
            // Progress is always read, whether or not the metadata flag is set. It uses the same
            // fallback steps with the key positions in progressPrefs.
            String string2 = ((SharedPreferences) playerViewModel.progressPrefs.getValue()).getString("positions", null);
            if (string2 != null) {
                Type type2 = new PlayerViewModel$readWatchProgress$1$type$1().getType();
                R3.d_2 gson2 = (R3.d_2) playerViewModel.gson.getValue();
                gson2.getClass();
                Object o2 = (Map) gson2.d(new StringReader(string2), TypeToken.get(type2));
                if (o2 != null) {
                    obj3 = o2;
                }
            }
        } catch (Throwable th2) {
            obj3 = a4.D_2.o(th2);
        }
        // As with metadata, a Z3.j_2 result is replaced by a4.y_2.k before the cast to Map.
        if (obj3 instanceof Z3.j_2) {
            obj3 = m;
        }
        // Only the progress map goes through pruneStaleProgress; the metadata map is returned as
        // read.
        LinkedHashMap pruneStaleProgress = PlayerViewModel.pruneStaleProgress((Map) obj3);
        return new SavedUiState(metadataCache, pruneStaleProgress);
    }
}
