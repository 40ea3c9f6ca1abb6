/*
 * Holds one relationship record, filled from XML attributes and handled as a pooled, reusable
 * object. The static fromString turns each child of the document's first element into a
 * relationship taken from an ObjectPool and stores it in a map by id. The instance fromString
 * reads only the first child into this object. Both share one static parser, document and buffer,
 * so calls must not overlap across threads. fromXml appends onto the existing builders, so a
 * reused object needs init() first. Expiry is kept as epoch seconds and also formatted as a
 * day-month-year string.
 */
package com.gartavio.sdk;

import android.util.Log;

import app.util.ObjectPool;
import app.util.Poolable;
import app.util.StringUtils;
import app.util.xml.XmlAttribute;
import app.util.xml.XmlDocument;
import app.util.xml.XmlElement;
import app.util.xml.XmlParser;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

public class EwsRelationship extends Poolable implements Serializable {

    private StringBuilder associationName = new StringBuilder();
    private StringBuilder associationIcon = new StringBuilder();
    private StringBuilder associationId = new StringBuilder();
    /**
     * Set only by fromXml when expires is positive, and by init(other); null means no expiry
     * string.
     */
    private String associationExpirationStr = null;
    private StringBuilder associationDetail = new StringBuilder();
    private StringBuilder creationTime = new StringBuilder();
    private StringBuilder lastTransactionTime = new StringBuilder();
    private StringBuilder deactivationTime = new StringBuilder();
    private int numTransactions;
    private boolean enabled = true;
    /**
     * transient, so the icon object is left out of serialization; only setIconObject sets it to a
     * non-null value.
     */
    private transient Object iconObject = null;
    /**
     * Expiration in epoch seconds; 0 means none was given.
     */
    private long associationExpirationVal = 0;
    /**
     * Stays -1 until a status attribute or setRelationshipStatus supplies a value.
     */
    private int status = -1;
    private boolean bAssociationNotifiedOnce = false;

    /**
     * Shared by both fromString methods; each parse clears the buffer and the document, so
     * overlapping calls would overwrite each other.
     */
    private static XmlParser xmlParser = new XmlParser();
    private static XmlDocument xmlMsg = new XmlDocument();
    private static StringBuilder internalBuffer = new StringBuilder();

    /**
     * Calls ensureEntities on the shared static parser that both fromString methods use.
     */
    public static void initParser() {
        xmlParser.ensureEntities();
    }

    /**
     * A failed parse or an empty document adds nothing. For each child, a pooled object is filled
     * by fromXml and put under its id, so a duplicate id replaces the earlier entry. fromXml
     * returns true whenever it completes, so every acquired object that parses goes into the map.
     */
    public static void fromString(String xml, ObjectPool<EwsRelationship> relationshipPool, Map<String, EwsRelationship> relationshipMap) {
        // The text is copied into the static buffer because parseContent takes a StringBuilder and
        // its length.
        Poolable.clearString(internalBuffer);
        internalBuffer.append(xml);
        xmlMsg.init();
        if (XmlParser.ParseResult.XDE_SUCCESS == xmlParser.parseContent(internalBuffer, internalBuffer.length(), xmlMsg)) {
            if (xmlMsg.elements.size() > 0) {
                XmlElement elem = xmlMsg.elements.elementAt(0);
                if (elem.children.size() > 0) {
                    for (int i = 0; i < elem.children.size(); i++) {
                        EwsRelationship eachRel = relationshipPool.acquire(EwsRelationship.class);
                        if (eachRel.fromXml(elem.children.elementAt(i))) {
                            relationshipMap.put(eachRel.associationId.toString(), eachRel);
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns false when parsing fails or the first element has no children; otherwise only the
     * first child is read into this object.
     */
    public boolean fromString(String xml) {
        Poolable.clearString(internalBuffer);
        internalBuffer.append(xml);
        xmlMsg.init();
        if (XmlParser.ParseResult.XDE_SUCCESS == xmlParser.parseContent(internalBuffer, internalBuffer.length(), xmlMsg)) {
            if (xmlMsg.elements.size() > 0) {
                XmlElement elem = xmlMsg.elements.elementAt(0);
                if (elem.children.size() > 0) {
                    return fromXml(elem.children.elementAt(0));
                }
            }
            return false;
        } else {
            return false;
        }
    }

    /**
     * Each attribute goes to the first branch whose test passes, so the branch order matters if
     * names overlap. Text values are appended, so calling this twice without init() joins the
     * values. Numeric attributes go through parseLong or parseInt, which throw
     * NumberFormatException on non-numeric text.
     */
    public boolean fromXml(XmlElement element) {
        for (int i = 0; i < element.attributes.size(); i++) {
            XmlAttribute attr = element.attributes.get(i);
            if (StringUtils.startsWithIgnoreCase(attr.getName(), "id",true)) {
                associationId.append(attr.getValue());
            } else if (StringUtils.startsWithIgnoreCase(attr.getName(),"name",true)) {
                associationName.append(attr.getValue());
            } else if (StringUtils.startsWithIgnoreCase(attr.getName(),"icon",true)) {
                associationIcon.append(attr.getValue());
            } else if (StringUtils.startsWithIgnoreCase(attr.getName(),"expires",true)) {
                associationExpirationVal = Long.parseLong(attr.getValue());
            } else if (StringUtils.startsWithIgnoreCase(attr.getName(),"help",true)) {
                associationDetail.append(attr.getValue());
            } else if (StringUtils.startsWithIgnoreCase(attr.getName(),"created",true)) {
                creationTime.append(attr.getValue());
            } else if (StringUtils.startsWithIgnoreCase(attr.getName(),"numTransactions",true)) {
                numTransactions = Integer.parseInt(attr.getValue());
            } else if (StringUtils.startsWithIgnoreCase(attr.getName(),"enabled",true)) {
                enabled = Boolean.parseBoolean(attr.getValue());
            } else if (StringUtils.startsWithIgnoreCase(attr.getName(),"lastTransactionTime",true)) {
                lastTransactionTime.append(attr.getValue());
            } else if (StringUtils.startsWithIgnoreCase(attr.getName(),"status",true)) {
                status = Integer.parseInt(attr.getValue());
            } else if (StringUtils.startsWithIgnoreCase(attr.getName(),"expNotified",true)) {
                bAssociationNotifiedOnce = Boolean.parseBoolean(attr.getValue());
            }
        }
        // expires is in seconds, so it is multiplied by 1000 for Date. For example, 86400 is
        // midnight 02-Jan-1970 UTC, and SimpleDateFormat shows it in the default time zone and
        // locale.
        if (associationExpirationVal > 0) {
            Date date = new Date(associationExpirationVal * 1000L);
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy");
            associationExpirationStr = dateFormat.format(date);
        }
        return true;
    }

    /**
     * Returns the created attribute text unparsed.
     */
    public String getCreationTime() {
        if (creationTime != null)
            return creationTime.toString();
        else {
            EwsSdk.getImplementation().debugAndroidLog("EwsRelationship::getCreationTime() returning empty string");
            return "";
        }
    }

    /**
     * Returns whole days left, truncated: 216000 s remaining gives 2. Once the current time passes
     * the expiration, including when none was set (0), it returns 0 and stores today's date in
     * deactivationTime as a side effect.
     */
    public int getDaysUntilExpiration() {
        long dateInSecs = System.currentTimeMillis() / 1000;
        if (dateInSecs > associationExpirationVal) {
            {
                Date date = new Date();
                SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy");
                clearString(deactivationTime);
                deactivationTime.append(dateFormat.format(date));
                return 0;
            }
        }
        return ((int) (associationExpirationVal - dateInSecs)) / (60 * 60 * 24);
    }

    /**
     * Overwrites deactivationTime with today's date each time it is called and returns that date.
     */
    public String getDeactivationTime() {
        Date date = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy");
        clearString(deactivationTime);
        deactivationTime.append(dateFormat.format(date));
        return deactivationTime.toString();
    }

    public String getDetails() {
        if (associationDetail != null)
            return associationDetail.toString();
        else {
            EwsSdk.getImplementation().debugAndroidLog("EwsRelationship::getDetails() returning empty string");
            return "";
        }
    }

    /**
     * Returns the live builder, so a caller's edits change the stored icon text.
     */
    public StringBuilder getEncodedIconStr() {
        return associationIcon;
    }

    /**
     * Empty when no positive expiration was parsed or copied.
     */
    public String getExpirationTime() {
        if (associationExpirationStr != null)
            return associationExpirationStr.toString();
        else {
            EwsSdk.getImplementation().debugAndroidLog("EwsRelationship::getExpirationTime() returning empty string");
            return "";
        }
    }

    public Object getIcon() {
        return iconObject;
    }

    public Object getIconObject() {
        return iconObject;
    }

    public String getId() {
        if (associationId != null)
            return associationId.toString();
        else {
            EwsSdk.getImplementation().debugAndroidLog("EwsRelationship::getId() returning empty string");
            return "";
        }
    }

    public String getLastSecureMsgTime() {
        if (lastTransactionTime != null)
            return lastTransactionTime.toString();
        else {
            Log.d("EwsMobileSdk", "EwsRelationship::getLastSecureMsgTime() returning empty string");
            return "";
        }
    }

    public String getName() {
        if (associationName != null)
            return associationName.toString();
        else {
            EwsSdk.getImplementation().debugAndroidLog("EwsRelationship::getName() returning empty string");
            return "";
        }
    }

    //this one returns the same as getId(). Please look for a merge
    public String getRelationshipId() {
        return associationId.toString();
    }

    public int getRelationshipStatus() {
        return status;
    }

    public int getSecureMsgTotal() {
        return numTransactions;
    }

    public void incrementSecureMsgTotal() {
        numTransactions++;
    }

    /**
     * Resets every field to its default, so a pooled object can be refilled by fromXml without
     * leftover text.
     */
    @Override
    public void init() {
        clearString(associationName);
        clearString(associationIcon);
        clearString(associationId);
        associationExpirationStr = null;
        clearString(associationDetail);
        clearString(creationTime);
        clearString(lastTransactionTime);
        clearString(deactivationTime);
        numTransactions = 0;
        enabled = true;
        iconObject = null;
        bAssociationNotifiedOnce = false;
        status = -1;
        associationExpirationVal = 0;
    }

    /**
     * Copies name, expiration string and value, detail, creation and deactivation times, and
     * status from other. Id, icon text, transaction count, last transaction time and the notified
     * flag keep their current values. enabled is forced to true and the icon object is cleared.
     */
    public void init(EwsRelationship other) {
        clearString(associationName);
        associationName.append(other.associationName);
        associationExpirationStr = other.associationExpirationStr;
        clearString(associationDetail);
        associationDetail.append(other.associationDetail);
        clearString(creationTime);
        creationTime.append(other.creationTime);
        clearString(deactivationTime);
        deactivationTime.append(other.deactivationTime);
        status = other.status;
        associationExpirationVal = other.associationExpirationVal;
        enabled = true;
        iconObject = null;
    }

    @Override
    public void deinit() {
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean value) {
        enabled = value;
    }

    public void setEncodedIconStr(String encodedData) {
        clearString(associationIcon);
        associationIcon.append(encodedData);
    }

    public void setIconObject(Object icon) {
        iconObject = icon;
    }

    /**
     * Appends rather than replaces, so the result equals the given id only on a cleared object.
     */
    public void setId(String associationId) {
        this.associationId.append(associationId);
    }

    /**
     * Replaces the stored text, unlike setId and setName, which append.
     */
    public void setLastSecureMsgTime(String timeStr) {
        clearString(lastTransactionTime);
        lastTransactionTime.append(timeStr);
    }

    public void setName(String associationName) {
        this.associationName.append(associationName);
    }

    public void setRelationshipStatus(int i) {
        status = i;
    }

}
