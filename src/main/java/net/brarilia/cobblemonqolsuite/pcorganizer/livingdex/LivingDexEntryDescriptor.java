/*
 * Filled by the catalog builder. key is made from the other fields when the entry is built, so
 * changing them afterwards does not update it.
 */
package net.brarilia.cobblemonqolsuite.pcorganizer.livingdex;

import java.util.ArrayList;
import java.util.List;

/**
 * One entry of a living dex catalog, in dex order.
 */
public final class LivingDexEntryDescriptor {
	public String speciesId;
	public String genderKey = "none";
	public List<String> requiredAspects = new ArrayList<>();
	public List<String> cosmeticAspects = new ArrayList<>();
	public String displayForm;
	public String canonicalFormKey;
	public LivingDexEntryKey key;
}
