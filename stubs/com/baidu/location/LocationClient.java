// Stand-in for the Baidu location SDK: see the class comment below.
package com.baidu.location;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu location SDK's client, under the code's obfuscated method names. There
 * is no Baidu location service here: the client starts, but no fix ever reaches its listeners.
 */
public class LocationClient {

    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option;
    private boolean started;

    public LocationClient(Context context) {
    }

    /** registerLocationListener */
    public void b(BDLocationListener listener) {
        listeners.add(listener);
    }

    /** unRegisterLocationListener */
    public void c(BDLocationListener listener) {
        listeners.remove(listener);
    }

    /** setLocOption */
    public void a(LocationClientOption option) {
        this.option = option;
    }

    /** start */
    public void b() {
        started = true;
    }
}
