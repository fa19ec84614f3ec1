package com.daldavel.hub.httpclient;

/**
 * HttpClient Factory 
 * 
 *
 */
public class HttpClient
{
	/**
	 * method getRosemaryHttp
	 * 
	 * this method creates a new RosemaryHttp instance
	 * @return RosemaryHttp instance
	 */
	public static synchronized RosemaryHttp getRosemaryHttp()
	{
		return new RosemaryHttp();
	}
}
