package big.core.net.model.entity;

/**
 * One icon the server announces at login; GameManager.findSystemIcons picks them by type.
 */
public class SystemIcon {
	/**
	 * The only field. findSystemIcons selects icons by this value.
	 */
	public int type;
}
