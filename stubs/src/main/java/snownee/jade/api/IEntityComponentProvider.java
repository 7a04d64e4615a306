// Stand-in for Jade's IEntityComponentProvider.
package snownee.jade.api;

public interface IEntityComponentProvider extends IComponentProvider<EntityAccessor> {
}
