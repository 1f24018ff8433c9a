package app.model;

/**
 * A file the server says the client should hold, with the MD5 of its content; FileCacheManager
 * loads the ones whose stored copy is missing or differs.
 */
public class FileInfo {
	public String path;
	public String md5;

	public FileInfo(String path, String md5) {
		this.path = path;
		// md5 is kept as the list gives it, for comparing with the stored copy.
		this.md5 = md5;
	}
}
