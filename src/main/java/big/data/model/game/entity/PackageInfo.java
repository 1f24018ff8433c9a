package big.data.model.game.entity;

/**
 * One game package the server offers for download (request 754): PackageListItem shows its name,
 * description and detail with the icon from iconUrl, and its button opens downloadUrl. The
 * Android package name tells whether it is installed already.
 */
public class PackageInfo {
	public String name;
	public String description;
	public String detail;
	public String iconUrl;
	public String downloadUrl;
	/**
	 * It is private, so it can only be read through getPackage. It comes first in the constructor,
	 * matching the order of the 754 answer.
	 */
	private String packageName;

	public PackageInfo(String packageName, String name, String description, String detail, String iconUrl, String downloadUrl) {
		this.packageName = packageName;
		this.name = name;
		this.description = description;
		this.detail = detail;
		this.iconUrl = iconUrl;
		this.downloadUrl = downloadUrl;
	}

	public String getPackage() {
		return packageName;
	}
}
