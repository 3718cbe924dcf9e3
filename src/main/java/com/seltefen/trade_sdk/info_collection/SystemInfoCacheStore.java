/*
 * Caches system-info strings as encrypted files under the app's no-backup directory, with one
 * folder per account hash and one file per record id. Both ids must be 64 lowercase hex
 * characters. Each record is a 12-byte IV followed by AES-GCM ciphertext and its 16-byte tag,
 * sealed with "accountHash:recordId" as associated data, so a file copied to another path fails to
 * open. Writes go through a synced temporary file and an atomic rename. Reads drop records that
 * are oversized, truncated, at least a day old or fail authentication. Construction sweeps
 * leftovers, and clear and removeAccount retire whole trees by rename before deleting them.
 */
package com.seltefen.trade_sdk.info_collection;

import android.content.Context;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

public final class SystemInfoCacheStore {
    private static final int IV_BYTES = 12;
    private static final int TAG_BITS = 128;
    /**
     * 86,400,000 ms. The sweep and read both treat an age at or past this as expired, measured
     * from the file's last-modified time, which each write refreshes.
     */
    private static final long ONE_DAY_MS = 24L * 60L * 60L * 1000L;
    /**
     * 1,048,576 bytes, the cap on a whole sealed record including IV and tag.
     */
    private static final int MAX_RECORD_BYTES = 1024 * 1024;
    private static final String KEY_ALIAS = "trade_sdk.system_info.v1";
    private static final String ROOT_NAME = "trade-system-info-v1";

    /**
     * The second constructor makes the cipher pluggable. seal must return a record that open
     * accepts with the same aad, and read deletes the file whenever open throws
     * GeneralSecurityException.
     */
    public interface RecordCipher {
        byte[] seal(byte[] plaintext, byte[] aad) throws GeneralSecurityException, IOException;
        byte[] open(byte[] record, byte[] aad) throws GeneralSecurityException, IOException;
    }

    public final File cacheDir;
    public final RecordCipher cipher;

    public SystemInfoCacheStore(Context context) {
        this(new File(context.getNoBackupFilesDir(), ROOT_NAME), new AndroidKeyStoreCipher());
    }

    public SystemInfoCacheStore(File cacheDir, RecordCipher cipher) {
        this.cacheDir = cacheDir;
        this.cipher = cipher;
        // Runs on every construction, so creating a store does directory listing and deletion on
        // the calling thread.
        sweepStaleFiles();
    }

    // Leftover cleanup on open. clear()/removeAccount() retire whole trees via an atomic
    // rename ("<name>.retired-<uuid>") before a best-effort recursive delete; sweep what an
    // interrupted delete left behind, plus stray *.tmp files and records older than a day.
    public final void sweepStaleFiles() {
        // Retired roots sit beside cacheDir because retireFile renames within the parent
        // directory.
        File[] roots = cacheDir.getParentFile().listFiles();
        if (roots != null) {
            for (File root : roots) {
                if (root.getName().startsWith(cacheDir.getName() + ".retired-")) deleteRecursively(root);
            }
        }
        File[] accounts = cacheDir.listFiles();
        if (accounts == null) return;
        for (File account : accounts) {
            if (account.getName().contains(".retired-")) {
                deleteRecursively(account);
                continue;
            }
            // Folders whose names are not a valid account hash are left untouched.
            if (!account.getName().matches("[a-f0-9]{64}")) continue;
            File[] records = account.listFiles();
            if (records == null) continue;
            for (File record : records) {
                if (record.getName().endsWith(".tmp")
                        || System.currentTimeMillis() - record.lastModified() >= ONE_DAY_MS) {
                    deleteRecursively(record);
                }
            }
        }
    }

    public void clear() throws IOException {
        retireFile(cacheDir);
    }

    public String read(String accountHash, String recordId) throws IOException, GeneralSecurityException {
        File file = recordFile(accountHash, recordId);
        // A missing record returns null rather than throwing.
        if (!file.isFile()) return null;
        // Reject records over the 1 MiB cap before readAllBytes allocates them,
        // as well as records shorter than iv + GCM tag or older than a day.
        if (file.length() > MAX_RECORD_BYTES || file.length() < IV_BYTES + TAG_BITS / 8
                || System.currentTimeMillis() - file.lastModified() >= ONE_DAY_MS) {
            // The minimum length is 12 + 128/8 = 28 bytes. Rejected records are also deleted, so
            // the next read returns null from the isFile check.
            Files.deleteIfExists(file.toPath());
            return null;
        }
        try {
            byte[] aad = associatedData(accountHash, recordId);
            return new String(cipher.open(Files.readAllBytes(file.toPath()), aad), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException error) {
            // Only authentication or decryption failures delete the file; an IOException from
            // reading leaves it in place.
            Files.deleteIfExists(file.toPath());
            throw error;
        }
    }

    public void write(String accountHash, String recordId, String plaintext)
            throws IOException, GeneralSecurityException {
        byte[] payload = plaintext.getBytes(StandardCharsets.UTF_8);
        // 1,048,576 − 12 − 16 = 1,048,548 bytes is the largest payload whose sealed record still
        // fits the cap that read enforces.
        if (payload.length > MAX_RECORD_BYTES - IV_BYTES - TAG_BITS / 8) {
            throw new IOException("cache record too large");
        }
        File target = recordFile(accountHash, recordId);
        Files.createDirectories(target.getParentFile().toPath());
        byte[] aad = associatedData(accountHash, recordId);
        byte[] record = cipher.seal(payload, aad);
        // The temporary file sits in the target folder, so the move stays within one directory.
        // Its random name ends in .tmp, so an interrupted write is removed by the next sweep.
        File temporary = new File(target.getParentFile(), UUID.randomUUID() + ".tmp");
        try {
            Files.write(temporary.toPath(), record);
            // Opened in append mode so the bytes just written are not truncated; the sync forces
            // them to storage before the rename publishes them.
            try (FileOutputStream output = new FileOutputStream(temporary, true)) {
                output.getFD().sync();
            }
            Files.move(temporary.toPath(), target.toPath(),
                    StandardCopyOption.ATOMIC_MOVE, StandardCopyOption.REPLACE_EXISTING);
        } finally {
            // After a successful move the temporary path no longer exists, so this only removes
            // what a failed write or move left behind.
            Files.deleteIfExists(temporary.toPath());
        }
    }

    public void remove(String accountHash, String recordId) throws IOException {
        // Deleting an absent record is not an error; both ids are still validated by recordFile.
        Files.deleteIfExists(recordFile(accountHash, recordId).toPath());
    }

    public void removeAccount(String accountHash) throws IOException {
        requireValidId(accountHash);
        // Validated first so a malformed value can never rename a path other than an account
        // folder.
        retireFile(new File(cacheDir, accountHash));
    }

    public final File recordFile(String accountHash, String recordId) {
        requireValidId(accountHash);
        requireValidId(recordId);
        return new File(new File(cacheDir, accountHash), recordId + ".bin");
    }

    public static void requireValidId(String value) {
        // Exactly 64 lowercase hex characters; uppercase hex is rejected, and the pattern leaves
        // no room for separators or "..".
        if (value == null || !value.matches("[a-f0-9]{64}")) {
            throw new IllegalArgumentException("invalid cache identifier");
        }
    }

    public static byte[] associatedData(String accountHash, String recordId) {
        // Example: account "ab…" and record "cd…" give the UTF-8 bytes of "ab…:cd…", which binds
        // each record to its own path.
        return (accountHash + ":" + recordId).getBytes(StandardCharsets.UTF_8);
    }

    public static void retireFile(File target) throws IOException {
        if (!target.exists()) return;
        File retired = new File(target.getParentFile(), target.getName() + ".retired-" + UUID.randomUUID());
        // The atomic rename removes the tree from its live name at once. If the delete below stops
        // partway, the ".retired-" name lets sweepStaleFiles finish the job.
        Files.move(target.toPath(), retired.toPath(), StandardCopyOption.ATOMIC_MOVE);
        deleteRecursively(retired);
    }

    public static void deleteRecursively(File target) {
        // listFiles returns null for a regular file, so files are deleted directly; failed deletes
        // are silently ignored.
        File[] children = target.listFiles();
        if (children != null) {
            for (File child : children) deleteRecursively(child);
        }
        //noinspection ResultOfMethodCallIgnored
        target.delete();
    }

    public static final class AndroidKeyStoreCipher implements RecordCipher {
        public final SecretKey key() throws GeneralSecurityException, IOException {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            // The key is looked up on every seal and open; it is generated under KEY_ALIAS only
            // when no secret key exists yet.
            keyStore.load(null);
            Key existing = keyStore.getKey(KEY_ALIAS, null);
            if (existing instanceof SecretKey) return (SecretKey) existing;

            KeyGenerator generator = KeyGenerator.getInstance(
                    KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
            generator.init(new KeyGenParameterSpec.Builder(KEY_ALIAS,
                    KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                    .setKeySize(256)
                    .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                    .build());
            // The key is AES-256 and restricted to GCM without padding, matching the
            // "AES/GCM/NoPadding" cipher used below.
            return generator.generateKey();
        }

        @Override
        public byte[] seal(byte[] plaintext, byte[] aad)
                throws GeneralSecurityException, IOException {
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            // No IV is supplied, so the cipher generates one; getIV returns it so it can be stored
            // in front of the ciphertext.
            cipher.init(Cipher.ENCRYPT_MODE, key());
            cipher.updateAAD(aad);
            byte[] ciphertext = cipher.doFinal(plaintext);
            // Example: a 100-byte payload gives 116 bytes of ciphertext plus tag, which makes a
            // 128-byte record with the IV in bytes 0–11.
            byte[] result = Arrays.copyOf(cipher.getIV(), IV_BYTES + ciphertext.length);
            System.arraycopy(ciphertext, 0, result, IV_BYTES, ciphertext.length);
            return result;
        }

        @Override
        public byte[] open(byte[] record, byte[] aad)
                throws GeneralSecurityException, IOException {
            // The length check comes first so GCMParameterSpec never reads past the end of a short
            // record.
            if (record.length < IV_BYTES + TAG_BITS / 8) {
                throw new GeneralSecurityException("invalid cache record");
            }
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, key(),
                    new GCMParameterSpec(TAG_BITS, record, 0, IV_BYTES));
            cipher.updateAAD(aad);
            // A wrong key, altered bytes or a different aad make doFinal throw
            // AEADBadTagException, which is a GeneralSecurityException.
            return cipher.doFinal(record, IV_BYTES, record.length - IV_BYTES);
        }
    }
}
