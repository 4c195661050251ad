/*
 * Wraps another LazyStringList as a read-only view. Reads and iteration pass straight to the
 * delegate without copying, so later changes made through the delegate show through. Every mutator
 * throws UnsupportedOperationException: add(ByteString) and the iterators' remove, set and add do
 * so explicitly, and the add, set and remove inherited from AbstractList throw by default.
 */
package j8;

import java.util.AbstractList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.RandomAccess;

/**
 * An unmodifiable view of another {@link LazyStringList}.
 */
public class UnmodifiableLazyStringList extends AbstractList<String> implements
        RandomAccess, LazyStringList {

  /**
   * The wrapped list is held by reference, not copied.
   */
  public final LazyStringList delegate;

  public UnmodifiableLazyStringList(LazyStringList list) {
    this.delegate = list;
  }

  @Override
  public String get(int index) {
    return delegate.get(index);
  }

  @Override
  public int size() {
    return delegate.size();
  }

  @Override
  public ByteString getByteString(int index) {
    return delegate.getByteString(index);
  }

  /**
   * This overload comes from LazyStringList rather than AbstractList, so it gets no inherited
   * default and must throw explicitly.
   */
  @Override
  public void add(ByteString element) {
    throw new UnsupportedOperationException();
  }

  @Override
  public List<?> getUnderlyingElements() {
    return delegate.getUnderlyingElements();
  }

  /**
   * The view is already read-only, so it returns itself instead of adding another wrapper.
   */
  @Override
  public LazyStringList getUnmodifiableView() {
    return this;
  }

  /**
   * Walks the delegate's own iterator instead of AbstractList's index-based one, while blocking
   * remove.
   */
  @Override
  public Iterator<String> iterator() {
    return new Iterator<String>() {
      public Iterator<String> delegateIterator = delegate.iterator();

      @Override
      public boolean hasNext() {
        return delegateIterator.hasNext();
      }

      @Override
      public String next() {
        return delegateIterator.next();
      }

      @Override
      public void remove() {
        throw new UnsupportedOperationException();
      }
    };
  }

  /**
   * Positioning is delegated, so an index outside 0 to size() fails in the delegate's
   * listIterator.
   */
  @Override
  public ListIterator<String> listIterator(final int index) {
    return new ListIterator<String>() {
      public ListIterator<String> delegateIterator = delegate.listIterator(index);

      @Override
      public boolean hasNext() {
        return delegateIterator.hasNext();
      }

      @Override
      public String next() {
        return delegateIterator.next();
      }

      @Override
      public boolean hasPrevious() {
        return delegateIterator.hasPrevious();
      }

      @Override
      public String previous() {
        return delegateIterator.previous();
      }

      @Override
      public int nextIndex() {
        return delegateIterator.nextIndex();
      }

      @Override
      public int previousIndex() {
        return delegateIterator.previousIndex();
      }

      @Override
      public void remove() {
        throw new UnsupportedOperationException();
      }

      @Override
      public void set(String o) {
        throw new UnsupportedOperationException();
      }

      @Override
      public void add(String o) {
        throw new UnsupportedOperationException();
      }
    };
  }
}
