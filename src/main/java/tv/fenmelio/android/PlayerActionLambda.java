/*
 * Holds one of five no-argument actions, chosen by kind, together with up to three captured
 * objects that each case casts to its own types. a() runs the chosen action and always returns
 * Z3.o_2.a. Kind 0 stores a link and passes it to a callback. Kind 1 toggles a favorite and saves
 * it. Kind 2 hands a ContextStateUpdater to A4.D_2.u. Kind 3 pauses or resumes the player and
 * bumps a counter. Any other kind runs two actions at most once.
 */
package tv.fenmelio.android;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.media3.exoplayer.ExoPlayer;

import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import tv.fenmelio.android.data.CatalogItem;

public final class PlayerActionLambda implements n4.a_2 {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    @Override
    public final Object a() {
        switch (this.kind) {
            case 0: {
                Q.W_2 actionText = (Q.W_2) this.third;
                String link = (String) this.first;
                actionText.setValue(link);
                ((n4.c_2) this.second).b(link);
                return Z3.o_2.a;
            }
            case 1: {
                Q.W_2 favorite = (Q.W_2) this.third;
                favorite.setValue(!(Boolean) favorite.getValue());
                // getStringSet returns the stored set, or the empty fallback when the key is
                // absent. The set is passed through a4.p_2.K0 before it is edited, because Android
                // forbids changing the instance that getStringSet returns.
                Set empty = a4.z_2.k;
                SharedPreferences sharedPreferences = (SharedPreferences) this.first;
                Set<String> stringSet = sharedPreferences.getStringSet("favorite_items", empty);
                Set mutableSet = a4.p_2.K0((Iterable) (stringSet != null ? stringSet : empty));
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
                return Z3.o_2.a;
            }
            case 2: {
                Q.W_2 ipv4Address = (Q.W_2) this.third;
                Context context = (Context) this.second;
                ContextStateUpdater updater = new ContextStateUpdater(context, ipv4Address, null);
                A4.D_2.u((A4.A_2) this.first, null, null, updater, 3);
                return Z3.o_2.a;
            }
            case 3: {
                // Pauses while playing, otherwise resumes playback
                B1.h_2 player = (B1.h_2) this.first;
                if (player.i()) {
                    J1.G_2 playerImpl = (J1.G_2) player;
                    playerImpl.f0();
                    playerImpl.c0(1, false);
                } else {
                    player.l();
                }
                // Both branches show the controls and then raise the Q.b0_2 counter by one, for
                // example from 4 to 5. The counter therefore changes on every press, even when
                // visibility was already true.
                PlayerComposables.setControlsVisible((Q.W_2) this.third, true);
                Q.b0_2 visibilityTick = (Q.b0_2) this.second;
                PlayerComposables.writeIntState(visibilityTick, visibilityTick.f() + 1);
                return Z3.o_2.a;
            }
            default:
                // compareAndSet lets only the first call that sees the shared flag as false run
                // the two actions. Later calls return at once, including calls from other
                // instances that hold the same AtomicBoolean.
                if (((AtomicBoolean) this.first).compareAndSet(false, true)) {
                    ((n4.a_2) this.second).a();
                    ((n4.a_2) this.third).a();
                }
                return Z3.o_2.a;
        }
    }

    public PlayerActionLambda(Object obj, Object obj2, Object obj3, int i) {
        this.kind = i;
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
    }

    /**
     * This constructor builds kind 3. The Q.b0_2 goes in second and the Q.W_2 goes in third, which
     * matches the casts in case 3.
     */
    public PlayerActionLambda(ExoPlayer exoPlayer, Q.W_2 controlsVisible, Q.b0_2 visibilityTick) {
        this.kind = 3;
        this.first = exoPlayer;
        this.third = controlsVisible;
        this.second = visibilityTick;
    }
}
