/*
 * An X509 trust manager whose client and server checks return without throwing, so every chain is
 * accepted, and which reports no accepted issuers; RosemaryHttp uses it for test-server TLS.
 */
package com.daldavel.hub.httpclient;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

final class TrustAllTrustManager implements X509TrustManager
{
	/**
	 * The RosemaryHttp argument is not stored.
	 */
	TrustAllTrustManager(RosemaryHttp http)
	{
	}

	@Override
	public final void checkClientTrusted(
			X509Certificate[] chain, String authType
			) throws CertificateException
			{
			}

			@Override
			public final void checkServerTrusted(
					X509Certificate[] chain, String authType
					) throws CertificateException
					{
					}

					@Override
					public final X509Certificate[] getAcceptedIssuers()
					{
						return new X509Certificate[0];
					}	
}
