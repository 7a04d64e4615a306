/*
 * Value object compared by both fields, so two readings of an unchanged PC are equal and hash
 * alike. The no-argument constructor leaves both at 0.
 */
package net.brarilia.cobblemonqolsuite.pcorganizer.validation;

import java.util.Objects;

/**
 * Size of a player's PC.
 */
public final class PcCapacity {
	public int boxCount;
	public int slotsPerBox;

	public PcCapacity() {
	}

	public PcCapacity(int boxCount, int slotsPerBox) {
		this.boxCount = boxCount;
		this.slotsPerBox = slotsPerBox;
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof PcCapacity capacity && capacity.boxCount == boxCount && capacity.slotsPerBox == slotsPerBox;
	}

	@Override
	public int hashCode() {
		return Objects.hash(boxCount, slotsPerBox);
	}
}
