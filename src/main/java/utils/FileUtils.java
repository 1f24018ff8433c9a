package utils;

import android.content.Context;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;

/**
 * Small text files in the app's private storage.
 */
public class FileUtils {

	/** Replaces the file's content with text. */
	public static void writeToFile(String text, Context context, String fileName) {
		try {
			// MODE_PRIVATE replaces any earlier content, and UTF-8 matches the reader.
			Writer writer = new OutputStreamWriter(context.openFileOutput(fileName, Context.MODE_PRIVATE), "UTF-8");
			try {
				writer.write(text);
			} finally {
				// The writer is closed even when the write fails; an IOException is swallowed, so
				// a failed write is not reported to the caller.
				writer.close();
			}
		} catch (IOException e) {
		}
	}

	/** The file's text, or "" when there is no such file. */
	public static String readFromFile(Context context, String fileName) {
		StringBuilder text = new StringBuilder();
		try {
			Reader reader = new InputStreamReader(context.openFileInput(fileName), "UTF-8");
			try {
				char[] buffer = new char[1024];
				int count;
				// read returns -1 at the end of the file, which ends the loop.
				while ((count = reader.read(buffer)) > 0) {
					text.append(buffer, 0, count);
				}
			} finally {
				reader.close();
			}
		} catch (IOException e) {
		}
		// After a read error the text read so far is returned; a missing file gives "".
		return text.toString();
	}
}
