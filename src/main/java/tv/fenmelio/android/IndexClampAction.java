/*
 * An action that writes index into result[0] only when it lies within items, from 0 to size minus
 * 1; otherwise result keeps its earlier value.
 */
package tv.fenmelio.android;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlinx.collections.immutable.ImmutableList;

public final class IndexClampAction implements Function0 {
   public final int kind;
   public final int index;
   public final ImmutableList items;
   public final int[] result;

   public IndexClampAction(int index, ImmutableList items, int[] result, int kind) {
      this.kind = kind;
      this.index = index;
      this.items = items;
      this.result = result;
   }

   @Override
   public final Object invoke() {
      switch (this.kind) {
         case 0: {
            int index = this.index;
            // With three items, index 2 is stored, while 3 or -1 leave result[0] unchanged; both
            // kinds behave the same.
            if (index >= 0 && index < this.items.size()) {
               this.result[0] = index;
            }

            return Unit.INSTANCE;
         }
         default: {
            int index = this.index;
            if (index >= 0 && index < this.items.size()) {
               this.result[0] = index;
            }

            return Unit.INSTANCE;
         }
      }
   }
}
