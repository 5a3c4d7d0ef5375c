/*
 * Stores values under string keys as encoded byte arrays and reads them back through a per-key
 * cache of decoded objects. Once d exists, put and get use d and a() returns d run through the
 * writer and k.a. While d is null, put and a() go to the superclass, and get decodes the first
 * entry of the inherited map a. a(byte[]) tries the superclass first and, if that throws, reads
 * the buffer into d, which switches to the d-based mode.
 */
package com.tencent.bugly.imsdk.proguard;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class c extends a_2 {
    /**
     * This stays null until b() or a failed superclass read in a(byte[]) sets it, and whether it
     * is null picks the branch in every method.
     */
    protected HashMap<String, byte[]> d = null;
    /**
     * Entries are added on decode and never removed here, so a get after a re-put of the same key
     * returns the object cached earlier.
     */
    private HashMap<String, Object> e = new HashMap();
    /**
     * One h instance is reused for every decode in this class.
     */
    private h f = new h();

    public void b() {
        this.d = new HashMap();
    }

    @Override
    public <T> void a(String realKey, T value) {
        // Null keys, null values and Set values are rejected only when d exists; otherwise the
        // superclass handles the put.
        if (this.d != null) {
            if (realKey == null) {
                throw new IllegalArgumentException("put key can not is null");
            } else if (value == null) {
                throw new IllegalArgumentException("put value can not is null");
            } else if (value instanceof Set) {
                throw new IllegalArgumentException("can not support Set");
            } else {
                i _writer = new i();
                _writer.a(this.b);
                _writer.a(value, 0);
                byte[] _encoded = _writer.a();
                _encoded = k.a(_encoded);
                // Only bytes are stored, so each get decodes them unless e already holds the key.
                this.d.put(realKey, _encoded);
            }
        } else {
            super.a(realKey, value);
        }

    }

    public final <T> T b(String realKey, T defV) {
        Object resultObject = null;
        if (this.d != null) {
            // A missing key leaves resultObject null, so the caller gets null rather than defV.
            if (this.d.containsKey(realKey)) {
                if (this.e.containsKey(realKey)) {
                    resultObject = this.e.get(realKey);
                } else {
                    byte[] _encoded = this.d.get(realKey);

                    try {
                        this.f.a(_encoded);
                        this.f.a(this.b);
                        // defV goes to the reader and is not returned as a fallback; a null result
                        // is not cached, so the next get decodes again.
                        resultObject = this.f.a(defV, 0, true);
                        if (resultObject != null) {
                            this.e.put(realKey, resultObject);
                        }
                    } catch (Exception ex) {
                        // A decode failure is rethrown wrapped in b_2, and nothing is cached.
                        throw new b_2(ex);
                    }
                }
            }
        } else if (this.a.containsKey(realKey)) {
            if (this.e.containsKey(realKey)) {
                resultObject = this.e.get(realKey);
            } else {
                HashMap _v = this.a.get(realKey);
                byte[] _encoded = new byte[0];

                // only the first entry's value is decoded
                Iterator iterator = _v.entrySet().iterator();
                // An empty inner map leaves _encoded as a zero-length array, which is still handed
                // to the reader.
                if (iterator.hasNext()) {
                    Map.Entry entry = (Map.Entry) iterator.next();
                    entry.getKey();
                    _encoded = (byte[]) entry.getValue();
                }

                try {
                    this.f.a(_encoded);
                    this.f.a(this.b);
                    resultObject = this.f.a(defV, 0, true);
                    // Unlike the branch for d, this caches even a null result.
                    this.e.put(realKey, resultObject);
                } catch (Exception ex) {
                    throw new b_2(ex);
                }
            }
        }

        return (T) resultObject;
    }

    @Override
    public byte[] a() {
        if (this.d != null) {
            i _writer = new i(0);
            _writer.a(this.b);
            _writer.a(this.d, 0);
            byte[] _d = _writer.a();
            _d = k.a(_d);
            return _d;
        } else {
            return super.a();
        }
    }

    @Override
    public void a(byte[] buffer) {
        try {
            // The buffer is read into d only when super.a throws.
            super.a(buffer);
        } catch (Exception ex) {
            this.f.a(buffer);
            this.f.a(this.b);
            HashMap<String, byte[]> _a = new HashMap(1);
            _a.put("", new byte[0]);
            // After this assignment d is non-null, so later put, get and a() all take the d-based
            // branch.
            this.d = this.f.a(_a, 0, false);
        }

    }
}
