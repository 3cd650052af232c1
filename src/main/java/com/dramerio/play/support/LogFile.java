/*
 * Buffered binary file writer whose operations are all gated by mOpened. Construct it with open
 * true to create the file and stream, call write any number of times, then close to flush. If the
 * stream cannot be opened, or once close has run, writes are silently skipped.
 */
package com.dramerio.play.support;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class LogFile {
	private String TAG = "__LogFile";
	private File mFile;
	private boolean mOpened = false;
	private BufferedOutputStream mOutputStream;

	public LogFile(String path, boolean open) {
		mOpened = open;
		if(mOpened) {
			open(path, open);
		}
	}
	
	/**
	 * With clean true, an existing file at path is deleted before it is recreated.
	 */
	public LogFile(String path, boolean open, boolean clean) {
		mOpened = open;
		if(mOpened) {
			if(clean) {
				File file = new File(path);
				if(file.exists()) {
					file.delete();
				}
			}
			open(path, open);
		}
	}
	
	private void open(String path, boolean open) {
		mFile = FUtils.createFile(path);
		try {
			mOutputStream = new BufferedOutputStream(new FileOutputStream(mFile));
			L.d(L.FL, "opened: " + mFile.getAbsolutePath());
		} catch (FileNotFoundException e) {
			mOpened = false;
			e.printStackTrace();
		}
	}
	
	public void close() {
		if(mOpened) {
			try {
				try {
					// Written bytes sit in the buffer until this flush, and the finally ensures
					// close runs even if the flush fails.
					mOutputStream.flush();
				} finally {
					mOutputStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		mOpened = false;
	}
	
	public void write(byte[] buffer, int size) {
		if(mOpened) {
			try {
				mOutputStream.write(buffer, 0, size);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

}
