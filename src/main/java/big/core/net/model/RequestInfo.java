package big.core.net.model;

/**
 * The last request made: its type (kind), the id of the message that carried it, the request
 * parameter and one more value.
 */
public class RequestInfo {
	public int kind;
	public int id;
	public int param;
	public int extra;

	public RequestInfo(int kind, int id, int param, int extra) {
		set(kind, id, param, extra);
	}

	/**
	 * Overwrites all four values, so one instance can be reused for every new request.
	 */
	public void set(int kind, int id, int param, int extra) {
		this.kind = kind;
		this.id = id;
		this.param = param;
		this.extra = extra;
	}
}
