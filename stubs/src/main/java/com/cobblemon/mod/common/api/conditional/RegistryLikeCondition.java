// Stand-in for Cobblemon's RegistryLikeCondition: a condition on a registry value (by id or by tag); only read here.
package com.cobblemon.mod.common.api.conditional;

public interface RegistryLikeCondition<T> {
}
