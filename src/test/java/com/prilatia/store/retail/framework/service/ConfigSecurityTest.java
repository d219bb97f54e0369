/*
 * Tests of SecurityService as reached through BundlePlatform after the app has started to
 * MainActivity. They cover the secure string store and its empty-string rules, AES-128 round trips
 * for both strings and bytes, the app key for each environment, and file signature checks.
 */
package com.prilatia.store.retail.framework.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import com.prilatia.store.retail.android.AppStart;
import com.prilatia.store.retail.android.main.MainActivity;
import com.prilatia.store.retail.framework.AppContext;
import com.prilatia.store.retail.framework.BundlePlatform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;

import mtopsdk.mtop.domain.EnvModeEnum;

/**
 * SecurityService as the app reaches it after consent: the secure store, AES-128, app keys.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigSecurityTest {

    private SecurityService start() {
        AppStart.startToNextPage(MainActivity.class);
        return BundlePlatform.getService(SecurityService.class);
    }

    @Test
    public void storeKeepsValuesAndReadsBlankOrMissingAsEmpty() {
        SecurityService service = start();
        service.putString("pin_u1", "1379");
        assertEquals("1379", service.getString("pin_u1"));
        // A value of only spaces is stored, but it reads back as the empty string.
        service.putString("pin_u1", "   ");
        assertEquals("", service.getString("pin_u1"));
        // A key that was never written also reads as "", so callers cannot tell a missing value
        // from a blank one.
        assertEquals("", service.getString("never_written"));
        // null removes the entry.
        service.putString("count_u1", "3");
        // Passing null removes the entry, after which it reads as "" like any missing key.
        service.putString("count_u1", null);
        assertEquals("", service.getString("count_u1"));
    }

    @Test
    public void aesRoundTripsAndRejectsAWrongKey() {
        SecurityService service = start();
        // The plain text mixes Chinese characters and digits, so the round trip also checks that
        // non-ASCII characters survive.
        String cipher = service.AES128Encrypt("cache_key", "门店 1024");
        assertNotEquals("门店 1024", cipher);
        assertEquals("门店 1024", service.AES128Decrypt("cache_key", cipher));
        // A wrong key gives null rather than garbage text or an exception.
        assertNull(service.AES128Decrypt("other_key", cipher));
        // Text that is not a cipher at all also decrypts to null.
        assertNull(service.AES128Decrypt("cache_key", "not-a-cipher"));

        byte[] plain = "profile".getBytes(StandardCharsets.UTF_8);
        // The byte-array overloads round-trip the same way as the string ones.
        byte[] bytes = service.AES128Encrypt("cache_key", plain);
        assertArrayEquals(plain, service.AES128Decrypt("cache_key", bytes));
    }

    @Test
    public void appKeysFollowTheEnvironmentAndSignaturesAreRefused() throws Exception {
        SecurityService service = start();
        // With no environment given, the online key is returned; passing the TEST environment
        // gives a different key.
        assertEquals("34712001", AppContext.getAppKey());
        assertEquals("60039001", AppContext.getAppKey(EnvModeEnum.TEST));
        // An index with no key gives null.
        assertNull(service.getAppKey(7));
        File file = File.createTempFile("upload", ".jpg");
        // The check returns false even for a real, readable file, so no signature is accepted.
        assertFalse(service.validateFileSignature(file.getPath(), "https://img.example/1.jpg", "k"));
    }
}
