/*
 * Writes a PlayerBootstrap snapshot as JSON to the repository's AtomicFile cache, as a
 * two-argument block. k makes a fresh copy bound to a scope and continuation, j runs that copy
 * straight through p, and p does the write. A failed write is rolled back with failWrite and only
 * logged, and p returns unit either way.
 */
package tv.fenmelio.android.data;

import android.util.AtomicFile;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;

public final class CatalogCacheWriter extends f4.i_2 implements n4.e_2 {
    public final PlayerBootstrap $snapshot;
    public Object L$0;
    public final CatalogRepository this$0;

    public CatalogCacheWriter(CatalogRepository catalogRepository, PlayerBootstrap playerBootstrap, d4.c_2 continuation) {
        super(2, continuation);
        this.this$0 = catalogRepository;
        this.$snapshot = playerBootstrap;
    }

    @Override
    public final d4.c_2 k(d4.c_2 continuation, Object scope) {
        CatalogCacheWriter catalogCacheWriter = new CatalogCacheWriter(this.this$0, this.$snapshot, continuation);
        catalogCacheWriter.L$0 = scope;
        return catalogCacheWriter;
    }

    @Override
    public final Object j(Object scope, Object continuation) {
        // Each run goes through a new copy from k, so runs do not share L$0.
        CatalogCacheWriter catalogCacheWriter = (CatalogCacheWriter) k((d4.c_2) continuation, scope);
        Z3.o_2 unit = Z3.o_2.a;
        catalogCacheWriter.p(unit);
        return unit;
    }

    @Override
    public final Object p(Object result) {
        Z3.o_2 unit = Z3.o_2.a;
        a4.D_2.R(result);
        AtomicFile atomicFile = this.this$0.atomicCacheFile;
        PlayerBootstrap playerBootstrap = this.$snapshot;
        FileOutputStream fileOutputStream = null;
        try {
            // startWrite writes to a separate new file, so the existing cache stays intact until
            // finishWrite swaps the new one in.
            fileOutputStream = atomicFile.startWrite();
            if (fileOutputStream == null) {
                throw new IllegalStateException("Required value was null.");
            }
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(fileOutputStream, t4.a_2.a);
            BufferedWriter bufferedWriter = new BufferedWriter(outputStreamWriter, 8192);
            this.this$0.jsonParser.j(playerBootstrap, PlayerBootstrap.class, bufferedWriter);
            // Flushing first moves the 8192-char buffer into the stream, so finishWrite commits
            // the whole JSON text.
            bufferedWriter.flush();
            atomicFile.finishWrite(fileOutputStream);
        } catch (Throwable failure) {
            // failWrite is needed only when a stream was opened; if startWrite itself threw, there
            // is nothing to discard.
            if (fileOutputStream != null) {
                try {
                    atomicFile.failWrite(fileOutputStream);
                } catch (Throwable failWriteError) {
                    a4.D_2.o(failWriteError);
                }
            }
            // Only the exception's class name is logged, not its message.
            Log.w("PlayerRepository", "Catalog cache write failed: ".concat(failure.getClass().getSimpleName()));
        }
        return unit;
    }
}
