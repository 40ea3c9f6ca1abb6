/*
 * Holds one secure message exchanged as XML, along with the user's response to it. fromString
 * parses text into a document that every instance shares, then hands the first nested element to
 * fromXml. fromXml appends attribute values into the StringBuilder fields, and toXml writes many
 * of those fields back out as a TransactionItem element. Because fields are appended to rather
 * than replaced, an instance should be cleared with init() before copy or fromXml fills it again.
 * setRspData and setRspStatus record the response, and setTimeProcessed stamps a millisecond time
 * that toXml emits as the element body.
 */
package com.gartavio.sdk;

import app.util.Poolable;
import app.util.StringUtils;
import app.util.XmlWriter;
import app.util.xml.XmlAttribute;
import app.util.xml.XmlDocument;
import app.util.xml.XmlElement;
import app.util.xml.XmlParser;
import app.util.xml.XmlParser.ParseResult;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.TreeMap;

/**
 * Text fields are StringBuilders that are cleared and refilled for reuse, and each getter builds a
 * new String from one. The static parser state is not part of the serialized form.
 */
public class EwsSecureMessage implements Serializable
{
	int transactionType;
	StringBuilder associationId = new StringBuilder();
	StringBuilder businessName = new StringBuilder();
	StringBuilder businessTransactionId = new StringBuilder();
	StringBuilder msgText = new StringBuilder();
	StringBuilder rspText = new StringBuilder();
	StringBuilder buttonText = new StringBuilder();
	StringBuilder declineButtonText = new StringBuilder();
	public long historyTableIndex;
	public StringBuilder timeProcessed = new StringBuilder();
	public long expireTimeSeconds;
	public StringBuilder timeExpires = new StringBuilder();
	int rspCode;
	int rspMaxChars;
	int rspInputType;
	StringBuilder summary = new StringBuilder();
	StringBuilder soHelp = new StringBuilder();
	boolean waitForInformAck;
	int credToCreate;
	StringBuilder id = new StringBuilder();
	
	// For SELECT transaction types, the options keyed by their index
	// TreeMaps keep the entries sorted by key
	public Map<Integer, String> selectOptionsMap = new TreeMap<Integer, String>();
	
	/**
	 * Transaction type codes held in transactionType; toXml compares that field with SELECT to
	 * decide whether to write option attributes.
	 */
	public final static int EWS_SECURE_MSG_TYPE_MSG_DELIVERY = 0x01;
	public final static int EWS_SECURE_MSG_TYPE_CONFIRMATION = 0x02;
	public final static int EWS_SECURE_MSG_TYPE_QUERY = 0x03;
	public final static int EWS_SECURE_MSG_TYPE_SELECT = 0x04;
	public final static int EWS_SECURE_MSG_TYPE_LOGIN = 0x05;
	public final static int EWS_SECURE_MSG_TYPE_SWITCH_ENVIRONMENT = 0x06;
	public final static int EWS_SECURE_MSG_TYPE_REQUEST_AUTHENTIFIER = 0x07;
	public final static int EWS_SECURE_MSG_TYPE_QUERY_NFC = 0x08;
	public final static int EWS_SECURE_MSG_TYPE_RENEW_RELATIONSHIP = 0x09;
	
	/**
	 * Response status codes stored through setRspStatus and read back by getRspStatus.
	 */
	public final static int EWS_SECURE_MSG_RSP_STATUS_ACKNOWLEDGED = 0x01;
	public final static int EWS_SECURE_MSG_RSP_STATUS_UNEXPECTED = 0x02;
	public final static int EWS_SECURE_MSG_RSP_STATUS_CONFIRM = 0x03;
	public final static int EWS_SECURE_MSG_RSP_STATUS_DENY = 0x04;
	
	/**
	 * Lies outside the 1 to 4 range of the other status codes, so it cannot collide with them.
	 */
	public final static int EWS_SECURE_MSG_RSP_STATUS_TIMEOUT = 9999;
	
	/**
	 * Input type codes held in rspInputType; init() resets that field to 2, the ALPHA value.
	 */
	public final static int EWS_SECURE_MSG_RSP_TYPE_NUMERIC = 0x01;
	public final static int EWS_SECURE_MSG_RSP_TYPE_ALPHA = 0x02;
	public final static int EWS_SECURE_MSG_RSP_TYPE_ALPHANUM = 0x03;
	public final static int EWS_SECURE_MSG_RSP_TYPE_DROPDOWN = 0x04;
	public final static int EWS_SECURE_MSG_RSP_TYPE_RADIO = 0x05;
	
	private DateFormat dateFormat = new SimpleDateFormat("MM-dd-yyyy");
	
	
	/**
	 * These three are static, so every instance shares one parser, one document and one input
	 * buffer, and each fromString call replaces what the previous call left there.
	 */
	private static XmlParser xmlParser = new XmlParser();
	private static XmlDocument xmlMsg = new XmlDocument();
	private static StringBuilder internalBuffer = new StringBuilder(); 
	
	// Constructor isn't needed - variables are automatically initialized
	
	// Copy all local values from the supplied message
	public void copy(EwsSecureMessage msg)
	{
		// Each text field is appended to, not replaced, so the target should be emptied with
		// init() first or the copied text joins what is already there. The id, time fields,
		// rspMaxChars, rspInputType, waitForInformAck and credToCreate are not copied.
		businessName.append(msg.businessName);
		associationId.append(msg.associationId);
		businessTransactionId.append(msg.businessTransactionId);
		transactionType = msg.transactionType;
		msgText.append(msg.msgText);
		rspText.append(msg.rspText);
		rspCode = msg.getRspStatus();
		summary.append(msg.summary);
		soHelp.append(msg.soHelp);
		buttonText.append(msg.buttonText);
		declineButtonText.append(msg.declineButtonText);
		
		if (msg.selectOptionsMap == null)
			return;
		
		// Entries are merged into the existing map, and a key already present takes the source's
		// value.
		for (Map.Entry<Integer, String> selectMapEntry : msg.selectOptionsMap.entrySet())
		{
			selectOptionsMap.put(selectMapEntry.getKey(), selectMapEntry.getValue());
		}
	}
	
	// Clear local values
	public void init()
	{
		// Resets the builders, the option map and four scalars; transactionType, rspCode,
		// historyTableIndex and expireTimeSeconds keep their old values.
		clearString(associationId);
		clearString(businessName);
		clearString(businessTransactionId);
		clearString(msgText);
		clearString(rspText);
		clearString(buttonText);
		clearString(declineButtonText);
		clearString(timeProcessed);
		clearString(timeExpires);
		clearString(summary);
		clearString(soHelp);
		clearString(id);
		selectOptionsMap.clear();
		rspMaxChars = 0;
		rspInputType = 2;
		waitForInformAck = true;
		credToCreate = 0;
	}
	
	public void deinit()
	{
	}
	
	// Parse a message from an xml string
	public boolean fromString(String messageString)
	{
		ParseResult result;
		
		// The message is copied into the shared buffer because the parser takes a StringBuilder
		// and a length.
		Poolable.clearString(internalBuffer);
		internalBuffer.append(messageString);
		
		// Reset the xml document so it is ready for parsing another message
		xmlMsg.init();

		// Parse the xml into the shared document
		result = xmlParser.parseContent(internalBuffer, internalBuffer.length(), xmlMsg);
		// A parse failure or a document with no elements returns false before any field is
		// touched.
		if ((result != ParseResult.XDE_SUCCESS) || (xmlMsg.elements.size() <= 0 ))
		{
			return false;
		}

		// The outer element isn't needed, just its first child
		XmlElement transElement = xmlMsg.elements.elementAt(0);
		
		if (transElement.children.size() <= 0)
		{
			return false;
		}
		
		// A wrapper root is expected: for input whose root holds a TransactionItem, fromXml
		// receives that TransactionItem. The output of toXml must therefore be wrapped in an outer
		// element before fromString can read it back.
		return fromXml(transElement.children.elementAt(0));
	}
	
	public boolean fromXml(XmlElement msgElement)
	{
    	int selectCount = 0;
    	
		// Each attribute name is tested against the branches in order and the first match wins;
		// unmatched attributes are ignored. Numeric values go through Integer.parseInt, so a
		// non-numeric value throws NumberFormatException out of this method instead of returning
		// false.
		for (int i = 0; i < msgElement.attributes.size(); i++)
		{
			XmlAttribute attribute = msgElement.attributes.get(i);
			if (StringUtils.startsWithIgnoreCase(attribute.getName(), "id", true))
			{
				// Text attributes are appended, so a repeated attribute, or an instance that
				// init() has not cleared, concatenates the values.
				id.append(attribute.getValue());
			}
			else if (StringUtils.startsWithIgnoreCase(attribute.getName(), "soid", true))
			{
				associationId.append(attribute.getValue());
			}
			else if (StringUtils.startsWithIgnoreCase(attribute.getName(), "soname", true))
			{
				businessName.append(attribute.getValue()); 
			}
			else if (StringUtils.startsWithIgnoreCase(attribute.getName(), "transactionId", true))
			{
				businessTransactionId.append(attribute.getValue());
			}
			else if (StringUtils.startsWithIgnoreCase(attribute.getName(), "type", true))
			{
				transactionType = Integer.parseInt(attribute.getValue());
			}
			else if (StringUtils.startsWithIgnoreCase(attribute.getName(), "msgText", true))
			{
				msgText.append(attribute.getValue());
			}
			else if (StringUtils.startsWithIgnoreCase(attribute.getName(), "rspCode", true))
			{
				rspCode = Integer.parseInt(attribute.getValue());
			}
			else if (StringUtils.startsWithIgnoreCase(attribute.getName(), "rspMaxChars", true))
			{
				rspMaxChars = Integer.parseInt(attribute.getValue());
			}
			else if (StringUtils.startsWithIgnoreCase(attribute.getName(), "rspInputType", true))
			{
				rspInputType = Integer.parseInt(attribute.getValue());
			}
			else if (StringUtils.startsWithIgnoreCase(attribute.getName(), "rspText", true))
			{
				rspText.append(attribute.getValue());
			}
			else if (StringUtils.startsWithIgnoreCase(attribute.getName(), "buttonText", true))
			{
				buttonText.append(attribute.getValue());
			}
			else if (StringUtils.startsWithIgnoreCase(attribute.getName(), "declineButtonText", true))
			{
				declineButtonText.append(attribute.getValue());
			}
			else if (StringUtils.startsWithIgnoreCase(attribute.getName(), "summary", true))
			{
				summary.append(attribute.getValue());
			}
			else if (StringUtils.startsWithIgnoreCase(attribute.getName(), "soHelp", true))
			{
				soHelp.append(attribute.getValue());
			}
			else if (StringUtils.startsWithIgnoreCase(attribute.getName(), "waitForInform", true))
			{
				// Any value beginning with true, in any case, gives true, and every other value
				// gives false.
				waitForInformAck = StringUtils.startsWithIgnoreCase(attribute.getValue(), "true", true);
			}
			else if (StringUtils.startsWithIgnoreCase(attribute.getName(), "createCred", true))
			{
				credToCreate = Integer.parseInt(attribute.getValue());
			}
			else if (StringUtils.startsWithIgnoreCase(attribute.getName(), "expires", true))
			{
				// expireTimeSeconds is the number of seconds from 1970 that the msg expires
				expireTimeSeconds = Integer.parseInt(attribute.getValue());

				// fill in timeDifSinceMsgObtained with the seconds left until the message expires
				long timeSecSince1970 = (new Date().getTime()) / 1000;

				// Example: for a message expiring 300 seconds from now, the difference is 300, the
				// calendar moves five minutes past the current time, and timeExpires gets that
				// time in short form. An expiry already passed gives a negative difference and a
				// time in the past.
				long timeDifSinceMsgObtained = expireTimeSeconds - timeSecSince1970;

				// Create a timeexpires string that shows expire time relative to the current time
				Calendar cal = Calendar.getInstance();
				// The long difference is cast to int before it is added to the calendar.
				cal.add( Calendar.SECOND, (int)timeDifSinceMsgObtained );
				Date expireDate = cal.getTime();
				
				// Fill in the expire time with the short time format of the expire date
				Poolable.clearString(timeExpires);

				timeExpires.append(DateFormat.getTimeInstance(DateFormat.SHORT).format(expireDate));		
			}
			else if (StringUtils.startsWithIgnoreCase(attribute.getName(), "selectOption", true))
			{
				// selectCount restarts at 0 on each call, so options get keys 0, 1, 2 in the order
				// their attributes appear, replacing any entries already stored under those keys.
				selectOptionsMap.put(new Integer(selectCount), attribute.getValue());
				selectCount++;
			}
		}

		// Record the element's timestamp
		clearString(timeProcessed);
		// Replaces any value set earlier by setTimeProcessed with the element's own timestamp.
		timeProcessed.append(msgElement.timeStamp);
		
		return true;
	}
	
	// Convert the message to an xml document
	public void toXml(StringBuilder output)
	{
		// The attributes are separated by single spaces; text fields go out through
		// appendBuilderAttribute and numbers through appendIntAttribute.
		XmlWriter.openTag(output, "TransactionItem", true);
		
		output.append(" ");
		
		XmlWriter.appendBuilderAttribute(output, "id", id);
		
		output.append(" ");
		
		// Send the associationId if the msg.associationId field is filled
		if (associationId.length() > 0)
		{
			// Only one identifier is written: soid when associationId has text, otherwise soname,
			// even when businessName is empty too.
			XmlWriter.appendBuilderAttribute(output, "soid", associationId);
		}
		else
		{
			XmlWriter.appendBuilderAttribute(output, "soname", businessName);
		}
		
		output.append(" ");
		
		XmlWriter.appendBuilderAttribute(output, "transactionId", businessTransactionId);
		
		output.append(" ");
		XmlWriter.appendIntAttribute(output, "type", transactionType);
		
		output.append(" ");
		XmlWriter.appendBuilderAttribute(output, "msgText", msgText);
		
		output.append(" ");
		XmlWriter.appendIntAttribute(output, "rspCode", rspCode);
		
		output.append(" ");
		XmlWriter.appendBuilderAttribute(output, "rspText", rspText);
		
		output.append(" ");
		XmlWriter.appendBuilderAttribute(output, "buttonText", buttonText);
		
		output.append(" ");
		XmlWriter.appendBuilderAttribute(output, "declineButtonText", declineButtonText);
		
		output.append(" ");
		XmlWriter.appendBuilderAttribute(output, "summary", summary);
		
		output.append(" ");
		XmlWriter.appendBuilderAttribute(output, "soHelp", soHelp);

		// Select messages also carry their option values
		if (transactionType == EWS_SECURE_MSG_TYPE_SELECT)
		{
			// The TreeMap yields options in ascending key order, so each goes out in index order
			// as an attribute named selectOption.
			for (Map.Entry<Integer, String> selectMapEntry : selectOptionsMap.entrySet())
			{
				output.append(" ");
				XmlWriter.appendStringAttribute(output, "selectOption", selectMapEntry.getValue());
			}
		}

		// The opening tag is finished here, after the optional option attributes.
		output.append(">");

		// The body is historyTableIndex in decimal, which holds the milliseconds given to
		// setTimeProcessed once that has been called.
		output.append(Long.toString(historyTableIndex));
	
		// Close the element
		XmlWriter.closeTag(output, "TransactionItem");
	}
	
	/**
	 * Replaces the response text rather than appending to it.
	 */
	public void setRspData(String rsp)
	{
		clearString(rspText);
		rspText.append(rsp);
	}
	
	public void setRspStatus(int rsp)
	{
		rspCode = rsp;
	}
	
	/**
	 * The argument is milliseconds since the epoch; it becomes historyTableIndex and also a
	 * MM-dd-yyyy date in timeProcessed, formatted in the default time zone.
	 */
	public void setTimeProcessed(long time) 
	{ 
		historyTableIndex = time;
		Date currTime = new Date(historyTableIndex);
		
		clearString(timeProcessed);
		
		timeProcessed.append(dateFormat.format(currTime));
	}
	
	/**
	 * Works like the overload above, but takes the current system time.
	 */
	public void setTimeProcessed()
	{
		historyTableIndex = System.currentTimeMillis();
		Date currTime = new Date(historyTableIndex);
		
		clearString(timeProcessed);
		
		timeProcessed.append(dateFormat.format(currTime));
	}
		
	// Return local values
	public String getSecureMsgId() { return id.toString(); }
	public String getRelationshipId() { return associationId.toString(); }
	public String getRelationshipName() { return businessName.toString(); }
	public int getSecureMsgType() { return transactionType; }
	public String getMsgText() { return msgText.toString(); }
	public String getRspData() { return rspText.toString(); } 
	public int getRspStatus() { return rspCode; }
	public int getMaxRspChars() { return rspMaxChars; }
	public int getRspInputType() { return rspInputType; }
	public String getOkButtonText() { return buttonText.toString(); }
	public String getCancelButtonText() { return declineButtonText.toString(); }
	public String getHelpText() { return soHelp.toString(); }
	
	public boolean getWaitForInformAck() { return waitForInformAck; }
	
	public int getCredToCreate() { return credToCreate; }
	
	public int getSelectOptionCount()
	{
		return selectOptionsMap.size();
	}
	
	public String getSelectText(int optionNumber)
	{
		// The bound uses the map size, so it only lines up with the keys when they run from 0
		// without gaps, as fromXml assigns them. A missing key inside that range makes get return
		// null.
		if ((optionNumber < 0) || (optionNumber >= selectOptionsMap.size()))
		{
			return null;
		}
		else
		{
			String returnText = selectOptionsMap.get(optionNumber);
			
			return returnText;
		}
	}
	
	/**
	 * Empty the given buffer
	 */
	public static void clearString(StringBuffer str)
	{
		// Deletes every character but keeps the buffer's capacity, so it can be refilled without
		// reallocating.
		str.delete(0, str.length());
	}	
	
	public static void clearString(StringBuilder str)
	{
		str.delete(0, str.length());
	}	
	
	/**
	 * Acts on the static parser, so one call serves every instance.
	 */
	public static void initParser()
	{
		// initialize parser
		xmlParser.ensureEntities();
	}
}
