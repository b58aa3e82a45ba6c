package stubs.nfc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.nfc.INfcTag;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.TagTechnology;
import android.os.Bundle;

import org.robolectric.annotation.Implements;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;

/**
 * Stands in for an NFC tag (NfcA, MifareUltralight, Ndef) holding one NDEF text record, and for
 * the platform's tag service (INfcTag) through which Ndef connects to it and reads its message.
 * Registered in robolectric.properties: {@link Technology}.
 */
public class NfcTag implements InvocationHandler {
    private final NdefMessage message;

    private NfcTag(NdefMessage message) {
        this.message = message;
    }

    /** The intent that the platform sends, by foreground dispatch, when the tag is held to the phone. */
    public static Intent hold(Activity activity, String text) {
        NdefMessage message = new NdefMessage(
                NdefRecord.createMime("text/plain", text.getBytes(StandardCharsets.US_ASCII)));
        INfcTag service = (INfcTag) Proxy.newProxyInstance(INfcTag.class.getClassLoader(),
                new Class<?>[]{INfcTag.class}, new NfcTag(message));
        Tag tag = new Tag(new byte[]{4, 1, 2, 3, 4, 5, 6},
                new int[]{TagTechnology.NFC_A, TagTechnology.MIFARE_ULTRALIGHT, TagTechnology.NDEF},
                new Bundle[]{new Bundle(), new Bundle(), new Bundle()}, 1, 0, service);
        // The dispatch goes to the pending intent that the activity enabled.
        Intent enabled = shadowOf(shadowOf(NfcAdapter.getDefaultAdapter(activity)).getIntent()).getSavedIntent();
        return new Intent(enabled).setAction(NfcAdapter.ACTION_TECH_DISCOVERED)
                .putExtra(NfcAdapter.EXTRA_TAG, tag).putExtra(NfcAdapter.EXTRA_ID, tag.getId());
    }

    /** The tag service: connect and reconnect succeed, and the tag, present, reads its message. */
    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        switch (method.getName()) {
            case "ndefRead":
                return message;
            case "isNdef":
            case "isPresent":
            case "isTagUpToDate":
                return true;
            default:
                return method.getReturnType() == int.class ? 0 : null;
        }
    }

    /**
     * Lets tag technologies connect and close through the tag service, as on the platform:
     * Robolectric's own shadow only sets a flag, so Ndef's reads would fail "Call connect() first!".
     */
    @Implements(className = "android.nfc.tech.BasicTagTechnology")
    public static class Technology {
    }
}
