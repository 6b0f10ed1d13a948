/*
 * Static helper that downloads a file from a URL into a cache folder under the app's cache
 * directory and reports progress to a Handler. Init must run first, because it fixes CachePath,
 * which downloadRes and CleanCache build on. SetURL stores the prefix that GetPath strips. A
 * download is written to a randomly named temporary file and renamed to its final path only after
 * the whole body has been read.
 */
package com.fenvoria.sdkadapter.jiuyou;

import android.app.Activity;
import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

public class WebUtil {


    //是否有网
    public static boolean HasNetwork = true;

	static HashMap<String,Boolean> notRes=new HashMap<String,Boolean>();

	static String CachePath;
	static Activity activity=null;
	static String RES_URL=null;
	

	public static boolean IS_FULL=false;

	public static void Init(Activity act)
	{
		activity=act;
		// Cache root is the app cache directory plus "webcache"; downloadRes appends localPath to
		// it.
		CachePath=act.getCacheDir().getAbsolutePath()+File.separator+"webcache";
	}

	public static void SetURL(String url)
	{
		RES_URL=url;
	}

	public static void CleanCache()
	{
		// Before Init the path is null, so there is nothing to delete.
		if(CachePath==null)
			return;
		FileUtil.deleteDirectory(CachePath);		
	}


	
	public static File downloadRes(String url,String localPath,Handler downloadHandler)
	{
		
		String filePath=CachePath+File.separator+localPath;
		
		HttpURLConnection conn = null;

		InputStream in=null;
		FileOutputStream out=null;
		// The random suffix gives two downloads of the same localPath separate temp files.
		String tempFile=filePath+"_download"+Math.random();
		Boolean isOk=false;
		try {
			URL u=new URL(url);
			conn=(HttpURLConnection) u.openConnection();
			if(conn!=null)
			{
				conn.setConnectTimeout(15000);
				conn.setReadTimeout(15000);
				
				int code=conn.getResponseCode();
				if(code==HttpURLConnection.HTTP_PRECON_FAILED)
				{
					return null;
				}
				else if(code==HttpURLConnection.HTTP_NOT_FOUND)
				{
					return null;
				}
				
				// Any status other than 200 yields null, like the 412 and 404 cases handled above.
				in=(code==HttpURLConnection.HTTP_OK)?conn.getInputStream():null;
			
				if(in==null)return null;
								
				FileUtil.createDirs(tempFile);
				out=new FileOutputStream(tempFile);				
				byte[] buffer=new byte[1024];
				int n=0,i=0;
				// The first message's what is the Content-Length, or -1 when unknown. Each later
				// message carries the running count of reads of up to 1024 bytes, not a byte
				// count.
				downloadHandler.sendEmptyMessage(conn.getContentLength());  

				while((n=in.read(buffer))!=-1)
				{
					out.write(buffer,0,n);
					i++;
					downloadHandler.sendEmptyMessage(i);  
				}
				
				out.flush();
				out.close();
				
				File file=new File(tempFile);
				file.renameTo(new File(filePath));
				isOk=true;
				
				return new File(filePath);
				
			}

		}
		catch(IOException e){   
			// Only I/O failures set IS_FULL. Both catch paths delete the partial temp file and
			// fall through to return null.
			IS_FULL=true;
            FileUtil.delete(tempFile);	
        	isOk=false;
            e.printStackTrace();
         } 
		catch (Exception e) {
			FileUtil.delete(tempFile);		
        	isOk=false;
            e.printStackTrace();
		}finally
		{
			if (in != null) {
	            try {
	                in.close();
	            } catch (IOException e) {
	                e.printStackTrace();
	            }
	        }
			if (out != null) {
	            try {
	                out.close();
	            } catch (IOException e) {
	                e.printStackTrace();
	            }
	        }
			if(conn!=null)
				conn.disconnect();
		}
		return null;
			
		
	}
	
	
	
	private static String GetPath(String url)
	{
		// Returns the text after the first match of RES_URL. For example, RES_URL "/res/" and url
		// "cdn/res/img/a.png" give "img/a.png". If there is no match, url comes back unchanged.
		int index=url.indexOf(RES_URL);
		if(index>-1)
			return url.substring(index+RES_URL.length());
		return url;
	}
	
}
