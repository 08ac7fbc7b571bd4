package com.pellario.myphi;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.servlet.http.HttpServletRequest;

import model.PS;
import model.PSMap;

/** Helpers that every process class shares. */
public class Commons {

    /** The code a refused request is answered with. */
    public static final String NOT_LEGIT = "A0009";

    /** The message of a reply code, from ERROR_MESSAGES; "" when the code has none. */
    public static String getErrorMessage(PS ps, String code) {
        PSMap pmap = new PSMap();
        pmap.putVChar(1, code);
        return ps.getString("SELECT ERR_MESSAGE FROM ERROR_MESSAGES WHERE ERR_CODE = ?", pmap);
    }

    /**
     * Answers cd unchanged when the request names, in its USERNAME header, a user who is active
     * in WEB_USER; else NOT_LEGIT, and the refusal is written to ET_LOG against procName.
     */
    public static String checkLegit(HttpServletRequest request, String cd, PS ps, String procName) {
        String username = request == null ? null : request.getHeader("USERNAME");
        PSMap pmap = new PSMap();
        pmap.putVChar(1, username == null ? "" : username.trim());
        if (ps.checkingSQL("SELECT 1 FROM WEB_USER WHERE LOWER(TRIM(USER_NAME)) = LOWER(?) AND STATUS = 1", pmap)) {
            return cd;
        }
        pmap.putVChar(1, username);
        pmap.putVChar(2, "Refused " + procName);
        pmap.putVChar(3, request == null ? null : request.getRemoteAddr());
        ps.processDML("INSERT INTO ET_LOG (USER_ID, PROGRAM, IP_ADDR) VALUES (?, ?, ?)", pmap);
        return NOT_LEGIT;
    }

    /** AES of the text under a key made from the SHA-256 of the given one, in Base64. */
    public static String encrypt(String text, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, secretKey(key));
        return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    /** The AES key that encrypt and crypto.decrypt make from a key text. */
    public static SecretKeySpec secretKey(String key) throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
        return new SecretKeySpec(Arrays.copyOf(digest, 16), "AES");
    }
}
