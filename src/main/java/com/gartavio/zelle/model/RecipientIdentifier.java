/*
 * Parses and normalizes a recipient's phone number or email address into a typed value used for
 * comparison and display. The one-argument constructor detects the type by matching the two
 * patterns. The typed constructor and fromToken take the type as given and only normalize. Phones
 * are stored as eleven digits beginning with 1 and formatted back for display, and emails are
 * lowercased. Equality and hashing use both the type and the normalized value.
 */
package com.gartavio.zelle.model;

import com.gartavio.zelle.client.model.Token;
import com.gartavio.zelle.util.StringUtil;

import java.io.Serializable;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Represents user@example.com, 123-456-7890, or raw Zelle token value. */
public class RecipientIdentifier implements Serializable, Comparable<RecipientIdentifier> {

    /**
     * Accepts an optional leading 1, optional parentheses and at most one space, dash or dot
     * between groups, for ten digits in all after the optional 1.
     */
    public static final Pattern phonePattern = Pattern.compile("1?[ \\-.]{0,1}?\\(?\\d\\d\\d\\)?[ \\-.]{0,1}\\d\\d\\d[ \\-.]{0,1}\\d\\d\\d\\d");
    public static final Pattern emailPattern = Pattern.compile("[a-zA-Z0-9!#$%&'*+/=?^_`{|}~\\-]+(?:\\.[a-zA-Z0-9!#$%&'*+/=?^_`{|}~\\-]+)*@(?:[a-zA-Z0-9](?:[a-zA-Z0-9-]*[a-zA-Z0-9])?\\.)+[a-zA-Z0-9](?:[a-zA-Z0-9-]*[a-zA-Z0-9])?");

    private IdentifierType type;
    private String normalizedValue;

    public RecipientIdentifier(String identifier) {
        if (StringUtil.isBlank(identifier))
            throw new IllegalArgumentException("Identifier is required");
        // Both checks run; a value matching neither leaves type null and is rejected below.
        if (phonePattern.matcher(identifier).matches()) {
            type = IdentifierType.PHONE;
            normalizedValue = normalizePhone(identifier);
        }
        if (emailPattern.matcher(identifier).matches()) {
            // Reject a trailing comma
            if (identifier.lastIndexOf(44) == identifier.length() - 1)
                throw new InvalidTokenFormatException("Email ends with a comma");
            type = IdentifierType.EMAIL;
            // Lowercased with the device's default locale, so the same address entered in
            // different case normalizes identically.
            normalizedValue = identifier.toLowerCase(Locale.getDefault());
        }
        if (type == null)
            throw new InvalidTokenFormatException("The token could not be identified as a phone number or an email address");
    }

    /**
     * Trusts the given type: only PHONE input is validated, by normalizePhone, while EMAIL and
     * ZELLE_TOKEN values are just lowercased.
     */
    public RecipientIdentifier(String identifier, IdentifierType type) {
        if (StringUtil.isBlank(identifier))
            throw new IllegalArgumentException("Identifier is required");
        if (type == null)
            throw new IllegalArgumentException("IdentifierType is required");
        if (type == IdentifierType.PHONE)
            normalizedValue = normalizePhone(identifier);
        else normalizedValue = identifier.toLowerCase();
        this.type = type;
    }

    public static RecipientIdentifier fromToken(Token token) {
        if (token == null)
            return null;
        // A blank token type falls back to pattern detection. Any type other than "email" is
        // treated as a phone, so a non-phone value then fails in normalizePhone.
        if (StringUtil.isBlank(token.getTokenType()))
            return new RecipientIdentifier(token.getValue());
        else if ("email".equals(token.getTokenType()))
            return new RecipientIdentifier(token.getValue(), IdentifierType.EMAIL);
        else return new RecipientIdentifier(token.getValue(), IdentifierType.PHONE);
    }

    private static String normalizePhone(String phoneNumber) {

        if (StringUtil.isBlank(phoneNumber)) {
            throw new IllegalArgumentException("The phoneNumber argument is required");
        }

        Matcher matcher = phonePattern.matcher(phoneNumber);
        if (!matcher.matches()) {
            throw new InvalidTokenFormatException("The phone number is not in a valid format");
        }
        // Keeps only the digits. For "(555) 123-4567" that is 5551234567, which gets a leading 1
        // to become 15551234567. "1-555-123-4567" already yields 11 digits starting with 1 and is
        // kept as is.
        StringBuilder sb = new StringBuilder(10);
        for (char c : phoneNumber.toCharArray()) {
            if (Character.isDigit(c))
                sb.append(c);
        }
        if (sb.length() == 11 && sb.charAt(0) == '1') {
            return sb.toString();
        } else if (sb.length() == 10) {
            return "1" + sb.toString();
        } else throw new InvalidTokenFormatException("The phone number is not in a valid format");
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || RecipientIdentifier.class != o.getClass())
            return false;
        RecipientIdentifier recipientId = (RecipientIdentifier) o;
        if (type != recipientId.type)
            return false;
        return normalizedValue.equals(recipientId.normalizedValue);
    }

    @Override
    public int compareTo(RecipientIdentifier another) {
        // The arguments are reversed, so sorting yields descending normalized values; unlike
        // equals, type is not consulted.
        return another.getNormalizedValue().compareTo(normalizedValue);
    }

    @Override
    public int hashCode() {
        int result = normalizedValue.hashCode();
        return 31 * result + type.hashCode();
    }

    public String getDisplayValue() {
        switch (type) {
            case EMAIL:
            case ZELLE_TOKEN:
                return getNormalizedValue();
            case PHONE:
                return formatPhone();
            default:
                throw new IllegalArgumentException("Type can not be null");
        }
    }

    public String formatPhone() {
        if (type != IdentifierType.PHONE) throw new IllegalStateException("Can't format non-phone number. Token type is " + getType());
        // Requires the 11-digit form. 15551234567 drops the 1, then gains "(" at 0, ") " at 4 and
        // "-" at 9, giving (555) 123-4567.
        return new StringBuilder(normalizedValue).deleteCharAt(0).insert(0, "(").insert(4, ") ").insert(9, "-").toString();
    }

    public IdentifierType getType() {
        return type;
    }

    public String getNormalizedValue() {
        return normalizedValue;
    }

    public boolean isEmailOrZelleToken() {
        return (type != null && type == IdentifierType.EMAIL) || type == IdentifierType.ZELLE_TOKEN;
    }

    public boolean isPhone() {
        return type != null && type == IdentifierType.PHONE;
    }

    @Override
    public String toString() {
        return getNormalizedValue();
    }

    public enum IdentifierType {
        PHONE,
        EMAIL,
        ZELLE_TOKEN;
    }

}
