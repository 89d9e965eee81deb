/*
 * Base for stream parsers that collect incoming bytes in a circular buffer, cut complete frames
 * out of it, and tell registered listeners about decoded messages or errors. Subclasses implement
 * AppendBytes to feed the buffer. They can then call RetrieveBitStuffingMessageFromBuffer to pull
 * out a frame, and MessageReceived or MessageError to dispatch it. An optional info object travels
 * with the parser for listeners to read.
 */
package org.bitbucket.elsavio.rfppf.common;

import java.util.ArrayList;
import java.util.List;

import org.bitbucket.elsavio.rfppf.messages.ErrorMessage;
import org.bitbucket.elsavio.rfppf.messages.MessageFactory;

public abstract class ProtocolParser
{
	public final int DefaultParserBufferSize = 8192;

	protected BytesBuffer buffer = null;
	List<IParser> listeners = new ArrayList<IParser>();
	Object info = null;

	public ProtocolParser()
	{
		buffer = new BytesBuffer(DefaultParserBufferSize);
	}

	/**
	 * A listener passed here is added without the duplicate check that addListener makes.
	 */
	public ProtocolParser(IParser parser)
	{
		this();
		if (parser != null)
			listeners.add(parser);
	}

	public ProtocolParser(int bufferSize)
	{
		buffer = new BytesBuffer(bufferSize);
	}

	public ProtocolParser(Object obj)
	{
		this();
		info = obj;
	}

	@Override
	protected void finalize()
	{
		info = null;
	}

	public void addListener(IParser parser)
	{
		if (parser != null && !listeners.contains(parser))
		{
			listeners.add(parser);
		}
	}

	public boolean isBufferEmpty()
	{
		return (buffer.getSize() == 0);
	}

	public abstract void AppendBytes(byte[] data);

	public void ClearBuffer()
	{
		buffer.Clear();
	}

	/**
	 * Same concatenation as RFPPFHelper.AppendArray: a null or empty append returns source itself,
	 * otherwise a new array is built, e.g. {1,2} plus {3} gives {1,2,3}.
	 */
	public byte[] AppendArray(byte[] source, byte[] append)
	{
		if (append == null || append.length < 1)
			return source;

		byte[] result = null;

		if (source == null || source.length < 1)
			result = new byte[append.length];
		else
			result = new byte[source.length + append.length];

		if (source != null && source.length > 0)
		{
			System.arraycopy(source, 0, result, 0, source.length);
			System.arraycopy(append, 0, result, source.length, append.length);  
		}  
		else
		{
			System.arraycopy(append, 0, result, 0, append.length);
		}

		return result;
	}

	/**
	 * Calls each listener in registration order and passes this parser as the source.
	 */
	protected void MessageReceived(ProtocolMessage netMsg)
	{
		for(IParser hl: listeners)
			hl.MessageReceived(this, netMsg);
	}

	protected void MessageError(ProtocolMessage netMsg)
	{
		for(IParser hl: listeners)
			hl.MessageError(this, netMsg);
	}

	public void SetInfo(Object obj)
	{
		info = obj;
	}

	public Object GetInfo()
	{
		return info;
	}

	// Frames start with the anchor byte 0xAB and end with 0xCD.
	protected byte[] RetrieveBitStuffingMessageFromBuffer()
	{
		byte[] skipBytes = null;
		if (buffer.getSize() > 0)
		{
			int i=0;
			byte[] tmp = buffer.View(buffer.getSize());

			while (i<tmp.length)
			{
				if ((tmp[i] & 0xFF) != 0xAB)
				{
					skipBytes = RFPPFHelper.AppendArray(skipBytes, buffer.Get(1));
				}
				else
				{
					break;
				}
				i++;
			}             

			if (i > 0)
			{
				ErrorMessage err_msg = (ErrorMessage)MessageFactory.CreateMessage(ErrorMessage.class);
				err_msg.setDescription(String.format("First byte is not anchor. Skipping bytes: %s", RFPPFHelper.ByteArrayToHexString(skipBytes)));
				MessageError(err_msg);
			}

			tmp = buffer.View(buffer.getSize());
			// A frame is removed only once its closing 0xCD has arrived; otherwise the partial
			// frame stays buffered and null is returned. Example: 01 AB 05 CD raises an error for
			// 01 and returns AB 05 CD.
			if (tmp.length > 0 && ((tmp[0] & 0xFF) == 0xAB))
			{
				for(i=1; i<tmp.length; i++)
				{
					if ((tmp[i] & 0xFF) == 0xCD)
						break;
				}
				if (i<tmp.length)
					return buffer.Get(i + 1);
			}
		}
		return null;
	}

}
