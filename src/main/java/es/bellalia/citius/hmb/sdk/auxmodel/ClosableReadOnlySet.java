/*
 * Base for read-only sets whose backing resource must be released with close(). Subclasses supply
 * the read methods and close, while every mutator here reports no change. transform builds a
 * mapped view that reads through to this set on each use rather than copying it.
 */
package es.bellalia.citius.hmb.sdk.auxmodel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.function.Function;

public abstract class ClosableReadOnlySet<T> implements Set<T> {

    /**
     * Returns a lazy view. Size and emptiness are read from this set, and fn runs only as iteration
     * reaches each element, containment checks included. Closing the view closes this set.
     */
    public <R> ClosableReadOnlySet<R> transform(final Function<T, R> fn){

        return new ClosableReadOnlySet<R>() {
            @Override
            public int size() {
                return ClosableReadOnlySet.this.size();
            }

            @Override
            public boolean isEmpty() {
                return ClosableReadOnlySet.this.isEmpty();
            }

            @Override
            public boolean contains(Object o) {
                // Applies fn to the elements in order until one matches, so every check costs a
                // fresh iterator and up to a full pass.
                for (R r : this) {
                    if (Objects.equals(r, o)) {
                        return true;
                    }
                }
                return false;
            }

            @Override
            public Iterator<R> iterator() {
                // Each call opens a new source iterator, so every loop over the view starts again
                // from the source's first element.
                final Iterator<T> oldIter = ClosableReadOnlySet.this.iterator();
                return new Iterator<R>() {
                    @Override
                    public boolean hasNext() {
                        return oldIter.hasNext();
                    }

                    @Override
                    public R next() {
                        // fn runs again on every pass and its results are not cached. Because
                        // remove is not overridden, the Iterator default throws
                        // UnsupportedOperationException.
                        return fn.apply(oldIter.next());
                    }
                };
            }

            @Override
            public Object[] toArray() {
                return toArray(new Object[0]);
            }

            // This T is the method's own type parameter, not the set's. Collecting into a list
            // first lets List.toArray handle sizing and write a null after the last element when
            // the given array is larger.
            @Override
            public <T> T[] toArray(T[] a) {
                List<R> all = new ArrayList<R>();
                for (R r : this) {
                    all.add(r);
                }
                return all.toArray(a);
            }

            @Override
            public boolean containsAll(Collection<?> c) {
                for (Object o : c) {
                    // Each contains call rescans the view, so n items can cost n full passes; an
                    // empty collection gives true.
                    if (!contains(o)) {
                        return false;
                    }
                }
                return true;
            }

            @Override
            public void close() {
                ClosableReadOnlySet.this.close();
            }
        };
    }

    /**
     * Mutators return false instead of throwing, so callers see no change and the set stays as it
     * was.
     */
    @Override
    public boolean add(T t) {
        return false;
    }

    @Override
    public boolean remove(Object o) {
        return false;
    }

    @Override
    public boolean addAll(Collection<? extends T> c) {
        return false;
    }

    @Override
    public boolean retainAll(Collection<?> c) {
        return false;
    }

    @Override
    public boolean removeAll(Collection<?> c) {
        return false;
    }

    @Override
    public void clear() {

    }

    /**
     * Releases whatever holds the elements open; transformed views forward their close here.
     */
    public abstract void close();
}
