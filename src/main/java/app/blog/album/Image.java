package app.blog.album;

/**
 * A photo the cache has taken in from downloaded bytes. PhotoDownloader only tests it for null:
 * null means the cache refused the bytes and the photo is asked from the server instead.
 */
public class Image {
}
