/*
 * Keeps the object handed to p, sets the high bit of label, and then calls
 * dispatcher.dispatchFetchRange with start and end set to zero and itself as the last argument.
 */
package app.download;

public final class FirstStepContinuation extends f4.c_2 {
    public Object result;
    public int label;
    public final RangeDispatcher dispatcher;

    public FirstStepContinuation(RangeDispatcher dispatcher, f4.c_2 completion) {
        super(completion);
        this.dispatcher = dispatcher;
    }

    @Override
    public final Object p(Object result) {
        this.result = result;
        // Flag the continuation as resumed before re-entering the suspended call
        this.label |= Integer.MIN_VALUE;
        return dispatcher.dispatchFetchRange(0L, 0L, this);
    }
}
