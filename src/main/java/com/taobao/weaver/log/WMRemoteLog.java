/*
 * Forwards log records to a remote server once a handshake succeeds. openRemoteLog sends a random
 * client id to the configured server and checks the signed reply. If the check passes, it saves
 * the write URL in memory and in SharedPreferences. writeRemoteLog queues records in
 * remoteLogCache and starts a timer that runs uploadRemoteLog every second. Each run posts the
 * whole queue as a JSON array and clears it. lock guards the queue, and the saved address decides
 * whether queued records are sent or thrown away.
 */
package com.taobao.weaver.log;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONObject;

public class WMRemoteLog {

    public static Object lock = new Object();

    public static String remoteServerAddress;

    public static String SP_key_remoteServerAddress = "remoteServerAddress";

    /**
     * The address is kept in memory and persisted, but it is persisted only when context has been
     * set by openRemoteLog. Passing null removes the stored key.
     */
    public static void setRemoteServerAddress(String address){
        remoteServerAddress = address;

        if(address == null) {
            if(getSharedPreferences() != null)
                getSharedPreferences()
                        .edit()
                        .remove(SP_key_remoteServerAddress)
                        .commit();
        }
        else{
            if(getSharedPreferences() != null)
                getSharedPreferences()
                        .edit()
                        .putString(SP_key_remoteServerAddress, address)
                        .commit();
        }
    }

    /**
     * The in-memory value comes first, then the persisted one. A missing key reads as "", and null
     * comes back only when no context has been set; uploadRemoteLog treats both as "no server".
     */
    public static String getRemoteServerAddress(){
        if(remoteServerAddress != null)
            return remoteServerAddress;

        if(getSharedPreferences() != null)
            return getSharedPreferences().getString(SP_key_remoteServerAddress,"");

        return null;
    }

    public static SharedPreferences getSharedPreferences(){
        if(context != null)
            return context.getSharedPreferences("remoteServerAddress", Context.MODE_PRIVATE);
        return null;
    }

    public static abstract interface CompletionHandler{
        public void result(boolean success, String errorMessage);
    }
    /**
     * Runs a blocking HTTP GET on the calling thread. Every outcome is reported through
     * completionHandler: JSON parse errors, a missing "server" or "id", I/O failures and a failed
     * signature all end in result(false, message).
     */
    public static void openRemoteLog(String config, Application app,String appVersion, final CompletionHandler completionHandler){

        try{
            JSONObject jsonObject = new JSONObject(config);

            context = app;

            String server = jsonObject.getString("server");
            String id = jsonObject.getString("id");

            if(server == null || id == null){
                if(completionHandler != null)
                    completionHandler.result(false, "Invalid parameter");
            }

            SecureRandom random = new SecureRandom();
            char[] chars = new char[32];
            // nextInt(95)+32 gives codes 32 to 126: a roll of 0 yields a space and 94 yields '~',
            // so the id is 32 printable ASCII characters. It must be URL-encoded because spaces
            // and symbols occur.
            for(int i=0;i<32;i++)
                chars[i] = (char) (random.nextInt(95)+32);
            String clientId = String.valueOf(chars);

            String packageName = app.getPackageName();

            String url = server+"/remoteLog/verify?v=1.0&id="+id+"&clientId="+ URLEncoder.encode(clientId,"UTF-8")+"&os=Android&appName="+URLEncoder.encode(packageName,"UTF-8")+"&appVersion="+appVersion;

            URL u = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) u.openConnection();

            conn.setRequestMethod("GET");
            conn.connect();

            int responseCode = conn.getResponseCode();

            // Read response
            BufferedInputStream inputStream = new BufferedInputStream(conn.getInputStream());
            ByteArrayOutputStream responseBody = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int restore;
            while ((restore = inputStream.read(buffer)) > 0)
                responseBody.write(buffer,0,restore);

            conn.disconnect();
            inputStream.close();

            String errorMessage = "";

            if(responseCode != 400){
                if(responseCode == 200){
                    // The body is expected to be the server's signature. On success the write URL,
                    // built from server and id, becomes the upload target.
                    if(verifySignature(responseBody.toByteArray(),clientId,id))
                        setRemoteServerAddress(server+"/remoteLog/write?id="+id);
                    else
                        errorMessage = "Server connect failed, try again";
                }
                else
                    errorMessage = "Server connect failed: network error";
            }

            if(completionHandler != null)
                completionHandler.result(errorMessage.length()==0,errorMessage);

        }catch (Exception e){
            if(completionHandler != null)
                completionHandler.result(false, e.getMessage());
        }
        return;
    }

    public static Application context;
    public static ArrayList<JSONObject> remoteLogCache;
    /**
     * Each record becomes a JSONObject holding level, module, time in epoch milliseconds and the
     * log text. A null in any argument drops the record, and any error is swallowed.
     */
    public static void writeRemoteLog(String module,String content, String level){
        if(content == null || module == null || level == null) return;

        try {
            synchronized (lock) {
                if (remoteLogCache == null)
                    remoteLogCache = new ArrayList<JSONObject>();

                remoteLogCache.add(new JSONObject()
                        .put("level", level)
                        .put("module", module)
                        .put("time", System.currentTimeMillis())
                        .put("log", content));

                // The timer is created once and first fires at once, then every 1000 ms. The code
                // shown never cancels it, so uploadRemoteLog keeps running after the first record.
                if (timer == null) {
                    timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            uploadRemoteLog();
                        }
                    }, 0, 1000);
                }
            }
        } catch (Exception e) { }
    }

    public static Timer timer;
    /**
     * Runs on the timer thread. With no server address, the queue is emptied on each tick so it
     * cannot grow.
     */
    public static void uploadRemoteLog(){
        try{
            String serverAddress = getRemoteServerAddress();
            if(serverAddress == null || serverAddress.length()==0){
                synchronized (lock) {
                    remoteLogCache.clear();
                }
                return;
            }
            if(remoteLogCache.size()==0)
                return;

            URL url = new URL(serverAddress);
            HttpURLConnection connection = (HttpURLConnection)url.openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.connect();

            BufferedWriter writer;

            // The array text, such as [{..},{..}], is written while the lock is held, so records
            // added meanwhile wait for the next tick.
            synchronized (lock) {
                writer = new BufferedWriter(new OutputStreamWriter(connection.getOutputStream()));
                writer.write("[");

                for (int j = 0; j < remoteLogCache.size(); j++) {
                    writer.write(remoteLogCache.get(j).toString());
                    if (j != remoteLogCache.size() - 1)
                        writer.write(",");
                }
                writer.write("]");

                // The queue is cleared before the response is read, so a batch that the server
                // rejects is not sent again.
                remoteLogCache.clear();
            }

            writer.flush();
            writer.close();

            int responseCode = connection.getResponseCode();

            // Any status other than 200 clears the saved address in memory and preferences. Later
            // ticks then discard queued records until openRemoteLog succeeds again.
            if(responseCode != 200){
                setRemoteServerAddress(null);
            }
        }catch (Exception e){ }
    }

    // verify server signature
    public static String publicKeyString_cer = "MIIDBjCCAe4CCQC9oohSmwbeRzANBgkqhkiG9w0BAQUFADBFMQswCQYDVQQGEwJBVTETMBEGA1UECBMKU29tZS1TdGF0ZTEhMB8GA1UEChMYSW50ZXJuZXQgV2lkZ2l0cyBQdHkgTHRkMB4XDTE3MDcxMTA4MzM0NVoXDTI3MDcwOTA4MzM0NVowRTELMAkGA1UEBhMCQVUxEzARBgNVBAgTClNvbWUtU3RhdGUxITAfBgNVBAoTGEludGVybmV0IFdpZGdpdHMgUHR5IEx0ZDCCASIwDQYJKoZIhvcNAQEBBQADggEPADCCAQoCggEBAK5TScfObVckfo1poxYcE+wgHNqNBbvDRhIV/8h8iXCUq0YAnV4oXgMGhOjYXsfMvLsOFNYCKZavLSqqMDBXBe7+uwFwOKEuvMiOnIu8AkjkiOfDrL1tQAg9dJhu4Jjv/P86YYkg2C2W0C8x9vWErrZ3OZwGm0hmXGeDxticHKnn8FivXoukSSmtdF3GeXuKlNH0KgZThUncuDGgaAwSYhm765FXz7onNgKZm8D9L1S3JpdFpj/rxAqQNfMaFABab4xoE1HWfbME486ELjuGnXlomTTt5aRuf6WZlblJbnz2/awPBGVv06ff9dAwlbtMHIGuiETrQIg/Dv+cUQTlyg0CAwEAATANBgkqhkiG9w0BAQUFAAOCAQEAfHHWTBWxiH2pQz2qZLBThlXAjhoaCGbFVcmiEEmAG52GMgh5TZ23ZOD1Chi0+6mXq/eKzJYLAEtZT2CsVRrBVPdqzbPU0phh8dz5RDHEywkfcLIZ8H1v6Kp3nA48URFCtL1PgUaihpoFmoo0phjTpMQH+eYycAwyhRGGFY0XNbfEJO62I93BaybDpSGM9hHWBVTlad/0gG55UkVIeFzCIIWsDm1qiVG9+KeSU418/JHprSJYeKvkghgk/Oz/mznWQvIWsncRY1D0MneusIrKHVIj17/hPqCXncaUkXkBJsQjYSy9Qk3zdeHx1u9EAmsAQzR+EO/oK70sgvBkuFITUA==";
    public static String publicKeyString_pub = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEArlNJx85tVyR+jWmjFhwT7CAc2o0Fu8NGEhX/yHyJcJSrRgCdXiheAwaE6Nhex8y8uw4U1gIplq8tKqowMFcF7v67AXA4oS68yI6ci7wCSOSI58OsvW1ACD10mG7gmO/8/zphiSDYLZbQLzH29YSutnc5nAabSGZcZ4PG2JwcqefwWK9ei6RJKa10XcZ5e4qU0fQqBlOFSdy4MaBoDBJiGbvrkVfPuic2ApmbwP0vVLcml0WmP+vECpA18xoUAFpvjGgTUdZ9swTjzoQuO4adeWiZNO3lpG5/pZmVuUlufPb9rA8EZW/Tp9/10DCVu0wcga6IROtAiD8O/5xRBOXKDQIDAQAB";

    /**
     * The expected value is the SHA-256 of "<GMT date> HH:mm <clientId>-<id>", for example "<date>
     * 08:05 ab-x" for clientId "ab" and id "x". The server must sign within the same GMT minute: a
     * reply signed at 08:05:59 and checked at 08:06:00 fails.
     */
    public static boolean verifySignature(byte[] signature, String clientId, String id) throws Exception{

        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        byte[] aim = SHA(dateFormat.format(new Date())+" "+clientId+"-"+id);

        // The key comes from the certificate string. The signature is opened with RSA public-key
        // decryption, which recovers the signed block: a 19-byte prefix followed by a 32-byte
        // hash, 51 bytes in all.
        PublicKey publicKey = generatePublicKey(publicKeyString_cer);
        byte[] decryptedSlice = decrypt(signature,publicKey);

        // Skip the 19-byte DigestInfo prefix before the SHA-256 hash
        byte[] result = Arrays.copyOfRange(decryptedSlice,19,decryptedSlice.length);

        // Fails on any length or byte mismatch. A body that was not signed with the matching
        // private key throws earlier, in decrypt, and openRemoteLog reports that exception as a
        // failure.
        if(Arrays.equals(result,aim))
            return true;
        else
            return false;
    }

    /**
     * Returns null for an empty string, which would then never match in verifySignature. The bytes
     * are taken in the platform default charset.
     */
    public static byte[] SHA(String string) throws NoSuchAlgorithmException {
        if(string == null || string.length()<=0)
            return null;
        MessageDigest encrypt = MessageDigest.getInstance("SHA-256");
        encrypt.update(string.getBytes());
        return encrypt.digest();
    }

    /**
     * The string is read as a Base64 X.509 certificate, and only its public key is used.
     */
    public static PublicKey generatePublicKey(String publicKeyStr) throws CertificateException {
        byte[] keyBytes = Base64.decode(publicKeyStr, Base64.DEFAULT);
        CertificateFactory certificatefactory = CertificateFactory.getInstance("X509");
        Certificate certificate = certificatefactory.generateCertificate(new ByteArrayInputStream
                (keyBytes));
        return certificate.getPublicKey();
    }

    /**
     * PKCS#1 v1.5 unpadding with a public key throws BadPaddingException when the data was not
     * produced by the matching private key.
     */
    public static byte[] decrypt(byte[] data, Key key) throws NoSuchAlgorithmException,
            NoSuchPaddingException, InvalidKeyException, IllegalBlockSizeException,
            BadPaddingException, IOException{
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, key);
        return cipher.doFinal(data);
    }

}
