/*
 * Static helpers for whole-file text reads and writes, recursive delete, recursive copy and
 * rename. retryRename ties the others together: after repeated renameTo failures it falls back to
 * CopyAndDelete, which runs copyFiles and then deleteTree on the source.
 */
package com.syrovia.tms.api.WorkDefine;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

class FileUtil {
	/**
	 * Only the immediate parent directory is created, with mkdir, and an existing file is
	 * truncated. The writer is closed in finally even when write throws.
	 */
	public static void String2File(String text, File file, String enc) throws Exception {
		BufferedWriter bw = null;

		File filePath = file.getAbsoluteFile().getParentFile();
		if (filePath.isDirectory() == false) {
			filePath.mkdir();
		}

		bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file), enc));
		try {
			bw.write(text);
		} finally {
			bw.close();
		}
	}

	public static void String2File(String text, String fileName, String enc) throws Exception {
		String2File(text, new File(fileName), enc);
	}

	public static String File2String(String fileName, String encoding) throws Exception {
		return File2String(new File(fileName), encoding);
	}

	/**
	 * The array is sized from File.length(), so an empty file gives an empty string. new String
	 * throws for an unknown charset name.
	 */
	public static String File2String(File fileName, String encoding) throws Exception {
		// Read bytes from file
		FileInputStream fis = new FileInputStream(fileName);
		byte[] bytes = new byte[(int) fileName.length()];
		try {
			fis.read(bytes);
		} finally {
			fis.close();
		}

		// Build the result as a string
		String result = new String(bytes, encoding);
		return result;
	}
	
	/**
	 * Children are deleted before their directory, since File.delete fails on a non-empty
	 * directory, and a missing path counts as success. The recursive call sits left of && so it
	 * runs for every entry even after a failure.
	 */
	public static boolean deleteTree(String szDirName)
	{
	    boolean fSuccess = true;

	    File theFile = new File(szDirName);
	    if ( !theFile.exists() ) 
	    	return true;

	    if ( theFile.isDirectory() )
	    {
	        String szFiles[] = theFile.list();

	        if ( szDirName.endsWith( File.separator ))
	        	szDirName = szDirName.substring(0, szDirName.length() - 1);
	        
	        for ( int ii = 0; ii < szFiles.length; ii++ )
	        	fSuccess = deleteTree( szDirName + File.separator + szFiles[ii] ) && fSuccess;
	    }

	    fSuccess = theFile.delete() && fSuccess;
	    return fSuccess;
	}
	
	/**
	 * One 16 MB direct buffer (1024*1024*16 = 16,777,216 bytes) is reused by every copy, so copies
	 * run one at a time and each starts with clear(). A failed copy throws.
	 */
	private static ByteBuffer  copyBuffer = ByteBuffer.allocateDirect(1024*1024*16);
	/**
	 * A directory is recreated with mkdir and its entries are copied recursively; a plain file
	 * goes through the channel loop.
	 */
	public static synchronized void copyFiles(String srcPath, String dstPath) throws IOException 
	{
		File      srcFile = new File(srcPath);
		File      dstFile = new File(dstPath);

		if ( srcFile.isDirectory() ) {
			dstFile.mkdir();
			String[] arrFiles = srcFile.list();
			for ( int i = 0; i < arrFiles.length; i++ ) {
				String src = srcFile.getAbsolutePath() + File.separatorChar + arrFiles[i];
				String dst = dstFile.getAbsolutePath() + File.separatorChar + arrFiles[i];
				copyFiles( src, dst );
			}
			return;
		}

		FileInputStream  fis = null;
		FileOutputStream fos = null;

		FileChannel   ifc = null, ofc = null;

		try
		{
			fis = new FileInputStream(srcFile);
			fos = new FileOutputStream(dstFile);
			copyBuffer.clear();
			ifc = fis.getChannel();
			ofc = fos.getChannel();
			
			long sz = ifc.size();
			// Loops until the written count n reaches the source size or read hits end of stream.
			// flip readies the buffer for writing, and compact keeps any unwritten bytes for the
			// next read.
			for ( long n=0; n<sz && (ifc.read(copyBuffer)>=0); ) {
				copyBuffer.flip();
				n += ofc.write(copyBuffer);
				copyBuffer.compact();
			}
			
		}
		catch (Exception e) 
		{ 
			throw e; 
		}
		finally
		{
			// Closing a channel closes its stream, so a stream is closed directly only when no
			// channel was obtained. Close errors are ignored.
			try { if (ifc!=null) ifc.close(); else if (fis!=null) fis.close(); } catch (IOException e) {}
			try { if (ofc!=null) ofc.close(); else if (fos!=null) fos.close(); } catch (IOException e) {}
		}
	}
	
	/**
	 * A missing source returns true. Ten renameTo attempts with 500 ms sleeps, about 5 seconds in
	 * all, run before the copy fallback.
	 */
	public static boolean retryRename(File srcFile, File destFile) throws Exception
    {
    	int MAX_TRY = 10;
    	int retryCount = 0;
    	
    	if(srcFile.exists() == false) {
    		return true;
    	}
    			
    	while( retryCount < MAX_TRY ) {
    		if(srcFile.renameTo(destFile)) return true;
    		++retryCount;
    		Thread.sleep(500);
    	}
    	
    	return CopyAndDelete( srcFile, destFile);
    }
    
    /**
     * Returns false after printing the trace if the copy or delete throws. Otherwise it returns
     * deleteTree's result, so a finished copy still reports false if the source is not fully
     * removed.
     */
    private static boolean CopyAndDelete(File srcFile, File destFile) throws Exception
    { 
    	if(srcFile.exists() == false) {
    		return true;
    	}
    	
    	String src  = srcFile.getCanonicalPath();
    	String dest = destFile.getCanonicalPath();
    	
		try {
			copyFiles(src, dest);
			return deleteTree(src); 
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} 
    }
	
}
