/*
 * An action with three behaviours chosen by kind, all acting on shared state objects captured at
 * construction. Kind 0 handles a back step: it runs action while visibleState is true; otherwise
 * it returns to the General settings section, or runs target when already there. Kind 1 resets
 * several states before running action and then bumps a counter. Any other kind runs action and
 * then posts a DelayedRunnable to a view.
 */
package tv.fenmelio.android;

import android.view.View;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.focus.FocusRequester;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import androidx.media3.ui.PlayerView;

public final class PlayerActionHandler implements Function0<Unit> {
   public final int kind;
   public final Function0<Unit> action;
   public final MutableState visibleState;
   public final Object stateValue;
   public final Object counter;
   public final Object target;

   /**
    * Always builds a kind 1 handler; here target is the counter that is bumped after action runs.
    */
   public PlayerActionHandler(Function0<Unit> action, MutableState visibleState, MutableState stateValue, MutableIntState counter, MutableIntState target) {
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
   public PlayerActionHandler(Function0<Unit> action, Object target, MutableState visibleState, Object stateValue, Object counter, int kind) {
      this.kind = kind;
      this.action = action;
      this.target = target;
      this.visibleState = visibleState;
      this.stateValue = stateValue;
      this.counter = counter;
   }

   @Override
   public final Unit invoke() {
      switch (this.kind) {
         case 0:
            if ((Boolean) this.visibleState.getValue()) {
               this.action.invoke();
            } else {
               MutableState sectionState = (MutableState) this.stateValue;
               SettingsSectionType current = (SettingsSectionType) sectionState.getValue();
               SettingsSectionType general = SettingsSectionType.General;
               // Already at General: run target. Otherwise switch to General and raise counter by
               // one, so the next call made from General runs target.
               if (current == general) {
                  ((Function0) this.target).invoke();
               } else {
                  sectionState.setValue(general);
                  MutableIntState counter = (MutableIntState) this.counter;
                  counter.setIntValue(counter.getIntValue() + 1);
               }
            }

            return Unit.INSTANCE;
         case 1:
            // Order matters here: the states are set and the codec index is zeroed before action
            // runs, and the target counter is increased only afterwards.
            PlayerComposables.writeState(this.visibleState, true);
            PlayerComposables.writeState((MutableState<Boolean>) this.stateValue, true);
            PlayerComposables.writeState((MutableIntState) this.counter, 0);
            this.action.invoke();
            MutableIntState targetCounter = (MutableIntState) this.target;
            PlayerComposables.writeState(targetCounter, targetCounter.getIntValue() + 1);
            return Unit.INSTANCE;
         default:
            this.visibleState.setValue(Boolean.TRUE);
            this.action.invoke();
            // The runnable is posted to the view's message queue rather than run inline, so it
            // executes after the current work completes.
            DelayedRunnable runnable = new DelayedRunnable((PlayerView) this.stateValue, (FocusRequester) this.counter, 0);
            ((View) this.target).post(runnable);
            return Unit.INSTANCE;
      }
   }
}
