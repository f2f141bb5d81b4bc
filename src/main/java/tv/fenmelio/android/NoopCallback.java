/*
 * Implements Q.D_2 with an a method that does nothing, for callers that need an instance but no
 * action.
 */
package tv.fenmelio.android;

public final class NoopCallback implements Q.D_2 {
   @Override
   public final void a() {
   }
}
