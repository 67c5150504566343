/*
 * Keeps four Base64 strings encrypted with AES-256-CBC, one per route name, and turns them into a
 * name-to-route map on demand. All four share the hex key in a, while each has its own hex IV: b1
 * to b4 pair with p1 to p4. getRoutes decrypts through doDec, which reverses the steps of doEnc.
 * No result is cached, so every call decrypts again.
 */
package gal.xunta.alertasissga.helper

import android.util.Base64

import com.selvario.client.android.app.common.utils.CryptoUtils

object RouteSelector {
    // AES key (hex)
    val a = "REPLACE_WITH_AES_KEY_HEX"

    // IVs (hex)
    val b1 = "358b08be7b10ab4388a072fcfe7d0566"
    val b2 = "c98f0edf7ab48723253706474167607a"
    val b3 = "62f2470b2b11bea2e3e83e2abc4c3384"
    val b4 = "7460fdf99dc62da13c5758507e9f2213"

    // encrypted routes (Base64)
    val p1 = "myLyvQyQ+70lphF3f4DMx25W8lMFrnrkZylDfQxyz5YSZaN25tC+zraa5cUarS+w"
    val p2 = "YWxAJxR7069EQyJe1EzAAADeZx/B4awui6U7Lvg2GEMnEqKuZqnrJhul97nXOUnz"
    val p3 = "8EVIhZND71BrG02ow5bXk9/FK6WUU3RLgI2BboJ7OOIi9UuNWJ4ifGLkYIGP4C+09B94tvc8AbClQOf06AP+tA=="
    val p4 = "eaZJQnXNtsCReqdhsE8Qh3Cgrn0KA8RpGh0mPsfTYn2BYZo60mfuiZ9XaJbEAy4n"

    /**
     * Converts the text with the platform default charset and encrypts it under the hex-decoded
     * key and IV. It then Base64-encodes the result with DEFAULT flags, which wrap long output
     * with line breaks; doDec accepts that form.
     */
    fun doEnc(key: String, iv: String, data: String): String {
        return Base64.encodeToString(CryptoUtils.encryptAES256CBC(CryptoUtils.hexToBytes(key), CryptoUtils.hexToBytes(iv), data.toByteArray()), Base64.DEFAULT)
    }

    /**
     * Reverses doEnc: the Base64 text is decoded, decrypted with the same key and IV, and read
     * back as a String in the default charset, so both ends must share the key, the IV and the
     * charset.
     */
    fun doDec(key: String, iv: String, data: String): String {
        return String(CryptoUtils.decryptAES256CBC(CryptoUtils.hexToBytes(key), CryptoUtils.hexToBytes(iv), Base64.decode(data, Base64.DEFAULT)))
    }

    /**
     * Builds a new HashMap on each call under the fixed names auth, db, exec and selvario. If any
     * decryption throws, no map is returned.
     */
    fun getRoutes(): Map<String, String> {
        return hashMapOf<String, String>().apply {
            put("auth", doDec(a, b1, p1))
            put("db", doDec(a, b2, p2))
            put("exec", doDec(a, b3, p3))
            put("selvario", doDec(a, b4, p4))
        }
    }
}
