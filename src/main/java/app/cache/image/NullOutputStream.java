package app.cache.image;

import java.io.OutputStream;

/**
 * Discards everything written to it.
 */
public final class NullOutputStream extends OutputStream {

   public NullOutputStream() {

    }

    /**
     * Array writes in OutputStream loop over this method, so they are discarded too.
     */
    @Override
    public void write(int b) {

    }

}
