/*
 * Accepts every hostname; RosemaryHttp installs it only when the test server is selected.
 */
package com.daldavel.hub.httpclient;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

final class TrustAllHostnameVerifier implements HostnameVerifier
{
	@Override
	public final boolean verify(String hostname, SSLSession session)
	{
		return true;
	}
}
