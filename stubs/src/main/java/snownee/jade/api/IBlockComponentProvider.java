// Stand-in for Jade's IBlockComponentProvider.
package snownee.jade.api;

public interface IBlockComponentProvider extends IComponentProvider<BlockAccessor> {
}
