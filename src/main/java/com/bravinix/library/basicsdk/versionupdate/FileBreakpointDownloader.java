/*
 * Downloads one file over HTTP on a background thread into "<name>.tmp", resuming from the temp
 * file's length with a Range header, and renames it to its final name when done. The volatile
 * mIsDownload flag is shared with BaseVersionUpdateService, which clears it to stop the thread and
 * sets it again before calling download() to resume. The constructor cleans the target directory,
 * keeping only this file and its temp file. On completion it calls back the service's
 * downloadFileCompleted.
 */
package com.bravinix.library.basicsdk.versionupdate;

import org.apache.http.HttpStatus;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;

/**
 * FileDownloader
 * 断电下载
 */
public class FileBreakpointDownloader {

    private static final String TMP_FILE_SUFFIX = ".tmp";
    private static final int BUFFER_SIZE = 1024 * 4;

    /**
     * Volatile because the service writes it on the main thread while the download thread reads it
     * on each buffer; the thread clears it itself on failure, so the service's receiver can start
     * it again.
     */
    private volatile boolean mIsDownload = true;

    private final String mUrl;
    private final String mPath;
    private final String mFileName;
    private BaseVersionUpdateService mBaseVersionUpdateService;

    /**
     * Creates the directory when it is missing, and otherwise deletes other files so that only
     * this URL's APK or partial download remains.
     */
    public FileBreakpointDownloader(BaseVersionUpdateService baseVersionUpdateService, 
    		String fileUrl, String fileDir) {

    	mBaseVersionUpdateService = baseVersionUpdateService;
    	mUrl = fileUrl;
    	mFileName = getFileName(mUrl);
    	File dir = new File(fileDir);
    	if(!dir.exists()) {
    		dir.mkdirs();
    	} else {
    		deleteUnrelatedFiles(dir, mFileName);
    	}
    	mPath = fileDir + BaseVersionUpdateService.SEPARATOR + mFileName;

    }

    /**
     * Removes every plain file whose path ends with neither fileName nor fileName + ".tmp".
     * Subdirectories are left alone, and a null listing does nothing.
     */
    private void deleteUnrelatedFiles(File dir, String fileName) {
		String tmpFileName = fileName + TMP_FILE_SUFFIX;
		File[] files = dir.listFiles();
		if (files != null) {
			for (int i = 0; i < files.length; i++) {
				File file = files[i];
				if (!file.isDirectory()) {
					if (!file.getAbsolutePath().endsWith(fileName)
							&& !file.getAbsolutePath().endsWith(tmpFileName)) {
						file.delete();
					}
				}
			}
		}
	}

    public String getFilePath() {
        return mPath;
    }

    public boolean getIsDownload(){
        return mIsDownload;
    }

    public void setIsDownload(boolean isDownload){
        mIsDownload = isDownload;
    }

    /**
     * Each call starts a new thread. If the finished file already exists the thread returns at
     * once, so a repeat call does no network work.
     */
    public void download() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                RandomAccessFile output = null;
                InputStream is = null;
                try {

                    if(new File(mPath).exists()){
                        return;
                    }

                    String fullPath = mPath + TMP_FILE_SUFFIX;
                    File file = new File(fullPath);
                    if (!file.exists()) {
                        file.createNewFile();
                    }

                    HttpClient client = new DefaultHttpClient();
                    HttpGet get = new HttpGet(mUrl);

                    // Resumes from the temp file's length; for example, 4096 bytes already on disk
                    // sends "bytes=4096-", and an empty file sends "bytes=0-".
                    long start = file.length();
                    get.addHeader(new BasicHeader("Range", "bytes=" + start + "-"));

                    HttpResponse response = client.execute(get);
                    int statusCode = response.getStatusLine().getStatusCode();
                    // 200 means the server ignored the Range and sent the whole file, so writing
                    // restarts at 0. 206 appends at start. Any other status clears the flag and
                    // stops.
                    if (statusCode == HttpStatus.SC_OK) {
                        start = 0;
                    } else if (statusCode != HttpStatus.SC_PARTIAL_CONTENT) {
                        mIsDownload = false;
                        return;
                    }

                    HttpEntity entity = response.getEntity();
                    is = entity.getContent();

                    //写文件
                    byte[] buffer = new byte[BUFFER_SIZE];
                    // "rwd" writes content through to storage on each write. setLength drops
                    // anything past start, so a full 200 reply replaces the old partial data.
                    output = new RandomAccessFile(file, "rwd");
                    output.setLength(start);
					output.seek(start);
                    int len = 0;
                    while (((len = is.read(buffer)) != -1)) {
                        // The flag is checked once per buffer; stopping early keeps the bytes
                        // written so far in the temp file for the next resume.
                        if(mIsDownload){
                            output.write(buffer, 0, len);
                        } else {
                            close(output, is);
                            return;
                        }
                    }
                    // Reached only when the stream ended without a stop; the rename turns the temp
                    // file into the final name that the service checks.
                    file.renameTo(new File(mPath));
                    mBaseVersionUpdateService.downloadFileCompleted();//send message to install apk

                } catch (Exception e) {
                    mIsDownload = false;
                    e.printStackTrace();
                } finally {
                    close(output, is);
                }


            }
        }).start();
    }

    /**
     * Closes the file and the stream separately, so a failure on one still lets the other close;
     * it is also called from finally after an early close.
     */
    private void close(RandomAccessFile output, InputStream is) {
        if (output != null) {
            try {
                output.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (is != null) {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private String getFileName(String apkUrl) {
        int lastIndex = apkUrl.lastIndexOf(BaseVersionUpdateService.SEPARATOR);
        if (lastIndex >= 0) {
            apkUrl = apkUrl.substring(lastIndex + 1, apkUrl.length());
        }
        return apkUrl;
    }

}
