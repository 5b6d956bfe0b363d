/*
 * Fetches one URL with an HTTP GET over a single connection opened in the constructor. It streams
 * the body either to a file or into a String, which can also be saved to a file. Progress goes to
 * a Downhandler through setSize: positive running totals while reading, -2 for any caught failure,
 * and -1 once the method finishes.
 */
package com.syririx.media;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class Download {
	private String urlstr;
	private HttpURLConnection urlcon;
	/**
	 * Because this class is an inner, non-static class, a handler can only be created through an
	 * existing Download instance.
	 */
	public abstract class Downhandler{
		public abstract void setSize(int bytes);
	}
	public Download(String urlstr){
		this.urlstr=urlstr;
		// The connection is opened once, in the constructor. If the URL is bad it is null: every
		// download then reports -2 and getLength returns -1.
		this.urlcon=getConnection();
	}
	/**
	 * Any exception is printed and swallowed, so the result is either a GET-configured connection
	 * or null.
	 */
	private HttpURLConnection getConnection(){
		HttpURLConnection readurlcon=null;
		try {
			URL readurl=new URL(this.urlstr);
			readurlcon= (HttpURLConnection)readurl.openConnection();
        	readurlcon.setRequestMethod("GET");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return readurlcon;
	}
	public void downloadAsFile(String filename,Downhandler handler){
		int size=0;
		int writecount;
		File destFile=new File(filename);
		// The file is scheduled for deletion when the JVM exits normally, so it does not outlast
		// the process.
		destFile.deleteOnExit();
		FileOutputStream fos=null;
		InputStream in=null;
        try{
                File destDir=destFile.getParentFile();
                // A bare relative filename has no parent, so no directories are created for it.
                if(destDir!=null) destDir.mkdirs();
                destFile.createNewFile();
                fos=new FileOutputStream(destFile);
                in=urlcon.getInputStream();
                byte[] buffer = new byte[4096];
                while((writecount = in.read(buffer))!=-1){
                        fos.write(buffer,0,writecount);
                        size += writecount;
                        // Reports the cumulative byte count, for example reads of 4096 and then
                        // 100 bytes give 4096 and then 4196.
                        handler.setSize(size);
                }
        }catch(Exception e){
                handler.setSize(-2);
        	e.printStackTrace();
        }finally{
                try {
					if(fos!=null){
						fos.flush();
		               	fos.close();
					}
					if(in!=null) in.close();
				} catch (IOException e) {
					handler.setSize(-2);
					e.printStackTrace();
				}                	 
        }
        // Reached after every caught failure too, so a failed download reports -2 and then -1.
        handler.setSize(-1);
	}
	
	public String downloadAsString(Downhandler handler,String filename){
		StringBuilder page=new StringBuilder();
		FileOutputStream fos=null;
		BufferedReader reader=null;
        try{
	        // Bytes are decoded with the platform default charset.
	        reader=new BufferedReader(new InputStreamReader(urlcon.getInputStream()));
	        String line=null;
	        while((line=reader.readLine())!=null){
	        		page.append(line+"\n");
	        	// Reports characters, not bytes, and counts the added newline. For example, lines
	        	// "ab" and "c" give 3 and then 5. readLine strips CR and LF, so every line ending
	        	// becomes a single "\n".
	        	handler.setSize(page.length());
	        }
        }catch(Exception e){
        		handler.setSize(-2);
                e.printStackTrace();
        }finally{
        	try {
        		if(reader!=null) reader.close();
        	} catch (IOException e) {
        		handler.setSize(-2);
        		e.printStackTrace();
        	}
        }
        // The file is written even if reading failed, and it then holds whatever text was
        // gathered, possibly nothing.
        if(filename!=null){
        	File destFile=new File(filename);
        	destFile.deleteOnExit();
        	try{
                destFile.createNewFile();
                fos=new FileOutputStream(destFile);
                fos.write(page.toString().getBytes());
	        }catch(Exception e){
	        	handler.setSize(-2);
	            e.printStackTrace();
	        }finally{
	            try {
					if(fos!=null){
						fos.flush();
		            	fos.close();
					}
				} catch (IOException e) {
					handler.setSize(-2);
					e.printStackTrace();
				}                	 
	        }
        }
        handler.setSize(-1);
        // The returned text may be partial or empty after a -2, so callers must check the
        // handler's reports to tell success apart.
        return page.toString();
	}
	public int getLength(){
		// Returns -1 when the server sends no Content-Length, or when no connection was opened.
		return urlcon!=null?urlcon.getContentLength():-1;
	}
}
