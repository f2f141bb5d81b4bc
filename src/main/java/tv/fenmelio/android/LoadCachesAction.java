/*
 * A coroutine body that restores saved UI state from two SharedPreferences stores: an optional
 * metadata cache and the stored watch progress. Each stored string is passed with a Gson TypeToken
 * to the view model's gson object, and the result is used as a Map. invoke builds a fresh instance
 * through create and runs invokeSuspend, which returns a SavedUiState pairing the metadata map with the pruned
 * progress map. A failure while reading either store falls back to an empty map for that store instead
 * of propagating.
 */
package tv.fenmelio.android;

import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.StringReader;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class LoadCachesAction extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super SavedUiState>, Object> {
    public final boolean $cachedMetadataEnabled;
    public final PlayerViewModel $viewModel;

    public LoadCachesAction(boolean z, PlayerViewModel playerViewModel, Continuation continuation) {
        super(2, continuation);
        this.$cachedMetadataEnabled = z;
        this.$viewModel = playerViewModel;
    }

    @Override
    public final Object invoke(CoroutineScope obj, Continuation<? super SavedUiState> obj2) {
        CoroutineScope scope = obj;
        // create returns a new instance bound to the given continuation, and invokeSuspend runs on
        // that copy rather than on the receiver.
        return ((LoadCachesAction) create(scope, obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new LoadCachesAction(this.$cachedMetadataEnabled, this.$viewModel, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        Map m = MapsKt.emptyMap();
        boolean z = this.$cachedMetadataEnabled;
        PlayerViewModel playerViewModel = this.$viewModel;
        Map metadataCache = m;
        // When $cachedMetadataEnabled is false, the metadata store is never read and metadataCache
        // stays an empty map.
        if (z) {
            int i = PlayerViewModel.$stable;
            playerViewModel.getClass();
            Object obj2 = m;
            try {
                String string = playerViewModel.getMetadataPreferences().getString("tmdb_metadata", null);
                // A missing key makes getString return the null default, which leaves the fallback
                // in place.
                if (string != null) {
                    Type type = new MetadataCacheType().getType();
                    Gson gson = playerViewModel.getJson();
                    gson.getClass();
                    Object o = (Map) gson.fromJson(new StringReader(string), TypeToken.get(type));
                    // A null result also keeps the fallback rather than storing null.
                    if (o != null) {
                        obj2 = o;
                    }
                }
            } catch (Throwable th) {
                // Any Throwable, including a failed cast to Map, is caught here and handed to
                // ResultKt.createFailure. Whatever that returns is checked against Result.Failure below.
                obj2 = ResultKt.createFailure(th);
            }
            // Fall back to an empty map when reading the cache failed.
            if (obj2 instanceof Result.Failure) {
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
            String string2 = playerViewModel.getProgressPrefs().getString("positions", null);
            if (string2 != null) {
                Type type2 = new WatchProgressType().getType();
                Gson gson2 = playerViewModel.getJson();
                gson2.getClass();
                Object o2 = (Map) gson2.fromJson(new StringReader(string2), TypeToken.get(type2));
                if (o2 != null) {
                    obj3 = o2;
                }
            }
        } catch (Throwable th2) {
            obj3 = ResultKt.createFailure(th2);
        }
        // As with metadata, a Result.Failure result is replaced by an empty map before the cast to Map.
        if (obj3 instanceof Result.Failure) {
            obj3 = m;
        }
        // Only the progress map goes through pruneHistory; the metadata map is returned as
        // read.
        LinkedHashMap pruneStaleProgress = PlayerViewModel.Companion.pruneHistory((Map) obj3);
        return new SavedUiState(metadataCache, pruneStaleProgress);
    }
}
