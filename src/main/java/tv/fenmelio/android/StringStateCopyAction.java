/*
 * An action that first sets flag to true and then copies the current String from source into
 * target; both kinds do the same.
 */
package tv.fenmelio.android;

public final class StringStateCopyAction implements n4.a_2 {
   public final int kind;
   public final Q.W_2 flag;
   public final Q.W_2 source;
   public final Q.W_2 target;

   public StringStateCopyAction(Q.W_2 flag, Q.W_2 source, Q.W_2 target, int kind) {
      this.kind = kind;
      this.flag = flag;
      this.source = source;
      this.target = target;
   }

   @Override
   public final Object a() {
      switch (this.kind) {
         case 0: {
            this.flag.setValue(Boolean.TRUE);
            // source is read at call time, so target gets the latest value, and a value that is
            // not a String would fail the cast.
            String value = (String) this.source.getValue();
            this.target.setValue(value);
            return Z3.o_2.a;
         }
         default: {
            this.flag.setValue(Boolean.TRUE);
            String value = (String) this.source.getValue();
            this.target.setValue(value);
            return Z3.o_2.a;
         }
      }
   }
}
