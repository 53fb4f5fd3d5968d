/*
 * Static file helpers for AutoDatabase: a channel copy, a check of the SQLite file header, and a
 * restore that can roll back. restoreBackup saves the live database to a side copy, overwrites it
 * with the backup, and then runs the caller's validity check, close step and count. Any failure in
 * those steps copies the saved database back. Checked exceptions leave these helpers unchecked
 * through sneakyThrow.
 */
package com.fenvolia.common8.db.autodb;

import android.content.Context;

import com.fenvolia.file.IFileWrapper;

import callback.ValueGetter;
import files.FileWrappers;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;

public abstract class AutoDbBackup {

	/**
	 * Transfers src.size() bytes starting at position 0. The finally block closes both channels
	 * even when the transfer fails.
	 */
	public static void copyFile(IFileWrapper sourceFile, IFileWrapper destFile) {
		try {
			FileChannel src = null, dst = null;
			try {
				src = sourceFile.openFileInputStream().getChannel();
				dst = destFile.openFileOutputStream().getChannel();
				dst.transferFrom(src, 0, src.size());
				src.close();
				dst.close();
			}
			finally {
				if (src != null)
					src.close();
				if (dst != null)
					dst.close();
			}
		} catch (Throwable e) {
			throw sneakyThrow(e);
		}
	}

	/**
	 * Missing or unreadable files return false, as does any read error. A file passes only if its
	 * first 16 bytes are the SQLite header text "SQLite format 3" followed by a NUL.
	 */
	public static boolean isSqliteFile(IFileWrapper file) {
		if (!file.exists() || !file.canRead())
			return false;

		try (InputStream fis = file.openInputStream()) {
			byte[] header = new byte[16];
			fis.read(header, 0, 16); //read file header
			String headerString = new String(header, StandardCharsets.UTF_8);

			if (headerString.equals("SQLite format 3\0")) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}


	public static int restoreBackup(Context context, String fileName, ValueGetter<Boolean> isValid, ValueGetter<Integer> count, Runnable closeDatabase, IFileWrapper databaseFile, IFileWrapper databaseCopy) {
		try {
			IFileWrapper backupFile = FileWrappers.fromPath(context, fileName);

			if (!backupFile.exists())
				throw new FileNotFoundException("Backup file doesn't exist at " + fileName);
			if(!isSqliteFile(backupFile))
				throw new RuntimeException("File is not a valid Database.");

			// The live database is saved before being overwritten, so the rollback below has
			// something to restore.
			copyFile(databaseFile, databaseCopy);
			copyFile(backupFile, databaseFile);

			try {
				if (!isValid.call())
					throw new RuntimeException("Invalid Backup file");
				// Runs only after validation passes; count then reopens the restored file.
				closeDatabase.run();
				return count.call();
			} catch (Throwable e) {
				// put the previous database back
				copyFile(databaseCopy, databaseFile);
				throw new RuntimeException("Can't restore: " + e.getMessage());
			}
		} catch (Throwable e) {
			throw sneakyThrow(e);
		}
	}

	// rethrows checked exceptions without declaring them
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
