/*
 * Read-only view that splits a list into consecutive chunks of partitionSize. It computes each
 * chunk on demand from the backing list.
 */
package tv.pelrazo.adapters2;

import java.util.AbstractList;
import java.util.List;

public final class PartitionedList<T> extends AbstractList<List<T>> {

	private final List<T> list;
	private final int partitionSize;

	public PartitionedList(List<T> list, int partitionSize) {
		this.list = list;
		this.partitionSize = partitionSize;
	}

	@Override
	public final int size() {
		// Ceiling division. For example, 10 items in chunks of 3 gives (10 + 2) / 3 = 4 chunks.
		// partitionSize must be positive; zero makes this throw ArithmeticException.
		return (list.size() + partitionSize - 1) / partitionSize;
	}

	@Override
	public final boolean isEmpty() {
		// Answers from the backing list directly, which matches size() being 0 exactly when the
		// list is empty.
		return list.isEmpty();
	}

	@Override
	public final List<T> get(int index) {
		int size = size();
		if (index < 0) {
			throw new IndexOutOfBoundsException("index " + index + " must not be negative");
		}
		if (index >= size) {
			throw new IndexOutOfBoundsException("index " + index + " must be less than size " + size);
		}

		int fromIndex = index * partitionSize;
		// The last chunk is cut at the list end. With 10 items and size 3, get(3) is subList(9,
		// 10), a single element.
		int toIndex = Math.min(fromIndex + partitionSize, list.size());
		return list.subList(fromIndex, toIndex);
	}

}
