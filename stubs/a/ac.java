// Stand-in for OkHttp 3 (obfuscated name; wraps okhttp3): see the class comment below.
package a;

import java.io.InputStream;

import okhttp3.ResponseBody;

/**
 * Stand-in for OkHttp 3's ResponseBody under the code's obfuscated name; c() is its byte stream.
 */
public class ac {

    private final ResponseBody body;

    ac(ResponseBody body) {
        this.body = body;
    }

    /** byteStream() */
    public InputStream c() {
        return body.byteStream();
    }
}
