/*
 * Plain field holder for the request constructor; RPCID must be non-null there.
 */
package org.bitbucket.elsavio.rfppf.messages.gprs.gateway;

import java.math.BigInteger;

/**
 * 0 - Arr[16] - RPC ID
 * + - Payload
 */
public class GatewayRPCRequestMessageBuilder {
	public BigInteger RPCID;
	public byte[] Payload;
}
