/*
 * A Kotlin one-argument function object that formats a number's low byte as two lowercase hex
 * digits. A negative byte such as -1 formats as ff, because %02x prints a Byte unsigned.
 */
package app.cache.image;

import java.util.Arrays;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Formats a byte as two lowercase hex digits.
 */
public final class ByteHexFormatter extends Lambda implements Function1 {
    public static final ByteHexFormatter instance = new ByteHexFormatter();

    @Override
    public Object invoke(Object value) {
        Object[] args = {((Number) value).byteValue()};
        String string = java.lang.String.format("%02x", Arrays.copyOf(args, args.length));
        return string;
    }

    public ByteHexFormatter() {
        super(1);
    }
}
