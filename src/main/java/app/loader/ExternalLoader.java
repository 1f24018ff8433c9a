package app.loader;

import android.content.res.AssetManager;

import app.filecache.FileCacheManager;
import big.game.group.AppDelegate;

import org.cocos2d.utils.ContentHelper;

import java.io.IOException;
import java.io.InputStream;

/**
 * Where the engine reads a named file (image, font, sound) through ContentHelper: the copy
 * downloaded into the file cache when there is one (FileCacheManager.open), else the one shipped
 * in the assets; null when neither has it.
 */
public class ExternalLoader implements ContentHelper.StreamProvider {

	@Override
	public InputStream openStream(String path) throws IOException {
		// The cache is looked at first, so a downloaded file takes the place of a shipped asset of
		// the same path.
		InputStream is = FileCacheManager.getInstance().open(path);
		if (is != null)
			return is;
		try {
			AssetManager assets = AppDelegate.getInstance().getAssets();
			return assets.open(path);
		} catch (IOException e) {
			// A path found in neither place gives null rather than an exception.
			return null;
		}
	}
}
