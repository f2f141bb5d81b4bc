/*
 * An action that writes index into result[0] only when it lies within items, from 0 to size minus
 * 1; otherwise result keeps its earlier value.
 */
package tv.fenmelio.android;

public final class IndexClampAction implements n4.a_2 {
   public final int kind;
   public final int index;
   public final v4.b_2 items;
   public final int[] result;

   public IndexClampAction(int index, v4.b_2 items, int[] result, int kind) {
      this.kind = kind;
      this.index = index;
      this.items = items;
      this.result = result;
   }

   @Override
   public final Object a() {
      switch (this.kind) {
         case 0: {
            int index = this.index;
            // With three items, index 2 is stored, while 3 or -1 leave result[0] unchanged; both
            // kinds behave the same.
            if (index >= 0 && index < this.items.size()) {
               this.result[0] = index;
            }

            return Z3.o_2.a;
         }
         default: {
            int index = this.index;
            if (index >= 0 && index < this.items.size()) {
               this.result[0] = index;
            }

            return Z3.o_2.a;
         }
      }
   }
}
