/*
 * An action with three behaviours chosen by kind, all acting on shared state objects captured at
 * construction. Kind 0 handles a back step: it runs action while visibleState is true; otherwise
 * it returns to the General settings section, or runs target when already there. Kind 1 resets
 * several states before running action and then bumps a counter. Any other kind runs action and
 * then posts a DelayedRunnable to a view.
 */
package tv.fenmelio.android;

import android.view.View;

import androidx.media3.ui.PlayerView;

public final class PlayerActionHandler implements n4.a_2 {
   public final int kind;
   public final n4.a_2 action;
   public final Q.W_2 visibleState;
   public final Object stateValue;
   public final Object counter;
   public final Object target;

   /**
    * Always builds a kind 1 handler; here target is the counter that is bumped after action runs.
    */
   public PlayerActionHandler(n4.a_2 action, Q.W_2 visibleState, Q.W_2 stateValue, Q.b0_2 counter, Q.b0_2 target) {
      this.kind = 1;
      this.action = action;
      this.visibleState = visibleState;
      this.stateValue = stateValue;
      this.counter = counter;
      this.target = target;
   }

   /**
    * The generic form. The Object fields are cast per kind in a, so callers must pass types that
    * match the chosen kind, or a ClassCastException follows.
    */
   public PlayerActionHandler(n4.a_2 action, Object target, Q.W_2 visibleState, Object stateValue, Object counter, int kind) {
      this.kind = kind;
      this.action = action;
      this.target = target;
      this.visibleState = visibleState;
      this.stateValue = stateValue;
      this.counter = counter;
   }

   @Override
   public final Object a() {
      switch (this.kind) {
         case 0:
            if ((Boolean) this.visibleState.getValue()) {
               this.action.a();
            } else {
               Q.W_2 sectionState = (Q.W_2) this.stateValue;
               SettingsSectionType current = (SettingsSectionType) sectionState.getValue();
               SettingsSectionType general = SettingsSectionType.General;
               // Already at General: run target. Otherwise switch to General and raise counter by
               // one, so the next call made from General runs target.
               if (current == general) {
                  ((n4.a_2) this.target).a();
               } else {
                  sectionState.setValue(general);
                  Q.b0_2 counter = (Q.b0_2) this.counter;
                  counter.g(counter.f() + 1);
               }
            }

            return Z3.o_2.a;
         case 1:
            // Order matters here: the states are set and the codec index is zeroed before action
            // runs, and the target counter is increased only afterwards.
            PlayerComposables.setVisibleState(this.visibleState, true);
            PlayerComposables.setFlagState((Q.W_2) this.stateValue, true);
            PlayerComposables.setCodecIndex((Q.b0_2) this.counter, 0);
            this.action.a();
            Q.b0_2 targetCounter = (Q.b0_2) this.target;
            PlayerComposables.writeIntState(targetCounter, targetCounter.f() + 1);
            return Z3.o_2.a;
         default:
            this.visibleState.setValue(Boolean.TRUE);
            this.action.a();
            // The runnable is posted to the view's message queue rather than run inline, so it
            // executes after the current work completes.
            DelayedRunnable runnable = new DelayedRunnable((PlayerView) this.stateValue, (h0.q_2) this.counter, 0);
            ((View) this.target).post(runnable);
            return Z3.o_2.a;
      }
   }
}
