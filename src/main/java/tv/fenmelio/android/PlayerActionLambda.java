/*
 * Holds one of five no-argument actions, chosen by kind, together with up to three captured
 * objects that each case casts to its own types. invoke() runs the chosen action and always returns
 * Unit. Kind 0 stores a link and passes it to a callback. Kind 1 toggles a favorite and saves
 * it. Kind 2 launches a ContextStateUpdater in a scope. Kind 3 pauses or resumes the player and
 * bumps a counter. Any other kind runs two actions at most once.
 */
package tv.fenmelio.android;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import androidx.media3.common.Player;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.media3.exoplayer.ExoPlayer;

import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import tv.fenmelio.android.data.CatalogItem;

public final class PlayerActionLambda implements Function0<Unit> {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    @Override
    public final Unit invoke() {
        switch (this.kind) {
            case 0: {
                MutableState actionText = (MutableState) this.third;
                String link = (String) this.first;
                actionText.setValue(link);
                ((Function1) this.second).invoke(link);
                return Unit.INSTANCE;
            }
            case 1: {
                MutableState favorite = (MutableState) this.third;
                favorite.setValue(!(Boolean) favorite.getValue());
                // getStringSet returns the stored set, or the empty fallback when the key is
                // absent. The set is copied with toMutableSet before it is edited, because Android
                // forbids changing the instance that getStringSet returns.
                Set empty = SetsKt.emptySet();
                SharedPreferences sharedPreferences = (SharedPreferences) this.first;
                Set<String> stringSet = sharedPreferences.getStringSet("favorite_items", empty);
                Set mutableSet = CollectionsKt.toMutableSet((Iterable) (stringSet != null ? stringSet : empty));
                // The value is read back after the toggle. A favorite that was false becomes true
                // and its id is added. One that was true becomes false and its id is removed.
                boolean isFavorite = (Boolean) favorite.getValue();
                CatalogItem catalogItem = (CatalogItem) this.second;
                if (isFavorite) {
                    mutableSet.add(catalogItem.getId());
                } else {
                    mutableSet.remove(catalogItem.getId());
                }
                // apply() writes the whole edited set back under the same key the set was read
                // from.
                sharedPreferences.edit().putStringSet("favorite_items", mutableSet).apply();
                return Unit.INSTANCE;
            }
            case 2: {
                MutableState<Boolean> ipv4Address = (MutableState<Boolean>) this.third;
                Context context = (Context) this.second;
                ContextStateUpdater updater = new ContextStateUpdater(context, ipv4Address);
                BuildersKt.launch((CoroutineScope) this.first, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (Function2) updater);
                return Unit.INSTANCE;
            }
            case 3: {
                // Pauses while playing, otherwise resumes playback
                Player player = (Player) this.first;
                if (player.isPlaying()) {
                    ExoPlayer playerImpl = (ExoPlayer) player;
                    playerImpl.pause();
                } else {
                    player.play();
                }
                // Both branches show the controls and then raise the int state counter by one, for
                // example from 4 to 5. The counter therefore changes on every press, even when
                // visibility was already true.
                PlayerComposables.writeState((MutableState<Boolean>) this.third, true);
                MutableIntState visibilityTick = (MutableIntState) this.second;
                PlayerComposables.writeState(visibilityTick, visibilityTick.getIntValue() + 1);
                return Unit.INSTANCE;
            }
            default:
                // compareAndSet lets only the first call that sees the shared flag as false run
                // the two actions. Later calls return at once, including calls from other
                // instances that hold the same AtomicBoolean.
                if (((AtomicBoolean) this.first).compareAndSet(false, true)) {
                    ((Function0) this.second).invoke();
                    ((Function0) this.third).invoke();
                }
                return Unit.INSTANCE;
        }
    }

    public PlayerActionLambda(Object obj, Object obj2, Object obj3, int i) {
        this.kind = i;
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
    }

    /**
     * This constructor builds kind 3. The int state goes in second and the flag state goes in third, which
     * matches the casts in case 3.
     */
    public PlayerActionLambda(ExoPlayer exoPlayer, MutableState controlsVisible, MutableIntState visibilityTick) {
        this.kind = 3;
        this.first = exoPlayer;
        this.third = controlsVisible;
        this.second = visibilityTick;
    }
}
