/*
 * Holds the paused state of CatalogRepository.loadCatalog: the L$ and I$ fields keep its locals
 * between suspensions, result keeps the value it is resumed with, and label keeps its step.
 */
package tv.fenmelio.android.data;

import java.io.Serializable;
import java.util.LinkedHashMap;

public final class LoadCatalogContinuation extends f4.c_2 {
    public Object L$0;
    public CatalogSource L$1;
    public Object L$10;
    public LinkedHashMap L$11;
    public LinkedHashMap L$12;
    public String L$2;
    public String L$3;
    public Serializable L$4;
    public String L$5;
    public Serializable L$6;
    public Serializable L$7;
    public Serializable L$8;
    public Object L$9;
    public int I$0;
    public int I$1;
    public Object result;
    public int label;
    public final CatalogRepository this$0;

    public LoadCatalogContinuation(CatalogRepository catalogRepository, f4.c_2 continuation) {
        super(continuation);
        this.this$0 = catalogRepository;
    }

    @Override
    public final Object p(Object result) {
        this.result = result;
        // Setting the sign bit leaves the step number in the low bits intact while marking that
        // loadCatalog is being re-entered with this object.
        this.label |= Integer.MIN_VALUE;
        return CatalogRepository.loadCatalog(this.this$0, this);
    }
}
