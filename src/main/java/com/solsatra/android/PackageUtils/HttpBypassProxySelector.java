/*
 * ProxySelector that connects plain http and socket URIs directly, without a proxy, and hands
 * every other scheme to the selector it wraps.
 */
package com.solsatra.android.PackageUtils;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

public final class HttpBypassProxySelector extends ProxySelector
{
	private ProxySelector delegate = null;
    
    HttpBypassProxySelector(ProxySelector delegate)
    {
    	this.delegate = delegate;
    }
    
    // New proxy settings
    @Override
    public List<Proxy> select(URI uri)
    {
    	List<Proxy> retValues;
    	// The match ignores case, so "HTTP" also bypasses; https does not match and goes to the
    	// delegate, as does a null scheme.
    	if("http".equalsIgnoreCase(uri.getScheme()) || "socket".equalsIgnoreCase(uri.getScheme()))
    	{
    		retValues = new ArrayList<Proxy>();
            retValues.add(Proxy.NO_PROXY);
    	}
    	else
    	{
    		// The delegate given to the constructor must be non-null for these schemes.
    		retValues = delegate.select(uri);
    	}
        
        return retValues;
    }
 
    /**
     * Failed connections are ignored; nothing is retried or recorded.
     */
    @Override
    public void connectFailed(URI uri, SocketAddress sa, IOException ioe) 
    {
    	
    }
}
