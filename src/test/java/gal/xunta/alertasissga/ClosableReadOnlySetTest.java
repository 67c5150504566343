/*
 * Builds a ClosableReadOnlySet over a two-element list and checks that its transform view, copied
 * into an ArrayList, yields each element mapped in order. The anonymous set passes each read
 * method of Collection straight to the list, and close does nothing.
 */
package gal.xunta.alertasissga;

import static org.junit.Assert.assertEquals;

import es.bellalia.citius.hmb.sdk.auxmodel.ClosableReadOnlySet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.junit.Test;

/**
 * A transformed view of a ClosableReadOnlySet, copied as any collection is.
 */
public class ClosableReadOnlySetTest {
    @Test
    public void aTransformedViewCopiesItsMappedElements() {
        List<String> source = Arrays.asList("a", "bb");
        // Every query goes to the fixed list, so the set always holds "a" and then "bb".
        ClosableReadOnlySet<String> set = new ClosableReadOnlySet<String>() {
            public int size() { return source.size(); }
            public boolean isEmpty() { return source.isEmpty(); }
            public boolean contains(Object o) { return source.contains(o); }
            public Iterator<String> iterator() { return source.iterator(); }
            public Object[] toArray() { return source.toArray(); }
            public <T> T[] toArray(T[] a) { return source.toArray(a); }
            public boolean containsAll(Collection<?> c) { return source.containsAll(c); }
            public void close() { }
        };
        // String::length maps "a" to 1 and "bb" to 2, and the ArrayList constructor copies the
        // view like any other collection.
        assertEquals(Arrays.asList(1, 2), new ArrayList<>(set.transform(String::length)));
    }
}
