/*
 * Bundles a player id, a request argument array and a view into one mutable holder whose fields
 * are all public.
 */
package big.game.group;

public class PendingRequest {
	public Object[] args;
	public int playerId;
	public BaseLayer view;

	public PendingRequest(int playerId, Object[] args, BaseLayer view) {
		this.playerId = playerId;
		this.args = args;
		this.view = view;
	}
}
