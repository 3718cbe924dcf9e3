/*
 * Stand-in for the wellebex khylib (not served): SharedPreferences whose values are stored
 * AES-encrypted under a key derived from the given key text.
 */
package com.wellebex.khylib.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class SecuritySharedPreference {
    private final SharedPreferences preferences;
    private final SecretKeySpec key;

    public SecuritySharedPreference(Context context, String name, String keyText, int mode) {
        preferences = context.getSharedPreferences(name, mode);
        try {
            key = new SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(keyText.getBytes(StandardCharsets.UTF_8)), "AES");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private String crypt(int mode, String text) {
        try {
            final Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(mode, key);
            if (mode == Cipher.ENCRYPT_MODE) {
                return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
            }
            return new String(cipher.doFinal(Base64.decode(text, Base64.NO_WRAP)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public String getString(String key, String defValue) {
        final String stored = preferences.getString(crypt(Cipher.ENCRYPT_MODE, key), null);
        return stored == null ? defValue : crypt(Cipher.DECRYPT_MODE, stored);
    }

    public SharedPreferences.Editor edit() {
        final SharedPreferences.Editor editor = preferences.edit();
        return new SharedPreferences.Editor() {
            @Override public SharedPreferences.Editor putString(String k, String v) { editor.putString(crypt(Cipher.ENCRYPT_MODE, k), crypt(Cipher.ENCRYPT_MODE, v)); return this; }
            // This editor throws on putStringSet, whereas Android's SharedPreferences.Editor
            // stores the set.
            @Override public SharedPreferences.Editor putStringSet(String k, java.util.Set<String> v) { throw new UnsupportedOperationException(); }
            // The int, long, float and boolean puts store the value's text as an encrypted string,
            // where Android's editor keeps the typed value.
            @Override public SharedPreferences.Editor putInt(String k, int v) { return putString(k, String.valueOf(v)); }
            @Override public SharedPreferences.Editor putLong(String k, long v) { return putString(k, String.valueOf(v)); }
            @Override public SharedPreferences.Editor putFloat(String k, float v) { return putString(k, String.valueOf(v)); }
            @Override public SharedPreferences.Editor putBoolean(String k, boolean v) { return putString(k, String.valueOf(v)); }
            @Override public SharedPreferences.Editor remove(String k) { editor.remove(crypt(Cipher.ENCRYPT_MODE, k)); return this; }
            @Override public SharedPreferences.Editor clear() { editor.clear(); return this; }
            @Override public boolean commit() { return editor.commit(); }
            @Override public void apply() { editor.apply(); }
        };
    }
}
