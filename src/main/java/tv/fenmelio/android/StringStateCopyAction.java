/*
 * An action that first sets flag to true and then copies the current String from source into
 * target; both kinds do the same.
 */
package tv.fenmelio.android;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class StringStateCopyAction implements Function0 {
   public final int kind;
   public final MutableState flag;
   public final MutableState source;
   public final MutableState target;

   public StringStateCopyAction(MutableState flag, MutableState source, MutableState target, int kind) {
      this.kind = kind;
      this.flag = flag;
      this.source = source;
      this.target = target;
   }

   @Override
   public final Object invoke() {
      switch (this.kind) {
         case 0: {
            this.flag.setValue(Boolean.TRUE);
            // source is read at call time, so target gets the latest value, and a value that is
            // not a String would fail the cast.
            String value = (String) this.source.getValue();
            this.target.setValue(value);
            return Unit.INSTANCE;
         }
         default: {
            this.flag.setValue(Boolean.TRUE);
            String value = (String) this.source.getValue();
            this.target.setValue(value);
            return Unit.INSTANCE;
         }
      }
   }
}
