/*
 * Holds an immutable host and port pair and converts it to and from the text form host:port.
 */
package com.syrovia.bigo.types;

import java.util.ArrayList;
import java.util.List;

public class HostPort
{
    public final String host;
    public final int port;

    public HostPort(String host, int port)
    {
        this.host = host;
        this.port = port;
    }
    
    /**
     * Expects a colon followed by a numeric port. Without a colon, ary[1] throws, and a
     * non-numeric port throws NumberFormatException.
     */
    public HostPort(String host_port)
    {
        String[] ary = host_port.split(":");
        this.host = ary[0];
        this.port = Integer.parseInt(ary[1]);
    }
    
    @Override
    public String toString()
    {
    	return new StringBuilder(String.valueOf(this.host)).append(":").append(this.port).toString();
    }
    
    /**
     * Null or empty input gives an empty array. Entries that do not split into exactly two parts
     * are dropped, so "a:1", "b", "c:2:3" yields only a:1.
     */
    public static HostPort[] convertOf(final String[] cluster)
    {
    	if (cluster == null || cluster.length <= 0) return new HostPort[0];
    	
    	List<HostPort> list = new ArrayList<>();
    	for (final String hostPort : cluster)
    	{
    		final String[] split = hostPort.split(":");
    		if (split.length == 2)
    		{
    			list.add(new HostPort(split[0], Integer.parseInt(split[1])));
    		}
    	}
    	
    	return list.toArray(new HostPort[list.size()]);
    }
}
