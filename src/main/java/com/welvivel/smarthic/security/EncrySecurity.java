/*
 * Builds an 8-byte value from two 4-byte identifiers masked with one random integer, computes an
 * XOR check byte over a message buffer, and hex-encodes message digests. The public
 * genSecurityData reads hicID, chid and hcid from the JSON file at DATA_PATH. It packs each array
 * into a big-endian int and passes both ints to security_cal.
 */
package com.welvivel.smarthic.security;

import com.welvivel.smarthic.constant.GeneralConstant;
import com.welvivel.smarthic.util.JsonUtil;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EncrySecurity {

    /**
     * generate 8 byte encry key
     */
    public static byte[] genSecurityData() {

        byte[] cid = new byte[8];
        int hicID = 0;

        try {
            JSONObject obj = JsonUtil.readJsonFile(GeneralConstant.DATA_PATH);
            // Blocks, polling once a second, until the file yields a JSON object.
            while (null == obj) {
                obj = JsonUtil.readJsonFile(GeneralConstant.DATA_PATH);
                TimeUnit.MILLISECONDS.sleep(1000);
            }

            hicID = obj.getInt("hicID");
            // A hicID of 0, or a JSONException such as a missing key, leaves cid as eight zero
            // bytes.
            if (hicID != 0) {
                JSONArray chidArray = (JSONArray) obj.get("chid");
                JSONArray hcidArray = (JSONArray) obj.get("hcid");
                // optInt returns 0 for absent entries, so a short array packs as zeros in the low
                // bytes. For example, [1,2,3,4] becomes 0x01020304.
                int chid32Left = ((chidArray.optInt(0) << 24
                        | chidArray.optInt(1) << 16
                        | chidArray.optInt(2)<<8
                        | chidArray.optInt(3))&0xffffffff);
                int hcid32Right = ((hcidArray.optInt(0) << 24)
                                    | (hcidArray.optInt(1) << 16)
                                    | (hcidArray.optInt(2) << 8) | hcidArray.optInt(3));
                security_cal(cid, chid32Left, hcid32Right);
            }
        } catch (JSONException|InterruptedException e) {

        }
        return cid;
    }


    /**
     * Uses the same packing as the public method but takes the values as arguments instead of
     * reading the file.
     */
    private static byte[] genSecurityData(final int hicID, final JSONArray chid, final JSONArray hcid) {
        byte[] cid = new byte[8];
        if (hicID != 0) {
            int chid32Left = (((chid.optInt(0) << 24
                    | chid.optInt(1) << 16
                    | chid.optInt(2)<<8) & 0xffffffff)|chid.optInt(3));
            int hcid32Right = ((hcid.optInt(0) << 24)
                    | (hcid.optInt(1) << 16)
                    | (hcid.optInt(2) << 8)
                    | hcid.optInt(3));
            security_cal(cid, chid32Left, hcid32Right);
        }

        return cid;
    }


    /**
     * Both ids are XORed with the same random int, so up ^ down still equals id32Up ^ id32Down.
     * data must hold at least 8 bytes, and each half is written most significant byte first.
     */
    private static void security_cal(byte[] data, int id32Up, int id32Down) {
        int rand = new SecureRandom().nextInt();                //rand is a Int_32, value range from -2^31 to 2^31 -1
        int up =  id32Up^rand;
        int down = id32Down^rand;

        for (int index = 0; index < 4; index++) {
            data[index] = (byte) (up >> 8*(3-index));           //First 32bits data
        }
        for (int index = 0; index < 4; index++) {
            data[index + 4] = (byte) (down >> 8*(3-index));    //Last 32bits data
        }
    }






    /**
     * XORs buf[1] through buf[data_length], skipping buf[0], so buf needs data_length + 1 bytes.
     * For example, {0x7E, 0x01, 0x03} with length 2 gives 0x02.
     */
    public static byte msg_check(byte[] buf, int data_length) {
        int sum = 0;
        for (int i = 0; i < data_length; i++) {
            sum ^= buf[i + 1];
        }
        return (byte) sum;
    }


    /**
     * Gen encrypted sequence
     * @param data
     * @param algorithm
     *      MD2
     *      MD5
     *      SHA-1
     *      SHA-224
     *      SHA-256
     *      SHA-384
     *      SHA-512
     * @return hex-encoded digest, or null if the algorithm is unavailable
     */
    public static String genEncryptionSequence(String data, String algorithm) {

        try {
            MessageDigest encryDigest = MessageDigest.getInstance(algorithm);
            encryDigest.reset();
            encryDigest.update(data.getBytes());
            byte[] hex_msg = encryDigest.digest();
            StringBuilder sb = new StringBuilder();
            // Each byte is masked to 0..255 and written as two lowercase hex digits, so SHA-256
            // yields 64 characters.
            for (byte each:hex_msg) {
                sb.append(String.format("%02x", each&0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {

        }
        return null;
    }



}
