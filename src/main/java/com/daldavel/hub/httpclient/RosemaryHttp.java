package com.daldavel.hub.httpclient;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import com.daldavel.hub.api.resource.LocalStorage;
import com.daldavel.hub.internal.CSHubInternal;
import com.daldavel.hub.rosemary.RosemarySharedData;
import com.daldavel.hub.util.Util;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.net.URL;
import java.net.URLConnection;
import java.security.SecureRandom;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

public class RosemaryHttp
{
	/**
	 * HTTP Connection Time Out
	 */
	public static final int mTIMEOUT = 20000;
	// for network connection disable within mobile native options
	public static final String OFFLINE		= "offline";
	// for unknown network reason
	public static final String UNKNOWN		= "unknown";
	// for timeout exception
	public static final String TIMEOUT		= "timeout";
	// for unknownhost exception
	public static final String UNKNOWNHOST	= "unknownhost";
		
	// HostnameVerifier instance when in test mode
	private static HostnameVerifier hostnameVerifier = new TrustAllHostnameVerifier();
	
	// HttpURLConnection instance
	private HttpURLConnection connection	= null;
	// URL instance
	private URL url							= null;
	
	// OutputStream instance for writing request XML
	private OutputStream axOut				= null;
	// OutputStreamWriter instance for writing request XML
	private OutputStreamWriter axWriter		= null;
	// PrintWriter instance for writing request XML
	private PrintWriter ax					= null;
	
	// InputStream instance for reading response XML
	private InputStream axIn				= null;
	// GZIPInputStream instance for reading gzip response XML
	private GZIPInputStream axGZIPIn		= null;
	// InputStreamReader instance for reading response XML
	private InputStreamReader axReader		= null;
	// BufferedReader instance for reading response XML
	private BufferedReader axBufferedIn		= null;
	
	/**
	 * Constructor RosemaryHttp
	 */
	public RosemaryHttp()
	{
		// disable keep-alive below API level 8
		if(Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.FROYO)
			System.setProperty("http.keepAlive", "false");		
	}
	
	/**
	 * method getCachedBitmap
	 * check downloaded image is already downloaded via path
	 * @param path 
	 * @return Bitmap
	 * @throws IOException
	 */
	public Bitmap getCachedBitmap(String path) throws IOException {
	   	Bitmap b = null;

	   	try
	   	{
	    	String fileName = String.valueOf(path.hashCode());
	    	//if already existed, decode file
	    	b = Util.decodeFile(new File(LocalStorage.IMAGE_CACHE_DIR, fileName));
	    	// image has not been cached
	    	// get from server
	    	if(b == null)
	    	{
	    		URL u = new URL(path);
	    		URLConnection con = u.openConnection();

	    		con.connect();
	    		int cl = con.getContentLength();

	    		if(cl != 0)
	    		{
	    			// if IOException occurs here, it will be handled outside of here.
	    			BufferedInputStream bin = new BufferedInputStream(con.getInputStream(), cl > 0 ? cl : 8192);

	    			// return bitmap instance from below code ...
	    			b = BitmapFactory.decodeStream(bin);

	    			bin.close();
	    		}
	    	}
	    	
	    	return b;
	   	}
	   	catch(IOException ioe)
	   	{
	   		throw ioe;
	   	}
    }
	
	/**
	 * method validate
	 * return validation status of connectivity 
	 * @return true
	 * @return false
	 */
	public boolean validate()
	{
		return connection != null;
	}
	
	/**
	 * method getConnectionObj
	 * @return HttpURLConnection instance
	 */
	public HttpURLConnection getConnectionObj()
	{
		return connection;
	}
	
	/**
	 * method post
	 * send request string to target url via HttpURLConnection
	 * 
	 * @return String
	 * @param urlParam
	 * @param axString
	 */
	public String post(String urlParam, String axString)
	{
		// return string buffer
		StringBuilder responseString = 
			new StringBuilder();
		
		long start = 0, end = 0;
		try
		{			
			// get system current time in milli seconds for checking
			// the delay time when connect to server
			start = System.currentTimeMillis();
			
			// create URL instance
			url = new URL(urlParam);
			
			if(url.getProtocol().toLowerCase().equals("https"))
			{
				// create HttpsURLConnection instance
				connection = (HttpsURLConnection)url.openConnection();
				
				// accept any certificate only when the test server is used
				if(RosemarySharedData.isUseTestServer())
				{
					TrustManager[] trustAllCerts = new TrustManager[1];
					trustAllCerts[0] = new TrustAllTrustManager(this);
					SSLContext sc;
					try 
					{
						sc = SSLContext.getInstance("TLS");
						sc.init(null, trustAllCerts, new SecureRandom());
						((HttpsURLConnection)connection).setSSLSocketFactory(sc.getSocketFactory());
					} 
					catch (Exception e) 
					{
					}
				}
				
				// if run test server, set own defined HostnameVerifier
				if(RosemarySharedData.isUseTestServer())
					((HttpsURLConnection)connection).setHostnameVerifier(hostnameVerifier);
			}
			else
			{
				// create HttpURLConnection instance
				connection = (HttpURLConnection)url.openConnection();
			}
			
			// set HttpURLConnection parameters
			connection.setDefaultUseCaches(false);

			connection.setDoInput(true);
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "text/xml");
			
			connection.setRequestProperty("Accept-Encoding", "gzip, deflate");

			System.setProperty("sun.net.client.defaultConnectTimeout", String.valueOf(mTIMEOUT));
			System.setProperty("sun.net.client.defaultReadTimeout", String.valueOf(mTIMEOUT));
			
			connection.setConnectTimeout(mTIMEOUT);
			connection.setReadTimeout(mTIMEOUT);
			
			// for log
			int intLengthString = axString.length();
			int intCount = intLengthString/100 + 1;
			int intRest = intLengthString%100;
			
			CSHubInternal.log("RosemaryHttp", "START REQUEST XML---------------------------------");
			if(axString.length() >= 100)
			{
				for(int i = 0; i < intCount; i++)
				{
					if(i == intCount -1)
					{
						CSHubInternal.log("RosemaryHttp", axString.substring(i*100, (i*100+intRest)));
						break;
					}
					CSHubInternal.log("RosemaryHttp", axString.substring(i*100, (i+1)*100));
				}
			}
			else
			{
				CSHubInternal.log("RosemaryHttp", axString);
			}
			CSHubInternal.log("RosemaryHttp", "END REQUEST XML---------------------------------");
				
			axOut = connection.getOutputStream();
			axWriter = new OutputStreamWriter(axOut, "UTF-8");
			ax = new PrintWriter(axWriter);
			
			// write request string to PrintWriter
			ax.write(axString);
			ax.flush();
			
			// get a reponse string from server
			axIn = connection.getInputStream();
			
			if("gzip".equals(connection.getContentEncoding()))// Response XML is Gzip XML
			{
				axGZIPIn = new GZIPInputStream(axIn);			
				axReader = new InputStreamReader(axGZIPIn, "UTF-8");
			}
			else// Response XML is not Gzip XML
			{			
				axReader = new InputStreamReader(axIn, "UTF-8");
			}
						
			axBufferedIn = new BufferedReader(axReader);
							
			// read response string line by line
			String inputLine;
			CSHubInternal.log("RosemaryHttp", "START RESPONSE XML---------------------------------");
			while((inputLine = axBufferedIn.readLine()) != null)
			{
				CSHubInternal.log("RosemaryHttp", inputLine);
				responseString.append(inputLine + "\n"); 
			}
			CSHubInternal.log("RosemaryHttp", "END RESPONSE XML---------------------------------");
			
			end = System.currentTimeMillis();
			
			CSHubInternal.log("RosemaryHttp", "URL : " + urlParam + " / Request : " + axString.getBytes().length + " bytes /Response : " + responseString.toString().getBytes().length + " bytes /Time : " + (end - start));
			
			return responseString.toString();
		}
		catch (MalformedURLException e)
		{
			e.printStackTrace();
		}
		catch (SocketTimeoutException e)
		{
			return TIMEOUT;
		}
		catch (UnknownHostException e)
		{
			return UNKNOWNHOST;
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		finally
		{
			try
			{
				if(axBufferedIn != null)
					axBufferedIn.close();
				
				if(axReader != null)
					axReader.close();
				
				if(axGZIPIn != null)
					axGZIPIn.close();
				
				if(axIn != null)
					axIn.close();
				
				if(ax != null)
					ax.close();
				
				if(axWriter != null)
					axWriter.close();
				
				if(axOut != null)
					axOut.close();
				
				if(connection != null)
					connection.disconnect();
			}
			catch (IOException e)
			{
			}
			
			axBufferedIn = null;
			axReader = null;
			axGZIPIn = null;
			axIn = null;			
			ax = null;
			axWriter = null;
			axOut = null;
			url = null;
			connection = null;
		}
				
		return OFFLINE;
	}
}
