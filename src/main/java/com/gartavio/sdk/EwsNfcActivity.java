/*
 * Builds an identifier string from a tag that arrives in an NFC intent, and keeps foreground
 * dispatch registered so that tag intents reach this activity while it is in front. onCreate
 * fetches the default adapter, onResume registers foreground dispatch, onPause removes it, and
 * resetNfcListening re-registers it. getNfcAuthentifier appends to one builder in a fixed order:
 * the tag ID in hex, the base64 NDEF message, the IsoDep historical bytes and the reply to
 * GET_PPSE, the NfcA reply to GET_ATS, and the NfcB protocol info. getNfcNdefRecord reads only the
 * NDEF part. The nfcReadEnabled flag is only stored and reported through shouldReadNfc, and no
 * reading method here checks it.
 */
package com.gartavio.sdk;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.FormatException;
import android.nfc.NdefMessage;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.nfc.tech.MifareUltralight;
import android.nfc.tech.Ndef;
import android.nfc.tech.NfcA;
import android.nfc.tech.NfcB;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;

/*
 * All Android specific NFC crap into one place
 */
public class EwsNfcActivity extends AppCompatActivity {

    /**
     * Null when the device has no NFC adapter; every dispatch and status method checks for null
     * before using it.
     */
    private NfcAdapter nfcAdapter = null;
    /**
     * Reset to false in onCreate, changed by enableNfcReading and disableNfcReading, and read only
     * through shouldReadNfc.
     */
    private boolean nfcReadEnabled;

    /**
     * Command bytes written over IsoDep in getNfcAuthentifier; the full hex of any reply longer
     * than two bytes becomes part of the identifier.
     */
    byte[] GET_PPSE = {
            0x00, (byte) 0xA4, 0x04, 0x00, 0x0E, 0x32,
            0x50, 0x41, 0x59, 0x2E, 0x53, 0x59, 0x53,
            0x2E, 0x44, 0x44, 0x46, 0x30, 0x31, 0x00
    };
    /**
     * Raw frame sent through NfcA.transceive in getNfcAuthentifier, after a 1000 ms timeout is
     * set.
     */
    byte[] GET_ATS = {(byte) 0xE0, 0x7A};

    /**
     * NFC_READ_INTERRUPTED comes from an IOException during tag I/O; NFC_READ_FAILED comes from an
     * intent with no tag or from a format or state error on NDEF; NFC_READ_SUCCESS_NDEF_TYPE marks
     * a successful read of a tag that lists Ndef.
     */
    public enum eNfcReadStatus {
        NFC_READ_SUCCESS,
        NFC_TYPE_UNSUPPORTED,
        NFC_READ_FAILED,
        NFC_READ_INTERRUPTED,
        NFC_READ_SUCCESS_NDEF_TYPE
    }

    /**
     * Writes each byte as two lowercase hex digits and returns null for a null or empty array.
     * With bColonSeparted each byte is followed by ", " and the final separator is cut off, so
     * {0x0A, 0xFF} gives "0a, ff"; without it the result is "0aff".
     */
    public static String ByteArrayToHexString(byte[] bytes, boolean bColonSeparted) {
        if (bytes == null || bytes.length <= 0) {
            return null;
        }

        final StringBuilder hexStr = new StringBuilder();
        for (byte data : bytes) {
            if (bColonSeparted) {
                // Masking with 0xFF stops a negative byte such as 0xFF from printing as the
                // sign-extended "ffffffff".
                hexStr.append(String.format("%02x, ", (int) data & 0xFF));
            } else {
                hexStr.append(String.format("%02x", (int) data & 0xFF));
            }
        }
        if (bColonSeparted) {
            hexStr.setLength(hexStr.length() - 2);
        }
        return hexStr.toString();
    }

    /**
     * Empties the builder in place, so every holder of this instance sees length zero.
     */
    public static void clearString(StringBuilder strBuf) {
        strBuf.delete(0, strBuf.length());
    }

    public void disableNfcReading() {
        nfcReadEnabled = false;
    }

    public void enableNfcReading() {
        nfcReadEnabled = true;
    }

    /**
     * Appends to targetUid and never replaces its contents, so pass an empty builder to get only
     * this tag's data. Each technology section runs only if the tag lists that technology. An
     * IOException in any section returns at once, and whatever was already appended stays in
     * targetUid.
     */
    protected eNfcReadStatus getNfcAuthentifier(Intent intent, StringBuilder targetUid) {
        Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
        if (tag != null) {
            String[] techList = tag.getTechList();
            boolean hasIsoDep = false;
            boolean hasNfcB = false;
            boolean hasNfcA = false;
            boolean hasNdef = false;

            // The order of techList does not matter, because the sections below always run in the
            // same fixed order.
            for (String tech : techList) {
                if (IsoDep.class.getName().equals(tech)) {
                    hasIsoDep = true;
                } else if (NfcB.class.getName().equals(tech)) {
                    hasNfcB = true;
                } else if (NfcA.class.getName().equals(tech)) {
                    hasNfcA = true;
                } else if (Ndef.class.getName().equals(tech)) {
                    hasNdef = true;
                }
            }

            // The ID is checked before anything is appended, so a rejected tag leaves targetUid
            // unchanged.
            byte[] uid = tag.getId();
            if (uid[0] == 0x08) { // not a real UID
                return eNfcReadStatus.NFC_TYPE_UNSUPPORTED;
            }
            targetUid.append(ByteArrayToHexString(uid, false));

            if (hasNdef) {
                try {
                    Ndef ndef = Ndef.get(tag);
                    ndef.connect();
                    NdefMessage ndefMsg = ndef.getNdefMessage();
                    if (ndefMsg != null) {
                        byte[] data = ndefMsg.toByteArray();
                        // Messages of two bytes or fewer are skipped. Longer ones go through
                        // EwsCore.instance.base64encode into a temporary builder, and that text
                        // follows the hex ID.
                        if (data != null && data.length > 2) {
                            StringBuilder ndefData = new StringBuilder();
                            EwsCore.instance.base64encode(data, data.length, ndefData);
                            targetUid.append(ndefData);
                            EwsCore.instance.dbgPrint("Read Ndef Data: " + ndefData.toString());
                        } else {
                            EwsCore.instance.dbgPrint("Ndef data is null");
                        }
                    } else {
                        EwsCore.instance.dbgPrint("ndef message is null");
                    }
                    ndef.close();
                } catch (IOException e) {
                    return eNfcReadStatus.NFC_READ_INTERRUPTED;
                } catch (FormatException e) {
                    return eNfcReadStatus.NFC_READ_FAILED;
                } catch (IllegalStateException e) {
                    return eNfcReadStatus.NFC_READ_FAILED;
                }
            }
            if (hasIsoDep) {
                byte[] resp;
                IsoDep isoTag = IsoDep.get(tag);
                try {
                    isoTag.connect();
                    // The historical bytes and the reply to GET_PPSE are each appended as hex only
                    // when they are longer than two bytes, so a short answer adds nothing.
                    byte[] ats = isoTag.getHistoricalBytes();
                    if (ats != null && ats.length > 2) {
                        String atsData = ByteArrayToHexString(ats, false);
                        if (atsData != null) {
                            targetUid.append(atsData);
                        }
                    }
                    resp = isoTag.transceive(GET_PPSE);
                    if (resp != null && resp.length > 2) {
                        String ppseData = ByteArrayToHexString(resp, false);
                        if (ppseData != null) {
                            targetUid.append(ppseData);
                        }
                    }
                    isoTag.close();
                } catch (IOException e) {
                    return eNfcReadStatus.NFC_READ_INTERRUPTED;
                }
            }
            if (hasNfcA) {
                boolean tagConnected = false;
                NfcA nfcaTag = NfcA.get(tag);
                try {
                    nfcaTag.connect();
                    tagConnected = true;
                    // tagConnected becomes true only after connect succeeds; it tells the
                    // IOException handler whether close is needed.
                    nfcaTag.setTimeout(1000);
                    byte[] resp = nfcaTag.transceive(GET_ATS);
                    if (resp != null && resp.length > 2) {
                        String atsResp = ByteArrayToHexString(resp, false);
                        if (atsResp != null) {
                            // The first reply byte is compared with the hex length. A 5-byte reply
                            // starting 0x05 gives 10 hex chars, and 5*2 == 10, so it is kept
                            // whole. If it starts 0x04, then 8 != 10 and the last byte is dropped.
                            // resp[0] is a signed byte, so values above 0x7F are negative and
                            // never match.
                            byte respLen = resp[0];
                            int strLen = atsResp.length();
                            if (respLen * 2 != strLen) {
                                targetUid.append(atsResp.substring(0, strLen - 2)); /* drop the trailing byte when the length byte doesn't match */
                            } else {
                                targetUid.append(atsResp);
                            }
                        }
                    }
                    nfcaTag.close();
                } catch (IOException e) {
                    // close is tried only if connect had succeeded, and its own IOException is
                    // ignored so that the interrupted status is still returned.
                    if (tagConnected) {
                        try {
                            nfcaTag.close();
                        } catch (IOException e1) {
                            // do nothing here
                        }
                    }
                    return eNfcReadStatus.NFC_READ_INTERRUPTED;
                } catch (IllegalStateException e) {
                    // do nothing here
                }
            }
            if (hasNfcB) {
                boolean tagConnected = false;
                NfcB nfcbTag = NfcB.get(tag);
                try {
                    nfcbTag.connect();
                    tagConnected = true;
                    // Protocol info is appended as hex only when it is longer than two bytes.
                    byte[] nfcbInfo = nfcbTag.getProtocolInfo();
                    if (nfcbInfo != null && nfcbInfo.length > 2) {
                        String nfcbData = ByteArrayToHexString(nfcbInfo, false);
                        if (nfcbData != null) {
                            targetUid.append(nfcbData);
                        }
                    }
                    nfcbTag.close();
                } catch (IOException e) {
                    if (tagConnected) {
                        try {
                            nfcbTag.close();
                        } catch (IOException e1) {
                            // do nothing here
                        }
                    }
                    return eNfcReadStatus.NFC_READ_INTERRUPTED;
                } catch (IllegalStateException e) {
                    // do nothing here
                }
            }
            // Reaching this point means no section returned early. The Ndef flag alone picks the
            // success variant, even when the NDEF message was null or too short to append.
            if (hasNdef) {
                return eNfcReadStatus.NFC_READ_SUCCESS_NDEF_TYPE;
            }
            return eNfcReadStatus.NFC_READ_SUCCESS;
        }
        // Reached only when the intent carries no EXTRA_TAG.
        return eNfcReadStatus.NFC_READ_FAILED;
    }

    /**
     * Appends the base64 NDEF message to ndefRecord. A tag that does not list Ndef returns
     * NFC_TYPE_UNSUPPORTED and leaves the builder untouched. A null message, or one of two bytes
     * or fewer, still returns NFC_READ_SUCCESS with nothing appended.
     */
    protected eNfcReadStatus getNfcNdefRecord(Intent intent, StringBuilder ndefRecord) {
        Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
        if (tag != null) {
            String[] techList = tag.getTechList();
            boolean hasNdef = false;

            for (String tech : techList) {
                if (Ndef.class.getName().equals(tech)) {
                    hasNdef = true;
                }
            }
            if (!hasNdef) {
                return eNfcReadStatus.NFC_TYPE_UNSUPPORTED;
            }

            try {
                Ndef ndef = Ndef.get(tag);
                ndef.connect();
                NdefMessage ndefMsg = ndef.getNdefMessage();
                if (ndefMsg != null) {
                    byte[] data = ndefMsg.toByteArray();
                    if (data != null && data.length > 2) {
                        StringBuilder ndefData = new StringBuilder();
                        EwsCore.instance.base64encode(data, data.length, ndefData);
                        ndefRecord.append(ndefData);
                    }
                }
                ndef.close();
            } catch (IOException e) {
                return eNfcReadStatus.NFC_READ_INTERRUPTED;
            } catch (FormatException e) {
                return eNfcReadStatus.NFC_READ_FAILED;
            } catch (IllegalStateException e) {
                return eNfcReadStatus.NFC_READ_FAILED;
            }

            return eNfcReadStatus.NFC_READ_SUCCESS;
        }
        return eNfcReadStatus.NFC_READ_FAILED;
    }

    /**
     * False without an adapter; otherwise it reports whether NFC is currently switched on.
     */
    protected boolean isNfcEnabled() {
        if (nfcAdapter == null) {
            return false;
        }
        return nfcAdapter.isEnabled();
    }

    /**
     * True whenever onCreate found a default adapter, whether or not NFC is switched on.
     */
    protected boolean isNfcSupported() {
        return nfcAdapter != null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.nfcAdapter = NfcAdapter.getDefaultAdapter(this);
        nfcReadEnabled = false;
    }

    @Override
    public void onPause() {
        // Dispatch is removed before super.onPause, because foreground dispatch may only be
        // changed while the activity is resumed.
        if (nfcAdapter != null && nfcAdapter.isEnabled()) {
            stopForegroundDispatch();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        // Registers after super.onResume, because enableForegroundDispatch needs a resumed
        // activity.
        super.onResume();
        if (nfcAdapter != null) {
            setupForegroundDispatch(nfcAdapter);
        }
    }

    /**
     * Removes and then re-registers foreground dispatch with the same filters and tech lists.
     */
    protected void resetNfcListening() {
        stopForegroundDispatch();
        if (nfcAdapter != null) {
            setupForegroundDispatch(nfcAdapter);
        }
    }

    /**
     * The null check reads the field, but the parameter is the adapter that gets registered;
     * onResume and resetNfcListening both pass the field, so the two agree.
     */
    protected void setupForegroundDispatch(NfcAdapter nfcAdapter) {
        if (this.nfcAdapter != null) {
            // FLAG_ACTIVITY_SINGLE_TOP delivers a tag intent to this running instance instead of
            // starting a new copy of the activity.
            final Intent intent = new Intent(this, this.getClass());
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);

            IntentFilter[] intentFilters = new IntentFilter[1];
            // Within each inner array, every listed technology must be present, and matching any
            // one array is enough. The second array is a subset of the first, so it alone decides
            // tech-based matches. The ACTION_TAG_DISCOVERED filter is registered alongside it.
            String[][] techList = new String[][]{
                    new String[]{
                            MifareUltralight.class.getName(),
                            Ndef.class.getName(),
                            NfcA.class.getName()
                    },
                    new String[]{
                            Ndef.class.getName(),
                            NfcA.class.getName()
                    }
            };

            intentFilters[0] = new IntentFilter();
            intentFilters[0].addAction(NfcAdapter.ACTION_TAG_DISCOVERED);
            nfcAdapter.enableForegroundDispatch(this, pendingIntent, intentFilters, techList);
        }
    }

    /**
     * Only reports the flag; getNfcAuthentifier and getNfcNdefRecord do not consult it.
     */
    public boolean shouldReadNfc() {
        return nfcReadEnabled;
    }

    /**
     * Does nothing when there is no adapter.
     */
    protected void stopForegroundDispatch() {
        if (this.nfcAdapter != null) {
            nfcAdapter.disableForegroundDispatch(this);
        }
    }
}
