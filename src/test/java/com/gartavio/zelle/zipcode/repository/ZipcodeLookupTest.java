/*
 * Opens the zipcode database the app module builds, under Robolectric's application, and wraps it
 * in a ZipcodeLookup. It then checks that a code of letters yields null rather than a city and
 * state. Each test closes its database, so the next setUp opens a new one.
 */
package com.gartavio.zelle.zipcode.repository;

import static org.junit.Assert.assertNull;

import app.zipcode.inject.ZipcodeDatabaseModule;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ZipcodeLookupTest {

    private ZipcodeDatabase database;
    private ZipcodeLookup lookup;

    @Before
    public void setUp() {
        database = ZipcodeDatabaseModule.buildZipcodeDatabase(RuntimeEnvironment.getApplication());
        lookup = new ZipcodeLookup(database);
    }

    @After
    public void tearDown() {
        database.close();
    }

    @Test
    public void nonNumericZipcodeGivesNull() {
        assertNull(lookup.findCityState("abcde"));
    }
}
