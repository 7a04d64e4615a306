/*
 * Collects the outcome of checking a profile. error() appends the key and sets valid to false in
 * one step; nothing in this class sets valid back to true once an error has been recorded.
 */
package net.brarilia.cobblemonqolsuite.pcorganizer.validation;

import java.util.ArrayList;
import java.util.List;

/**
 * Result of checking a profile against a PC: error keys make the profile unusable for sorting
 * and routing.
 */
public final class ProfileValidationSnapshot {
	public boolean valid = true;
	public int requiredBoxes;
	public int availableBoxes;
	public List<String> errors = new ArrayList<>();

	public static ProfileValidationSnapshot createDefault() {
		return new ProfileValidationSnapshot();
	}

	/**
	 * Package-private, so only classes in the validation package can record errors. Errors keep
	 * the order in which they were added, and the same key may appear more than once.
	 */
	void error(String key) {
		errors.add(key);
		valid = false;
	}
}
