/*
 * Persists a byte array in one file, passing it through an Encrypter and recording an MD5 of the
 * stored bytes under md5Name in a Keeper. read recomputes that MD5 over the file contents and
 * decrypts only when it matches the kept value. Otherwise it deletes both the file and the kept
 * entry and returns null. Unless the setters replace them, the Keeper is backed by versionPrefs
 * and the Encrypter by AesCipher.
 */
package cn.melbenex.sdk.storage.cache;

import cn.melbenex.sdk.crypto.AesCipher;
import cn.melbenex.sdk.io.IoUtils;
import cn.melbenex.sdk.utils.Md5Utils;
import cn.melbenex.sdk.utils.ValueUtils;
import cn.melbenex.sdk.utils.prefs.PrefsUtils;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;

public class CachedFile {
    private String file;

    private Keeper keeper = DEFAULT_KEEPER;
    private String md5Name;
    private Encrypter encrypter = DEFAULT_ENCRYPTER;

    public CachedFile(String file, String md5Name) {
        this.file = file;
        this.md5Name = md5Name;
    }

    /**
     * Null leaves the current Encrypter in place, so the default can be replaced but never
     * cleared.
     */
    public void setEncrypter(Encrypter encrypter) {
        if (encrypter == null) {
            return;
        }
        this.encrypter = encrypter;
    }

    public void setKeeper(Keeper keeper) {
        if (keeper == null) {
            return;
        }
        this.keeper = keeper;
    }

    public boolean exists() {
        return new File(file).exists();
    }

    // [write cache]
    public boolean write(byte[] data) throws Exception {
        //	[cache data to file]
        OutputStream output = IoUtils.openOutput(file.toString(), false);
        // The MD5 is taken over the encrypted bytes, which is what read hashes back from disk. The
        // file is already truncated by this point, so a failed write leaves it empty or partial
        // with the old digest still kept, and the next read then deletes it.
        data = encrypter.encrypt(data);
        if (!IoUtils.writeAndClose(data, output)) {
            return false;
        }

        //	[save md5]
        keeper.put(md5Name, Md5Utils.md5(data));

        return true;
    }

    // [read cache]
    public byte[] read() throws Exception {
        byte[] data = null;

        InputStream input = IoUtils.openInput(file);
        if (input == null) {
            return null;
        }

        // [read cache]
        byte[] temp = IoUtils.readAllAndClose(input);
        //	[check temp is valid or not]
        if (ValueUtils.isEqual(Md5Utils.md5(temp), keeper.get(md5Name))) {
            data = encrypter.decrypt(temp);
        }
        else {
            // [delete local data]
            new File(file).delete();

            // Removing the key as well keeps the Keeper from holding a digest for a file that no
            // longer exists.
            keeper.remove(md5Name);
        }

        return data;
    }

    @Override
    public String toString() {
        // DEFAULT is chosen by identity comparison, so any Encrypter or Keeper set explicitly is
        // printed through its own toString.
        String s = "{File:" + file.toString() + "\n";
        s += "MD5Name:" + md5Name + "\n";
        s += "Encrypter:";
        if (encrypter == DEFAULT_ENCRYPTER) {
            s += "DEFAULT\n";
        } else {
            s += encrypter.toString() + "\n";
        }
        s += "MD5Keeper:";
        if (keeper == DEFAULT_KEEPER) {
            s += "DEFAULT\n";
        } else {
            s += keeper.toString() + "\n";
        }

        return s + "}";
    }


    // [keeper]
    public static interface Keeper {

        String get(String name);

        void put(String name, String value);

        void remove(String name);

    }

    /**
     * Stores digests in versionPrefs keyed by md5Name; a missing key reads back as an empty
     * string.
     */
    private static final Keeper DEFAULT_KEEPER = new Keeper() {
        @Override
        public String get(String name) {
            return PrefsUtils.versionPrefs.getString(name, "");
        }

        @Override
        public void put(String name, String value) {
            PrefsUtils.versionPrefs.setString(name, value);
        }

        @Override
        public void remove(String name) {
            PrefsUtils.versionPrefs.remove(name);
        }
    };

    // [encrypter]
    public static interface Encrypter {
        byte[] encrypt(byte[] decrypted);

        byte[] decrypt(byte[] encrypted);
    }

    /**
     * Passes bytes through unchanged, so the file holds plain data while the digest check still
     * applies.
     */
    public static final class IdentityEncrypter implements Encrypter {
        @Override
        public byte[] encrypt(byte[] decrypted) {
            return decrypted;
        }

        @Override
        public byte[] decrypt(byte[] encrypted) {
            return encrypted;
        }
    }

    private static final Encrypter DEFAULT_ENCRYPTER = new Encrypter() {
        @Override
        public byte[] encrypt(byte[] decrypted) {
            return AesCipher.getInstance().decrypt(decrypted);
        }

        @Override
        public byte[] decrypt(byte[] encrypted) {
            return AesCipher.getInstance().encrypt(encrypted);
        }
    };
}
